/*
 * Stand-in for android.support.v7.media.MediaRouter of the mediarouter-v7 library (not served):
 * the routes media can play on, and callbacks for their selection. It knows two routes: the
 * phone's own (the default) and the stand-in TV (castdevice.StandInTv), which, like a cast
 * receiver, offers every cast app category that a callback's selector asks for.
 */
package android.support.v7.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;

import castdevice.StandInTv;

public final class MediaRouter {

	private static MediaRouter sInstance;

	private final RouteInfo mPhoneRoute = new RouteInfo("Phone", new ArrayList<String>(Arrays.asList(
			"android.media.intent.category.LIVE_AUDIO", "android.media.intent.category.LIVE_VIDEO")));
	private final RouteInfo mTvRoute = new RouteInfo(StandInTv.NAME, new ArrayList<String>());
	private RouteInfo mSelectedRoute = mPhoneRoute;
	private final Map<Callback, MediaRouteSelector> mCallbacks = new LinkedHashMap<Callback, MediaRouteSelector>();

	/**
	 * The context is ignored and one router serves the whole process, unlike the library, which
	 * hands out a router per context.
	 */
	public static synchronized MediaRouter getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MediaRouter();
		}
		return sInstance;
	}

	/**
	 * The two routes are fixed; the library lists routes that its providers discover.
	 */
	public List<RouteInfo> getRoutes() {
		return Arrays.asList(mPhoneRoute, mTvRoute);
	}

	public RouteInfo getDefaultRoute() {
		return mPhoneRoute;
	}

	public RouteInfo getSelectedRoute() {
		return mSelectedRoute;
	}

	public void addCallback(MediaRouteSelector selector, Callback callback) {
		mCallbacks.put(callback, selector);
		for (String category : selector.getControlCategories()) {
			if (category.startsWith(VideoCastManager.CATEGORY_CAST) && !mTvRoute.mControlCategories.contains(category)) {
				mTvRoute.mControlCategories.add(category);
			}
		}
	}

	/**
	 * The library requires the main thread here and in addCallback; this stub accepts any thread.
	 */
	public void selectRoute(RouteInfo route) {
		RouteInfo old = mSelectedRoute;
		if (route == old) {
			return;
		}
		mSelectedRoute = route;
		for (Map.Entry<Callback, MediaRouteSelector> entry : new ArrayList<Map.Entry<Callback, MediaRouteSelector>>(mCallbacks.entrySet())) {
			if (old.matchesSelector(entry.getValue())) {
				entry.getKey().onRouteUnselected(this, old);
			}
			if (route.matchesSelector(entry.getValue())) {
				entry.getKey().onRouteSelected(this, route);
			}
		}
	}

	public static final class RouteInfo {
		private final String mName;
		private final List<String> mControlCategories;

		public RouteInfo(String name, List<String> controlCategories) {
			mName = name;
			mControlCategories = controlCategories;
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
