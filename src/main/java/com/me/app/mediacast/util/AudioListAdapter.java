/*
 * Draws a list of Audio items, each row showing the item's text plus its file extension and the
 * item's icon. Once showPlayList(true) has been called, rows also show a button that adds the
 * row's item to the shared PlayListBase playlist.
 */
package com.me.app.mediacast.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.app.mediacast.R;
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.model.Audio;

public class AudioListAdapter extends ArrayAdapter<Audio>{
	private Activity context; 
	private int resource;
	private boolean m_showPlayList;
	
	public AudioListAdapter(Activity context, int resource) {
		super(context, resource);
		this.context=context;
		this.resource=resource;
		
	}
	@Override
    public View getView(final int position, View view, ViewGroup parent) {  
		LayoutInflater inflater = context.getLayoutInflater();  
		// A fresh row is inflated on every call, and the recycled view is ignored.
		View rowView = inflater.inflate(resource, null, true);  

		TextView txtTitle = (TextView) rowView.findViewById(R.id.folder_row_text);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.folder_row_img);
        // The flag is read while drawing, so a change reaches only rows drawn afterwards.
        if ( m_showPlayList ) {
            ImageView addPlaylist = (ImageView) rowView.findViewById(R.id.add_playlist);
            addPlaylist.setVisibility(View.VISIBLE);
            addPlaylist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Audio item = getItem(position);
                    PlayListBase.getInstance().addItem(item);
                }
            });
        }
		// An item whose toString is "song" with data "/m/song.mp3" shows "song.mp3". Data without
		// a dot appends the whole path.
		txtTitle.setText(getItem(position).toString()+"."+AndroidUtil.getTypefromUri(getItem(position).getData()));

		imageView.setImageResource(getItem(position).getIcon());
        return rowView;                      
    }
	private void loadImage(final ImageView mImageView, String mIconUri) {
    	try {
			Bitmap bitmap = AndroidUtil.getBitmapImage(mIconUri);
			// A null bitmap leaves the view's current image unchanged.
			if ( bitmap != null ) { 
				mImageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
    public void showPlayList(boolean b) {
        m_showPlayList = b;
    }
}
