/*
 * Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo.cropper; not served by any
 * registry here): only the members this app calls. The "crop" keeps the whole picked picture.
 */
package com.theartofdev.edmodo.cropper

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    internal const val EXTRA_RESULT_URI = "CROP_IMAGE_RESULT_URI"
    internal const val EXTRA_RESULT_ERROR = "CROP_IMAGE_RESULT_ERROR"

    @JvmStatic
    fun activity() = ActivityBuilder()

    /** Never null, so a cancelled pick (no data) can still be asked for its uri and error. */
    @JvmStatic
    fun getActivityResult(data: Intent?) = ActivityResult(
        data?.getParcelableExtra(EXTRA_RESULT_URI),
        data?.getSerializableExtra(EXTRA_RESULT_ERROR) as Exception?
    )

    class ActivityBuilder {
        /** The result goes to the fragment's onActivityResult. */
        fun start(context: Context, fragment: Fragment) {
            fragment.startActivityForResult(Intent(context, CropImageActivity::class.java), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }

    class ActivityResult(val uri: Uri?, val error: Exception?)
}
