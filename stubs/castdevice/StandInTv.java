/*
 * Stand-in for the cast device: a TV behind a cast receiver, which is not rebuilt. It starts the
 * receiver app it is asked for, keeps the media it is sent, keeps its player's
 * state, position and volume, and logs (android.util.Log, tag "StandInTv") each thing it is sent
 * and each change of state. It decodes and plays nothing: while playing, the position is the
 * time that has passed.
 */
package castdevice;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;

public final class StandInTv {

	public static final String TAG = "StandInTv";
	public static final String NAME = "TV";
	private static final String[] STATES = { "UNKNOWN", "IDLE", "PLAYING", "PAUSED", "BUFFERING", "LOADING" };
	/** The one TV on the network. */
	private static final StandInTv sTv = new StandInTv();

	private String mApplicationId;
	private int mSessions;
	private MediaInfo mMedia;
	private int mState = MediaStatus.PLAYER_STATE_IDLE;
	private int mIdleReason = MediaStatus.IDLE_REASON_NONE;
	private long mPosition;
	private long mPositionTime;
	private double mVolume = 0.5;

	public static StandInTv getInstance() {
		return sTv;
	}

	/** Starts the receiver app, empty and idle, and gives the new session's id. */
	public String launch(String applicationId) {
		mApplicationId = applicationId;
		mMedia = null;
		mPosition = 0;
		mPositionTime = SystemClock.elapsedRealtime();
		mState = MediaStatus.PLAYER_STATE_IDLE;
		mIdleReason = MediaStatus.IDLE_REASON_NONE;
		Log.i(TAG, "connected: receiver app " + applicationId + " started, player IDLE, volume " + mVolume);
		return applicationId + "-" + (++mSessions);
	}

	public void close() {
		Log.i(TAG, "disconnected from receiver app " + mApplicationId);
		mApplicationId = null;
	}

	public void load(MediaInfo media, boolean autoPlay, long position) {
		Log.i(TAG, "load " + media.getContentId() + " \"" + media.getMetadata().getString(MediaMetadata.KEY_TITLE)
				+ "\" " + media.getContentType() + " at " + position + " ms");
		mMedia = media;
		mPosition = position;
		mPositionTime = SystemClock.elapsedRealtime();
		setState(autoPlay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
	}

	public void play() {
		setState(MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.IDLE_REASON_NONE);
	}

	public void pause() {
		setState(MediaStatus.PLAYER_STATE_PAUSED, MediaStatus.IDLE_REASON_NONE);
	}

	public void seek(long position) {
		Log.i(TAG, "seek to " + position + " ms");
		mPosition = position;
		mPositionTime = SystemClock.elapsedRealtime();
	}

	/** Stops the media: the player is left idle and empty. */
	public void stop() {
		Log.i(TAG, "stop");
		mMedia = null;
		mPosition = 0;
		setState(MediaStatus.PLAYER_STATE_IDLE, MediaStatus.IDLE_REASON_CANCELED);
	}

	public void setVolume(double volume) {
		mVolume = volume;
		Log.i(TAG, "volume " + volume);
	}

	public void receive(String namespace, String message) {
		Log.i(TAG, "message on " + namespace + ": " + message);
	}

	private void setState(int state, int idleReason) {
		mPosition = getPosition();
		mPositionTime = SystemClock.elapsedRealtime();
		mState = state;
		mIdleReason = idleReason;
		Log.i(TAG, "player " + STATES[state] + (state == MediaStatus.PLAYER_STATE_IDLE ? " (idle reason " + idleReason + ")" : ""));
	}

	public long getPosition() {
		return mState == MediaStatus.PLAYER_STATE_PLAYING ? mPosition + SystemClock.elapsedRealtime() - mPositionTime : mPosition;
	}

	public MediaInfo getMedia() {
		return mMedia;
	}

	public int getState() {
		return mState;
	}

	public int getIdleReason() {
		return mIdleReason;
	}

	public double getVolume() {
		return mVolume;
	}
}
