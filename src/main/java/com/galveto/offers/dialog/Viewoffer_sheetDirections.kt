/*
 * Gives the navigation action from the offer sheet to the super-like sheet, with no arguments
 * attached.
 */
package com.galveto.offers.dialog

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galveto.offers.R

class Viewoffer_sheetDirections private constructor() {
  public companion object {
    public fun actionViewofferSheetToSuperLikeSheet(): NavDirections =
        ActionOnlyNavDirections(R.id.action_viewoffer_sheet_to_superLike_sheet)
  }
}
