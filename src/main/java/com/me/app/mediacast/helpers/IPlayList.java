/*
 * Declares the queue operations: insert, remove, read the list, step forward and back, and clear,
 * with boolean results.
 */
package com.me.app.mediacast.helpers;

import com.me.app.mediacast.model.PlayListItem;

import java.util.List;

public interface IPlayList {
    boolean addAt(PlayListItem item, int position);
    boolean removeItem(PlayListItem item);
    List<? extends PlayListItem> getPlayList();
    boolean playNext();
    boolean playPrevious();
    void clear() throws Exception;
}
