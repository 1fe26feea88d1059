/*
 * Stand-in for LogUtils of the Cast Companion Library 1.x (not served): logging helpers.
 */
package com.google.sample.castcompanionlibrary.utils;

import android.util.Log;

public class LogUtils {

	public static void LOGE(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}
}
