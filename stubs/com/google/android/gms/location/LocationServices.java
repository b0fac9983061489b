/*
 * Stand-in for Google Play services' location client (play-services-location), which needs the
 * Google Play services app on the device. Only the members that the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {
    private LocationServices() {
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
