/*
 * Activity extensions for requesting location permission, where both fine and coarse access must
 * be granted. requestLocationPermission follows one of three paths: both permissions already held,
 * a rationale is due, or a fresh system request. For the fresh request, it builds a launcher with
 * locationPermissionRequest and launches it. isLocationPermissionGranted applies the same
 * both-permissions rule as a plain check.
 */
package com.garridex.hotelsnearme.util

import android.Manifest
import android.content.pm.PackageManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

/**
 * Registers a launcher for a multi-permission request. registerForActivityResult must run before
 * the activity reaches STARTED, so any caller of requestLocationPermission that ends up here must
 * call it early, for example from onCreate.
 */
fun AppCompatActivity.locationPermissionRequest(
    locationGranted: () -> Unit,
    notGranted: () -> Unit
) = registerForActivityResult(
    ActivityResultContracts.RequestMultiplePermissions()
){ permissions ->
    when{
        // Both permissions must be granted. For example, if the user picks approximate only, fine
        // is false, so notGranted runs. A permission missing from the result map counts as denied.
        permissions.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)
            && permissions.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false)->{
            locationGranted.invoke()
        }else -> {
        notGranted.invoke()
    }
    }
}

fun AppCompatActivity.requestLocationPermission(
    alreadyGranted: () -> Unit,
    allGranted: () -> Unit,
    notGranted: () -> Unit
){
    when {
    ContextCompat.checkSelfPermission(
        this,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ->{
            alreadyGranted.invoke()
        }

        // A rationale is due after an earlier denial. In that case no dialog is launched, and
        // notGranted lets the caller explain the need first.
        shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                ||
                shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) ->{
            notGranted.invoke()
        }

        else -> {
            // A new launcher is registered on every call that reaches this branch. The result
            // callbacks map onto allGranted or notGranted.
            locationPermissionRequest(
                locationGranted = {
                    allGranted.invoke()
                },
                notGranted = {
                   notGranted.invoke()
                }
            ).launch(
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            )
        }
    }
}

fun isLocationPermissionGranted(activity: AppCompatActivity): Boolean {
    // Uses the application context. The rule is the same as the first branch of
    // requestLocationPermission.
    return ContextCompat.checkSelfPermission(
        activity.applicationContext,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
        activity.applicationContext,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
}
