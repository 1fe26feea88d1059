/*
 * Builds one list row per DeviceDisplay item. It inflates the layout resource given to the
 * constructor, writes the item's text into the row's label and shows the folder drawable, then
 * hands the device's icon to the shared ImageLoader when the device has icons.
 */
package com.me.app.mediacast.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.app.mediacast.R;
import com.me.app.mediacast.model.DeviceDisplay;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Media server rows: the device's name and its icon, or the folder placeholder when it has none.
 */
public class MainListAdapter extends ArrayAdapter<DeviceDisplay> {

	private int resource;

	public MainListAdapter(Context context, int resource) {
		super(context, resource);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call and the recycled view argument is ignored, so each
		// row starts from the layout's defaults.
		View rowView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		DeviceDisplay device = getItem(position);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.main_row_local_image);
		((TextView) rowView.findViewById(R.id.main_row_local_text)).setText(device.toString());
		// The folder drawable is set before any icon load, so a device without icons, or one whose
		// icon has not arrived yet, still shows an image.
		imageView.setImageResource(R.drawable.folder);
		if (device.getDevice().hasIcons()) {
			ImageLoader.getInstance().displayImage(device.getIcon(), imageView);
		}
		return rowView;
	}
}
