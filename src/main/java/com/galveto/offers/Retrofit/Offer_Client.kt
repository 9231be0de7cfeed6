/*
 * Declares the HTTP contract from which Retrofit builds a client proxy. Each method maps to one
 * POST endpoint, named by the relative path in its annotation and resolved against the base URL of
 * the Retrofit instance that creates the proxy. Upload methods are multipart: they send each value
 * as a named RequestBody part, plus raw file parts. The other methods are form-encoded, and those
 * with no parameters post an empty body. Every method returns an unstarted Call, and the
 * registered converter decodes its body into WSResponse of the declared model type. The interface
 * keeps no state, so any required order of calls is left to the callers.
 */
package com.galveto.offers.Retrofit

import com.galveto.offers.model.CanOrderModel
import com.galveto.offers.model.Card
import com.galveto.offers.model.Category
import com.galveto.offers.model.Currencies
import com.galveto.offers.model.ItemInfo
import com.galveto.offers.model.NotificationOBJ
import com.galveto.offers.model.OfferUser
import com.galveto.offers.model.Order
import com.galveto.offers.model.PORate
import com.galveto.offers.model.POStatus
import com.galveto.offers.model.setting

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * A Call returned by any method here can be executed or enqueued only once; retry with clone().
 * Wire keys come from the annotation strings, not the Kotlin parameter names, and the two often
 * differ in case. For example, AddReview's OrderId is sent as OrderId, but ChangePoStatus sends
 * POId under the key OrderId. Renaming a Kotlin parameter is harmless; editing an annotation
 * string changes the request.
 */
interface Offer_Client {

    /**
     * Takes no arguments, so the POST goes out with an empty body and the result depends only on
     * the request itself.
     */
    @POST("getAllCurrencies")
    fun getAllCurrencies(): Call<WSResponse<Currencies>>

    /**
     * Each non-null element of the file list is added as its own raw part, and null elements are
     * skipped. An empty list therefore sends only the named text parts. All twelve named parts are
     * non-nullable, so every one appears in the body. The caller builds each RequestBody, and that
     * body's media type becomes the part's content type.
     */
    @Multipart
    @POST("SubmitOffer")
    fun SubmitOffer(@Part file: ArrayList <MultipartBody.Part?>,
                    @Part("userId") userId: RequestBody,
                    @Part("locationLongitude") locationLongitude: RequestBody,
                    @Part("locationLatitude") locationLatitude: RequestBody,
                    @Part("locationName") locationName: RequestBody,
                    @Part("FK_CurrencyId") FK_CurrencyId: RequestBody,
                    @Part("offerPrice") offerPrice: RequestBody,
                    @Part("offerDescription") offerDescription: RequestBody,
                    @Part("offerTitle") offerTitle: RequestBody,
                    @Part("offerName") offerName: RequestBody,
                    @Part("FK_OfferCategoryId") FK_OfferCategoryId: RequestBody,
                    @Part("PicturesValues") PicturesValues: RequestBody
    ): Call<WSResponse<Category>>

    /**
     * This is the same part set as SubmitOffer plus OfferId, but every parameter is nullable.
     * Retrofit omits a null part entirely, and a null file list adds no file parts. A partial
     * update can therefore leave out fields. For example, passing only OfferId and offerPrice
     * sends just those two parts and no files.
     */
    @Multipart
    @POST("UpdateOfferInformation")
    fun UpdateOfferInformation(
            @Part file: ArrayList<MultipartBody.Part?>?,
            @Part("userId") userId: RequestBody?,
            @Part("OfferId") OfferId: RequestBody?,
            @Part("locationLongitude") locationLongitude: RequestBody?,
            @Part("locationLatitude") locationLatitude: RequestBody?,
            @Part("locationName") locationName: RequestBody?,
            @Part("FK_CurrencyId") FK_CurrencyId: RequestBody?,
            @Part("offerPrice") offerPrice: RequestBody?,
            @Part("offerDescription") offerDescription: RequestBody?,
            @Part("offerTitle") offerTitle: RequestBody?,
            @Part("offerName") offerName: RequestBody?,
            @Part("FK_OfferCategoryId") FK_OfferCategoryId: RequestBody?,
            @Part("PicturesValues") PicturesValues: RequestBody?
    ): Call<WSResponse<Category>>

