/*
 * Gathers stateless helpers used across the app's screens: reformatting server timestamps between
 * UTC and local display strings, validating form input with regular expressions, showing styled
 * alert dialogs, exact-decimal wallet arithmetic, and small location, image and file utilities.
 * Most date methods build a fresh SimpleDateFormat per call, parse the input, and on failure log
 * and return "" or the input rather than throw; getDateFromUTC chains into convertDate. The dialog
 * helpers share one build order: request no title, set a transparent background and bounce
 * animation, set content, bind views, call setLayoutParams, then show, swallowing any exception.
 * Shared state is DATEFORMAT, the format and tag values, and RxpApp.instance, which supplies the
 * auth token and the input method service.
 */
package com.torvitia.communication.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import android.text.format.DateFormat
import android.util.Patterns
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.torvitia.communication.R
import com.torvitia.communication.RxpApp

import com.torvitia.communication.ui.login.LoginActivity

import java.io.File
import java.io.IOException
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import java.util.regex.Pattern

import kotlin.jvm.JvmStatic

import okhttp3.MediaType
import okhttp3.RequestBody

import org.jetbrains.anko.startActivity

class AppGlobal {

    companion object {
        /**
         * One formatter shared by every caller that reads it; SimpleDateFormat holds mutable parse
         * state, so it must not be used from several threads at once, and the methods below each
         * build their own formatter instead.
         */
        val format = SimpleDateFormat("yyyy-MM-dd")
        /**
         * Inside a companion object javaClass is the companion's own class, so this holds the
         * canonical name ending in AppGlobal.Companion, not AppGlobal.
         */
        val tag = javaClass.canonicalName!!

        /**
         * Turns every "T" and "Z" into a space, then parses with oldFormat[0] if given (extra old
         * formats are ignored) or the yyyy-MM-dd HH:mm:ss pattern, and reformats with newFormat in
         * Locale.US. Empty, null or the literal "null" yields "". On a parse failure the
         * normalised text, not the original, is returned. The trailing space left by "Z" does not
         * break parsing, since parse(String) reads from the start and need not consume the whole
         * string.
         */
        @JvmStatic
        fun convertDate(newFormat: String, date: String, vararg oldFormat: String): String {
            var formatter: SimpleDateFormat
            var date1 = date
            if (isEmpty(date1))
                return ""

            if (date1.contains("T")) {
                date1 = date1.replace("T", " ")
            }
            if (date1.contains("Z")) {
                date1 = date1.replace("Z", " ")
            }
            val oldDateFormat = if (oldFormat.isNotEmpty())
                oldFormat[0]
            else
                "yyyy-MM-dd HH:mm:ss"

            try {
                formatter = SimpleDateFormat(oldDateFormat, Locale.US)
                // A date-only value (no space after normalising) with no explicit old format is
                // read as yyyy-MM-dd, so plain dates still convert; with an explicit format the
                // space test is skipped.
                val newDate: Date = if (!date1.contains(" ") && oldFormat.isEmpty()) {
                    SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date1)
                } else {
                    formatter.parse(date1)
                }
                formatter = SimpleDateFormat(newFormat, Locale.US)
                return formatter.format(newDate)
            } catch (e: ParseException) {
                AppLogger.e("ParseException", e)
                return date1
            }
        }


        /**
         * Reads the text as UTC with kk (hour 1-24) and formats it through android DateFormat,
         * which uses the device's default zone, so the time is shifted from UTC to local; the
         * output uses 12-hour hh with no AM/PM marker. On a UTC+2 device an input hour of 13
         * becomes 15 and shows as 03. Parse failure returns "".
         */
        @JvmStatic
        fun getDateTime(date: String): String {

            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            try {
                val value = simpleDateFormat.parse(date)
                return DateFormat.format("dd-MM-yyyy hh:mm", value).toString()
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return ""
        }

        /**
         * Inverse of isEmpty, so the literal string "null" also counts as empty here.
         */
        @JvmStatic
        fun isNotEmpty(data: String?): Boolean {
            return !isEmpty(data)
        }

        /**
         * Uses Android's built-in email pattern with matches(), so the whole string must be an
         * address; surrounding spaces make it fail.
         */
        fun isEmailValid(email: String): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }

