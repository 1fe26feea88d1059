/*
 * A mutable holder made with the default constructor and filled field by field through its
 * setters. It keeps the same seven text fields as Audio but converts and checks nothing.
 */
package com.me.app.mediacast.model;

/**
 * Tags read from a media file.
 */
public class Metadata
{
    private String id;
    private String artist;
    private String title;
    private String data;
    private String display_name;
    /**
     * Kept as text, not a number, like every other field here, so a duration stays whatever text
     * was set.
     */
    private String duration;
    private String albumId;

    public String getId()
    {
        return id;
    }

    public String getArtist()
    {
        return artist;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getData()
    {
        return data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public String getDisplay_name()
    {
        return display_name;
    }

    public void setDisplay_name(String display_name)
    {
        this.display_name = display_name;
    }

    public String getDuration()
    {
        return duration;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public String getAlbumId()
    {
        return albumId;
    }
}
