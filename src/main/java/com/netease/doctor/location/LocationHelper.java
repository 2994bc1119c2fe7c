/*
 * Reads the device position from the last known fix, trying the GPS provider first and then the
 * network provider. init_location must run first, because every other method uses the manager it
 * stores. Registering the listener for updates keeps both providers active, but its callbacks do
 * nothing, so positions are read only through getLastKnownLocation.
 */
package com.netease.doctor.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.netease.doctor.DoctorTheGame;

public class LocationHelper
{
    private static LocationManager manager;
    private static MyLocationListener loc_listener;
    
    public static void init_location() {
        manager = (LocationManager) DoctorTheGame.getApp().getSystemService(Context.LOCATION_SERVICE);
        // MyLocationListener is a non-static inner class, so it needs an enclosing LocationHelper
        // instance to be built.
        loc_listener = new LocationHelper().new MyLocationListener();
    }
    
    /**
     * Returns false, and registers nothing, when neither provider is enabled.
     */
    public static boolean start_update_location() {
        if (!is_gps_open()) {
            return false;
        }
        // requestLocationUpdates with a listener needs a Looper on the calling thread, so one is
        // prepared on threads that lack it.
        if (Looper.myLooper() == null) Looper.prepare();
        // Asks for updates at most once per 1000 ms and one metre of movement, from both providers
        // with the same listener.
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, loc_listener);
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, loc_listener);
        return true;
    }
    
    public static void stop_update_location() {
        manager.removeUpdates(loc_listener);
    }
    
    /**
     * Returns 0 when neither provider has a last known fix.
     */
    public static double get_current_longitude() {
        Location tmpLoc = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        double result = 0;
        if (tmpLoc != null) {
            result = tmpLoc.getLongitude();
        } else {
            tmpLoc = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (tmpLoc != null) {
                result = tmpLoc.getLongitude();
            }
        }
        return result;
    }
    
    public static double get_current_latitude() {
        Location tmpLoc = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        double result = 0;
        if (tmpLoc != null) {
            result = tmpLoc.getLatitude();
        } else {
            tmpLoc = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (tmpLoc != null) {
                result = tmpLoc.getLatitude();
            }
        }
        return result;
    }
    
    /**
     * Returns true if either the GPS or the network provider is enabled, not only GPS.
     */
    public static boolean is_gps_open() {
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    private class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            
        }

        @Override
        public void onProviderEnabled(String provider) {
            
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            
        }
        
    }
}
