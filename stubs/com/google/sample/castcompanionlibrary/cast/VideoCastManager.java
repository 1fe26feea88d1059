/*
 * Stand-in for VideoCastManager of the Cast Companion Library 1.x (not served): the one object the
 * app asks to cast. It keeps the consumers, mini controllers and notification service that the
 * app registers. Every call that needs a connected cast device throws NoConnectionException while
 * none is connected. Choosing the TV's route (stand-in MediaRouter) connects to the stand-in TV
 * (castdevice.StandInTv): calls go to it, and each change of its player is reported to the mini
 * controllers, the notification service and the consumers.
 */
package com.google.sample.castcompanionlibrary.cast;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.sample.castcompanionlibrary.cast.callbacks.IVideoCastConsumer;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.utils.LogUtils;
import com.google.sample.castcompanionlibrary.utils.MediaInfoLocal;
import com.google.sample.castcompanionlibrary.utils.Utils;
import com.google.sample.castcompanionlibrary.widgets.MiniController;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import castdevice.StandInTv;

public class VideoCastManager {

	public static final int FEATURE_DEBUGGING = 1;
	public static final int FEATURE_LOCKSCREEN = 1 << 1;
	public static final int FEATURE_NOTIFICATION = 1 << 2;

	/** The control category of the routes that run this app's cast receiver. */
	public static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST/";

	private static VideoCastManager sInstance;

	private final String mApplicationId;
	private final Class<?> mTargetActivity;
	private final MediaRouteSelector mMediaRouteSelector;
	private int mFeatures;
	private INotificationService mNotificationService;
	private final List<IVideoCastConsumer> mConsumers = new ArrayList<IVideoCastConsumer>();
	private final List<MiniController> mMiniControllers = new ArrayList<MiniController>();
	private final MediaRouter mMediaRouter;
	private StandInTv mTv;
	private MediaPlayer mLocalPlayer;