        /**
         * The ^ and $ anchors make find() behave as a full match. The scheme or www/ftp prefix is
         * optional, but at least one dot followed by another label is required and the host allows
         * only lowercase letters, digits and hyphens, so a single label with no dot or an
         * uppercase host returns false; anything after a / or ? is accepted.
         */
        fun containsUrl(url: String): Boolean {
            val urlPattern = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$"
            val pattern = Pattern.compile(urlPattern)
            val matcher = pattern.matcher(url)
            return matcher.find()
        }

        /**
         * Requires eight or more characters drawn only from ASCII letters and digits, with at
         * least one lowercase letter, one uppercase letter and one digit, each checked by a
         * lookahead; any symbol or space fails. "abcDEF12" passes, while "abcdefgh" fails for
         * lacking an uppercase letter and a digit.
         */
        fun isPasswordValid(password: String): Boolean {
            val uppercasePattern = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{8,}$"
            val pattern = Pattern.compile(uppercasePattern)
            val matcher = pattern.matcher(password)
            return matcher.find()
        }

        /**
         * Accepts 4 to 30 characters, each an ASCII letter or a space, so accented letters,
         * hyphens and apostrophes are rejected while a string of four spaces passes.
         */
        fun isFullNameValid(name: String): Boolean {
            val pattern = "^[a-zA-Z ]{4,30}+$"
            val pattern1 = Pattern.compile(pattern)
            val matcher = pattern1.matcher(name)
            return matcher.find()
        }

        /**
         * Wraps a plain string as an OkHttp body with the multipart/form-data media type, for
         * sending as a text part of a multipart request.
         */
        fun createPartFromString(message: String): RequestBody {
            return RequestBody.create(MediaType.parse("multipart/form-data"), message)
        }

        /**
         * Any exception from building or showing the Snackbar is swallowed, so a view with no
         * suitable parent simply shows nothing.
         */
        fun showSnakeBar(view: View, message: String) {
            try {
                Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
            } catch (e: Exception) {
            }
        }

        /**
         * Shared server timestamp pattern, readable everywhere but assignable only inside this
         * companion; getDateFromUTC and convertToOnlyDate parse with it.
         */
        var DATEFORMAT = "yyyy-MM-dd HH:mm:ss"
            private set

        @SuppressLint("ObsoleteSdkInt")
        @Suppress("DEPRECATION")
        fun getDialogTheme(activity: Activity): Context? {
            var themeWrapper: Context? = null
            themeWrapper = if (Build.VERSION.SDK_INT >= 11) {
                ContextThemeWrapper(activity, R.style.Theme_Holo_Light_Dialog_NoActionBar)
            } else {
                ContextThemeWrapper(activity, R.style.Theme_Light_NoTitleBar)
            }
            return themeWrapper
        }

        /**
         * Builds the authorization value by prefixing the token read from appPreferencesHelper
         * with "Bearer "; the token is read at each call rather than held here, so a token saved
         * later is picked up.
         */
        fun getAuthentication(): String {
            return "Bearer " + RxpApp.instance.appPreferencesHelper.token
        }

