/*
 * Provides an argument-free navigation action from login to splash. The private constructor leaves
 * only the companion factory.
 */
package com.galveto.offers.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galveto.offers.R

class Fragment_LoginDirections private constructor() {
    companion object {
        fun actionLoginFragmentToFragmentSplash(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_fragment_Splash)
    }
}
