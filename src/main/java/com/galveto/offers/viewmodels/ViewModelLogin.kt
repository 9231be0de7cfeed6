/*
 * Runs the phone-number login screen: it sends the number, fetches and stores an auth code,
 * exchanges it for a client token, verifies the PIN the user types, then collects a first name and
 * saves the session before navigating to the splash screen. Each step is an asynchronous Retrofit
 * call whose success handler starts the next one, so the order is fixed by the callback chain.
 * Separately, a GPS fix is reverse-geocoded to a country code whose server-side details are stored
 * on the view holder as countryInfo, and that value later supplies the currency sent with the
 * profile. Profile pictures are picked through ImagePicker and uploaded by Call_API_UpdatePic.
 */
package com.galveto.offers.viewmodels

import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.welritro.talents.base.BaseViewModel
import com.bumptech.glide.Glide
import com.github.dhaval2404.imagepicker.ImagePicker
import com.galveto.offers.Notification
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.Constants
import com.galveto.offers.app.Global
import com.galveto.offers.fragments.Fragment_Login
import com.galveto.offers.model.ItemInfo
import com.galveto.offers.model.MLocation
import com.galveto.offers.model.OfferUser
import com.galveto.offers.model.POStatus
import com.galveto.offers.utility.LocationGetter
import com.galveto.offers.utility.Utility
import com.galveto.offers.viewholders.LoginViewHolder
import com.google.android.material.snackbar.Snackbar
import de.hdodenhof.circleimageview.CircleImageView
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Objects
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call

/**
 * Passed as the listener to LoginViewHolder, so the holder's user actions arrive at the overridden
 * methods here; most results go back to the holder's views.
 */
class ViewModelLogin : BaseViewModel(), LoginViewHolder.LoginViewHolderLister {

    /**
     * Assigned in onViewCreated; any callback that reaches this property before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewHolder: LoginViewHolder

    /* For disposable */
    private var disposableGetUserInformation: Call<com.galveto.offers.Retrofit.WSResponse<OfferUser>>? = null
    /**
     * These hold the most recently enqueued call of each kind and are overwritten on every new
     * request; they are also handed to CallbackHandler alongside their own callback.
     */
    private var disposablevarifyPhonenumber: Call<com.galveto.offers.Retrofit.WSResponse<com.galveto.offers.model.POStatus>>? = null


