/*
 * A shared base for screens that sets up helpers when the fragment attaches, wraps RxJava network
 * calls with a connectivity check and thread scheduling, and turns server replies into a simple
 * failure flag. A counter, noOfApiCall, links the parts: callApi raises it and shows the progress
 * dialog when asked, and the status and failure handlers lower it and dismiss the dialog. A 401
 * reply clears pending subscriptions, logs the user out and tells any OnFailure listener. gson,
 * shake and loader stay null until onAttach runs, so callers need an attached fragment.
 */
package com.torvitia.communication.ui.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.RxpApp
import com.torvitia.communication.data.model.BankInfoData
import com.torvitia.communication.data.model.BankNTDRESP
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.MobileValidateData
import com.torvitia.communication.data.model.MoneyRegRespData
import com.torvitia.communication.data.model.MoneyRegistrationData
import com.torvitia.communication.data.model.MoneyTransferValidate
import com.torvitia.communication.data.model.TransferData
import com.torvitia.communication.data.model.TransferDetailData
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

abstract class BaseFragment : Fragment() {

    /**
     * Contract for a host to learn a fragment's tag when it attaches and to hear when it detaches.
     */
    interface Callback {

        fun onFragmentAttached(tag: String, fragment: Fragment)

        fun onFragmentDetached()
    }

    var scale_in: Animation? = null
    /**
     * Set only when the host is a BaseActivity; reading it before then throws, which is why
     * errorDialog checks isInitialized first.
     */
    lateinit var mActivity: BaseActivity
    /**
     * The JVM getter is renamed so that it does not clash with the explicit getPref() declared at
     * the end of the class.
     */
    @get:JvmName("prefValue")
    val pref: AppPreferencesHelper by lazy { RxpApp.instance.appPreferencesHelper }
    @get:JvmName("requestInterfaceValue")
    val requestInterface: RequestInterface by lazy {RequestInterface.create()}
    private var isConnected = true
    private val TAG = javaClass.canonicalName!!
    /**
     * Starts as the application instance, so callApi can check the network and show alerts before
     * any host is known.
     */
    var mContext: Context = RxpApp.instance
    @get:JvmName("permissionUtilsValue") @set:JvmName("permissionUtilsValue")
    lateinit var permissionUtils: PermissionUtils
    /**
     * Holds long-lived subscriptions; they are cleared in onDestroy and when a 401 arrives, and
     * clear() leaves the container usable for new ones.
     */
    protected var mCompositeDisposable = CompositeDisposable()
    var gson: Gson? = null
    var loader: RxpProgressDialog? = null
    /**
     * The number of loader-tracked calls still in flight, raised by callApi and lowered by the
     * response handlers.
     */
    private var noOfApiCall: Int = 0
    /**
     * Disposed on every pause, so a subscription kept here stops when the screen leaves the
     * foreground.
     */
    var disposable : Disposable? = null
    var shake: Animation?=null


