/*
 * Drives pickPhotoByJs against a Robolectric UTSHostActivity. Each pick starts an activity for
 * result, and the test answers it through the shadow activity's receiveResult, which reaches
 * onActivityResult and so the listeners held in UTSAndroid. One callback serves as both success
 * and fail, so results records every outcome in order as a PickPhotoResult or a PickPhotoFail. The
 * tests cover copying the photo into outputDir, the fail codes and messages, closing the source
 * stream when the output cannot be opened, and the MIME-type and clip-data helpers.
 */
package uts.sdk.modules.sohimiPhotoPicker

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSHostActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PickPhotoTest {
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * setup runs onCreate, which makes this activity the one UTSAndroid gives while the test runs.
     */
    private val host = Robolectric.buildActivity(UTSHostActivity::class.java).setup()
    private val results = mutableListOf<Any?>()

    private fun outputDir() = File(folder.root, "out")

    private fun pick() = pickPhotoByJs(PickPhotoOptionsJSONObject().also {
        val callback = object : UTSCallback() {
            override fun invoke(vararg args: Any?): Any? = results.add(args[0])
        }
        it.outputDir = outputDir().path
        it.success = callback
        it.fail = callback
    })

    /**
     * Takes the next intent started for result, removing it from the queue, and answers it; a null
     * photo sends no data Intent.
     */
    private fun answer(resultCode: Int, photo: File?) {
        val started = shadowOf(host.get()).nextStartedActivityForResult
        val data = photo?.let { Intent().setData(Uri.fromFile(it)) }
        shadowOf(host.get()).receiveResult(started.intent, resultCode, data)
    }

    @Test
    fun copiesThePickedPhotoIntoOutputDir() {
        val photo = folder.newFile("photo.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        pick()

        // Peeking leaves the intent queued, so answer() below can still take it.
        val started = shadowOf(host.get()).peekNextStartedActivityForResult()
        assertEquals(MediaStore.ACTION_PICK_IMAGES, started.intent.action)
        assertEquals(REQUEST_CODE, started.requestCode)
        answer(Activity.RESULT_OK, photo)

        val copy = File((results.single() as PickPhotoResult).tempFilePath)
        assertEquals(outputDir(), copy.parentFile)
        assertTrue(copy.name, copy.name.matches(Regex("pick_\\d+\\.jpg")))
        // The copy must hold the same bytes as the picked file.
        assertArrayEquals(photo.readBytes(), copy.readBytes())
    }

    @Test
    fun failsWithCodeAndMessage() {
        // Four picks give four results: the test expects the pick still pending when another
        // starts to end as a second cancel, the zero-byte file to fail as empty, and a pick after
        // destroy to fail with no activity.
        pick()
        answer(Activity.RESULT_CANCELED, null)
        pick()
        pick()
        answer(Activity.RESULT_OK, folder.newFile("empty.png"))
        // onDestroy clears the shown activity in UTSAndroid, so the next pick finds none.
        host.destroy()
        pick()

        assertEquals(listOf(
            "9010001 pickPhoto:fail cancel",
            "9010001 pickPhoto:fail cancel",
            "9010003 pickPhoto:fail copied file is empty",
            "9010003 pickPhoto:fail no activity"
        ), results.map { (it as PickPhotoFail).let { fail -> "${fail.errCode} ${fail.errMsg}" } })
    }

    @Test
    fun closesThePhotoWhenTheOutputCannotBeOpened() {
        var closed = false
        val photo = File(folder.root, "photo.png")
        // The photo never exists on disk; the content resolver serves this one-byte stream for its
        // Uri, and close only records that it was called.
        shadowOf(host.get().application.contentResolver).registerInputStream(Uri.fromFile(photo), object : ByteArrayInputStream(byteArrayOf(1)) {
            override fun close() { closed = true }
        })
        outputDir().writeText("") // a file where the folder should be
        pick()
        answer(Activity.RESULT_OK, photo)

        assertEquals(9010003, (results.single() as PickPhotoFail).errCode)
        // The stream must be closed even though the copy failed with 9010003.
        assertTrue(closed)
    }

    @Test
    fun mapsMimeTypesAndFallsBackToTheFirstClipItem() {
        assertEquals(".png", extensionForMimeType("image/png"))
        // image/heif maps to .heic, and a null type falls back to .jpg.
        assertEquals(".heic", extensionForMimeType("image/heif"))
        assertEquals(".jpg", extensionForMimeType(null))

        val first = Uri.parse("content://media/1")
        // The Intent carries no data Uri, only a clip of two items, and the first item's Uri is
        // expected.
        val clip = ClipData.newRawUri(null, first).apply { addItem(ClipData.Item(Uri.parse("content://media/2"))) }
        assertEquals(first, getResultUri(Intent().apply { clipData = clip }))
    }
}