    /**
     * The part names here are lowercase (firstName, gmailId), while the Facebook and Twitter
     * variants use capitalised keys (FirstName, FacebookId). Copy names between these methods with
     * care. The unnamed file part is skipped when null, and so is any null named part, so a
     * registration without a picture simply sends no file part.
     */
    @Multipart
    @POST("RegisterGmail")
    fun RegisterGmail(
            @Part file: MultipartBody.Part?,
            @Part("firstName") firstName: RequestBody?,
            @Part("lastName") lastName: RequestBody?,
            @Part("email") email: RequestBody?,
            @Part("gender") gender: RequestBody?,
            @Part("imageFile") imageFile: RequestBody?,
            @Part("gmailId") gmailId: RequestBody?,
            @Part("gmailProfileUrl") gmailProfileUrl: RequestBody?,
            @Part("phoneNumber") phoneNumber: RequestBody?,
            @Part("FK_MobileTypeId") FK_MobileTypeId: RequestBody?,
            @Part("MobileGcmToken") MobileGcmToken: RequestBody?,
            @Part("MobileSerial") MobileSerial: RequestBody?,
            @Part("MobileModel") MobileModel: RequestBody?
    ): Call<WSResponse<POStatus>>

    /**
     * Mirrors RegisterTwitter part for part except for the FacebookId and FacebookProfileUrl keys.
     * Any null argument drops its part, so only the supplied values reach the server.
     */
    @Multipart
    @POST("RegisterFacebook")
    fun RegisterFacebook(
            @Part file: MultipartBody.Part?,
            @Part("FirstName") FirstName: RequestBody?,
            @Part("LastName") LastName: RequestBody?,
            @Part("Email") Email: RequestBody?,
            @Part("Gender") Gender: RequestBody?,
            @Part("ImageFile") ImageFile: RequestBody?,
            @Part("FacebookId") FacebookId: RequestBody?,
            @Part("FacebookProfileUrl") FacebookProfileUrl: RequestBody?,
            @Part("PhoneNumber") PhoneNumber: RequestBody?,
            @Part("FK_MobileTypeId") FK_MobileTypeId: RequestBody?,
            @Part("MobileGcmToken") MobileGcmToken: RequestBody?,
            @Part("MobileSerial") MobileSerial: RequestBody?,
            @Part("MobileModel") MobileModel: RequestBody?
    ): Call<WSResponse<POStatus>>

    /**
     * Same structure as RegisterFacebook, with TwitterId and TwitterProfileUrl in place of the
     * Facebook keys. Both share the device parts FK_MobileTypeId, MobileGcmToken, MobileSerial and
     * MobileModel.
     */
    @Multipart
    @POST("RegisterTwitter")
    fun RegisterTwitter(
            @Part file: MultipartBody.Part?,
            @Part("FirstName") FirstName: RequestBody?,
            @Part("LastName") LastName: RequestBody?,
            @Part("Email") Email: RequestBody?,
            @Part("Gender") Gender: RequestBody?,
            @Part("ImageFile") ImageFile: RequestBody?,
            @Part("TwitterId") TwitterId: RequestBody?,
            @Part("TwitterProfileUrl") TwitterProfileUrl: RequestBody?,
            @Part("PhoneNumber") PhoneNumber: RequestBody?,
            @Part("FK_MobileTypeId") FK_MobileTypeId: RequestBody?,
            @Part("MobileGcmToken") MobileGcmToken: RequestBody?,
            @Part("MobileSerial") MobileSerial: RequestBody?,
            @Part("MobileModel") MobileModel: RequestBody?
    ): Call<WSResponse<POStatus>>

    /**
     * Sends the same profile and device parts as the social registration methods but carries no
     * provider id or profile URL. The method name Createuser differs in case from its path
     * createUser, and only the path matters on the wire.
     */
    @Multipart
    @POST("createUser")
    fun Createuser(
            @Part file: MultipartBody.Part?,
            @Part("FirstName") FirstName: RequestBody?,
            @Part("LastName") LastName: RequestBody?,
            @Part("Email") Email: RequestBody?,
            @Part("Gender") Gender: RequestBody?,
            @Part("ImageFile") ImageFile: RequestBody?,
            @Part("PhoneNumber") PhoneNumber: RequestBody?,
            @Part("FK_MobileTypeId") FK_MobileTypeId: RequestBody?,
            @Part("MobileGcmToken") MobileGcmToken: RequestBody?,
            @Part("MobileSerial") MobileSerial: RequestBody?,
            @Part("MobileModel") MobileModel: RequestBody?
    ): Call<WSResponse<POStatus>>

    /**
     * Posts three form fields as given. A null argument omits that field from the form body
     * instead of sending an empty value.
     */
    @FormUrlEncoded
    @POST("AndroidVerifyPurchase")
    fun AndroidVerifyPurchase(
            @Field("PurchaseToken") PurchaseToken: String?,
            @Field("ProductId") ProductId: String?,
            @Field("PackageName") PackageName: String?
    ): Call<WSResponse<POStatus>>

