/*
 * Keeps one app-wide queue of items to cast and plays them in order on the TV. The addItem
 * overloads wrap an Audio, ContainerText or ExternalMedia in a PlayListItem and append it,
 * optionally clearing first, and addItemPlay also plays the new item. Every play goes through
 * play, which syncs the index, hands the item to ContentHelper.itemSelected and notifies the
 * listeners. A cast consumer feeds player states into onPlayerStatusUpdated, which advances the
 * queue when an item finishes.
 */
package com.me.app.mediacast.helpers;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.me.app.mediacast.listener.ITVQueueChanged;
import com.me.app.mediacast.model.Audio;
import com.me.app.mediacast.model.ContainerText;
import com.me.app.mediacast.model.ExternalMedia;
import com.me.app.mediacast.model.PlayListItem;
import com.me.app.mediacast.util.ContentHelper;

import java.util.ArrayList;
import java.util.List;

public class PlayListBase{

    private static final String TAG = "PlayListBase";
    private List<PlayListItem> playList ;
    /**
     * Position of the item playing, or -1 when nothing has started, so the first playNext moves to
     * 0. It is a long but is cast to int for each lookup.
     */
    private long CURRENT_PLAYLIST_ITEM_INDEX = -1;
    private static PlayListBase instance ;
    /**
     * Item last handed to play, or null after clear; removeItem recomputes the index from it.
     */
    public PlayListItem PLAYLIST_ITEM_PLAYING = null;
    private VideoCastManager mCastManager;
    private VideoCastConsumerImpl mConsumer;
    private int mStatus;
    private boolean isPlaying;
    /**
     * An idle state advances to the next item only while this is false. Play calls set it to true
     * and the TV playing the item sets it back to false.
     */
    private boolean inBetween;

    private List<ITVQueueChanged> tvQueueChangeListeners ;


    private PlayListBase() {
        tvQueueChangeListeners = new ArrayList<>();
        playList = new ArrayList<>();
        try {
            mCastManager = VideoCastManager.getInstance();
        } catch (CastException e) {
            e.printStackTrace();
        }
        // On each status update the consumer reads the playback state from the manager and passes
        // it to onPlayerStatusUpdated.
        mConsumer = new VideoCastConsumerImpl() {
            @Override
            public void onApplicationDisconnected(int errorCode) {
            }

            @Override
            public void onRemoteMediaPlayerStatusUpdated() {
                int mediaStatus = mCastManager.getPlaybackStatus();
                onPlayerStatusUpdated(mediaStatus);
            }

        };
        mCastManager.addVideoCastConsumer(mConsumer);
    }

    protected void onPlayerStatusUpdated(int mediaStatus) {
        mStatus = mediaStatus;
        switch (mediaStatus) {
            case MediaStatus.PLAYER_STATE_UNKNOWN:
                Log.d(TAG, "Unknown");
                isPlaying = false;

                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                Log.d(TAG,"idle");
                isPlaying = false;
                // Reaching idle after an item ends plays the next item. The flag is then cleared
                // so the following idle advances again; a stop is no end and plays nothing.
                if(!inBetween && mCastManager.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED){

                    playNext();
                    inBetween = false;
                }

                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                Log.d(TAG,"Playing");
                isPlaying = true;
                inBetween = false;
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                Log.d(TAG,"Paused");
                isPlaying = false;
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                Log.d(TAG,"Buffering");
                isPlaying = false;
                break;
            default:
                break;
        }

    }
    /**
     * Calls each listener in the order it was added. A listener added twice is called twice, and
     * each removeListener call drops only one occurrence.
     */
    private void updateListeners() {
        for (ITVQueueChanged tvLC : tvQueueChangeListeners
                ) {
            tvLC.onItemPlayedChanged();
        }
    }
    public void addListener(ITVQueueChanged tvLC){
        tvQueueChangeListeners.add(tvLC);
    }
    public void removeListener(ITVQueueChanged tvLC){
        tvQueueChangeListeners.remove(tvLC);
    }
    public static PlayListBase getInstance(){
        if (instance == null){
            instance = new PlayListBase()   ;
        }

        return instance;
    }

    /**
     * The toast is shown before the optional clear. Only the first vararg counts: addItem(a)
     * appends, while addItem(a, true) empties the queue, resets the index to -1 and then appends,
     * so the item sits at 0.
     */
    public void addItem(Audio item,boolean ...clearTheRest) {
        showToast(item.getTitle(),true);
        if(clearTheRest != null && clearTheRest.length >0 && clearTheRest[0]){
            clear();
        }

        PlayListItem pli = new PlayListItem();
        pli.setAudio(item);
        playList.add(pli);


    }


    /**
     * When addTOQ is true a suffix is added, so a title "Song" shows as "Song added to TV Queue".
     * ContentHelper must report a current activity, because its application context backs the
     * toast.
     */
    private void showToast(String toastText, boolean addTOQ) {
        if(addTOQ){
            toastText +=" added to TV Queue";
        }
        Toast.makeText(ContentHelper.getCurrentActivity().getApplicationContext(),toastText,Toast.LENGTH_SHORT).show();
    }

