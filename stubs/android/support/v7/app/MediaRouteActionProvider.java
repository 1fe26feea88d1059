/*
 * Stand-in for android.support.v7.app.MediaRouteActionProvider of the mediarouter-v7 library (not
 * served): the cast button of the action bar, bound to a MediaRouteSelector. Pressed, it opens a
 * chooser of the routes that match the selector, where choosing one selects it; pressed while such
 * a route is selected, it offers to disconnect, which selects the phone's own route again.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.support.v7.media.MediaRouter;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class MediaRouteActionProvider extends ActionProvider {

	private MediaRouteSelector mSelector;

	public MediaRouteActionProvider(Context context) {
		super(context);
	}

	public void setRouteSelector(MediaRouteSelector selector) {
		mSelector = selector;
	}

	@Override
	public View onCreateActionView() {
		Button button = new Button(getContext());
		button.setText("Cast");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		return button;
	}

	private void showDialog() {
		final MediaRouter router = MediaRouter.getInstance(getContext());
		MediaRouter.RouteInfo selected = router.getSelectedRoute();
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		if (mSelector != null && selected.matchesSelector(mSelector)) {
			builder.setTitle(selected.getName()).setPositiveButton("Disconnect", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					router.selectRoute(router.getDefaultRoute());
				}
			});
		} else {
			final List<MediaRouter.RouteInfo> routes = new ArrayList<MediaRouter.RouteInfo>();
			List<String> names = new ArrayList<String>();
			for (MediaRouter.RouteInfo route : router.getRoutes()) {
				if (mSelector != null && route.matchesSelector(mSelector)) {
					routes.add(route);
					names.add(route.getName());
				}
			}
			builder.setTitle("Cast to").setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					router.selectRoute(routes.get(which));
				}
			});
		}
		builder.show();
	}
}
