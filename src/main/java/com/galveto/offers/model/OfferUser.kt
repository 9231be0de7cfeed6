/*
 * Holds a user profile as Gson maps it from JSON, with each property bound to its key by
 * @SerializedName. Being Serializable, it can also be passed through Java serialization. Raw
 * fields such as ImagePath1 and CompanyLogoFilePath1 keep whatever the server sent. The derived
 * getters turn an empty path into null, supply a default rating and capitalise the first name.
 * GetOfferUserasEdit works in place: it clears most fields on this same instance, so anything read
 * afterwards, including imagePath and profileImagePath, sees the cleared values.
 */
package com.galveto.offers.model

import com.google.gson.annotations.SerializedName
import com.galveto.offers.utility.Utility
import java.io.Serializable
import java.util.Date
import java.util.Locale

class OfferUser : Serializable {

    /**
     * The property name differs from its JSON key ImagePath; code that shows the picture should
     * read imagePath, which hides empty strings, rather than this raw value.
     */
    @SerializedName("ImagePath")
    var ImagePath1: String? = null

    @SerializedName("UserId")
    var UserId: Long? = null

    @SerializedName("FirstName")
    var FirstName: String? = null

    @SerializedName("LastName")
    var LastName: String? = null

    @SerializedName("Email")
    var Email: String? = null

    @SerializedName("MobileNumber")
    var MobileNumber: String? = null

    @SerializedName("Gender")
    var Gender: String? = null

    /**
     * Gson builds this Date from the JSON value itself, so the text format sent must match how the
     * Gson instance parsing it is configured.
     */
    @SerializedName("DateOfBirth")
    var DateOfBirth: Date? = null

    @SerializedName("FacebookURL")
    var FacebookURL: String? = null

    @SerializedName("TwitterURL")
    var TwitterURL: String? = null

    @SerializedName("YoutubeURL")
    var YoutubeURL: String? = null

    @SerializedName("InstagramURL")
    var InstagramURL: String? = null

    @SerializedName("CompanyName")
    var CompanyName: String? = null

    @SerializedName("CompanyDescription")
    var CompanyDescription: String? = null

    /**
     * Raw logo path behind JSON key CompanyLogoFilePath; getCompanyLogoFilePath() returns it with
     * empty text folded into null.
     */
    @SerializedName("CompanyLogoFilePath")
    var CompanyLogoFilePath1: String? = null

    @SerializedName("Telephone")
    var Telephone: String? = null

    @SerializedName("WebsiteURL")
    var WebsiteURL: String? = null

    @SerializedName("LicenseScanFilePath")
    var LicenseScanFilePath: String? = null

    @SerializedName("ImageFile")
    var ImageFile: String? = null

    @SerializedName("RegistrationDateTime")
    var RegistrationDateTime: String? = null

    @SerializedName("FK_Status")
    var FK_Status: Long? = null

    @SerializedName("UserLastToken")
    var UserLastToken: String? = null

    @SerializedName("LenvoToken")
    var LenvoToken: String? = null

    @SerializedName("LocationName")
    var LocationName: String? = null

    @SerializedName("LocationLatitude")
    var LocationLatitude: String? = null

    @SerializedName("LocationLongitude")
    var LocationLongitude: String? = null

    @SerializedName("FK_CountryId")
    var FK_CountryId: String? = null

    @SerializedName("FK_CityId")
    var FK_CityId: String? = null

    @SerializedName("Address1")
    var Address1: String? = null

    @SerializedName("Address2")
    var Address2: String? = null

    @SerializedName("Postalcode")
    var Postalcode: String? = null

    @SerializedName("POBox")
    var POBox: String? = null

    @SerializedName("FacebookId")
    var FacebookId: String? = null

    @SerializedName("TwitterId")
    var TwitterId: String? = null

    @SerializedName("GmailId")
    var GmailId: String? = null

    @SerializedName("LinkedinId")
    var LinkedinId: String? = null

    @SerializedName("FacebooProfileUrl")
    var FacebooProfileUrl: String? = null

    @SerializedName("TwitterProfileUrl")
    var TwitterProfileUrl: String? = null

    @SerializedName("GmailProfileUrl")
    var GmailProfileUrl: String? = null

    @SerializedName("LinkedinProfileUrl")
    var LinkedinProfileUrl: String? = null

    @SerializedName("LastLoginDateTime")
    var LastLoginDateTime: String? = null

    @SerializedName("StatusChangeDateTime")
    var StatusChangeDateTime: String? = null

    @SerializedName("LenvoTokenDateTime")
    var LenvoTokenDateTime: String? = null

    @SerializedName("FK_TimeZoneId")
    var FK_TimeZoneId: String? = null

