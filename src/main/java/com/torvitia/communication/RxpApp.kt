/*
 * Keeps the running Application in a static field and builds the preferences helper on a file
 * named after the app_name string.
 */
package com.torvitia.communication

import android.app.Application
import com.torvitia.communication.data.prefs.AppPreferencesHelper

class RxpApp : Application() {

    lateinit var appPreferencesHelper: AppPreferencesHelper

    companion object {
        /**
         * Reading this before onCreate runs throws, because the field is lateinit.
         */
        private lateinit var mInstance: RxpApp

        fun getInstance(): RxpApp = mInstance

        val instance: RxpApp @JvmName("instance") get() = mInstance
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this

        val prefFileName = getString(R.string.app_name)
        appPreferencesHelper = AppPreferencesHelper(this, prefFileName)
    }

}
