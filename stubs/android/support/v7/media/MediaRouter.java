/*
 * Stand-in for android.support.v7.media.MediaRouter of the mediarouter-v7 library (not served):
 * the routes media can play on, and callbacks for their selection.
 */
package android.support.v7.media;

import java.util.List;

public final class MediaRouter {

	public static final class RouteInfo {
		private final String mId;
		private final String mName;
		private final List<String> mControlCategories;

		public RouteInfo(String id, String name, List<String> controlCategories) {
			mId = id;
			mName = name;
			mControlCategories = controlCategories;
		}

		public String getId() {
			return mId;
		}

		public String getName() {
			return mName;
		}

		public boolean matchesSelector(MediaRouteSelector selector) {
			return mControlCategories.containsAll(selector.getControlCategories());
		}
	}

	public static abstract class Callback {
		public void onRouteSelected(MediaRouter router, RouteInfo route) {
		}

		public void onRouteUnselected(MediaRouter router, RouteInfo route) {
		}
	}
}
