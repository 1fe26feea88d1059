/*
 * Wraps one entry of a browsed media folder for display: a container, an item, or the Up entry
 * that leads back to the parent. The constructor chosen sets the icon resource, and toString
 * builds the label from whichever of the three is set.
 */
package com.me.app.mediacast.model;

import com.me.app.mediacast.R;
import com.me.app.mediacast.util.AndroidUtil;

import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

public class ContainerText
{
    public static String UP_ICON = "Up";

    private int                  icon;

    private Container            container;

    private Item                 folderitem;

    private String               iconType;

    public int getIcon()
    {
        return icon;
    }

    public void setIcon(int icon)
    {
        this.icon = icon;
    }

    public Container getContainer()
    {
        return container;
    }

    public void setContainer(Container container)
    {
        this.container = container;
    }

    public ContainerText(Container cont)
    {
        this.container = cont;
        icon = R.drawable.folder;
    }

    public ContainerText(Item item)
    {
        folderitem = item;
        // Assumes the item has a first resource; an "mp3" type gets the music icon and every other
        // type gets the film icon.
        if (AndroidUtil.getTypefromUri(folderitem.getFirstResource().getValue()).equals("mp3"))
        {
            icon = R.drawable.music;
        }
        else
        {
            icon = R.drawable.film;
        }
    }

    public ContainerText(String iconType)
    {
        this.iconType = iconType;
        icon = R.drawable.up;
    }

    @Override
    public String toString()
    {
        String retVal = "";

        // Any non-null iconType yields "Up", whatever its value; otherwise an entry without a
        // container is read as an item, e.g. title "song" with type "mp3" gives "song.mp3".
        if (this.iconType != null)
        {
            retVal = "Up";
        }
        else if (container == null)
        {
            retVal = folderitem.getTitle() + "." + AndroidUtil.getTypefromUri(folderitem.getFirstResource().getValue());
        }
        else
        {
            retVal = container.getTitle();
        }
        return retVal;
    }

    public Item getFolderitem()
    {
        return folderitem;
    }

    public void setFolderitem(Item folderitem)
    {
        this.folderitem = folderitem;
    }

    public String getIconType()
    {
        return iconType;
    }

    public void setIconType(String iconType)
    {
        this.iconType = iconType;
    }
}
