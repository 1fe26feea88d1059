/*
 * Holds one row of PhoneMediaService's song query in its column order. Only the title, data path
 * and album id can be read back, and the data path is the one field that can change after
 * construction. toString gives the title, and getIcon always gives the music drawable.
 */
package com.me.app.mediacast.model;

import com.me.app.mediacast.R;

/**
 * A song of the phone's media store, or a file played as one.
 */
public class Audio
{
    private String id;
    private String artist;
    private String title;
    private String data;
    private String display_name;
    private String duration;
    private String albumId;

    public Audio(String id, String artist, String title, String data, String display_name, String duration, String albumId)
    {
        this.id = id;
        this.artist = artist;
        this.title = title;
        this.data = data;
        this.display_name = display_name;
        this.duration = duration;
        this.albumId = albumId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public String getAlbumId()
    {
        return albumId;
    }

    public int getIcon()
    {
        return R.drawable.music;
    }

    @Override
    public String toString()
    {
        return title;
    }
}
