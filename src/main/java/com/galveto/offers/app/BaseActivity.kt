/*
 * Base screen that sets the layout each subclass passes in, creates a QuickAccessData for it, and
 * offers shared helpers for snackbars, the action bar, navigation, hiding the keyboard and the
 * camera permission. Every snackbar helper anchors on the view with id context_view and shows
 * nothing when the layout lacks it. Empty open methods act as hooks for subclasses; two of them
 * are called back from the internet retry flow and the camera permission flow.
 */
package com.galveto.offers.app

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation

import com.google.android.material.snackbar.Snackbar
import com.galveto.offers.R
import com.galveto.offers.utility.Utility

/**
 * layoutResId is the layout resource that subclasses pass in and that onCreate sets as the
 * content view.
 */
open class BaseActivity(val layoutResId: Int) : AppCompatActivity() {
    /**
     * Null until onCreate runs, and then created with this activity as its argument.
     */
    var quickAccessData: QuickAccessData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)

        quickAccessData = QuickAccessData(this)
    }

    /**
     * Resolves a color resource id to its color int through ContextCompat.
     */
    fun getColorFromRes(barColor: Int): Int {
        return ContextCompat.getColor(this, barColor)
    }

    fun showTitle(show: Boolean) {
        if (show) {
            supportActionBar?.show()
        } else {
            supportActionBar?.hide()
        }
    }

    fun setTitle(title: String) {
        if (supportActionBar != null) {
            supportActionBar?.setTitle(title)
        }
    }

    /**
     * Open so that a subclass can choose another anchor view for all the snackbar helpers.
     */
    open fun getContextView(): View? {
        return findViewById(R.id.context_view)
    }

    open fun showSnackbar(duration: Int, resId: Int) {
        if (getContextView() != null) {
            Snackbar.make(getContextView()!!, resId, duration).show()
        }

    }
    open fun showFilter(showfilter: Boolean) {

    }


    open fun showSnackbar(duration: Int, message: String?) {
        if (getContextView() != null) {
            // message!! throws when a null message is passed and the anchor view exists.
            Snackbar.make(getContextView()!!, message!!, duration).show()
        }
    }

    open fun actionSnackbar(
        duration: Int,
        resId: Int,
        actionId: Int,
        onClickListener: View.OnClickListener
    ) {
        if (getContextView() != null) {
            Snackbar.make(getContextView()!!, resId, duration).setAction(actionId, onClickListener)
                .show()
        }
    }

    open fun actionSnackbar(
        duration: Int,
        message: String?,
        actionId: Int,
        onClickListener: View.OnClickListener
    ) {
        if (getContextView() != null) {
            Snackbar.make(getContextView()!!, message!!, duration).setAction(actionId, onClickListener)
                .show()
        }

    }





    open fun showNotificationSnackBar(
        message: String,
        actionId: Int,
        onClickListener: View.OnClickListener
    ) {
        if (getContextView() != null) {
            val snackbar: Snackbar =
                Snackbar.make(getContextView()!!, message, Snackbar.LENGTH_INDEFINITE)

            // Lets a long notification message wrap across up to five lines.
            val textView =
                snackbar.view.findViewById(R.id.snackbar_text) as TextView
            textView.setSingleLine(false)
            textView.maxLines = 5

            // The action dismisses the indefinite snackbar before it runs the caller's listener,
            // because LENGTH_INDEFINITE never hides on its own.
            snackbar.setAction(
                actionId,
                View.OnClickListener {
                    snackbar.dismiss()
                    onClickListener.onClick(it)
                })
            snackbar.show()
        }
        // Runs whether or not the snackbar was shown: the activity's intent is emptied of extras,
        // action, data and flags, so later reads of getIntent see none of that payload.
        intent.replaceExtras(Bundle())
        intent.action = ""
        intent.data = null
        intent.flags = 0
    }



    open fun startApp() {

    }


    open fun showInternetError() {
        // Does nothing when online. When offline, it shows an indefinite snackbar whose Retry
        // action checks again: back online, it shows a short green confirmation and calls
        // onClickRetryOnInetnetWarning; still offline, it calls this method again to show a fresh
        // warning.
        if (!Utility.create().isInternetAvailable()) {
            if (getContextView() != null) {
                actionSnackbar(
                    Snackbar.LENGTH_INDEFINITE,
                    R.string.no_internet_connection,
                    R.string.retry,
                    View.OnClickListener {
                        if (Utility.create().isInternetAvailable()) {
                            val snackbar: Snackbar =
                                Snackbar.make(getContextView()!!, R.string.inernetBack, Snackbar.LENGTH_SHORT)
                            snackbar.view.setBackgroundColor(resources.getColor(R.color.green))
                            snackbar.show()
                            onClickRetryOnInetnetWarning()
                        } else {
                            showInternetError()
                        }
                    })
            }

        }
    }

    open fun onClickRetryOnInetnetWarning() {

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 105 is the request code that isCameraAvailable uses. grantResults is not read, so
        // whenIsAvailable runs after that request whether the user granted or denied it.
        if (requestCode == 105) {
            whenIsAvailable()
        }
    }

    /**
     * Returns true at once when the camera permission is held. Otherwise it returns false and
     * shows a snackbar whose Allow action requests the permission with code 105, or calls
     * whenIsAvailable directly if the permission was granted by the time the action is tapped.
     */
    open fun isCameraAvailable():Boolean{
        if (ActivityCompat.checkSelfPermission(
                this,
                CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        }else{

            actionSnackbar(
                Snackbar.LENGTH_SHORT,
                R.string.please_allow_app_toUsecamera,
                R.string.Allow,
                View.OnClickListener {
                    if (ContextCompat.checkSelfPermission(
                            this,
                            CAMERA
                        ) == PackageManager.PERMISSION_DENIED
                    ) {
                        ActivityCompat.requestPermissions(
                            this,
                            arrayOf(CAMERA),
                            105
                        )
                    }else{
                        whenIsAvailable()
                    }
                })
            return false
        }
    }

    open fun whenIsAvailable(){

    }


    /**
     * Navigates with the nav controller hosted in the view with id container; a null bundle uses
     * the overload that takes no arguments.
     */
    fun performAction(fragmentId: Int,bundle: Bundle?=null){
        if (bundle==null) {
            Navigation.findNavController(this, R.id.container).navigate(fragmentId)

        }else{
            Navigation.findNavController(this, R.id.container).navigate(fragmentId,bundle)

        }
    }



    fun hideKeyboard() {
        // Falls back to a new, unattached View when nothing has focus, so the call still runs,
        // using that view's token.
        hideKeyboard(currentFocus ?: View(this))
    }

    fun hideKeyboard(view: View) {
        val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