    /**
     * PoId is a non-null Long, written as its decimal text. For example, 42L is sent as PoId=42.
     */
    @FormUrlEncoded
    @POST("GetReceiptById")
    fun GetReceiptById(

            @Field("PoId") PoId: Long
    ): Call<WSResponse<POStatus>>


    /**
     * Every value, including PurchaseAmount and FK_CurrencyId, is a String, so the caller decides
     * the number format. A null argument leaves its field out of the form.
     */
    @FormUrlEncoded
    @POST("AddPurchase")
    fun AddPurchase(
            @Field("FK_ProductID") FK_ProductID: String?,
            @Field("FK_ProductPurchaseType") FK_ProductPurchaseType: String?,
            @Field("PurchaseAmount") PurchaseAmount: String?,
            @Field("FK_CurrencyId") FK_CurrencyId: String?,
            @Field("PurchaseToken") PurchaseToken: String?
    ): Call<WSResponse<POStatus>>

    /**
     * Latitude and longitude travel as caller-formatted strings, not numbers, so their precision
     * and decimal separator are whatever the caller produced. The response is decoded as
     * WSResponse of Category.
     */
    @FormUrlEncoded
    @POST("UpdateUserLocation")
    fun UpdateUserLocation(@Field("LocationName") LocationName: String?,
                           @Field("LocationLatitude") LocationLatitude: String?,
                           @Field("LocationLongitude") LocationLongitude: String?
    ): Call<WSResponse<Category>>


    /**
     * This overload and the next post to the same EditSupplierInformation path. Kotlin chooses
     * between them by argument count: this one takes 22 parameters, the other 30. Every parameter
     * is non-null, including the file part, so each call sends a picture and all 21 named parts.
     */
    @Multipart
    @POST("EditSupplierInformation")
    fun EditSupplierInformation(

            @Part file: MultipartBody.Part,
            @Part("userId") userId: RequestBody,
            @Part("lenvoToken") lenvoToken: RequestBody,
            @Part("locationName") locationName: RequestBody,
            @Part("Telephone") Telephone: RequestBody,
            @Part("locationLatitude") locationLatitude: RequestBody,
            @Part("locationLongitude") locationLongitude: RequestBody,
            @Part("FK_CountryId") FK_CountryId: RequestBody,
            @Part("FK_CityId") FK_CityId: RequestBody,
            @Part("address1") address1: RequestBody,
            @Part("address2") address2: RequestBody,
            @Part("postalcode") postalcode: RequestBody,
            @Part("POBox") POBox: RequestBody,
            @Part("websiteURL") websiteURL: RequestBody,
            @Part("facebookURL") facebookURL: RequestBody,
            @Part("twitterURL") twitterURL: RequestBody,
            @Part("youtubeURL") youtubeURL: RequestBody,
            @Part("instagramURL") instagramURL: RequestBody,
            @Part("licenseScanFilePath") licenseScanFilePath: RequestBody,
            @Part("companyName") companyName: RequestBody,
            @Part("companyDescription") companyDescription: RequestBody,
            @Part("companyLogoFilePath") companyLogoFilePath: RequestBody
    ): Call<WSResponse<POStatus>>

    /**
     * Extends the previous overload with eight delivery and purchase parts, from FK_DeliveryMethod
     * through allowPurchase. These are still RequestBody values, so flags and amounts are encoded
     * as text by the caller. Because nothing is nullable, all 30 parts are always sent.
     */
    @Multipart
    @POST("EditSupplierInformation")
    fun EditSupplierInformation(

            @Part file: MultipartBody.Part,
            @Part("userId") userId: RequestBody,
            @Part("lenvoToken") lenvoToken: RequestBody,
            @Part("locationName") locationName: RequestBody,
            @Part("Telephone") Telephone: RequestBody,
            @Part("locationLatitude") locationLatitude: RequestBody,
            @Part("locationLongitude") locationLongitude: RequestBody,
            @Part("FK_CountryId") FK_CountryId: RequestBody,
            @Part("FK_CityId") FK_CityId: RequestBody,
            @Part("address1") address1: RequestBody,
            @Part("address2") address2: RequestBody,
            @Part("postalcode") postalcode: RequestBody,
            @Part("POBox") POBox: RequestBody,
            @Part("websiteURL") websiteURL: RequestBody,
            @Part("facebookURL") facebookURL: RequestBody,
            @Part("twitterURL") twitterURL: RequestBody,
            @Part("youtubeURL") youtubeURL: RequestBody,
            @Part("instagramURL") instagramURL: RequestBody,
            @Part("licenseScanFilePath") licenseScanFilePath: RequestBody,
            @Part("companyName") companyName: RequestBody,
            @Part("companyDescription") companyDescription: RequestBody,
            @Part("companyLogoFilePath") companyLogoFilePath: RequestBody,
            @Part("FK_DeliveryMethod") FK_DeliveryMethod: RequestBody,
            @Part("DeliveryWithinDays") DeliveryWithinDays: RequestBody,
            @Part("DeliveryFixedFees") DeliveryFixedFees: RequestBody,
            @Part("FixedDeliveryDistance") FixedDeliveryDistance: RequestBody,
            @Part("ExtraFeesPerKM") ExtraFeesPerKM: RequestBody,
            @Part("allowReservation") allowReservation: RequestBody,
            @Part("pickupWithinDays") pickupWithinDays: RequestBody,
            @Part("allowPurchase") allowPurchase: RequestBody
    ): Call<WSResponse<POStatus>>


