/*
 * Gives a typed NavDirections for the action that goes from the wishlist to the offer sheet. The
 * action carries no arguments, and the private constructor leaves the companion factory as the
 * only entry point.
 */
package com.galveto.offers.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galveto.offers.R

class Wishlist_FragmentDirections private constructor() {
  companion object {
    fun actionNavigationWishlistToViewofferSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_wishlist_to_viewoffer_sheet)
  }
}
