/*
 * An Audio whose icon is the film drawable; it passes null as the last Audio constructor argument.
 */
package com.me.app.mediacast.model;

import com.me.app.mediacast.R;

public class Video extends Audio
{
    public Video(String id, String artist, String title, String data, String display_name, String duration)
    {
        super(id, artist, title, data, display_name, duration, null);
    }

    @Override
    public int getIcon()
    {
        return R.drawable.film;
    }
}
