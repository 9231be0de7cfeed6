/*
 * A bottom-sheet dialog base that inflates a given layout, forces the sheet fully expanded after
 * its first layout pass, and forwards snackbars and navigation to the hosting BaseActivity.
 * IsGPSON reads the system LocationManager and the activity's quick-access data. When neither
 * source is available, it shows an indefinite snackbar whose retry reruns the same check.
 * checkLocation requests fine location through TedPermission: a grant leads to IsGPSON, and a
 * denial closes the sheet. Most helpers cast the host to BaseActivity, so the sheet must be
 * attached to one.
 */
package com.galveto.offers.app

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.welritro.talents.base.BaseViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.galveto.offers.R

abstract class BaseBottomFragment(
    @LayoutRes val contentLayoutId: Int, val showTitle: Boolean,
    val showfilter: Boolean, private var viewModel: BaseViewModel? = null
) : BottomSheetDialogFragment() {

    /**
     * Sets both showTitle and showfilter to false, whereas the shorter BaseFragment constructors
     * set showTitle to true.
     */
    constructor(@LayoutRes contentLayoutId: Int, viewModel: BaseViewModel? = null) : this(
        contentLayoutId,
        false, false, viewModel
    )

    fun hideKeyboard() {
        // Call this only while attached: with no activity the non-null cast throws.
        val inputManager = getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (inputManager.isActive())
            // Flags 0 place no restriction on hiding, so a keyboard opened with SHOW_FORCED by
            // foucusOn is hidden too.
            inputManager.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the returned view itself.
        return inflater.inflate(contentLayoutId, container, false)

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // A cancel from a back press or an outside tap is followed by an explicit dismiss().
        dismiss()
    }

    /**
     * The host must be a BaseActivity, and onClickListener must be non-null despite its type, or
     * the !! throws.
     */
    open fun actionSnackbar(duration: Int, messId: Int, actionId: Int, onClickListener: View.OnClickListener?) {
        (getActivity() as BaseActivity).actionSnackbar(duration, messId, actionId, onClickListener!!)
    }

    /**
     * The annotation applies to the getter, so reads are checked as string resource ids.
     */
    @get:StringRes
    abstract var Title: Int
    override fun dismiss() {
        super.dismiss()
    }

    // A known last location counts as available even when the GPS provider is off.
    open fun IsGPSON(): Boolean {
        // With as?, manager is null when there is no activity or service, which sends the check to
        // the snackbar branch.
        val manager =getActivity()?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        // Because || short-circuits, geQuickAccessData() is read only when the GPS provider is
        // disabled.
        if (manager != null&& (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || geQuickAccessData().MYLOCATION!=null)) {
            GPSisOn()
            return true;
        }

        // The snackbar stays until its action is tapped. Each tap reruns IsGPSON, so each failed
        // retry shows a new snackbar.
        actionSnackbar(Snackbar.LENGTH_INDEFINITE, R.string.please_actioveGPs, R.string.retry,
            object: View.OnClickListener{
                override fun onClick(v: View?) {
                    // A sheet dismissed meanwhile has nothing left to check for.
                    if (isAdded) IsGPSON()
                }
            });

        return false;
    }

    open fun showSnackbar(duration: Int, resId: Int) {
        (getActivity() as BaseActivity).showSnackbar(duration, resId)
    }

    private fun checkLocation() {
        // Asks for ACCESS_FINE_LOCATION only. A grant goes on to the GPS check, and a denial
        // dismisses the sheet.
        TedPermission.with(getActivity())
            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    IsGPSON()
                }

                override fun onPermissionDenied(deniedPermissions: MutableList<String>?) {
                    dismiss()
                }

            })
            .setDeniedMessage(R.string.really_Need_Permission)
            .setPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .check()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
    }

    // Expands the sheet fully once the view has been laid out.
    fun setUpView() {
        // view is null before onCreateView or after the view is destroyed, and then no listener is
        // registered.
        view?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed on the first callback, so the sheet expands once and later layout
                    // passes do not force it open again.
                    it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val bottomSheet =
                        (dialog as BottomSheetDialog).findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    val behavior = BottomSheetBehavior.from(bottomSheet!!)
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            })
        }
    }

    fun GPSisOn() {

    }


    fun getStringFromContext(id: Int): String {
        return resources.getString(id)
    }

    /**
     * Delegates to the host BaseActivity and picks the overload without a bundle when none is
     * given.
     */
    fun performAction(actionId: Int, bundle: Bundle? = null) {
        if (bundle == null) (getActivity() as BaseActivity).performAction(actionId) else (getActivity() as BaseActivity).performAction(
            actionId, bundle
        )
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
     * hideKeyboard.
     */
    fun foucusOn(view: View) {
        view.requestFocus()
        (getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    fun getColor(res: Int): Int {
        return ContextCompat.getColor(requireContext(), res)
    }

    fun geQuickAccessData(): QuickAccessData {
        // Throws if the host is not a BaseActivity or its quickAccessData is null, and IsGPSON
        // depends on this.
        return (getActivity() as BaseActivity).quickAccessData!!
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

    }
}
