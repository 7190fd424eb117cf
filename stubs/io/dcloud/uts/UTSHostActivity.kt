/*
 * Stand-in for the UTS runtime's activity (io.dcloud.uts): while it lives it is the activity that
 * UTSAndroid gives, and it hands each activity result to the listeners registered there.
 */
package io.dcloud.uts

import android.app.Activity
import android.content.Intent
import android.os.Bundle

open class UTSHostActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UTSAndroid.applicationContext = applicationContext
        UTSAndroid.shownActivity = this
    }

    override fun onDestroy() {
        if (UTSAndroid.shownActivity === this) UTSAndroid.shownActivity = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UTSAndroid.activityResultListeners.forEach { it(requestCode, resultCode, data) }
    }
}
