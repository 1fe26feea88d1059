/*
 * Tests what the home screen does with entered links, Dropbox results, VIEW and SEND intents, its
 * menus and the share button, with no TV connected. Each test starts from an empty shared queue.
 * The static helpers build home screens and idle the main looper, pop started activities in order,
 * and check whether media went to the image view or to a phone player chooser.
 */
package com.me.app.mediacast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.dropbox.chooser.android.DbxChooser;
import com.google.android.gms.plus.PlusOneButton;
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.model.PlayListItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

/** The home screen's link, Dropbox, opened and shared media, menus and share (Exit: CastTest). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * Loopback links that the tests only route and compare as strings.
	 */
	static final String CLIP = "http://127.0.0.1:9/clip.mp4";
	static final String PIC = "http://127.0.0.1:9/pic.png";

	/**
	 * The queue singleton keeps items between tests, so it is emptied after a home screen has been
	 * opened.
	 */
	@Before
	public void emptyQueue() {
		home(new Intent(Intent.ACTION_MAIN));
		PlayListBase.getInstance().clear();
	}

	/**
	 * Idles the main looper after setup so the work the screen queued while handling its intent
	 * has run before any assertion.
	 */
	static FullscreenActivity home(Intent intent) {
		FullscreenActivity home = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	static List<? extends PlayListItem> queue() {
		return PlayListBase.getInstance().getPlayList();
	}

	/**
	 * Pops the next activity started anywhere in the application; each call consumes one, so calls
	 * must follow the order of the starts.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void assertImageView(String src) {
		Intent next = next();
		assertEquals(ImageViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(src, next.getStringExtra("exMedia"));
	}

	/** Played on the phone with no TV: a chooser of players for the link. */
	static void assertPlayedOnPhone(String link) {
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Uri.parse(link), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
	}

	/**
	 * The link dialog lives in a DialogFragment tagged media_link, which the link button or a
	 * shared text opens.
	 */
	static AlertDialog linkDialog(FullscreenActivity home) {
		return (AlertDialog) ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("media_link")).getDialog();
	}

	/**
	 * Presses the link button, types into the dialog's field and confirms, idling the main looper
	 * after each step.
	 */
	static void enterLink(FullscreenActivity home, String link) {
		home.findViewById(R.id.imageButton4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = linkDialog(home);
		((EditText) dialog.findViewById(R.id.media_link_text)).setText(link);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void linkButtonQueuesTheLinkAndRefusesAnEmptyOne() {
		FullscreenActivity home = home(new Intent(Intent.ACTION_MAIN));
		// A blank link only shows a toast; nothing is queued and no activity starts.
		enterLink(home, " ");
		assertEquals(home.getString(R.string.media_link_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(queue().isEmpty());
		assertEquals(null, next());

		enterLink(home, CLIP);
		assertEquals(1, queue().size());
		assertEquals(CLIP, queue().get(0).getExternalMedia().getData().toString());
		// With no TV, the queued link is offered to the phone's players.
		assertPlayedOnPhone(CLIP);
	}

	@Test
	public void dropboxResultOpensAnImageOrPlaysOtherMedia() {
		FullscreenActivity home = home(new Intent(Intent.ACTION_MAIN));
		home.findViewById(R.id.imageButton3).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(DbxChooser.ACTION_CHOOSER, ask.intent.getAction());
		// Cleared so that next() returns only what the results below start.
		shadowOf(home).clearNextStartedActivities();

		// An image result opens the image view, and other media goes to a chooser of phone
		// players.
		shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse(PIC)).putExtra(DbxChooser.EXTRA_NAME, "pic.png"));
		assertImageView(PIC);
		shadowOf(home).receiveResult(ask.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse(CLIP)).putExtra(DbxChooser.EXTRA_NAME, "clip.mp4"));
		assertPlayedOnPhone(CLIP);
	}

	@Test
	public void openedAndSharedMediaAreRouted() {
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(CLIP), "video/mp4")
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Resolving the VIEW intent shows that the manifest routes video links to the home screen.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
		assertEquals(FullscreenActivity.class.getName(), target.activityInfo.name);
		home(view);
		assertEquals(CLIP, queue().get(0).getExternalMedia().getData().toString());
		assertPlayedOnPhone(CLIP);

		home(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/p.jpg"), "image/jpeg"));
		// A file URI reaches the image view as its plain path.
		assertImageView("/sdcard/p.jpg");
		String content = "content://media/external/video/media/7";
		// Registering duration info for the content URI lets Robolectric's media player accept it,
		// and the create listener captures the player's shadow so its data source can be checked.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(content), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
		home(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(content), "video/*"));
		// The content URI becomes the second queue item, titled External Media, with the URI kept
		// as the item's audio data and played on the phone's media player.
		assertEquals("External Media", queue().get(1).getText());
		assertEquals(content, queue().get(1).getAudio().getData());
		assertEquals(DataSource.toDataSource(content), player[0].getDataSource());

		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// A shared text that is an image link opens the image view.
		home(send.putExtra(Intent.EXTRA_TEXT, PIC));
		assertImageView(PIC);
		// putExtra on the same intent replaces the earlier text; text that is not an image link is
		// placed in the link dialog as is.
		FullscreenActivity home = home(send.putExtra(Intent.EXTRA_TEXT, "see 127.0.0.1/x.mp4"));
		assertEquals("see 127.0.0.1/x.mp4",
				((EditText) linkDialog(home).findViewById(R.id.media_link_text)).getText().toString());
	}

	@Test
	public void menusShowAboutLicensesStoreAndQueue() {
		FullscreenActivity home = home(new Intent(Intent.ACTION_MAIN));
		shadowOf(home).clickMenuItem(R.id.about_menu);
		assertEquals(home.getString(R.string.about_text),
				ShadowView.innerText(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()));

		shadowOf(home).clickMenuItem(R.id.lic);
		Activity licenses = Robolectric.buildActivity(Licenses.class, next()).setup().get();
		String text = ShadowView.innerText(licenses.getWindow().getDecorView());
		for (String lib : new String[] { "Support Library v4: Apache", "Play services Cast: Android Software",
				"PhotoView: Apache", "Universal Image Loader: Apache", "NanoHTTPD: BSD", "jUPnP: CDDL",
				"Jetty: Apache", "Servlet API: CDDL" }) {
			assertTrue(lib, text.contains(lib));
		}

		String market = "market://details?id=com.me.app.mediacast";
		// The first click opens the store scheme address.
		shadowOf(home).clickMenuItem(R.id.rate_app);
		assertEquals(market, next().getDataString());
		String web = "http://play.google.com/store/apps/details?id=com.me.app.mediacast";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		// Activity checks make starts fail for intents nothing resolves, and only the web address
		// has a registered browser, so the same item now falls back to the web address.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(home).clickMenuItem(R.id.rate_app);
		assertEquals(web, next().getDataString());

		shadowOf(home).clickMenuItem(R.id.tv_queue);
		Activity tvQueue = Robolectric.buildActivity(TvQueueActivity.class, next()).setup().get();
		// With an empty queue, the list is hidden and the empty message is shown.
		assertEquals(View.GONE, tvQueue.findViewById(R.id.tvQueueList).getVisibility());
		assertTrue(tvQueue.findViewById(R.id.tvQueueNoItems).isShown());
	}

	@Test
	public void shareOffersTheStoreAddressBesideTheShownPlusOne() {
		FullscreenActivity home = home(new Intent(Intent.ACTION_MAIN));
		home.findViewById(R.id.share_button).performClick();
		// The share button starts a chooser that wraps a SEND intent carrying the store address.
		Intent share = (Intent) next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(FullscreenActivity.PLAY_STORE_URL, share.getStringExtra(Intent.EXTRA_TEXT));
		PlusOneButton plusOne = (PlusOneButton) home.findViewById(R.id.plus_one_button);
		assertTrue(plusOne.isShown());

		// The content player screen shows its string resource as its content and adds a settings
		// item to its menu.
		Activity player = Robolectric.buildActivity(MediaContentPlayerActivity.class).setup().get();
		assertEquals(player.getString(R.string.media_content_player), ShadowView.innerText(player.findViewById(android.R.id.content)));
		RoboMenu menu = new RoboMenu(player);
		player.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_settings));
	}
}
