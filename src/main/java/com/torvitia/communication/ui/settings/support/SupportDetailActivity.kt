/*
 * Loads the support and contact details from the server, shows them in editable fields, and sends
 * edits back as either a new record or an update. Opening the screen runs init, which wires the
 * click handlers and starts the fetch. A successful fetch caches the record through
 * pref.setSupportrData and then fills the fields. On submit, the form is validated, and the field
 * text is copied into pref.supportData. The stored id then picks the add or update call. Every
 * request is added to mCompositeDisposable, and every response first passes through onStatusFalse.
 */
package com.torvitia.communication.ui.settings.support

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.SupportData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import kotlinx.android.synthetic.main.activity_support_detail.*

class SupportDetailActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_detail)

        init()
    }

    private fun init() {
        tvTitle.text = "Support Detail"

        ivBack.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)

        // The fetch starts only after the listeners are set, so the fields begin empty and are
        // filled when the response arrives.
        callGetSupportDetailData()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.tvSubmit -> {
                // Nothing is written into this object unless isValid passes, so a failed check
                // leaves it untouched.
                val supportData = pref.supportData
                if (isValid()) {
                    supportData.contactNo = evContactNumber.text.toString()
                    supportData.email = evEmail.text.toString()
                    supportData.webSite = evWebLink.text.toString()
                    supportData.address = evAddress.text.toString()
                    supportData.city = evCityName.text.toString()
                    supportData.state = evStateName.text.toString()
                    supportData.customerCareNo = evCustomerCare.text.toString()
                    supportData.businessInquieryNo = evBuisInq.text.toString()
                    supportData.logoName = evLogoName.text.toString()
                    supportData.footerName = evFooterName.text.toString()

                    // The stored id decides between creating and updating. For example, an id of
                    // "12" calls update with "12", while "0" or an empty id calls add.
                    if (pref.supportData.id != "0" && AppGlobal.isNotEmpty(pref.supportData.id)) {
                        callUpdateSupportDetailData(supportData)
                    } else {
                        callAddSupportDetailData(supportData)
                    }
                }
            }
        }
    }

    //region SUPPORT_DETAIL_RESPONSE
    private fun callGetSupportDetailData() {
        // The subscription is kept in mCompositeDisposable, and errors go to onResponseFailure
        // rather than reaching the success handler.
        mCompositeDisposable.add(
            callApi(requestInterface.SupportDetail(), true)
                .subscribe(
                    { onSupportDetailResponseSuccess(it) },
                    {
                        onResponseFailure(it, true)
                    }
                ))
    }

    private fun onSupportDetailResponseSuccess(resp: BaseResponse<SupportData>) {
        // When onStatusFalse returns true, the method returns before anything is cached or shown.
        if (super.onStatusFalse(resp, true)) {
            return
        }

        // Asserts the payload is non-null once the status check has passed, and caches it before
        // it is displayed, so a later submit reads this record and its id.
        pref.setSupportrData(resp.jsonResult!!)
        setSupportData(resp.jsonResult)
    }

    // Copies ten fields straight into the inputs. No field is trimmed or checked here.
    private fun setSupportData(data: SupportData) {
        evContactNumber.setText(data.contactNo)
        evEmail.setText(data.email)
        evWebLink.setText(data.webSite)
        evCustomerCare.setText(data.customerCareNo)
        evBuisInq.setText(data.businessInquieryNo)
        evAddress.setText(data.address)
        evLogoName.setText(data.logoName)
        evFooterName.setText(data.footerName)
        evStateName.setText(data.state)
        evCityName.setText(data.city)
    }
    //endregion   SUPPORT_DETAIL_RESPONSE

    //region ADD_SUPPORT_DATA_RESPONSE
    private fun callAddSupportDetailData(data: SupportData) {
        // Keys come from string resources. Each value was assigned from field text in onClick just
        // before this call, so these non-null assertions hold on that path.
        val map: HashMap<String, String> = HashMap()
        map[getString(R.string.param_ContactNo)] = data.contactNo!!
        map[getString(R.string.param_Email)] = data.email!!
        map[getString(R.string.param_WebSite)] = data.webSite!!
        map[getString(R.string.param_Address)] = data.address!!
        map[getString(R.string.param_City)] = data.city!!
        map[getString(R.string.param_State)] = data.state!!
        map[getString(R.string.param_CustomerCareNo)] = data.customerCareNo!!
        map[getString(R.string.param_BusinessInquieryNo)] = data.businessInquieryNo!!
        map[getString(R.string.param_LogoName)] = data.logoName!!
        map[getString(R.string.param_FooterName)] = data.footerName!!

        // The request carries only the form values and no id, which is what separates it from the
        // update call.
        mCompositeDisposable.add(
            callApi(requestInterface.addSupportDetail(map), true)
                .subscribe(
                    { onAddSupportDataResponse(it, data) },
                    {
                        onResponseFailure(it, true)
                    }
                )
        )
    }

    private fun onAddSupportDataResponse(resp: BaseResponse<SupportData>, data: SupportData) {
        if (super.onStatusFalse(resp, true)) {
            return
        }

        // Caches the submitted object, taking the new id from resp.jsonResult when one is
        // returned. The message is asserted non-null before the success dialog is shown.
        pref.setSupportrData(resp.jsonResult?.id?.let { data.copy(id = it) } ?: data)
        AppGlobal.alertSuccessDialog(this@SupportDetailActivity, resp.message!!)
    }
    //endregion  ADD_SUPPORT_DATA_RESPONSE

    //region UPDATE_SUPPORT_DETAIL_RESPONSE
    private fun callUpdateSupportDetailData(data: SupportData) {
        // Builds the same ten-key map as callAddSupportDetailData. Any change to the keys must be
        // made in both places.
        val map: HashMap<String, String> = HashMap()
        map[getString(R.string.param_ContactNo)] = data.contactNo!!
        map[getString(R.string.param_Email)] = data.email!!
        map[getString(R.string.param_WebSite)] = data.webSite!!
        map[getString(R.string.param_Address)] = data.address!!
        map[getString(R.string.param_City)] = data.city!!
        map[getString(R.string.param_State)] = data.state!!
        map[getString(R.string.param_CustomerCareNo)] = data.customerCareNo!!
        map[getString(R.string.param_BusinessInquieryNo)] = data.businessInquieryNo!!
        map[getString(R.string.param_LogoName)] = data.logoName!!
        map[getString(R.string.param_FooterName)] = data.footerName!!

        mCompositeDisposable.add(
            callApi(requestInterface.updateSupportDetail(data.id!!, map), true)
                .subscribe(
                    { onUpdateSupportDataResponse(it, data) },
                    {
                        onResponseFailure(it, true)
                    }
                ))
    }

    private fun onUpdateSupportDataResponse(resp: BaseResponse<SupportData>, data: SupportData) {
        if (super.onStatusFalse(resp, true)) {
            return
        }

        // Caches the edited object so a later submit reads the same id and takes the update path
        // again.
        pref.setSupportrData(data)
        AppGlobal.alertSuccessDialog(this@SupportDetailActivity, resp.message!!)
    }
    //endregion   UPDATE_SUPPORT_DETAIL_RESPONSE

    private fun isValid(): Boolean {
        // Fields are checked in a fixed order, and only the first empty one is reported. Its alert
        // is shown and the field receives focus. Because each value is trimmed, input of "   "
        // becomes "" and fails. Email and customer care are not checked here.
        if (TextUtils.isEmpty(evContactNumber.text.toString().trim())) {
            AppGlobal.alertDialog(this, "Please enter Contact Number")
            evContactNumber.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(evWebLink.text.toString().trim())) {
            AppGlobal.alertDialog(this, "Please enter WebLink")
            evWebLink.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(evBuisInq.text.toString().trim())) {
            AppGlobal.alertDialog(this, "Please enter Business Inquiry")
            evBuisInq.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(evAddress.text.toString().trim())) {
            AppGlobal.alertDialog(this, "Please enter Address")
            evAddress.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(evLogoName.text.toString().trim())) {
            AppGlobal.alertDialog(this, "Please enter Logo Name")
            evLogoName.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(evFooterName.text.toString().trim())) {
            AppGlobal.alertDialog(this, "Please enter Footer Name")
            evFooterName.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(evStateName.text.toString().trim())) {
            AppGlobal.alertDialog(this, "Please enter State Name")
            evStateName.requestFocus()
            return false
        }
        if (TextUtils.isEmpty(evCityName.text.toString().trim())) {
            AppGlobal.alertDialog(this, "Please enter City Name")
            evCityName.requestFocus()
            return false
        }
        // Reached only when all eight checked fields contain at least one non-whitespace
        // character.
        return true
    }
}
