/*
 * Lets the user pick a member type from a popup list and writes the chosen label into the tvMember
 * text view. Tapping tvMember builds a dialog holding a MemberTypeAdapter over four fixed labels.
 * The fragment is the click listener for both tvMember and every row's tvName, so onClick routes
 * both. A row tap reads the row position from the view tag, looks the label up in the adapter, and
 * then closes the dialog.
 */
package com.torvitia.communication.ui.enquiry

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseFragment

class EnquiryFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set only inside showDialog, which is why onClick checks isInitialized before using it.
     */
    private lateinit var adapterMember: MemberTypeAdapter
    private lateinit var dialogMember: Dialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_enquiry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // The view is non-null here because init runs from onViewCreated.
        view!!.findViewById<TextView>(R.id.tvMember).setOnClickListener(this)
    }

    private fun showDialog() {
        // Every tap builds a new dialog and adapter and replaces the ones held in these fields.
        dialogMember = Dialog(activity!!)
        dialogMember.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogMember.setCancelable(true)
        dialogMember.setContentView(R.layout.dialog_member_type)

        val arr: ArrayList<String> = ArrayList()
        arr.add("Super Distributor")
        arr.add("Distributor")
        arr.add("Retailer")
        arr.add("End User")

        // Passing this sends row taps back to onClick.
        adapterMember = MemberTypeAdapter(R.layout.list_item_member_type, this)

        val rcv = dialogMember.findViewById<RecyclerView>(R.id.rvMember)
        rcv.adapter = adapterMember
        adapterMember.addAll(arr)

        val window: Window? = dialogMember.window
        val wlp: WindowManager.LayoutParams? = window?.attributes
        wlp?.gravity = Gravity.CENTER
        wlp?.flags = wlp!!.flags
        window?.attributes = wlp
        // The dialog fills the screen width, and its height wraps the list.
        dialogMember.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogMember.show()
    }

    override fun onDestroyView() {
        if (::dialogMember.isInitialized && dialogMember.isShowing) dialogMember.dismiss()
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tvMember -> showDialog()
            R.id.tvName -> {
                // The tag holds the position set in MemberTypeAdapter.onBind. For example, tapping
                // the third row gives 2, which maps to Retailer.
                val pos = v.tag as Int
                if (::adapterMember.isInitialized) {
                    val tv = view!!.findViewById<TextView>(R.id.tvMember)
                    tv.text = adapterMember.getItem(pos)
                }
                // Only the most recently built dialog is dismissed.
                if (::dialogMember.isInitialized) if (dialogMember.isShowing) dialogMember.dismiss()
            }
        }
    }
}
