/*
 * Stand-in for android.support.v7.app.MediaRouteActionProvider of the mediarouter-v7 library (not
 * served): the cast button of the action bar, bound to a MediaRouteSelector.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v7.media.MediaRouteSelector;
import android.view.View;
import android.widget.Button;

public class MediaRouteActionProvider extends ActionProvider {

	private MediaRouteSelector mSelector;

	public MediaRouteActionProvider(Context context) {
		super(context);
	}

	public void setRouteSelector(MediaRouteSelector selector) {
		mSelector = selector;
	}

	public MediaRouteSelector getRouteSelector() {
		return mSelector;
	}

	@Override
	public View onCreateActionView() {
		Button button = new Button(getContext());
		button.setText("Cast");
		return button;
	}
}
