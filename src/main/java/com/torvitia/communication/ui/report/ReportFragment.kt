/*
 * Builds a role-dependent menu of report entries and opens the matching report screen when one is
 * tapped. After the view exists, init reads the stored user data into uType. setReportData then
 * builds a list of ReportData whose numeric id chooses the destination, gives it to a
 * ReportAdapter that uses this fragment as its click listener, and attaches that adapter to the
 * rvReport list. onClick takes the position stored in the tapped row's tag, looks up the item in
 * the adapter and starts the activity mapped to its id; the DMR search entry chooses among four
 * activities by role.
 */
package com.torvitia.communication.ui.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.ReportData
import com.torvitia.communication.data.model.UserData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.commissionin.CommissionInReportActivity
import com.torvitia.communication.ui.complainstatus.ComplainStatusActivity
import com.torvitia.communication.ui.dmrsearchreport.DMRSearchTransactionAdminReportActivity
import com.torvitia.communication.ui.dmrsearchreport.DMRSearchTransactionDistributorActivity
import com.torvitia.communication.ui.dmrsearchreport.DMRSearchTransactionMDSActivity
import com.torvitia.communication.ui.dmrsearchreport.DMRSearchTransactionReportActivity
import com.torvitia.communication.ui.loginhistory.LoginHistoryActivity
import com.torvitia.communication.ui.mycommission.MyCommissionActivity
import com.torvitia.communication.ui.mycommissionpackage.MyCommissionPackageActivity
import com.torvitia.communication.ui.paymentreports.InReportActivity
import com.torvitia.communication.ui.paymentreports.OutReportActivity
import com.torvitia.communication.ui.pendingrecharge.PendingRechargeReportActivity
import com.torvitia.communication.ui.rechargeinfogateway.RechargeInfoByGatewayReportActivity
import com.torvitia.communication.ui.rechargereport.pendinggateway.PendingGatewayReportActivity
import com.torvitia.communication.ui.rechargereport.serviceinfobygateway.ServiceInfoByGatewayReportActivity
import com.torvitia.communication.ui.rechargereport.servicewisesales.ServiceWiseSalesReportActivity
import com.torvitia.communication.ui.transactionreport.TransactionReportActivity

import org.jetbrains.anko.support.v4.startActivity

class ReportFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set in init from the stored preferences; because it is lateinit, setReportData must not run
     * before init.
     */
    private lateinit var uType: UserData
    /**
     * Created in setReportData and read by onClick, so row clicks depend on setReportData having
     * run first.
     */
    private lateinit var adapterReport: ReportAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because setReportData finds rvReport through view,
        // which is only set once onCreateView has returned the inflated layout.
        init()
    }

    private fun init() {
        uType = pref.getUserData()
        setReportData()
    }

    // Role ids: 1 = admin, 2 = MDS, 3 = distributor, 4 = white label
    private fun setReportData() {
        // Ids are fixed per entry and are not list positions; onClick dispatches on the id, so
        // entries can be reordered freely, but changing an id changes where the row leads. For
        // example, role 1 gets ids 0, 1, 2, 9, 3, 4, 10, 11, 12 (nine rows), while role 4 gets 0,
        // 1, 3, 5, 6, 7, 8, 13, 10, 11, 12 (eleven rows).
        val list = ArrayList<ReportData>()
        list.add(ReportData(0, R.drawable.payment_in, "PaymentIn Report"))
        list.add(ReportData(1, R.drawable.payment_out_report, "PaymentOut Report"))

        if (uType.roleId == 1) {
            list.add(ReportData(2, R.drawable.service_info_by_gateway, "Service Info by Gateway"))
            list.add(ReportData(9, R.drawable.pending_recharge_gateway, "Pending by Gateway"))
        }

        list.add(ReportData(3, R.drawable.service_wise_sales, "Service wise sales"))

        if (uType.roleId == 1) {
            list.add(ReportData(4, R.drawable.recharge_info_by_gateway, "Recharge Info By Gateway"))
        }

        if (uType.roleId != 1) {
            list.add(ReportData(5, R.drawable.transjaction_wise_report, "Transaction Report"))
        }

        if (uType.roleId == 4) {
            list.add(ReportData(6, R.drawable.login_history, "Login History"))

            list.add(ReportData(7, R.drawable.complain_status, "ComplainStatus"))
        }

        if (uType.roleId != 1) {
            list.add(ReportData(8, R.drawable.my_commission, "My Commission"))
            list.add(ReportData(13, R.drawable.my_commission, "My Commission Package"))
        }

        // Reads the preferences again instead of uType for the same role check; both labels carry
        // id 10, so either one opens CommissionInReportActivity.
        if (pref.getUserData().roleId != 4) {
            list.add(ReportData(10, R.drawable.commission_in_out, "CommissionInOut"))
        } else {
            list.add(ReportData(10, R.drawable.commission_in_out, "CommissionIn"))
        }
        list.add(ReportData(11, R.drawable.pending_recharge, "Pending Recharge"))

        list.add(ReportData(12, R.drawable.dmr_search, "DMR Search Transaction"))

        // This fragment is passed as the listener, so onClick below only reacts to views whose id
        // is llMain and whose tag holds the item position as an Int.
        adapterReport = ReportAdapter(R.layout.list_item_report, this)
        // view!! throws if this runs when the fragment has no view, which is why it is only
        // reached from onViewCreated.
        val rvReport: RecyclerView = view!!.findViewById(R.id.rvReport)
        rvReport.adapter = adapterReport
        // Items are added after the adapter is attached to the list.
        adapterReport.addAll(list)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.llMain -> {
                // The position comes from the row's tag, not from the RecyclerView, so the adapter
                // has to keep the tag in step with the item it binds.
                val itemPosition = v.tag as Int
                val reportData = adapterReport.getItem(itemPosition)
                // Ids without a branch here fall through silently and start nothing; every id
                // added in setReportData, 0 through 13, has a branch.
                when (reportData.id) {
                    0 -> {
                        startActivity<InReportActivity>()
                    }
                    1 -> {
                        startActivity<OutReportActivity>()
                    }
                    2 -> {
                        startActivity<ServiceInfoByGatewayReportActivity>()
                    }
                    3 -> {
                        startActivity<ServiceWiseSalesReportActivity>()
                    }
                    4 -> {
                        startActivity<RechargeInfoByGatewayReportActivity>()
                    }
                    5 -> {
                        startActivity<TransactionReportActivity>()
                    }
                    6 -> {
                        startActivity<LoginHistoryActivity>()
                    }
                    7 -> {
                        startActivity<ComplainStatusActivity>()
                    }
                    8 -> {
                        startActivity<MyCommissionActivity>()
                    }
                    11 -> {
                        startActivity<PendingRechargeReportActivity>()
                    }
                    10 -> {
                        startActivity<CommissionInReportActivity>()
                    }
                    12 ->{
                        // The role is read from the preferences at click time: roles 1, 2 and 3
                        // each get their own search screen, and any other role, including 4, gets
                        // the general transaction search.
                        when(pref.getUserData().roleId){
                            1->{
                                startActivity<DMRSearchTransactionAdminReportActivity>()
                            }
                            2->{
                                startActivity<DMRSearchTransactionMDSActivity>()
                            }
                            3->{
                                startActivity<DMRSearchTransactionDistributorActivity>()
                            }
                            else ->{
                                startActivity<DMRSearchTransactionReportActivity>()
                            }
                        }

                    }

                    9->{
                        startActivity<PendingGatewayReportActivity>()
                    }
                    13 -> {
                        startActivity<MyCommissionPackageActivity>()
                    }
                }
            }
        }
    }

    /**
     * Swaps whatever is in fvContainer in the host activity for the given fragment; activity!!
     * throws if the fragment is not attached.
     */
    private fun showFragment(fragment: Fragment) {
        activity!!.supportFragmentManager
            .beginTransaction()
            .replace(R.id.fvContainer, fragment)
            .commit()
    }
}
