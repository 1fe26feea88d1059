package com.me.app.mediacast.util;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.me.app.mediacast.model.DeviceDisplay;

public class MainListAdapter extends ArrayAdapter<DeviceDisplay> {

	public MainListAdapter(Context context, int resource) {
		super(context, resource);
	}
}
