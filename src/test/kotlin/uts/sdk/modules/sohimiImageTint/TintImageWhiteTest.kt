/*
 * Checks under Robolectric that tinting turns each visible pixel white while keeping its alpha,
 * that an output path under folders not yet made still gets written, and that a missing source or
 * a failing write gives false. Each test writes its PNG input into a TemporaryFolder that JUnit
 * clears after the test.
 */
package uts.sdk.modules.sohimiImageTint

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class TintImageWhiteTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun tintsVisiblePixelsWhiteKeepingAlpha() {
        val src = folder.newFile("src.png")
        // Three pixels cover the cases: opaque colour, colour at alpha 128, and fully transparent.
        val bitmap = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888)
        bitmap.setPixel(0, 0, Color.rgb(200, 30, 60))
        bitmap.setPixel(1, 0, Color.argb(128, 10, 120, 40))
        bitmap.setPixel(2, 0, Color.TRANSPARENT)
        // PNG is lossless, so the decoded pixels are exactly the ones set here.
        src.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dest = File(folder.root, "new/dir/out.png")

        assertTrue(tintImageWhiteByJs(src.path, dest.path))

        val out = BitmapFactory.decodeFile(dest.path)
        assertEquals(Color.WHITE, out.getPixel(0, 0))
        // Alpha stays at 128 while each colour channel becomes 255, so only the colour is
        // replaced.
        assertEquals(Color.argb(128, 255, 255, 255), out.getPixel(1, 0))
        // Only alpha is asserted here, since a fully transparent pixel's colour channels are not
        // checked.
        assertEquals(0, Color.alpha(out.getPixel(2, 0)))
    }

    @Test
    fun missingSourceOrFailedWriteGivesFalse() {
        val dest = File(folder.root, "out.png")

        // A missing source gives false and leaves no output file behind.
        assertFalse(tintImageWhite(File(folder.root, "missing.png").path, dest.path))
        assertFalse(dest.exists())

        val src = folder.newFile("src.png")
        src.outputStream().use { Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Every write to /dev/full fails with "No space left on device".
        assertFalse(tintImageWhite(src.path, "/dev/full"))
    }
}
