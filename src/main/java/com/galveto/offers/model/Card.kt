/*
 * Describes an offer record that Gson fills from JSON by matching each @SerializedName key,
 * leaving the initializer value in place when a key is missing. Nullable fields read as null when
 * absent, while the Int, Long, Double and Boolean fields and the delivery Strings fall back to
 * fixed defaults. Instances are Serializable and extend BaseListItem, and getAllPics turns the six
 * picture-path fields into an ordered list.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import com.galveto.offers.base.BaseListItem
import com.galveto.offers.utility.Utility
import java.io.Serializable
import java.util.Date

/**
 * The empty primary constructor lets Gson build instances through a no-argument constructor, so
 * every property initializer below runs before JSON values are written.
 */
class Card() : BaseListItem(), Serializable {

    /**
     * Each Date field is parsed by the Gson instance's date handling, so the JSON text must match
     * whatever date format that instance accepts.
     */
    @SerializedName("OfferEndDateTime")
    var OfferEndDateTime: Date? = null
    /**
     * Nullable, so a missing key leaves null rather than 0; compare FK_OfferId, which reads 0 when
     * absent.
     */
    @SerializedName("OfferId")
    var OfferId: Long? = null
    @SerializedName("OfferSubmitDateTime")
    var OfferSubmitDateTime: Date? = null
    @SerializedName("FK_SupplierId")
    var FK_SupplierId: Long? = null
    @SerializedName("LocationName")
    var LocationName: String? = null
    /**
     * Latitude and longitude arrive as text, so callers must parse them to numbers and handle
     * null.
     */
    @SerializedName("LocationLatitude")
    var LocationLatitude: String? = null
    @SerializedName("LocationLongitude")
    var LocationLongitude: String? = null
    @SerializedName("OfferName")
    var OfferName: String? = null
    @SerializedName("OfferTitle")
    var OfferTitle: String? = null
    /**
     * Both prices default to 0.0, so a missing price cannot be told apart from a price of zero.
     */
    @SerializedName("OfferOldPrice")
    var OfferOldPrice: Double = 0.0
    @SerializedName("OfferPrice")
    var OfferPrice: Double = 0.0

    @SerializedName("telephone")
    var telephone: String? = null
    @SerializedName("OfferStartDateTime")
    var OfferStartDateTime: Date? = null
    @SerializedName("OfferDescription")
    var OfferDescription: String? = null
    @SerializedName("OfferPicturePath")
    var OfferPicturePath: String? = null
    @SerializedName("OfferPicturePath1")
    var OfferPicturePath1: String? = null
    @SerializedName("OfferPicturePath2")
    var OfferPicturePath2: String? = null
    @SerializedName("OfferPicturePath3")
    var OfferPicturePath3: String? = null
    @SerializedName("OfferPicturePath4")
    var OfferPicturePath4: String? = null
    @SerializedName("OfferPicturePath5")
    var OfferPicturePath5: String? = null
    @SerializedName("FK_PaymentTypeId")
    private var FK_PaymentTypeId: Long = 0
    @SerializedName("FK_DimensionId")
    private var FK_DimensionId: Long = 0
    @SerializedName("FK_WeightId")
    private var FK_WeightId: Long= 0
    @SerializedName("FK_CurrencyId")
    var FK_CurrencyId: Long? = null
    @SerializedName("FK_OperationTypeId")
    var FK_OperationTypeId: Int = 0
    @SerializedName("FK_POSerial")
    var FK_POSerial: Long= 0
    @SerializedName("OperationDateTime")
    var OperationDateTime: Date? = null
    @SerializedName("AllowReservation")
    var AllowReservation: Boolean = false
    @SerializedName("AllowPurchase")
    var AllowPurchase: Boolean = false
    @SerializedName("Serial")
    var Serial: Int = 0
    @SerializedName("FK_OfferId")
    var FK_OfferId: Long = 0
    @SerializedName("FK_POStatus")
    var FK_POStatus: Int = 0
    @SerializedName("expired")
    var expired: Boolean = false
    @SerializedName("isLiked")
    var isLiked: Boolean = false
    @SerializedName("SellerName")
    var SellerName: String? = null
    @SerializedName("SellerMobile")
    var SellerMobile: String? = null
    @SerializedName("SellerImage")
    var SellerImage: String? = null
    @SerializedName("SpecialDelivery")
    var SpecialDelivery: Boolean = false
    @SerializedName("SoldOut")
    var SoldOut: Boolean = false
    @SerializedName("POStatus")
    var POStatus: Long = 0
    @SerializedName("OperationTypeName")
    var OperationTypeName: String? = null
    @SerializedName("Delivery_Photo")
    var Delivery_Photo: String? = null
    @SerializedName("ShowStatusButton")
    var ShowStatusButton: Boolean = false
    @SerializedName("StatusName")
    var StatusName: String? = null
    @SerializedName("AdminApprovalNotes")
    var AdminApprovalNotes: String? = null