    /**
     * Only the file part is nullable; passing null omits the picture while the eleven named parts
     * are still sent. ImageFile is a separate named text part and is not the raw file.
     */
    @Multipart
    @POST("EditUserInformation")
    fun EditUserInformation(

            @Part file: MultipartBody.Part?,
            @Part("userId") userId: RequestBody,
            @Part("lenvoToken") lenvoToken: RequestBody,
            @Part("Email") Email: RequestBody,
            @Part("DateOfBirth") DateOfBirth: RequestBody,
            @Part("FirstName") FirstName: RequestBody,
            @Part("LastName") LastName: RequestBody,
            @Part("Gender") Gender: RequestBody,
            @Part("ImageFile") ImageFile: RequestBody,
            @Part("FK_CurrencyId") FK_CurrencyId: RequestBody,
            @Part("UserLanguage") UserLanguage: RequestBody,
            @Part("PhoneNumber") PhoneNumber: RequestBody

    ): Call<WSResponse<POStatus>>

    /**
     * Sends one raw multipart part and nothing else. Any name and filename come from how the
     * caller built the MultipartBody.Part.
     */
    @Multipart
    @POST("UpdateUserPicture")
    fun UpdateUserPicture(@Part file: MultipartBody.Part): Call<WSResponse<POStatus>>

    /**
     * OfferId is an Int here, while most other offer-based calls take a Long. The response decodes
     * into WSResponse of Card.
     */
    @FormUrlEncoded
    @POST("GetOfferDetails")
    fun GetOfferDetails(@Field("OfferId") OfferId: Int): Call<WSResponse<Card>>

    //region Get Orders related calls
    @FormUrlEncoded
    @POST("GetOffersByStatus")
    fun GetOffersByStatus(@Field("statusID") statusID: Long?
                          , @Field("statusName") statusName: String?): Call<WSResponse<POStatus>>

    /**
     * All three fields are Ints written as decimal text. For example, Status=2, StartIndex=20,
     * Step=10 produces Status=2&StartIndex=20&Step=10.
     */
    @FormUrlEncoded
    @POST("Get_Orders_BySupplierId_WithPaging")
    fun Get_Orders_BySupplierId_WithPaging(@Field("Status") Status: Int,
                                           @Field("StartIndex") StartIndex: Int,
                                           @Field("Step") Step: Int): Call<WSResponse<Order>>

    /**
     * The Boolean is converted with toString, so the server receives HasSupplierRating=true or
     * HasSupplierRating=false.
     */
    @FormUrlEncoded
    @POST("GetLastPO")
    fun GetLastPO(@Field("HasSupplierRating") HasSupplierRating: Boolean): Call<WSResponse<PORate>>

    /**
     * OrderId is nullable; a null value drops the field, so the form body is empty.
     */
    @FormUrlEncoded
    @POST("GetAllPoStatusesForOfferView")
    fun GetAllPoStatusesForOfferView(@Field("OrderId") OrderId: Long?): Call<WSResponse<POStatus>>

    //endregion

    @FormUrlEncoded
    @POST("AddCustomerReview")
    fun AddCustomerReview(@Field("OrderId") OrderId: Long,
                          @Field("CustomerRating") CustomerRating: Int,
                          @Field("CustomerReview") CustomerReview: String): Call<WSResponse<POStatus>>

    // purchase related
    @FormUrlEncoded
    @POST("GetOrder")
    fun GetOrder(@Field("PoId") poid: Long): Call<WSResponse<Order>>


    /**
     * Combines a header with form fields. A null __AuthCode omits the header, while UserId and
     * Lang are always sent.
     */
    @FormUrlEncoded
    @POST("GetClientToken")
    fun GetClientToken(
            @Header("__AuthCode") __AuthCode: String?, @Field("UserId") UserId: Long, @Field("Lang") lang: String
    ): Call<WSResponse<POStatus>>

    /**
     * The Kotlin parameter is POId, but the value goes out under the key OrderId. Status is a Long
     * sent as decimal text.
     */
    @FormUrlEncoded
    @POST("ChangePoStatus")
    fun ChangePoStatus(@Field("OrderId") POId: Long, @Field("Status") Status: Long): Call<WSResponse<POStatus>>

