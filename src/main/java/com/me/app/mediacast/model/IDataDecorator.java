/*
 * Contract for one level of browsed folder content: containers and items are added, and entries
 * come back as display objects linked to a parent level.
 */
package com.me.app.mediacast.model;

import java.util.List;

import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

public interface IDataDecorator {

	public void setFileFolderNames(List<Container> containers);
	public IDataDecorator getParent();
	public List<ContainerText> getFileFolders();
	public void setListItems(List<Item> items);
	public void setFolderName(String string);
	public String getFolderName();
}
