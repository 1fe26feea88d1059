/*
 * Holds one row of PhoneMediaService.getAlbums in its column order: id, name, art path and song
 * count. toString gives the name alone, which is what the phone content screen's ArrayAdapter
 * shows as each album row.
 */
package com.me.app.mediacast.model;

/**
 * An album of the phone's media store; every field is kept as text.
 */
public class Album
{
    private String albumId;
    private String album;
    private String albumArt;
    private String numberOfSongs;

    public Album(String albumId, String album, String albumArt, String numberOfSongs)
    {
        this.albumId = albumId;
        this.album = album;
        this.albumArt = albumArt;
        this.numberOfSongs = numberOfSongs;
    }

    public String getAlbumId()
    {
        return albumId;
    }

    public String getAlbum()
    {
        return album;
    }

    public String getAlbumArt()
    {
        return albumArt;
    }

    public String getNumberOfSongs()
    {
        return numberOfSongs;
    }

    @Override
    public String toString()
    {
        return album;
    }
}
