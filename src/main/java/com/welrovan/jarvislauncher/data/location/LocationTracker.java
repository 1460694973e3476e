/*
 * The constructor does all the work. It picks GPS if enabled, else the network provider, and seeds
 * the coordinates from that provider's last known fix. It then subscribes this object for updates,
 * which onLocationChanged writes into the two fields the getters return. If neither provider is
 * enabled, canGetLocation stays false, nothing is subscribed and both coordinates stay 0.0, so
 * callers check canGetLocation first and can offer showSettingsAlert.
 */
package com.welrovan.jarvislauncher.data.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Holds the device's latest location from the GPS provider, or the network provider when GPS is
 * off, starting from the last known fix and updated while the app runs.
 */
public class LocationTracker implements LocationListener {
    private final Context context;
    private boolean canGetLocation;
    /**
     * Both stay 0.0 until the first fix, also when a provider is on but has no last known
     * location.
     */
    private double latitude, longitude;

    public LocationTracker(Context context) {
        this.context = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        // The update request below uses the calling thread's Looper, so this constructor must run
        // on a thread that has one, such as the main thread.
        if (provider != null) {
            canGetLocation = true;
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                onLocationChanged(location);
            }
            // At most once a minute, or after 10 m of movement.
            locationManager.requestLocationUpdates(provider, 60000, 10, this);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert() {
        // Needs an Activity context to show the dialog. Settings opens the system's location
        // source screen, and Cancel only dismisses.
        new AlertDialog.Builder(context)
                .setTitle("Location is off")
                .setMessage("Turn on location in the settings to get the weather where you are.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    // Abstract before API 30, so devices below it need them.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
