/*
 * The start: plays the host's part under Robolectric, the Android host here. It shows the runtime's
 * activity, tints -Dsrc into -Ddest, then picks a photo into -DoutputDir, answering the system
 * picker with the file Uri of -Dphoto (RESULT_OK), or with RESULT_CANCELED when -Dphoto is not
 * given, and prints what came back. Run it as the README says.
 */
package example

import android.app.Activity
import android.content.Intent
import android.net.Uri
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSHostActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.sohimiImageTint.tintImageWhiteByJs
import uts.sdk.modules.sohimiPhotoPicker.PickPhotoFail
import uts.sdk.modules.sohimiPhotoPicker.PickPhotoOptionsJSONObject
import uts.sdk.modules.sohimiPhotoPicker.PickPhotoResult
import uts.sdk.modules.sohimiPhotoPicker.pickPhotoByJs
import java.io.File

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(UTSHostActivity::class.java).setup().get()
        println("tint: " + tintImageWhiteByJs(System.getProperty("src"), System.getProperty("dest")))

        val options = PickPhotoOptionsJSONObject()
        options.outputDir = System.getProperty("outputDir")
        options.success = object : UTSCallback() {
            override fun invoke(vararg args: Any?): Any? =
                println("tempFilePath: " + (args[0] as PickPhotoResult).tempFilePath)
        }
        options.fail = object : UTSCallback() {
            override fun invoke(vararg args: Any?): Any? =
                (args[0] as PickPhotoFail).let { println("errCode: ${it.errCode} errMsg: ${it.errMsg}") }
        }
        pickPhotoByJs(options)

        val picker = shadowOf(activity).nextStartedActivityForResult
        val photo = System.getProperty("photo")?.takeIf { it.isNotEmpty() }
        val data = photo?.let { Intent().setData(Uri.fromFile(File(it))) }
        shadowOf(activity).receiveResult(picker.intent, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
    }
}
