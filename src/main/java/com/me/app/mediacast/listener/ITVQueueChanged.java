/*
 * Callback interface with one no-argument method, onItemPlayedChanged, returning nothing.
 */
package com.me.app.mediacast.listener;

public interface ITVQueueChanged {
	public void onItemPlayedChanged();
}
