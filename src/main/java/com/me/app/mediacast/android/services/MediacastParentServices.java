package com.me.app.mediacast.android.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MediacastParentServices extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
