package com.me.app.mediacast;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
