/*
 * Robolectric tests drive the app's screens against a shared TV object and check the cast flow end
 * to end: connecting and disconnecting, casting songs, UPnP items and links, sending local images
 * as JSON messages, the mini controller and player buttons, notifications, the TV queue, volume
 * keys and exit. The setup must run in order: it writes a temp PNG, points the dummy image URL at
 * it, builds the home screen, gives the phone a loopback Wi-Fi address, creates the notification
 * service, clears any leftover session and only then registers the consumer that records callbacks
 * in events. Several helpers here reuse the static tap and browse helpers from FilesAndImagesTest.
 */
package com.me.app.mediacast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.google.sample.castcompanionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.sample.castcompanionlibrary.utils.Utils;
import com.google.sample.castcompanionlibrary.widgets.MiniController;
import com.me.app.mediacast.helpers.CustomNotifications;
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.model.Audio;
import com.me.app.mediacast.model.ContainerText;
import com.me.app.mediacast.model.ExternalMedia;
import com.me.app.mediacast.util.ContentHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.item.MusicTrack;
import org.jupnp.util.MimeType;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import castdevice.StandInTv;

@RunWith(RobolectricTestRunner.class)
public class CastTest {

	/**
	 * Every test gets the same TV instance, and the assertions read its current media, player
	 * state and volume.
	 */
	private final StandInTv tv = StandInTv.getInstance();
	/**
	 * The registered consumer fills this list in callback order, and tests read it by index: after
	 * connect, "connected" is at 0 and "application connected" at 1.
	 */
	private final List<String> events = new ArrayList<String>();
	private FullscreenActivity home;
	private VideoCastManager manager;
	private ServiceController<CustomNotifications> notifications;
	private File picture;

	@Before
	public void openHome() throws Exception {
		// A real 32 by 16 PNG on disk gives the tests bytes to compare after the file server
		// serves them, and a width of 32 to check once the player shows it as a thumbnail.
		picture = File.createTempFile("picture", ".png");
		picture.deleteOnExit();
		ImageIO.write(new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB), "png", picture);
		// A link's thumbnail stays on the phone, so nothing goes beyond it.
		FullscreenActivity.DUMMY_IMAGE_URL = picture.getPath();
		// The home screen is built only after DUMMY_IMAGE_URL is assigned, so it already sees the
		// temp picture's path.
		home = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
		// The phone's Wi-Fi address, which the file server's links name, is this machine's loopback.
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
		// Putting the loopback address into the WifiManager's connection info is why the expected
		// file server links are loopback addresses on port 8081.
		shadowOf((WifiManager) home.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The service is only created here; tests deliver its commands later through startCommand,
		// using the intents the app started.
		notifications = Robolectric.buildService(CustomNotifications.class).create();
		manager = VideoCastManager.getInstance();
		// This runs before the consumer is added, so the disconnect of a leftover session is never
		// recorded in events.
		manager.disconnect(); // the singletons outlive a test
		manager.addVideoCastConsumer(new VideoCastConsumerImpl() {
			public void onConnected() {
				events.add("connected");
			}

			public void onApplicationConnected(com.google.android.gms.cast.ApplicationMetadata m, String id, boolean l) {
				events.add("application connected");
			}

			public void onDisconnected() {
				events.add("disconnected");
			}
		});
	}

	/**
	 * Returns the action view of the cast menu item. Clicking it opens the device chooser, or the
	 * disconnect offer when already connected.
	 */
	private static View castButton(Activity screen) {
		return shadowOf(screen).getOptionsMenu().findItem(R.id.media_route_menu_item).getActionView();
	}

