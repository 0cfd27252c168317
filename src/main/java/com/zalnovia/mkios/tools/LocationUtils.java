/*
 * Returns the last cached position, asking GPS first and the network provider second; the first
 * non-null fix wins. An exception from one provider is logged and the next one is tried. Null
 * means neither provider had a fix.
 */
package com.zalnovia.mkios.tools;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import com.zalnovia.mkios.MkiosApplication;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class LocationUtils {

    private static final String LOG_TAG = LocationUtils.class.getName();
    /**
     * The order matters: GPS is preferred when both providers have a fix.
     */
    private static final List<String> LOCATION_PROVIDERS = Arrays.asList(
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER);

    @Nullable
    public static Location getLastKnownLocation() {
        Location location = null;
        final LocationManager lm = (LocationManager) MkiosApplication.getApp().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : LOCATION_PROVIDERS) {
            try {
                location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    break;
                }
            } catch (Exception e) {
                Log.w(LOG_TAG, e.getMessage(), e);
            }
        }

        return location;
    }

}
