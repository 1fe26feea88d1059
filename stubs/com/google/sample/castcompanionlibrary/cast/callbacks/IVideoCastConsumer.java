/*
 * Stand-in for IVideoCastConsumer of the Cast Companion Library 1.x (not served): what the cast
 * manager reports to the app.
 */
package com.google.sample.castcompanionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

/**
 * Declares the cast events a consumer receives, from connection and application changes to volume,
 * data messages and remote player updates.
 */
public interface IVideoCastConsumer {

	void onFailed(int resourceId, int statusCode);

	void onDisconnected();

	void onConnectivityRecovered();

	void onConnectionSuspended(int cause);

	boolean onConnectionFailed(ConnectionResult result);

	void onConnected();

	void onCastDeviceDetected(MediaRouter.RouteInfo info);

	void onVolumeChanged(double value, boolean isMute);

	void onRemovedNamespace();

	void onRemoteMediaPlayerStatusUpdated();

	void onRemoteMediaPlayerMetadataUpdated();

	void onDataMessageSendFailed(int errorCode);

	void onDataMessageReceived(String message);

	void onApplicationStopFailed(int errorCode);

	void onApplicationStatusChanged(String appStatus);

	void onApplicationDisconnected(int errorCode);

	boolean onApplicationConnectionFailed(int errorCode);

	void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched);
}
