/*
 * Routes user choices from the app's browsers to playback, display or navigation. Browsing a UPnP
 * media server pages through its content directory MAX_RESULT entries at a time. The page offset,
 * the current folder, the device and the service sit in static fields shared across calls, and
 * follow-up pages are fetched on new threads and appended to the folder model. A chosen item goes
 * to a connected Cast device through VideoCastManager; with no Cast connection it goes to an
 * Android chooser, the local audio player or an image viewer. Local file listings put directories
 * first, behind a leading go-up entry.
 */
package com.me.app.mediacast.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.WebImage;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.utils.MediaInfoLocal;
import com.me.app.mediacast.AlbumViewActivity;
import com.me.app.mediacast.FolderViewActivity;
import com.me.app.mediacast.FullscreenActivity;
import com.me.app.mediacast.ImageViewActivity;
import com.me.app.mediacast.MediaShareContent;
import com.me.app.mediacast.R;
import com.me.app.mediacast.TvQueueActivity;
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.model.Album;
import com.me.app.mediacast.model.Audio;
import com.me.app.mediacast.model.ContainerText;
import com.me.app.mediacast.model.DeviceDisplay;
import com.me.app.mediacast.model.DummyFile;
import com.me.app.mediacast.model.ExternalMedia;
import com.me.app.mediacast.model.FileFolderViewModel;
import com.me.app.mediacast.model.FolderViewModel;
import com.me.app.mediacast.model.IDataDecorator;
import com.me.app.mediacast.model.Metadata;
import com.me.app.mediacast.service.PhoneMediaService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.jupnp.android.AndroidUpnpService;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteService;
import org.jupnp.model.meta.Service;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.SortCriterion;

public class ContentHelper {
	public static final String MEDIA_TYPE_AUDIO = "AUDIO";
	public static final String MEDIA_TYPE_IMAGE = "IMAGE";
	/**
	 * Offset of the next browse page. It is reset to 0 for a fresh folder and on browse failure,
	 * and grows by MAX_RESULT after each full page.
	 */
	static long CURRENT_PAGE = 0;
	/**
	 * Page size for each content directory browse. A page holding this many entries or more
	 * triggers a request for the next page.
	 */
	static long MAX_RESULT = 25;

	private static DeviceDisplay currentDiviceDisplay;

	public static DeviceDisplay getCurrentDevise() {
		return currentDiviceDisplay;
	}

	private static AndroidUpnpService upnpService;

	public static AndroidUpnpService getUpnpService() {
		return upnpService;
	}

	/**
	 * Folder currently being browsed. Paging callbacks compare against it so that results for a
	 * folder the user has left are dropped.
	 */
	static String CURRENT_FOLDER;
	/**
	 * Shared context used for dialogs, toasts and the chooser. It must be set through
	 * setCurrentContext before those paths run.
	 */
	private static Context context;

	public static void setCurrentContext(Context ctx) {
		context = ctx;
	}

