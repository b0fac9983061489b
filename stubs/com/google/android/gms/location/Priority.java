/*
 * Stand-in for Google Play services' location client (play-services-location), which needs the
 * Google Play services app on the device. Only the members that the app calls.
 */
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {
    }
}
