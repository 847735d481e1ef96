/*
 * Base activity that screens extend to run network calls and show their loading state. A subclass
 * wraps a `RequestInterface` observable in `callApi`, which counts calls that asked for the
 * progress dialog in `noOfApiCall` and moves the work to the io scheduler. Each such call must
 * later pass the same flag to an `onStatusFalse*` check or to `onResponseFailure` so the counter
 * falls back and the dialog closes at zero. An HTTP 401 clears `mCompositeDisposable`, marks the
 * user logged out and shows an auth dialog. `onCreate` must run first, since it builds `gson` and
 * the dialog.
 */
package com.torvitia.communication.ui.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.RxpApp
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.MoneyRegistrationData
import com.torvitia.communication.data.model.MoneyTransferValidate
import com.torvitia.communication.data.network.RequestInterface
import com.torvitia.communication.data.prefs.AppPreferencesHelper
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import com.torvitia.communication.utils.PermissionUtils
import com.torvitia.communication.utils.RxpProgressDialog
import com.wang.avi.AVLoadingIndicatorView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {
    var gson: Gson? = null
    /**
     * Falls back to an empty string because `canonicalName` is null for anonymous and local
     * classes.
     */
    var tag = javaClass.canonicalName ?: ""
    var aviLoader: AVLoadingIndicatorView? = null
    /**
     * Built on first use, so activities that never call the API never create it.
     */
    @get:JvmName("requestInterfaceValue")
    val requestInterface: RequestInterface by lazy { RequestInterface.create() }
    /**
     * Subclasses may never assign this, which is why `onPause` checks `isInitialized` before
     * disposing.
     */
    lateinit var disposable: Disposable
    @get:JvmName("prefValue")
    val pref: AppPreferencesHelper by lazy { RxpApp.getInstance().appPreferencesHelper }
    var handler = Handler()
    // Number of running API calls that show the progress dialog
    private var noOfApiCall = 0
    var loader: RxpProgressDialog? = null
    /**
     * Set through `setOnFail` and handed the HTTP status code of any `HttpException`.
     */
    private var onFailure: OnFailure? = null
    private var isConnected = true
    lateinit var permissionUtils: PermissionUtils
    /**
     * `onAuthFail` only clears it, so it stays usable for new subscriptions afterwards.
     */
    @get:JvmName("compositeDisposableValue")
    protected var mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing zero for both animations turns off the screen transition.
        overridePendingTransition(0, 0)
        gson = Gson()

        loader = RxpProgressDialog(this)
    }

    override fun onPause() {
        super.onPause()
        if (::disposable.isInitialized) disposable.dispose()
    }

    /**
     * A new map is built on every read, so a token changed in preferences is used by the next
     * request.
     */
    val headerMap: HashMap<String, Any>
        get() {

            val map = HashMap<String, Any>()
            map["Accept"] = "application/json"
            map["Authorization"] = "Bearer " + pref.token
            return map
        }

    /**
     * Only the first passed indicator is used; with none, it falls back to the one from
     * `setLoader`, and does nothing if that is null.
     */
    fun showLoader(vararg avi: AVLoadingIndicatorView) {
        if (avi.isNotEmpty()) {
            avi[0].visibility = View.VISIBLE
            avi[0].show()
        } else {
            aviLoader?.visibility = View.VISIBLE
            aviLoader?.show()
        }

    }

    fun hideLoader(vararg avi: AVLoadingIndicatorView) {
        if (avi.isNotEmpty()) {
            avi[0].hide()
            // `INVISIBLE` keeps the indicator's layout space, so surrounding views do not shift.
            avi[0].visibility = View.INVISIBLE
        } else {
            aviLoader?.hide()
            aviLoader?.visibility = View.INVISIBLE
        }
    }

    protected fun setLoader(avi: AVLoadingIndicatorView?) {
        aviLoader = avi
    }


    /** callApi in the extension form some screens use. */
    @JvmName("callApiOn")
    protected fun <T> Observable<T>.callApi(vararg doSawLoader: Boolean): Observable<T> = callApi(this, *doSawLoader)

    /**
     * Offline, it alerts and returns an observable that errors at once without touching the
     * counter. With the flag true, calls raise the counter: the first (0 to 1) shows the dialog
     * and a second (1 to 2) does not show it again.
     */
    protected fun <T> callApi(observable: Observable<T>, vararg doSawLoader: Boolean): Observable<T> {

        if (!AppGlobal.isNetworkConnected(this)) {
            val msg = resources.getString(R.string.msg_no_internet)
            AppGlobal.alertDialog(this, msg)
            return Observable.create { e -> e.tryOnError(Exception(resources.getString(R.string.msg_no_internet))) }
        }

        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall += 1
            if (noOfApiCall == 1) loader?.run()
        }

        return observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())

    }

    /**
     * Clamping at zero keeps extra decrements from leaving a negative count that would hide the
     * dialog too late.
     */
    private fun onResponse() {
        noOfApiCall -= 1
        if (noOfApiCall <= 0) {
            noOfApiCall = 0
            loader?.dismiss()
        }
    }

    /**
     * The dialog is dismissed at once even while other calls run, but the counter is only lowered
     * when the flag is true. The listener gets the code before a 401 triggers `onAuthFail`.
     */
    protected fun onResponseFailure(throwable: Throwable, vararg doHideLoader: Boolean) {
        loader?.dismiss()
        if (doHideLoader.isNotEmpty() && doHideLoader[0]) onResponse()
        AppLogger.e("onResponseFailure", throwable.message ?: "")
        if (throwable is HttpException) {
            val e = throwable
            AppLogger.e("response code", e.code().toString())
            if (onFailure != null) onFailure?.onFailure(e.code())
            if (e.code() == 401) {
                onAuthFail()
            }
        }
    }

    /**
     * Returns true when the response counts as a failure. A `BaseResponse` with that exact message
     * always alerts and fails. Otherwise it alerts only when `messageStatus` is false. Any other
     * type returns false, and `message` and `messageStatus` must be non-null.
     */
    protected fun <T> onStatusFalse(t: T, vararg doSawLoader: Boolean): Boolean {
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall -= 1
            if (noOfApiCall <= 0) {
                noOfApiCall = 0
                loader?.dismiss()
            }
        }
        if (t is BaseResponse<*>) {
            val response = t
            if (response.message == "Recharge Not Successfully Done") {
                AppGlobal.alertDialog(this, response.message!!)
                return true
            } else {
                if (!response.messageStatus!!)
                    AppGlobal.alertDialog(this, response.message!!)
                return !response.messageStatus!!
            }
        }
        return false
    }


    /**
     * Only a status code of "0" counts as success, so a null `NTDRESP` returns true; no alert is
     * shown here.
     */
    protected fun onStatusFalseMoney(t: MoneyTransferValidate, vararg doSawLoader: Boolean): Boolean {
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall -= 1
            if (noOfApiCall <= 0) {
                noOfApiCall = 0
                loader?.dismiss()
            }
        }
        if (t.NTDRESP?.STATUSCODE != "0") {
            return true
        }
        return false
    }

    /**
     * Same check as the transfer variant, but it shows `STATUSMSG` on failure when one is present.
     */
    protected fun onStatusFalseMoney(t: MoneyRegistrationData, vararg doSawLoader: Boolean): Boolean {
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall -= 1
            if (noOfApiCall <= 0) {
                noOfApiCall = 0
                loader?.dismiss()
            }
        }
        if (t.NTDRESP?.STATUSCODE != "0") {
            t.NTDRESP?.STATUSMSG?.let { AppGlobal.alertDialog(this, it) }
            return true
        }
        return false
    }

    /**
     * Same counter and `messageStatus` check as `onStatusFalse`, without any alert.
     */
    protected fun <T> onStatusFalseNoMsg(t: T, vararg doSawLoader: Boolean): Boolean {
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall -= 1
            if (noOfApiCall <= 0) {
                noOfApiCall = 0
                loader?.dismiss()
            }
        }
        if (t is BaseResponse<*>) {
            if (!t.messageStatus!!) return true
        }
        return false
    }

    /**
     * Copying the current attributes first means only the width and height change; the dialog must
     * already have a window.
     */
    fun setLayoutParams(dialog: Dialog) {
        val dialogLayoutParams = WindowManager.LayoutParams()
        dialogLayoutParams.copyFrom(dialog.window!!.attributes)
        dialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        dialogLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = dialogLayoutParams
    }

    fun setOnFail(onFailure: OnFailure) {
        this.onFailure = onFailure
    }

    interface OnFailure {
        fun onFailure(responseCode: Int)
    }

    /**
     * Clearing the subscriptions first keeps pending responses from reaching this screen after
     * logout.
     */
    private fun onAuthFail() {
        mCompositeDisposable.clear()
        pref.isLogin = false
        AppGlobal.alertAuthDialog(this, "Your Authentication Denied. Please Login Again!!")

    }

    private fun getReferralMessage(url: String): String {
        return "Referral link of " + getString(R.string.app_name) + " is \n" +
                url
    }

    fun loadNativeAds(flNativeAd: FrameLayout) {
    }

    fun logoutDialog(message: String, avi: AVLoadingIndicatorView?) {
    }

    /**
     * Removes every notification this app has posted.
     */
    private fun clearNotifications() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Walks the view tree depth-first, so every descendant of a group gets the same enabled state.
     */
    fun enableDisableView(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            val group = view as ViewGroup

            for (idx in 0 until group.childCount) {
                enableDisableView(group.getChildAt(idx), enabled)
            }
        }
    }

  /**
   * Only acts on API 23 and up, where dark status-bar icons exist; on older versions nothing
   * changes.
   */
  fun setLightStatusBar(view: View, activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var flags = view.systemUiVisibility
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            view.systemUiVisibility = flags
            activity.window.statusBarColor = Color.WHITE
        }
    }

    fun errorDialog(activity: Activity, message: String) {
    }

    // The call forms the screens use for the properties above
    fun getPref() = pref
    fun getRequestInterface() = requestInterface
    protected fun getMCompositeDisposable() = mCompositeDisposable
}
