/*
 * Lists the UPnP media servers found on the network and opens the root folder of the one tapped.
 * The registry listener kept by FullScreenModel fills this screen's list; the UPnP service is
 * bound once, through the application context, and lists the registry itself when it connects.
 */
package com.me.app.mediacast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.Menu;
import android.view.MenuItem;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.me.app.mediacast.listener.BrowseRegistryListener;
import com.me.app.mediacast.model.FullScreenModel;
import com.me.app.mediacast.util.ActivityManager;
import com.me.app.mediacast.util.ContentHelper;
import com.me.app.mediacast.util.MainListAdapter;
import com.me.app.mediacast.util.VideoBrowserListFragment;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.android.AndroidUpnpServiceImpl;
import org.jupnp.model.meta.Device;

/**
 * The list shown here is owned by the fragment upnpDevices and filled by the shared registry
 * listener, which this screen points at its own adapter each time it is created.
 */
public class UpnpViewActivity extends ActionBarActivity {
	private MyApp mMyApp;
	private MediaRouteSelector mMediaRouteSelector;
	private VideoCastManager mCastManager;
	/**
	 * Registered with the cast manager in onCreate and removed in onDestroy.
	 */
	private MiniController mMini;

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps MyApp's current activity on this screen after each return to it.
		mMyApp.setCurrentActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upnp_view);
		mMyApp = (MyApp) getApplicationContext();
		// The adapter is given to the fragment before the listener is pointed at it, so devices
		// reported from then on have a list to go into.
		MainListAdapter listAdapter = new MainListAdapter(this, R.layout.main_local_single);
		((VideoBrowserListFragment) getSupportFragmentManager().findFragmentById(R.id.upnpDevices))
				.setAdapter(listAdapter);

		// The listener reports to this list before the service can report anything.
		FullScreenModel model = FullScreenModel.getInstance();
		BrowseRegistryListener listener = (BrowseRegistryListener) model.getRegistryListener();
		listener.setActivityAdapter(this, listAdapter);
		AndroidUpnpService upnpService = model.getUpnpService();
		if (upnpService == null) {
			// The bind goes through the application context, the same one MediacastParentServices
			// unbinds with, and uses the model's connection object. Because of this, the binding
			// outlives this screen, and the unbind there matches this bind.
			getApplicationContext().bindService(new Intent(this, AndroidUpnpServiceImpl.class),
					model.getServiceConnection(), Context.BIND_AUTO_CREATE);
		} else {
			// When the service is already bound, no new bind happens, so no connection callback
			// lists the registry. The devices it already knows are fed to the listener by hand,
			// and then a search asks the network for the rest.
			for (Device device : upnpService.getRegistry().getDevices()) {
				listener.deviceAdded(device);
			}
			upnpService.getControlPoint().search();
		}

		try {
			mCastManager = VideoCastManager.getInstance();
		} catch (CastException e) {
			e.printStackTrace();
		}
		mMediaRouteSelector = mCastManager.getMediaRouteSelector();
		mMini = (MiniController) findViewById(R.id.miniController);
		mCastManager.addMiniController(mMini);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// Paired with addMiniController in onCreate. The UPnP binding is left alone because it
		// belongs to the application context.
		mCastManager.removeMiniController(mMini);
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
		// Handled items return true; any other item goes to the default handling.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		case R.id.tv_queue:
			ContentHelper.launchTvQueue();
			return true;
		case R.id.about_menu:
			ContentHelper.showAboutDialog(this);
			return true;
		case R.id.rate_app:
			ContentHelper.launchPlayStore();
			return true;
		case R.id.exit_menu:
			ActivityManager.getInstance().finishAll();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