    /**
     * The fragment adds no items to the options menu.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }



    override fun onPause() {
        super.onPause()
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Helpers are built here from the host activity; activity!! throws if there is none, though it
     * is set by this point.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            mActivity = context
        }
        gson = Gson()
        shake = AnimationUtils.loadAnimation(activity, R.anim.shake)
        loader = RxpProgressDialog(activity!!)
    }

    override fun onDetach() {
        super.onDetach()
        if (context is BaseActivity) {
            mActivity = context as BaseActivity
        }
    }

    /**
     * The optional flag is read only from its first value: showFragments(a, f) uses commit,
     * showFragments(a, f, true) uses commitAllowingStateLoss, which does not throw after state has
     * been saved.
     */
    fun showFragments(fragmentActivity: FragmentActivity, fragment: Fragment, vararg allowStateLoss: Boolean) {
        val transaction =
            fragmentActivity.supportFragmentManager.beginTransaction().replace(R.id.container, fragment, "")
                .addToBackStack(null)
        if (allowStateLoss.isNotEmpty() && allowStateLoss[0]) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    fun showLoader(avi: AVLoadingIndicatorView){
        avi.visibility=View.VISIBLE
        avi.show()
    }

    fun hideLoader(avi: AVLoadingIndicatorView){
        avi.visibility=View.INVISIBLE
        avi.hide()
    }

    /**
     * Built fresh on every call, so a token changed in preferences is picked up at once.
     */
    fun getHeaderMap(): HashMap<String, Any> {
        val map: HashMap<String, Any> = hashMapOf()
        map["Accept"] = "application/json"
        map["Authorization"] = "Bearer ${pref.token}"
        return map
    }

    /**
     * Shows nothing unless mActivity has been set at least once; the dialog itself uses the
     * activity passed in.
     */
    fun errorDialog(activity: Activity, message: String) {
        if (this::mActivity.isInitialized) {
            AppGlobal.alertDialog(activity, message)
        }
    }

    /**
     * A fallback indicator registered through setLoader, used when the vararg overloads get no
     * argument.
     */
    private var aviLoader: AVLoadingIndicatorView? = null

    /**
     * A call with exactly one indicator resolves to the non-vararg overload above, so this runs
     * with none (uses aviLoader) or several (only the first is used).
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

    /**
     * Stops the animation before hiding the view, mirroring showLoader.
     */
    fun hideLoader(vararg avi: AVLoadingIndicatorView) {
        if (avi.isNotEmpty()) {
            avi[0].hide()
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
     * Offline, it alerts and returns an Observable that fails with the same message, and the given
     * observable is never subscribed. Online, a true flag raises the count and shows the dialog.
     * Each tracked call must be matched by a handler given true: two calls make the count 2, the
     * first onResponse brings it to 1 with the dialog open, and the second brings it to 0 and
     * dismisses it.
     */
    protected fun <T> callApi(observable: Observable<T>,vararg doSawLoader: Boolean)
            : Observable<T> {
        if (!AppGlobal.isNetworkConnected(mContext)) {
            val msg = resources.getString(R.string.msg_no_internet)
            AppGlobal.alertDialog(mContext, msg)
            return Observable.create<T> {
                it.tryOnError(java.lang.Exception(resources.getString(R.string.msg_no_internet)))
            }
        } else {
            if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
                noOfApiCall += 1
                if (noOfApiCall >= 1) loader?.run()
            }
        }
        // Work runs on the IO scheduler and results arrive on the main thread, so subscribers may
        // touch views.
        return observable.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
    }

    /**
     * Runs when a tracked call ends. Each tracked call adds one to the count, and this takes one
     * away. The loader is closed once the count drops to 0, so it stays open while other calls
     * are still running. The count is then reset to 0 so it never goes negative.
     */
    private fun onResponse() {
        noOfApiCall -= 1
        if (noOfApiCall <= 0) {
            noOfApiCall = 0
            loader?.dismiss()
        }
    }

    /**
     * The dialog is always dismissed, and a true flag also lowers the count through onResponse.
     * Every error is logged, but only HTTP 401 goes further, first through onAuthFail and then to
     * the listener with the code.
     */
    protected fun onResponseFailure(throwable: Throwable, vararg doHideLoader: Boolean) {
        loader?.dismiss()
        if (doHideLoader.isNotEmpty() && doHideLoader[0]) {
            onResponse()
        }
        AppLogger.e("onResponseFailure", throwable.message ?: "")
        if (throwable is HttpException) {
            AppLogger.e("response code", throwable.code().toString())
            when {
                throwable.code() == 401 -> {
                    onAuthFail()
                    onFailure?.onFailure(throwable.code())
                }
            }
        }
    }



    /**
     * Returns true when the caller should treat the reply as failed. The message "Recharge Not
     * Successfully Done" always alerts and fails, whatever messageStatus says. Otherwise a false
     * messageStatus alerts and returns true, and a null one throws. Any value that is not a
     * BaseResponse returns false.
     */
    protected fun <T> onStatusFalse(t: T, vararg doSawLoader: Boolean): Boolean {
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall -= 1
            if (noOfApiCall <= 1) {
                noOfApiCall = 0
                loader?.dismiss()
            }
        }
        if (t is BaseResponse<*>) {
            if(t.message == "Recharge Not Successfully Done") {
                AppGlobal.alertDialog(context, t.message!!)
                return true
            } else{
                if (!t.messageStatus!!)
                    AppGlobal.alertDialog(context, t.message!!)
                return !t.messageStatus!!

            }

        }

        return false
    }

    /**
     * Fails when NTDRESP is null or its STATUSCODE is anything but "0", because the safe call
     * yields null and null is not "0". Unlike the overloads below, it shows no alert.
     */
    protected fun onStatusFalseMoney(t: MoneyTransferValidate, vararg doSawLoader: Boolean): Boolean {
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall -= 1
            if (noOfApiCall <= 1) {
                noOfApiCall = 0
                loader?.dismiss()
            }
        }
        if (t.NTDRESP?.STATUSCODE!="0") {
           return true
        }
        return false

    }

