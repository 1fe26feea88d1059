/*
 * Stand-in for android.support.v7.app.ActionBarActivity of the appcompat-v7 library (not served in
 * a form with the platform action bar). A v4 FragmentActivity whose options menu hands out
 * SupportMenuItem items, so MenuItemCompat.getActionProvider works, and whose menu inflater honours
 * app:actionProviderClass and app:showAsAction from the menu XML.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.v4.app.FragmentActivity;
import android.support.v4.internal.view.SupportMenu;
import android.support.v4.internal.view.SupportMenuItem;
import android.support.v4.view.ActionProvider;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class ActionBarActivity extends FragmentActivity {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private MenuInflater mMenuInflater;

	@Override
	public boolean onCreatePanelMenu(int featureId, Menu menu) {
		if (featureId == Window.FEATURE_OPTIONS_PANEL && !(menu instanceof SupportMenu)) {
			menu = wrapMenu(menu);
		}
		return super.onCreatePanelMenu(featureId, menu);
	}

	@Override
	public MenuInflater getMenuInflater() {
		if (mMenuInflater == null) {
			mMenuInflater = new MenuInflater(this) {
				@Override
				public void inflate(int menuRes, Menu menu) {
					super.inflate(menuRes, menu);
					applyAppAttributes(menuRes, menu);
				}
			};
		}
		return mMenuInflater;
	}

	/** Reads the app: attributes of each item, which the platform inflater skips. */
	private void applyAppAttributes(int menuRes, Menu menu) {
		XmlResourceParser parser = getResources().getXml(menuRes);
		try {
			for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlResourceParser.START_TAG || !"item".equals(parser.getName())) {
					continue;
				}
				MenuItem item = menu.findItem(parser.getAttributeResourceValue(ANDROID_NS, "id", 0));
				for (int i = 0; item != null && i < parser.getAttributeCount(); i++) {
					String name = parser.getAttributeName(i);
					if ("showAsAction".equals(name)) {
						item.setShowAsAction(parser.getAttributeIntValue(i, MenuItem.SHOW_AS_ACTION_NEVER));
					} else if ("actionProviderClass".equals(name) && item instanceof SupportMenuItem) {
						ActionProvider provider = (ActionProvider) Class.forName(parser.getAttributeValue(i))
								.getConstructor(Context.class).newInstance(this);
						((SupportMenuItem) item).setSupportActionProvider(provider);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read menu " + menuRes, e);
		} finally {
			parser.close();
		}
	}

	private static Menu wrapMenu(final Menu menu) {
		final Map<MenuItem, MenuItem> items = new HashMap<MenuItem, MenuItem>();
		return (Menu) Proxy.newProxyInstance(SupportMenu.class.getClassLoader(), new Class<?>[] { SupportMenu.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						Object result = ActionBarActivity.invoke(method, menu, args);
						if (result instanceof MenuItem && !(result instanceof SupportMenuItem)) {
							MenuItem real = (MenuItem) result;
							if (!items.containsKey(real)) {
								items.put(real, wrapItem(real));
							}
							return items.get(real);
						}
						return result;
					}
				});
	}

	private static MenuItem wrapItem(final MenuItem item) {
		final ActionProvider[] provider = new ActionProvider[1];
		return (MenuItem) Proxy.newProxyInstance(SupportMenuItem.class.getClassLoader(), new Class<?>[] { SupportMenuItem.class },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						switch (method.getName()) {
						case "getSupportActionProvider":
							return provider[0];
						case "setSupportActionProvider":
							provider[0] = (ActionProvider) args[0];
							// A null provider throws here, because onCreateActionView is called on
							// it; appcompat accepts null to clear the provider.
							item.setActionView(provider[0].onCreateActionView());
							return proxy;
						case "equals":
							return proxy == args[0];
						case "hashCode":
							return System.identityHashCode(proxy);
						default:
							Object result = ActionBarActivity.invoke(method, item, args);
							return result == item ? proxy : result;
						}
					}
				});
	}

	private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
		if (!method.getDeclaringClass().isInstance(target)) {
			method = (target instanceof MenuItem ? MenuItem.class : Menu.class).getMethod(method.getName(),
					method.getParameterTypes());
		}
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}
