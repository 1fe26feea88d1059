/*
 * Full-screen remote player for media already sent to a cast device. onCreate decodes a MediaInfo
 * from the "media" intent extra and shows its first image. It wires next and previous buttons to
 * the shared PlayListBase queue and attaches the mini controller. The VideoCastManager singleton
 * supplies duration, position, volume and playback state. A background thread reads the position
 * every second and posts the seek bar update to the UI thread. The screen finishes itself when the
 * cast session disconnects, when playback goes idle with a finished reason, or when a position
 * read throws.
 */
package com.me.app.mediacast;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.ConnectionResult;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.IVideoCastConsumer;
import com.google.sample.castcompanionlibrary.cast.exceptions.CastException;
import com.google.sample.castcompanionlibrary.cast.exceptions.NoConnectionException;
import com.google.sample.castcompanionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.sample.castcompanionlibrary.utils.LogUtils;
import com.google.sample.castcompanionlibrary.utils.Utils;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.util.ActivityManager;
import com.me.app.mediacast.util.AndroidUtil;
import com.me.app.mediacast.util.ContentHelper;

import java.io.File;
import java.net.URL;

public class LocalPlayerActivity extends ActionBarActivity {

	/**
	 * Decoded from the intent extra in onCreate; it is only read there, to choose the artwork URI.
	 */
	private MediaInfo mSelectedMedia;
	/**
	 * Last URI given to setIcon(Uri). The loader threads read this field when they run, not the
	 * argument, so a newer call changes what a still-pending loader fetches.
	 */
	private Uri mIconUri;
	private ImageView mImageView;
	private VideoCastManager mCastManager;
	private MiniController mMini;
	/** Added in onCreate and removed in onDestroy. */
	private IVideoCastConsumer mConsumer;

	/**
	 * The one position-polling thread. runSeekThread starts it only while this is null, so a
	 * second call reuses the existing poller instead of starting another.
	 */
	Thread thread = null;
	/**
	 * Set in onCreate and dereferenced by onResume, onPause and onDestroy, so those callbacks
	 * depend on onCreate having run first.
	 */
	private MyApp mMyApp;
	private ImageButton mForwardTv, mPreviousTv;
	/**
	 * Taken from the cast manager at the end of onCreate and handed to the route button when the
	 * options menu is built.
	 */
	private MediaRouteSelector mMediaRouteSelector;

	@Override
	protected void onResume() {
		super.onResume();
		mMyApp.setCurrentActivity(this);
	}

	@Override
	protected void onPause() {
		clearReferences();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		clearReferences();
		if (thread != null) {
			thread.interrupt();
		}
		if (mCastManager != null) {
			mCastManager.removeVideoCastConsumer(mConsumer);
			mCastManager.removeMiniController(mMini);
		}
		super.onDestroy();
	}

