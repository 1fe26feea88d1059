/*
 * Browses the device file system as a list, starting at the root, and keeps the folder being shown
 * in the shared FileFolderViewModel singleton. Tapping a folder lists its contents, tapping the
 * dummy entry moves to the parent, and Back either climbs one folder or defers to the superclass.
 * The no-argument setData builds the adapter and loads the root. setData(List) refills the adapter
 * for whatever folder the view model holds at that moment.
 */
package com.me.app.mediacast;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.me.app.mediacast.model.DummyFile;
import com.me.app.mediacast.model.FileFolderViewModel;
import com.me.app.mediacast.util.ActivityManager;
import com.me.app.mediacast.util.AndroidUtil;
import com.me.app.mediacast.util.ContentHelper;
import com.me.app.mediacast.util.FileFolderListAdapter;

import java.io.File;
import java.util.List;

/**
 * fileExplorer view
 */
public class FileExplorerActivity extends ActionBarActivity {
    private ListView lv;
    private ArrayAdapter<File> listAdapter = null;
    private VideoCastManager mCastManager;
    private MediaRouteSelector mMediaRouteSelector;
    private MiniController mMini;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_file_explorer);


        mMini = (MiniController) findViewById(R.id.miniController);


        // setData must run before addListener, because setData is the step that finds the ListView
        // and assigns lv.
        setData();
        addListener();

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

    @Override
    protected void onDestroy() {
        mCastManager.removeMiniController(mMini);
        super.onDestroy();
    }


    private void addListener() {

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // The tapped entry is listed first, so every branch can check the result; a
                    // null listing calls onBack instead of changing folders.
                    List<File> files = ContentHelper.getFilesAndFolders((File) parent.getItemAtPosition(position));

                    // The adapter holds both kinds of row as File objects, so getClass()
                    // comparisons tell them apart. A DummyFile row moves to the parent, and only a
                    // plain File row becomes the new current folder.
                    if ((parent.getItemAtPosition(position) instanceof DummyFile) && files != null && parent.getItemAtPosition(position).getClass() == DummyFile.class) {
                        // the dummy entry leads up to the parent folder
                        FileFolderViewModel.getInstance().setCurrentFolder(FileFolderViewModel.getInstance().getParent());

                        // The current folder is set before setData(files), because that method
                        // reads it for the title.
                        setData(files);
                    } else if (files != null && parent.getItemAtPosition(position) instanceof File && parent.getItemAtPosition(position).getClass() == File.class) {

                        FileFolderViewModel.getInstance().setCurrentFolder((File) parent.getItemAtPosition(position));

                        setData(files);

                    } else if (files == null) {

                        onBack();
                    }
                } catch (NullPointerException e) {
                    // Any NullPointerException during navigation is reported as a folder that
                    // cannot be opened; other exceptions are ignored.
                    Toast.makeText(getActivity(), "Cannot open the folder.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    //Do nothing.
                }
            }
        });
    }

    private void onBack() {
        onBackPressed();
    }


    private Activity getActivity() {
        return this;
    }


    /**
     * The adapter and ListView are set up on the first call only. The method always resets the
     * current folder to the root and sets the title before checking the listing, so a null root
     * listing still leaves the title set before onBackPressed runs. It appends without clearing,
     * which suits the single load from onCreate.
     */
    private void setData() {
        if (listAdapter == null) {
            lv = (ListView) findViewById(R.id.folderList);
            listAdapter = new FileFolderListAdapter(this, R.layout.folder_row);

            lv.setAdapter(listAdapter);
        }

        List<File> files = ContentHelper.getRootFilesAndFolders();

        FileFolderViewModel.getInstance().setCurrentFolder(ContentHelper.getRoot());//set to root folder
        super.setTitle(AndroidUtil.getCurrentFolder(FileFolderViewModel.getInstance().getCurrentFolder()));

        if (files == null) {
            onBackPressed();
            return;
        }
        listAdapter.addAll(files);
        lv.scrollTo(0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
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
                // Up resets the ActivityManager state to MAIN_VIEW and consumes the event; the other items
                // fall through to the superclass result.
                ActivityManager.getInstance().setState(ActivityManager.MAIN_VIEW);
                onBackPressed();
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


    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {

            // When goUpFileExplorer() returns true, the superclass handles Back. Otherwise the
            // current folder becomes its parent (for example, /a/b becomes /a), that folder is
            // listed, and the key is consumed. A listing failure is only printed, and the view
            // model stays moved up.
            case KeyEvent.KEYCODE_BACK:
                if (ContentHelper.goUpFileExplorer()) {
                    return super.onKeyDown(keycode, e);
                } else {
                    // back moves to the parent folder
                    FileFolderViewModel.getInstance().setCurrentFolder(FileFolderViewModel.getInstance().getCurrentFolder().getParentFile());
                    try {
                        List<File> files = ContentHelper.getFilesAndFolders(FileFolderViewModel.getInstance().getCurrentFolder());
                        setData(files);
                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                }
                break;
            default:
                // Other keys go to the superclass unless a cast device is connected. In that case
                // volume up or down changes the cast volume by 0.05 per press.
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
     * Takes its title from the view model, so callers set the current folder first. It then
     * replaces the adapter contents and scrolls back to the top.
     */
    private void setData(List<File> filesAndFolders) {
        super.setTitle(AndroidUtil.getCurrentFolder(FileFolderViewModel.getInstance().getCurrentFolder()));
        listAdapter.clear();
        listAdapter.addAll(filesAndFolders);
        lv.scrollTo(0, 0);
    }

    private void changeVolume(double v) {
        if (mCastManager != null) {
            try {
                mCastManager.incrementVolume(v);
            } catch (Exception e) {
            }
        }
    }

}
