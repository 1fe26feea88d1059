/*
 * The start of the app under Robolectric, the phone here: launches FullscreenActivity as the
 * launcher does (or, given -Duri=..., as a VIEW of that URI, typed by its extension as the opening
 * app would), creates the services it starts as Android would, prints the texts the screen shows
 * (with the last toast and the count of notifications) and writes target/start.png. Given
 * -Dtap=label,label,..., it taps the view or list row showing each label in turn, as a user would,
 * in the dialog that shows, or else on the screen, and follows the screen that the tap opens
 * (printing what the stand-in TV logs), waiting up to 10 s for a label a screen still fills
 * from the network or scrolling lists to find it. The run also gives the app what a phone's system would: a Wi-Fi connection,
 * and jUPnP's service bound to the media server screen, but only inside a network namespace made
 * for the run (see README), since its router sends SSDP multicast.
 */
package com.me.app.mediacast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.android.AndroidUpnpServiceImpl;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

	/** The service created for bindService, when there is one. */
	private static ComponentName bound;
	/** The stand-in TV's log lines printed so far. */
	private static int tvLines;

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		String uri = System.getProperty("uri", "");
		Intent intent = uri.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri),
						MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri)));
		intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
		System.out.println("start: " + intent);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		ComponentName upnp = new ComponentName(app, AndroidUpnpServiceImpl.class);
		if (inNamedNetworkNamespace()) {
			bound = upnp;
			shadowOf(app).setComponentNameAndServiceForBindService(upnp,
					Robolectric.buildService(AndroidUpnpServiceImpl.class).create().get().onBind(new Intent().setComponent(upnp)));
		} else {
			System.out.println("upnp: AndroidUpnpServiceImpl is bound only in a namespace made by ip netns add");
			shadowOf(app).declareComponentUnbindable(upnp);
		}

		Activity activity = show(intent);
		for (String label : System.getProperty("tap", "").split(",")) {
			if (label.isEmpty()) {
				continue;
			}
			System.out.println("tap: " + label);
			for (int wait = 0; !tap(window(activity), label) && wait < 100; wait++) {
				scroll(window(activity));
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
			}
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				activity = show(next);
			} else {
				if (next != null) {
					System.out.println("started: " + next + (next.hasExtra(Intent.EXTRA_INTENT)
							? " of " + ((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString() : ""));
				}
				startServices(activity);
				printScreen(activity);
			}
		}

		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png " + bitmap.getWidth() + "x" + bitmap.getHeight());
	}

	/** True inside a namespace made by `ip netns add`, which `ip netns exec` runs in. */
	private static boolean inNamedNetworkNamespace() throws Exception {
		File[] named = new File("/run/netns").listFiles();
		for (int i = 0; named != null && i < named.length; i++) {
			if (Files.isSameFile(Paths.get("/proc/self/ns/net"), named[i].toPath())) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent) throws Exception {
		System.out.println("screen: " + intent.getComponent().getShortClassName());
		Activity activity = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		startServices(activity);
		printScreen(activity);
		return activity;
	}

	@SuppressWarnings("unchecked")
	private static void startServices(Activity activity) throws Exception {
		Intent started;
		while ((started = shadowOf(activity).getNextStartedService()) != null) {
			if (!started.getComponent().equals(bound)) { // Robolectric lists bound services as started
				Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()),
						started).create().startCommand(0, 1);
			}
			System.out.println("service: " + started.getComponent().getShortClassName());
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void printScreen(Activity activity) {
		System.out.println("title: " + activity.getTitle());
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		printTexts(activity.getWindow().getDecorView());
		if (window(activity) != activity.getWindow().getDecorView()) {
			System.out.println("dialog:");
			printTexts(window(activity));
		}
		NotificationManager notices = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println("notifications: " + shadowOf(notices).getAllNotifications().size());
		List<ShadowLog.LogItem> tv = ShadowLog.getLogsForTag("StandInTv");
		for (; tvLines < tv.size(); tvLines++) {
			System.out.println("tv: " + tv.get(tvLines).msg);
		}
	}

	/** Scrolls each shown list on by a page, from its end back to its top, as a user looking for a row does. */
	private static void scroll(View view) {
		if (view instanceof AbsListView && view.isShown()) {
			AbsListView list = (AbsListView) view;
			list.setSelection(list.getLastVisiblePosition() >= list.getCount() - 1 ? 0 : list.getLastVisiblePosition());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				scroll(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** The window of the dialog that shows, else the activity's. */
	private static View window(Activity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
				: activity.getWindow().getDecorView();
	}

	/** Clicks the shown view whose text or description is the label, or the list row holding it. */
	private static boolean tap(View view, String label) {
		if (!view.isShown()) {
			return false;
		}
		if (label.contentEquals(view instanceof TextView ? ((TextView) view).getText() : "")
				|| label.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())) {
			for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
				if (row.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) row.getParent();
					int position = list.getPositionForView(row);
					return list.performItemClick(row, position, list.getItemIdAtPosition(position));
				}
			}
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tap(((ViewGroup) view).getChildAt(i), label)) {
					return true;
				}
			}
		}
		return false;
	}

	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