    /**
     * The path spelling SetPhoneumber must stay exactly as written to reach the endpoint. A null
     * PhoneNumber omits the field.
     */
    @FormUrlEncoded
    @POST("SetPhoneumber")
    fun SetPhoneumber(@Field("PhoneNumber") PhoneNumber: String?): Call<WSResponse<POStatus>>

    /**
     * Sends only the code; compare Verify_MobileNumber, which sends the phone number alongside it.
     */
    @FormUrlEncoded
    @POST("VerifyPhoneNumber")
    fun VerifyPhoneNumber(
            @Field("VerificationCode") VerificationCode: String
    ): Call<WSResponse<POStatus>>

    /**
     * Decoded as WSResponse of ItemInfo, the same wrapper type LoginWithPhonenumber uses.
     */
    @FormUrlEncoded
    @POST("GetCountryDetailsByCountryPrefix")
    fun GetCountryDetailsByCountryPrefix(@Field("CountryPrefix") CountryPrefix: String): Call<WSResponse<ItemInfo>>

    /**
     * PhoneNumber is non-null, so the field is always present in the form body.
     */
    @FormUrlEncoded
    @POST("LoginWithPhonenumber")
    fun LoginWithPhonenumber(
            @Field("PhoneNumber") PhoneNumber: String
    ): Call<WSResponse<ItemInfo>>

    /**
     * Both fields are non-null and are sent together in one form body.
     */
    @FormUrlEncoded
    @POST("Verify_MobileNumber")
    fun Verify_MobileNumber(
            @Field("PhoneNumber") PhoneNumber: String,
            @Field("VerificationCode") VerificationCode: String
    ): Call<WSResponse<POStatus>>

    /**
     * OfferId may be null, in which case no field is sent. The result decodes into WSResponse of
     * CanOrderModel.
     */
    @FormUrlEncoded
    @POST("CheckOfferAvailability")
    fun CheckOfferAvailability(@Field("OfferId") OfferId: Long?): Call<WSResponse<CanOrderModel>>

    /**
     * OfferId is a nullable Int and OperationTypeId a non-null Int. A null OfferId sends only
     * OperationTypeId.
     */
    @FormUrlEncoded
    @POST("InsertOfferOperation")
    fun InsertOfferOperation(@Field("OfferId") OfferId: Int?,
                             @Field("OperationTypeId") OperationTypeId: Int): Call<WSResponse<Card>>

    /**
     * No parameters, so the request carries an empty POST body.
     */
    @POST("GetSupplierDefaults")
    fun GetSupplierDefaults(): Call<WSResponse<POStatus>>

    /**
     * A null UserId omits the only field, leaving an empty form body.
     */
    @FormUrlEncoded
    @POST("GetAuthCode")
    fun GetAuthCode(
            @Field("UserId") UserId: Long?
    ): Call<WSResponse<POStatus>>

    /**
     * Carries two headers and one field. Either header is left off when its argument is null, and
     * UserId is always posted.
     */
    @FormUrlEncoded
    @POST("GetAccessToken")
    fun getAccessToken(
            @Field("UserId") UserId: Long,
            @Header("__AuthCode") auth_code: String?, @Header("__ClientToken") client_token: String?
    ): Call<WSResponse<POStatus>>

    /**
     * OfferIds is one String, so several ids must already be joined by the caller. PaymentMethod
     * is an Int and POType a Long.
     */
    @FormUrlEncoded
    @POST("CreateOrder")
    fun CreateOrder(@Field("OfferIds") OfferIds: String
                    , @Field("PaymentMethod") PaymentMethod: Int,
                    @Field("POType") POType: Long): Call<WSResponse<POStatus>>

    /**
     * All three values are non-null Strings and are posted as given; the form encoder
     * percent-escapes any reserved characters.
     */
    @FormUrlEncoded
    @POST("AddInvite")
    fun AddInvite(@Field("EncryptedOfferId") EncryptedOfferId: String, @Field("EncryptedUserId") EncryptedUserId: String, @Field("ClientIPAddress") ClientIPAddress: String): Call<WSResponse<Card>>

    /**
     * The key is lowercase poId here, unlike PoId in GetOrder and getBuyersPaymentOptions.
     * PaymentMethod is a Long.
     */
    @FormUrlEncoded
    @POST("UpdatePoPaymentMethod")
    fun updatePoPaymentMethod(@Field("poId") poId: Long, @Field("PaymentMethod") PaymentMethod: Long): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST decoded into WSResponse of setting.
     */
    @POST("GetUserSettings")
    fun GetUserSettings(): Call<WSResponse<setting>>

