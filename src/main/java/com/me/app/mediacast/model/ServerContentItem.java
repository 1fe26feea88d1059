/*
 * Package-private wrapper around a ClipData.Item whose equality delegates to the wrapped item; its
 * label is empty and select does nothing.
 */
package com.me.app.mediacast.model;

import android.content.ClipData;

 class ServerContentItem 
{

	public ClipData.Item getItem()
	{
		return item;
	}
	private ClipData.Item item;
	
	ServerContentItem(ClipData.Item item)
	{
		this.item = item;
	}
	
	public void select()
	{
	}

	public String toString()
	{
		return "";
	}
	
	public boolean equals(Object o)
	{
		if (this == o) return true;
	    if (o == null || getClass() != o.getClass()) return false;

	   return item.equals( ((ServerContentItem) o).item );
	}
}
