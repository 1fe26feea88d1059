/*
 * Runs as a service that shows one ongoing custom notification for the media being cast and turns
 * taps on its buttons into cast commands. onCreate obtains the VideoCastManager, registers this
 * service with it and adds a consumer whose status callbacks reach onPlayerStatusUpdated. The
 * playing, paused and buffering states rebuild and re-post the notification through
 * startNofication, while the unknown and idle states remove it. The button intents come back
 * through onStartCommand, which toggles playback or stops the receiver application.
 */
package com.me.app.mediacast.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.images.WebImage;
import com.google.sample.castcompanionlibrary.cast.INotificationService;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.me.app.mediacast.FullscreenActivity;
import com.me.app.mediacast.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class CustomNotifications extends Service implements INotificationService{
    /**
     * Action strings for the button intents built in startNofication and matched in
     * onStartCommand.
     */
    private static final String pause  = "com.me.app.mediacast.PAUSE";
    private static final String play = "com.me.app.mediacast.PLAY";
    private static final String stop = "com.me.app.mediacast.STOP";
    /**
     * Static holder that is read and written only through getInstance and setInstance, and is null
     * until setInstance is called.
     */
    private static CustomNotifications instance;
    /**
     * Request code of the stop button's PendingIntent. The play button also uses 1, but the two
     * stay separate because their intents have different actions.
     */
    private static final int REQUEST_CODE_STOP = 1;
    private Context ctx;
    private RemoteViews mRemoteViews;
    /** The last artwork fetched, set again on each redraw's new views. */
    private Bitmap mIcon;
    /**
     * Every post uses this id, so each redraw replaces the earlier notification instead of adding
     * another.
     */
    private static final int NOTIFICATION_ID = 0;
    private Notification mNotification ;
    private NotificationManager mNotifiManager;
    private MediaInfo mediaInfo;
    private boolean isPlaying;
    private VideoCastManager mCastManager;
    private VideoCastConsumerImpl mConsumer;
    private int mStatus;
    private static final String TAG = "com.me.app.mediacast.helpers.CustomNotification";

    public CustomNotifications () {

    }

    public static  CustomNotifications getInstance(){
        return instance;
    }

    public static void setInstance(CustomNotifications inst){
        instance = inst;
    }

    public NotificationManager getmNotifiManager() {
        return mNotifiManager;
    }

    public void setmNotifiManager(NotificationManager mNotifiManager) {
        this.mNotifiManager = mNotifiManager;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            String action = intent.getAction();
            if (action != null){
                if(action.equals(play)){
                    onPlayPauseClicked();
                }else if (action.equals(stop)){
                    onStopClicked();
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Stops the receiver application, then clears this app's notifications. If stopApplication
     * throws, the exception is only printed and cancelAll is skipped, so the notification stays.
     */
    private void onStopClicked() {
        try {
            mCastManager.stopApplication();
            mNotifiManager.cancelAll();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if(mNotifiManager != null)
            mNotifiManager.cancelAll();
        if(mCastManager != null)
            mCastManager.removeVideoCastConsumer(mConsumer);
    }

    /**
     * Asks the cast manager to toggle playback, passing a null argument. Any failure is printed
     * and nothing else changes.
     */
    private void onPlayPauseClicked() {
        try {
            mCastManager.onPlayPauseClicked(null);
        } catch (CastException e) {
            e.printStackTrace();
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the notification. Each call builds new views, so they hold only this
     * redraw's settings; artwork already fetched carries into later redraws.
     */
    public void startNofication (final MediaInfo info, boolean isplaying) {

        ctx = getApplicationContext();

        Intent resultIntent = new Intent(this, FullscreenActivity.class);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pintent = PendingIntent.getActivity(ctx, 0, resultIntent, 0);


        this.mRemoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
        if (mIcon != null) {
            mRemoteViews.setImageViewBitmap(R.id.iconView, mIcon);
        }

        // Fetches the first artwork image off the main thread, since opening the URL stream is
        // network I/O. An empty image list, missing metadata or a failed download is caught and
        // printed, and the earlier icon is kept.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = null;
                try {
                    Uri imgUri = info.getMetadata().getImages().get(0).getUrl();
                    if(imgUri != null) {
                        try {
                            URL url = new URL(imgUri.toString());
                            // decodeStream returns null when the bytes are not a decodable image,
                            // and the null check below filters that out.
                            bmp = BitmapFactory.decodeStream(url.openStream());
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (bmp != null) {
                        mIcon = bmp;
                        mRemoteViews.setImageViewBitmap(R.id.iconView, bmp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Reads the field, not the isplaying parameter; startService and onPlayerStatusUpdated
        // assign the field before calling. Playing shows the pause icon, and anything else shows
        // the play icon.
        if (isPlaying) {
            mRemoteViews.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_pause_sm_dark);
        } else {
            mRemoteViews.setImageViewResource(R.id.playPauseView, R.drawable.ic_av_play_sm_dark);
        }
        // This line sits outside the thread's catch, so a MediaInfo without metadata makes the
        // whole call throw here.
        String title = info.getMetadata().getString(MediaMetadata.KEY_TITLE);
        mRemoteViews.setTextViewText(R.id.titleView, title);

        // setPackage limits delivery to this app. FLAG_UPDATE_CURRENT reuses a matching
        // PendingIntent and refreshes its extras.
        Intent intent = new Intent(play);
        intent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.playPauseView, pendingIntent);

        Intent destroy = new Intent(stop);
        destroy.setPackage(getPackageName());
        PendingIntent pendingIntent2 = PendingIntent.getService(getApplicationContext(), REQUEST_CODE_STOP, destroy, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.removeView, pendingIntent2);

        // Ongoing, so the user cannot swipe it away. It is removed only by cancelAll in the stop,
        // destroy, removeNotifications, unknown and idle paths.
        mNotification = new NotificationCompat
                .Builder(getApplicationContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setContent(mRemoteViews).setContentIntent(pintent).build();

        mNotifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifiManager.notify(NOTIFICATION_ID, mNotification);
    }

    private void setListeners(RemoteViews view) {
        Intent radio = new Intent(play);
        radio.setPackage(getPackageName());
        PendingIntent pRadio = PendingIntent.getActivity(this, 0, radio, 0);
        view.setOnClickPendingIntent(R.id.notification_button, pRadio);
    }


    @Override
    public boolean stopService() {
        return false;

    }

    @Override
    public boolean startService(String mediaUrl) {
        return false;
    }

    @Override
    public void startService(MediaInfo mediaInfo, boolean isPlaying) {
        this.mediaInfo = mediaInfo;
        this.isPlaying = isPlaying;
        this.startNofication(this.mediaInfo,this.isPlaying);

    }



    @Override
    public void removeNotifications() {
        if(mNotifiManager != null)
            mNotifiManager.cancelAll();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotifiManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            mCastManager = VideoCastManager.getInstance();
        } catch (CastException e) {
            e.printStackTrace();
            mCastManager = null;
        }
        if (mCastManager == null) {
            try {
                mCastManager = VideoCastManager.getInstance(this.getApplicationContext());
            } catch (CastException e) {
                e.printStackTrace();
                return;
            }
        }
        if(mCastManager != null){
            mCastManager.setNottificationService(this);

            // Only the status callback does any work: it reads the current playback state from the
            // manager and passes it on.
            mConsumer = new VideoCastConsumerImpl() {
                @Override
                public void onApplicationDisconnected(int errorCode) {
                }
                @Override
                public void onRemoteMediaPlayerStatusUpdated() {
                    int mediaStatus = mCastManager.getPlaybackStatus();
                    onPlayerStatusUpdated(mediaStatus);
                }

            };
            mCastManager.addVideoCastConsumer(mConsumer);
        }


    }


    /**
     * Unknown and idle states remove the notification; playing, paused and buffering redraw it
     * from the media the receiver reports; other values are only logged. isPlaying is set before
     * each redraw, so buffering shows the play icon.
     */
    protected void onPlayerStatusUpdated(int mediaStatus) {
        mStatus = mediaStatus;
        boolean mVisible = true;
        try {
            switch (mediaStatus) {
                case MediaStatus.PLAYER_STATE_UNKNOWN:
                    Log.d(TAG,"Unknown");
                    isPlaying = false;
                    mNotifiManager.cancelAll();
                    break;
                case MediaStatus.PLAYER_STATE_IDLE:
                    Log.d(TAG,"Idle");
                    isPlaying = false;
                    mNotifiManager.cancelAll();
                    break;
                case MediaStatus.PLAYER_STATE_PLAYING:
                    Log.d(TAG,"Playing");
                    isPlaying = true;
                    // getRemoteMediaInformation can throw the disconnection exceptions caught
                    // below, and in that case no redraw happens.
                    this.setupNotification(mCastManager.getRemoteMediaInformation(), mVisible);

                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    Log.d(TAG,"paused");
                    isPlaying = false;
                    this.setupNotification(mCastManager.getRemoteMediaInformation(), mVisible);

                    break;
                case MediaStatus.PLAYER_STATE_BUFFERING:
                    isPlaying = false;
                    Log.d(TAG,"buffering");
                    this.setupNotification(mCastManager.getRemoteMediaInformation(), mVisible);
                    break;
                default:
                    Log.d(TAG,"Default");

                    break;
            }
        } catch (TransientNetworkDisconnectionException e) {
            e.printStackTrace();
        } catch (NoConnectionException e) {
            e.printStackTrace();
        }
    }

    private void setupNotification(MediaInfo info, boolean mVisible) {
        startNofication(info,isPlaying);
    }

}
