/*
 * Acts as a network gate at launch. When a network is active, it opens HomeActivity with any gps
 * and url extras copied from the launching intent, then finishes itself. Otherwise it shows a
 * dialog that cannot be dismissed, offering Retry or Exit.
 */
package com.garridex.hotelsnearme

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Covers the deprecated activeNetworkInfo and Bundle.get calls below.
 */
@Suppress("DEPRECATION")
class SplashScreen : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val network = isNetworkConnected(applicationContext)
        if (network) {
            val i = Intent(this, HomeActivity::class.java)
            if (intent != null) {
                // Each extra is cast to String, so a value of any other type throws
                // ClassCastException here.
                if (intent.hasExtra(Constants.KEY_GPS)) {
                    i.putExtra(
                        Constants.KEY_GPS,
                        intent.extras?.get(Constants.KEY_GPS) as String
                    )
                }
                if (intent.hasExtra(Constants.KEY_URL)) {
                    i.putExtra(
                        Constants.KEY_URL,
                        intent.extras?.get(Constants.KEY_URL) as String
                    )
                }
            }
            startActivity(i)
            // Finishing removes the splash from the back stack, so Back from HomeActivity does not
            // return to it.
            finish()
        }else {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setMessage("Internet Unavailable")
                .setCancelable(false)
                .setPositiveButton("Retry",
                    DialogInterface.OnClickListener { dialog, id -> dialog.cancel()
                        // recreate runs onCreate again, which repeats the connectivity check and
                        // shows the dialog again if there is still no network.
                        recreate()
                    })
                .setNegativeButton("Exit",
                    DialogInterface.OnClickListener { dialog, id -> finish() })
            val alert = builder.create()
            alert.show()
        }
    }

    private fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any active network counts as connected. Whether it actually reaches the internet is not
        // tested.
        return cm.activeNetworkInfo != null
    }
}
