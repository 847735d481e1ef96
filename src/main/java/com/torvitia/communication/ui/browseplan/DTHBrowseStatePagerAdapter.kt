/*
 * Builds the two tabs of the plan browser from one raw JSON string. Each getItem call parses the
 * whole string again and takes the "records" object. Tab 0 reads the "Plan" array and any other
 * position reads "Add-On Pack". Four string fields of each entry are copied into
 * DTHBrowsePlanData, and the list goes to a new fragment as Gson JSON. Page titles use the same
 * position split, and the count is fixed at two.
 */
package com.torvitia.communication.ui.browseplan

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.google.gson.Gson
import com.torvitia.communication.data.model.DTHBrowsePlanData

import org.json.JSONArray
import org.json.JSONObject

class DTHBrowseStatePagerAdapter(
    fm: FragmentManager,
    val browseData: String
) :
    FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {

        val reportObj = JSONObject(browseData)

        // getJSONObject throws JSONException when records is missing or is not an object.
        val jsonObject = reportObj.getJSONObject("records")

        val tabData: ArrayList<DTHBrowsePlanData> = ArrayList()

        // Stays empty when the key is absent, so that tab gets an empty list and shows its
        // not-found message.
        var jArray = JSONArray()

        if (position == 0) {
            if (jsonObject.has("Plan")) {
                jArray = jsonObject.getJSONArray("Plan")
            }

        } else {
            if (jsonObject.has("Add-On Pack")) {
                jArray = jsonObject.getJSONArray("Add-On Pack")
            }

        }
        for (i in 0 until jArray.length()) {

            val jsonRec = jArray.getJSONObject(i)

            val data = DTHBrowsePlanData()
            // getString throws if a field is missing, so one incomplete entry stops the whole tab
            // from being built; non-string values are converted to text.
            data.rs = jsonRec.getString("rs")
            data.desc = jsonRec.getString("desc")
            data.plan_name = jsonRec.getString("plan_name")
            data.last_update = jsonRec.getString("last_update")
            tabData.add(data)
        }

        // Turned back into a string so it fits in the fragment's argument bundle.
        val res = Gson().toJson(tabData)


        return DTHBrowsePlanFragment.newInstance(res)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (position == 0)
            "Plan"
        else "Add-On Pack"
    }

    override fun getCount(): Int {
        return 2
    }


}
