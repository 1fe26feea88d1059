package com.me.app.mediacast.model;

import android.net.Uri;

import com.dropbox.chooser.android.DbxChooser;

import java.util.ArrayList;
import java.util.List;

/**
 * Media reached by a link: typed, shared, opened or chosen in Dropbox.
 */
public class ExternalMedia
{
    private Uri data;
    private String name;
    private List<String> thumbs;

    public Uri getData()
    {
        return data;
    }

    public void setData(Uri data)
    {
        this.data = data;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<String> getThumbs()
    {
        return thumbs;
    }

    public void setThumbs(List<String> thumbs)
    {
        this.thumbs = thumbs;
    }

    /**
     * Takes the link, the name and the thumbnails of a file chosen in Dropbox.
     */
    public void processDropBox(DbxChooser.Result result)
    {
        setData(result.getLink());
        setName(result.getName());
        List<String> links = new ArrayList<String>();
        for (Uri thumb : result.getThumbnails().values())
        {
            links.add(thumb.toString());
        }
        setThumbs(links);
    }
}
