/*
 * Holds the tag strings for fragments and bottom sheets. dialogsLiat pairs each sheet tag with its
 * R.id resource, so a sheet can be matched from its name to its view id.
 */
package com.galveto.offers.app

import com.galveto.offers.R

class NotificationConstants {


    /**
     * This prefix is empty, so every fragment tag equals its literal suffix: VIEWOFFERS_FRAGMENT
     * is "Viewoffers_Fragment".
     */
    val fraggmentsRoot = ""
    val VIEWOFFERS_FRAGMENT = fraggmentsRoot + "Viewoffers_Fragment"
    val WISHLIST_FRAGMENT = fraggmentsRoot + "Wishlist_Fragment"
    val MY_ALL_PURCHASES = fraggmentsRoot + "My_All_Purchases_Fragment"
    val MYOFFERS_FRAGMENT = fraggmentsRoot + "MyOffers_Fragment"
    val MY_ALL_ORDERS_FRAGMENT = fraggmentsRoot + "My_All_Orders_Fragment"
    val MY_ALL_NOTIFICATIONS_FRAGMENT = fraggmentsRoot + "My_All_Notifications_Fragment"
    val SETTINGS_FRAGMENT = fraggmentsRoot + "Settings_Fragment"

    val REPORTTOOFFER_SHEET = "ReportToOffer_sheet"
    val VIEWOFFER_SHEET = "Viewoffer_sheet"
    val VIEWORDER_SHEET = "ViewOrder_sheet"


    val REPORTTOOFFER_SHEET_RES = R.id.reportToOffer_sheet
    val VIEWOFFER_SHEET_RES = R.id.viewoffer_sheet
    val VIEWORDER_SHEET_RES = R.id.viewOrder_sheet


    /**
     * Builds a new list on every call, holding three pairs in a fixed order: report, view offer,
     * view order.
     */
    fun dialogsLiat(): ArrayList<DialogMaping> {
        var dialogMapings = ArrayList<DialogMaping>()
        dialogMapings.add(DialogMaping(REPORTTOOFFER_SHEET, REPORTTOOFFER_SHEET_RES))
        dialogMapings.add(DialogMaping(VIEWOFFER_SHEET, VIEWOFFER_SHEET_RES))
        dialogMapings.add(DialogMaping(VIEWORDER_SHEET, VIEWORDER_SHEET_RES))
        return dialogMapings


    }

    /**
     * A plain holder that pairs a sheet name with its R.id value. Both fields are read-only.
     */
    class DialogMaping(val dialogname: String, val dialogRes: Int) {


    }


    companion object {

        /**
         * Returns a new instance each time. All of its values are fixed, so any instance gives the
         * same tags and ids.
         */
        fun Create(): NotificationConstants {
            return NotificationConstants()
        }
    }
}
