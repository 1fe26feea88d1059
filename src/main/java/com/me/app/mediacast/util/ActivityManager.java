/*
 * Keeps one lazily created, process-wide instance that owns the embedded media file server, the
 * activities registered with it, a view-state number and the app object, plus the selected device
 * in a static field. The server starts in the private constructor, so the first getInstance call
 * binds its port. finishAll tears everything down in order: the cast session, the registered
 * activities, notifications, three services, the three activity fields, and finally the process.
 */
package com.me.app.mediacast.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.me.app.mediacast.MyApp;
import com.me.app.mediacast.android.services.MediacastParentServices;
import com.me.app.mediacast.helpers.CustomNotifications;
import com.me.app.mediacast.model.DeviceDisplay;
import com.me.app.mediacast.service.MediaCastServer;

import java.io.IOException;
import java.util.ArrayList;

import org.jupnp.android.AndroidUpnpServiceImpl;

public class ActivityManager {

	private static ActivityManager instance = null;
	private ArrayList<Activity> activities=new ArrayList<Activity>();
	/**
	 * Built with SERVER_PORT's value at the moment the instance is made, so changing SERVER_PORT
	 * afterwards does not move a running server. AndroidUtil still reads SERVER_PORT when it
	 * builds addresses.
	 */
	private MediaCastServer fileServer = new MediaCastServer(ActivityManager.SERVER_PORT);
	private Context currentActivity;
	private int currentState;
	public static int SERVER_PORT = 8081;
	private static DeviceDisplay currentDevice;
	private MyApp appContext;
	public static final int MAIN_VIEW = 0;
    public static final int FOLDER_VIEW = 1;
    private static final int PLAYER_VIEW = 2;

    public Activity mainViewActivity;
    public Activity folderViewActivity;
    public Activity bigPlayerViewActivity;


	public static DeviceDisplay getCurrentDevice() {
		return currentDevice;
	}

	public static void setCurrentDevice(DeviceDisplay currentDevice) {
		ActivityManager.currentDevice = currentDevice;
	}

	public static ActivityManager getInstance() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * A failed start is only printed, and the instance is still created, so getFileServer returns
	 * a server that is not listening.
	 */
	private ActivityManager() {
		try {
			fileServer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setState(int state) {
		currentState = state;
		
	}

	public int getCurrentState() {
		return currentState;
	}

	public void finishAll() {
		try {
			// If removeNotifications throws, disconnect is skipped, but the rest of the shutdown
			// carries on.
			VideoCastManager.getInstance().removeNotifications();
			VideoCastManager.getInstance().disconnect();
		} catch (CastException e) {
			e.printStackTrace();
		}
		for (Activity act : activities) {
			act.finish();
		}
		// Throws here, before any service is stopped, if ContentHelper's current activity is null.
		Context ctx = ContentHelper.getCurrentActivity().getApplicationContext();

        if(CustomNotifications.getInstance() != null && CustomNotifications.getInstance().getmNotifiManager() != null) {
            CustomNotifications.getInstance().getmNotifiManager().cancelAll();
        }
        ctx.stopService(new Intent(ctx, AndroidUpnpServiceImpl.class));
        ctx.stopService(new Intent(ctx, CustomNotifications.class));
        ctx.stopService(new Intent(ctx, MediacastParentServices.class));

        if ( folderViewActivity != null ) {
            folderViewActivity.finish();
        }
        if ( mainViewActivity != null ) {
            mainViewActivity.finish();
        }
        if ( bigPlayerViewActivity != null ) {
            bigPlayerViewActivity.finish();
        }

        // Ends the process, so no caller code after finishAll runs.
        System.exit(0);
	}

	public Context getCurrentActivity() {
		// Needs setAppliationContenxt to have been called first, otherwise this throws.
		return appContext.getCurrentActivity();
	}

	public MediaCastServer getFileServer() {
		return fileServer;
	}

	public void setFileServer(MediaCastServer fileServer) {
		this.fileServer = fileServer;
	}

	public void setAppliationContenxt(MyApp mMyApp) {
		this.appContext = mMyApp;

	}
	public void addActivity(Activity act) {
		try {
			// Duplicates are kept, and removeActivity drops only one copy per call.
			activities.add(act);
		} catch (Exception e) {
		}
	}

	public void removeActivity(Activity phoneContentActivity) {
		activities.remove(phoneContentActivity);
		
	}

}