    public void addItem(ContainerText item,boolean ...clearTheRest) {
        showToast(item.getFolderitem().getTitle(),true);

        if(clearTheRest != null && clearTheRest.length >0 && clearTheRest[0]){
            clear();
        }
        PlayListItem pli = new PlayListItem();
        pli.setMsContainerText(item);
        playList.add(pli);

    }

    public void addItem(ExternalMedia item,boolean ...clearTheRest) {

        showToast(item.getName(),true);
        if(clearTheRest != null && clearTheRest.length >0 && clearTheRest[0]){
            clear();
        }
        PlayListItem pli = new PlayListItem();
        pli.setExternalMedia(item);
        playList.add(pli);
    }

    /**
     * Resets both the position and the playing item, so the next playNext starts from index 0.
     */
    public  void clear(){
        Log.d(TAG, " Clear() ");
        playList.clear();
        CURRENT_PLAYLIST_ITEM_INDEX = -1;
        PLAYLIST_ITEM_PLAYING = null;
    }

    /**
     * After removal, the index is that of the item playing. When that item is the one removed, the
     * index becomes -1 and the next playNext starts from the top.
     */
    public boolean removeItem(PlayListItem item) {
        // Removes by equals and returns true whether or not the item was queued; it returns false
        // only if a step throws. Example: with [A, B, C] and B playing at 1, removing A moves B to
        // 0 and the index follows.
        try{
            playList.remove(item);
            CURRENT_PLAYLIST_ITEM_INDEX = getItemIndex(PLAYLIST_ITEM_PLAYING);
            showToast(item.getText() + " Removed from TV Queue",false);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean addAt(PlayListItem item, int position) {
        return false;
    }

    /**
     * Steps the index forward and plays that item. Past the end, get throws, a toast reports it
     * and the index steps back: with three items at index 2, it tries 3, fails and returns to 2.
     * Returns true either way.
     */
    public  boolean playNext(){
        Log.d(TAG, " play next()");
        PlayListItem item;

            try {
                CURRENT_PLAYLIST_ITEM_INDEX+=1;
                item = playList.get((int) CURRENT_PLAYLIST_ITEM_INDEX);
                // Raised before play so that an idle state reported before the new item starts
                // playing does not advance the queue again.
                inBetween = true;
                play(item);

            }
            catch(IndexOutOfBoundsException ioobe){

                showToast("No Next TV Item Available",false);
                CURRENT_PLAYLIST_ITEM_INDEX-=1;
            }



        return true;
    }

    /**
     * Takes the index from the item's own position, so playThat with any queued item makes later
     * next and previous relative to it; an item not in the queue gives -1. The first non-null of
     * audio, external media or container text is played, and audio gets no activity.
     */
    private void play(PlayListItem item) {
        Log.d(TAG, " play() ");


        CURRENT_PLAYLIST_ITEM_INDEX = getItemIndex(item);

        if (item.getAudio() != null) {
            ContentHelper.itemSelected(item.getAudio(), null);
        }
        else if (item.getExternalMedia() != null) {
            ContentHelper.itemSelected(item.getExternalMedia(), (Activity) ContentHelper.getCurrentActivity());
        }
        else if (item.getMsContainerText() != null) {
            ContentHelper.itemSelected(item.getMsContainerText(), (Activity) ContentHelper.getCurrentActivity());

        }
        PLAYLIST_ITEM_PLAYING = item;
        updateListeners();
    }

    private int getItemIndex(PlayListItem item) {
        return playList.indexOf(item);
    }

    public void playThat(PlayListItem item) {
        inBetween = true;
        play(item);
    }

    /**
     * Mirror of playNext. At index 0 it tries -1, the lookup throws, the toast shows and the index
     * returns to 0. With nothing started it goes from -1 to -2 and back.
     */
    public boolean playPrevious(){
        Log.d(TAG, " play previous()");
        PlayListItem item;
            try {

                CURRENT_PLAYLIST_ITEM_INDEX-=1;
                item = playList.get((int) CURRENT_PLAYLIST_ITEM_INDEX);
                inBetween = true;
                play(item);

            }
            catch(IndexOutOfBoundsException ioobe){
                showToast("No previous TV Items Available", false);
                CURRENT_PLAYLIST_ITEM_INDEX+=1;
            }


        return true;
    }



    private long getCURRENT_PLAYLIST_ITEM_INDEX() {
        return CURRENT_PLAYLIST_ITEM_INDEX;
    }

    /**
     * Returns the backing list itself, so changes made through it alter the queue without updating
     * the index.
     */
    public List<? extends PlayListItem> getPlayList() {
        return playList;

    }

    /**
     * Adds the item at the end of the queue, cleared first or not, and plays it.
     */
    public void addItemPlay(Audio item, boolean clearTheList) {

        addItem(item,clearTheList);

        // The appended item is the last one, so size() - 1 selects it; after a clear that is index
        // 0.
        playThat(playList.get(playList.size() - 1));
    }

    public void addItemPlay(ContainerText item, boolean clearTheList) {
        addItem(item,clearTheList);
        playThat(playList.get(playList.size() - 1));
    }

    public void addItemPlay(ExternalMedia item, boolean clearTheList) {
        addItem(item,clearTheList);

        playThat(playList.get(playList.size() - 1));
    }
}
