/*
 * Draws browse results as ContainerText rows showing their text and icon. Rows whose folder item
 * is set also get a button that adds that entry to the shared PlayListBase playlist.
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
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.model.ContainerText;

import org.jupnp.model.meta.Device;

public class FolderListAdapter extends ArrayAdapter<ContainerText> {

	private Activity context; 
	private int resource;
    
	public FolderListAdapter(Activity context, int resource) {
		super(context, resource);
		this.context=context;
		this.resource=resource;

	}

	@Override
    public View getView(final int position, View view, ViewGroup parent) {  
		LayoutInflater inflater = context.getLayoutInflater();  
		View rowView = inflater.inflate(resource, null, true);
		ContainerText item = getItem(position);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.folder_row_text);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.folder_row_img);
		txtTitle.setText(getItem(position).toString());
		imageView.setImageResource(getItem(position).getIcon());
        // Rows without a folder item keep the button at the layout's default visibility and get no
        // click handler.
        if ( item.getFolderitem() != null ) {
            ImageView addPlaylist = (ImageView) rowView.findViewById(R.id.add_playlist);
            addPlaylist.setVisibility(View.VISIBLE);
            addPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up again by the position captured at bind time, so it is whatever
                    // item sits at that position when tapped, not necessarily the one drawn.
                    ContainerText item = getItem(position);
                    PlayListBase.getInstance().addItem(item);
                }
            });
        }
        return rowView;                      
    }    

	private String getUrl(Device device) {
		String base = String.valueOf(device.getDetails().getBaseURL());
		// Returns the base URL plus the path of the first icon, and throws if the device has no
		// icons.
		String relative = device.getIcons()[0].getUri().getPath();
		return base + relative;
	}

}
