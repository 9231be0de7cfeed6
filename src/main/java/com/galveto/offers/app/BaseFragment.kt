/*
 * A base for screens in the navigation graph that inflates its layout through
 * Fragment(contentLayoutId), resolves an optional view model through ViewModelProvider, and
 * forwards lifecycle callbacks to it. On every resume it pushes title and filter visibility to the
 * host BaseActivity. It then either sends the user to the splash destination when there is no
 * session, or registers itself as the toolbar's menu listener and resumes the view model. For
 * location, checkLocation requests the runtime permission, and an existing or newly granted
 * permission leads to IsGPSON. A passing IsGPSON leads to GPSisOn, which is forwarded to the view
 * model, and a failure shows a retry snackbar that restarts checkLocation.
 */
package com.galveto.offers.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.welritro.talents.base.BaseViewModel
import com.google.android.material.snackbar.Snackbar
import com.galveto.offers.Notification
import com.galveto.offers.R
import com.galveto.offers.interfaces.IOnBackPressed

/**
 * The layout id goes to Fragment's constructor, so the inherited onCreateView inflates it.
 */
abstract class BaseFragment(
    @LayoutRes contentLayoutId: Int, val showTitle: Boolean,
    val showfilter: Boolean, private var viewModel: BaseViewModel? = null
) : Fragment(contentLayoutId), Toolbar.OnMenuItemClickListener, IOnBackPressed {

    /**
     * The title is shown and the filter hidden by default.
     */
    constructor(@LayoutRes contentLayoutId: Int, viewModel: BaseViewModel? = null) : this(
        contentLayoutId,
        true, false, viewModel
    )

    /**
     * The title is shown, and the filter flag comes from the caller.
     */
    constructor(@LayoutRes contentLayoutId: Int, showfilter: Boolean, viewModel: BaseViewModel? = null) : this(
        contentLayoutId,
        true, showfilter, viewModel
    )

    /**
     * Subclasses override this with false to skip the session check in onResume.
     */
    open val CHECKFORDATA=true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The request code that onRequestPermissionsResult matches against.
     */
    val LOCATION_REQUEST_CODE=104;



    private fun showFilter(showfilter: Boolean) {
        (getActivity() as BaseActivity).showFilter(showfilter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (viewModel != null) {
            // The passed instance only supplies the class. The field is replaced by the provider's
            // instance scoped to this fragment, so the same view model comes back after a
            // configuration change.
            viewModel =
                ViewModelProvider(this).get(viewModel!!.javaClass)
            // Context and web service are set first, so they are already in place when the view
            // model's onViewCreated runs.
            viewModel!!.setcontext(this)
            viewModel!!.setWebService(this)
            viewModel!!.onViewCreated(view, savedInstanceState)
        }
    }

    /**
     * Throws if the fragment was built without a view model.
     */
    fun getViewModel() = viewModel!!

    abstract fun setTitle(): Int

    fun showTitle(show: Boolean) {
        (getActivity() as BaseActivity).showTitle(show)
    }

    fun getStringFromContext(id: Int): String {
        return resources.getString(id)
    }

    fun performAction(actionId: Int, bundle: Bundle? = null) {

        if (bundle == null)
            // A nav controller is found from the view, so nothing happens when the view is null.
            view?.let {
                Navigation.findNavController(it)
                    .navigate(actionId)
            }
        else
            view?.let {
                Navigation.findNavController(it)
                    .navigate(actionId, bundle)
            }
    }

    override fun onStart() {
        super.onStart()
        viewModel?.onStart()
    }

    override fun onPause() {
        super.onPause()
        viewModel?.onPause()
    }

    override fun onStop() {
        super.onStop()
        viewModel?.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Pushed on every resume, so the host reflects this screen's flags whenever the screen
        // returns to the foreground.
        showTitle(showTitle)
        showFilter(showfilter)

        (getActivity() as BaseActivity).setTitle(  getStringFromContext(setTitle()))
        // Without a session, go back to the splash screen.
        if (CHECKFORDATA&&(Global.clientToken == null || geQuickAccessData().userInformation == null )) {
            // In this branch the toolbar listener is not set and the view model's onResume is
            // skipped.
            performAction(R.id.fragment_Splash)
        } else {
            (getActivity() as Notification).mToolbar?.setOnMenuItemClickListener(this)
            viewModel?.onResume()
        }

    }

     fun checkLocation() {
        // If the permission is already granted, this goes straight to the GPS check. Otherwise the
        // answer arrives in onRequestPermissionsResult with code 104.
        if (ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_REQUEST_CODE
            )
        } else {
            // On false, IsGPSON has already shown the retry snackbar.
            if (IsGPSON()) GPSisOn()
        }
    }

    open fun actionSnackbar(duration: Int, messId: Int, actionId: Int, onClickListener: View.OnClickListener?) {
        (getActivity() as BaseActivity).actionSnackbar(duration, messId, actionId, onClickListener!!)
    }

    open fun showSnackbar(duration: Int, resId: Int) {
        (getActivity() as BaseActivity).showSnackbar(duration, resId)
    }

    fun foucusOn(view: View) {
        view.requestFocus()
        (getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first permission and result are compared. Empty arrays give null and fail the
        // test, and a denial does nothing, with no snackbar.
        if (requestCode == LOCATION_REQUEST_CODE && permissions.firstOrNull() == Manifest.permission.ACCESS_FINE_LOCATION && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            if (IsGPSON()) GPSisOn()
        }
    }

    open fun GPSisOn() {
        // Forwards to the view model and is a no-op when there is none.
        viewModel?.GPSisOn()
    }

    // A known last location counts as available even when the GPS provider is off.
    open fun IsGPSON(): Boolean {
        val manager =getActivity()?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        // Because || short-circuits, geQuickAccessData() is read only when the GPS provider is
        // off, and it throws without quickAccessData.
        if (manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)||  geQuickAccessData().MYLOCATION!=null)) {
            return true
        }


        actionSnackbar(Snackbar.LENGTH_INDEFINITE, R.string.please_actioveGPs, R.string.retry,object:View.OnClickListener{
            override fun onClick(v: View?) {
               // Retry restarts the whole permission check rather than only the GPS test, so a
               // revoked permission is requested again.
               checkLocation()
            }
        });

        return false;
    }
    private fun turningOnGPS() {
        var myIntent = Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
        startActivity(myIntent);
    }


    fun getColor(res : Int) : Int {
        return  ContextCompat.getColor(requireContext(),res);
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun geQuickAccessData(): QuickAccessData {
        // Requires a BaseActivity host with non-null quickAccessData, or the cast or the !!
        // throws.
        return (getActivity() as BaseActivity).quickAccessData!!
    }


    fun onClickBack() {
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
            // Every toolbar item is sent to menuClicked without inspecting which item it is, and
            // is reported as handled.
            menuClicked()
        return true
    }

    abstract fun menuClicked()

    fun hideKeyboard() {
        // Call this only while attached: with no activity the non-null cast throws.
        val inputManager = getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (inputManager.isActive())
            inputManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

}
