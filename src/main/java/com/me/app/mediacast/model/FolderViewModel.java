/*
 * Lazily created single instance that tracks the current folder level while browsing server
 * content. Opening a subfolder builds a new DataDecorator whose parent is the current level and
 * makes it current, so the parent links form the way back; setCurrentFileFolder moves back, and
 * clearState drops the whole chain.
 */
package com.me.app.mediacast.model;

import java.util.List;

import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

public class FolderViewModel {

    private static FolderViewModel instance;

    private IDataDecorator         fileFolderView;

    private FolderViewModel()
    {

    }

    public IDataDecorator getFileFolderView()
    {
        return fileFolderView;
    }

    public static FolderViewModel getInstance()
    {
        if (instance == null)
        {
            instance = new FolderViewModel();
        }
        return instance;
    }

    public void setFileFolderView(IDataDecorator fileFolderView)
    {
        this.fileFolderView = fileFolderView;
    }

    public IDataDecorator setSubFolderData(List<Container> containers, List<Item> items, String folderName)
    {
        IDataDecorator retVal = null;

        // The new level's parent is read before fileFolderView is replaced below.
        retVal = new DataDecorator(fileFolderView);
        retVal.setFolderName(folderName);
        retVal.setFileFolderNames(containers);
        retVal.setListItems(items);

        fileFolderView = retVal;

        return retVal;
    }

    public IDataDecorator getParent()
    {
        return fileFolderView != null ? fileFolderView.getParent() : null;

    }

    public void setCurrentFileFolder(IDataDecorator parent)
    {
        fileFolderView = parent;

    }
    
    public void clearState()
    {
        fileFolderView =  null;
        System.gc();
    }
    /**
     * Adds to the current level, so a level must be current; after clearState there is none.
     */
    public void appendSubFolderData(List<Container> containers, List<Item> items){

	  fileFolderView.setFileFolderNames(containers);
	  fileFolderView.setListItems(items);
    }
}
