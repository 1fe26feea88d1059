/*
 * Stand-in for VideoCastConsumerImpl of the Cast Companion Library 1.x (not served): a consumer
 * that ignores every report, for subclasses to override what they need.
 */
package com.google.sample.castcompanionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.ConnectionResult;

/**
 * Every callback body is empty, so a subclass overrides only the events it uses; both failure
 * callbacks, onConnectionFailed and onApplicationConnectionFailed, return true.
 */
public class VideoCastConsumerImpl implements IVideoCastConsumer {

	public void onFailed(int resourceId, int statusCode) {
	}

	public void onDisconnected() {
	}

	public void onConnectivityRecovered() {
	}

	public void onConnectionSuspended(int cause) {
	}

	public boolean onConnectionFailed(ConnectionResult result) {
		return true;
	}

	public void onConnected() {
	}

	public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
	}

	public void onVolumeChanged(double value, boolean isMute) {
	}

	public void onRemovedNamespace() {
	}

	public void onRemoteMediaPlayerStatusUpdated() {
	}

	public void onRemoteMediaPlayerMetadataUpdated() {
	}

	public void onDataMessageSendFailed(int errorCode) {
	}

	public void onDataMessageReceived(String message) {
	}

	public void onApplicationStopFailed(int errorCode) {
	}

	public void onApplicationStatusChanged(String appStatus) {
	}

	public void onApplicationDisconnected(int errorCode) {
	}

	public boolean onApplicationConnectionFailed(int errorCode) {
		return true;
	}

	public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
	}
}
