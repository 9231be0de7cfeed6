/*
 * Provides the two argument-free navigation actions leaving splash, one to login and one to the
 * offers graph, as NavDirections a NavController can navigate with.
 */
package com.galveto.offers.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galveto.offers.R

class Fragment_SplashDirections private constructor() {
    companion object {
        fun actionFragmentSplashToLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragment_Splash_to_loginFragment)

        fun actionFragmentSplashToNavigationViewoffers(): NavDirections =
            ActionOnlyNavDirections(R.id.action_fragment_Splash_to_navigation_viewoffers)
    }
}
