/*
 * Holds the preference key strings that name each stored list. QuickAccessData passes several of
 * these keys to PrefData to read and write its lists.
 */
package com.galveto.offers.app

/**
 * The keys are instance vals rather than const values, so callers reach them through Create().
 * Renaming a value moves where data is saved, and anything stored under the old key is no longer
 * read.
 */
class PrefDataConstants {


              //1-CommissionPercentage
    val COMMISSION_PERCENTAGE="CommissionPercentage"
              //2-Weights
    val WEIGHTS="Weights"
              //3-Dimensions
    val DIMENSIONS="Dimensions"
              //4-SupplierPaymentOptions
    val SUPPLIER_PAYMENT_OPTIONS="SupplierPaymentOptions"
              //5-AllDeliveryMethods
    val ALL_DELIVERY_METHODS="AllDeliveryMethods"
              //6-SupplierDefaults
    val SUPPLIER_DEFAULTS="SupplierDefaults"
              //7-UserInformation
    val USER_INFORMATION="UserInformation"

              //8-CATEGORY
    val OFFERS_CATEGORIES_ACTIVE="OFFERS_CATEGORIES_Active"
                //9-SETTINGS
    val UserSettings="UserSettings"
                //10-Currencys
    val ALL_CURRENCY = "AllCurrency"
                //11-OffersCategories_ActiveWithOffers
    val OFFERS_CATEGORIES_ACTIVE_WITH_OFFERS="OffersCategories_ActiveWithOffers"
                //12-STATUSES_FOR_ORDER_VIEW
    val STATUSES_FOR_ORDER_VIEW="StatusesForOrderView"
                //13-ALL OFFERs STATUS
    val AllOfferStatuses="AllOfferStatuses"
               //14-GetStatusesForPurchaseView
  val GET_STATUSES_FOR_PURCHASE_VIEW="GetStatusesForPurchaseView"
        //15-MYLOCATION
    val MYLOCATION="MYLOCATION"


    companion object {

        /**
         * Returns a new instance on every call. QuickAccessData calls it on each property get and
         * set.
         */
        fun Create(): PrefDataConstants {
            return PrefDataConstants()
        }
    }
}
