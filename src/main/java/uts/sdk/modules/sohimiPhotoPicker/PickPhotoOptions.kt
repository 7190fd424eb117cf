/*
 * Request options: the folder for the copied image, plus optional success and fail callbacks.
 */
package uts.sdk.modules.sohimiPhotoPicker

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class PickPhotoOptions(
	@JsonNotNull
	var outputDir: String,
	var success: ((res: PickPhotoResult) -> Unit)? = null,
	var fail: ((err: PickPhotoFail) -> Unit)? = null
) : UTSObject()
