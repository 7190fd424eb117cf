/*
 * Turns an image into a white silhouette. It decodes the source, draws it through a white color
 * filter onto an ARGB bitmap of the same size, and writes the result as a PNG to the destination
 * path. It returns true on success and false on any failure.
 */
package uts.sdk.modules.sohimiImageTint

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect

import io.dcloud.uts.console

import java.io.File
import java.io.FileOutputStream

val tintImageWhite = fun(src: String, dest: String): Boolean {
    try {
        // A missing or undecodable source returns false without writing anything.
        val sourceBitmap = BitmapFactory.decodeFile(src) ?: return false

        val width = sourceBitmap.width
        val height = sourceBitmap.height
        // ARGB_8888 keeps the alpha channel that the filter leaves intact.
        val targetBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(targetBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // SRC_IN keeps the source alpha and paints every visible pixel white
        paint.colorFilter = PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(sourceBitmap, null, Rect(0, 0, width, height), paint)

        val target = File(dest)
        val targetParent = target.parentFile
        // Missing parent folders are created first so the output stream can open.
        if (targetParent != null && !targetParent.exists()) {
            targetParent.mkdirs()
        }

        val fos = FileOutputStream(target)
        val written: Boolean
        try {
            // PNG keeps the transparency, and the quality value has no effect for this lossless
            // format. compress gives false when the PNG could not be written.
            written = targetBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
        } finally {
            fos.close()
        }

        sourceBitmap.recycle()
        targetBitmap.recycle()
        return written
    } catch (e: Throwable) {
        console.error("tintImageWhite failed", e)
        return false
    }
}

fun tintImageWhiteByJs(src: String, dest: String): Boolean {
    return tintImageWhite(src, dest)
}
