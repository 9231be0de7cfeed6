/*
 * Holds the navigation direction for the submit-offer screen: a single ActionOnlyNavDirections
 * that carries no arguments; callers pass any data separately.
 */
package com.galveto.offers.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galveto.offers.R

public class SumbitOfferFragmentDirections private constructor() {
  public companion object {
    public fun actionSumbitOfferFragmentToSellectImageFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_sumbitOfferFragment_to_sellectImageFragment)
  }
}
