/*
 * The phone's own media: its songs, albums and videos from the phone media service in one list,
 * switched by three buttons under the local media header. A tapped song or video is queued and
 * played through the shared playlist; a tapped album opens in AlbumViewActivity.
 */
package com.me.app.mediacast;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.model.Album;
import com.me.app.mediacast.model.Audio;
import com.me.app.mediacast.service.PhoneMediaService;
import com.me.app.mediacast.util.ActivityManager;
import com.me.app.mediacast.util.AudioListAdapter;
import com.me.app.mediacast.util.ContentHelper;

import java.util.List;

/**
 * The screen registers itself in three places while alive: as MyApp's current activity on every
 * resume, with ContentHelper and ActivityManager in onCreate, and with the cast manager's mini
 * controllers. onDestroy undoes the ActivityManager and mini controller entries.
 */
public class PhoneContentActivity extends ActionBarActivity {

    /**
     * Filled in onCreate from VideoCastManager and only read when the options menu is built, which
     * Android does after onCreate.
     */
    private MediaRouteSelector mMediaRouteSelector;
    private MiniController mMini;
    private MyApp mMyApp;
    /**
     * A single list serves songs, albums and videos. Each button swaps in a new adapter, and one
     * item listener tells the kinds apart by item type.
     */
    private ListView list;

    @Override
    protected void onResume() {
        super.onResume();
        // Set on each resume, not just on create, so MyApp points back at this screen after
        // another activity held the foreground.
        mMyApp.setCurrentActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast holds because the manifest names MyApp as the application class. mMyApp must be
        // set here, before onResume reads it.
        mMyApp = (MyApp) getApplicationContext();
        ContentHelper.setCurrentContext(this);
        // Paired with removeActivity in onDestroy, so the exit menu's finishAll reaches this
        // screen while it exists.
        ActivityManager.getInstance().addActivity(this);

        setContentView(R.layout.activity_phone_content);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        mMini = (MiniController) findViewById(R.id.miniController);
        list = (ListView) findViewById(R.id.phone_list);

        findViewById(R.id.phone_songs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap runs a new MediaStore query, so the list reflects the phone's media at
                // tap time.
                showAudio(PhoneMediaService.getInstance(getApplicationContext()).getSongs());
            }
        });
        findViewById(R.id.phone_albums).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Albums use a plain ArrayAdapter, which shows Album.toString, the album name, in
                // folder_row_text.
                list.setAdapter(new ArrayAdapter<Album>(PhoneContentActivity.this, R.layout.folder_row,
                        R.id.folder_row_text, PhoneMediaService.getInstance(getApplicationContext()).getAlbums()));
            }
        });
        findViewById(R.id.phone_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos go through the same audio adapter. getVideos returns a list of Video,
                // which is accepted by showAudio only because Video is an Audio.
                showAudio(PhoneMediaService.getInstance(getApplicationContext()).getVideos());
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Object item = parent.getItemAtPosition(pos);
                // Album rows open the album through ContentHelper. Every other row is a song or a
                // video, both Audio, so the cast below holds.
                if (item instanceof Album) {
                    ContentHelper.albumSelected((Album) item);
                } else {
                    PlayListBase.getInstance().addItemPlay((Audio) item, true);
                }
            }
        });
        // Songs are the list shown when the screen opens.
        showAudio(PhoneMediaService.getInstance(getApplicationContext()).getSongs());

        // A CastException is printed and not rethrown, so the list above is already shown whatever
        // happens here.
        try {
            mMediaRouteSelector = VideoCastManager.getInstance().getMediaRouteSelector();
            VideoCastManager.getInstance().addMiniController(mMini);
        } catch (CastException e) {
            e.printStackTrace();
        }
    }

    private void showAudio(List<? extends Audio> items) {
        AudioListAdapter adapter = new AudioListAdapter(this, R.layout.folder_row);
        adapter.addAll(items);
        list.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        try {
            VideoCastManager.getInstance().removeMiniController(mMini);
        } catch (CastException e) {
            e.printStackTrace();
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
        mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.exit_menu:
                ActivityManager.getInstance().finishAll();
                break;
            case R.id.about_menu:
                ContentHelper.showAboutDialog(this);
                break;
            case R.id.tv_queue:
                ContentHelper.launchTvQueue();
                break;
            case R.id.rate_app:
                ContentHelper.launchPlayStore();
                break;
        }
        return true;
    }
}
