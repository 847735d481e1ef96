/*
 * Turns one plan-list JSON string into seven tab pages, one per plan category. Each page is built
 * on demand in getItem by reparsing the string, taking the array under that category's key inside
 * "records", copying each entry's rs, desc, validity and last_update into BrowsePlanData, and
 * passing the list to PopularFragment as a Gson JSON string. getPageTitle uses the same
 * position-to-key order, so each tab label matches its contents.
 */
package com.torvitia.communication.ui.browseplan

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.google.gson.Gson
import com.torvitia.communication.data.model.BrowsePlanData
import org.json.JSONArray
import org.json.JSONObject

class BrowseStatePagerAdapter(
    fm: FragmentManager,
    val browseData: String
):FragmentStatePagerAdapter(fm){
    /**
     * Fixed at seven to match the seven keys in getItem and getPageTitle; a category without data
     * still gets a tab, showing an empty list.
     */
    override fun getCount()=7

    override fun getItem(position: Int): Fragment {
        // The adapter keeps only the raw string, so every getItem call parses it again, including
        // when a page fragment is recreated.
        val obj= JSONObject(browseData)
        val records=obj.getJSONObject("records")
        val browseList=ArrayList<BrowsePlanData>()
        var jArr= JSONArray()
        // Positions 0 to 5 map to fixed keys and every other position falls to COMBO, e.g.
        // position 6; a missing key yields an empty array instead of an exception.
        jArr =when(position){
            0->if(records.has("FULLTT")){
                records.getJSONArray("FULLTT")
            }else{
                JSONArray()
            }
            1->if(records.has("TOPUP")){
                records.getJSONArray("TOPUP")
            }else{
                JSONArray()
            }
            2->if(records.has("3G/4G")){
                records.getJSONArray("3G/4G")
            }else{
                JSONArray()
            }
            3->if(records.has("RATE CUTTER")){
                records.getJSONArray("RATE CUTTER")
            }else{
                JSONArray()
            }
            4->if(records.has("2G")){
                records.getJSONArray("2G")
            }else{
                JSONArray()
            }
            5->if(records.has("SMS")){
                records.getJSONArray("SMS")
            }else{
                JSONArray()
            }
            else ->if(records.has("COMBO")){
                records.getJSONArray("COMBO")
            }else{
                JSONArray()
            }
        }

        if(jArr.length()>0){
            for(j in 0 until jArr.length()){
                val jsonObject=jArr.getJSONObject(j)
                // getString throws if any of the four fields is absent, so one incomplete entry
                // stops the whole page from being built.
                val rs=jsonObject.getString("rs")
                val desc=jsonObject.getString("desc")
                val validity=jsonObject.getString("validity")
                val lastUpdate=jsonObject.getString("last_update")
                val bData=BrowsePlanData()
                bData.rs=rs
                bData.desc=desc
                bData.validity=validity
                bData.last_update=lastUpdate
                browseList.add(bData)
            }
        }

        // The list is serialized so it can be passed to the fragment as a string; an empty
        // category gives "[]".
        return PopularFragment.newInstance(Gson().toJson(browseList))
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when(position){
            0->"FULLTT"
            1->"TOPUP"
            2->"3G/4G"
            3->"RATE CUTTER"
            4->"2G"
            5->"SMS"
            else ->"COMBO"
        }
    }

}
