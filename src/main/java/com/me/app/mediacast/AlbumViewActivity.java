/*
 * Shows one album's cover, song count and track list, taken from intent extras and from the phone
 * media service, and hands a tapped track to the shared playlist. Cast support comes from the
 * VideoCastManager singleton: its route selector feeds the cast button in the menu, and the mini
 * controller is registered with it in onCreate. While a cast device is connected, the hardware
 * volume keys change the cast volume rather than the phone's.
 */
package com.me.app.mediacast;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.model.Audio;
import com.me.app.mediacast.service.PhoneMediaService;
import com.me.app.mediacast.util.ActivityManager;
import com.me.app.mediacast.util.AudioListAdapter;
import com.me.app.mediacast.util.ContentHelper;

/**
 * album view
 */
public class AlbumViewActivity extends ActionBarActivity {

    private VideoCastManager mCastManager;
    private MediaRouteSelector mMediaRouteSelector;
    private MediaRouter.Callback mMediaRouterCallback;
    private MediaRouter mMediaRouter = null;
    private MyApp mMyApp;
    private MiniController mMini;

    private AudioListAdapter adapter;
    String TAG = this.getClass().getCanonicalName();

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Registers this activity as the application's current one on every resume, so returning from
     * another screen restores it.
     */
    @Override
    protected void onResume() {
        if (mMyApp != null) {
            mMyApp.setCurrentActivity(this);
        }
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mMyApp = (MyApp) getApplicationContext();


        setContentView(R.layout.album_item_list);
        // All four extras are read as serialized strings, so the intent must carry an extras
        // bundle. albumSongs is printed as it is, so a missing value shows as "null Songs ".
        Bundle extras = getIntent().getExtras();
        String albumId = (String) extras.getSerializable("albumId");
        String albumName = (String) extras.getSerializable("albumName");
        String albumArt = (String) extras.getSerializable("albumArt");
        String albumSongs = (String) extras.getSerializable("albumSongs");

        super.setTitle(albumName);

        ImageView iv = (ImageView) findViewById(R.id.album_item_art);
        // Without an art URI, the placeholder drawable is shown instead.
        if (albumArt != null) {
            iv.setImageURI(Uri.parse(albumArt));
        } else {
            iv.setImageResource(R.drawable.video_placeholder_200x200);
        }
        mMini = (MiniController) findViewById(R.id.miniController);

        TextView tv = (TextView) findViewById(R.id.album_itm_songs);
        tv.setText(albumSongs + " Songs ");
        TextView tv1 = (TextView) findViewById(R.id.album_itm_Album);
        tv1.setText(albumName);


        final ListView list = (ListView) findViewById(R.id.album_items);

        adapter = new AudioListAdapter(this, R.layout.folder_row);

        // The album's songs are fetched by album id and put into the adapter before it is attached
        // to the list.
        adapter.addAll(PhoneMediaService.getInstance(this).getSongs(albumId));
        list.setAdapter(adapter);

        adapter.showPlayList(true);
        addListeners(list);


        // If the cast manager cannot be obtained, the error is only printed, and mCastManager and
        // mMediaRouteSelector stay null.
        try {
            mCastManager = VideoCastManager.getInstance();
            mMediaRouteSelector = VideoCastManager.getInstance().getMediaRouteSelector();
        } catch (CastException e1) {
            e1.printStackTrace();
        }


        try {
            VideoCastManager.getInstance().addMiniController(mMini);
        } catch (CastException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        if (mCastManager != null) {
            mCastManager.removeMiniController(mMini);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
        MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat
                .getActionProvider(mediaRouteMenuItem);
        // Hands the selector from onCreate to the cast button, so the route chooser lists only the
        // devices that match it.
        mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch ends in return true, so the menu event is consumed here even for ids that
        // are not listed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.exit_menu:
                stop();
                break;
            case R.id.about_menu:
                ContentHelper.showAboutDialog(this);
                break;
            case R.id.tv_queue:
                ContentHelper.launchTvQueue();
                break;

        }
        return true;
    }

    /**
     * Exit finishes every activity that ActivityManager tracks, not only this one.
     */
    private void stop() {
        ActivityManager.getInstance().finishAll();
    }

    private void addListeners(final ListView list) {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Rows hold Audio objects, and the tapped one is passed straight to the shared
                // PlayListBase.
                Audio item = (Audio) list.getItemAtPosition(position);
                PlayListBase.getInstance().addItemPlay(item, true);
            }


        });

    }



    protected FragmentActivity getActivity() {
        return this;
    }


    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        // Back trace: if ContentHelper.goUp() returns true, the key is consumed. Otherwise it
        // falls through into default, where it always reaches super.onKeyDown, because it is not a
        // volume key. With a device connected, volume up instead raises the cast volume by 0.05
        // and consumes the key.
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                if (ContentHelper.goUp()) {
                    break;
                }
            default:
                if (!mCastManager.isConnected()) {
                    return super.onKeyDown(keycode, e);
                }
                if (keycode == KeyEvent.KEYCODE_VOLUME_UP)
                    changeVolume(FullscreenActivity.VOLUME_INCREMENT);
                else if (keycode == KeyEvent.KEYCODE_VOLUME_DOWN)
                    changeVolume(-FullscreenActivity.VOLUME_INCREMENT);
                else
                    return super.onKeyDown(keycode, e);
        }
        return true;
    }

    /**
     * Steps the cast volume by the given amount, 0.05 per key press here. Any exception from the
     * cast manager is caught and dropped.
     */
    private void changeVolume(double v) {
        if (mCastManager != null) {
            try {
                mCastManager.incrementVolume(v);
            } catch (Exception e) {
            }
        }
    }


}
