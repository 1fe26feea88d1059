/*
 * Lists UPnP devices through a MainListAdapter given by setAdapter. Tapping a row asks
 * ContentHelper to browse that device's root container with the service FullScreenModel holds at
 * that moment. The loader callbacks create no loader and ignore results.
 */
package com.me.app.mediacast.util;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.cast.MediaInfo;
import com.me.app.mediacast.model.DeviceDisplay;
import com.me.app.mediacast.model.FullScreenModel;

import java.util.List;

import org.jupnp.android.AndroidUpnpService;

public class VideoBrowserListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<MediaInfo>> {

	private MainListAdapter mAdapter;
	private AndroidUpnpService upnpService = FullScreenModel.getInstance().getUpnpService();

	public VideoBrowserListFragment() {
		super();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setFastScrollEnabled(true);
	}
	
	public static VideoBrowserListFragment newInstance() {
		VideoBrowserListFragment f = new VideoBrowserListFragment();
		// An empty bundle keeps getArguments non-null for fragments made this way.
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	public static VideoBrowserListFragment newInstance(Bundle b) {
		VideoBrowserListFragment f = new VideoBrowserListFragment();
		f.setArguments(b);
		return f;
	}

	@Override
	public Loader<List<MediaInfo>> onCreateLoader(int id, Bundle args) {
		return null;
	}

	@Override
	public void onLoadFinished(Loader<List<MediaInfo>> loader,
			List<MediaInfo> data) {
	}

	@Override
	public void onLoaderReset(Loader<List<MediaInfo>> loader) {
	}

	/**
	 * "0" is the ContentDirectory root object id. mAdapter must already be set through setAdapter,
	 * or the tap throws.
	 */
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The service may have connected after this fragment was made.
		ContentHelper.getDeviceContent(mAdapter.getItem(position), FullScreenModel.getInstance().getUpnpService(),
				getActivity(), "0", false);
	}

	public void setAdapter(ArrayAdapter<DeviceDisplay> listAdapter) {
		setListAdapter(listAdapter);
		// Throws ClassCastException unless the adapter is a MainListAdapter, and by then the list
		// has already been given it.
		mAdapter = (MainListAdapter) listAdapter;
	}

	public void setUpnpService(AndroidUpnpService upnpService) {
		// Row taps do not read this field; they fetch the service from FullScreenModel at tap
		// time.
		this.upnpService = upnpService;
	}
}
