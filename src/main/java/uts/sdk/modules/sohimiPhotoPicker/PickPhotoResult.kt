/*
 * Success payload holding the absolute path of the copied image.
 */
package uts.sdk.modules.sohimiPhotoPicker

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class PickPhotoResult(
	@JsonNotNull
	var tempFilePath: String
) : UTSObject()
