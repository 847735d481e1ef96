/*
 * Builds the settings screen as a list of rows that each open another activity. onViewCreated
 * calls init once the layout from onCreateView is attached, so requireView() can find the rows.
 * init makes this fragment the click listener for every row, reads the stored user data, and hides
 * role-restricted rows together with their separator views. onClick then maps the tapped view's id
 * to the activity to start.
 */
package com.torvitia.communication.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.torvitia.communication.R
import com.torvitia.communication.data.model.UserData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.comission.CommissionActivity
import com.torvitia.communication.ui.gateway.GatewayActivity
import com.torvitia.communication.ui.settings.bankinfo.BankInfoActivity
import com.torvitia.communication.ui.settings.changepswd.ChangePasswordActivity
import com.torvitia.communication.ui.settings.profile.MyProfileActivity
import com.torvitia.communication.ui.settings.serviceblock.ServiceBlockActivity
import com.torvitia.communication.ui.settings.support.SupportDetailActivity
import org.jetbrains.anko.startActivity

class SettingsFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set only in init from preferences and never null once set; onClick reads it, which works
     * because rows get their listeners in that same init call.
     */
    private  lateinit var uType :UserData
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run after super.onViewCreated, because requireView() throws while the fragment
        // has no view.
        init()
    }

    private fun init(){
        requireView().findViewById<LinearLayout>(R.id.llMyProfile).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llChangePswd).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llComission).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llGateWay).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llBankInfo).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llSupport).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llServiceBlock).setOnClickListener(this)
        // Read once each time the view is created, so a change to the stored role shows only when
        // this view is rebuilt.
        uType = getPref().userData

        // Only role 1 sees commission, gateway, support and service block entries
        if(uType.roleId==null || uType.roleId!=1) {
            // A null roleId also lands here, so roleId 2 or null hides four rows and four
            // dividers, while role 1 keeps all of them; hidden rows keep their listeners but
            // cannot be tapped while GONE.
            requireView().findViewById<LinearLayout>(R.id.llComission).visibility =View.GONE
            requireView().findViewById<LinearLayout>(R.id.llGateWay).visibility =View.GONE
            requireView().findViewById<View>(R.id.viewCommission).visibility =View.GONE
            requireView().findViewById<View>(R.id.viewGateway).visibility =View.GONE
            requireView().findViewById<View>(R.id.viewSupport).visibility =View.GONE
            requireView().findViewById<LinearLayout>(R.id.llSupport).visibility =View.GONE
            requireView().findViewById<View>(R.id.viewServiceBlock).visibility =View.GONE
            requireView().findViewById<LinearLayout>(R.id.llServiceBlock).visibility =View.GONE

        }
    }
    override fun onClick(v: View?) {
        // A null view gives a null id that matches no branch, so the click does nothing;
        // activity!! throws if a click arrives while the fragment is detached.
        when (v?.id) {
            R.id.llMyProfile -> activity!!.startActivity<MyProfileActivity>()
            R.id.llChangePswd -> activity!!.startActivity<ChangePasswordActivity>()
            R.id.llGateWay -> activity!!.startActivity<GatewayActivity>()
            R.id.llComission ->{
                if(uType.roleId==null || uType.roleId!=3) {
                    activity!!.startActivity<CommissionActivity>()
                }

            }
            R.id.llBankInfo -> activity!!.startActivity<BankInfoActivity>()
            R.id.llSupport -> activity!!.startActivity<SupportDetailActivity>()
            R.id.llServiceBlock -> activity!!.startActivity<ServiceBlockActivity>()
        }
    }
}
