/*
 * Describes one feature of a product category as read from JSON. Ids are kept as strings, so they
 * are not parsed as numbers.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName

class ProductCategoriesFeatures {
    @SerializedName("FeatureID")
    var FeatureID: String? = null

    @SerializedName("FeatureName")
    var FeatureName: String? = null

    @SerializedName("FK_ProductCategoryID")
    var FK_ProductCategoryID: String? = null

    @SerializedName("FeatureDescription")
    var FeatureDescription: String? = null

    @SerializedName("FeaturePicturePath")
    var FeaturePicturePath: String? = null

}
