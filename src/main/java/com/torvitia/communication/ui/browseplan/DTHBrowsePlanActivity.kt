/*
 * Shows DTH recharge plans for the number and service passed in the launching intent. On creation
 * it reads those extras and posts them, with a circle value, to the plan-check request. On success
 * it hands the raw JSON result to a two-tab pager, and each tab's fragment parses its own part of
 * it. A static reference to the running instance lets the plan fragments close this screen after a
 * plan is picked, and it is only valid once init has run.
 */
package com.torvitia.communication.ui.browseplan

import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger

import kotlinx.android.synthetic.main.activity_dthbrowse_plan.*

import org.json.JSONObject

class DTHBrowsePlanActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created only after a successful plan response and stays null until then.
     */
    private var adapterPager: DTHBrowseStatePagerAdapter? = null
    var sName: String = ""
    /**
     * Sent as the circle parameter and never reassigned in this class.
     */
    var crName: String ="null"
    var mNo: String=""

    companion object {
        /**
         * Set in init; calling browseInstance() before any instance has run init throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var browseInstance: DTHBrowsePlanActivity
        fun browseInstance(): DTHBrowsePlanActivity {
            return browseInstance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dthbrowse_plan)
        init()
    }

    private fun init() {
        // Assigned before the request fires, so fragments built from its response can already
        // reach this activity.
        browseInstance = this

        // Both extras are required together; if either is missing, mNo and sName stay empty but
        // are still sent in the request.
        if (intent.hasExtra("ARG_MOBILE_NO") && intent.hasExtra("ARG_SERVICE_NAME")) {
            mNo = intent.getStringExtra("ARG_MOBILE_NO")!!
            sName = intent.getStringExtra("ARG_SERVICE_NAME")!!
            // "%1s" inserts the service name as a plain string, e.g. "ABC" gives "for ABC".
            tvService.text = String.format("for %1s", sName)
        }

        ivCloseBrowse.setOnClickListener(this)

        // Runs from onCreate, so every re-creation of the activity repeats the request.
        callBrowsePlanMobileSimpleCheck()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivCloseBrowse -> onBackPressed()
        }
    }

    private fun callBrowsePlanMobileSimpleCheck() {
        val params = HashMap<String, String>()
        params[getString(R.string.param_MobileNo)] = mNo
        params[getString(R.string.param_ServiceName)] = sName
        params[getString(R.string.param_Circle)] = crName

        // The subscription goes into the composite disposable held by the base class, and both the
        // success and failure paths report back on this activity.
        mCompositeDisposable.add(
            callApi(
                requestInterface.dthplanscheck(
                    params
                ), true)
                .subscribe({ response: BaseResponse<String> ->
                    onMobileSimpleCheckSuccess(
                        response
                    )
                }, { e: Throwable ->
                    onResponseFailure(
                        e,
                        true
                    )
                })
        )
    }

    private fun onMobileSimpleCheckSuccess(it: BaseResponse<String>) {

        // A true result from the base class's status check ends handling here, before any JSON is
        // parsed.
        if (super.onStatusFalse(it, true)) {
            return
        }

        // The whole response is turned back into JSON only so it can be logged.
        val res = Gson().toJson(it)
        AppLogger.e("BrowsePlanData json++ =>", res)

        // optJSONArray gives null when "records" is absent or is not an array, for example an
        // object of plan groups; a null sends control to the elvis branch, while a records array
        // takes the block below.
        val dd=JSONObject(it.jsonResult).optJSONArray("records")
        dd?.run {

            if( dd is JSONObject)
            {
                adapterPager = DTHBrowseStatePagerAdapter(supportFragmentManager, it.jsonResult!!)
                vpBrowse.adapter = adapterPager
                tabsBrowsePlan.setupWithViewPager(vpBrowse, true)
            }
            else
            {
                finish()
                Toast.makeText(this@DTHBrowsePlanActivity, "Plan Not Available", Toast.LENGTH_LONG).show()
            }
        } ?: run {

            // The whole jsonResult string is passed on, and the pager adapter parses it again for
            // each tab.
            adapterPager = DTHBrowseStatePagerAdapter(supportFragmentManager, it.jsonResult!!)
            vpBrowse.adapter = adapterPager
            // With autoRefresh true, the tabs follow later adapter changes and take their labels
            // from getPageTitle.
            tabsBrowsePlan.setupWithViewPager(vpBrowse, true)

        }
       
    }

}
