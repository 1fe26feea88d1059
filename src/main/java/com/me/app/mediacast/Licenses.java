package com.me.app.mediacast;

import android.app.Activity;
import android.os.Bundle;

/**
 * Lists the libraries the app ships with their licences, as plain text.
 */
public class Licenses extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_licenses);
	}
}
