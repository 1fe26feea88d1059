/*
 * Shows the activity_media_content_player layout and the media_content_player menu; it has no
 * other behaviour.
 */
package com.me.app.mediacast;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

public class MediaContentPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_content_player);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.media_content_player, menu);
		return true;
	}
}
