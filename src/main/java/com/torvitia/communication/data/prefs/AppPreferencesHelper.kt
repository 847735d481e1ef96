/*
 * Persists session and settings values in the shared preferences file handed to BasePreference.
 * Flags are stored as the strings "true" and "false", and model objects are stored as Gson JSON.
 * Most accessors map one key from the companion object to a value. isLogin and logoutData instead
 * clear the whole file and then write back a chosen subset, so their order of read, clear and
 * write matters.
 */
package com.torvitia.communication.data.prefs

import android.content.Context
import com.google.gson.Gson
import com.melsarex.data.prefs.BasePreference
import com.torvitia.communication.data.model.RememberData
import com.torvitia.communication.data.model.SupportData
import com.torvitia.communication.data.model.UserData
import com.torvitia.communication.utils.AppGlobal

/**
 * <p>Manages shared preferences handling</p>
 */
class AppPreferencesHelper(context: Context, prefFileName: String) : BasePreference(context, prefFileName) {
    /**
     * Removes every key in the file, not only the ones listed in the companion object. Callers
     * that need values to survive must read them before calling this.
     */
    private fun clearPreferences() {
        prefs.edit().clear().apply()
    }

    fun setDoShowIntro(`val`: Boolean) {
        setValueInPref(KEY_DO_SHOW_INTRO, if (`val`) "true" else "false")
    }

    /**
     * Defaults to "true", so the intro shows until setDoShowIntro(false) is stored. Any stored
     * text other than "true" reads as false.
     */
    fun doShowIntro(): Boolean {
        return getValueFromPref(KEY_DO_SHOW_INTRO, "true") == "true"
    }

    /**
     * On a set, the flag is written first, then the intro flag, device token and remember data are
     * read before any clear. Setting false wipes the file, including the KEY_IS_LOGIN just
     * written, so later reads fall back to "false"; the three saved values are then restored.
     * Setting true leaves other keys alone and rewrites the three with their current values.
     */
    @set:JvmName("putLogin")
    var isLogin: Boolean
        get() = getValueFromPref(KEY_IS_LOGIN, "false") == "true"
        set(`val`) {
            setValueInPref(KEY_IS_LOGIN, if (`val`) "true" else "false")
            val doShow = doShowIntro()
            val token = deviceToken
            val remeberData = rememberData
            if (!`val`) {
                clearPreferences()
            }

            // Values that survive a logout are written back after clearing
            setRememberata(remeberData)
            setDoShowIntro(doShow)
            deviceToken = token
        }

    fun setIsPrePaid(`val`: Boolean) {
        setValueInPref(KEY_IS_PREPAID, if (`val`) "true" else "false")
    }

    val isPrePaid: Boolean
        get() = getValueFromPref(KEY_IS_PREPAID, "false") == "true"

    fun setIsAddBene(`val`: Boolean) {
        setValueInPref(KEY_IS_ADD, if (`val`) "true" else "false")
    }

    val isAddBene: Boolean
        get() = getValueFromPref(KEY_IS_ADD, "false") == "true"

    /**
     * The getter passes null as the default, so what an unset key yields depends on
     * BasePreference.getValueFromPref.
     */
    var token: String
        get() = getValueFromPref(KEY_TOKEN, null)
        set(setToken) = setValueInPref(KEY_TOKEN, setToken)

    var deviceToken: String
        get() = getValueFromPref(KEY_DEVICE_TOKEN, null)
        set(setDeviceToken) = setValueInPref(KEY_DEVICE_TOKEN, setDeviceToken)


    /**
     * Writes straight through prefs.edit() rather than setValueInPref.
     */
    fun setCurrLattitude(value: String) {
        prefs.edit().putString(KEY_CURR_LATTITUDE, value).apply()
    }

    /**
     * Unlike setting isLogin to false, this keeps the auth token and device token but drops the
     * remember data and the intro flag. After the clear these fall back to their defaults, so the
     * intro shows again.
     */
    fun logoutData() {
        val token = token
        val deviceToken = deviceToken
        clearPreferences()
        this.token = token
        this.deviceToken = deviceToken
    }

    /**
     * Kept as text, not a number; reads "0" when unset or after a clear.
     */
    @get:JvmName("walletBalValue") @set:JvmName("walletBalValue")
    var walletBal: String
        get() = getValueFromPref(KEY_WALLET_AMOUNT, "0")
        set(amount) = setValueInPref(KEY_WALLET_AMOUNT, amount)

    fun setIsNotNow(value: Boolean) {
        setValueInPref(KEY_IS_NOT_NOW, if (value) "true" else "false")
    }

    val isNotNow: Boolean
        get() = getValueFromPref(KEY_IS_NOT_NOW, "false") == "true"