	/**
	 * Picks the chooser's first entry, the only device "TV". The first test asserts isConnected
	 * right after that click, so the connection is complete when this returns.
	 */
	private static void connect(Activity screen) {
		castButton(screen).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	/**
	 * Requires media loaded on the TV; getMedia() is read without a null check.
	 */
	private String title() {
		return tv.getMedia().getMetadata().getString(MediaMetadata.KEY_TITLE);
	}

	/**
	 * Downloads the whole URL over a real socket, which checks that the phone's file server really
	 * serves the bytes the TV was told to load.
	 */
	private static byte[] fetch(String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The last message the TV logged, on the app's namespace. */
	private static JSONObject lastMessage() throws Exception {
		// Takes the newest entry the TV logged under its tag, so callers clear ShadowLog first to
		// make that entry belong to the action under test. The JSON is parsed from the first brace
		// onward, after the namespace prefix checked below.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(StandInTv.TAG);
		String line = logs.get(logs.size() - 1).msg;
		assertTrue(line, line.startsWith("message on urn:x-cast:com.me.app.mediacast: "));
		return new JSONObject(line.substring(line.indexOf('{')));
	}

	/**
	 * The link's thumbnail is the temp picture and its URI is the name plus .mp4 on loopback port
	 * 9000, so link("First") is cast with the title First.
	 */
	private ExternalMedia link(String name) {
		ExternalMedia link = new ExternalMedia();
		link.setName(name);
		link.setThumbs(List.of(picture.getPath()));
		link.setData(Uri.parse("http://127.0.0.1:9000/" + name + ".mp4"));
		return link;
	}

	/**
	 * Checks content id, title and playing state on the TV, then that the latest dialog was
	 * dismissed. The cast fails with ClassCastException if the latest dialog is not a
	 * ProgressDialog.
	 */
	private void assertPlaying(String title, String url) {
		assertEquals(url, tv.getMedia().getContentId());
		assertEquals(title, title());
		assertEquals(MediaStatus.PLAYER_STATE_PLAYING, tv.getState());
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(loading).hasBeenDismissed());
	}

	@Test
	public void castButtonConnectsToTheTvAndOffersToDisconnect() {
		View cast = castButton(home);
		assertEquals("Cast", ((TextView) cast).getText().toString());
		cast.performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "TV" }, shadowOf(chooser).getItems());
		shadowOf(chooser).clickOnItem(0);
		assertTrue(manager.isConnected());
		// Connecting fires exactly these two callbacks, in this order.
		assertEquals(List.of("connected", "application connected"), events);
		// A link selected while connected posts one notification, which the disconnect below must
		// remove.
		ContentHelper.uriSelected("http://127.0.0.1:9000/clip.mp4");
		NotificationManager notices = (NotificationManager) home.getSystemService(Activity.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).getAllNotifications().size());

		cast.performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("TV", shadowOf(offer).getTitle().toString());
		// The positive button disconnects, and idling the main looper runs whatever that click
		// queued before the checks.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.isConnected());
		// Index 2, because the two connect callbacks fill 0 and 1.
		assertEquals("disconnected", events.get(2));
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
	}

	@Test
	public void songUpnpItemAndLinkAreCast() throws Exception {
		connect(home);
		File song = File.createTempFile("song", ".mp3");
		song.deleteOnExit();
		// The song holds plain text; only the served bytes are compared, so the content is never
		// decoded.
		Files.write(song.toPath(), "ID3 song bytes".getBytes("UTF-8"));
		PlayListBase.getInstance().addItemPlay(new Audio("1", "Me", "My Song", song.getPath(), "song.mp3", "1000", null), true);
		// A local song is cast as a link to the phone's file server on port 8081 with type=AUDIO,
		// not as its file path.
		assertPlaying("My Song", "http://127.0.0.1:8081?type=AUDIO");
		// The TV fetches the song from the phone's file server.
		assertArrayEquals(Files.readAllBytes(song.toPath()), fetch(tv.getMedia().getContentId()));

		MusicTrack track = new MusicTrack("7", "3", "Server Song", "Band", "Album", "Band",
				new Res(new MimeType("audio", "mpeg"), 1000L, "http://127.0.0.1:9000/track.mp3"));
		// Even with false as the second argument, the UPnP item plays at once, and its resource
		// URL goes straight to the TV.
		PlayListBase.getInstance().addItemPlay(new ContainerText(track), false);
		assertPlaying("Server Song", "http://127.0.0.1:9000/track.mp3");

		ContentHelper.uriSelected("http://127.0.0.1:9000/clip.mp4");
		// A selected URI is titled External Media and cast at its own address.
		assertPlaying("External Media", "http://127.0.0.1:9000/clip.mp4");
	}

	@Test
	public void localImageGoesToTheTvAsJsonMessageWithTheFileServersLink() throws Exception {
		// Canonical, so the path segments that browse taps match the names the explorer shows for
		// the real folder.
		File folder = picture.getParentFile().getCanonicalFile();
		home.findViewById(R.id.imageButton5).performClick();
		ListView files = (ListView) Robolectric.buildActivity(FileExplorerActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get().findViewById(R.id.folderList);
		FilesAndImagesTest.browse(files, folder);
		// With no TV, a tapped image opens the image view.
		FilesAndImagesTest.tap(files, picture.getName());
		Intent view = shadowOf(home.getApplication()).getNextStartedActivity();
		// Without a TV, the image view receives the file's path in the exMedia extra.
		assertEquals(new File(folder, picture.getName()).getPath(), view.getStringExtra("exMedia"));

		connect(home);
		// There are two routes to the image: a tap in the explorer, and a VIEW intent for the file
		// handled by a new home screen. Both must send the same JSON message.
		for (Runnable open : new Runnable[] { () -> FilesAndImagesTest.tap(files, picture.getName()),
				() -> Robolectric.buildActivity(FullscreenActivity.class,
						new Intent(Intent.ACTION_VIEW, Uri.fromFile(picture))).setup() }) {
			// Clearing the log first makes lastMessage read this run's message and not the
			// previous route's.
			ShadowLog.clear();
			open.run();
			JSONObject message = lastMessage();
			assertEquals("image", message.getString("mediaType"));
			assertEquals("http://127.0.0.1:8081?type=IMAGE", message.getString("src"));
			assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(message.getString("src")));
			// null means neither route opened a screen on the phone while connected.
			assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
		}
	}

	@Test
	public void miniControllerOpensThePlayerWhoseButtonsFollowTheQueue() throws Exception {
		connect(home);
		MiniController mini = (MiniController) home.findViewById(R.id.miniController);
		// The mini controller stays hidden until something is cast.
		assertEquals(View.GONE, mini.getVisibility());
		PlayListBase queue = PlayListBase.getInstance();
		queue.addItemPlay(link("First"), true);
		// addItem only queues Second; First stays the item playing.
		queue.addItem(link("Second"));
		assertEquals(View.VISIBLE, mini.getVisibility());
		assertEquals("First", ((TextView) mini.getChildAt(0)).getText().toString());
		// Clicking child 1 of the mini controller pauses the TV, as the next line checks.
		mini.getChildAt(1).performClick();
		assertEquals(MediaStatus.PLAYER_STATE_PAUSED, tv.getState());

		mini.performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(LocalPlayerActivity.class.getName(), open.getComponent().getClassName());
		LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, open).setup().get();
		ImageView image = (ImageView) player.findViewById(R.id.imageViewFullPlayer);
		// Polls up to 250 times, 20 ms apart (about 5 seconds), idling the main looper each time,
		// because the thumbnail does not reach the view in a single idle.
		for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A width of 32 matches the temp picture, which shows that the player uses the link's
		// thumbnail.
		assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertEquals(View.INVISIBLE, player.findViewById(R.id.mediaSeekBar).getVisibility());

		View next = player.findViewById(R.id.forwardTvQueue);
		View previous = player.findViewById(R.id.previousTvQueue);
		// Previous on the first item and next on the last must not move past the ends; otherwise
		// the titles asserted after the following press would differ.
		previous.performClick();
		next.performClick();
		assertEquals("Second", title());
		next.performClick();
		previous.performClick();
		assertEquals("First", title());
	}

	@Test
	public void closedScreensLetGoOfTheCastManagerAndStopPolling() throws Exception {
		connect(home);
		Intent album = new Intent().putExtra("albumId", "1").putExtra("albumName", "A").putExtra("albumSongs", "0");
		List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>(
				List.of(Robolectric.buildActivity(AlbumViewActivity.class, album).setup(),
						Robolectric.buildActivity(FileExplorerActivity.class).setup(),
						Robolectric.buildActivity(TvQueueActivity.class).setup(),
						Robolectric.buildActivity(PhoneContentActivity.class).setup()));
		MediaInfo media = new MediaInfo.Builder("http://127.0.0.1:9000/a.mp4").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
				.setContentType("video/mp4").setStreamDuration(60000)
				.setMetadata(new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)).build();
		// Loads media directly through the manager, so the player screen opened next has something
		// playing to poll.
		manager.loadMedia(media, true, 0, result -> { });
		ActivityController<LocalPlayerActivity> player = Robolectric.buildActivity(LocalPlayerActivity.class,
				new Intent().putExtra("media", Utils.fromMediaInfo(media))).setup();
		screens.add(player);
		// thread is the player's polling thread, read from its field before the screen is closed.
		Thread poller = player.get().thread;
		assertTrue(poller.isAlive());
		// Each screen goes through pause, stop and destroy, in the order Android uses when closing
		// one.
		for (ActivityController<? extends Activity> screen : screens) {
			screen.pause().stop().destroy();
		}
		// Waits up to five seconds for the poller to end after its screen is destroyed.
		poller.join(5000);
		assertFalse(poller.isAlive());

		((MyApp) home.getApplication()).setCurrentActivity(home); // back on the home screen
		// An item queued after the screens are destroyed must not reach their mini controllers; a
		// screen still listening to the cast manager would show Later.
		PlayListBase.getInstance().addItemPlay(link("Later"), true);
		manager.disconnect();
		shadowOf(Looper.getMainLooper()).idle();
		for (ActivityController<? extends Activity> screen : screens) {
			MiniController mini = (MiniController) screen.get().findViewById(R.id.miniController);
			assertFalse(screen.get().toString(), "Later".equals(((TextView) mini.getChildAt(0)).getText().toString()));
		}
		// The disconnect must not finish the destroyed player screen.
		assertFalse(player.get().isFinishing());
	}

	@Test
	public void volumeKeysStepTheTvVolumeOnEveryScreen() throws Exception {
		connect(home);
		// Sets the TV volume to exactly 0.5 by adding its difference from the current level, so
		// each key press can be checked as a 0.05 step.
		manager.incrementVolume(0.5 - tv.getVolume());
		Intent album = new Intent().putExtra("albumId", "1").putExtra("albumName", "A").putExtra("albumSongs", "0");
		MediaInfo media = new MediaInfo.Builder("http://127.0.0.1:9000/a.mp4").setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
				.setContentType("video/mp4").setMetadata(new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)).build();
		Activity[] screens = { home, Robolectric.buildActivity(FileExplorerActivity.class).setup().get(),
				Robolectric.buildActivity(AlbumViewActivity.class, album).setup().get(),
				Robolectric.buildActivity(LocalPlayerActivity.class,
						new Intent().putExtra("media", Utils.fromMediaInfo(media))).setup().get() };
		for (Activity screen : screens) {
			// true means the screen handled the key itself; the check below shows that it stepped
			// the TV's volume.
			assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
			assertEquals(screen.toString(), 0.55, tv.getVolume(), 1e-9);
			screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
			assertEquals(0.5, tv.getVolume(), 1e-9);
		}
	}

	@Test
	public void notificationShowsTheTitleAndItsButtonsToggleAndStop() throws Exception {
		connect(home);
		ContentHelper.uriSelected("http://127.0.0.1:9000/clip.mp4");
		NotificationManager manager = (NotificationManager) home.getSystemService(Activity.NOTIFICATION_SERVICE);
		// Applying the notification's RemoteViews to home gives real views whose clicks fire the
		// notification's intents.
		View shown = shadowOf(manager).getAllNotifications().get(0).contentView.apply(home, null);
		assertEquals("External Media", ((TextView) shown.findViewById(R.id.titleView)).getText().toString());

		shown.findViewById(R.id.playPauseView).performClick();
		// The click only starts a service intent; the change takes effect when that intent reaches
		// the service's start command, here with start id 2.
		notifications.withIntent(lastStartedService()).startCommand(0, 2);
		assertEquals(MediaStatus.PLAYER_STATE_PAUSED, tv.getState());
		// Redraws do not pile up in the notification's views.
		int size = size(shadowOf(manager).getAllNotifications().get(0).contentView);
		// Four more redraws follow. If each redraw added actions, the parcel size below would
		// grow.
		for (int i = 0; i < 4; i++) {
			notifications.withIntent(lastStartedService()).startCommand(0, 2);
		}
		assertEquals(size, size(shadowOf(manager).getAllNotifications().get(0).contentView));
		shown.findViewById(R.id.removeView).performClick();
		notifications.withIntent(lastStartedService()).startCommand(0, 3);
		// Stop leaves the TV idle with no media, and the notification is removed.
		assertEquals(MediaStatus.PLAYER_STATE_IDLE, tv.getState());
		assertNull(tv.getMedia());
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	/**
	 * Measures RemoteViews by the bytes it writes into a parcel, and recycles the parcel after
	 * reading the size.
	 */
	private static int size(RemoteViews views) {
		Parcel parcel = Parcel.obtain();
		views.writeToParcel(parcel, 0);
		int size = parcel.dataSize();
		parcel.recycle();
		return size;
	}

	/**
	 * Each button press starts a service, so the last started intent belongs to the click just
	 * made.
	 */
	private Intent lastStartedService() {
		List<Intent> started = shadowOf(home.getApplication()).getAllStartedServices();
		return started.get(started.size() - 1);
	}

	@Test
	public void tvQueueListsMarksPlaysAndRemoves() {
		connect(home);
		PlayListBase queue = PlayListBase.getInstance();
		queue.addItemPlay(link("One"), true);
		queue.addItem(link("Two"));
		queue.addItem(link("Three"));
		TvQueueActivity screen = Robolectric.buildActivity(TvQueueActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.tvQueueList);
		// populateItems makes the shadow list create its child rows so they can be inspected.
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		// Only the row of the item playing shows the marker; One is playing, Three is not.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_list_playing).getVisibility());
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_list_playing).getVisibility());

		// Clicking a row plays that item and moves the marker to it.
		shadowOf(list).performItemClick(2);
		assertEquals("Three", title());
		shadowOf(list).populateItems();
		assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.tv_list_playing).getVisibility());

		// Removing row 0 (One) leaves Two and Three, with Two first.
		list.getChildAt(0).findViewById(R.id.tv_list_remove).performClick();
		shadowOf(list).populateItems();
		assertEquals(2, queue.getPlayList().size());
		assertEquals("Two", ((TextView) list.getChildAt(0).findViewById(R.id.folder_row_text)).getText().toString());
		// The queue keeps its place at "Three" and goes back from there.
		queue.playPrevious();
		assertEquals("Two", title());
		// A false second argument still starts this item on the TV.
		queue.addItemPlay(link("Four"), false);
		assertEquals("Four", title());
	}

	@Test
	public void exitDisconnectsFinishesTheAppAndEndsTheProcess() {
		connect(home);
		ContentHelper.uriSelected("http://127.0.0.1:9000/clip.mp4");
		SecurityManager keep = System.getSecurityManager();
		// Turns System.exit into an exception. checkPermission allows everything else so the test
		// keeps running, and checkExit throws a SecurityException carrying the exit status.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// The exit menu item must call System.exit(0); the exception stops the click there, so
			// everything asserted below happened before the exit.
			assertEquals("exit 0", assertThrows(SecurityException.class,
					() -> shadowOf(home).clickMenuItem(R.id.exit_menu)).getMessage());
		} finally {
			// Restored in finally so that a failed assertion cannot leave exits blocked for later
			// tests.
			System.setSecurityManager(keep);
		}
		assertTrue(home.isFinishing());
		assertFalse(manager.isConnected());
		assertEquals("disconnected", events.get(events.size() - 1));
		NotificationManager notices = (NotificationManager) home.getSystemService(Activity.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());
		assertEquals(View.GONE, home.findViewById(R.id.miniController).getVisibility());
	}
}