    @SerializedName("FK_AdminApprovalStatusId")
    var FK_AdminApprovalStatusId: Long? = null
    @SerializedName("AdminApprovalDateTime")
    var AdminApprovalDateTime: Date? = null
    @SerializedName("OfferIsActive")
    var OfferIsActive: Boolean = false
    @SerializedName("OfferIsSubmitted")
    var OfferIsSubmitted: Boolean = false
    @SerializedName("AdminApprovalStatusName")
    var AdminApprovalStatusName: String? = null
    @SerializedName("LikesCount")
    var LikesCount: Int = 0
    /**
     * Typed String while LikesCount, SuperLikesCount and ViewsCount are Int, so arithmetic across
     * them needs parsing first.
     */
    @SerializedName("DislikesCount")
    var DislikesCount: String? = null
    @SerializedName("SuperLikesCount")
    var SuperLikesCount: Int = 0
    @SerializedName("ViewsCount")
    var ViewsCount: Int = 0
    @SerializedName("OfferLink")
    var OfferLink: String? = null

    /**
     * The delivery and pickup settings below are Strings that start as "1" and keep that value
     * when their keys are absent.
     */
    @SerializedName("FK_DeliveryMethod")
    var FK_DeliveryMethod: String = "1"
    @SerializedName("DeliveryWithinDays")
    var DeliveryWithinDays: String = "1"
    @SerializedName("DeliveryFixedFees")
    var DeliveryFixedFees: String = "1"
    @SerializedName("FixedDeliveryDistance")
    var FixedDeliveryDistance: String = "1"
    @SerializedName("ExtraFeesPerKM")
    var ExtraFeesPerKM: String = "1"
    @SerializedName("PickUpWithinDays")
    var PickUpWithinDays: String = "1"
    @SerializedName("Fk_PaymentMethod")
    var Fk_PaymentMethod: Int = 1
    @SerializedName("FK_OfferCategoryId")
    var FK_OfferCategoryId: Long = 0


    @SerializedName("AvailableQty")
    var AvailableQty: Int = 0
    /**
     * SuperLike, liked, DisLiked and reversed start at 1, unlike the counters above that start at
     * 0.
     */
    @SerializedName("SuperLike")
    var SuperLike: Int = 1

    /**
     * Distinct from the Boolean isLiked: the JSON key "liked" fills this Int, and nothing here
     * keeps the two in step.
     */
    @SerializedName("liked")
    var liked: Int = 1
    @SerializedName("DisLiked")
    var DisLiked: Int = 1
    /**
     * Gson matches on the annotation, so the JSON key "Reversed" fills the lowercase property
     * reversed.
     */
    @SerializedName("Reversed")
    var reversed: Int = 1

    @SerializedName("CurrencySymbol")
    var CurrencySymbol: String? = null

    @SerializedName("OfferDistance")
    var OfferDistance: String? = null
    @SerializedName("Rating")
    var Rating: String? = null
    @SerializedName("ResponseTime")
    var ResponseTime: String? = null
    @SerializedName("CompanyLogoFilePath")
    var CompanyLogoFilePath: String? = null
    @SerializedName("CompanyName")
    var CompanyName: String? = null
    @SerializedName("TimeLeft")
    var TimeLeft: Int = 0

    @SerializedName("SYS_ModifiedDateTime")
    var SYS_ModifiedDateTime: Date? = null
    @SerializedName("IsDeleted")
    var IsDeleted: Boolean = false
    /**
     * Kept as raw text, unlike the Date-typed timestamps around it, so no date parsing happens for
     * this key.
     */
    @SerializedName("DeleteDateTime")
    var DeleteDateTime: String? = null
    @SerializedName("SYS_AddedDateTime")
    var SYS_AddedDateTime: Date? = null


    /**
     * Builds a fresh list on each call by checking the six picture fields in fixed order, from
     * OfferPicturePath through OfferPicturePath5. For each one that is set, it adds
     * Utility.create().ResizeImage(600, 800, path). For example, with only OfferPicturePath and
     * OfferPicturePath3 set, the result has two entries in that order. When all six are unset, the
     * list is empty, never null.
     */
    fun getAllPics(): ArrayList<String> {
        val array = ArrayList<String>()
        // isNullOrBlank skips null, empty and whitespace-only paths, so ResizeImage is only called
        // with non-blank text, and Utility.create() runs once per kept path.
        if (!OfferPicturePath.isNullOrBlank())
            array.add(Utility.create().ResizeImage(600, 800, OfferPicturePath))
        if (!OfferPicturePath1.isNullOrBlank())
            array.add(Utility.create().ResizeImage(600, 800, OfferPicturePath1))
        if (!OfferPicturePath2.isNullOrBlank())
            array.add(Utility.create().ResizeImage(600, 800, OfferPicturePath2))
        if (!OfferPicturePath3.isNullOrBlank())
            array.add(Utility.create().ResizeImage(600, 800, OfferPicturePath3))
        if (!OfferPicturePath4.isNullOrBlank())
            array.add(Utility.create().ResizeImage(600, 800, OfferPicturePath4))
        if (!OfferPicturePath5.isNullOrBlank())
            array.add(Utility.create().ResizeImage(600, 800, OfferPicturePath5))

        return array
    }



}
