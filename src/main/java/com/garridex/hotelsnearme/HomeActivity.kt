/*
 * Shows hotel search pages in a WebView and picks the first page from a notification intent's
 * extras, the default search address or the device's location. onCreate reads label values from
 * manifest metadata, then either loads the default page and asks for location permission, or
 * builds the page from the intent. A coroutine collects GetLocationImmediately states: Loading
 * shows the progress bar, and Location rebuilds and reloads the page. The button, onStart and the
 * settings-resolution result all lead to getLocation, so any new location ends up in that
 * collector. The shared url field must be set by buildUrlToLoad before loadUrl, and
 * configureWebView runs before each load so the page callbacks drive the progress bar and the up
 * arrow.
 */
package com.garridex.hotelsnearme

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import com.garridex.hotelsnearme.util.GetLocationImmediately
import com.garridex.hotelsnearme.util.HNMChromeClient
import com.garridex.hotelsnearme.util.HNMWebClient
import com.garridex.hotelsnearme.util.isLocationPermissionGranted
import com.garridex.hotelsnearme.util.requestLocationPermission
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeActivity : AppCompatActivity() {
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private var mLocationRequest: LocationRequest? = null
    private var builder: LocationSettingsRequest.Builder? = null
    /**
     * Set to true by the first onResume and never set back to false, so onStart's settings check
     * runs only on the start before that first resume.
     */
    var isResume=false
    lateinit var getLocationImmediately: GetLocationImmediately
    private lateinit var mWebView: WebView
    private lateinit var navUp: ImageView
    private var label_Gps: String? = null
    private var label_Txt: String? = null
    private var label_Aid = 0
    private var buttonFindHotelsNearMe: Button? = null
    /**
     * buildUrlToLoad sets this before every load, and it never leaves it null.
     */
    private var url: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity)
        // Empties the cache directory on every creation, before any page is loaded.
        clearAppCache(applicationContext)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        FirebaseMessaging.getInstance().subscribeToTopic("notifications")
        val locationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        getLocationImmediately = GetLocationImmediately(locationManager)
        mWebView = findViewById(R.id.webViewHome)
        navUp = findViewById(R.id.nav_up)
        buttonFindHotelsNearMe=findViewById(R.id.buttonFindHotelsNearMe)
        navUp.visibility = View.GONE
        // label_Txt and label_Gps become the label parameter of the default and GPS addresses. If
        // the package lookup fails, only a stack trace is printed, the labels stay null, and the
        // string templates then write "null".
        try {
            val pm = applicationContext.packageManager
            val ai = pm.getApplicationInfo(applicationContext.packageName, PackageManager.GET_META_DATA)
            label_Txt = ai.metaData.getString("LABEL_TXT")
            label_Gps = ai.metaData.getString("LABEL_GPS")
            label_Aid = ai.metaData.getInt("LABEL_AID")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // An intent that carries either notification extra skips both the default page and the
        // permission prompt.
        if (!hasFirebaseKeys(intent)) {
            buildUrlToLoad(null)
            configureWebView()
            loadUrl()
            askFromPermissionRedirectNearHotels()
        } else {
            handleIncomingFirebaseMessage(intent)
        }
        // The collection lasts as long as lifecycleScope. The withContext(Main) hop keeps progress
        // bar and WebView changes on the main thread whatever dispatcher the updates are emitted
        // on.
        lifecycleScope.launch {
            getLocationImmediately.updates.collect { state: GetLocationImmediately.GetLocationState ->
                withContext(Dispatchers.Main) {
                    when (state) {
                        GetLocationImmediately.GetLocationState.Loading -> {
                            findViewById<ProgressBar>(R.id.progressBarDocuments).visibility = View.VISIBLE
                        }

                        is GetLocationImmediately.GetLocationState.Location -> {
                            findViewById<ProgressBar>(R.id.progressBarDocuments).visibility = View.GONE
                            buildUrlToLoad(state.web)
                            configureWebView()
                            loadUrl()
                        }
                    }

                }
            }
        }
        // The on-screen arrow walks back through WebView history and hides itself once there is
        // nothing left to go back to.
        navUp.setOnClickListener {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            }else{
                navUp.visibility=View.GONE
            }
        }

        // With permission, the location settings are checked and a location is requested. Without
        // it, only the permission prompt runs, because the launcher's callback acts only on
        // denial.
        buttonFindHotelsNearMe?.setOnClickListener{
            Toast.makeText(this,"Find Hotels Near Me",Toast.LENGTH_SHORT).show()
            if (isLocationPermissionGranted(this)){
                askSettingOn()
            }else{
                askForLocationPermission()
            }

        }

        // System back uses the same history-first rule as back(), so the activity finishes only
        // when the WebView cannot go back.
        onBackPressedDispatcher.addCallback { back() }

    }

    override fun onResume() {
        super.onResume()
        isResume=true
    }

    override fun onStart() {
        super.onStart()
        // Checks location settings on the first start only, and only if permission is already
        // held.
        if (!isResume){
            isResume=false
            if (isLocationPermissionGranted(this)){
                askSettingOn()
            }

        }

    }

    override fun onStop() {
        super.onStop()

    }

    override fun onDestroy() {
        super.onDestroy()

    }


    /**
     * After a denial, a false rationale flag means Android will not show the request dialog again,
     * so the user is sent to this app's details page in system settings. A true flag means another
     * request is still possible, so a toast is enough.
     */
    private fun handlePermissionDenied() {
        if (!shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(
                this,
                "You need to enable location permission in settings",
                Toast.LENGTH_LONG
            ).show()

             val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
             val uri = Uri.fromParts("package", packageName, null)
             intent.data = uri
            startActivity(intent)
        } else {
            Toast.makeText(
                this,
                "Location permission is required to show nearby hotels",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // Custom permission dialog
    private fun showPermissionDialog(onAllowClicked: () -> Unit) {
        // Both allow buttons run the callback and then close the dialog. The deny button only
        // closes it.
        val dialog = Dialog(this, R.style.CustomDialogTheme)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.permission_dialog, null)
        dialog.setContentView(view)

        val btnAllowOneTime = view.findViewById<AppCompatButton>(R.id.btn_allow)
        val btnAllowOne = view.findViewById<AppCompatButton>(R.id.btn_allow_one)
        val btnDisAllow = view.findViewById<AppCompatButton>(R.id.btn_dis_allow)

        btnAllowOneTime.setOnClickListener {
            onAllowClicked()
            dialog.dismiss()
        }

        btnAllowOne.setOnClickListener {
            onAllowClicked()
            dialog.dismiss()
        }

        btnDisAllow.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
    /**
     * If both extras are present, KEY_URL wins because it is tested first. Each extra is removed
     * after its page loads, so hasFirebaseKeys returns false for this intent afterwards.
     */
    private fun handleIncomingFirebaseMessage(intent: Intent?) {
        intent?.let {
            when {
                it.hasExtra(Constants.KEY_URL) -> {
                    buildUrlToLoad(it.getStringExtra(Constants.KEY_URL))
                    configureWebView(); loadUrl(); it.removeExtra(Constants.KEY_URL)
                }
                it.hasExtra(Constants.KEY_GPS) -> {
                    // Payload format: "latitude|longitude"
                    val input = it.getStringExtra(Constants.KEY_GPS)!!
                    // split takes "|" as a literal, not a regex. A payload of "48.85|2.35" gives
                    // latitude=48.85&longitude=2.35 in the address below.
                    val list = input.split("|")
                    buildUrlToLoad("https://www.booking.com/searchresults.html?aid=YOUR_GPS_AFFILIATE_ID&latitude=${list[0]}&longitude=${list[1]}&radius=16&order=distance&label=$label_Gps")

                    configureWebView(); loadUrl(); it.removeExtra(Constants.KEY_GPS)
                }
            }
        }
    }
    private fun hasFirebaseKeys(intent: Intent?): Boolean {
        // A null intent makes the expression null, and comparing with true turns that into false.
        return intent?.run { hasExtra(Constants.KEY_URL) || hasExtra(Constants.KEY_GPS) } == true
    }
    /**
     * Registering as a property initializer does it before the activity starts, which the Activity
     * Result API requires. A permission missing from the result map counts as not granted. Only
     * when neither fine nor coarse is granted does the denial handling run.
     */
    private val locationPermissionRequest: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val fineLocationGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
            val coarseLocationGranted =
                permissions[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false

            if (!fineLocationGranted && !coarseLocationGranted) {
                handlePermissionDenied()
            }
        }
    private fun askForLocationPermission() {
        if (!isLocationPermissionGranted(this)) {
            // Both branches launch the same request. The rationale branch just shows a toast
            // first.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                Toast.makeText(
                    this,
                    "Location permission is needed to show nearby hotels",
                    Toast.LENGTH_SHORT
                ).show()
                locationPermissionRequest.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            } else {
                // Directly request permissions
                locationPermissionRequest.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                )
            }
        }
    }
    //   Ask From User Permission for Directly Redirect to near Hotels
    private fun askFromPermissionRedirectNearHotels() {
        // Only the allGranted path asks for a location. Its result reaches the page through the
        // updates collector in onCreate, and the lambda lets getLocation check the permission
        // again.
        requestLocationPermission(
            alreadyGranted = {  },
                                allGranted = { getLocationImmediately.getLocation { isLocationPermissionGranted(this) } },
                                notGranted = { println("Permissions are not granted") })

    }

    // Ask the user to turn on location in the system settings
    private fun askSettingOn() {
        // Asks for high-accuracy location with a 10000 ms interval. A settings check that fails
        // with a resolvable error shows the system's "turn on location" dialog, and other failures
        // are dropped.
        val request = LocationRequest.Builder(10000)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).build()
        val builder = LocationSettingsRequest.Builder()
                .addLocationRequest(request)
        val client = LocationServices.getSettingsClient(this)
        val task = client.checkLocationSettings(builder.build())
        // When settings already satisfy the request, the location is fetched straight away.
        task.addOnSuccessListener {
            getLocationImmediately.getLocation {
                isLocationPermissionGranted(
                    this
                )
            }
        }
        task.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                try {
                    // The user's answer arrives in onActivityResult under REQUEST_CHECK_SETTINGS.
                    e.startResolutionForResult(
                        this@HomeActivity,
                        LocationUtils.REQUEST_CHECK_SETTINGS
                    )
                } catch (sendEx: IntentSender.SendIntentException) {
                    // Ignore the error
                }
            }
        }
    }

    // The location settings resolution answers here; RESULT_OK means the user turned location on.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, or a cancelled dialog, leave the current page as it is.
        if (requestCode == LocationUtils.REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            getLocationImmediately.getLocation { isLocationPermissionGranted(this) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.home_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action-bar up item goes back only when the WebView is not showing the default
            // address.
            android.R.id.home -> {
                if (mWebView.url != "https://www.booking.com/?aid=YOUR_AFFILIATE_ID&label=$label_Txt") back()
            }

            // The menu's own home item rebuilds and reloads the default address, whatever page is
            // open.
            R.id.home -> {
                buildUrlToLoad(null)
                configureWebView()
                loadUrl()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs before every load and replaces both clients each time. JavaScript is enabled, and pages
     * may open windows without a user gesture.
     */
    internal fun configureWebView() {
        mWebView.canGoBack()

        mWebView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        val webSettings: WebSettings = mWebView.settings
        webSettings.setSavePassword(false)
        webSettings.setSaveFormData(true)
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // When a page finishes, the arrow is shown only if the WebView has history to go back to,
        // which keeps it in step with the click handler's rule.
        mWebView.setWebViewClient(HNMWebClient(
            onPageStarted = {findViewById<ProgressBar>(R.id.progressBarDocuments).visibility=View.VISIBLE },
            onPageFinished = {findViewById<ProgressBar>(R.id.progressBarDocuments).visibility=View.GONE
                if (mWebView.canGoBack()) {
                    navUp.visibility = View.VISIBLE
                }else{
                    navUp.visibility = View.GONE
                }
            })

        )
        mWebView.setWebChromeClient(HNMChromeClient())
    }

    /**
     * Null gives the default address with label_Txt, and any other string is used unchanged.
     */
    internal fun buildUrlToLoad(prepareWebString: String?) {
        url =
            if (prepareWebString == null) "https://www.booking.com/?aid=YOUR_AFFILIATE_ID&label=$label_Txt" else prepareWebString
    }

    internal fun loadUrl() {
        // The snackbar shows only if url is null. Otherwise the stored address is passed to the
        // WebView.
        url?.let { mWebView.loadUrl(it) }?:Snackbar.make(findViewById(android.R.id.content),"Unable to load",Snackbar.LENGTH_LONG).show()
    }

    private fun back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            finish()
        }
    }

    /**
     * Exceptions from listing or deleting are printed rather than thrown, so creation continues.
     */
    fun clearAppCache(context: Context) {
        try {
            val dir = context.cacheDir
            if (dir != null && dir.isDirectory) {
                deleteDir(dir)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes depth-first, because File.delete removes a directory only when it is empty. For
     * cache/a/b.txt it removes b.txt, then a, then cache. The first failure returns false and
     * leaves the rest in place. A plain file is deleted directly, and null or a missing path gives
     * false.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }

    companion object {
        const val FINE_LOCATION = 1234
    }



}
