/*
 * Holds the navigation direction for the purchases list: one argument-free action to the order
 * sheet.
 */
package com.galveto.offers.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galveto.offers.R

class My_All_Purchases_FragmentDirections private constructor() {
  companion object {
    fun actionNavigationMypurchasesToViewOrderSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_mypurchases_to_viewOrder_sheet)
  }
}
