/*
 * Draws the play queue from PlayListItem entries. The item equal to PlayListBase's playing item
 * shows a playing marker instead of a delete button. Every other row's delete button removes its
 * item from both the shared playlist and this adapter.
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
import com.me.app.mediacast.model.PlayListItem;

public class TvQueueListAdapter extends ArrayAdapter<PlayListItem> {
	private Activity context; 
	private int resource;

	public TvQueueListAdapter(Activity context, int resource) {
		super(context, resource);
		this.context=context;
		this.resource=resource;

	}

	@Override
    public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();  
		View rowView = inflater.inflate(resource, null, true);

		PlayListItem item=getItem(position);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.folder_row_text);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.folder_row_img);
        ImageView playing = (ImageView) rowView.findViewById(R.id.tv_list_playing);
        ImageView delete  = (ImageView) rowView.findViewById(R.id.tv_list_remove);
        // When no item is playing, no row matches and every row offers delete.
        if ( item.equals(PlayListBase.getInstance().PLAYLIST_ITEM_PLAYING) ) {
            playing.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
        }
        else {
            playing.setVisibility(View.GONE);
            delete.setVisibility(View.VISIBLE);
        }
        // The listener is attached on the playing row too, but there the button is GONE and cannot
        // be tapped.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeClicked(position);
            }
        });

		txtTitle.setText(item.getText());
		imageView.setImageResource(R.drawable.music);
        return rowView;
    }

    /**
     * Both removals are needed: the adapter keeps its own list, so removing only from PlayListBase
     * would leave the row on screen.
     */
    protected void removeClicked(int position) {
        PlayListItem item = getItem(position);
        PlayListBase.getInstance().removeItem(item);
        remove(item);
        this.notifyDataSetChanged();
    }
}
