package com.torvitia.communication.utils

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Asks for runtime permissions on behalf of a fragment that implements [OnPermissionResponse], and
 * answers it with the request code once all are granted, or with a denial.
 */
class PermissionUtils(private val fragment: Fragment) {

    interface OnPermissionResponse {
        fun onPermissionGranted(requestCode: Int)
        fun onPermissionDenied(requestCode: Int)
    }

    fun requestPermissions(permissions: Array<String>, requestCode: Int) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(fragment.requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) (fragment as OnPermissionResponse).onPermissionGranted(requestCode)
        else fragment.requestPermissions(missing.toTypedArray(), requestCode)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val listener = fragment as OnPermissionResponse
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            listener.onPermissionGranted(requestCode)
        else listener.onPermissionDenied(requestCode)
    }

    companion object {
        /** What the contact picker needs. */
        val REQUEST_READ_CONTACT_STORAGE_READ_WRITE = arrayOf(Manifest.permission.READ_CONTACTS)
        const val REQUEST_CODE_EXTERNAL_STORAGE = 101
    }
}
