// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): start() reports
// android.location.LocationManager's last known fix and its city to the listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * start() delivers one result synchronously, on the calling thread, to every registered listener;
 * a listener may call stop() from inside the callback.
 */
public class LocationClient {
    private final Context context;
    private final Geocoder geocoder;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started = false;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.geocoder = new Geocoder(this.context, Locale.getDefault());
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        BDLocation result = locate();
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(result);
        }
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return result;

        // The newest fix of GPS and network.
        Location best = null;
        String bestProvider = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location loc = manager.getLastKnownLocation(provider);
                if (loc != null && (best == null || loc.getTime() > best.getTime())) {
                    best = loc;
                    bestProvider = provider;
                }
            } catch (SecurityException e) {
                // location permission not granted
            } catch (IllegalArgumentException e) {
                // provider unknown on this device
            }
        }
        if (best == null) return result;

        result.locType = LocationManager.GPS_PROVIDER.equals(bestProvider)
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.city = cityOf(best);
        return result;
    }

    private String cityOf(Location loc) {
        if (!Geocoder.isPresent()) return null;
        try {
            List<Address> addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) return null;
            return addresses.get(0).getLocality();
        } catch (Exception e) {
            // IOException (no backend / network) or bad coordinates
            return null;
        }
    }
}
