/*
 * Supplies the three tabs of the customer screen: customer info, add beneficiary and the
 * beneficiary list. custInfo, a JSON string, goes only to the info tab, while mNo goes to all
 * three.
 */
package com.torvitia.communication.ui.moneytransfer.moneycustomer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.torvitia.communication.ui.moneytransfer.moneycustomer.addbeneficiary.AddBeneficiaryFragment
import com.torvitia.communication.ui.moneytransfer.moneycustomer.beneficiarylist.AllBeneficiaryListFragment
import com.torvitia.communication.ui.moneytransfer.moneycustomer.customerInfo.CustomerInfoFragment

class MoneyCustomerStatePagerAdapter(fm: FragmentManager,val custInfo:String,val mNo:String) : FragmentStatePagerAdapter(fm) {

    /**
     * Positions 0 and 1 are explicit, and every other position, including 2, gives the list
     * fragment. getCount and getPageTitle must keep the same three-way split.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> return CustomerInfoFragment.newInstance(custInfo,mNo)
            1 -> return AddBeneficiaryFragment.newInstance(mNo)
            else -> return AllBeneficiaryListFragment.newInstance(mNo)
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            0 -> return "CustomerInfo"
            1 -> return "Add Beneficiary"
            else -> return "All Beneficiary"
        }
    }

    override fun getCount(): Int {
        return 3
    }
}
