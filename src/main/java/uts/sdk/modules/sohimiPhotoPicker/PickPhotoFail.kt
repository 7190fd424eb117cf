/*
 * Error payload for the fail callback, carrying a code and a message.
 */
package uts.sdk.modules.sohimiPhotoPicker

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class PickPhotoFail(
	@JsonNotNull
	var errCode: Number,
	@JsonNotNull
	var errMsg: String
) : UTSObject()
