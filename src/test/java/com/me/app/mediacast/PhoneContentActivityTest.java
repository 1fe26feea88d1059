/*
 * Robolectric tests of the phone-media screen, reached from the home screen's first image button,
 * run against a fake MediaStore. Setup registers Store under the authority "media", creates three
 * tables in its in-memory SQLite database and fills them with rows that point at empty temporary
 * files. The activity then reads those rows through the content resolver. Each test taps a row of
 * the shared list and checks the outcome: the play list and shadow media players for songs, a
 * chooser intent for the video, and the album screen for an album.
 */
package com.me.app.mediacast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.me.app.mediacast.helpers.PlayListBase;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneContentActivityTest {

	/** The phone's MediaStore: one table per path, e.g. audio_media for external/audio/media. */
	public static class Store extends ContentProvider {
		/**
		 * In-memory database that lives as long as the provider. The setup writes to it directly,
		 * because insert does nothing.
		 */
		final SQLiteDatabase db = SQLiteDatabase.create(null);

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The segments after the authority are taken as volume, type and kind. Only segments 1
			// and 2 pick the table, so every volume reads the same table, and a URI with fewer
			// than three segments throws.
			List<String> path = uri.getPathSegments();
			return db.query(path.get(1) + "_" + path.get(2), columns, selection, args, null, null, order);
		}

		/**
		 * The write and type operations do nothing and return null or 0; the tests only read.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File song1, song2, video;
	private PhoneContentActivity phone;
	private ListView list;

	@Before
	public void openPhoneMediaFromHome() throws Exception {
		song1 = tmp.newFile("one.mp3");
		song2 = tmp.newFile("two.mp3");
		video = tmp.newFile("clip.mp4");
		Store store = Robolectric.setupContentProvider(Store.class, "media");
		store.db.execSQL("CREATE TABLE audio_media (_id INTEGER, artist, title, _data, _display_name, duration, album_id INTEGER,"
				+ " is_music INTEGER)");
		store.db.execSQL("CREATE TABLE audio_albums (_id INTEGER, album, album_art, numsongs)");
		store.db.execSQL("CREATE TABLE video_media (_id, artist, title, _data, _display_name, duration)");
		// Row 3 has is_music 0 and a null artist. The first test expects only "Song One" and "Song
		// Two", so it checks that the screen leaves this row out.
		store.db.execSQL("INSERT INTO audio_media VALUES (1, 'Ann', 'Song One', ?, 'one.mp3', 1000, 7, 1),"
				+ " (2, 'Ann', 'Song Two', ?, 'two.mp3', 2000, 7, 1), (3, null, 'Beep', '/beep.ogg', 'beep.ogg', 9, 7, 0)",
				new Object[] { song1.getPath(), song2.getPath() });
		// Album 7 is the album_id of all three audio rows, but numsongs is 2 and the album test
		// expects two songs ("2 Songs"), so the non-music row stays hidden there too.
		store.db.execSQL("INSERT INTO audio_albums VALUES (7, 'First Album', null, 2)");
		store.db.execSQL("INSERT INTO video_media VALUES (5, null, 'Clip', ?, 'clip.mp4', 3000)",
				new Object[] { video.getPath() });

		// Clicking imageButton1 starts the phone screen; replaying that started intent keeps
		// whatever extras the home screen put on it.
		FullscreenActivity home = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
		home.findViewById(R.id.imageButton1).performClick();
		phone = Robolectric.buildActivity(PhoneContentActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get();
		list = (ListView) phone.findViewById(R.id.phone_list);
	}

	/**
	 * Uses each adapter item's toString, so a test can compare the whole list as one string such
	 * as "[Song One, Song Two]".
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(list.getAdapter().getItem(i).toString());
		}
		return rows;
	}

	@Test
	public void tappedSongsAreQueuedAndPlayedOnThePhoneOneAtATime() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records each player's shadow in creation order, so index 0 is the first MediaPlayer the
		// screen made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		for (File f : new File[] { song1, song2 }) {
			// The shadow player needs media info for each data source it is given; here that is
			// 1000 ms long with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		assertEquals("[Song One, Song Two]", rows(list).toString());

		shadowOf(list).performItemClick(0);
		assertEquals(song1.getPath(), PlayListBase.getInstance().getPlayList().get(0).getAudio().getData());
		assertEquals(DataSource.toDataSource(song1.getPath()), players.get(0).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		// The second tap replaces rather than appends: the play list still has one entry, the
		// first player has ended, and a new player is playing song two.
		shadowOf(list).performItemClick(1);
		assertEquals(1, PlayListBase.getInstance().getPlayList().size());
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertEquals(DataSource.toDataSource(song2.getPath()), players.get(1).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
	}

	@Test
	public void tappedVideoGoesToTheChooser() {
		// Switches the same list from songs to videos.
		phone.findViewById(R.id.phone_videos).performClick();
		assertEquals("[Clip]", rows(list).toString());
		shadowOf(list).performItemClick(0);

		Intent chooser = shadowOf(phone).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.parse(video.getPath()), view.getData());
		assertEquals("video/*", view.getType());
	}

	@Test
	public void tappedAlbumOpensWithItsSongs() {
		phone.findViewById(R.id.phone_albums).performClick();
		assertEquals("[First Album]", rows(list).toString());
		shadowOf(list).performItemClick(0);

		AlbumViewActivity album = Robolectric.buildActivity(AlbumViewActivity.class,
				shadowOf(phone).getNextStartedActivity()).setup().get();
		// Runs the work the album screen posted to the main looper, so its header and list are
		// filled before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("First Album", ((TextView) album.findViewById(R.id.album_itm_Album)).getText().toString());
		assertEquals("2 Songs", ((TextView) album.findViewById(R.id.album_itm_songs)).getText().toString().trim());
		assertEquals("[Song One, Song Two]", rows((ListView) album.findViewById(R.id.album_items)).toString());
	}
}
