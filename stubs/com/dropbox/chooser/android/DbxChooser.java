/*
 * Stand-in for com.dropbox.chooser.android.DbxChooser of the Dropbox Chooser SDK. The Dropbox app
 * is a host program and is not rebuilt: launch asks for it by intent, and Result reads the answer
 * as that app returns it (the link as the intent's data, the name and thumbnails as extras).
 */
package com.dropbox.chooser.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class DbxChooser {

	public static final String ACTION_CHOOSER = "com.dropbox.android.intent.action.GET_DIRECT";
	public static final String EXTRA_APP_KEY = "EXTRA_APP_KEY";
	public static final String EXTRA_NAME = "EXTRA_CHOOSER_RESULT_NAME";
	public static final String EXTRA_THUMBNAILS = "EXTRA_CHOOSER_RESULT_THUMBNAILS";

	public enum ResultType {
		PREVIEW_LINK, DIRECT_LINK
	}

	private final String mAppKey;
	private ResultType mResultType = ResultType.PREVIEW_LINK;

	public DbxChooser(String appKey) {
		mAppKey = appKey;
	}

	public DbxChooser forResultType(ResultType resultType) {
		mResultType = resultType;
		return this;
	}

	public void launch(Activity activity, int requestCode) {
		Intent intent = new Intent(ACTION_CHOOSER);
		intent.putExtra(EXTRA_APP_KEY, mAppKey);
		intent.putExtra("EXTRA_RESULT_TYPE", mResultType.name());
		activity.startActivityForResult(intent, requestCode);
	}

	public static class Result {
		private final Intent mIntent;

		public Result(Intent intent) {
			mIntent = intent;
		}

		public Uri getLink() {
			return mIntent.getData();
		}

		public String getName() {
			return mIntent.getStringExtra(EXTRA_NAME);
		}

		public Map<String, Uri> getThumbnails() {
			Map<String, Uri> thumbs = new HashMap<String, Uri>();
			Bundle bundle = mIntent.getBundleExtra(EXTRA_THUMBNAILS);
			if (bundle != null) {
				for (String size : bundle.keySet()) {
					thumbs.put(size, (Uri) bundle.getParcelable(size));
				}
			}
			return thumbs;
		}
	}
}
