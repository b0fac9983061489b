/*
 * Stand-in for Google Play services' location client (play-services-location), which needs the
 * Google Play services app on the device. Only the members that the app calls.
 */
package com.google.android.gms.location;

/** How often and how precisely the app wants locations. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY;

    private long interval;
    private long fastestInterval;
    /**
     * High accuracy by default in this stub, whereas the library's requests default to balanced
     * power accuracy.
     */
    private int priority = PRIORITY_HIGH_ACCURACY;

    public LocationRequest() {
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public static final class Builder {
        private final LocationRequest request = new LocationRequest();

        public Builder(long intervalMillis) {
            request.setInterval(intervalMillis);
            request.setFastestInterval(intervalMillis);
        }

        public Builder setPriority(int priority) {
            request.setPriority(priority);
            return this;
        }

        public LocationRequest build() {
            return request;
        }
    }
}