	/**
	 * Clears the app's current activity only when it still points at this instance. A newer
	 * activity that registered itself in its own onResume is therefore not wiped when this one
	 * pauses or is destroyed later.
	 */
	private void clearReferences() {
		Activity currActivity = mMyApp.getCurrentActivity();
		if (currActivity != null && currActivity.equals(this))
			mMyApp.setCurrentActivity(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast succeeds only when the manifest's application class is MyApp; otherwise a
		// ClassCastException is thrown here.
		mMyApp = (MyApp) getApplicationContext();
		setContentView(R.layout.activity_player_full);
		// looked up before setIcon, whose loader threads post to it
		mImageView = (ImageView) findViewById(R.id.imageViewFullPlayer);

		ContentHelper.setCurrentContext(this);

		// Overwrites whatever activity ActivityManager held in bigPlayerViewActivity with this
		// one.
		ActivityManager.getInstance().bigPlayerViewActivity = LocalPlayerActivity.this;

		// getMetadata() is dereferenced right after this, so the extra must describe media that
		// carries metadata.
		mSelectedMedia = Utils.toMediaInfo(this.getIntent().getBundleExtra("media"));
		// Only the first image is used. With none, an empty URI sends setIcon to its placeholder
		// branch.
		if (mSelectedMedia.getMetadata().getImages() != null
				&& mSelectedMedia.getMetadata().getImages().size() > 0) {
			setIcon(mSelectedMedia.getMetadata().getImages().get(0).getUrl());
		} else {
			setIcon(Uri.parse(""));
		}
		// On CastException the trace is printed and mCastManager stays null.
		try {
			mCastManager = VideoCastManager.getInstance();
		} catch (CastException e) {
			e.printStackTrace();
		}
		mMini = (MiniController) findViewById(R.id.miniController);

		// Next and previous both delegate to the PlayListBase singleton; this activity keeps no
		// queue position of its own.
		mForwardTv = (ImageButton) findViewById(R.id.forwardTvQueue);
		mForwardTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayListBase.getInstance().playNext();
			}
		});

		mPreviousTv = (ImageButton) findViewById(R.id.previousTvQueue);
		mPreviousTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayListBase.getInstance().playPrevious();
			}
		});

		// Any system UI visibility change reported through the mini controller's view finishes
		// this screen.
		mMini.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				exitThis();
				Log.d("", "");
			}
		});

		addListener(this);

		// The seek bar is shown only when the manager reports a duration. INVISIBLE still keeps
		// its layout space. On any listed exception the bar keeps its layout default and no poller
		// starts.
		try {
			if (VideoCastManager.getInstance().hasDurationOnVideo()) {
				runSeekThread();
			} else {
				findViewById(R.id.mediaSeekBar).setVisibility(View.INVISIBLE);
			}
		} catch (CastException e1) {
			e1.printStackTrace();
		} catch (TransientNetworkDisconnectionException e) {
			e.printStackTrace();
		} catch (NoConnectionException e) {
			e.printStackTrace();
		}
		try {
			// Registers the mini controller with the manager so that it can drive the widget.
			VideoCastManager.getInstance().addMiniController(mMini);
		} catch (CastException e) {
			e.printStackTrace();
		}

		mMediaRouteSelector = mCastManager.getMediaRouteSelector();
	}

	/**
	 * Registers a cast consumer in which only onDisconnected and onApplicationStatusChanged act;
	 * the other callbacks are empty. If getInstance throws, no consumer is added.
	 */
	private void addListener(final Activity activity) {
		try {
			VideoCastManager.getInstance().addVideoCastConsumer(mConsumer = new IVideoCastConsumer() {
				
				@Override
				public void onFailed(int resourceId, int statusCode) {
				}
				
				@Override
				public void onDisconnected() {
					exitThis();
				}
				
				@Override
				public void onConnectivityRecovered() {
				}
				
				@Override
				public void onConnectionSuspended(int cause) {
				}
				
				@Override
				public boolean onConnectionFailed(ConnectionResult result) {
					return false;
				}
				
				@Override
				public void onConnected() {
				}
				
				@Override
				public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
				}
				
				@Override
				public void onVolumeChanged(double value, boolean isMute) {
				}
				
				@Override
				public void onRemovedNamespace() {
				}
				
				@Override
				public void onRemoteMediaPlayerStatusUpdated() {
				}
				
				@Override
				public void onRemoteMediaPlayerMetadataUpdated() {
				}
				
				@Override
				public void onDataMessageSendFailed(int errorCode) {
				}
				
				@Override
				public void onDataMessageReceived(String message) {
				}
				
				@Override
				public void onApplicationStopFailed(int errorCode) {
				}
				
				// Reads the current playback state on each status change and finishes only for
				// IDLE with reason FINISHED. For example, IDLE with FINISHED exits, IDLE for any
				// other reason stays open, and PLAYING does nothing.
				@Override
				public void onApplicationStatusChanged(String appStatus) {
					int mediaStatus = mCastManager.getPlaybackStatus();
					switch (mediaStatus) {
					case MediaStatus.PLAYER_STATE_IDLE:
						if (mCastManager.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) {
							exitThis();
						}
						break;

					default:
						break;
					}						
				}
				
				@Override
				public void onApplicationDisconnected(int errorCode) {
				}
				
				@Override
				public boolean onApplicationConnectionFailed(int errorCode) {
					return false;
				}
				
				@Override
				public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId,
						boolean wasLaunched) {
				}
			});
		} catch (CastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finishing is posted through runOnUiThread, so this can be called from any thread, including
	 * cast callbacks.
	 */
	protected void exitThis() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getActivity().finish();				
			}
		});
	}

	/**
	 * Returns the outer instance so the anonymous Runnables can reach it; being protected, a
	 * subclass may override it.
	 */
	protected Activity getActivity() {
		return LocalPlayerActivity.this;
	}

	/**
	 * The bar's max and its later progress both come from the manager, so they share one unit and
	 * scale. The duration is narrowed to int, so a value above Integer.MAX_VALUE would wrap. The
	 * cast exceptions from the duration reads propagate to the caller.
	 */
	private void runSeekThread() throws TransientNetworkDisconnectionException, NoConnectionException, CastException {
		final TextView textView = (TextView) findViewById(R.id.seekPosition);
		final SeekBar seekBar = (SeekBar) findViewById(R.id.mediaSeekBar);
		final TextView seekMax = (TextView) findViewById(R.id.seekTotal);
		seekBar.setVisibility(View.VISIBLE);
		seekBar.setMax((int) VideoCastManager.getInstance().getMediaDuration());
		seekMax.setText(AndroidUtil.getSeekInMinutes(VideoCastManager.getInstance().getMediaDuration()));
		// The change listener is installed on every call, even when the poller already exists.
		addEventHandling(seekBar);

		if (thread == null) {
			Runnable seekRunner = new Runnable() {
				@Override
				public void run() {
					// polls the position until onDestroy interrupts it
					try {
						while (true) {
							// This is a one-second tick. The worker cannot touch views, so
							// each update is handed to updateSeekBar, which posts to the UI
							// thread.
							Thread.sleep(1000);
							updateSeekBar(seekBar, textView);
						}
					} catch (InterruptedException e) {
						return;
					}
				}
			};

			thread = new Thread(seekRunner);
			thread.start();
		}
	}

	/**
	 * Only user drags (fromUser true) trigger a seek. The poller's setProgress also fires
	 * onProgressChanged with fromUser false, so polling never loops back into a seek.
	 */
	private void addEventHandling(SeekBar seekBar) {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			final TextView textView = (TextView) findViewById(R.id.seekPosition);

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					try {
						Log.d("Progress changed", seekBar.getProgress() + "");
						// progress is in the same unit as the bar max. The label is set only after
						// seekAndPlay returns without throwing.
						VideoCastManager.getInstance().seekAndPlay(progress);
						textView.setText(AndroidUtil.getSeekInMinutes(progress));
					} catch (TransientNetworkDisconnectionException e) {
						e.printStackTrace();
					} catch (NoConnectionException e) {
						e.printStackTrace();
					} catch (CastException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Runs on the UI thread. Any cast exception while reading the position finishes the activity,
	 * so a lost session closes the screen within about one polling tick.
	 */
	protected void updateSeekBar(final SeekBar seekBar, final TextView textView) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					seekBar.setProgress((int) VideoCastManager.getInstance().getCurrentMediaPosition());
					textView.setText(AndroidUtil.getSeekInMinutes(VideoCastManager.getInstance().getCurrentMediaPosition()));
				} catch (TransientNetworkDisconnectionException e) {
					exitThis();
					e.printStackTrace();
				} catch (NoConnectionException e) {
					exitThis();
					e.printStackTrace();
				} catch (CastException e) {
					exitThis();
					e.printStackTrace();
				}
			}
		});
	}

	public void setIcon(Uri uri) {
		mIconUri = uri;
		// A URI containing both "http" and the "8081?type=IMAGE" marker skips this branch and uses
		// the local-file branch.
		if (uri.toString().contains("http") && !uri.toString().contains("8081?type=IMAGE")) {
			new Thread(new Runnable() {
				Bitmap bm = null;

				@Override
				public void run() {
					try {
						// Any exception, such as a malformed URL or a failed connection, switches
						// to the placeholder. Undecodable data makes decodeStream return null
						// instead, which clears the image.
						URL imgUrl = new URL(mIconUri.toString());
						bm = BitmapFactory.decodeStream(imgUrl.openStream());
					} catch (Exception e) {
						LogUtils.LOGE(getClass().getCanonicalName(), "setIcon(): Failed to load the image with url: " + mIconUri
								+ ", using the default one", e);
						bm = BitmapFactory.decodeResource(getResources(), R.drawable.video_placeholder_200x200);
					}
					mImageView.post(new Runnable() {
						@Override
						public void run() {
							setIcon(bm);
						}
					});
				}
			}).start();
		} else if (mIconUri.toString().contains("8081?type=IMAGE")) {
			new Thread(new Runnable() {
				Bitmap bm;

				@Override
				public void run() {
					try {
						// If the local path was never set, new File(null) throws
						// NullPointerException; the catch below then shows the placeholder.
						File imgFile = new File(MediaShareContent.getInstance().getLocalResourcePath());
						if (imgFile.exists()) {
							final Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
							mImageView.post(new Runnable() {
								@Override
								public void run() {
									setIcon(myBitmap);
								}
							});
						} else {
							bm = BitmapFactory.decodeResource(getResources(), R.drawable.video_placeholder_200x200);
							mImageView.post(new Runnable() {
								@Override
								public void run() {
									setIcon(bm);
								}
							});
						}
					} catch (Exception e) {
						bm = BitmapFactory.decodeResource(getResources(), R.drawable.video_placeholder_200x200);
						mImageView.post(new Runnable() {
							@Override
							public void run() {
								setIcon(bm);
							}
						});
					}
				}
			}).start();
		}

		else {
			// Uri.parse("") from onCreate arrives here and takes the placeholder branch.
			if (!mIconUri.toString().equals("")) {
				new Thread(new Runnable() {
					Bitmap bm = null;

					@Override
					public void run() {
						try {
							// A null bitmap leaves the view unchanged. Only an exception falls
							// back to getDummy.
							final Bitmap bitMap = AndroidUtil.getBitmapImage(mIconUri.toString());
							if (bitMap != null) {
								mImageView.post(new Runnable() {
									@Override
									public void run() {
										mImageView.setImageBitmap(bitMap);
									}
								});
							}

						} catch (Exception e) {
							getDummy();
						}
					}
				}).start();
			} else {
				new Thread(new Runnable() {
					Bitmap bm = null;

					@Override
					public void run() {
						bm = BitmapFactory.decodeResource(getResources(), R.drawable.video_placeholder_200x200);
						mImageView.post(new Runnable() {
							@Override
							public void run() {
								setIcon(bm);
							}
						});
					}
				}).start();
			}
		}
	}

	/**
	 * Decodes the bundled placeholder on a new thread and posts it to the image view.
	 */
	protected void getDummy() {
		new Thread(new Runnable() {
			Bitmap bm = null;

			@Override
			public void run() {
				bm = BitmapFactory.decodeResource(getResources(), R.drawable.video_placeholder_200x200);
				mImageView.post(new Runnable() {
					@Override
					public void run() {
						setIcon(bm);
					}
				});
			}
		}).start();
	}

	/**
	 * Touches the view directly, so it must run on the UI thread; every caller reaches it through
	 * mImageView.post.
	 */
	private void setIcon(Bitmap bm) {
		mImageView.setImageBitmap(bm);
	}

	/**
	 * While connected, the volume keys step the cast device's volume by 0.05 and are consumed, so
	 * the phone's own volume is left alone. Other keys, and all keys when disconnected, take the
	 * default path. isConnected is called on mCastManager without a null check.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (!mCastManager.isConnected()) {
			handled = super.onKeyDown(keyCode, event);
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				changeVolume(FullscreenActivity.VOLUME_INCREMENT);
				handled = true;
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				changeVolume(-FullscreenActivity.VOLUME_INCREMENT);
				handled = true;
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
			}
		}
		return handled;
	}

	/**
	 * Returns silently when there is no manager, and discards any exception from incrementVolume,
	 * so a key press cannot crash the screen.
	 */
	private void changeVolume(double volumeIncrement) {
		if (mCastManager == null) {
			return;
		}
		try {
			mCastManager.incrementVolume(volumeIncrement);
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);

		MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);
		MediaRouteActionProvider mediaRouteActionProvider = (MediaRouteActionProvider) MenuItemCompat
				.getActionProvider(mediaRouteMenuItem);
		mediaRouteActionProvider.setRouteSelector(mMediaRouteSelector);
		
		return true;
	}

	/**
	 * Home resets ActivityManager's state to MAIN_VIEW before going back, and exit finishes everything
	 * ActivityManager tracks. It returns true for every item, matched or not.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			ActivityManager.getInstance().setState(ActivityManager.MAIN_VIEW);
			onBackPressed();
			break;
		case R.id.tv_queue:
			ContentHelper.launchTvQueue();
			break;
		case R.id.exit_menu:
			ActivityManager.getInstance().finishAll();
			break;
		case R.id.about_menu:
			ContentHelper.showAboutDialog(this);
			break;
		case R.id.rate_app:
			ContentHelper.launchPlayStore();
			break;
		}
		return true;
	}
}
