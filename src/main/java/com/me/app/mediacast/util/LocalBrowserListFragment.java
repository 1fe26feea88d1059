/*
 * Shows one fixed row for on-device media: an SD-card icon, the local media label and a light gray
 * background, with no click handling of its own.
 */
package com.me.app.mediacast.util;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.me.app.mediacast.R;

public class LocalBrowserListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container, since the fragment system adds the returned view itself.
        View v = inflater.inflate(R.layout.main_local_single, container, false);
        ImageView iv = (ImageView) v.findViewById(R.id.main_row_local_image);
        TextView tv = (TextView) v.findViewById(R.id.main_row_local_text);
        iv.setImageResource(R.drawable.micro_sd);
        tv.setText(R.string.local_media);
        v.setBackgroundColor(Color.LTGRAY);
        return v;
    }
}
