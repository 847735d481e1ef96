/*
 * Shows a searchable list of users so the caller can pick one, and returns the choice as a result.
 * On creation, the intent's user type sets the toolbar title. The logged-in user's role then
 * decides which of two requests loads the list. The success handler stores the full list in
 * arUsers and feeds the adapter. The search view filters that stored list on every keystroke, and
 * tapping a row sends the chosen user back as JSON and closes the screen.
 */
package com.torvitia.communication.ui.balancetransfer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_user_list.*

class UserListActivity : BaseActivity(), View.OnClickListener {

    lateinit var adapterUser: UserListAdapter
    // Holds the full unfiltered list from the last non-empty response, so search can filter it and
    // an empty query can restore it.
    lateinit var arUsers: ArrayList<UserTypeData>
    // Set only when the intent carries ARG_IS_MDS, whatever its value; it makes the success
    // handler put an "All" entry first.
    private var isMDS = false
    private lateinit var searchView: SearchView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)
        init()
    }

    private fun init() {
        adapterUser = UserListAdapter(R.layout.list_item_users, this)
        rvUsers.adapter = adapterUser

        if (intent.hasExtra("ARG_IS_MDS")) {
            isMDS = true
        }

        // Without ARG_USER_TYPE, no toolbar is set up and nothing is loaded, so the screen stays
        // empty.
        if (intent.hasExtra("ARG_USER_TYPE")) {
            val uType = intent.getIntExtra("ARG_USER_TYPE", 0)
            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            if (null != actionBar) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                // A user type of 3 gives "Distributor", for example; 1 or any unlisted value falls
                // through to "Dealer".
                actionBar.title = when (uType) {
                    2 -> "Master Distributor"
                    3 -> "Distributor"
                    else -> "Dealer"
                }
            }
            // Role 1 fetches every user of the requested type; any other role fetches the users
            // whose parent is the logged-in user, and uType then only sets the title.
            if (pref.userData.roleId == 1) {
                callUserTypeAPI(uType)
            } else {
                callUserByParentId()
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llUserMain -> {
                // The tag is the adapter position set in onBind, so it indexes whatever list the
                // adapter holds now, which may be a filtered one.
                val pos = v.tag as Int
                val data = adapterUser.getItem(pos)
                val intent = Intent()
                // The caller reads the chosen user back by parsing this JSON under ARG_USER_DATA.
                intent.putExtra("ARG_USER_DATA", Gson().toJson(data))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_menu, menu)
        val item = menu?.findItem(R.id.action_search)
        // searchView is assigned only here, so the listener below runs only after the menu has
        // been created.
        searchView = item?.actionView as SearchView
        searchView.queryHint = "Search UserName & Mobile Number Here..."
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                AppLogger.e("Search", query.toString())

                // Submitting only collapses the search box, because filtering already happened in
                // onQueryTextChange.
                if (!searchView.isIconified) {
                    searchView.isIconified = true
                }
                item.collapseActionView()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                val query: String = newText!!
                AppLogger.e("Search query", query)
                val filterUserQueryList = ArrayList<UserTypeData>()
                if (query.isNotEmpty()) {
                    // the user list is only set once a non-empty response has arrived
                    if (this@UserListActivity::arUsers.isInitialized && arUsers.isNotEmpty()) {
                        for (i in arUsers.indices) {

                            // Mobile numbers match as plain substrings and user names match
                            // case-insensitively; the query "ra" matches the name "Rahul", for
                            // example.
                            if (arUsers[i].mobileNo!!.contains(query) || arUsers[i].userName!!.toLowerCase()
                                            .contains(query.toLowerCase())
                            ) {
                                filterUserQueryList.add(arUsers[i])
                            }

                        }
                        if (this@UserListActivity::adapterUser.isInitialized) {
                            // When nothing matches, the adapter gets no new data; the list is only
                            // hidden behind the not-found text.
                            if (filterUserQueryList.isNotEmpty()) {
                                adapterUser.addAll(filterUserQueryList)
                                rvUsers.visibility = View.VISIBLE
                                tvNotFound.visibility = View.GONE
                            } else {
                                rvUsers.visibility = View.GONE
                                tvNotFound.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        rvUsers.visibility = View.GONE
                        tvNotFound.visibility = View.VISIBLE
                    }
                } else {
                    // An empty query puts the full stored list back and shows it again.
                    if (this@UserListActivity::arUsers.isInitialized) {
                        adapterUser.addAll(arUsers)
                    }
                    rvUsers.visibility = View.VISIBLE
                    tvNotFound.visibility = View.GONE
                }
                // Returning false leaves any default handling of the text change to the
                // SearchView.
                return false
            }
        })
        return true
    }

    private fun callUserTypeAPI(uType: Int) {
        // Both requests add their disposable to mCompositeDisposable, share onResponseSuccess and
        // report errors through onResponseFailure.
        mCompositeDisposable.add(
                callApi(
                        requestInterface.usersByType
                            (uType), true
                )
                        .subscribe(
                                Consumer { response ->
                                    onResponseSuccess(response)
                                },
                                Consumer { error -> onResponseFailure(error, true) }
                        )
        )
    }

    private fun callUserByParentId() {
        mCompositeDisposable.add(
                callApi(
                        requestInterface.userByParentId(
                                pref.userData.userId.toString()
                        ),
                        true
                )
                        .subscribe(
                                Consumer { response ->
                                    onResponseSuccess(response)
                                },
                                Consumer { error -> onResponseFailure(error, true) }
                        )
        )
    }

    private fun onResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>) {

        // A response with a false status is handled by the base class, and processing stops here.
        if (super.onStatusFalse(resp, true)) return

        AppLogger.e("UserTypeData json++ =>", Gson().toJson(resp))
        val list = resp.jsonResult
        if (list != null && list.isNotEmpty()) {
            // A fresh list replaces any earlier one, so a repeated response does not duplicate
            // entries in the stored copy.
            arUsers = ArrayList<UserTypeData>()
            if (isMDS) {
                val ob = UserTypeData()
                ob.userName = "All"
                ob.id = "0"
                // The placeholder is inserted at index 0 with id "0", which the adapter uses to
                // hide its mobile number.
                list.add(0, ob)
            }
            arUsers.addAll(list)
            adapterUser.addAll(arUsers)
            rvUsers.visibility = View.VISIBLE
            tvNotFound.visibility = View.GONE
        } else {
            // An empty or missing result shows the not-found text and leaves any earlier arUsers
            // untouched.
            rvUsers.visibility = View.GONE
            tvNotFound.visibility = View.VISIBLE
        }
    }
}
