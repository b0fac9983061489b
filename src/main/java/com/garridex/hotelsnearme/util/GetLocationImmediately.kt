package com.garridex.hotelsnearme.util

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Emits Loading, then a search URL built from the first location delivered by GPS or network.
 */
class GetLocationImmediately(val locationManager: LocationManager) : LocationListener {
    private val executor = Executors.newSingleThreadExecutor()
    private val coroutineScope = CoroutineScope(executor.asCoroutineDispatcher())

    /**
     * No replay, so a collector that subscribes after an emit misses that value.
     */
    private val _updatedStatus = MutableSharedFlow<GetLocationState>()
    val updates = _updatedStatus.asSharedFlow()

    sealed class GetLocationState {
        data object Loading: GetLocationState()
        data class Location(val web: String): GetLocationState()
    }

    var name: String? = null
    var location: Location? = null

    fun getLocation(isPermissionGranted: () -> Boolean) = coroutineScope.launch {
        // Forget the last search's fix, so that this search waits for a new one.
        location = null
        _updatedStatus.emit(GetLocationState.Loading)

        // Without permission, only Loading is emitted.
        if (!isPermissionGranted())
            return@launch

        withContext(Dispatchers.IO) {
            try {
                // Both providers are asked at once. Whichever fix comes first ends the wait; a
                // provider that is off or finds no fix answers null, which keeps the other's fix,
                // and when both have answered null the wait ends without a fix.
                val answers = CountDownLatch(2)
                locationManager.getCurrentLocation(
                    LocationManager.GPS_PROVIDER,
                    null,
                    executor
                ){
                    location = it ?: location
                    answers.countDown()
                }

                locationManager.getCurrentLocation(
                    LocationManager.NETWORK_PROVIDER,
                    null,
                    executor
                ){
                    location = it ?: location
                    answers.countDown()
                }

                // Poll until one of the providers has delivered a location, or both have answered
                while (true){
                    if (location == null && answers.count > 0){
                        delay(500)
                    }else{
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        onLocationRetrieved()
    }

    private suspend fun onLocationRetrieved(){
        // If no location was obtained, nothing after Loading is emitted.
        location?.let {
            var tempUrl = ""

            // For example, latitude 48.85 and longitude 2.35 give
            // "&latitude=48.85&longitude=2.35&radius=16&order=distance&label=".
            tempUrl+= "https://www.booking.com/searchresults.html?"
            tempUrl+= "aid=YOUR_AFFILIATE_ID"
            tempUrl+= "&latitude=${it.latitude}"
            tempUrl+= "&longitude=${it.longitude}"
            tempUrl+= "&radius=16"
            tempUrl+= "&order=distance"
            tempUrl+= "&label="

            _updatedStatus.emit(GetLocationState.Location(tempUrl))
        }

    }

    /**
     * Setting location here also ends the polling wait in getLocation.
     */
    override fun onLocationChanged(nLocation: Location) {
        location = nLocation
    }
}