        @SuppressLint("MissingPermission")
        fun isNetworkConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = cm.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        }

        /**
         * The token comes from the root view's window; a view not attached to a window has no
         * token and the call does nothing. The input method service is taken from the application
         * instance, so it does not depend on the view's context.
         */
        fun hideKeyboard(view: View) {
            val windowToken = view.rootView?.windowToken
            windowToken?.apply {
                val inputManager = RxpApp.instance.getSystemService(Context.INPUT_METHOD_SERVICE)
                (inputManager as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
            }
        }

        /**
         * Builds a dialog from dialog_error that shows the message and closes on OK or on an
         * outside touch. requestFeature must run before setContentView, since a window rejects
         * feature requests once content is set. The transparent background lets the layout draw
         * its own shape. A null context shows nothing, and any exception while building is
         * swallowed.
         */
        fun alertDialog(context: Context?, message: String, vararg type: String) {
            context?.let { c ->
                try {
                    val dialog = Dialog(c)
                    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.window.apply {
                        this?.attributes?.windowAnimations = R.style.DialogBounceStyle
                    }
                    dialog.setContentView(R.layout.dialog_error)
                    dialog.setCanceledOnTouchOutside(true)
                    val dialogMsg = dialog.findViewById<View>(R.id.tvErrorMsg) as TextView
                    dialogMsg.text = message
                    val dialogButton = dialog.findViewById<View>(R.id.tvOkay) as TextView
                    dialogButton.setOnClickListener {
                        dialog.dismiss()
                    }
                    setLayoutParams(dialog)
                    dialog.show()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Same build as alertDialog on the dialog_error layout, but it swaps the icon for the
         * success drawable and sets the title to "Success" before showing.
         */
        fun alertSuccessDialog(context: Context?, message: String, vararg type: String) {
            context?.let { c ->
                try {
                    val dialog = Dialog(c)
                    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.window?.apply {
                        attributes?.windowAnimations = R.style.DialogBounceStyle
                    }
                    dialog.setContentView(R.layout.dialog_error)
                    dialog.setCanceledOnTouchOutside(true)
                    val dialogMsg = dialog.findViewById<View>(R.id.tvErrorMsg) as TextView
                    dialogMsg.text = message
                    val imageView = dialog.findViewById<View>(R.id.ivError) as ImageView
                    imageView.setImageResource(R.drawable.sucess_popup)

                    val tvTitle = dialog.findViewById<View>(R.id.tvTitle) as TextView
                    tvTitle.text = "Success"

                    val dialogButton = dialog.findViewById<View>(R.id.tvOkay) as TextView
                    dialogButton.setOnClickListener {
                        dialog.dismiss()
                    }
                    setLayoutParams(dialog)
                    dialog.show()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * OK first calls onBackPressed on the given activity and then dismisses, so the success
         * message also leaves the screen behind it; the dialog itself is built on context, which
         * may differ from activity. An outside touch only dismisses, without going back.
         */
        fun alertSuccessExitDialog(context: Context?, message: String,activity: Activity, vararg type: String) {
            context?.let { c ->
                try {
                    val dialog = Dialog(c)
                    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.window?.apply {
                        attributes?.windowAnimations = R.style.DialogBounceStyle
                    }
                    dialog.setContentView(R.layout.dialog_error)
                    dialog.setCanceledOnTouchOutside(true)
                    val dialogMsg = dialog.findViewById<View>(R.id.tvErrorMsg) as TextView
                    dialogMsg.text = message
                    val imageView = dialog.findViewById<View>(R.id.ivError) as ImageView
                    imageView.setImageResource(R.drawable.sucess_popup)

                    val tvTitle = dialog.findViewById<View>(R.id.tvTitle) as TextView
                    tvTitle.text = "Success"

                    val dialogButton = dialog.findViewById<View>(R.id.tvOkay) as TextView
                    dialogButton.setOnClickListener {
                        activity.onBackPressed()
                        dialog.dismiss()
                    }
                    setLayoutParams(dialog)
                    dialog.show()
                } catch (e: Exception) {
                }
            }
        }


        /**
         * OK starts LoginActivity through Anko's startActivity on the same context and does not
         * dismiss the dialog, while an outside touch dismisses it without navigating.
         */
        fun alertAuthDialog(context: Context?, message: String, vararg type: String) {
            context?.let { c ->
                try {
                    val dialog = Dialog(c)
                    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.window.apply {
                        this?.attributes?.windowAnimations = R.style.DialogBounceStyle
                    }
                    dialog.setContentView(R.layout.dialog_error)
                    dialog.setCanceledOnTouchOutside(true)
                    val dialogMsg = dialog.findViewById<View>(R.id.tvErrorMsg) as TextView
                    dialogMsg.text = message
                    val tvTitle = dialog.findViewById<View>(R.id.tvTitle) as TextView
                    tvTitle.text = "Opps"
                    val dialogButton = dialog.findViewById<View>(R.id.tvOkay) as TextView
                    dialogButton.setOnClickListener {
                        context.startActivity<LoginActivity>()
                    }
                    setLayoutParams(dialog)
                    dialog.show()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Uses the separate dialog_info layout, whose message and button ids (tvInfoMsg,
         * tvInfoOkay) differ from the error layout; otherwise built and closed like alertDialog.
         */
        fun alertInfoDialog(context: Context?, message: String, vararg type: String) {
            context?.let { c ->
                try {
                    val dialog = Dialog(c)
                    dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
                    dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.window.apply {
                        this?.attributes?.windowAnimations = R.style.DialogBounceStyle
                    }
                    dialog.setContentView(R.layout.dialog_info)
                    dialog.setCanceledOnTouchOutside(true)
                    val dialogMsg = dialog.findViewById<View>(R.id.tvInfoMsg) as TextView
                    dialogMsg.text = message
                    val dialogButton = dialog.findViewById<View>(R.id.tvInfoOkay) as TextView
                    dialogButton.setOnClickListener {
                        dialog.dismiss()
                    }
                    setLayoutParams(dialog)
                    dialog.show()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Copies the window's current attributes before widening, so settings applied earlier,
         * such as the bounce animation, survive; width and height are then set to MATCH_PARENT and
         * written back. Callers run it after setContentView and before show.
         */
        fun setLayoutParams(dialog: Dialog) {
            val layoutParams = WindowManager.LayoutParams()
            layoutParams.copyFrom(dialog.window!!.attributes)
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            dialog.window.apply {
                this?.attributes = layoutParams
            }
        }

        fun isValidURL(url: String): Boolean {
            return try {
                URL(url).toURI()
                true
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Strips "T" and an exact ".000Z" suffix, parses with DATEFORMAT in UTC, then formats in
         * the device zone and passes the local string to convertDate for dd-MM-yyyy hh:mm aa. Hour
         * 18 UTC on a UTC+5 device becomes 23 local and shows as 11:00 PM. Other fractional
         * suffixes stay, but parsing stops after the seconds, so they are ignored. Any failure
         * logs and returns "".
         */
        fun getDateFromUTC(dateStr: String): String {

            try {

                val date = dateStr.replace("T", " ").replace(".000Z", "")
                val df = SimpleDateFormat(DATEFORMAT, Locale.ENGLISH)
                df.timeZone = TimeZone.getTimeZone("UTC")


                val returnValue = df.parse(date)

                // The zone is switched only after parsing, because the same instance must read in
                // UTC and then write in local time.
                df.timeZone = TimeZone.getDefault()
                val output = df.format(returnValue)
                return convertDate("dd-MM-yyyy hh:mm aa", output)

            } catch (ex: Exception) {
                AppLogger.e("Tag", "Error=>" + ex.message)
            }
            return ""

        }

        /**
         * "HH" is the 0-23 hour field, so an input hour such as 12 is read as noon. Parse failure
         * gives "".
         */
        fun getDateFromLocal(dateStr: String): String {
            // No zone or locale is set, so both formatters use the device defaults and the time is
            // only reshaped, never shifted between zones.
            val mFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val mFormat1 = SimpleDateFormat("dd-MM-yyyy hh:mm aa")

            try {
                return mFormat1.format(mFormat.parse(dateStr))

            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return ""
        }


        /**
         * Treats null, "" and the literal text "null" as empty; whitespace-only strings are not
         * empty.
         */
        fun isEmpty(`object`: String?): Boolean {

            return `object` == null || `object` == "null" || `object` == ""
        }

        /**
         * No-argument overload of convertDate: today in the device zone as yyyy/MM/dd, visible
         * only inside this module.
         */
        internal fun convertDate(): String {
            val date = Date()
            val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.US)
            return dateFormat.format(date)
        }

        /**
         * android DateFormat formats a Calendar using that calendar's own zone, so this gives the
         * current UTC wall time, unlike getDateTime, which formats a Date in the device zone.
         */
        fun getCurrentTimeInUTC(): String {
            val date = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val simpleDateFormat = DateFormat.format("yyyy-MM-dd HH:mm:ss", date)
            return simpleDateFormat.toString()
        }

        /**
         * Epoch milliseconds do not depend on a zone, so the UTC calendar yields the same instant
         * as the current system time.
         */
        fun getDateInUTCMills(): Long {
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            return cal.timeInMillis
        }


        /**
         * Today in the device zone as yyyy-MM-dd, with Locale.US digits.
         */
        fun getCurrentDate(): String {
            val currentDate = Date()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            return dateFormat.format(currentDate)
        }

        /**
         * Calendar.HOUR is the 12-hour field, so zeroing it with AM_PM set to AM lands on midnight
         * at the start of today in the device zone; all fields are set before timeInMillis
         * recomputes the instant.
         */
        fun getCurrentDateInMilli(): Long {
            val c = Calendar.getInstance()
            c.set(Calendar.HOUR, 0)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            c.set(Calendar.AM_PM, Calendar.AM)
            return c.timeInMillis
        }

        /**
         * Current month and year as a two-digit month followed by the four-digit year, in the
         * device zone.
         */
        fun getMonth(): String {
            val currentDate = Date()
            val dateFormat = SimpleDateFormat("MM-yyyy", Locale.US)
            return dateFormat.format(currentDate)

        }

        /**
         * Like getMonth but with the English three-letter month name from MMM.
         */
        fun getMDate(): String {
            val currentDate = Date()
            val dateFormat = SimpleDateFormat("MMM-yyyy", Locale.US)
            return dateFormat.format(currentDate)

        }

        /** Today as yyyy-MM-dd, the form the screens read as a property. */
        val currDate: String @JvmName("currDateValue") get() = getCurrDate()

        /**
         * Formats in the device locale and zone and logs the current time at error level on every
         * call. The currDate getter delegates here and carries its own JvmName, because both would
         * otherwise compile to getCurrDate() on the JVM.
         */
        fun getCurrDate() : String{
            val c = Calendar.getInstance().time
            AppLogger.e("Current time => " , c.toString())
            val df = SimpleDateFormat("yyyy-MM-dd")
            return df.format(c)
        }

        /**
         * Keeps only the date part of a yyyy-MM-dd HH:mm:ss timestamp; input without the time part
         * fails to parse and returns "".
         */
        fun getBOD(dtStart: String): String {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val format1 = SimpleDateFormat("yyyy-MM-dd")
            try {
                val date = format.parse(dtStart)
                AppLogger.e("Date is ", ("" + format1.format(date)))
                return ("" + format1.format(date))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Formats a full timestamp as weekday abbreviation, two-digit year and month abbreviation
         * (EEE, yy MMM) in the device locale, so the day of month does not appear; parse failure
         * returns "".
         */
        fun getReviewDate(dtStart: String): String {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val format1 = SimpleDateFormat("EEE, yy MMM")
            try {
                val date = format.parse(dtStart)
                AppLogger.e("Review Date is ", ("" + format1.format(date)))
                return ("" + format1.format(date))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Full yyyy-MM-dd HH:mm:ss input, yyyy MMM dd output; getVoucherDate gives the same output
         * from date-only input.
         */
        fun getVoucherRateDate(dtStart: String): String {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val format1 = SimpleDateFormat("yyyy MMM dd")
            try {
                val date = format.parse(dtStart)
                AppLogger.e("Review Date is ", ("" + format1.format(date)))
                return ("" + format1.format(date))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Accepts yyyy-MM-dd; a full timestamp also parses here, since the trailing time text is
         * ignored.
         */
        fun getVoucherDate(dtStart: String): String {
            val format = SimpleDateFormat("yyyy-MM-dd")
            val format1 = SimpleDateFormat("yyyy MMM dd")
            try {
                val date = format.parse(dtStart)
                AppLogger.e("Review Date is ", ("" + format1.format(date)))
                return ("" + format1.format(date))
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Both strings are parsed as Double, then turned into BigDecimal through their shortest
         * decimal text, so the subtraction is exact on those decimals: mainBal "0.3" minus
         * transBal "0.1" gives "0.2", where Double subtraction would give 0.19999999999999998.
         * Non-numeric text throws NumberFormatException. The result goes back through Double, so a
         * whole value prints like "5.0".
         */
        fun removeWalletBal(transBal: String, mainBal: String): String {
            val transBalance = transBal.toDouble()
            val mainBalance = mainBal.toDouble()
            return (mainBalance.toBigDecimal() - transBalance.toBigDecimal()).toDouble().toString()
        }
        /**
         * Same conversion as removeWalletBal but adds transBal to mainBal; "0.1" plus "0.2" gives
         * "0.3" rather than 0.30000000000000004.
         */
        fun addWalletBal(transBal: String, mainBal: String): String {
            val transBalance = transBal.toDouble()
            val mainBalance = mainBal.toDouble()
            return (mainBalance.toBigDecimal() + transBalance.toBigDecimal()).toDouble().toString()
        }

        /**
         * Counts calendar-month steps between the start and now, ignoring days and time: a start
         * in December (MONTH 11) checked in February of the next year (MONTH 1) gives 12 + (1 -
         * 11) = 2. A start in a later month gives a negative value, and a bad timestamp throws
         * ParseException to the caller.
         */
        @Throws(ParseException::class)
        fun getDiffMonth(startDate: String): Int {

            val start = GregorianCalendar()
            val simpleFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH)
            val date = simpleFormat.parse(startDate)
            start.time = date
            val calendar1 = Calendar.getInstance()
            var difference = (calendar1.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + (calendar1.get(Calendar.MONTH) - start.get(Calendar.MONTH))
            AppLogger.e("Month_Diff" , difference.toString())
            return  difference
        }

        /**
         * Formatting now as yyyy-MM-dd and parsing it back clears the time of day to midnight;
         * Calendar.add then rolls months and years as needed, and negative days move backwards.
         * Output is dd MMM yyyy in the device locale.
         */
        fun getExtendDate(days: Int): String {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val c = Calendar.getInstance()
            try {
                c.time = sdf.parse(sdf.format(c.time))
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            c.add(Calendar.DATE, days)  // number of days to add
            val sdf1 = SimpleDateFormat("dd MMM yyyy")
            val dt1 = sdf1.format(c.time)
            AppLogger.e("Extends Date" , dt1)
            return  sdf1.format(c.time)
        }
        /**
         * Today as dd MMM yyyy, the same shape getExtendDate returns, so getExtendDate(0) gives
         * the same text.
         */
        fun getTodayDate() : String{
            val currentDate = Calendar.getInstance().time
            val dateFormat = SimpleDateFormat("dd MMM yyyy")
            return dateFormat.format(currentDate)
        }

        /**
         * Installs a touch listener on the view and, recursively, on every descendant; the
         * listener returns isDisable, so true consumes each touch before the view handles it and
         * false lets touches through. Any touch listener already set on those views is replaced,
         * and key or accessibility actions are not blocked.
         */
        fun disableEnableView(v: View?, isDisable: Boolean) {
            v?.setOnTouchListener { v, event -> isDisable }
            if (v is ViewGroup) {
                val group: ViewGroup = v
                for (i in 0..(group.childCount) - 1) {
                    val child: View = group.getChildAt(i)
                    disableEnableView(child, isDisable)
                }
            }
        }

        /**
         * Compares the requested class name with each running service's component class;
         * getRunningServices is deprecated, and on newer Android levels it reports only the
         * calling app's own services.
         */
        @Suppress("DEPRECATION")
        fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
            val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager!!.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }

        /**
         * Takes the first character of name plus the first character of the second space-separated
         * word: "ab cd ef" gives "ac". With a double space the second word is empty and only the
         * first character returns. name must be non-empty, since name[0] throws otherwise.
         */
        fun getShortName(name: String): String {
            var shortname = name[0].toString()
            if (name.contains(" ")) {
                val getLast = name.split(" ")[1]
                if (getLast.isNotEmpty()) {
                    val c = getLast[0]
                    shortname += c.toString()
                }
            }
            return shortname
        }

        /**
         * Creates an empty, uniquely named .jpg in the app's external Pictures directory, making
         * the directory if needed; createTempFile adds random digits between the JPEG_timestamp_
         * prefix and the suffix, so two calls in the same second get different files. IOException
         * propagates to the caller.
         */
        @Throws(IOException::class)
        fun createImageFile(activity: Activity): File {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val imageFileName = "JPEG_$timeStamp" + "_"
            val storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            if (!storageDir!!.exists()) {
                storageDir.mkdirs();
            }
            return File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
            )
        }

        /**
         * Reshapes a DATEFORMAT timestamp into dd/MM/yyyy; empty input or any parse error gives
         * "".
         */
        private fun convertToOnlyDate(date: String): String {
            return try {
                if (date.isEmpty()) {
                    ""
                } else {
                    val simpleDateFormat = SimpleDateFormat(DATEFORMAT, Locale.US)
                    val value = simpleDateFormat.parse(date)
                    SimpleDateFormat("dd/MM/yyyy", Locale.US).format(value).toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }

        }

        /**
         * nextInt(maxNumber) returns 0 to maxNumber - 1, so adding 1 yields 1 to maxNumber
         * inclusive, e.g. 1 to 6 for 6. maxNumber must be at least 1, or nextInt throws
         * IllegalArgumentException.
         */
        fun getRandom(maxNumber: Int): Int {
            val rand = Random()
            val value = rand.nextInt(maxNumber - 1 + 1) + 1
            return value
        }

        /**
         * createCircularReveal exists only from API 21. The end radius is the view's diagonal
         * (hypot of width and height, despite the centerX and centerY names), long enough to cover
         * the view from any origin inside it. The origin is the button's horizontal centre, INT
         * pixels below its bottom edge.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP) // For api 21 and > Only
        fun revealShow(floatingActionButton: ImageView, view: View, show: Boolean) {

            val centerX = view.width
            val centerY = view.height
            val startRadius = 0f
            val endRadius = Math.hypot(centerX.toDouble(), centerY.toDouble()).toInt()
            val animator: Animator
            val INT = 56
            val x = floatingActionButton.x.toInt() + floatingActionButton.width / 2
            val y = floatingActionButton.y.toInt() + floatingActionButton.height + INT
            // Showing makes the view visible before it grows; hiding shrinks to radius zero and
            // sets INVISIBLE only in onAnimationEnd, so the view stays drawn while it shrinks.
            if (show) {
                animator = ViewAnimationUtils.createCircularReveal(view, x, y, startRadius, endRadius.toFloat())
                view.visibility = View.VISIBLE
                animator.duration = 300
                animator.start()
            } else {
                animator = ViewAnimationUtils.createCircularReveal(view, x, y, endRadius.toFloat(), startRadius)
                animator.addListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        view.visibility = View.INVISIBLE
                    }
                })
                animator.duration = 300
                animator.start()
            }
        }

        /**
         * Synchronous Geocoder lookup limited to one result, returning its first address line. An
         * empty list leaves strAdd null so the !! throws; that, like any geocoder exception, is
         * caught and gives "".
         */
        fun getAddress(context: Context, LATITUDE: Double, LONGITUDE: Double): String {
            try {
                val geocoder = Geocoder(context, Locale.getDefault())
                var strAdd: String? = null
                val addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1)
                if (!addresses!!.isEmpty()) {
                    strAdd = addresses[0].getAddressLine(0)
                    AppLogger.e("Address", strAdd)
                }
                return strAdd!!
            } catch (e: Exception) {
                return ""
            }
        }

        /**
         * Integer division floors the byte count to whole mebibytes, so the check passes only
         * under 3 MiB: 3,000,000 bytes gives 2 and passes, 3,145,728 bytes gives 3 and fails. A
         * missing file has length 0 and passes.
         */
        fun checkFileSize(pickerPath: String): Boolean {
            val file = File(pickerPath)
            val size = java.lang.Long.parseLong(file.length().toString()) / 1024 / 1024
            AppLogger.e("filesize", size.toString())
            return size.toInt() < 3
        }

        /**
         * Loads the path with Glide into the view, center-cropped; exceptions thrown while
         * starting the load, such as for a destroyed activity context, are swallowed.
         */
        fun loadImage(context: Context, image_path: String?, view: ImageView) {
            try {
                val requestOptions = RequestOptions()
                requestOptions.centerCrop()

                Glide.with(context)
                    .load(image_path)
                    .apply(requestOptions)
                    .into(view)
            } catch (e: Exception) {
            }
        }

        /**
         * Same result as getDialogTheme, under a second name.
         */
        fun SetDialogTheme(activity: Activity): Context? {
            var themeWrapper: Context? = null
            themeWrapper = if (Build.VERSION.SDK_INT >= 11) {
                ContextThemeWrapper(activity, R.style.Theme_Holo_Light_Dialog_NoActionBar)
            } else {
                ContextThemeWrapper(activity, R.style.Theme_Light_NoTitleBar)
            }
            return themeWrapper
        }

        /**
         * Spherical law of cosines: the cosine of the central angle comes from the sines and
         * cosines of both latitudes and the cosine of the longitude difference; acos gives the
         * angle, which is turned into degrees and scaled by a fixed factor. Identical points give
         * cosine 1, angle 0, distance 0.
         */
        fun getDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {

            val theta = lon1 - lon2
            var dist =
                Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(
                    deg2rad(theta)
                )
            // Rounding can push the cosine sum slightly above 1 for identical points, so it is
            // kept within [-1, 1] before acos.
            dist = Math.acos(dist.coerceIn(-1.0, 1.0))
            dist = rad2deg(dist)
            dist *= 60 * 1.1515

            return dist
        }

        /**
         * Degrees to radians: 180 maps to PI.
         */
        private fun deg2rad(deg: Double): Double {
            return deg * Math.PI / 180.0
        }

        /**
         * Radians to degrees, the inverse of deg2rad: PI maps back to 180.
         */
        private fun rad2deg(rad: Double): Double {
            return rad * 180.0 / Math.PI
        }

        /**
         * Builds a Directions API request string with origin and destination as "lat,lon" pairs;
         * the values are inserted as given with no URL encoding, so callers pass plain numeric
         * text.
         */
        fun getUrl(
            originLat: String,
            originLon: String,
            destinationLat: String,
            destinationLon: String
        ): String {
            return "https://maps.googleapis.com/maps/api/directions/json?origin=$originLat,$originLon" +
                    "&destination=$destinationLat,$destinationLon&key=YOUR_GOOGLE_MAPS_API_KEY"
        }
    }
}
