/*
 * Stand-in for Utils of the Cast Companion Library 1.x (not served): turns a MediaInfo into a
 * Bundle for an intent extra and back.
 */
package com.google.sample.castcompanionlibrary.utils;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public class Utils {

	private static final String KEY_TITLE = "title";
	private static final String KEY_URL = "movie-urls";
	private static final String KEY_IMAGES = "images";
	private static final String KEY_CONTENT_TYPE = "content-type";
	private static final String KEY_STREAM_TYPE = "stream-type";
	private static final String KEY_DURATION = "stream-duration";
	private static final String KEY_MEDIA_TYPE = "media-type";

	public static Bundle fromMediaInfo(MediaInfo info) {
		if (info == null) {
			return null;
		}
		Bundle wrapper = new Bundle();
		MediaMetadata metadata = info.getMetadata();
		if (metadata != null) {
			wrapper.putInt(KEY_MEDIA_TYPE, metadata.getMediaType());
			// Only the title is carried over from the metadata, along with the media type and
			// images; the library's version also keeps the subtitle and studio.
			wrapper.putString(KEY_TITLE, metadata.getString(MediaMetadata.KEY_TITLE));
			ArrayList<String> images = new ArrayList<String>();
			for (WebImage image : metadata.getImages()) {
				images.add(image.getUrl().toString());
			}
			wrapper.putStringArrayList(KEY_IMAGES, images);
		}
		wrapper.putString(KEY_URL, info.getContentId());
		wrapper.putString(KEY_CONTENT_TYPE, info.getContentType());
		wrapper.putInt(KEY_STREAM_TYPE, info.getStreamType());
		wrapper.putLong(KEY_DURATION, info.getStreamDuration());
		return wrapper;
	}

	public static MediaInfo toMediaInfo(Bundle wrapper) {
		if (wrapper == null) {
			return null;
		}
		MediaMetadata metadata = new MediaMetadata(wrapper.getInt(KEY_MEDIA_TYPE, MediaMetadata.MEDIA_TYPE_MOVIE));
		metadata.putString(MediaMetadata.KEY_TITLE, wrapper.getString(KEY_TITLE));
		ArrayList<String> images = wrapper.getStringArrayList(KEY_IMAGES);
		if (images != null) {
			for (String image : images) {
				metadata.addImage(new WebImage(Uri.parse(image)));
			}
		}
		MediaInfo.Builder builder = new MediaInfo.Builder(wrapper.getString(KEY_URL))
				.setContentType(wrapper.getString(KEY_CONTENT_TYPE))
				.setStreamType(wrapper.getInt(KEY_STREAM_TYPE))
				.setMetadata(metadata);
		if (wrapper.getLong(KEY_DURATION) > 0) {
			builder.setStreamDuration(wrapper.getLong(KEY_DURATION));
		}
		return builder.build();
	}
}
