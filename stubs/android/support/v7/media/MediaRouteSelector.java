/*
 * Stand-in for android.support.v7.media.MediaRouteSelector of the mediarouter-v7 library (not
 * served): the control categories a route must offer.
 */
package android.support.v7.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteSelector {

	private final List<String> mControlCategories;

	private MediaRouteSelector(List<String> controlCategories) {
		mControlCategories = controlCategories;
	}

	public List<String> getControlCategories() {
		return mControlCategories;
	}

	public static final class Builder {
		private final List<String> mCategories = new ArrayList<String>();

		public Builder addControlCategory(String category) {
			mCategories.add(category);
			return this;
		}

		public MediaRouteSelector build() {
			return new MediaRouteSelector(mCategories);
		}
	}
}
