/*
 * Browses a media server's folders. It asks ContentHelper to load the current device's root
 * container, and the results arrive later through refreshData or appendData, which rebuild the
 * list from the shared FolderViewModel. Tapping a container with children loads that container,
 * tapping an item adds it to the shared playlist, and an icon-only entry goes up a level. The
 * activity stores itself in ContentHelper, in ActivityManager and in the application's
 * current-activity slot, where other code can reach it.
 */
package com.me.app.mediacast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.util.Log;
import android.view.KeyEvent;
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
import com.me.app.mediacast.model.ContainerText;
import com.me.app.mediacast.model.FolderViewModel;
import com.me.app.mediacast.util.ActivityManager;
import com.me.app.mediacast.util.ContentHelper;
import com.me.app.mediacast.util.FolderListAdapter;

/**
 * folder view
 */
public class FolderViewActivity extends ActionBarActivity {

    private ArrayAdapter<ContainerText> listAdapter = null;
    private VideoCastManager mCastManager;
    private MediaRouteSelector mMediaRouteSelector;
    private MiniController mMini;
    private MyApp mMyApp;
    ListView folderList = null;

    @Override
    protected void onResume() {
        super.onResume();
        // The title is the current device's friendly name and is set again on each resume, so it
        // follows ContentHelper's current device.
        super.setTitle("" + ContentHelper.getCurrentDevise().getDevice().getDetails().getFriendlyName());
        mMyApp.setCurrentActivity(this);
    }

    @Override
    protected void onPause() {
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        if (mCastManager != null) {
            mCastManager.removeMiniController(mMini);
        }
        super.onDestroy();
    }

    /**
     * Clears the application's current activity only if it still points here, so an activity that
     * registered since then keeps its place.
     */
    private void clearReferences() {
        Activity currActivity = mMyApp.getCurrentActivity();
        if (currActivity != null && currActivity.equals(this))
            mMyApp.setCurrentActivity(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContentHelper.setCurrentContext(this);
        ActivityManager.getInstance().folderViewActivity = this;

        setContentView(R.layout.activity_folder_view);
        mMyApp = (MyApp) getApplicationContext();
        setupActionBar();
        mMini = (MiniController) findViewById(R.id.miniController);

        // Requests the root container, id "0". The list stays empty until the loaded entries are
        // pushed in through refreshData or appendData.
        ContentHelper.getDeviceContent(ContentHelper.getCurrentDevise(), ContentHelper.getUpnpService(), getActivity(), "0", false);


        try {
            mCastManager = VideoCastManager.getInstance();
        } catch (CastException e1) {
            e1.printStackTrace();
        }
        try {
            VideoCastManager.getInstance().addMiniController(mMini);
        } catch (CastException e) {
            e.printStackTrace();
        }
        mMediaRouteSelector = mCastManager.getMediaRouteSelector();

    }


    /**
     * The adapter and the click listener are created on the first call only, so the listener is
     * attached once. Each call appends the view model's entries, which is why both callers clear
     * the adapter first.
     */
    private void setData() {
        if (listAdapter == null) {
            folderList = (ListView) findViewById(R.id.folderList);
            listAdapter = new FolderListAdapter(this, R.layout.folder_row);
            folderList.setAdapter(listAdapter);
            addListener();
        }

        listAdapter.addAll(FolderViewModel.getInstance().getFileFolderView().getFileFolders());

    }


    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed when ContentHelper.goUp() returns true; otherwise the
                // superclass handles it. While connected, volume keys change the cast volume by
                // 0.05 per press.
                if (ContentHelper.goUp()) {
                    return true;
                }
                return super.onKeyDown(keycode, e);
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

    private void changeVolume(double v) {
        if (mCastManager != null) {
            try {
                mCastManager.incrementVolume(v);
            } catch (Exception e) {
            }
        }
    }


    private void addListener() {

        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                Log.d(this.getClass().toString(), "Clicked");
                ContainerText contText = (ContainerText) parent.getItemAtPosition(pos);
                // A row whose container has a list of child containers is browsed by loading its
                // id. Otherwise, a row with a folder item is queued for playback, and a row with
                // neither but with an icon type acts as the up entry. Any other row does nothing.
                if (contText.getContainer() != null && contText.getContainer().getContainers() != null) {
                    ContentHelper.getDeviceContent(ContentHelper.getCurrentDevise(), ContentHelper.getUpnpService(), getActivity(), contText.getContainer().getId(), false);
                } else {

                    if (contText.getFolderitem() != null) {
                        PlayListBase.getInstance().addItemPlay(contText, true);
                    } else if (contText.getIconType() != null) {
                        ContentHelper.goUp();
                    }
                }
            }

        });

    }


    public Activity getActivity() {
        return this;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setupActionBar() {
        // getActionBar() is used only from Honeycomb on, so older versions skip the Up arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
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
                // Up resets the ActivityManager state to MAIN_VIEW, goes back, then clears ContentHelper's
                // folder data and consumes the event. Other items return the superclass result.
                ActivityManager.getInstance().setState(ActivityManager.MAIN_VIEW);
                onBackPressed();
                ContentHelper.clearFolders();
                return true;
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
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on the calling thread, so it must be called from the UI thread. Unlike appendData, it
     * also scrolls to the top.
     */
    public void refreshData() {
        removeData();
        setData();
        folderList.setSelection(0);
    }

    public void appendData() {
        // Posts the same clear-and-reload to the UI thread, so it may be called from any thread.
        // It rebuilds the whole list rather than adding only new entries, and it keeps the scroll
        // position.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeData();
                setData();
            }
        });
    }

    private void removeData() {
        if (listAdapter != null) {
            listAdapter.clear();
        }
    }
}