	/**
	 * Browses one page of a server folder into FolderViewModel. The first call for a folder
	 * (appending false) replaces the model's data, and each later page (appending true) is
	 * appended. Paging continues on its own until a short page comes back.
	 */
	public static void getDeviceContent(
			DeviceDisplay displayDevice, AndroidUpnpService upnpService,
			final Activity activity, final String folder, final boolean appending) {
		// A paging call keeps both the offset and CURRENT_FOLDER, so it continues the folder
		// started by the last non-appending call.
		if (!appending) {
			CURRENT_PAGE = 0;
			CURRENT_FOLDER = folder;
		} 
		Service[] serv = displayDevice.getDevice().getServices();
		Service<Device, RemoteService> contentDirectoryService = AndroidUtil.getContentDirService(serv);

		// The service is stored only when no service and no device are held yet, so paging calls
		// reuse the first stored service through getUpnpService.
		if ((getUpnpService() == null) && (getCurrentDevise() == null)) {
			ContentHelper.upnpService = upnpService;
		}
		currentDiviceDisplay = displayDevice;
		ActivityManager.setCurrentDevice(displayDevice);
		// brw.run() below executes the browse on the calling thread, and this policy allows that
		// network access even on the UI thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// When the folder view is not showing, this call only opens it and records the state; no
		// browse is made here.
		if (ActivityManager.getInstance().getCurrentState() != ActivityManager.FOLDER_VIEW) {
			Intent intent = new Intent(activity, FolderViewActivity.class);
			activity.startActivity(intent);
			ActivityManager.getInstance().setState(ActivityManager.FOLDER_VIEW);

		} else {
			
			// This can be false only for an appending call whose folder is no longer current, so
			// that stale page request is skipped.
			if (CURRENT_FOLDER.equals(folder)) {
			try {
				Browse brw = new Browse(contentDirectoryService, folder,
						BrowseFlag.DIRECT_CHILDREN, "*", CURRENT_PAGE,
						MAX_RESULT,
						new SortCriterion[] { new SortCriterion(true,
								"dc:title") }) {

					@Override
					public void received(ActionInvocation actionInvocation,
							DIDLContent data) {

						try {
							Log.d(FullscreenActivity.class.getName(), "Success");
							// A fresh load replaces the model's containers and items and redraws.
							// An appended page is used only if the user is still in that folder.
							if (!appending) {
								FolderViewModel.getInstance().setSubFolderData(
										data.getContainers(), data.getItems(), folder);
								((FolderViewActivity) ActivityManager.getInstance().folderViewActivity)
										.refreshData();
							} else {
								if (CURRENT_FOLDER.equals(folder)) {
									FolderViewModel.getInstance().appendSubFolderData(
											data.getContainers(), data.getItems());
									((FolderViewActivity) ActivityManager.getInstance().folderViewActivity)
											.appendData();
								}
							}
							// a full page came back, so load the next one
							if ((data.getContainers().size() + data
									.getItems().size()) >= MAX_RESULT) {
								// Example: with MAX_RESULT 25, a page of 25 entries moves
								// CURRENT_PAGE from 0 to 25 and requests entries from index 25. A
								// following page of 10 entries ends the chain.
								if (CURRENT_FOLDER.equals(folder)) {
									CURRENT_PAGE += MAX_RESULT;
									// The next page is fetched on a new thread, because
									// getDeviceContent runs the browse on the thread that calls
									// it.
									new Thread(new Runnable() {

										@Override
										public void run() {
											getDeviceContent(getCurrentDevise(),
													getUpnpService(),
													(Activity) getCurrentActivity(),
													folder, true);
										}
									}).start();
								}

							}
						} catch (Exception e) {
							e.printStackTrace();

						}
					}

					@Override
					public void updateStatus(Status status) {
						Log.d(FullscreenActivity.class.getName(), "Status: "
								+ status.getDefaultMessage());
					}

					@Override
					public void failure(ActionInvocation invocation, UpnpResponse operation,
							String defaultMsg) {
						// A failed page resets the offset so that the next browse of any folder
						// starts from its first entry.
						CURRENT_PAGE = 0;
						Log.d(FullscreenActivity.class.getName(), "Failed to load " + defaultMsg);

					}
				};
				// This uses the upnpService parameter, which hides the static field of the same
				// name inside this method.
				brw.setControlPoint(upnpService.getControlPoint());
				brw.run();
			} catch (Exception e) {
				Log.e("Error", StringDump.dump(e));
				// Paging calls run on their own thread, so the toast is shown on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								activity,
								"Something went wrong. Please try again. \nNote: If this problem persists clear phone memory and try again."
										+ e.getMessage(), Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		}
	}
	

	/**
	 * Builds an alert on the shared static context, so setCurrentContext must have been called
	 * first.
	 */
	private static AlertDialog createDialog(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setMessage(message);
		return alert.create();
	}

	/**
	 * Handles a tap on a server item. An item whose first resource is an image is sent to
	 * imageSelectedUpnp. Any other item is loaded on the Cast device if one is connected, or else
	 * offered to other apps through the chooser.
	 */
	public static void itemSelected(ContainerText itemSelected, Activity activity) {

		try {

			if (AndroidUtil.isImage(itemSelected.getFolderitem()
					.getFirstResource().getValue())) {

				imageSelectedUpnp(itemSelected.getFolderitem()
						.getFirstResource().getValue());
			} else {
				if (VideoCastManager.getInstance().isConnected()) {
					FullscreenActivity mainViewActivity = ((FullscreenActivity) ActivityManager
							.getInstance().mainViewActivity);
					
					// The dialog is dismissed in the load callback or in whichever exception
					// handler runs, so it is not left on screen after a failed load.
					final ProgressDialog dialog = ProgressDialog.show(
							getCurrentActivity(), "Loading",
							"Please wait. Loading media..", true, true);
					try {
						MediaInfo mediaInfo = getMediaInfo(itemSelected);
						VideoCastManager
								.getInstance()
								.loadMedia(
										mediaInfo,
										true,
										0,
										new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {

											@Override
											public void onResult(
													RemoteMediaPlayer.MediaChannelResult result) {
												result.getStatus().isSuccess();
												dialog.dismiss();
											}
										});
					} catch (TransientNetworkDisconnectionException e) {
						dialog.dismiss();
						// Cast errors are shown on the folder view activity, since this path
						// starts from a folder listing.
						showError(R.string.no_network, ActivityManager
								.getInstance().folderViewActivity);
						e.printStackTrace();
					} catch (NoConnectionException e) {
						dialog.dismiss();
						showError(R.string.no_chromecast, ActivityManager
								.getInstance().folderViewActivity);
						e.printStackTrace();
					} catch (CastException e) {
						dialog.dismiss();
						showError(R.string.no_network, ActivityManager
								.getInstance().folderViewActivity);
						e.printStackTrace();
					}

				} else {
					String url = itemSelected.getFolderitem()
							.getFirstResource().getValue();
					showMediaIntentList(url);
				}
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (CastException e) {
			// Uses the static context, so this toast needs setCurrentContext to have been called.
			Toast.makeText(context,
					"Error loading Media " + e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

	/**
	 * Non-video local media is played as audio through the Cast manager, and local video goes to
	 * the external chooser.
	 */
	private static void playLocalMedia(MediaInfoLocal mediaInfoLocal) {
		try {
			if (!mediaInfoLocal.isVideo()) {
				VideoCastManager.getInstance().loadLocalAudio(mediaInfoLocal);
			} else {
				showMediaIntentList(mediaInfoLocal.getLocalUrl());
			}
		} catch (CastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds Cast media info from a server item: its title, its "icon" property as artwork, and
	 * the URL of its first resource. The content type is always "video/mp4" with buffered
	 * streaming, whatever the item holds.
	 */
	private static MediaInfo getMediaInfo(ContainerText itemSelected) {
		
		String icon = getProperty(itemSelected.getFolderitem().getProperties(),
				"icon");
		MediaMetadata mediaMetadata = new MediaMetadata(
				MediaMetadata.MEDIA_TYPE_MOVIE);
		mediaMetadata.putString(MediaMetadata.KEY_TITLE, itemSelected
				.getFolderitem().getTitle());
        mediaMetadata.addImage(new WebImage(Uri.parse(icon)));
		
		String url = itemSelected.getFolderitem().getFirstResource().getValue();
		itemSelected.getFolderitem().getFirstResource().getDuration();
		MediaInfo mediaInfo = new MediaInfo.Builder(url)
				.setContentType("video/mp4").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
				.setMetadata(mediaMetadata).build();
		return mediaInfo;
	}

	

	/**
	 * Opens a chooser for any app that can view the URL as video. It starts from the static
	 * context.
	 */
	private static void showMediaIntentList(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		context.startActivity(Intent.createChooser(intent,
				"Complete action using"));
	}

	private static boolean isVideo(ContainerText itemSelected) {
		return false;
	}

	/**
	 * Shows a one-button message dialog on the given activity. The empty listener relies on the
	 * dialog closing by default when its button is pressed.
	 */
	private static void showError(int messageId, Activity act) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setMessage(messageId).setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Returns the value of the first property whose descriptor name matches, as a string, or an
	 * empty string when none matches.
	 */
	public static String getProperty(List<DIDLObject.Property<?>> properties, String name) {
		for (DIDLObject.Property prop : properties) {
			if (prop.getDescriptorName().equals(name)) {
				return prop.getValue().toString();
			}
		}
		return "";
	}

	/**
	 * Moves the folder browser one level up. It returns true when a parent existed and was shown;
	 * with no parent, or on any error, it leaves the folder view and returns false.
	 */
	public static boolean goUp() {
		try {

			 IDataDecorator parent = FolderViewModel
					.getInstance().getParent();
			if (parent!=null) {
				FolderViewModel.getInstance().setCurrentFileFolder(parent);
				// Keeps CURRENT_FOLDER in step with the model so that later paging results are
				// matched to the folder now on screen.
				CURRENT_FOLDER = parent.getFolderName();
				((FolderViewActivity) ActivityManager.getInstance().folderViewActivity)
						.refreshData();
				return true;
			}else{
				goToMain();
			}
		} catch (Exception e) {
			Log.e(ContentHelper.class.getCanonicalName(),
					"Error on go up " + e.getMessage());
			goToMain();
		}
		return false;
	}

	private static void goToMain() {
		 // Acts only while the folder view is showing. It closes that view and clears
		 // the folder model.
		 if (ActivityManager.getInstance().getCurrentState() == ActivityManager.FOLDER_VIEW) {
         	ActivityManager.getInstance().folderViewActivity
         	.onBackPressed();
         	ActivityManager.getInstance().setState(ActivityManager.MAIN_VIEW);
        	FolderViewModel.getInstance().clearState();
         }
	}

	/**
	 * Shows the about layout in a dialog whose OK button just closes it.
	 */
	public static void showAboutDialog(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		builder.setTitle("About MediaCast");
		builder.setView(inflater.inflate(R.layout.view_about, null)).setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
				});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Plays a phone audio or video item. It first records the album art's local path and its
	 * remote form in MediaShareContent. It then either casts the item or plays it locally when no
	 * Cast device is connected.
	 */
	public static void itemSelected(final Audio item,
			FragmentActivity activity) {
		item.getData();
		
		String urlForAlbum = PhoneMediaService.getInstance(null).getUrlForAlbum(item.getAlbumId());
		MediaShareContent.getInstance().setLocalResourcePath(urlForAlbum);
		MediaShareContent.getInstance().setRemoteResourcePath(AndroidUtil.generateUriImage(
				urlForAlbum,
				(Activity)ActivityManager.getInstance().getCurrentActivity()));
		try {
			if (VideoCastManager.getInstance().isConnected()) {
				final ProgressDialog dialog = ProgressDialog.show(getCurrentActivity(),
						"Loading",
						"Please wait. Loading media..", true, true);
				try {
					if (item.getData().contains("file://")) {
						String uri = item.getData().replace("file:/", "");
						item.setData(uri);
					}
					MediaInfo mediaInfo = getMediaInfo(item);
					VideoCastManager
							.getInstance()
							.loadMedia(
									mediaInfo,
									true,
									0,
									new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {

										@Override
										public void onResult(
												RemoteMediaPlayer.MediaChannelResult result) {
											result.getStatus().isSuccess();
											dialog.dismiss();
										}
									});
				} catch (IllegalArgumentException e) {
					dialog.dismiss();
					e.printStackTrace();
				} catch (TransientNetworkDisconnectionException e) {
					dialog.dismiss();
					e.printStackTrace();
				} catch (NoConnectionException e) {
					dialog.dismiss();
					e.printStackTrace();
				}
			} else {
				
				MediaInfo mediaInfo = getMediaInfo(item);
				String localUrlForAlbum = PhoneMediaService.getInstance(null).getUrlForAlbum(item.getAlbumId());
				MediaInfoLocal mediaInfoLocal = new MediaInfoLocal(mediaInfo, item.getData(),localUrlForAlbum );
				// A class name containing "Video" marks the item as video, so playLocalMedia sends
				// it to the chooser rather than to local audio playback.
				if (item.getClass().toString().contains("Video")) {
					mediaInfoLocal.setVideo(true);
				}
				playLocalMedia(mediaInfoLocal);

			}
		} catch (CastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds Cast media info for a phone item. The file path goes through
	 * AndroidUtil.generateUriMedia, and album art is attached only when the album has an art path.
	 */
	private static MediaInfo getMediaInfo(Audio item) {
		String uri = AndroidUtil.generateUriMedia(item.getData(), ((Activity)ActivityManager.getInstance().getCurrentActivity()));		
		MediaMetadata mediaMetadata = new MediaMetadata(
				MediaMetadata.MEDIA_TYPE_MOVIE);
		mediaMetadata.putString(MediaMetadata.KEY_TITLE, item.getTitle());
		
		String urlForAlbum = PhoneMediaService.getInstance(null).getUrlForAlbum(item.getAlbumId());
		if (urlForAlbum!=null) {
			mediaMetadata.addImage(new WebImage(Uri.parse(
					AndroidUtil.generateUriImage(
							urlForAlbum,
							(Activity)ActivityManager.getInstance().getCurrentActivity()))));
		}
		MediaInfo mediaInfo = new MediaInfo.Builder(uri)
				.setContentType("video/mp4")
				.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
				.setMetadata(mediaMetadata).build();
		return mediaInfo;
	}

	/**
	 * Returns ActivityManager's current activity as a Context. Callers that need an Activity cast
	 * it, so it must really be an Activity.
	 */
	public static Context getCurrentActivity() {
		return ActivityManager.getInstance().getCurrentActivity();
	}

	public static void clearFolders() {
		FolderViewModel.getInstance().clearState();
		
	}

	/**
	 * Casts external media with its name and every thumbnail as artwork when connected, or else
	 * opens it in the chooser. A null activity falls back to ActivityManager's current one for the
	 * progress dialog.
	 */
	public static void itemSelected(ExternalMedia exMedia, Activity activity) {
		
		try {
			if (null == activity) {
				activity = (Activity)ActivityManager.getInstance().getCurrentActivity();
			}
			
			if (VideoCastManager.getInstance().isConnected()) {
				
					MediaMetadata mediaMetadata = new MediaMetadata(
							MediaMetadata.MEDIA_TYPE_MOVIE);
					final ProgressDialog dialog = ProgressDialog.show(activity,
							"Loading", "Please wait. Loading media..", true,
							true);
					mediaMetadata.putString(MediaMetadata.KEY_TITLE,
							exMedia.getName());
					// Thumbnails are optional, and a null list simply leaves the metadata without
					// images.
					if (exMedia.getThumbs() != null)
						for (String thumbNail : exMedia.getThumbs()) {
							mediaMetadata.addImage(new WebImage(Uri
									.parse(thumbNail)));
						}
					MediaInfo mediaInfo = new MediaInfo.Builder(exMedia
							.getData().toString())
							.setContentType("video/mp4")
							.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
							.setMetadata(mediaMetadata).build();
					VideoCastManager
							.getInstance()
							.loadMedia(
									mediaInfo,
									true,
									0,
									new ResultCallback<RemoteMediaPlayer.MediaChannelResult>() {

										@Override
										public void onResult(
												RemoteMediaPlayer.MediaChannelResult result) {
											result.getStatus().isSuccess();
											dialog.dismiss();
										}
									});

			} else {
				final String url = exMedia.getData().toString();
				showMediaIntentList(url);
			}

		} catch (CastException e) {
			e.printStackTrace();
		} catch (TransientNetworkDisconnectionException e) {
			e.printStackTrace();
		} catch (NoConnectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * When connected, sends a JSON message with "mediaType" "image" and the "src" URL on the app's
	 * custom Cast namespace. Otherwise it opens ImageViewActivity with that URL as the "exMedia"
	 * extra.
	 */
	public static void imageSelected(final ExternalMedia exMedia,
			FullscreenActivity fullscreenActivity) {
		try {
			if (VideoCastManager.getInstance().isConnected()) {
				JSONObject json = new JSONObject();
				try {
					json.put("mediaType", "image");
					json.put("src", exMedia.getData().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				VideoCastManager.getInstance().sendDataMessage(json.toString(),
						"urn:x-cast:com.me.app.mediacast");
			} else {

				Intent i = new Intent(getCurrentActivity(),
						ImageViewActivity.class);
				i.putExtra("exMedia", exMedia.getData().toString());
				getCurrentActivity().startActivity(i);
			}

		} catch (TransientNetworkDisconnectionException e) {
			e.printStackTrace();
		} catch (NoConnectionException e) {
			e.printStackTrace();
		} catch (CastException e) {
			e.printStackTrace();
		}

	}

	public static void imageSelected(String itemAtPosition) {
		try {
			if (VideoCastManager.getInstance().isConnected()) {

				String uri = AndroidUtil.generateUriImage(
						itemAtPosition.replace("file://", ""),
						(Activity) ActivityManager.getInstance()
								.getCurrentActivity());
				ExternalMedia exMedia = new ExternalMedia();
				exMedia.setData(Uri.parse(uri));
				exMedia.setName(AndroidUtil.getNameFromSDName(itemAtPosition));
				imageSelected(exMedia, null);

			} else {

				ExternalMedia exMedia = new ExternalMedia();
				exMedia.setData(Uri.parse(itemAtPosition.replace("file://", "")));
				exMedia.setName(AndroidUtil.getNameFromSDName(itemAtPosition));
				imageSelected(exMedia, null);

			}
		} catch (CastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wraps a remote image URL in ExternalMedia and routes it through imageSelected.
	 */
	public static void imageSelectedUpnp(String itemAtPosition) {
		ExternalMedia em = new ExternalMedia();
		em.setData(Uri.parse(itemAtPosition));
		imageSelected(em, null);
	}

	/**
	 * Opens the album screen, passing the album's id, name, art and song count as extras.
	 */
	public static void albumSelected(Album album) {
		Intent i = new Intent(getCurrentActivity(),
				AlbumViewActivity.class);
		i.putExtra("albumId", album.getAlbumId());
		i.putExtra("albumName", album.getAlbum());
		i.putExtra("albumArt", album.getAlbumArt());
		i.putExtra("albumSongs", album.getNumberOfSongs());
		getCurrentActivity().startActivity(i);
	}

	/**
	 * Tries the store app's market scheme first, and falls back to the web store page when no
	 * activity can handle that scheme.
	 */
	public static void launchPlayStore() {
		final String appPackageName = getCurrentActivity().getPackageName();
		try {
			getCurrentActivity().startActivity(
					new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			getCurrentActivity().startActivity(
					new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ appPackageName)));
		}
	}

	/**
	 * Dispatches an arbitrary URI by type. Images go to the remote or local image path depending
	 * on whether the URI is HTTP. Local MP3s are turned into an Audio from their tags. Anything
	 * else becomes ExternalMedia. The last two are added to the play list with true.
	 */
	public static void uriSelected(String uri) {
		ExternalMedia exMedia = new ExternalMedia();
		exMedia.setName("External Media");
		// The name and placeholder thumbnail are set up front but are used only by the final
		// ExternalMedia branch.
		ArrayList<String> links = new ArrayList<String>();
		links.add(FullscreenActivity.DUMMY_IMAGE_URL);
		exMedia.setThumbs(links);
		if (AndroidUtil.isImage(uri)) {
			if (AndroidUtil.isHttpUrl(uri)) {
				imageSelectedUpnp(uri);
			} else {
				imageSelected(uri);
			}
		} else if (AndroidUtil.isLocalMp3(uri)) {
			Metadata mp3Metadata = AndroidUtil
					.getMp3Metadata(uri);
			Audio audio = new Audio(mp3Metadata.getId(),
					mp3Metadata.getArtist(), mp3Metadata.getTitle(),
					mp3Metadata.getData(),
					mp3Metadata.getDisplay_name(),
					mp3Metadata.getDuration(),
					mp3Metadata.getAlbumId());
			PlayListBase.getInstance().addItemPlay(audio, true);
		} else {
			exMedia.setData(Uri.parse(uri));
			PlayListBase.getInstance().addItemPlay(exMedia, true);
		}
	}

	/**
	 * Lists a directory with a DummyFile go-up entry first, then the directories, then the files.
	 * If listFiles returns null, the list holds only the go-up entry.
	 */
	public static List<File> getFilesAndFolders(String root_sd) {
		// Abre el directorio actual
		File file = new File(root_sd);
		File listAllFiles[] = file.listFiles();
		List<File> myList = new ArrayList<File>();
		if (listAllFiles != null) {
			for (int i = 0; i < listAllFiles.length; i++) {

				myList.add(listAllFiles[i]);
			}
		}
		// directories first
		Collections.sort(myList, new Comparator<File>() {

			// Equal kinds compare as 0, and Collections.sort is stable, so within directories and
			// within files the order from listFiles is kept.
			@Override
			public int compare(File lhs, File rhs) {

				if ((lhs.isFile() && rhs.isFile())
						|| (lhs.isDirectory() && rhs.isDirectory())) {
					return 0;
				} else {
					if (lhs.isDirectory() && rhs.isFile()) {
						return -1;
					} else
						return 1;
				}
			}
		});
		File goUp = new DummyFile("");
		myList.add(0, goUp);
		return myList;
	}

	/**
	 * Lists the first filesystem root returned by File.listRoots.
	 */
	public static List<File> getRootFilesAndFolders() {
		String root_sd = File.listRoots()[0].toString();
		return getFilesAndFolders(root_sd);
	}

	/**
	 * Turns a tapped entry into the next listing. A directory gives its contents, and the go-up
	 * entry gives the parent of the current folder. A plain file is queued through uriSelected,
	 * and then an exception is thrown so that the caller gets no listing for it.
	 */
	public static List<File> getFilesAndFolders(File itemAtPosition)
			throws Exception {
		List<File> myList = null;
		if (itemAtPosition.isDirectory()) {
			myList = getFilesAndFolders(itemAtPosition.getAbsolutePath());
		} else if (itemAtPosition instanceof DummyFile) {
			try {
				myList = getFilesAndFolders(
						FileFolderViewModel.getInstance()
						.getCurrentFolder().getParent());	
			} catch (Exception e) {
				// At the root the parent path is null, new File(null) throws NullPointerException,
				// and the result becomes null.
				myList = null;
			}
			
		} else {
			uriSelected(itemAtPosition.getPath());

			throw new Exception("Dummy");
		}

		return myList;
	}

	/**
	 * Returns true when there is no current folder or the current folder is "/", meaning there is
	 * nowhere higher to go.
	 */
	public static boolean goUpFileExplorer() {
		File currentFolder = FileFolderViewModel.getInstance()
				.getCurrentFolder();
		if (currentFolder == null || currentFolder.getPath().equals("/")) {
			return true;
		} else {
			return false;
		}

	}

	public static File getRoot() {
		return File.listRoots()[0];
	}

	/**
	 * Opens the TV queue screen from the current activity.
	 */
	public static void launchTvQueue() {
		Intent i = new Intent(getCurrentActivity(), TvQueueActivity.class);
		getCurrentActivity().startActivity(i);
		
		
	}

	

	
}