    /* BaseFragment */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The fragment must be a Fragment_Login, or this cast throws ClassCastException.
        viewHolder = LoginViewHolder(view, fragment as Fragment_Login, this)
        viewHolder.showPhonenumber()
        fragment.checkLocation()
    }

    override fun onResume() {
    }


    override fun onPause() {}

    override fun onStart() {}
    override fun onStop() {
    }

    /* Location */
    override fun GPSisOn() {

        // onError is empty, so a failed fix skips the country lookup and leaves
        // viewHolder.countryInfo untouched.
        LocationGetter(fragment).seListener(object : LocationGetter.LocationListener {
            override fun onLocationSucsses(location: MLocation) {
                val address: Address? =
                    getCompleteAddressString(location.Lat, location.Lng)
                if (address != null) {

                    // Address.getCountryCode gives a two-letter country code such as "FR", which
                    // becomes the prefix for the server lookup.
                    val countrycode = address.countryCode
                    // An empty country code skips the lookup, and countryInfo then stays unset.
                    if (!countrycode.equals("", ignoreCase = true)) {

                        GetCountryDetailsByCountryPrefix(countrycode)


                    }
                }
            }

            override fun onError() {}
        })
    }

    private fun getCompleteAddressString(
        LATITUDE: Double,
        LONGITUDE: Double
    ): Address? {
        // Locale.US fixes the language of the returned address fields no matter what the device
        // language is; only the first match is requested.
        val geocoder =
            Geocoder(activity, Locale.US)
        var addresses: List<Address>? = null
        // getFromLocation throws IOException when the network or geocoding service is unavailable;
        // it is caught here, so the method returns null instead of failing.
        try {
            addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Both a null list and an empty list produce null, and the location callback treats null
        // as "no country".
        if (addresses != null && addresses.isNotEmpty()) {
            return addresses[0]
        }
        return null
    }

    /* Phonenumber login */
    override fun loginWithPhonnumber(phonenumber: String) {
        // First login step, sent without authentication; only the NoData success handler continues
        // the chain.
        val call: Call<WSResponse<ItemInfo>> = RetrofitClientInstance
            .create_NoAuth()
            .LoginWithPhonenumber(phonenumber)

        call.enqueue(object : CallbackHandler<ItemInfo>(call, fragment, false) {
            override fun onResponseSuccessful_NoData(response: WSResponse<ItemInfo>) {
                // The userId from this response drives the rest of the chain; a null userId throws
                // here because of the !! assertion.
                Call_API_GetAuthCode(response.userId!!, phonenumber)
            }

            override fun onResponseFailure(throwable: Throwable?) {

            }

            override fun onResponseSuccessful_WithData(response: WSResponse<ItemInfo>) {
            }

        })
    }

    override fun onEditClick() {
        // The chosen image's intent goes to the fragment's stratProfile launcher, so the picked
        // file comes back to the fragment rather than to this view model.
        ImagePicker.with(fragment.requireActivity())
            .crop()
            .compress(1024)                         //Final image size will be less than 1 MB(Optional)
            .maxResultSize(1080, 1080)	//Final image resolution will be less than 1080 x 1080(Optional)
            .start { intent ->
                (fragment as Fragment_Login). stratProfile.launch(intent)
            }

    }

    /**
     * Runs after Call_API_GetClientToken has shown the PIN entry, since this request goes through
     * create_WithAuth, which needs the stored token.
     */
    override fun varifyPhonenumber(code: String, phonenumber: String) {
        RetrofitClientInstance.create_WithAuth(fragment,
            object : AccessTokenListener {

                override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {

                    disposablevarifyPhonenumber = retrofit.VerifyPhoneNumber(code)

                    disposablevarifyPhonenumber!!.enqueue(object : CallbackHandler<POStatus>(
                        disposablevarifyPhonenumber,
                        fragment,
                        false
                    ) {
                        override fun onResponseSuccessful_WithData(response: WSResponse<POStatus>) {

                        }

                        override fun onResponseSuccessful_NoData(response: WSResponse<POStatus>) {

                            // Status 1 means the code was accepted: the screen is hidden and the
                            // user profile is fetched for the same phone number. Any other status
                            // counts as a wrong PIN.
                            if (response.status == 1) {
                                viewHolder.showAll(false)
                                Call_API_GetUserInformation(phonenumber)

                            } else {
                                // Clears the entered PIN and turns the PIN line red so the user
                                // can type it again.
                                viewHolder.PinView.setText("")
                                activity.showSnackbar(Snackbar.LENGTH_SHORT, "Wrong Pin Code")
                                viewHolder.PinView.setLineColor(fragment.getColor(R.color.red))
                            }

                        }

                        // A transport or handler failure also clears the PIN but keeps the line
                        // colour and shows a generic message.
                        override fun onResponseFailure(throwable: Throwable?) {
                            viewHolder.PinView.setText("")
                            activity.showSnackbar(Snackbar.LENGTH_SHORT, "an error occurred")

                        }

                    })


                }

                override fun failed() {

                }
            })


    }

    /**
     * Reads the logged-in user's profile to prefill the name form; it works on the first element
     * of dataRows only and expects at least one row.
     */
    fun Call_API_GetUserInformation(phonenumber: String) {
        RetrofitClientInstance.create_WithAuth(fragment,
            object : AccessTokenListener {

                override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {

                    disposableGetUserInformation = retrofit.GetUserInformation()

                    disposableGetUserInformation!!.enqueue(object :
                        CallbackHandler<OfferUser>(disposableGetUserInformation, fragment, false) {


                        override fun onResponseFailure(throwable: Throwable?) {

                        }

                        override fun onResponseSuccessful_WithData(response: WSResponse<OfferUser>) {


                            when {
                                // The first name and image are each filled only when the server
                                // value is non-null, so a blank profile leaves the fields empty.
                                response.dataFromServer?.dataRows!![0].FirstName != null -> {
                                    viewHolder.first_name.setText(response.dataFromServer?.dataRows!![0].FirstName)
                                }
                            }
                            when {
                                response.dataFromServer?.dataRows!![0].imagePath != null -> {

                                    // The image path goes through Utility's ResizeImage with a 150
                                    // by 150 size, and the codeGray colour shows while it loads.
                                    Glide.with(viewHolder.profileimageView)
                                        .load(Utility.create().ResizeImage(150, 150, response.dataFromServer?.dataRows!![0].imagePath))
                                        .placeholder(R.color.codeGray)
                                        .centerCrop()
                                        .into(viewHolder.profileimageView)

                                }
                            }


                            // The create button gets its listener only here, after the profile has
                            // arrived, and it captures the phone number passed to this method.
                            viewHolder.creatuserbutton.setOnClickListener(object :
                                View.OnClickListener {
                                override fun onClick(v: View) {
                                    val firstName: String =
                                        Objects.requireNonNull(viewHolder.first_name.text).toString()
                                    // An empty first name shows a snackbar and sends nothing;
                                    // requireNonNull throws if the field's text is null.
                                    if (firstName.isEmpty()) {
                                        activity.showSnackbar(
                                            Snackbar.LENGTH_SHORT,
                                            R.string.pleseenterfirstname
                                        )
                                        return
                                    }



                                    Call_API_EditUserInformation(firstName, phonenumber)

                                }

                            })

                            // The name sheet is made visible only after the listener above is
                            // attached.
                            viewHolder.bottomSheetLayoutcreat.visibility = View.VISIBLE

                        }

                        override fun onResponseSuccessful_NoData(response: WSResponse<OfferUser>) {


                        }

                    })


                }

                override fun failed() {

                }
            })
    }

    /**
     * Both success handlers show the local fileUri in the screen's image and in the header image
     * of the Notification activity, without reloading the picture from the server; a failure
     * changes nothing.
     */
    fun Call_API_UpdatePic(part: MultipartBody.Part, fileUri: Uri?) {

        RetrofitClientInstance.create_WithAuth(fragment,
            object : AccessTokenListener {

                override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {

                    val call =
                        retrofit.UpdateUserPicture(part)
                    call.enqueue(object :
                        CallbackHandler<POStatus>(call, fragment, false) {
                        override fun onResponseSuccessful_WithData(response: WSResponse<POStatus>) {
                            viewHolder.profileimageView.setImageURI(fileUri)
                            (activity as Notification).findViewById<CircleImageView>(R.id.headerprofileimageView)
                                .setImageURI(fileUri)
                        }

                        override fun onResponseSuccessful_NoData(response: WSResponse<POStatus>) {
                            viewHolder.profileimageView.setImageURI(fileUri)
                            (activity as Notification).findViewById<CircleImageView>(R.id.headerprofileimageView)
                                .setImageURI(fileUri)


                        }

                        override fun onResponseFailure(throwable: Throwable?) {
                        }

                    })


                }

                override fun failed() {

                }
            })


    }


    /**
     * Called with the geocoded country code; the stored result is read later by
     * Call_API_EditUserInformation.
     */
    private fun GetCountryDetailsByCountryPrefix(prefix: String) {
        val call: Call<WSResponse<ItemInfo>> = RetrofitClientInstance
            .create_NoAuth()
            .GetCountryDetailsByCountryPrefix(prefix)

        call.enqueue(object : CallbackHandler<ItemInfo>(call, fragment, false) {
            override fun onResponseSuccessful_WithData(response: WSResponse<ItemInfo>) {
                // Only the first returned row is kept, and a later lookup replaces it.
                viewHolder.countryInfo = response.dataFromServer?.dataRows!![0]
            }

            override fun onResponseFailure(throwable: Throwable?) {

            }
            override fun onResponseSuccessful_NoData(response: WSResponse<ItemInfo>) {
            }
        })
    }

    /**
     * Second login step: it stores the auth code in Global's persisted settings before requesting
     * the client token, because Call_API_GetClientToken reads it back from there instead of taking
     * it as an argument.
     */
    fun Call_API_GetAuthCode(
        userid: Long,
         phonenumber : String
    ) {

        val call: Call<WSResponse<POStatus>> = RetrofitClientInstance
            .create_NoAuth()
            .GetAuthCode(userid)

        call.enqueue(object : CallbackHandler<POStatus>(call, fragment, false) {
            override fun onResponseSuccessful_WithData(response: WSResponse<POStatus>) {

            }

            override fun onResponseFailure(throwable: Throwable?) {

            }

            override fun onResponseSuccessful_NoData(response: WSResponse<POStatus>) {
                // A null authCode throws because of the !! assertion, and the chain stops there.
                val authCode = response.authCode!!
                Global.Create().setAuthCode(activity, authCode)

                Call_API_GetClientToken(userid, phonenumber)
            }
        })
    }

    fun Call_API_GetClientToken(
        userid: Long,
        phonenumber: String
    ) {

        // Locale.getDefault().language is the device's ISO language code, for example "en" or
        // "de", and it is sent with the token request.
        var locale = Locale.getDefault().language


        val call: Call<WSResponse<POStatus>> = RetrofitClientInstance
            .create_NoAuth()
            .GetClientToken(Global.Create().getAuthCode(activity), userid, locale)

        call.enqueue(object : CallbackHandler<POStatus>(call, fragment, false) {
            override fun onResponseSuccessful_WithData(response: WSResponse<POStatus>) {

            }

            override fun onResponseFailure(throwable: Throwable?) {

            }

            override fun onResponseSuccessful_NoData(response: WSResponse<POStatus>) {
                // The client token arrives in the response's authCode field.
                val clienttoken = response.authCode!!
                // An empty token stops the flow silently: no user id is saved and the PIN entry
                // never appears.
                if (clienttoken.isNotEmpty()) {
                    Global.clientToken = clienttoken
                    Global.Create().setUserId(activity, userid)

                    viewHolder.showPinCode(phonenumber)
                }
            }
        })
    }

    /**
     * Every field is sent as a multipart text part built with the media type from Constants; the
     * first EditUserInformation argument is passed as null.
     */
    fun Call_API_EditUserInformation(firstname: String, phonenumber: String) {

        // The birthdate part is today's date formatted as dd/MM/yyyy with the US locale.
        val df: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)

        // The user id is the one saved by Call_API_GetClientToken, turned into its decimal string.
        var userid: RequestBody = RequestBody.create(
            MediaType.parse(Constants.text_plain),
            "" + Global.Create().getUserId(activity)
        )
        var lenvoToken: RequestBody =
            RequestBody.create(MediaType.parse(Constants.text_plain), "sdfsdfdsfsdf")
        var email: RequestBody = RequestBody.create(MediaType.parse(Constants.text_plain), "")
        var birthdate =
            RequestBody.create(MediaType.parse(Constants.text_plain), df.format(Date()))
        var firstnameBody: RequestBody =
            RequestBody.create(MediaType.parse(Constants.text_plain), firstname)
        var lastname: RequestBody = RequestBody.create(MediaType.parse(Constants.text_plain), "")
        var gender: RequestBody = RequestBody.create(MediaType.parse(Constants.text_plain), "")
        var imageFile: RequestBody = RequestBody.create(MediaType.parse(Constants.text_plain), "")
        // The currency comes from the country lookup started by GPSisOn. If that lookup has not
        // finished, or never ran, an empty value is sent.
        val currencyid: RequestBody = when {
            viewHolder.countryInfo != null -> {
                // A CurrencyId of 5, for example, is sent as the text "5".
                RequestBody.create(
                    MediaType.parse(Constants.text_plain),
                    viewHolder.countryInfo?.CurrencyId.toString()
                )
            }
            else -> {
                RequestBody.create(MediaType.parse(Constants.text_plain), "")
            }
        }

        var locale = Locale.getDefault().language
        if (locale.isEmpty()) {
            locale = ""
        }
        // The device language code is sent again here, with the same value as in the token
        // request.
        var mylocal: RequestBody = RequestBody.create(MediaType.parse(Constants.text_plain), locale)
        var phonenumberBody: RequestBody =
            RequestBody.create(MediaType.parse(Constants.text_plain), phonenumber)


        val accessTokenListener = object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call: Call<WSResponse<com.galveto.offers.model.POStatus>> =
                    retrofit
                        .EditUserInformation(
                            null,
                            userid,
                            lenvoToken,
                            email,
                            birthdate,
                            firstnameBody,
                            lastname,
                            gender,
                            imageFile,
                            currencyid,
                            mylocal,
                            phonenumberBody

                        )

                call.enqueue(object :
                    CallbackHandler<com.galveto.offers.model.POStatus>(call, fragment, false) {
                    override fun onResponseFailure(throwable: Throwable?) {


                    }

                    override fun onResponseSuccessful_WithData(response: WSResponse<POStatus>) {


                    }

                    // Saving completes the login: the keyboard is closed and the persisted auth
                    // code and user id are handed to SaveMyInfo.
                    override fun onResponseSuccessful_NoData(response: WSResponse<POStatus>) {

                        fragment.hideKeyboard()
                        SaveMyInfo(
                            Global.Create().getAuthCode(activity),
                            Global.Create().getUserId(activity)
                        )

                    }
                })


            }

            override fun failed() {
            }
        }

        // The request is built inside the listener because create_WithAuth supplies the
        // authenticated client through getRetrofitInstance_WithAuth; failed() is empty, so nothing
        // is sent if no client is supplied.
        RetrofitClientInstance.create_WithAuth(fragment, accessTokenListener)
    }

    /**
     * Both arguments are asserted non-null. The screen cancels the countdown and leaves only when
     * SavePref reports success; otherwise it stays where it is.
     */
    fun SaveMyInfo(authCode: String?, userId: Long?) {

        if (Global.Create().SavePref(activity, authCode!!, userId!!, 1)) {
            // The resend countdown would otherwise tick on after the login screen is gone.
            viewHolder.mCountDownTimer?.cancel()
            // Navigates away with the navigation action that leads from the login fragment to the
            // splash fragment.
            fragment.performAction(R.id.action_loginFragment_to_fragment_Splash)
        }
    }


}
