/*
 * Wraps a UPnP device for list display, with a UrlInfo built from the same device for resolving
 * icon paths. Equality and hashing come only from the device, which lets adapters find and replace
 * an entry using a fresh wrapper.
 */
package com.me.app.mediacast.model;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.Icon;

public class DeviceDisplay {

    Device device;
    UrlInfo urlInfo;

    public DeviceDisplay(Device device) {
        this.device = device;

        urlInfo = new UrlInfo(device);
    }

    public Device getDevice() {
        return device;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceDisplay that = (DeviceDisplay) o;

        if (!device.equals(that.device)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }

    @Override
    public String toString() {
        String name = device.getDisplayString();
        // Display a little star while the device is being loaded
        return device.isFullyHydrated() ? name : name + " *";
    }

    public UrlInfo getUrlInfo() {
        return urlInfo;
    }

    public void setUrlInfo(UrlInfo urlInfo) {
        this.urlInfo = urlInfo;
    }

    public String getIcon() {

        // Pick the icon with the smallest height
        Icon[] ic = device.getIcons();
        // Every icon is considered; callers ask only for devices that have icons.
        int minIc = Integer.MAX_VALUE;
        Icon ico_s = null;
        for (Icon i : ic) {
            // The strict comparison keeps the first of equal heights: heights 48, 32, 32 pick the
            // first 32-pixel icon.
            if (minIc > i.getHeight()) {
                ico_s = i;
                minIc = i.getHeight();
            }
        }

        // The chosen icon's URI is appended to the domain URL held by UrlInfo.
        return this.urlInfo.getDomainUrl() + ico_s.getUri().toString();
    }
}
