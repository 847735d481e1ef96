/*
 * Shows the commission menu. It sets the title and registers itself as the one click listener for
 * the back icon and ten menu rows. onClick then maps each view id to an action: back closes the
 * screen, and every other row opens a create or list screen for incentive, surcharge, DMR charge,
 * general or personal commission. init looks up views in activity_commission, so it must run after
 * setContentView.
 */
package com.torvitia.communication.ui.comission

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.ui.comission.dmrcharge.CreateDMRChargeActivity
import com.torvitia.communication.ui.comission.dmrcharge.DMRChargeListActivity
import com.torvitia.communication.ui.comission.general.CreateGeneralCommissionActivity
import com.torvitia.communication.ui.comission.general.GeneralListActivity
import com.torvitia.communication.ui.comission.insentive.CreateIncentiveActivity
import com.torvitia.communication.ui.comission.insentive.IncentiveListActivity
import com.torvitia.communication.ui.comission.personal.CreatePersonalCommissionActivity
import com.torvitia.communication.ui.comission.personal.PersonalCommiListActivity
import com.torvitia.communication.ui.comission.surcharge.CreateSurchargeActivity
import com.torvitia.communication.ui.comission.surcharge.SurchargeListActivity

import org.jetbrains.anko.startActivity

class CommissionActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission)
        init()
    }

    private fun init() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.commission)

        // One listener serves every row; a new menu row needs both a registration here and a
        // branch in onClick, or taps on it do nothing.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCreateInsentive).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llInsentiveList).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCreateSurcharge).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSurchargeList).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCreateDMR).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llDMRList).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCreateGeneral).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llGeneralList).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llCreatePersonal).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llPersonalList).setOnClickListener(this)
    }

    /**
     * A null view gives a null id, which matches no branch, and since the when has no else any
     * unlisted id is ignored too.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Back goes through onBackPressed, so the screen closes the same way as with the
            // system back key.
            R.id.ivBack -> {
                onBackPressed()
            }
            // Anko's startActivity builds an explicit Intent for the type parameter with no extras
            // and starts it; every branch below opens its screen the same way.
            R.id.llCreateInsentive -> {
                //Create Insentive Commission
                startActivity<CreateIncentiveActivity>()
            }
            R.id.llInsentiveList -> {
                //Insentive Commission List
                startActivity<IncentiveListActivity>()
            }
            R.id.llCreateSurcharge -> {
                //Create Surcharge Commission
                startActivity<CreateSurchargeActivity>()
            }
            R.id.llSurchargeList -> {
                //Surcharge Commission List
                startActivity<SurchargeListActivity>()
            }
            R.id.llCreateDMR -> {
                //Create DMR Charge
                startActivity<CreateDMRChargeActivity>()
            }
            R.id.llDMRList -> {
                //DMR Charge List
                startActivity<DMRChargeListActivity>()
            }
            R.id.llCreateGeneral -> {
                //Create General Commission
                startActivity<CreateGeneralCommissionActivity>()
            }
            R.id.llGeneralList -> {
                //General Commission List
                startActivity<GeneralListActivity>()
            }
            // Create Personal Commission
            R.id.llCreatePersonal -> {
                startActivity<CreatePersonalCommissionActivity>()
            }
            // Personal Commission List
            R.id.llPersonalList -> {
                startActivity<PersonalCommiListActivity>()
            }

        }
    }
}
