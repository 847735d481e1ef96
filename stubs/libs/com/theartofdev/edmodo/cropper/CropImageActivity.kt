/*
 * Stand-in for Android-Image-Cropper's CropImageActivity (not served by any registry here): lets the
 * user pick an image (ACTION_GET_CONTENT) and returns its uri as the crop result. It does not crop:
 * the result keeps the whole picture.
 */
package com.theartofdev.edmodo.cropper

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class CropImageActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        when {
            resultCode != RESULT_OK -> setResult(RESULT_CANCELED)
            uri == null -> setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, IllegalStateException("No image was picked")))
            else -> setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT_URI, uri))
        }
        finish()
    }

    private companion object {
        const val PICK = 1
    }
}