    /**
     * This primitive Int stays 0 when the JSON has no FK_CurrencyId key, because Gson starts from
     * the no-argument constructor and leaves unmatched fields at their initial values.
     */
    @SerializedName("FK_CurrencyId")
    var FK_CurrencyId: Int = 0

    /**
     * Starts non-null, unlike the fields around it, and keeps that initial value when the key is
     * missing from the JSON.
     */
    @SerializedName("CurrencySymbol")
    var CurrencySymbol: String? = ""

    @SerializedName("AllowPurchase")
    var AllowPurchase: String? = null

    @SerializedName("AllowReservation")
    var AllowReservation: String? = null

    @SerializedName("FK_DeliveryMethod")
    var FK_DeliveryMethod: String? = null

    @SerializedName("PickupWithinDays")
    var PickupWithinDays: String? = null

    @SerializedName("DeliveryWithinDays")
    var DeliveryWithinDays: String? = null

    @SerializedName("FixedDeliveryDistance")
    var FixedDeliveryDistance: String? = null

    @SerializedName("ExtraFeesPerKM")
    var ExtraFeesPerKM: String? = null

    @SerializedName("DeliveryFixedFees")
    var DeliveryFixedFees: String? = null

    @SerializedName("UserLanguage")
    var UserLanguage: String? = null

    /**
     * Rating arrives as text; averageUserRating is the numeric view of it.
     */
    @SerializedName("Rating")
    var Rating: String? = null

    /**
     * Null and empty ImagePath1 both come out as null, so callers need only one null check; for
     * example "" gives null and "img/a.jpg" passes through unchanged.
     */
    val imagePath: String?
        get() {
            val returnString: String?

            if (ImagePath1 == null) {
                returnString = null
            } else if (ImagePath1!!.isEmpty()) {
                returnString = null
            } else {
                returnString = ImagePath1
            }
            return returnString
        }

    /**
     * Reads imagePath twice. Only when that value is non-null does it hand it to
     * Utility.create().ResizeImage with a 150 by 150 size, so a missing or empty path never
     * reaches that call.
     */
    val profileImagePath: String?
        get() = if (imagePath == null) {
            null
        } else
            Utility.create().ResizeImage(150, 150, imagePath)

    /**
     * A missing rating counts as 5.0; otherwise the text is parsed, so "3.5" gives 3.5f, and any
     * text that is not a number throws NumberFormatException instead of falling back.
     */
    val averageUserRating: Float
        get() {
            val returnValue: Float
            returnValue = if (Rating == null) {
                5.00F
            } else {
                (Rating!!.toFloat())
            }
            return returnValue
        }

    /**
     * Follows the same rule as imagePath, through isNullOrEmpty: null or "" gives null, and any
     * other text is returned as is.
     */
    fun getCompanyLogoFilePath(): String? {
        var returnString: String? = null
        if (CompanyLogoFilePath1.isNullOrEmpty()) {
            returnString = null
        } else {
            returnString = CompanyLogoFilePath1
        }

        return returnString
    }

    /**
     * Clears contact, company, address, location, social, login, status and token-date fields on
     * this object itself and returns the same reference, so the caller's original profile changes
     * too. UserId, names, Email, MobileNumber, Gender, DateOfBirth, ImageFile, LenvoToken,
     * currency, purchase and delivery settings, UserLanguage and Rating are left as they were.
     */
    fun GetOfferUserasEdit(): OfferUser {
        //This is used to Get the current object but as an edit Object meaning that some params are null

        this.FacebookURL = null
        this.TwitterURL = null
        this.YoutubeURL = null
        this.InstagramURL = null
        this.CompanyName = null
        this.CompanyDescription = null
        this.CompanyLogoFilePath1 = null
        this.Telephone = null
        this.WebsiteURL = null
        this.LicenseScanFilePath = null
        // Clearing ImagePath1 also makes imagePath and profileImagePath return null after this
        // call.
        this.ImagePath1 = null
        this.RegistrationDateTime = null
        this.FK_Status = null
        this.UserLastToken = null
        this.LocationName = null
        this.LocationLatitude = null
        this.LocationLongitude = null
        this.FK_CountryId = null
        this.FK_CityId = null
        this.Address1 = null
        this.Address2 = null
        this.Postalcode = null
        this.POBox = null
        this.FacebookId = null
        this.TwitterId = null
        this.GmailId = null
        this.LinkedinId = null
        this.FacebooProfileUrl = null
        this.TwitterProfileUrl = null
        this.GmailProfileUrl = null
        this.LinkedinProfileUrl = null
        this.LastLoginDateTime = null
        this.StatusChangeDateTime = null
        this.LenvoTokenDateTime = null
        this.FK_TimeZoneId = null

        return this
    }


    val nameByInitial: String
        get() =
            FirstName.orEmpty().take(1).uppercase(Locale.getDefault()) + FirstName.orEmpty().drop(
                1
            )
}