    var points: String
        get() = getValueFromPref(KEY_POINTS, "0")
        set(value) = setValueInPref(KEY_POINTS, value)

    fun setIsPurchaseReminder(`val`: Boolean) {
        setValueInPref(KEY_PURCHASE_REMINDER, if (`val`) "true" else "false")
    }

    /**
     * Both reminder flags default to true, so they stay on until explicitly turned off.
     */
    fun isPurchaseReminder(): Boolean {
        return getValueFromPref(KEY_PURCHASE_REMINDER, "true") == "true"
    }

    fun setIsNewsReminder(`val`: Boolean) {
        setValueInPref(KEY_NEWS_PROMO_REMINDER, if (`val`) "true" else "false")
    }

    fun isNewsReminder(): Boolean {
        return getValueFromPref(KEY_NEWS_PROMO_REMINDER, "true") == "true"
    }

    /**
     * The stored JSON is fetched twice. When AppGlobal.isNotEmpty rejects it, a new UserData() is
     * returned, so callers always get an object. Setting replaces the whole JSON with the
     * serialised object.
     */
    @get:JvmName("userDataValue")
    var userData: UserData
        get() = if (AppGlobal.isNotEmpty(getValueFromPref(KEY_USER_DATA, ""))) Gson().fromJson(getValueFromPref(KEY_USER_DATA, ""), UserData::class.java) else UserData()
        set(userData) {
            val userStr = Gson().toJson(userData)
            setValueInPref(KEY_USER_DATA, userStr)
        }

    fun setRememberata(userData: RememberData) {
        val userStr = Gson().toJson(userData)
        setValueInPref(KEY_REMEMBER_ME, userStr)
    }

    /**
     * Uses the same empty check as userData. The isLogin setter reads this before clearing and
     * writes it back, so it survives a logout done through that setter.
     */
    @get:JvmName("rememberDataValue")
    val rememberData: RememberData
        get() = if (AppGlobal.isNotEmpty(getValueFromPref(KEY_REMEMBER_ME, ""))) Gson().fromJson(getValueFromPref(KEY_REMEMBER_ME, ""), RememberData::class.java) else RememberData()

    fun setSupportrData(supportData: SupportData) {
        val planStr = Gson().toJson(supportData)
        setValueInPref(KEY_SUPPORT_DATA, planStr)
    }

    val supportData: SupportData
        get() = if (AppGlobal.isNotEmpty(getValueFromPref(KEY_SUPPORT_DATA, ""))) Gson().fromJson(getValueFromPref(KEY_SUPPORT_DATA, ""), SupportData::class.java) else SupportData()

    // KEY_CONSTANTS
    // The call forms the screens use for the properties above
    fun setLogin(value: Boolean) { isLogin = value }
    fun getWalletBal() = walletBal
    fun setWalletBal(amount: String) { walletBal = amount }
    fun getUserData() = userData
    fun getRememberData() = rememberData

    companion object {
        // These strings are the actual preference key names; renaming one leaves values already
        // stored under the old name unread.
        const val KEY_DO_SHOW_INTRO = "KEY_DO_SHOW_INTRO"
        const val KEY_IS_LOGIN = "KEY_IS_LOGIN"
        const val KEY_IS_PREPAID = "KEY_IS_PREPAID"
        const val KEY_TOKEN = "KEY_TOKEN"
        const val KEY_LOGOUT = "KEY_LOGOUT"
        const val KEY_DEVICE_TOKEN = "KEY_DEVICE_TOKEN"
        const val KEY_CURR_LATTITUDE = "KEY_CURR_LATTITUDE"
        const val KEY_CURR_LONGITUDE = "KEY_CURR_LONGITUDE"
        const val KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE"
        const val KEY_COUNTRIES = "KEY_COUNTRIES"
        const val KEY_COUNTRY_DATA = "KEY_COUNTRY_DATA"
        const val KEY_REMEMBER_ME = "KEY_REMEMBER_ME"
        const val KEY_IS_ADD = "KEY_IS_ADD"
        const val KEY_IS_NOT_NOW = "KEY_IS_NOT_NOW"
        const val KEY_WALLET_AMOUNT = "KEY_WALLET_AMOUNT"
        const val KEY_POINTS = "KEY_POINTS"
        const val KEY_PURCHASE_REMINDER = "KEY_PURCHASE_REMINDER"
        const val KEY_NEWS_PROMO_REMINDER = "KEY_NEWS_PROMO_REMINDER"
        const val KEY_USER_DATA = "KEY_USER_DATA"

        const val KEY_FAVOURITE_PLAN_PURCHASE = "KEY_FAVOURITE_PLAN_PURCHASE"
        const val KEY_SUPPORT_DATA = "KEY_SUPPORT_DATA"

        const val KEY_SETTINGS = "KEY_SETTINGS"

    }
}
