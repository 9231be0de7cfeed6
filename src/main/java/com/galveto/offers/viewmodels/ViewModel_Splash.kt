package com.galveto.offers.viewmodels

import android.os.Bundle
import android.view.View
import com.welritro.talents.base.BaseViewModel

/**
 * The splash screen does its work in Fragment_Splash itself; this view model has nothing to do.
 */
class ViewModel_Splash : BaseViewModel() {

    override fun onStart() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun onStop() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun GPSisOn() {
    }
}