    /**
     * The Kotlin name rows is sent under the key RowsCount.
     */
    @FormUrlEncoded
    @POST("SelectNotifications")
    fun SelectNotifications(
            @Field("RowsCount") rows: Int
    ): Call<WSResponse<NotificationOBJ>>

    /**
     * Bodyless POST whose result decodes into WSResponse of OfferUser.
     */
    @POST("GetUserInformation")
    fun GetUserInformation(): Call<WSResponse<OfferUser>>

    /**
     * A null OfferId omits the field.
     */
    @FormUrlEncoded
    @POST("RenewOffer")
    fun RenewOffer(
            @Field("OfferId") OfferId: Long?
    ): Call<WSResponse<POStatus>>

    /**
     * Either argument may be null, and a null one drops that key from the form.
     */
    @FormUrlEncoded
    @POST("SaveSetting")
    fun SaveSetting(@Field("SettingName") SettingName: String?, @Field("SettingValue") SettingValue: String?): Call<WSResponse<setting>>


    /**
     * The Kotlin parameter filters is sent as Filter, and step as Step.
     */
    @FormUrlEncoded
    @POST("FilterSupplierOffers_WithPaging")
    fun FilterSupplierOffers_WithPaging(@Field("Filter") filters: Int,
                                        @Field("StartIndex") StartIndex: Int, @Field("Step") step: Int): Call<WSResponse<Card>>

    /**
     * A null OfferId leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("DeleteFromSupplier")
    fun DeleteFromSupplier(
            @Field("OfferId") OfferId: Long?
    ): Call<WSResponse<POStatus>>


    /**
     * StartIndex and Step are Ints sent as decimal text, for example StartIndex=0&Step=10.
     */
    @FormUrlEncoded
    @POST("SelectFavoriteOffers_WithPaging")
    fun SelectFavoriteOffers_WithPaging(@Field("StartIndex") StartIndex: Int, @Field("Step") step: Int): Call<WSResponse<Card>>


    /**
     * The parameter statsus is posted under the key Status.
     */
    @FormUrlEncoded
    @POST("Select_Offers_ByStatus_WithPaging")
    fun Select_Offers_ByStatus_WithPaging(@Field("Status") statsus: Int, @Field("StartIndex") StartIndex: Int,
                                          @Field("Step") step: Int): Call<WSResponse<Card>>

    /**
     * Bodyless POST decoded into WSResponse of POStatus.
     */
    @POST("GetSupplierOffers")
    fun GetSupplierOffers(): Call<WSResponse<POStatus>>

    /**
     * OrderId is a non-null Long, so the field is always sent.
     */
    @FormUrlEncoded
    @POST("DeletePurchaseOrderWithDetails")
    fun DeletePurchaseOrderWithDetails(
            @Field("OrderId") OrderId: Long
    ): Call<WSResponse<POStatus>>

    /**
     * The wire keys differ in case: Deliverylatitude has a lowercase l, while DeliveryLongitude is
     * capitalised. These strings must stay exactly as written. Any null string argument omits its
     * field, while OrderId is always present.
     */
    @FormUrlEncoded
    @POST("UpdatePoLocation")
    fun UpdatePoLocation(
            @Field("OrderId") orderId: Long,
            @Field("Deliverylatitude") latitude: String?,
            @Field("DeliveryLongitude") longtud: String?,
            @Field("AddressDetails") AddressDetails: String?
    ): Call<WSResponse<POStatus>>

    // Category stuff
    @FormUrlEncoded
    @POST("GetProductCategoriesFeatures")
    fun GetProductCategoriesFeatures(@Field("CategoryID") CategoryID: String?): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST; nothing from the caller shapes the request.
     */
    @POST("GetProductCategories")
    fun GetProductCategories(): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST decoded into WSResponse of POStatus.
     */
    @POST("getSupplierPaymentOptions")
    fun getSupplierPaymentOptions(): Call<WSResponse<POStatus>>

    /**
     * PoId is a non-null Long sent as decimal text.
     */
    @FormUrlEncoded
    @POST("getBuyersPaymentOptions")
    fun getBuyersPaymentOptions(
            @Field("PoId") poid: Long
    ): Call<WSResponse<POStatus>>

    /**
     * The path GetDeleviryInfo is spelled as the endpoint expects; changing it changes the target.
     */
    @FormUrlEncoded
    @POST("GetDeleviryInfo")
    fun getDeleviryInfo(
            @Field("PoId") poid: Long
    ): Call<WSResponse<POStatus>>


    /**
     * CategoryID is a nullable String, and null omits the field.
     */
    @FormUrlEncoded
    @POST("GetProducts")
    fun GetProducts(@Field("CategoryID") CategoryID: String?): Call<WSResponse<POStatus>>


