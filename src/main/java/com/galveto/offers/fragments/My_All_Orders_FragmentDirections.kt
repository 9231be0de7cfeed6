/*
 * Builds navigation directions for the action from the orders list to the order view sheet,
 * carrying no arguments.
 */
package com.galveto.offers.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galveto.offers.R

/**
 * The private constructor limits use to the companion factory.
 */
class My_All_Orders_FragmentDirections private constructor() {
    companion object {
        fun actionNavigationOrdersToViewOrderSheet(): NavDirections = ActionOnlyNavDirections(R.id.action_navigation_Orders_to_viewOrder_sheet)
    }
}
