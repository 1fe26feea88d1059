/*
 * Contract for starting a notification service by name or by media, stopping it and clearing its
 * notifications.
 */
package com.google.sample.castcompanionlibrary.cast;

import com.google.android.gms.cast.MediaInfo;

public interface INotificationService {

	public boolean startService(String serviceName);

	public boolean stopService();

	public void removeNotifications();
	
	void startService(final MediaInfo mediaInfo, final boolean shouldStart);

}
