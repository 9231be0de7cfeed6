/*
 * Navigation directions for this sheet; its single action opens the submit-offer screen without
 * arguments.
 */
package com.galveto.offers.dialog

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galveto.offers.R

class ReportToOffer_sheetDirections private constructor() {
  companion object {
    fun actionReportToOfferSheetToSumbitOfferFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_reportToOffer_sheet_to_sumbitOfferFragment)
  }
}
