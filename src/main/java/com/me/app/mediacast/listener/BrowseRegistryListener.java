/*
 * Keeps an Android list adapter of DeviceDisplay entries in step with the jUPnP device registry.
 * Registry callbacks for local and remote devices funnel into deviceAdded and deviceRemoved, which
 * post their adapter changes to the activity's UI thread. Entries are matched by the wrapped
 * device, so a repeated add replaces the entry in place instead of adding a duplicate.
 */
package com.me.app.mediacast.listener;

import android.app.Activity;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.me.app.mediacast.model.DeviceDisplay;

import org.jupnp.model.meta.Device;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

public class BrowseRegistryListener extends DefaultRegistryListener
{
    private Activity activity;
    private ArrayAdapter<DeviceDisplay> listAdapter;

    public BrowseRegistryListener(Activity activity, ArrayAdapter<DeviceDisplay> listAdapter)
    {
        this.activity = activity;
        this.listAdapter = listAdapter;
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device)
    {
        // Adding at discovery start lets the device show up before its descriptors load;
        // DeviceDisplay marks it with a star until it is fully hydrated.
        deviceAdded(device);
    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, final RemoteDevice device, final Exception ex)
    {
        Log.e(BrowseRegistryListener.class.getName(),
                "Discovery failed of '" + device.getDisplayString() + "': "
                        + (ex != null ? ex.toString() : "Couldn't retrieve device/service descriptors"));
        // A device added when discovery started is taken off the list again when its descriptors
        // could not be retrieved.
        deviceRemoved(device);
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device)
    {
        deviceAdded(device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, final RemoteDevice device)
    {
        deviceRemoved(device);
    }

    @Override
    public void localDeviceAdded(Registry registry, LocalDevice device)
    {
        deviceAdded(device);
    }

    @Override
    public void localDeviceRemoved(Registry registry, final LocalDevice device)
    {
        deviceRemoved(device);
    }

    public void deviceAdded(final Device device)
    {
        // Skips devices whose type string contains any of these three substrings; deviceRemoved
        // applies no such filter.
        if (!device.getType().getType().contains("WFADevice") && !device.getType().getType().contains("InternetGatewayDevice") && !device.getType().getType().contains("dial"))
        {
            Log.d("BrowseRegistryListener", device.getType().getType());

            // The Runnable reads the listAdapter field when it runs, so an adapter swapped in
            // through setActivityAdapter before then is the one updated.
            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    DeviceDisplay d = new DeviceDisplay(device);
                    // getPosition relies on DeviceDisplay equality, which compares only the
                    // wrapped device.
                    int position = listAdapter.getPosition(d);
                    // Replacing the old wrapper with a fresh one notifies the adapter's views, and
                    // reinserting at the saved index keeps the list order.
                    if (position >= 0)
                    {
                        // Device already in the list, re-set new value at same position
                        listAdapter.remove(d);
                        listAdapter.insert(d, position);
                    }
                    else
                    {
                        listAdapter.add(d);
                    }
                }
            });
        }
    }

    public void deviceRemoved(final Device device)
    {
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                listAdapter.remove(new DeviceDisplay(device));
            }
        });
    }

    /**
     * Repoints the listener at a new activity and adapter; later callbacks post to and update the
     * new pair.
     */
    public void setActivityAdapter(Activity activity, ArrayAdapter<DeviceDisplay> listAdapter)
    {
        this.activity = activity;
        this.listAdapter = listAdapter;
    }
}
