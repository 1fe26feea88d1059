/*
 * DeviceDisplay variant for devices without an icon URL: getIcon returns null.
 */
package com.me.app.mediacast.model;

import org.jupnp.model.meta.Device;

public class LocalDeviseDisplay extends DeviceDisplay
{

    public LocalDeviseDisplay(Device device)
    {
        super(device);
    }

    @Override
    public String getIcon()
    {
        return null;
    }

}
