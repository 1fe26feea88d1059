/*
 * Lists the shared PlayListBase play list and plays whichever entry the user taps. It redraws the
 * rows whenever the play list reports that the played item changed. The change listener is
 * registered with the singleton in onCreate and removed in onDestroy, so the singleton stops
 * calling into this screen's adapter once it is gone. An empty queue shows a "no items" label
 * instead of the list. The route button and mini controller are wired to VideoCastManager, and the
 * menu's TV queue entry is hidden here.
 */
package com.me.app.mediacast;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.listener.ITVQueueChanged;
import com.me.app.mediacast.model.PlayListItem;
import com.me.app.mediacast.util.ContentHelper;
import com.me.app.mediacast.util.TvQueueListAdapter;

public class TvQueueActivity extends ActionBarActivity {
	private MyApp mMyApp;
	private MediaRouteSelector mMediaRouteSelector;
	private VideoCastManager mCastManager;
	private MiniController mMini;
	/**
	 * Kept in a field so that onDestroy can remove the same instance it registered.
	 */
	private ITVQueueChanged mTvQueueItemListner;
	
	@Override
	protected void onResume() {
		super.onResume();
		mMyApp.setCurrentActivity(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tv_queue);
		super.setTitle("TV Queue");
		mMyApp = (MyApp) getApplicationContext();
		// The adapter is filled once here; later queue changes only trigger notifyDataSetChanged,
		// not a refill.
		final TvQueueListAdapter adapter = new TvQueueListAdapter(this, R.layout.tv_list_row);
		adapter.addAll(PlayListBase.getInstance().getPlayList());
		ListView lv = (ListView) findViewById(R.id.tvQueueList);
		lv.setAdapter(adapter);
		
		try {
			mCastManager = VideoCastManager.getInstance();
		} catch (CastException e) {
			e.printStackTrace();
		}
		
		// Checked only at creation, so a queue that empties later still shows the list view.
		if (PlayListBase.getInstance().getPlayList().size() == 0) {
			lv.setVisibility(View.GONE);
			findViewById(R.id.tvQueueNoItems).setVisibility(View.VISIBLE);
		}
		
		// Registers as the current activity already in onCreate, not only in onResume.
		mMyApp.setCurrentActivity(this);
		mMediaRouteSelector = mCastManager.getMediaRouteSelector();
		mMini = (MiniController) findViewById(R.id.miniController);
		mCastManager.addMiniController(mMini);
		
		// Playing goes through PlayListBase; the adapter is then refreshed so the rows redraw
		// against the new playing item.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				playThat((PlayListItem)adapter.getItemAtPosition(position));
				((TvQueueListAdapter)adapter.getAdapter()).notifyDataSetChanged();
			}
		});
		
		mTvQueueItemListner = new ITVQueueChanged() {			
			@Override
			public void onItemPlayedChanged() {
				adapter.notifyDataSetChanged();
			}
		};
		
		PlayListBase.getInstance().addListener(mTvQueueItemListner);
		
		setupActionBar();
	}
	
	protected void playThat(PlayListItem itemAtPosition) {
		PlayListBase.getInstance().playThat(itemAtPosition);
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		final MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
		final MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat
				.getActionProvider(mediaRouteMenuItem);
		mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
		// The TV queue entry is hidden because this screen already is the queue.
		menu.findItem(R.id.tv_queue).setVisible(false);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.tv_queue:
			ContentHelper.launchTvQueue();
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.about_menu:
			ContentHelper.showAboutDialog(this);
			break;
		case R.id.rate_app:
			ContentHelper.launchPlayStore();
			break;
		}
		// True is returned for every item, handled or not.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener and the mini controller added in onCreate.
		PlayListBase.getInstance().removeListener(mTvQueueItemListner);
		mCastManager.removeMiniController(mMini);
	};
}