	/**
	 * The data namespace is ignored here, so no data channel is set up; the library's manager
	 * opens a data channel on that namespace once the receiver app is connected.
	 */
	private VideoCastManager(Context context, String applicationId, Class<?> targetActivity, String dataNamespace) {
		mApplicationId = applicationId;
		mTargetActivity = targetActivity;
		mMediaRouteSelector = new MediaRouteSelector.Builder()
				.addControlCategory(CATEGORY_CAST + applicationId).build();
		mMediaRouter = MediaRouter.getInstance(context);
		mMediaRouter.addCallback(mMediaRouteSelector, new MediaRouter.Callback() {
			@Override
			public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo route) {
				onDeviceSelected(route);
			}

			@Override
			public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo route) {
				onDeviceSelected(null);
			}
		});
	}

	/** Connects to the TV behind the chosen route, or, given null, ends the connection. */
	private void onDeviceSelected(MediaRouter.RouteInfo route) {
		if (route != null) {
			mTv = StandInTv.getInstance();
			// The connection is made at once and never fails. Consumers get null application
			// metadata and wasLaunched always true, while the library's manager reports these
			// through the Cast API after the receiver answers.
			final String sessionId = mTv.launch(mApplicationId);
			tell(new Consumer<IVideoCastConsumer>() {
				@Override
				public void accept(IVideoCastConsumer consumer) {
					consumer.onConnected();
				}
			});
			tell(new Consumer<IVideoCastConsumer>() {
				@Override
				public void accept(IVideoCastConsumer consumer) {
					consumer.onApplicationConnected(null, sessionId, true);
				}
			});
		} else if (mTv != null) {
			mTv.close();
			mTv = null;
			updateMiniControllers();
			removeNotifications();
			tell(new Consumer<IVideoCastConsumer>() {
				@Override
				public void accept(IVideoCastConsumer consumer) {
					consumer.onDisconnected();
				}
			});
		}
	}

	/** Reports to each consumer; one that fails is logged and the others are still told. */
	private void tell(Consumer<IVideoCastConsumer> report) {
		for (IVideoCastConsumer consumer : new ArrayList<IVideoCastConsumer>(mConsumers)) {
			try {
				report.accept(consumer);
			} catch (RuntimeException e) {
				LogUtils.LOGE("VideoCastManager", "Failed to inform " + consumer, e);
			}
		}
	}

	private void onRemoteMediaPlayerStatusUpdated() {
		updateMiniControllers();
		if (isFeatureEnabled(FEATURE_NOTIFICATION) && mNotificationService != null && mTv.getMedia() != null) {
			mNotificationService.startService(mTv.getMedia(), mTv.getState() == MediaStatus.PLAYER_STATE_PLAYING);
		}
		tell(new Consumer<IVideoCastConsumer>() {
			@Override
			public void accept(IVideoCastConsumer consumer) {
				consumer.onRemoteMediaPlayerStatusUpdated();
			}
		});
	}

	private void updateMiniControllers() {
		for (MiniController miniController : mMiniControllers) {
			updateMiniController(miniController);
		}
	}

	private void updateMiniController(MiniController miniController) {
		MediaInfo media = mTv == null ? null : mTv.getMedia();
		miniController.setVisibility(media == null ? View.GONE : View.VISIBLE);
		if (media != null) {
			miniController.setTitle(media.getMetadata().getString(MediaMetadata.KEY_TITLE));
			miniController.setPlaybackStatus(mTv.getState());
		}
	}

	/** Opens the target activity with the TV's media as its "media" extra. */
	public void onTargetActivityInvoked(Context context) throws TransientNetworkDisconnectionException, NoConnectionException {
		Intent intent = new Intent(context, mTargetActivity);
		intent.putExtra("media", Utils.fromMediaInfo(getRemoteMediaInformation()));
		context.startActivity(intent);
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

	/**
	 * The context argument is ignored here; the library's version keeps it as the manager's
	 * current context before returning the instance.
	 */
	public static VideoCastManager getInstance(Context context) throws CastException {
		return getInstance();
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

	public void removeMiniController(MiniController miniController) {
		mMiniControllers.remove(miniController);
	}

	public void addMiniController(MiniController miniController) {
		if (miniController != null && !mMiniControllers.contains(miniController)) {
			mMiniControllers.add(miniController);
			updateMiniController(miniController);
		}
	}

	public boolean isConnected() {
		return mTv != null;
	}

	/**
	 * Only NoConnectionException is ever thrown here; the library's manager throws
	 * TransientNetworkDisconnectionException instead while a connection is suspended.
	 */
	private void checkConnectivity() throws TransientNetworkDisconnectionException, NoConnectionException {
		if (!isConnected()) {
			throw new NoConnectionException();
		}
	}

	public void loadMedia(MediaInfo media, boolean autoPlay, int position,
			ResultCallback<RemoteMediaPlayer.MediaChannelResult> callback)
			throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		mTv.load(media, autoPlay, position);
		// The callback runs at once with a success status, before this method returns, and is not
		// null-checked; the library's manager reports the result only when the receiver answers.
		callback.onResult(new RemoteMediaPlayer.MediaChannelResult() {
			@Override
			public Status getStatus() {
				return new Status(CommonStatusCodes.SUCCESS);
			}

			@Override
			public JSONObject getCustomData() {
				return null;
			}
		});
		onRemoteMediaPlayerStatusUpdated();
	}

	public void loadLocalAudio(MediaInfoLocal mediaInfoLocal) {
		// plays on the phone, in place of the one playing
		if (mLocalPlayer != null) {
			mLocalPlayer.release();
		}
		mLocalPlayer = new MediaPlayer();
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
		mTv.receive(namespace, message);
	}

	public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		return mTv.getMedia();
	}

	public void onPlayPauseClicked(View view)
			throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		if (mTv.getState() == MediaStatus.PLAYER_STATE_PLAYING) {
			mTv.pause();
		} else if (mTv.getState() == MediaStatus.PLAYER_STATE_PAUSED) {
			mTv.play();
		} else {
			return;
		}
		onRemoteMediaPlayerStatusUpdated();
	}

	public void seekAndPlay(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		mTv.seek(position);
		mTv.play();
		onRemoteMediaPlayerStatusUpdated();
	}

	/** The stream duration the sender gave, 0 when it gave none. */
	public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		return mTv.getMedia() == null ? 0 : Math.max(0, mTv.getMedia().getStreamDuration());
	}

	public boolean hasDurationOnVideo() throws TransientNetworkDisconnectionException, NoConnectionException {
		return getMediaDuration() > 0;
	}

	public long getCurrentMediaPosition() throws TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		return mTv.getPosition();
	}

	/** Steps the TV's volume, kept within 0 and 1. */
	public void incrementVolume(double delta)
			throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		final double volume = Math.min(1, Math.max(0, mTv.getVolume() + delta));
		mTv.setVolume(volume);
		tell(new Consumer<IVideoCastConsumer>() {
			@Override
			public void accept(IVideoCastConsumer consumer) {
				consumer.onVolumeChanged(volume, false);
			}
		});
	}

	public int getPlaybackStatus() {
		return mTv == null ? MediaStatus.PLAYER_STATE_UNKNOWN : mTv.getState();
	}

	public int getIdleReason() {
		return mTv == null ? MediaStatus.IDLE_REASON_NONE : mTv.getIdleReason();
	}

	public void stopApplication()
			throws IllegalStateException, IOException, TransientNetworkDisconnectionException, NoConnectionException {
		checkConnectivity();
		mTv.stop();
		onRemoteMediaPlayerStatusUpdated();
	}

	public void removeNotifications() {
		if (mNotificationService != null) {
			mNotificationService.removeNotifications();
		}
	}

	public void disconnect() {
		if (isConnected()) {
			mMediaRouter.selectRoute(mMediaRouter.getDefaultRoute());
		}
	}
}
