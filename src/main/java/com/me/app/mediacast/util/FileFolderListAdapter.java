/*
 * Draws a file browser list of File items, each row showing a name and a folder or file icon. Row
 * 0 is always the parent-folder entry.
 */
package com.me.app.mediacast.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.app.mediacast.R;

import java.io.File;

import org.jupnp.model.meta.Device;

public class FileFolderListAdapter extends ArrayAdapter<File> {

	private Activity context; 
	private int resource;

	public FileFolderListAdapter(Activity context, int resource) {
		super(context, resource);
		this.context=context;
		this.resource=resource;

	}

	@Override
    public View getView(int position, View view, ViewGroup parent) {  
		LayoutInflater inflater = context.getLayoutInflater();  
		View rowView = inflater.inflate(resource, null, true);

		TextView txtTitle = (TextView) rowView.findViewById(R.id.folder_row_text);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.folder_row_img);
		// The item at index 0 is never read, so whatever File the caller puts first shows as
		// "../".
		if (position==0) {
			txtTitle.setText("../");
		} else {
			txtTitle.setText(getItem(position).getName());
		}
		if (position!=0) {
			// An entry that is neither a directory nor a file, for example one deleted since the
			// listing, keeps the layout's default image.
			if (getItem(position).isDirectory())
				imageView.setImageResource(R.drawable.folder_blue);
			else if (getItem(position).isFile())
				imageView.setImageResource(R.drawable.file_blue);
		} else {
			imageView.setImageResource(R.drawable.folder_blue);
		}
        return rowView;                      
    }    

	private String getUrl(Device device) {
		String base = String.valueOf(device.getDetails().getBaseURL());
		// Throws if the device lists no icons.
		String relative = device.getIcons()[0].getUri().getPath();
		return base + relative;
	}

}
