/*
 * Checks the home screen reached from a launcher intent. All six buttons must show with labels
 * that match their content descriptions, the two app services must start in a fixed order, and the
 * options menu must carry the media route provider and the licenses item.
 */
package com.me.app.mediacast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.me.app.mediacast.android.services.MediacastParentServices;
import com.me.app.mediacast.helpers.CustomNotifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

	@Test
	public void launcherOpensHomeScreenWithServicesAndCastMenu() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.me.app.mediacast");
		FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class, launch).setup().get();

		// For each button, the label is the second child of the button's parent, and the button's
		// content description must equal that label's text.
		int[] buttons = { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4,
				R.id.imageButton5, R.id.imageButton6 };
		for (int id : buttons) {
			ImageButton button = (ImageButton) activity.findViewById(id);
			assertTrue(button.isShown());
			TextView label = (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
			assertTrue(label.getText().length() > 0);
			assertEquals(label.getText(), button.getContentDescription());
		}

		// getNextStartedService consumes started services one at a time, so the parent services
		// must start before the notification service.
		assertEquals(MediacastParentServices.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(CustomNotifications.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());

		Menu menu = shadowOf(activity).getOptionsMenu();
		assertNotNull(menu);
		// The cast menu item is backed by the media router's action provider, which supplies the
		// cast button.
		assertTrue(MenuItemCompat.getActionProvider(menu.findItem(R.id.media_route_menu_item))
				instanceof MediaRouteActionProvider);
		assertNotNull(menu.findItem(R.id.lic));
	}
}
