/*
 * Fills three autocomplete fields as a cascade. When the country list arrives, a fixed country is
 * preselected and its states are requested; the first state is then preselected and its cities
 * requested, and the first city is preselected. Picking an item in any field stores its id and
 * re-requests only the level below. Every request goes through callApi and is added to
 * mCompositeDisposable, and a response flagged by onStatusFalse stops the chain at that level.
 */
package com.torvitia.communication.ui

import android.os.Bundle
import android.widget.AdapterView
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.CountryData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.createuser.CountryStateAcAdapter
import com.torvitia.communication.utils.AppLogger
import kotlinx.android.synthetic.main.activity_country.*

class CountryActivity : BaseActivity() {

    // These ids stay -1 until a response or a user pick sets them.
    private var countryId: Int = -1
    private var stateId: Int = -1
    private var cityId: Int = -1

    private lateinit var adapterCountry: CountryStateAcAdapter
    private lateinit var adapterState: CountryStateAcAdapter
    private lateinit var adapterCity: CountryStateAcAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country)

        init()
    }

    private fun init() {
        callCountryAPI()
    }

    private fun callCountryAPI() {
        // Passes true to callApi and onResponseFailure, whereas the state and city requests pass
        // false.
        mCompositeDisposable.add(callApi(requestInterface.country(), true)
                .subscribe({ response -> onCountryResponseSuccess(response) },
                        { e -> onResponseFailure(e, true) }))
    }

    private fun onCountryResponseSuccess(resp: BaseResponse<ArrayList<CountryData>>) {
        // When onStatusFalse returns true, nothing below runs, so no state request is made.
        if (super.onStatusFalse(resp, true)) return

        AppLogger.e("CountryData json++ =>", Gson().toJson(resp))
        // jsonResult!! throws if the list is null; unlike the state and city handlers, there is no
        // empty check here.
        adapterCountry = CountryStateAcAdapter(this, resp.jsonResult!!, R.layout.list_item_member_type)

        acCountry.setAdapter(adapterCountry)
        // A threshold of 1 shows suggestions after a single typed character.
        acCountry.threshold = 1

        // Default selection before the user picks a country
        acCountry.setText("India")
        // The id 101 is fixed alongside the "India" text rather than looked up in the list, so
        // both must change together.
        countryId = 101
        callStateAPI(countryId)

        acCountry.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val name = parent.adapter.getItem(position) as CountryData?
            acCountry.setText(name?.name)
            // getID()!! throws if the picked item or its id is null.
            countryId = name?.ID!!
            callStateAPI(countryId)
        }
    }

    private fun callStateAPI(countryId: Int) {
        mCompositeDisposable.add(callApi(requestInterface.state(countryId), false)
                .subscribe({ response -> onStateResponseSuccess(response) },
                        { e -> onResponseFailure(e, false) }))
    }

    private fun onStateResponseSuccess(resp: BaseResponse<ArrayList<CountryData>>) {
        if (super.onStatusFalse(resp, false)) return

        AppLogger.e("StateData json++ =>", Gson().toJson(resp))
        // A null or empty list clears the state and city fields and their ids before returning.
        if(resp.jsonResult.isNullOrEmpty()) {
            acState.setAdapter(CountryStateAcAdapter(this, ArrayList<CountryData>(), R.layout.list_item_member_type))
            acState.setText("")
            stateId = -1
            clearCity()
            return
        }

        adapterState = CountryStateAcAdapter(this, resp.jsonResult!!, R.layout.list_item_member_type)

        acState.setAdapter(adapterState)
        acState.threshold = 1

        // Preselects the first entry; for a list [A, B], A is shown and A's cities are loaded.
        // This overwrites any text typed before the response arrived.
        acState.setText(resp.jsonResult!![0].name)
        stateId = resp.jsonResult!![0].ID!!
        callCityAPI(stateId)

        // Each response builds a new adapter and replaces this listener, so only the latest list
        // is active.
        acState.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val name = parent.adapter.getItem(position) as CountryData?
            acState.setText(name?.name)
            stateId = name?.ID!!
            callCityAPI(stateId)
        }
    }

    private fun callCityAPI(stateId: Int) {
        mCompositeDisposable.add(callApi(requestInterface.city(stateId), false)
                .subscribe({ response -> onCityResponseSuccess(response) },
                        { e -> onResponseFailure(e, false) }))
    }

    private fun onCityResponseSuccess(resp: BaseResponse<ArrayList<CountryData>>) {
        if (super.onStatusFalse(resp, false)) return

        AppLogger.e("CityData json++ =>", Gson().toJson(resp))
        // Same empty handling as states: cityId and the city field are cleared.
        if(resp.jsonResult.isNullOrEmpty()) {
            clearCity()
            return
        }

        adapterCity = CountryStateAcAdapter(this, resp.jsonResult!!, R.layout.list_item_member_type)

        acCity.setAdapter(adapterCity)
        acCity.threshold = 1

        acCity.setText(resp.jsonResult!![0].name)
        // City is the last level, so no further request follows.
        cityId = resp.jsonResult!![0].ID!!

        acCity.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val name = parent.adapter.getItem(position) as CountryData?
            acCity.setText(name?.name)
            cityId = name?.ID!!
        }
    }

    private fun clearCity() {
        acCity.setAdapter(CountryStateAcAdapter(this, ArrayList<CountryData>(), R.layout.list_item_member_type))
        acCity.setText("")
        cityId = -1
    }

}
