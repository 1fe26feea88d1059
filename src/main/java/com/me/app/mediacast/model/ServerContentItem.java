package com.me.app.mediacast.model;

import android.content.ClipData;

 /**
  * Wraps a ClipData item; equality delegates to the wrapped item.
  */
 class ServerContentItem 
{

	public ClipData.Item getItem()
	{
		return i;
	}
	private ClipData.Item i;
	
	ServerContentItem(ClipData.Item i)
	{
		this.i = i;
	}
	
	public void select()
	{
	}

	/**
	 * Renders as an empty label.
	 */
	public String toString()
	{
		return "";
	}
	
	public boolean equals(Object o)
	{
		if (this == o) return true;
	    if (o == null || getClass() != o.getClass()) return false;

	   // Throws if the wrapped item is null.
	   return i.equals( ((ServerContentItem) o).i );
	}
}
