/*
 * Tests the file explorer opened from the home screen and the image activity, which shows local
 * and HTTP images in a zoomable pager. The static helpers rows, tap and browse read the list
 * through its adapter and tap rows by label, idling the main looper after each tap; CastTest
 * reuses them. A JUnit temporary folder holds the files, and a local HTTP server on a free
 * loopback port serves the PNG.
 */
package com.me.app.mediacast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.me.app.mediacast.model.FileFolderViewModel;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.senab.photoview.PhotoView;

/** The file explorer reached from the home screen, and the image view. */
@RunWith(RobolectricTestRunner.class)
public class FilesAndImagesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Asks the adapter for a fresh view at every position, so the labels can be read without the
	 * list being laid out.
	 */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.folder_row_text)).getText().toString());
		}
		return rows;
	}

	/**
	 * Clicks the row at the label's adapter position, then idles the main looper so the work of
	 * the tap, such as listing a folder, has run. A missing label gives position -1.
	 */
	static void tap(ListView list, String label) {
		int position = rows(list).indexOf(label);
		list.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps each folder of the path in turn, from the root. */
	static void browse(ListView list, File dir) {
		// substring(1) drops the leading slash of an absolute path: /tmp/a taps tmp, then a. This
		// needs the list to start at the root and the path to use slash separators.
		for (String name : dir.getPath().substring(1).split("/")) {
			tap(list, name);
		}
	}

	static byte[] png() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 40 by 30 bitmap is compressed to PNG; the test checks the shown drawable's
		// intrinsic size against these numbers.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	@Test
	public void filesButtonBrowsesFoldersAndHandsATappedFileOn() throws Exception {
		File dir = tmp.newFolder("media").getCanonicalFile();
		new File(dir, "sub").mkdir();
		new File(dir, "clip.mp4").createNewFile();
		FullscreenActivity home = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
		home.findViewById(R.id.imageButton5).performClick();
		FileExplorerActivity files = Robolectric.buildActivity(FileExplorerActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = (ListView) files.findViewById(R.id.folderList);
		// The explorer opens at the first file system root, with the parent entry as the first
		// row.
		assertEquals(File.listRoots()[0], FileFolderViewModel.getInstance().getCurrentFolder());
		assertEquals("../", rows(list).get(0));

		browse(list, dir);
		assertEquals(dir, FileFolderViewModel.getInstance().getCurrentFolder());
		assertEquals(Arrays.asList("../", "sub", "clip.mp4"), rows(list));
		tap(list, "sub");
		// The empty sub folder lists only the parent entry.
		assertEquals(Arrays.asList("../"), rows(list));
		tap(list, "../");
		assertEquals(dir, FileFolderViewModel.getInstance().getCurrentFolder());
		assertTrue(rows(list).contains("sub"));
		// Back moves one folder up instead of leaving the screen, so the list now shows dir's
		// parent, which contains media.
		files.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(dir.getParentFile(), FileFolderViewModel.getInstance().getCurrentFolder());
		assertTrue(rows(list).contains("media"));
		tap(list, "media");

		// A tapped file that is not an image starts a chooser that wraps an intent whose data is
		// the file's path.
		tap(list, "clip.mp4");
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(new File(dir, "clip.mp4").getPath(),
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}

	@Test
	public void imageViewShowsALocalAndAnHttpImageZoomable() throws Exception {
		final byte[] png = png();
		File file = tmp.newFile("pic.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(png);
		}
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/pic.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		try {
			List<ViewPager> pagers = new ArrayList<ViewPager>();
			for (String src : new String[] { file.getPath(),
					"http://127.0.0.1:" + server.getAddress().getPort() + "/pic.png" }) {
				ImageViewActivity view = Robolectric.buildActivity(ImageViewActivity.class,
						new Intent().putExtra("exMedia", src)).setup().get();
				ViewGroup pager = (ViewGroup) view.findViewById(R.id.image_activity_image);
				// Polls up to 200 times, 25 ms apart, because the pager gets its page only after
				// the image has loaded.
				for (int i = 0; i < 200 && pager.getChildCount() == 0; i++) {
					Thread.sleep(25);
					shadowOf(Looper.getMainLooper()).idle();
				}
				PhotoView page = (PhotoView) pager.getChildAt(0);
				assertEquals(src, 40, page.getDrawable().getIntrinsicWidth());
				assertEquals(src, 30, page.getDrawable().getIntrinsicHeight());
				// Each image is shown in a PhotoView that can zoom.
				assertTrue(page.canZoom());
				pagers.add((ViewPager) pager);
			}
			// The first screen, still in the stack, keeps its own image.
			assertEquals(1, pagers.get(0).getAdapter().getCount());
		} finally {
			// Stopped in finally with no delay, so a failed assertion does not leave the server
			// running.
			server.stop(0);
		}
	}
}
