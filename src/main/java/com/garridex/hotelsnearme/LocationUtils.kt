/*
 * Stateless helpers for location permissions and for the device location-settings check. A caller
 * builds a request with createLocationRequest and wraps it with getLocationSettingBuilder. It then
 * gets a client from getSettingClient and passes both to getTaskSettingResponse, which returns a
 * Task for the settings check. Permission checks here accept either fine or coarse access.
 */
package com.garridex.hotelsnearme

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task

object LocationUtils {

    /**
     * Request code given to requestPermissions; the activity's onRequestPermissionsResult receives
     * it with the user's answer.
     */
    var REQUEST_LOCATION = 666
    var REQUEST_CHECK_SETTINGS = 555


    //Method check Permission
    fun checkLocationPermission(context: Context): Boolean{
        // Returns true if either permission is granted, so an approximate-only grant still counts.
        // The Utils.kt helpers require both.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION).let {
            val permissionResult = ActivityCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
            (it == PackageManager.PERMISSION_GRANTED || permissionResult == PackageManager.PERMISSION_GRANTED)
        }
    }

    //Method Ask For Permission
    fun askLocationPermission(activity: Activity){
        // The dialog result is delivered asynchronously to the activity under REQUEST_LOCATION,
        // not returned here.
        ActivityCompat.requestPermissions(
            activity, arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            REQUEST_LOCATION
        )
    }

    //Method Create Location Request
    fun createLocationRequest(): LocationRequest{
        return LocationRequest().apply {
            // Zero intervals ask for fixes as often as they become available, at the highest
            // accuracy priority.
            interval = 0
            fastestInterval = 0
            priority = Priority.PRIORITY_HIGH_ACCURACY
        }
    }

    // Method LocationSettingBuilder
    fun getLocationSettingBuilder(mLocationRequest: LocationRequest): LocationSettingsRequest.Builder{
        return LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest)
    }

    // Method Setting Client
    fun getSettingClient(context: Context): SettingsClient {
        return LocationServices.getSettingsClient(context)
    }

    // Get Task
    fun getTaskSettingResponse(
        client: SettingsClient,
        builder: LocationSettingsRequest.Builder
    ): Task<LocationSettingsResponse> {
        // The check runs asynchronously. The caller must attach listeners to the returned Task to
        // learn whether the device settings satisfy the request.
        return builder.build().let { client.checkLocationSettings(it) }
    }

}