    //Get Offers with categories
    @FormUrlEncoded
    @POST("SelectTopOffers")
    fun getTopOffers(
            @Field("OffersCount") offscount: Int, @Field("Categories") cat: String?
    ): Call<WSResponse<Card>>

    /**
     * Posts to the same path as GetOffersCategories_ActiveWithOffers but declares POStatus as the
     * payload type. The converter decodes the identical endpoint into different model classes
     * depending on which method is called.
     */
    @POST("GetOffersCategories_Active_WithOffers")
    fun GetOffersCategories(): Call<WSResponse<POStatus>>

    //GetStatusesForWishList
    @POST("GetStatusesForWishList")
    fun GetStatusesForWishList(): Call<WSResponse<POStatus>>

    //GetStatusesForViewOffer
    @POST("GetStatusesForViewOffer")
    fun GetStatusesForViewOffer(): Call<WSResponse<POStatus>>

    //GetStatusesForPurchaseView
    @POST("GetStatusesForPurchaseView")
    fun GetStatusesForPurchaseView(): Call<WSResponse<POStatus>>

    //GetStatusesForPurchaseItem
    @FormUrlEncoded
    @POST("GetStatusesForPurchaseItem")
    fun GetStatusesForPurchaseItem(@Field("OrderId") OrderId: Long): Call<WSResponse<POStatus>>

    //GetStatusesForOrderView
    @POST("GetStatusesForOrderView")
    fun GetStatusesForOrderView(): Call<WSResponse<POStatus>>

    //GetStatusesForOrderItem
    @FormUrlEncoded
    @POST("GetStatusesForOrderItem")
    fun GetStatusesForOrderItem(@Field("OrderId") OrderId: Long): Call<WSResponse<POStatus>>

    //GetStatusesForMyOffers
    @POST("GetStatusesForMyOffers")
    fun GetStatusesForMyOffers(): Call<WSResponse<POStatus>>

    //GetOffersCategories_Active
    @POST("GetOffersCategories_Active")
    fun GetOffersCategories_Active(): Call<WSResponse<Category>>

    //GetAllOrdersBySupplierIdWithPaging
    @FormUrlEncoded
    @POST("GetAllOrdersBySupplierIdWithPaging")
    fun GetAllOrdersBySupplierIdWithPaging(@Field("StartIndex") StartIndex: Int,
                                           @Field("Step") Step: Int): Call<WSResponse<POStatus>>

    /**
     * Both paging values are non-null Ints and are always sent.
     */
    @FormUrlEncoded
    @POST("SelectPendingOrders_WithPaging")
    fun SelectPendingOrders_WithPaging(@Field("StartIndex") StartIndex: Int,
                                       @Field("Step") Step: Int): Call<WSResponse<POStatus>>

    /**
     * The link string is posted as one form field and percent-encoded by the form encoder.
     */
    @FormUrlEncoded
    @POST("SendLinkToServer")
    fun SendLinkToServer(
            @Field("link") link: String

    ): Call<WSResponse<POStatus>>

    //GetAllHistoryBySupplierIdWithPaging
    @FormUrlEncoded
    @POST("GetAllHistoryBySupplierIdWithPaging")
    fun GetAllHistoryBySupplierIdWithPaging(@Field("StartIndex") Start: Int,
                                            @Field("Step") Step: Int): Call<WSResponse<POStatus>>

    //Get_UserPoints
    @POST("Get_UserPoints")
    fun Get_UserPoints(): Call<WSResponse<POStatus>>

    //GetCommissionPercentage
    @POST("getCommissionPercentage")
    fun getCommissionPercentage(): Call<WSResponse<POStatus>>

    //AddReview
    @FormUrlEncoded
    @POST("AddReview")
    fun AddReview(@Field("OrderId") OrderId: Long,
                  @Field("Rating") Rating: String?, @Field("Review") Review: String?): Call<WSResponse<POStatus>>

    /**
     * Sends only OrderId; no target status is passed, unlike ChangePoStatus.
     */
    @FormUrlEncoded
    @POST("UpdatePoStatus")
    fun UpdatePoStatus(
            @Field("OrderId") orderId: Long
    ): Call<WSResponse<POStatus>>

    /**
     * Both fields are non-null, so OrderId and Notes always appear in the body.
     */
    @FormUrlEncoded
    @POST("UpdatePoNotes")
    fun UpdatePoNotes(
            @Field("OrderId") orderId: Long,
            @Field("Notes") notes: String
    ): Call<WSResponse<POStatus>>

    /**
     * OfferId is a non-null Long.
     */
    @FormUrlEncoded
    @POST("GetCashOnDeliveryOrders")
    fun GetCashOnDeliveryOrders(@Field("OfferId") OfferId: Long): Call<WSResponse<POStatus>>

