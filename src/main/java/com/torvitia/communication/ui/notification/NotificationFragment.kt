/*
 * Declares an empty fragment whose behaviour all comes from BaseFragment.
 */
package com.torvitia.communication.ui.notification

import com.torvitia.communication.ui.base.BaseFragment

class NotificationFragment : BaseFragment()
