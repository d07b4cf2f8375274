package com.evvenix.location;

import android.content.Context;
import android.location.Location;

import com.evvenix.ui.BaseApplication;

/**
 * The device's position for advert requests: the newest last-known location of the system's
 * providers, zeros when there is none (or no permission to read it).
 */
public class LocationManager {
    private static final LocationManager INSTANCE = new LocationManager();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    private Location getLocation() {
        Location newest = null;
        try {
            android.location.LocationManager manager = (android.location.LocationManager) BaseApplication.mContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newest;
    }

    public double getLongtitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLongitude();
    }

    public double getLatitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getLatitude();
    }

    public double getAltitude() {
        Location location = getLocation();
        return location == null ? 0 : location.getAltitude();
    }

    public float getAccu() {
        Location location = getLocation();
        return location == null ? 0 : location.getAccuracy();
    }

    /** The provider that gave the location (gps, network, ...), "" when none did. */
    public String getLocationType() {
        Location location = getLocation();
        return location == null ? "" : location.getProvider();
    }

    /** When the location was taken, in epoch ms. */
    public long getGeoGetTimeStamp() {
        Location location = getLocation();
        return location == null ? 0 : location.getTime();
    }
}
