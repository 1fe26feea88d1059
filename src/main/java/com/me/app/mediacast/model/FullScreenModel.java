/*
 * Lazily created single instance that owns the Android service connection to the jUPnP service and
 * the registry listener that fills the device list. When the service binds, the connection starts
 * the UPnP stack, replays devices already in the registry through the listener, registers the
 * listener for later changes and starts a search. destroyUpnpConnection takes the listener off the
 * registry again.
 */
package com.me.app.mediacast.model;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.me.app.mediacast.listener.BrowseRegistryListener;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.model.meta.Device;
import org.jupnp.registry.RegistryListener;

public class FullScreenModel
{
    private static FullScreenModel instance;

    private ServiceConnection      serviceConnection;

    private AndroidUpnpService     upnpService;

    private RegistryListener       registryListener;

    private ArrayAdapter<DeviceDisplay>     arrayAdapter;

    private ArrayAdapter<DeviceDisplay>     listAdapter;

    private Activity activity;

    private boolean parentServiceRunning = false;

    private FullScreenModel()
    {
        registryListener = new BrowseRegistryListener(activity, listAdapter);
        initServiceConnection();
        // The flag starts true once the connection is built; only setParentServiceRunning changes
        // it.
        this.parentServiceRunning = true;
    }

    private void initServiceConnection()
    {
        serviceConnection = new ServiceConnection()
        {

            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                // After a disconnect getUpnpService returns null until the service binds again.
                upnpService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {

                upnpService = (AndroidUpnpService) service;
                // jUPnP's AndroidUpnpServiceImpl builds its UPnP stack without starting it.
                upnpService.get().startup();

                // Emptying the list first means entries from an earlier binding for devices no
                // longer in the registry do not stay on screen.
                if (listAdapter != null)
                {
                    listAdapter.clear();
                }

                // Devices already in the registry are fed to deviceAdded directly before listening
                // starts; this cast requires any listener set through setRegistryListener to be a
                // BrowseRegistryListener.
                for (Device device : upnpService.getRegistry().getDevices())
                {
                    ((BrowseRegistryListener) registryListener).deviceAdded(device);
                }
                upnpService.getRegistry().addListener(registryListener);

                // The search comes last, so devices it finds reach the listener registered just
                // above.
                upnpService.getControlPoint().search();

            }
        };
    }

    public static FullScreenModel getInstance()
    {
        if (instance == null)
        {
            instance = new FullScreenModel();
        }

        return instance;
    }

    public ArrayAdapter<DeviceDisplay> getArrayAdapter()
    {
        return arrayAdapter;
    }

    public void setArrayAdapter(ArrayAdapter<DeviceDisplay> arrayAdapter)
    {
        this.arrayAdapter = arrayAdapter;
    }

    public ServiceConnection getServiceConnection()
    {
        return serviceConnection;
    }

    public void setServiceConnection(ServiceConnection serviceConnection)
    {
        this.serviceConnection = serviceConnection;
    }

    public AndroidUpnpService getUpnpService()
    {
        return upnpService;
    }

    public void setUpnpService(AndroidUpnpService upnpService)
    {
        this.upnpService = upnpService;
    }

    public RegistryListener getRegistryListener()
    {
        return registryListener;
    }

    public void setRegistryListener(RegistryListener registryListener)
    {
        this.registryListener = registryListener;
    }

    public void destroyUpnpConnection()
    {
        // Without a bound service there is no registry to detach from, so nothing is removed.
        if (upnpService != null)
        {
            Log.d("FullScreen", "Remove registrylist");
            upnpService.getRegistry().removeListener(registryListener);
        }

        Log.d("FullScreen", "Unbind service");
    }

    public boolean isParentServiceRunning()
    {
        return parentServiceRunning;
    }

    public void setParentServiceRunning(boolean parentServiceRunning)
    {
        this.parentServiceRunning = parentServiceRunning;
    }

    public void setMainActivity(Activity fullscreenActivity)
    {
        this.activity = fullscreenActivity;
    }
}
