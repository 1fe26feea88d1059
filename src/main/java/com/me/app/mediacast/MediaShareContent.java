/*
 * Holds one local and one remote resource path in a lazily created, process-wide instance.
 * LocalPlayerActivity reads the local path to decode artwork from a file.
 */
package com.me.app.mediacast;

public class MediaShareContent {

	private static MediaShareContent instance;

	/**
	 * Both paths are null until a setter is called.
	 */
	private String localResourcePath;
	private String remoteResourcePath;

	private MediaShareContent() {
	}

	public static MediaShareContent getInstance() {
		if (instance == null) {
			instance = new MediaShareContent();
		}
		return instance;
	}

	public String getLocalResourcePath() {
		return localResourcePath;
	}

	public void setLocalResourcePath(String localResourcePath) {
		this.localResourcePath = localResourcePath;
	}

	public String getRemoteResourcePath() {
		return remoteResourcePath;
	}

	public void setRemoteResourcePath(String remoteResourcePath) {
		this.remoteResourcePath = remoteResourcePath;
	}
}
