/*
 * Holds the contents of one browsed folder level as ContainerText entries, plus the raw containers
 * and items they came from and a link to the enclosing level. Each level starts with an Up entry;
 * folders and items are appended by later calls, and getFileFolders sorts the entry list in place
 * on every read, so callers get back the same list object.
 */
package com.me.app.mediacast.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

public class DataDecorator implements IDataDecorator
{
    private List<ContainerText> fileFolderNames;

    private List<Container>     containers;

    private List<Item>          folderItems;

    private ContainerText       upIcon;

    private IDataDecorator            parent;

    private String folderName;

    /**
     * Appends one folder entry per container. The first container list is stored by reference and
     * later calls add to that same list, so the caller's list grows too.
     */
    public void setFileFolderNames(List<Container> fileFolderLink)
    {
        if (fileFolderNames == null)
        {
            fileFolderNames = new ArrayList<ContainerText>();
        }

        for (Container cont : fileFolderLink)
        {
            ContainerText cText = new ContainerText(cont);
            fileFolderNames.add(cText);
        }

        if (containers != null)
        {
            containers.addAll(fileFolderLink);
        }
        else
        {
            containers = fileFolderLink;
        }
    }

    /**
     * The Up entry goes in first, so every level's list holds it before any folder or item.
     */
    public DataDecorator(IDataDecorator parent)
    {
        this.parent = parent;
        upIcon = new ContainerText(ContainerText.UP_ICON);
        if (fileFolderNames == null)
        {
            fileFolderNames = new ArrayList<ContainerText>();
        }
        fileFolderNames.add(upIcon);
    }

    public IDataDecorator getParent()
    {
        return parent;
    }

    public List<ContainerText> getFileFolders()
    {
        // Collections.sort is stable, so folders keep their arrival order and so do items; for
        // example Up, itemA, folderB, folderC sorts to Up, folderB, folderC, itemA.
        Collections.sort(fileFolderNames, new Comparator<ContainerText>()
        {

            @Override
            public int compare(ContainerText lhs, ContainerText rhs)
            {
                // The "Up" entry is kept in front of everything else
                int i = -1;
                // Then folders before items; two folders or two items are equal.
                if (lhs.getIconType() == null || !lhs.getIconType().equals(ContainerText.UP_ICON))
                {
                    if (rhs.getIconType() != null && rhs.getIconType().equals(ContainerText.UP_ICON))
                    {
                        i = 1;
                    }
                    else if ((lhs.getContainer() != null) == (rhs.getContainer() != null))
                    {
                        i = 0;
                    }
                    else if (lhs.getContainer() == null || rhs.getContainer() != null)
                    {
                        // Exactly one side is a folder here; an item on the left gets 1 and sorts
                        // after, while a folder on the left keeps -1.
                        i = 1;
                    }
                }
                return i;
            }
        });

        return fileFolderNames;
    }

    /**
     * Items are handled like containers: one entry each, with the first list stored by reference
     * and extended by later calls.
     */
    public void setListItems(List<Item> items)
    {
        if (fileFolderNames == null)
        {
            fileFolderNames = new ArrayList<ContainerText>();
        }

        for (Item item : items)
        {
            ContainerText cText = new ContainerText(item);
            fileFolderNames.add(cText);
        }

        if (folderItems != null)
        {
            folderItems.addAll(items);
        }
        else
        {
            folderItems = items;
        }
    }

    public void setFolderName(String folderName)
    {
        this.folderName = folderName;

    }

    public String getFolderName()
    {
        return this.folderName;
    }
}
