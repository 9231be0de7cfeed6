/*
 * Builds navigation directions for the two actions that leave the offers screen, with no arguments
 * attached.
 */
package com.galveto.offers.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galveto.offers.R

/**
 * The private constructor means only the companion functions are used.
 */
class MyOffers_FragmentDirections private constructor() {
  companion object {
    /**
     * Carries only the action ID, so any bundle must be supplied separately.
     */
    fun actionNavigationMyoffersToReportToOfferSheet(): NavDirections = 
        ActionOnlyNavDirections(R.id.action_navigation_myoffers_to_reportToOffer_sheet)

    fun actionNavigationMyoffersToSumbitOfferFragment(): NavDirections = 
        ActionOnlyNavDirections(R.id.action_navigation_myoffers_to_sumbitOfferFragment)
  }
}
