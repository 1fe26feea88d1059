/*
 * Every list method runs one query, turns each cursor row into a model object by column index and
 * closes the cursor before returning; getUrlForAlbum reads just the first matching row. The
 * singleton keeps the application context of the first non-null context it is given, so later
 * callers may pass null.
 */
package com.me.app.mediacast.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.me.app.mediacast.model.Album;
import com.me.app.mediacast.model.Audio;
import com.me.app.mediacast.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's songs, albums and videos, read from MediaStore through the content resolver of the
 * first context given to getInstance. Until one is given (the callers after the first pass null),
 * every query gives an empty list.
 */
public class PhoneMediaService {

	private static PhoneMediaService instance;
	/**
	 * The application context rather than the caller's, so keeping it in a static field does not
	 * keep the calling activity alive.
	 */
	private final Context context;

	/**
	 * Order matters: indexes 0 to 6 are read in this order straight into the Audio constructor.
	 */
	private static final String[] SONG_COLUMNS = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
			MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID };
	/**
	 * The placeholder is bound to "0", so only rows whose music flag is not zero count as songs.
	 */
	private static final String MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != ?";

	private PhoneMediaService(Context context) {
		this.context = context == null ? null : context.getApplicationContext();
	}

	public static synchronized PhoneMediaService getInstance(Context context) {
		// For example, getInstance(null) makes an instance with no context. A later
		// getInstance(activity) replaces it, and from then on any call, even with null, returns
		// that one.
		if (instance == null || instance.context == null) {
			instance = new PhoneMediaService(context);
		}
		return instance;
	}

	public List<Audio> getSongs() {
		return songs(MUSIC, new String[] { "0" });
	}

	public List<Audio> getSongs(String albumId) {
		// The arguments follow the placeholders: "0" for the music flag, then the album id.
		return songs(MUSIC + " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?", new String[] { "0", albumId });
	}

	private List<Audio> songs(String selection, String[] args) {
		List<Audio> songs = new ArrayList<Audio>();
		Cursor c = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, SONG_COLUMNS, selection, args,
				MediaStore.Audio.Media.TITLE);
		// A null cursor, as when no context is set, ends the loop at once and leaves the list
		// empty.
		while (c != null && c.moveToNext()) {
			songs.add(new Audio(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5), c.getString(6)));
		}
		close(c);
		return songs;
	}

	public List<Album> getAlbums() {
		List<Album> albums = new ArrayList<Album>();
		Cursor c = query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ALBUM_ART,
				MediaStore.Audio.Albums.NUMBER_OF_SONGS }, null, null, MediaStore.Audio.Albums.ALBUM);
		while (c != null && c.moveToNext()) {
			albums.add(new Album(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
		}
		close(c);
		return albums;
	}

	public List<Video> getVideos() {
		List<Video> videos = new ArrayList<Video>();
		Cursor c = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION }, null, null,
				MediaStore.Video.Media.TITLE);
		while (c != null && c.moveToNext()) {
			// Videos have six columns and no album id.
			videos.add(new Video(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getString(5)));
		}
		close(c);
		return videos;
	}

	/**
	 * The album's art path, or null when the album has none or is not found.
	 */
	public String getUrlForAlbum(String albumId) {
		if (albumId == null) {
			return null;
		}
		String art = null;
		Cursor c = query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + " = ?",
				new String[] { albumId }, null);
		// Only the first row is read; matching on _ID gives at most one.
		if (c != null && c.moveToFirst()) {
			art = c.getString(0);
		}
		close(c);
		return art;
	}

	private Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
		if (context == null) {
			return null;
		}
		return context.getContentResolver().query(uri, columns, selection, args, order);
	}

	private static void close(Cursor c) {
		if (c != null) {
			c.close();
		}
	}
}
