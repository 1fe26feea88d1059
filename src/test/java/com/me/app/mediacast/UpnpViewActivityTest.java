/*
 * Robolectric tests of the media-server screens: the device list, folder browsing and playback
 * hand-off. They run against a jUPnP LocalDevice added to the registry of an in-process
 * AndroidUpnpServiceImpl. setUp creates that service and maps its binder to the service's
 * component name, so the screens' bindService reaches it, and clears two process-wide singletons.
 * openDeviceList walks from the home screen and registers a device serving Directory. List
 * contents arrive asynchronously, so the tests poll with await, which sleeps and idles the main
 * looper. tearDown destroys the service after each test.
 */
package com.me.app.mediacast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.me.app.mediacast.android.services.MediacastParentServices;
import com.me.app.mediacast.helpers.PlayListBase;
import com.me.app.mediacast.model.ContainerText;
import com.me.app.mediacast.model.FullScreenModel;
import com.me.app.mediacast.util.ActivityManager;

import java.net.URI;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.UpnpServiceConfiguration;
import org.jupnp.android.AndroidRouter;
import org.jupnp.android.AndroidUpnpService;
import org.jupnp.android.AndroidUpnpServiceImpl;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.Icon;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.protocol.ProtocolFactory;
import org.jupnp.support.contentdirectory.AbstractContentDirectoryService;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.BrowseResult;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.SortCriterion;
import org.jupnp.support.model.container.StorageFolder;
import org.jupnp.support.model.item.AudioItem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The media server screens against an in-process UPnP device; the UPnP router is never started. */
@RunWith(RobolectricTestRunner.class)
public class UpnpViewActivityTest {

