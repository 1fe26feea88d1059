/*
 * Static helpers for the media screens: UPnP service lookup, media type checks by file name, time
 * formatting, bitmap and album art loading, MP3 tag reading, and addresses for the embedded file
 * server. Each address builder joins the Wi-Fi IP with ActivityManager.SERVER_PORT and stores the
 * given path on ActivityManager's server, which is what a later request to that address streams.
 */
package com.me.app.mediacast.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.text.format.Formatter;

import com.google.android.gms.cast.MediaInfo;
import com.me.app.mediacast.R;
import com.me.app.mediacast.model.Metadata;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.meta.Service;

public class AndroidUtil {

    public static final String SERVICE_TYPE_CONTENT_DIRECTORY = "ContentDirectory";
	/**
	 * Checked with String.matches, so it must cover the whole string. The unescaped dot stands for
	 * any character and the match is case-sensitive, so "clipmp4" matches while "clip.MP4" does
	 * not.
	 */
	private static String VIDEO_REGEX="(?:.)+.(?:mp3|avi|3gp|mov|qt|wmv|wmx|asf|asx|mpg|mpeg|mpa|mp2|m2a|m2v|m2s|mpeg-2|rm|ra|ram|rmvb|mp4|ogm|mkv)\\b";

	public static Service<Device, RemoteService> getContentDirService(Service[] serv) {
		for (Service service : serv) {
			if (service.getServiceId().getId().equals(SERVICE_TYPE_CONTENT_DIRECTORY))
				return service;
		}
		return null;
	}

	public static boolean isVideo(String url) {
		return url.matches(VIDEO_REGEX);
	}
	
	public void testIsVideo() {
	}

	public static String getMyIp(Activity activity) {
		WifiManager wifiMgr = (WifiManager) activity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();
		String ipAddress = "http://" + Formatter.formatIpAddress(ip);
		return ipAddress;
	}

	/**
	 * Returns the text after the last dot: "a/b.mp3" gives "mp3", a name without dots comes back
	 * whole, and "..." splits to nothing and gives an empty string.
	 */
	public static String getTypefromUri(String uri) {
		String[] type = uri.split("\\.");
		return (type.length > 0 ? type[type.length -1] : "");
	}
	
	/**
	 * The returned address carries no type query, so the server answers it with the empty reply.
	 * generateUriMedia adds the audio type.
	 */
	protected static String generateUri(String songUri, Activity activity) {
		String ip = getMyIp(activity);
		random();

		ActivityManager.getInstance().getFileServer().setRandUrn(songUri);
		return ip + ":" + ActivityManager.SERVER_PORT;
	}
	
	protected static String generateUriMedia(String songUri, Activity activity) {
	
		String ip = getMyIp(activity);
		random();

		ActivityManager.getInstance().getFileServer().setRandUrn(songUri);
		return ip + ":" + ActivityManager.SERVER_PORT + "?type=" + ContentHelper.MEDIA_TYPE_AUDIO;
	}

	protected static String generateUriImage(String imageUri, Activity activity) {
		String ip = getMyIp(activity);
		random();

		// Only the image path changes, so an audio path and an image path are held at the same
		// time.
		ActivityManager.getInstance().getFileServer().setRandImage(imageUri);
		return ip + ":" + ActivityManager.SERVER_PORT + "?type=" + ContentHelper.MEDIA_TYPE_IMAGE;

	}
	
	private static String random() {
		return String.valueOf(Calendar.getInstance().getTimeInMillis());
	}

	public static void getMediaInfo(String url, MediaInfo minfo) {
	}

	public static String getSeekInMinutes(double dMillis) {
		// The fraction is dropped and minutes are not wrapped into hours: 65000 gives "01:05" and
		// 3725000 gives "62:05".
		int millis = (int)dMillis;
		String hms = String.format("%02d:%02d", 
				TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis) -
				TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
				);
		return hms;
	}

	public static Bitmap getBitmapImage(String storage) throws Exception {
		Bitmap bitmap = null;

        try {
            File imgFile = new  File(storage);
            if (imgFile.exists()) {
                bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            } else {
                bitmap = BitmapFactory.decodeResource(
                        ActivityManager.getInstance().getCurrentActivity().getResources(), R.drawable.video_placeholder_200x200);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
            throw e;
        }
		return bitmap;
	}

	public static boolean isConnectedWifi(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = null;
		if(conMan!=null)
		netInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netInfo==null)
			return false;
		else
			return netInfo.isConnected();	
	}

	public static String getUrlForAlbum(String albumId) {
		String s=null;
		if (albumId != null) {
			// A null id returns null and no matching row returns this empty string. A row with no
			// art returns that column's null.
			s = "";
			// managedQuery leaves the cursor to the current activity's lifecycle. The cast fails
			// unless the current context is an Activity.
			Cursor cur=((Activity)ActivityManager.getInstance().getCurrentActivity()).managedQuery(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART }, MediaStore.Audio.Albums._ID + "=?", new String[]{ String.valueOf( albumId)}, null);
	        if ( cur.moveToFirst()) {
	            s = cur.getString( cur.getColumnIndex( MediaStore.Audio.Albums.ALBUM_ART ));
	        }

		}
		return s;
	}

	public static String getNameFromSDName(String itemAtPosition) {
		String[] splitName=itemAtPosition.split("/");
		// split drops trailing empty pieces, so "/a/b/" gives "b" and "/a/b.mp3" gives "b.mp3".
		return splitName[splitName.length-1];
	}

	public static boolean isImage(String image) {
		String type=getExtension(image);
		return type.toLowerCase().matches("(jpg|jpeg|bmp|gif|png)");
	}

	public static String getExtension(String path) {
		String[] path1=path.toLowerCase().split("\\.");
		// The path is lower-cased before splitting, so "Song.MP3" gives "mp3". A path with no dot
		// comes back unchanged, original case included.
		return path1.length>1?path1[path1.length-1]:path;
	}

	public static boolean isMp3(String uri) {
		// Matches by containment, so the extension "mp3x" and a dotless "mymp3" both count.
		return getExtension(uri).toLowerCase().contains("mp3");
	}
	public static boolean isHttpUrl(String uri) {
		return uri.toLowerCase().startsWith("http")||uri.toLowerCase().startsWith("https");
	}

	public static Metadata getMp3Metadata(String uri) {
		Metadata metadata=new Metadata();
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		retriever.setDataSource(uri);
		metadata.setArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
		metadata.setData(uri);
		metadata.setDisplay_name(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
		metadata.setDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		metadata.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
		
		return metadata;
	}

	public static boolean isLocalMp3(String uri) {
		return isMp3(uri)&&isLocal(uri);
	}

	private static boolean isLocal(String uri) {
		return uri.startsWith("/")||uri.startsWith("file://")||(!uri.startsWith("http")&&!uri.startsWith("https")
				&&!uri.startsWith("ftp")&&!uri.startsWith("www"));
	}

	public static CharSequence getCurrentFolder(File currentFolder) {
		String s = "";
		try {
			String[] path = currentFolder.getPath().split("/");
		    // A root path splits to an empty array and a null folder throws. Either way the catch
		    // leaves the empty string.
		    s = " /" + path[path.length - 1];
		} catch ( Exception e ){}
		return s;
	}


}
