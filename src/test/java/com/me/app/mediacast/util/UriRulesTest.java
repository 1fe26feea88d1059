/*
 * Unit tests of AndroidUtil's URI type checks and of two file-explorer rules in ContentHelper.
 */
package com.me.app.mediacast.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.me.app.mediacast.model.DummyFile;
import com.me.app.mediacast.model.FileFolderViewModel;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The type checks that route a URI, and the file explorer's listing rules. */
public class UriRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void typeChecksRouteAUri() {
		// Extension checks ignore case: ".JPG" and ".MP3" match.
		assertTrue(AndroidUtil.isImage("http://h/a/Photo.JPG"));
		assertTrue(AndroidUtil.isImage("/sdcard/p.jpeg"));
		assertFalse(AndroidUtil.isImage("http://h/clip.mp4"));
		// A content URI with no extension is not an image, even under an images path.
		assertFalse(AndroidUtil.isImage("content://media/external/images/media/1"));
		assertTrue(AndroidUtil.isHttpUrl("HTTPS://h/x"));
		assertFalse(AndroidUtil.isHttpUrl("file:///sdcard/a.mp3"));
		assertTrue(AndroidUtil.isLocalMp3("/sdcard/a.mp3"));
		assertTrue(AndroidUtil.isLocalMp3("file:///sdcard/a.MP3"));
		assertFalse(AndroidUtil.isLocalMp3("http://h/a.mp3"));
		// Without a scheme or a leading slash, the path is not taken as a local file.
		assertFalse(AndroidUtil.isLocalMp3("www.h.org/a.mp3"));
		assertFalse(AndroidUtil.isLocalMp3("/sdcard/a.mp4"));
	}

	@Test
	public void explorerListsOnlyTheUpEntryForAnUnreadableFolderAndGoesNoHigherThanTheRoot() throws Exception {
		// A folder that does not exist lists a single entry, a DummyFile.
		List<File> unreadable = ContentHelper.getFilesAndFolders(new File(tmp.getRoot(), "missing").getPath());
		assertEquals(1, unreadable.size());
		assertTrue(unreadable.get(0) instanceof DummyFile);
		// With the current folder at "/", goUpFileExplorer returns true.
		FileFolderViewModel.getInstance().setCurrentFolder(new File("/"));
		assertTrue(ContentHelper.goUpFileExplorer());
	}
}