	/** A root holding the folder "Music" with 30 songs and, last, the folder "More", served in the pages asked for. */
	public static class Directory extends AbstractContentDirectoryService {
		/**
		 * The browse flag, filter and sort criteria are ignored. Only the object id and the page
		 * bounds shape the answer.
		 */
		@Override
		public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
				long maxResults, SortCriterion[] orderby) {
			DIDLContent didl = new DIDLContent();
			// The root has a single child, "Music"; every other id is answered as the Music
			// folder, with 31 children.
			long total = 1;
			if (objectID.equals("0")) {
				didl.addContainer(new StorageFolder("1", "0", "Music", null, 31, null));
			} else {
				total = 31;
				// Serves only the requested slice. For example, a first page of 0..24 holds 25
				// songs. The next request from 25 holds songs 25 to 29 and then index 30, the
				// folder "More", which is last in the server's order.
				for (long i = firstResult; i < Math.min(total, firstResult + maxResults); i++) {
					if (i == 30) {
						didl.addContainer(new StorageFolder("2", "1", "More", null, 0, null));
						continue;
					}
					didl.addItem(new AudioItem("1/" + i, "1", String.format("Song %02d", i), null,
							new Res(new ProtocolInfo("http-get:*:audio/mpeg:*"), null, url(i))));
				}
			}
			try {
				// The count is what this page holds and total is 31, which tells the client that
				// more pages remain.
				return new BrowseResult(new DIDLParser().generate(didl), didl.getCount(), total);
			} catch (Exception e) {
				// Any failure to serialize the DIDL surfaces as an unchecked exception in the
				// test.
				throw new IllegalStateException(e);
			}
		}
	}

	/** jUPnP's Android service with a router that never enables. */
	public static class NoNetworkUpnpService extends AndroidUpnpServiceImpl {
		@Override
		protected AndroidRouter createRouter(UpnpServiceConfiguration configuration, ProtocolFactory protocolFactory,
				Context context) {
			// enable() returning false keeps the router from starting, so only devices added to
			// the registry by hand are seen.
			return new AndroidRouter(configuration, protocolFactory, context) {
				@Override
				public boolean enable() {
					return false;
				}
			};
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A process-wide singleton shared by all tests, which is why setUp clears its UPnP service.
	 */
	private final FullScreenModel model = FullScreenModel.getInstance();
	private ServiceController<NoNetworkUpnpService> service;
	private AndroidUpnpService upnp;

	static String url(long i) {
		return String.format("http://127.0.0.1/music/song%02d.mp3", i);
	}

	@Before
	public void setUp() {
		// Only created, not bound through the framework. onBind is called directly, and the binder
		// it returns is the AndroidUpnpService handle used to reach the registry.
		service = Robolectric.buildService(NoNetworkUpnpService.class).create();
		IBinder binder = service.get().onBind(null);
		upnp = (AndroidUpnpService) binder;
		// Makes a bindService from the app to AndroidUpnpServiceImpl hand back this test's binder
		// instead of starting another service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AndroidUpnpServiceImpl.class),
				binder);
		// Both singletons keep state between tests, so each test begins from cleared values.
		model.setUpnpService(null);
		ActivityManager.getInstance().setState(0);
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	/** Home, Media Servers: binds the UPnP service and lists the device the registry reports. */
	private UpnpViewActivity openDeviceList() throws Exception {
		FullscreenActivity home = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
		// imageButton2 leads to the media server list.
		home.findViewById(R.id.imageButton2).performClick();
		UpnpViewActivity activity = (UpnpViewActivity) follow(home);
		// Runs what the bind posted before the device is registered, so the screen hears the
		// addition through the registry.
		idle();
		// Builds the service metadata from Directory's annotations. The manager then creates
		// Directory instances to answer browse actions.
		LocalService<Directory> directory = new AnnotationLocalServiceBinder().read(Directory.class);
		directory.setManager(new DefaultServiceManager<>(directory, Directory.class));
		// The row text "Acme Media Store" comes from the manufacturer and model names. The folder
		// screen's title "Test Server" comes from the friendly name.
		upnp.getRegistry().addDevice(new LocalDevice(new DeviceIdentity(new UDN("mediacast-test")),
				new UDADeviceType("MediaServer", 1), new DeviceDetails("Test Server", new ManufacturerDetails("Acme"),
						new ModelDetails("Media Store")), new Icon("image/png", 1024, 1024, 24, URI.create("icon.png")),
				directory));
		return activity;
	}

	/**
	 * Opens whichever activity the last tap started, using that intent so its extras arrive.
	 * Nothing started leaves next null and throws.
	 */
	private static Activity follow(Activity from) throws Exception {
		Intent next = shadowOf(from).getNextStartedActivity();
		return (Activity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the count reaches the expected one, for at most 5 s. */
	private static void await(int expected, IntSupplier count) throws InterruptedException {
		// Checks before each sleep, so a count already met returns at once; 250 rounds of 20 ms
		// bound the wait. The final assert reports the last count on timeout.
		for (int i = 0; i < 250 && count.getAsInt() != expected; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(expected, count.getAsInt());
	}

	private static void tap(ListView list, int position) {
		// No row view is passed; the listener gets only the position and the adapter's id.
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
	}

	private static String row(ListView list, int position) {
		return list.getAdapter().getItem(position).toString();
	}

	@Test
	public void listsServerAndBrowsesItsFolderPageByPage() throws Exception {
		UpnpViewActivity devices = openDeviceList();
		ListView deviceList = (ListView) devices.findViewById(android.R.id.list);
		// The device row appears only after the registry notifies the screen, hence the wait.
		await(1, deviceList::getCount);
		assertEquals("Acme Media Store", row(deviceList, 0));
		assertEquals(View.VISIBLE, deviceList.getAdapter().getView(0, null, deviceList).getVisibility());
		// Opened again, the screen lists what the registry already holds.
		UpnpViewActivity again = Robolectric.buildActivity(UpnpViewActivity.class).setup().get();
		assertEquals(1, ((ListView) again.findViewById(android.R.id.list)).getCount());

		tap(deviceList, 0);
		FolderViewActivity folder = (FolderViewActivity) follow(devices);
		assertEquals("Test Server", folder.getTitle().toString());
		ListView list = (ListView) folder.findViewById(R.id.folderList);
		// "Up" plus the single "Music" folder.
		assertEquals(2, list.getCount());
		assertEquals("Up", row(list, 0));
		assertEquals("Music", row(list, 1));

		tap(list, 1);
		// 26 right after the tap is "Up" plus the first page of 25 songs.
		assertEquals(26, list.getCount());
		assertEquals("Song 00.mp3", row(list, 1));
		// 32 is "Up" plus 30 songs plus "More", once the second page has arrived.
		await(32, list::getCount);
		// The folder of the second page comes right after "Up", before the songs, which keep their order.
		assertEquals("More", row(list, 1));
		assertEquals("Song 00.mp3", row(list, 2));
		assertEquals("Song 29.mp3", row(list, 31));

		// Row 0, "Up", goes back to the root listing.
		tap(list, 0);
		assertEquals(2, list.getCount());
		assertEquals("Music", row(list, 1));

		// A folder opened from far down a list shows from its top.
		tap(list, 1);
		await(32, list::getCount);
		list.setSelection(31);
		idle();
		tap(list, 1);
		idle();
		assertEquals(0, list.getFirstVisiblePosition());
		// Lets the reload of Music finish before the test ends.
		await(32, list::getCount);
	}

	@Test
	public void songTappedWithNoTvIsQueuedAndOfferedToChooser() throws Exception {
		UpnpViewActivity devices = openDeviceList();
		ListView deviceList = (ListView) devices.findViewById(android.R.id.list);
		await(1, deviceList::getCount);
		tap(deviceList, 0);
		ListView list = (ListView) follow(devices).findViewById(R.id.folderList);
		tap(list, 1);
		await(32, list::getCount);
		// Row 5 is "Song 03": "Up", "More", "Song 00", "Song 01", "Song 02", "Song 03". This is
		// why the chooser URL below is url(3).
		ContainerText song = (ContainerText) list.getAdapter().getItem(5);
		tap(list, 5);

		// The queued entry holds the very object shown in the list, not a copy.
		assertSame(song, PlayListBase.getInstance().getPlayList().get(0).getMsContainerText());
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(url(3), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}

	@Test
	public void parentServiceEndingLetsGoOfUpnpService() throws Exception {
		// Cleared first, so the assert after create proves that the parent service's start set the
		// flag.
		model.setParentServiceRunning(false);
		ServiceController<MediacastParentServices> parent = Robolectric.buildService(MediacastParentServices.class)
				.create();
		assertTrue(model.isParentServiceRunning());
		openDeviceList();
		assertSame(upnp, model.getUpnpService());
		assertTrue(upnp.getRegistry().getListeners().contains(model.getRegistryListener()));

		// Destroying the parent must clear the model's handle, remove its registry listener and
		// unbind its connection, as the asserts below check.
		parent.destroy();
		assertFalse(model.isParentServiceRunning());
		assertNull(model.getUpnpService());
		assertFalse(upnp.getRegistry().getListeners().contains(model.getRegistryListener()));
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(model.getServiceConnection()));
	}
}
