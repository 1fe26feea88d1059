/*
 * JUnit 3 checks for AndroidUtil's video-name matching and millisecond formatting.
 */
package com.me.app.mediacast.util;

import junit.framework.TestCase;

public class AndroidUtilTest extends TestCase {
	public void testIsVideo() {
		String vid="http://google.com?rw.mp4";
		assertTrue(AndroidUtil.isVideo(vid));
	}

	public void testGetSeekInMinutes() {
		// 65000 ms is one minute and five seconds.
		assertEquals("01:05", AndroidUtil.getSeekInMinutes(65000));
	}
}
