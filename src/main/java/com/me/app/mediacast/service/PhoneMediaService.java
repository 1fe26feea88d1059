package com.me.app.mediacast.service;

import android.content.Context;

import com.me.app.mediacast.model.Audio;

import java.util.ArrayList;
import java.util.List;

public class PhoneMediaService {

	private static PhoneMediaService instance;

	public static PhoneMediaService getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneMediaService();
		}
		return instance;
	}

	public List<Audio> getSongs() {
		return new ArrayList<Audio>();
	}

	public List<Audio> getSongs(String albumId) {
		return new ArrayList<Audio>();
	}

	public String getUrlForAlbum(String albumId) {
		return null;
	}
}
