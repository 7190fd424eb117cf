/*
 * Stand-in for the UTS runtime's UTSAndroid (io.dcloud.uts), written from this project's calls:
 * it gives the activity that the host shows now and its application context, and keeps the
 * listeners that the host's activity hands each activity result to.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Context
import android.content.Intent

object UTSAndroid {
    var shownActivity: Activity? = null
    var applicationContext: Context? = null
    val activityResultListeners = mutableListOf<(requestCode: Int, resultCode: Int, data: Intent?) -> Unit>()

    fun getUniActivity(): Activity? = shownActivity

    fun getAppContext(): Context? = applicationContext

    fun onAppActivityResult(listener: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        activityResultListeners.add(listener)
    }
}
