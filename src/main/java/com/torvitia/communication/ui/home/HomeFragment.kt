/*
 * Builds the home screen: a list of menu entries chosen by the stored user's role, plus a banner
 * area filled from a server call. onViewCreated reads the user from preferences, fills the menu,
 * then requests banners. A non-empty banner list installs a pager, and a self-reposting runnable
 * advances it every 3 seconds; onResume and onPause start and stop that timer. Menu taps reach
 * onClick, which matches the entry's label text. Three labels act in place (toast, logout prompt,
 * dial dialog); the rest hide the home chrome and swap a new fragment into the main container.
 */
package com.torvitia.communication.ui.home

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BannerListData
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.HomeMenu
import com.torvitia.communication.data.model.UserData
import com.torvitia.communication.ui.MdsDisDillerListFragment.DistributorListFragment
import com.torvitia.communication.ui.MdsDisDillerListFragment.MdsDisDealerListFragment
import com.torvitia.communication.ui.addbalance.AddBalanceFragment
import com.torvitia.communication.ui.balancerevert.BalanceRevertFragment
import com.torvitia.communication.ui.balancetransfer.BalanceTransferFragment
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.createuser.CreateUserFragment
import com.torvitia.communication.ui.dth.DTHRechargeFragment
import com.torvitia.communication.ui.kycupload.KYCUploadFragment
import com.torvitia.communication.ui.main.MainActivity
import com.torvitia.communication.ui.moneytransfer.MoneyTransferFragment
import com.torvitia.communication.ui.postpaid.PostpaidRechargeFragment
import com.torvitia.communication.ui.prepaid.PrepaidRechargeFragment
import com.torvitia.communication.ui.rechargereport.searchmobileno.SearchByMobileNoFragment
import com.torvitia.communication.ui.rechargereport.searchmobileno.SearchByMobileNoFragment as RechargeStatusFragment
import com.torvitia.communication.ui.searchrecharge.SearchRechargeAdminFragment
import com.torvitia.communication.ui.searchrecharge.SearchRechargeDistributorFragment
import com.torvitia.communication.ui.searchrecharge.SearchRechargeFragment
import com.torvitia.communication.ui.searchrecharge.SearchRechargeMDSFragment
import com.torvitia.communication.ui.settings.SettingsFragment
import com.torvitia.communication.ui.todayrecharge.TodaysRechargeFragment
import com.torvitia.communication.ui.topup.childtopuprequest.ChildTopupRequestListFragment
import com.torvitia.communication.ui.topup.pendingtopuprequestlist.PendingTopupRequestListFragment
import com.torvitia.communication.ui.topup.topuprequest.TopupRequestFragment
import com.torvitia.communication.ui.utilityrecharge.UtilityRechargeFragment
import com.torvitia.communication.utils.AppLogger

import java.util.ArrayList

/**
 * Passed as the click listener to HomeMenuAdapter, so every menu row tap arrives in onClick.
 */
class HomeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created in setMenuData; onClick reads items from it by position, so taps rely on setMenuData
     * having run.
     */
    private lateinit var adapterMenu: HomeMenuAdapter

    /**
     * Index of the banner on screen, written both by the runnable and by onPageSelected so the two
     * stay in step.
     */
    private var page = 0
    /**
     * Set in onViewCreated before init, because setMenuData and the Dealer List branch of onClick
     * read its roleId.
     */
    private lateinit var uType: UserData

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; the
     * runnable is posted and removed only through this instance.
     */
    private val handler = Handler()
    private val delay = 3000 //Delay in milliseconds 3 seconds = 3000 milliseconds

    /**
     * Assigned only when the banner response holds at least one item; the runnable reads its
     * count, which is why onResume checks isInitialized first.
     */
    private lateinit var homePagerAdapter: HomePagerAdapter

    /**
     * With 3 banners the ticks go page 0 to 1, 1 to 2, then 2 back to 0, each move animated.
     */
    private val runnable = object : Runnable {
        override fun run() {
            // Page indices run 0 until count - 1, so the step after the last page resets page to 0.
            if (page >= homePagerAdapter.count - 1) {
                page = 0
            } else {
                page++
            }
            // Smooth scrolling fires onPageSelected, which writes the same index back into page.
            requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(page, true)
            // The runnable reposts itself, so scrolling goes on every 3 seconds until onPause
            // removes it; onResume posts it again.
            handler.postDelayed(this, delay.toLong())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uType = getPref().userData
        init()
    }

    private fun init() {
        // The menu is built from local data first; the banners arrive later from an asynchronous
        // call.
        setMenuData()

        callBannerListAPI()
    }

    // Role ids: 1 = admin, 2 = MDS, 3 = distributor, 4 = user
    private fun setMenuData() {
        val list = ArrayList<HomeMenu>()

        // A roleId outside 1 to 4 matches no branch here and no check below, so the menu stays
        // empty.
        when (uType.roleId) {
            3,
            2 -> {
                /*
                 *  ROLE = MDS/DIS
                 */
                list.add(HomeMenu(R.drawable.balance_transfer, "Balance Transfer", false))
                list.add(HomeMenu(R.drawable.balance_revert, "Balance Revert", false))
                list.add(HomeMenu(R.drawable.topup_request, "Topup Request", false))
                list.add(HomeMenu(R.drawable.create_user, "Create User", false))
                // Role 3 skips Distributor List; role 2 keeps it.
                if (uType.roleId != 3) {
                    list.add(HomeMenu(R.drawable.distributor_list, "Distributor List", false))
                }
                list.add(HomeMenu(R.drawable.dealer_list, "Dealer List", false))
                list.add(HomeMenu(R.drawable.today_recharge, "Today's Recharge", false))
                list.add(HomeMenu(R.drawable.search_recharge, "Search Recharge", false))
                list.add(HomeMenu(R.drawable.search_by_mobile_no, "Search by Mobile No", false))
                list.add(HomeMenu(R.drawable.pending_topup_list, "Pending Topup Request", false))
                list.add(HomeMenu(R.drawable.child_topup_request, "Child Topup Request", false))


                list.add(HomeMenu(R.drawable.settings, "Settings", false))
                list.add(HomeMenu(R.drawable.customer_care, "Customer Care", false))
                list.add(HomeMenu(R.drawable.logout_menu, "Logout", false))
            }

            4 -> {
                /*
                 *  ROLE = USER
                 */
                list.add(HomeMenu(R.drawable.prepaid, "Prepaid Recharge", false))
                list.add(HomeMenu(R.drawable.postpaid, "Postpaid Recharge", false))
                list.add(HomeMenu(R.drawable.dth_new, "DTH Recharge", false))
                list.add(HomeMenu(R.drawable.utility_service, "Utility Recharge", false))
                list.add(HomeMenu(R.drawable.money_transfer, "Money Transfer", false))
                list.add(HomeMenu(R.drawable.flight_booking, "Flight Booking", false))
                list.add(HomeMenu(R.drawable.kyc_upload, "KYC Upload", false))
            }
        }
        // Admin and user share the remaining menu entries
        if (uType.roleId == 1 || uType.roleId == 4) {
            /*
             *  ROLE = ADMIN
             */
            if (uType.roleId == 1) {
                list.add(HomeMenu(R.drawable.add_balance, "Add Balance", false))
            }

            // Only roles 1 and 4 reach this block, so roleId != 4 here means role 1, and the same
            // holds for the checks before MDS List, Distributor List and Dealer List. Role 1 ends
            // with: Add Balance, Balance Transfer, Balance Revert, Create User, Today's Recharge,
            // Search by Mobile No, MDS List, Distributor List, Dealer List, Topup Request, Pending
            // Topup Request, Search Recharge, Settings, Logout.
            if (uType.roleId != 4) {
                list.add(HomeMenu(R.drawable.balance_transfer, "Balance Transfer", false))
                list.add(HomeMenu(R.drawable.balance_revert, "Balance Revert", false))
                list.add(HomeMenu(R.drawable.create_user, "Create User", false))
            }
            list.add(HomeMenu(R.drawable.today_recharge, "Today's Recharge", false))
            list.add(HomeMenu(R.drawable.search_by_mobile_no, "Search by Mobile No", false))
            if (uType.roleId != 2 &&
                uType.roleId != 3 &&
                uType.roleId != 4
            ) {
                list.add(HomeMenu(R.drawable.mds_list, "MDS List", false))
            }
            if (uType.roleId != 3 && uType.roleId != 4) {
                list.add(HomeMenu(R.drawable.distributor_list, "Distributor List", false))
            }
            if (uType.roleId != 4) {
                list.add(HomeMenu(R.drawable.dealer_list, "Dealer List", false))
            }
            list.add(HomeMenu(R.drawable.topup_request, "Topup Request", false))
            if (uType.roleId == 1) {
                list.add(HomeMenu(R.drawable.pending_topup_list, "Pending Topup Request", false))
            }
            list.add(HomeMenu(R.drawable.search_recharge, "Search Recharge", false))
            list.add(HomeMenu(R.drawable.settings, "Settings", false))
            // Reads the role from preferences again instead of uType; role 1 gets no Customer Care
            // entry.
            if (getPref().userData.roleId != 1) {
                list.add(HomeMenu(R.drawable.customer_care, "Customer Care", false))
            }
            list.add(HomeMenu(R.drawable.logout_menu, "Logout", false))
        }


        // The label strings added above are matched literally in onClick, so a changed label needs
        // the same change there or the tap does nothing.
        adapterMenu = HomeMenuAdapter(R.layout.list_item_home, this)
        requireView().findViewById<RecyclerView>(R.id.rvMenu).apply {
            adapter = adapterMenu
        }
        // Items are added after the adapter is attached to the RecyclerView.
        adapterMenu.addAll(list)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.llMainHomeMenu) {
            // The row's tag must be an Int position in adapterMenu; any other tag type throws
            // ClassCastException.
            var name = adapterMenu.getItem(v.tag as Int).name
            // These three labels act without leaving the home screen and return before any chrome
            // is hidden.
            when (name) {
                "Flight Booking" -> {
                    Toast.makeText(activity!!, "Comming soon", Toast.LENGTH_SHORT).show()
                    return
                }
                "Logout" -> {
                    MainActivity.mainInstance().alertLogoutExitDialog(
                        getString(R.string.do_u_want_logout),
                        "TYPE_LOGOUT"
                    )
                    return
                }
                "Customer Care" -> {
                    alertCustomerCallDialog()
                    return
                }
            }
            // Every other label hides the bottom navigation and logo, shows the label as the title
            // and hides the home content before the new fragment replaces the container.
            MainActivity.mainInstance().findViewById<BottomNavigationView>(R.id.bnMenu).visibility =
                View.GONE
            MainActivity.mainInstance().findViewById<TextView>(R.id.tvMainTitle).text =
                name
            MainActivity.mainInstance().findViewById<ImageView>(R.id.ivLogo).visibility =
                View.GONE

            requireView().findViewById<LinearLayout>(R.id.llMainHome).visibility = View.GONE

            when (name) {
                "Create User" -> {
                    showFragment(CreateUserFragment())
                }
                "Add Balance" -> {
                    showFragment(AddBalanceFragment())
                }
                "Prepaid Recharge" -> {
                    showFragment(PrepaidRechargeFragment())
                }
                "Postpaid Recharge" -> {
                    showFragment(PostpaidRechargeFragment())
                }
                "Utility Recharge" -> {
                    showFragment(UtilityRechargeFragment())
                }
                "DTH Recharge" -> {
                    showFragment(DTHRechargeFragment())
                }
                "Money Transfer" -> {
                    showFragment(MoneyTransferFragment())
                }
                "Balance Transfer" -> {
                    showFragment(BalanceTransferFragment())
                }
                "Balance Revert" -> {
                    showFragment(BalanceRevertFragment())
                }
                "Recharge Status" -> {
                    showFragment(RechargeStatusFragment())
                }
                "KYC Upload" -> {
                    showFragment(KYCUploadFragment())
                }
                "Settings" -> {
                    showFragment(SettingsFragment())
                }

                "MDS List" -> {
                    // The three list labels pass 2, 3 and 4 to
                    // MdsDisDealerListFragment.newInstance respectively.
                    showFragment(MdsDisDealerListFragment.newInstance(2))
                }
                "Distributor List" -> {
                    showFragment(MdsDisDealerListFragment.newInstance(3))
                }
                "Dealer List" -> {
                    // Role 2 gets DistributorListFragment for Dealer List; every other role gets
                    // newInstance(4).
                    if (uType.roleId != 2) {
                        showFragment(MdsDisDealerListFragment.newInstance(4))
                    } else {
                        showFragment(DistributorListFragment())
                    }
                }
                "Topup Request" -> {
                    showFragment(TopupRequestFragment())
                }
                "Pending Topup Request" -> {
                    showFragment(PendingTopupRequestListFragment())
                }

                "Child Topup Request" -> {
                    showFragment(ChildTopupRequestListFragment())
                }

                "Today's Recharge" -> {
                    showFragment(TodaysRechargeFragment())
                }

                "Search Recharge" -> {
                    // The role is read from preferences; any role other than 1, 2 or 3 falls
                    // through to SearchRechargeFragment.
                    when (getPref().userData.roleId) {
                        1 -> showFragment(SearchRechargeAdminFragment())
                        2 -> showFragment(SearchRechargeMDSFragment())
                        3 -> showFragment(SearchRechargeDistributorFragment())
                        else -> showFragment(SearchRechargeFragment())
                    }
                }
                "Search by Mobile No" -> {
                    showFragment(SearchByMobileNoFragment())
                }
                else -> {

                }
            }
        }
    }

    /**
     * Replaces the container without addToBackStack, and commit schedules the change rather than
     * running it at once.
     */
    private fun showFragment(fragment: Fragment) {
        activity!!.supportFragmentManager.beginTransaction()
            .replace(R.id.fvContainer, fragment).commit()
    }

    /**
     * Uses the passed fragment's activity rather than this one's, so it works when called with
     * another fragment as context; it sets the title but leaves bottom navigation and logo
     * visibility as they are.
     */
    fun showFragmentOther(context: Fragment, fragment: Fragment, title: String) {
        context.activity!!.supportFragmentManager.beginTransaction()
            .replace(R.id.fvContainer, fragment).commit()

        MainActivity.mainInstance().findViewById<TextView>(R.id.tvMainTitle).text =
            title
    }

    override fun onResume() {
        super.onResume()
        // Before any banners load the adapter is uninitialised and the runnable would fail on its
        // count, so the timer only starts once banners exist.
        if (::homePagerAdapter.isInitialized) {
            // Removing first keeps a single reposting chain; posting twice would start two chains,
            // each advancing the pager.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, delay.toLong())
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the chain so no page changes run while the fragment is paused.
        handler.removeCallbacks(runnable)
    }

    private fun alertCustomerCallDialog() {
        try {
            val dialog = Dialog(activity!!)
            // Android requires requestFeature before setContentView, so this order must stay.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_customer_care)
            dialog.setCanceledOnTouchOutside(true)

            val customerCareNo = getPref().supportData.customerCareNo

            val tvMsg = dialog.findViewById<TextView>(R.id.tvMsg)

            // %1s sets a minimum width of 1, so the whole number is printed untruncated.
            tvMsg.text = String.format("Please Contact customer Care Number %1s", customerCareNo)

            val tvCall = dialog.findViewById<TextView>(R.id.tvCall)
            tvCall.setOnClickListener {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call, so no call permission is involved.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.fromParts("tel", customerCareNo, null)
                )
                startActivity(intent)
                dialog.dismiss()
            }

            val tvCancel = dialog.findViewById<TextView>(R.id.tvCancel)
            tvCancel.setOnClickListener {
                dialog.dismiss()
            }

            // setLayoutParams comes from BaseFragment and runs on the dialog before it is shown.
            setLayoutParams(dialog)

            dialog.show()
        } catch (e: Exception) {
            AppLogger.e("HomeFragment", e)
        }
    }

    private fun callBannerListAPI() {
        // The subscription goes into BaseFragment's mCompositeDisposable; success goes to
        // onBannerRespSuccess, errors to onResponseFailure.
        mCompositeDisposable.add(
            callApi(requestInterface.bannerDetail, true)
                .subscribe(
                    { onBannerRespSuccess(it) }
                ) { e -> onResponseFailure(e, true) }
        )
    }

    private fun onBannerRespSuccess(resp: BaseResponse<ArrayList<BannerListData>>) {
        // A true result means the base class has handled a false status, so nothing in the banner
        // area changes.
        if (super.onStatusFalse(resp, true)) {
            return
        }
        AppLogger.e("Delete DMRChargeData", Gson().toJson(resp.jsonResult))

        // No banners: show the static image; otherwise show the auto-scrolling pager
        val list: ArrayList<BannerListData> = resp.jsonResult!!
        // jsonResult is force-unwrapped, so a null result throws here instead of showing the
        // static image.
        if (list.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.ivBanner).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.flBanner).visibility = View.GONE
        } else {
            requireView().findViewById<ImageView>(R.id.ivBanner).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.flBanner).visibility = View.VISIBLE

            // A new adapter replaces any earlier one, and the runnable reads its count on each
            // tick.
            homePagerAdapter = HomePagerAdapter(activity!!, list)
            requireView().findViewById<ViewPager>(R.id.viewPager).adapter = homePagerAdapter
            // Passing true for autoRefresh makes the tab indicators follow later adapter changes.
            requireView().findViewById<TabLayout>(R.id.tabLayout)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.viewPager), true)

            requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Keeps page in step after a manual swipe, so auto-scroll continues from there;
                // swiping to page 2 of 3 means the next tick returns to 0.
                override fun onPageSelected(position: Int) {
                    page = position
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })

            // Restarts the timer so the first automatic move comes 3 seconds after the banners
            // appear, with only one chain running.
            handler.removeCallbacks(runnable)
            handler.postDelayed(runnable, delay.toLong())
        }
    }
}
