/*
 * Shows recharge plans for one mobile number, service and circle as swipeable tabs. onCreate
 * inflates the layout and calls init, which stores this instance in the companion, reads the three
 * intent extras and fires the plan request. The result reaches onMobileSimpleCheckSuccess, which
 * either attaches a BrowseStatePagerAdapter built from the raw response string to the pager and
 * tab strip, or finishes the screen with a toast.
 */
package com.torvitia.communication.ui.browseplan

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger
import io.reactivex.functions.Consumer
import org.json.JSONObject

class BrowsePlanActivity:BaseActivity(),View.OnClickListener{
    companion object {
        /**
         * Assigned in init, so it holds the most recently created activity; calling
         * browseInstance() before any onCreate throws because the lateinit field is still unset.
         */
        private lateinit var browseInstance: BrowsePlanActivity
        fun browseInstance() = browseInstance
    }

    /**
     * Filled only when all three extras are present; otherwise they stay empty and are still sent
     * as empty request parameters.
     */
    var mNo=""
    var sName=""
    var crName=""

    private lateinit var adapterPager: BrowseStatePagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse_plan)
        init()

    }

    private fun init(){
        browseInstance = this
        // Every one of the three extras must be present; if any is missing, the subtitle keeps its
        // layout text and the request goes out with empty strings.
        if (intent.hasExtra("ARG_MOBILE_NO") && intent.hasExtra("ARG_SERVICE_NAME")&&intent.hasExtra("ARG_CIRCLE_NAME")) {
            mNo = intent.getStringExtra("ARG_MOBILE_NO")!!
            sName = intent.getStringExtra("ARG_SERVICE_NAME")!!
            crName = intent.getStringExtra("ARG_CIRCLE_NAME")!!
            // With sName "X" and crName "Y" the subtitle reads "for X Y".
            findViewById<TextView>(R.id.tvServiceCircle).text=String.format("for %1s %2s", sName, crName)
        }
        findViewById<RoundedImageView>(R.id.ivCloseBrowse).setOnClickListener(this)
        callBrowsePlanMobileSimpleCheck()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivCloseBrowse->{
                onBackPressed()
            }
        }
    }

    /**
     * Builds the request map from the activity fields, so init must have read the extras before
     * this runs.
     */
    private fun callBrowsePlanMobileSimpleCheck(){
        val reqMap = HashMap<String, String>()
        reqMap[getString(R.string.param_MobileNo)] = mNo
        reqMap[getString(R.string.param_ServiceName)] =sName
        reqMap[getString(R.string.param_Circle)] = crName
        // Adding the subscription to mCompositeDisposable ties it to the base activity's
        // disposable set, so it can be disposed with the screen's other subscriptions.
        mCompositeDisposable.add(
            callApi(getRequestInterface().mobileSimpalcheck(reqMap), true)
                .subscribe(object:Consumer<BaseResponse<String>>{
                    override fun accept(t: BaseResponse<String>) {
                        onMobileSimpleCheckSuccess(t)
                    }
                },object:Consumer<Throwable>{
                    override fun accept(t: Throwable) {
                       onResponseFailure(t, true)
                    }
                })
        )
    }

    private fun onMobileSimpleCheckSuccess(resp: BaseResponse<String>){
        // When onStatusFalse reports a failed status the method stops here, and the pager never
        // gets an adapter.
        if(onStatusFalse(resp, true))
            return
        AppLogger.e("BrowsePlanData json++ =>", Gson().toJson(resp))
        val data=resp.jsonResult
        val obj= JSONObject(data)
        // optJSONArray gives null both when "records" is absent and when it holds an object rather
        // than an array, so an object-shaped records value goes to the else branch.
        val browseData= obj.optJSONArray("records")
        if(browseData!=null){
            // A JSONArray is never a JSONObject, so a records array always closes the screen
            if((browseData as Any) is JSONObject){
                val browseDataStr=resp.jsonResult!!
                adapterPager=BrowseStatePagerAdapter(supportFragmentManager,browseDataStr)
                findViewById<ViewPager>(R.id.vpBrowse).adapter=adapterPager
                findViewById<TabLayout>(R.id.tabsBrowsePlan).setupWithViewPager(findViewById<ViewPager>(R.id.vpBrowse), true)
            }else{
                finish()
                Toast.makeText(this, "Plan Not Available", Toast.LENGTH_LONG).show()
            }

        }else{
            // The whole response string is passed on, not just records; the adapter reparses it
            // and reads "records" as an object for each page.
            val browseDataStr=resp.jsonResult!!
            adapterPager=BrowseStatePagerAdapter(supportFragmentManager,browseDataStr)

            findViewById<ViewPager>(R.id.vpBrowse).adapter=adapterPager
            findViewById<TabLayout>(R.id.tabsBrowsePlan).setupWithViewPager(findViewById<ViewPager>(R.id.vpBrowse), true)
        }
    }
}
