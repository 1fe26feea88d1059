package com.me.app.mediacast;

import android.app.Activity;
import android.app.Application;

/**
 * Application class named in the manifest; it remembers the activity in the foreground.
 */
public class MyApp extends Application {

	private Activity mCurrentActivity = null;

	public Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	public void setCurrentActivity(Activity mCurrentActivity) {
		this.mCurrentActivity = mCurrentActivity;
	}
}
