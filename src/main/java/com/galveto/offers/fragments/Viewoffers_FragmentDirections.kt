/*
 * Holds the navigation directions for the offers screen: three argument-free actions, to the
 * super-like sheet, the offer sheet and the rating dialog. The fragment passes its bundles
 * alongside the action id.
 */
package com.galveto.offers.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galveto.offers.R

public class Viewoffers_FragmentDirections private constructor() {
  public companion object {
    public fun actionNavigationViewoffersToSuperLikeSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_viewoffers_to_superLike_sheet)

    public fun actionNavigationViewoffersToViewofferSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_viewoffers_to_viewoffer_sheet)

    public fun actionNavigationViewoffersToRateDoalig(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_viewoffers_to_rateDoalig)
  }
}
