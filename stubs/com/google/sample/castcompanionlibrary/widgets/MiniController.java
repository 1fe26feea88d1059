/*
 * Stand-in for MiniController of the Cast Companion Library 1.x (not served): the small bar that
 * shows what plays on the TV, with its title and a play/pause button. VideoCastManager shows it
 * while media is loaded on a connected device and hides it otherwise. A tap on the bar opens the
 * manager's target activity with that media; the button toggles play and pause.
 */
package com.google.sample.castcompanionlibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.utils.LogUtils;

public class MiniController extends LinearLayout {

	private static final String TAG = "MiniController";
	private final TextView mTitle;
	private final ImageButton mPlayPause;

	public MiniController(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
		setGravity(Gravity.CENTER_VERTICAL);
		mTitle = new TextView(context);
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mPlayPause = new ImageButton(context);
		addView(mPlayPause);
		View.OnClickListener open = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					VideoCastManager.getInstance().onTargetActivityInvoked(getContext());
				} catch (Exception e) {
					LogUtils.LOGE(TAG, "Failed to open the target activity", e);
				}
			}
		};
		setOnClickListener(open);
		mTitle.setOnClickListener(open);
		mPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					VideoCastManager.getInstance().onPlayPauseClicked(v);
				} catch (Exception e) {
					LogUtils.LOGE(TAG, "Failed to toggle playback", e);
				}
			}
		});
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setPlaybackStatus(int state) {
		boolean playing = state == MediaStatus.PLAYER_STATE_PLAYING;
		mPlayPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		mPlayPause.setContentDescription(playing ? "Pause" : "Play");
	}
}
