/*
 * Holds an Android UPnP service reference and a static server discovery entry point.
 */
package com.me.app.mediacast.service;

import org.jupnp.android.AndroidUpnpService;

public class DiscoveryService {

    private AndroidUpnpService upnpService;
	public static void discoverServers() {
	}
}
