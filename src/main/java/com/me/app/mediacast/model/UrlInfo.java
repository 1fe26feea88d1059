package com.me.app.mediacast.model;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.RemoteDevice;

import java.net.URL;

/**
 * Where a device's relative URLs start: scheme, host and port of its descriptor.
 */
public class UrlInfo
{
    private String domainUrl = "";

    public UrlInfo(Device device)
    {
        if (device instanceof RemoteDevice)
        {
            URL url = ((RemoteDevice) device).getIdentity().getDescriptorURL();
            domainUrl = url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "");
        }
    }

    public String getDomainUrl()
    {
        return domainUrl;
    }
}
