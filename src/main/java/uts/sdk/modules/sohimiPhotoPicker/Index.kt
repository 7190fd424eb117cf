/*
 * Lets a caller pick one image, copies it into a chosen folder and reports the copy's path.
 * pickPhoto stores the options in pendingOptions and launches the system picker. A listener,
 * registered only once, sends results tagged with REQUEST_CODE to handleActivityResult. That
 * handler clears pendingOptions, resolves the Uri, copies it with copyUriToOutputDir and then
 * calls success or fail. Only one request is pending at a time.
 */
package uts.sdk.modules.sohimiPhotoPicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import android.provider.MediaStore

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSError
import io.dcloud.uts.console

import java.io.File
import java.io.FileOutputStream

/**
 * Tags the picker launch so the shared result listener ignores results meant for other activities.
 */
val REQUEST_CODE = 0x5A83

/**
 * Options of the request still waiting for a result, or null when there is none.
 */
var pendingOptions: PickPhotoOptions? = null
var resultListenerInstalled = false

val pickPhoto = fun(options: PickPhotoOptions) {
    val activity = UTSAndroid.getUniActivity()
    if (activity == null) {
        callFail(options, 9010003, "pickPhoto:fail no activity")
        return
    }

    installResultListener()

    // A new request cancels the one still waiting for a result
    val previousOptions = pendingOptions
    if (previousOptions != null) {
        callFail(previousOptions, 9010001, "pickPhoto:fail cancel")
    }
    pendingOptions = options

    // Uses the newer photo picker where it exists and falls back to a generic openable image
    // chooser.
    val intent = if (isPhotoPickerAvailable()) {
        Intent(MediaStore.ACTION_PICK_IMAGES)
    } else {
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
    }

    try {
        activity.startActivityForResult(intent, REQUEST_CODE)
    } catch (e: Throwable) {
        // Clearing here means the failed launch gets exactly one fail callback.
        pendingOptions = null
        callFail(options, 9010003, "pickPhoto:fail ${e.message}")
    }
}

fun callFail(options: PickPhotoOptions, errCode: Number, errMsg: String) {
    options.fail?.invoke(PickPhotoFail(errCode, errMsg))
}

fun isPhotoPickerAvailable(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return true
    // The SDK_INT check runs first because getExtensionVersion exists only from API 30.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
        SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2
}

fun extensionForMimeType(mimeType: String?): String {
    // Unknown or null types fall back to .jpg, and image/heif maps to .heic just like image/heic.
    return when (mimeType) {
        "image/png" -> ".png"
        "image/heic" -> ".heic"
        "image/heif" -> ".heic"
        "image/webp" -> ".webp"
        "image/gif" -> ".gif"
        else -> ".jpg"
    }
}

fun copyUriToOutputDir(uri: Uri, outputDir: String): String {
    val context = UTSAndroid.getAppContext()!!
    val resolver = context.getContentResolver()
    val directory = File(outputDir)
    if (!directory.exists()) {
        directory.mkdirs()
    }

    // Builds the name from pick_, the current milliseconds and the extension, so an image/png Uri
    // becomes pick_<millis>.png.
    val target = File(directory, "pick_${System.currentTimeMillis()}${extensionForMimeType(resolver.getType(uri))}")
    val inputStream = resolver.openInputStream(uri)
        ?: throw UTSError("openInputStream returned null")

    try {
        FileOutputStream(target).use { outputStream ->
            inputStream.copyTo(outputStream)
            outputStream.flush()
        }
    } finally {
        inputStream.close()
    }

    // An empty copy counts as a failure, and handleActivityResult reports it through fail.
    if (target.length() <= 0L) {
        throw UTSError("copied file is empty")
    }

    return target.absolutePath
}

fun getResultUri(data: Intent?): Uri? {
    if (data == null) return null

    // Prefers the single data Uri and uses only the first clip item as a fallback.
    val uri = data.getData()
    if (uri != null) return uri

    val clipData = data.getClipData()
    if (clipData != null && clipData.getItemCount() > 0) {
        return clipData.getItemAt(0).getUri()
    }

    return null
}

fun handleActivityResult(resultCode: Int, data: Intent?) {
    val options = pendingOptions
    // Cleared before any callback runs, so a pickPhoto started from a callback is not cancelled as
    // a stale request.
    pendingOptions = null
    if (options == null) return

    val uri = getResultUri(data)
    // A non-OK result or a missing Uri is reported as cancel with 9010001, while copy errors use
    // 9010003.
    if (resultCode != Activity.RESULT_OK || uri == null) {
        callFail(options, 9010001, "pickPhoto:fail cancel")
        return
    }

    try {
        val tempFilePath = copyUriToOutputDir(uri, options.outputDir)
        options.success?.invoke(PickPhotoResult(tempFilePath))
    } catch (e: Throwable) {
        console.error("pickPhoto copy failed", e)
        callFail(options, 9010003, "pickPhoto:fail ${e.message}")
    }
}

fun installResultListener() {
    if (resultListenerInstalled) return
    resultListenerInstalled = true

    UTSAndroid.onAppActivityResult(fun(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE) {
            handleActivityResult(resultCode, data)
        }
    })
}

fun pickPhotoByJs(options: PickPhotoOptionsJSONObject) {
    // Wraps the JSON options' untyped callbacks in the typed lambdas that pickPhoto expects.
    pickPhoto(PickPhotoOptions(options.outputDir, fun(result) {
        options.success?.invoke(result)
    }, fun(fail) {
        options.fail?.invoke(fail)
    }))
}