    /**
     * Same OfferId field as GetCashOnDeliveryOrders plus StartIndex and Step.
     */
    @FormUrlEncoded
    @POST("GetCashOnDeliveryOrders_WithPaging")
    fun GetCashOnDeliveryOrders_WithPaging(@Field("OfferId") OfferId: Long,
                                           @Field("StartIndex") StartIndex: Int, @Field("Step") Step: Int): Call<WSResponse<POStatus>>

    /**
     * OfferId is a non-null Long posted as decimal text.
     */
    @FormUrlEncoded
    @POST("GetReservationOrders")
    fun GetReservationOrders(@Field("OfferId") OfferId: Long): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST decoded into WSResponse of POStatus.
     */
    @POST("TestAPI")
    fun TestAPI(): Call<WSResponse<POStatus>>

    /**
     * Sends no phone number of its own; the request body is empty.
     */
    @POST("ValidatePhoneNumber")
    fun ValidatePhoneNumber(): Call<WSResponse<POStatus>>

    /**
     * Same path as GetOffersCategories but typed as WSResponse of Category, so callers get that
     * model from the identical endpoint.
     */
    @POST("GetOffersCategories_Active_WithOffers")
    fun GetOffersCategories_ActiveWithOffers(): Call<WSResponse<Category>>

    /**
     * Bodyless POST decoded into WSResponse of POStatus.
     */
    @POST("GetSupplierInformation")
    fun GetSupplierInformation(): Call<WSResponse<POStatus>>

    /**
     * Reservation counterpart of GetCashOnDeliveryOrders_WithPaging with the same three keys.
     */
    @FormUrlEncoded
    @POST("GetReservationOrders_WithPaging")
    fun GetReservationOrders_WithPaging(@Field("OfferId") OfferId: Long,
                                        @Field("StartIndex") StartIndex: Int,
                                        @Field("Step") Step: Int): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST.
     */
    @POST("GetAllOfferStatuses")
    fun GetAllOfferStatuses(): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST decoded into WSResponse of POStatus.
     */
    @POST("GetAllPoStatuses")
    fun GetAllPoStatuses(): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST.
     */
    @POST("getDimensions")
    fun getDimensions(): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST.
     */
    @POST("GetAllDeliveryMethods")
    fun GetAllDeliveryMethods(): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST.
     */
    @POST("SelectAllListsCount")
    fun SelectAllListsCount(): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST.
     */
    @POST("getWeights")
    fun getWeights(): Call<WSResponse<POStatus>>

    /**
     * Non-paged form of SelectFavoriteOffers_WithPaging, but decoded into POStatus rather than
     * Card.
     */
    @POST("SelectFavoriteOffers")
    fun SelectFavoriteOffers(): Call<WSResponse<POStatus>>

    /**
     * Non-paged counterpart of SelectPurchasedOffers_WithPaging.
     */
    @POST("SelectPurchasedOffers")
    fun SelectPurchasedOffers(): Call<WSResponse<POStatus>>

    /**
     * MobileGcmToken may be null and is then omitted, while MobileTypeId is a non-null String and
     * always sent.
     */
    @FormUrlEncoded
    @POST("RenewSubscription_FromReceiptFile")
    fun RenewSubscription_FromReceiptFile(@Field("MobileGcmToken") MobileGcmToken: String?,
                                          @Field("MobileTypeId") MobileTypeId: String): Call<WSResponse<POStatus>>

    /**
     * Paged form of SelectPurchasedOffers; step is sent under the key Step.
     */
    @FormUrlEncoded
    @POST("SelectPurchasedOffers_WithPaging")
    fun SelectPurchasedOffers_WithPaging(@Field("StartIndex") StartIndex: Int,
                                         @Field("Step") step: Int): Call<WSResponse<POStatus>>

    /**
     * Takes no arguments, so the server alone decides which operation is undone. The result
     * decodes into WSResponse of Card.
     */
    @POST("UndoOperation")
    fun UndoOperation(): Call<WSResponse<Card>>

    /**
     * Bodyless POST decoded into WSResponse of POStatus.
     */
    @POST("IsSupplier")
    fun IsSupplier(): Call<WSResponse<POStatus>>

    /**
     * Bodyless POST.
     */
    @POST("SubscriptionCheck")
    fun SubscriptionCheck(): Call<WSResponse<POStatus>>

    /**
     * DestinationPhone is a non-null String, so the field is always present.
     */
    @FormUrlEncoded
    @POST("GetChatDirectLink")
    fun GetChatDirectLink(@Field("DestinationPhone") DestinationPhone: String): Call<WSResponse<POStatus>>

}
