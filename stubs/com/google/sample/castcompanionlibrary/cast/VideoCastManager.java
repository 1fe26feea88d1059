/*
 * Stand-in for VideoCastManager of the Cast Companion Library 1.x (not served): the one object the
 * app asks to cast. It keeps the consumers, mini controllers and notification service that the
 * app registers. Every call that needs a connected cast device throws NoConnectionException while
 * none is connected.
 */
package com.google.sample.castcompanionlibrary.cast;

import android.content.Context;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.ResultCallback;
import com.google.sample.castcompanionlibrary.cast.callbacks.IVideoCastConsumer;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.utils.MediaInfoLocal;
import com.google.sample.castcompanionlibrary.widgets.MiniController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoCastManager {

	public static final int FEATURE_DEBUGGING = 1;
	public static final int FEATURE_LOCKSCREEN = 1 << 1;
	public static final int FEATURE_NOTIFICATION = 1 << 2;

	/** The control category of the routes that run this app's cast receiver. */
	public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST/";

	private static VideoCastManager sInstance;

	private Context mContext;
	private final String mApplicationId;
	private final Class<?> mTargetActivity;
	private final String mDataNamespace;
	private final MediaRouteSelector mMediaRouteSelector;
	private int mFeatures;
	private INotificationService mNotificationService;
	private final List<IVideoCastConsumer> mConsumers = new ArrayList<IVideoCastConsumer>();
	private final List<MiniController> mMiniControllers = new ArrayList<MiniController>();

	private VideoCastManager(Context context, String applicationId, Class<?> targetActivity, String dataNamespace) {
		mContext = context;
		mApplicationId = applicationId;
		mTargetActivity = targetActivity;
		mDataNamespace = dataNamespace;
		mMediaRouteSelector = new MediaRouteSelector.Builder()
				.addControlCategory(CATEGORY_CAST + applicationId).build();
	}

	public static synchronized VideoCastManager initialize(Context context, String applicationId,
			Class<?> targetActivity, String dataNamespace) {
		if (sInstance == null) {
			sInstance = new VideoCastManager(context, applicationId, targetActivity, dataNamespace);
		}
		return sInstance;
	}

	public static VideoCastManager getInstance() throws CastException {
		if (sInstance == null) {
			throw new CastException("VideoCastManager is not initialized");
		}
		return sInstance;
	}

	public static VideoCastManager getInstance(Context context) throws CastException {
		getInstance().mContext = context;
		return sInstance;
	}

	public MediaRouteSelector getMediaRouteSelector() {
		return mMediaRouteSelector;
	}

	public void enableFeatures(int features) {
		mFeatures = features;
	}

	public boolean isFeatureEnabled(int feature) {
		return (mFeatures & feature) == feature;
	}

	public void setNottificationService(INotificationService notificationService) {
		mNotificationService = notificationService;
	}

	public void addVideoCastConsumer(IVideoCastConsumer consumer) {
		if (consumer != null && !mConsumers.contains(consumer)) {
			mConsumers.add(consumer);
		}
	}

	public void removeVideoCastConsumer(IVideoCastConsumer consumer) {
		mConsumers.remove(consumer);
	}

	public void addMiniController(MiniController miniController) {
		if (miniController != null && !mMiniControllers.contains(miniController)) {
			mMiniControllers.add(miniController);
			miniController.setVisibility(View.GONE);
		}
	}

	public boolean isConnected() {
		return false;
	}

	private void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
		if (!isConnected()) {
			throw new NoConnectionException();
		}
	}

	public void loadMedia(MediaInfo media, boolean autoPlay, int position,
			ResultCallback<RemoteMediaPlayer.MediaChannelResult> callback)
			throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
	}

	private android.media.MediaPlayer mLocalPlayer;

	public void loadLocalAudio(MediaInfoLocal mediaInfoLocal) {
		// plays on the phone, in place of the one playing
		if (mLocalPlayer != null) {
			mLocalPlayer.release();
		}
		mLocalPlayer = new android.media.MediaPlayer();
		try {
			mLocalPlayer.setDataSource(mediaInfoLocal.getLocalUrl());
			mLocalPlayer.prepare();
			mLocalPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void sendDataMessage(String message, String namespace)
			throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
	}

	public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		return null;
	}

	public void onPlayPauseClicked(View view)
			throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
	}

	public void seekAndPlay(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
	}

	public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		return 0;
	}

	public boolean hasDurationOnVideo() throws TransientNetworkDisconnectionException, NoConnectionException {
		return getMediaDuration() > 0;
	}

	public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		return 0;
	}

	public void incrementVolume(double delta)
			throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
	}

	public int getPlaybackStatus() {
		return MediaStatus.PLAYER_STATE_UNKNOWN;
	}

	public int getIdleReason() {
		return MediaStatus.IDLE_REASON_NONE;
	}

	public void stopApplication()
			throws IllegalStateException, IOException, TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
	}

	public void removeNotifications() {
		if (mNotificationService != null) {
			mNotificationService.removeNotifications();
		}
	}

	public void disconnect() {
	}
}
