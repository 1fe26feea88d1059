/*
 * Wraps a cast MediaInfo together with local data kept alongside it: a local URL, an image path
 * and a video flag. All of these are plain mutable fields with getters and setters.
 */
package com.google.sample.castcompanionlibrary.utils;

import com.google.android.gms.cast.MediaInfo;

public class MediaInfoLocal {
	private MediaInfo info = null;
	/**
	 * Defaults to false, and only setVideo changes it; neither constructor sets it.
	 */
	private boolean video;
	private String localUrl;
	private String imagePath;

	/**
	 * Leaves localUrl and imagePath null until the setters fill them.
	 */
	public MediaInfoLocal(MediaInfo info) {
		super();
		this.info = info;
	}

	public MediaInfoLocal(MediaInfo info,String url,String imagePath) {
		super();
		this.info = info;
		this.localUrl = url;
		this.imagePath = imagePath;
	}

	public MediaInfo getInfo() {
		return info;
	}

	public void setInfo(MediaInfo info) {
		this.info = info;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isVideo() {
		return video;
	}

	public void setVideo(boolean video) {
		this.video = video;
	}

}
