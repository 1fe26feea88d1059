package com.me.app.mediacast.service;

import org.teleal.cling.android.AndroidUpnpService;

public class DiscoveryService {

    private AndroidUpnpService upnpService;
	public static void discoverServers() {
	}
}