    /**
     * Same check, but it also alerts with STATUSMSG, and the !! throws if NTDRESP or STATUSMSG is
     * null.
     */
    protected fun onStatusFalseMoney(t: BankInfoData, vararg doSawLoader: Boolean): Boolean {
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall -= 1
            if (noOfApiCall <= 1) {
                noOfApiCall = 0
                loader?.dismiss()
            }
        }
        if (t.NTDRESP?.STATUSCODE!="0") {
            AppGlobal.alertDialog(context, t.NTDRESP?.STATUSMSG!!)
            return true
        }
        return false

    }

    /**
     * Same check and alert as the BankInfoData overload, applied to registration replies.
     */
    protected fun onStatusFalseMoney(t: MoneyRegistrationData, vararg doSawLoader: Boolean): Boolean {
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall -= 1
            if (noOfApiCall <= 1) {
                noOfApiCall = 0
                loader?.dismiss()
            }
        }
        if (t.NTDRESP?.STATUSCODE!="0") {
            AppGlobal.alertDialog(context, t.NTDRESP?.STATUSMSG!!)
            return true
        }
        return false

    }

    /**
     * Same check and alert again, applied to transfer replies.
     */
    protected fun onStatusFalseMoney(t: TransferData, vararg doSawLoader: Boolean): Boolean {
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall -= 1
            if (noOfApiCall <= 1) {
                noOfApiCall = 0
                loader?.dismiss()
            }
        }
        if (t.NTDRESP?.STATUSCODE!="0") {
            AppGlobal.alertDialog(context, t.NTDRESP?.STATUSMSG!!)
            return true
        }
        return false

    }



    /**
     * Same as onStatusFalse without any alert; the count logic matches onResponse, dismissing only
     * when it reaches 0.
     */
    protected fun <T> onStatusFalseNoMessage(t: T, vararg doSawLoader: Boolean): Boolean {
        if (doSawLoader.isNotEmpty() && doSawLoader[0]) {
            noOfApiCall -= 1
            if (noOfApiCall <= 0) {
                noOfApiCall = 0
                loader?.dismiss()
            }
        }
        if (t is BaseResponse<*>) {
            return !t.messageStatus!!
        }

        return false
    }


    /**
     * Receives the HTTP code; onResponseFailure only calls it for 401.
     */
    interface OnFailure {
        fun onFailure(responseCode: Int)
    }


    private var onFailure: OnFailure? = null

    fun setOnFail(onFailure: OnFailure) {
        this.onFailure = onFailure
    }


    /**
     * Drops pending calls so no more replies reach the screen, marks the user as logged out and
     * shows the login dialog; activity!! needs an attached fragment.
     */
    private fun onAuthFail() {
        mCompositeDisposable.clear()
        pref.setLogin(false)
        AppGlobal.alertAuthDialog(activity!!, "Your Authentication Denied. Please Login Again!!")
    }

    /**
     * Copies the dialog's current window settings, then forces full width and height; window!!
     * throws if the dialog has no window.
     */
    fun setLayoutParams(dialog: Dialog) {
        val params = WindowManager.LayoutParams()
        params.copyFrom(dialog.window!!.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = params
    }


    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable.clear()
    }

    // The call forms the screens use for the properties above
    fun getPref() = pref
    fun getRequestInterface() = requestInterface
    /**
     * Throws until setPermissionUtils has been called.
     */
    fun getPermissionUtils() = permissionUtils
    fun setPermissionUtils(utils: PermissionUtils) { permissionUtils = utils }
}
