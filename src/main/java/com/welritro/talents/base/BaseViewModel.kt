package com.welritro.talents.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.BaseFragment

/**
 * handle fragment kind of viewmodels
 *
 */
abstract class BaseViewModel : ViewModel() {


    /**
     * every viewmodel will have access to the fragment
     */
    lateinit var fragment: BaseFragment
    /**
     * Both lateinit fields throw if read before setcontext or setWebService has run.
     */
    lateinit var activity: BaseActivity
    lateinit var webService: BaseWebSevice

    /**
     * stores the fragment and takes its hosting activity as the BaseActivity instance
     *
     * @param baseFragment
     */
    fun setcontext(baseFragment: BaseFragment) {
        fragment = baseFragment
        // The cast throws unless the fragment's activity is a BaseActivity.
        activity = baseFragment.activity as BaseActivity
    }

    /**
     * Builds a new BaseWebSevice on each call, replacing any earlier one.
     */
    fun setWebService(baseFragment: BaseFragment) {
        webService = BaseWebSevice(baseFragment)
    }

    abstract fun onStart()

    abstract fun onViewCreated(view: View,
                               savedInstanceState: Bundle?)

    abstract fun onStop()

    abstract fun onResume()

    abstract fun onPause()

    abstract fun GPSisOn()

}
