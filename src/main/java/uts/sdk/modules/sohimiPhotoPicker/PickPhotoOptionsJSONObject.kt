/*
 * JSON-side request options whose untyped callbacks are wrapped by pickPhotoByJs.
 */
package uts.sdk.modules.sohimiPhotoPicker

import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UTSJSONObject

open class PickPhotoOptionsJSONObject : UTSJSONObject() {
	lateinit var outputDir: String
	var success: UTSCallback? = null
	var fail: UTSCallback? = null
}
