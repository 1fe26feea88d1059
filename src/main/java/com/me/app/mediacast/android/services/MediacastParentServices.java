package com.me.app.mediacast.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.me.app.mediacast.model.FullScreenModel;

/**
 * Lives from the home screen's start to Exit; when it ends it lets go of the UPnP service.
 */
public class MediacastParentServices extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		FullScreenModel.getInstance().setParentServiceRunning(true);
	}

	@Override
	public void onDestroy() {
		FullScreenModel model = FullScreenModel.getInstance();
		model.destroyUpnpConnection();
		if (model.getUpnpService() != null) {
			getApplicationContext().unbindService(model.getServiceConnection());
			model.setUpnpService(null);
		}
		model.setParentServiceRunning(false);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
