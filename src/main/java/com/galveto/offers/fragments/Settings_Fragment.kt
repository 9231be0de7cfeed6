/*
 * Shows and edits the signed-in user's settings: profile picture, display currency and offer
 * distance. On each start, fillData copies the first cached OfferUser and the stored distance into
 * the views, then setOnClicks wires the currency dialog, the distance slider and the picture
 * picker. Every edit goes to the server through RetrofitClientInstance.create_WithAuth and a
 * CallbackHandler. A currency choice updates the cache before EditUserInformation is sent, a
 * distance is cached only after SaveSetting succeeds without data, and a picked picture is shown
 * only after UpdateUserPicture succeeds. onPause cancels the two stored calls; the picture upload
 * is not stored.
 */
package com.galveto.offers.fragments

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bumptech.glide.Glide
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.galveto.offers.Notification
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.BaseFragment
import com.galveto.offers.app.Constants
import com.galveto.offers.app.Global
import com.galveto.offers.model.Currencies
import com.galveto.offers.model.OfferUser
import com.galveto.offers.model.POStatus
import com.galveto.offers.model.setting
import com.galveto.offers.views.cviews.mMaterialButton

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call

class Settings_Fragment :  BaseFragment(R.layout.fragment_settings, true, false) {

    /**
     * Set only once create_WithAuth hands over the authorized client, so it stays null until then;
     * kept so onPause can cancel the profile edit.
     */
    private var disposableEditUserInformation: Call<WSResponse<POStatus>>? = null
    /**
     * Each slider release replaces this, so only the most recent save can be cancelled by onPause.
     */
    private var disposableCall_API_SaveSetting: Call<WSResponse<setting>>? = null
    override fun menuClicked() {
        
    }


    override fun setTitle(): Int {
        return R.string.Settings
    }


    override fun onPause() {
        // The ?. calls matter because either field is still null if its request was never created.
        disposableEditUserInformation?.cancel()
        disposableCall_API_SaveSetting?.cancel()
        super.onPause()
    }

    override var onBackPressed: Boolean = false


    override fun onStart() {
        
        super.onStart()
        // onStart runs each time the fragment becomes visible, so the views are refilled from the
        // cache before the listeners are attached.
        fillData()
        setOnClicks()
    }

    private fun setOnClicks() {


        // CurrenciesList holds the symbols in the same order as currencies, so a dialog index maps
        // straight back: picking item 1 means currencies[1]. A null list gives a dialog with no
        // items.
        val currencies: ArrayList<Currencies>? = geQuickAccessData().currencies
        val CurrenciesList: ArrayList<String> = ArrayList()
        if (currencies != null) {
            for (value: Currencies in currencies) {
                // The !! throws if any currency has no symbol.
                CurrenciesList.add(value.CurrencySymbol!!)
            }
        }

        requireView().findViewById<mMaterialButton>(R.id.setting_currency).setOnClickListener(
            object: View.OnClickListener{
                override fun onClick(view: View?) {
                    // The preselected row is whatever the button's ID holds, which fillData sets
                    // from FK_CurrencyId.
                    MaterialAlertDialogBuilder(activity as BaseActivity)
                        .setTitle(
                            resources.getString(
                            R.string.currency
                        ))
                        .setNeutralButton(resources.getString(R.string.cancel)) { dialog, which ->

                        }

                        .setSingleChoiceItems(
                            CurrenciesList.toTypedArray(),
                            requireView().findViewById<mMaterialButton>(R.id.setting_currency).ID
                        ) { dialog, which ->
                            val value = currencies!![which]

                            // The cache is changed and the screen refilled before the request is
                            // sent, so the new symbol shows at once and stays even if the server
                            // call fails, because its callbacks do nothing.
                            var userInformation: ArrayList<OfferUser> =
                                geQuickAccessData().userInformation!!
                            userInformation[0].CurrencySymbol = value.CurrencySymbol
                            userInformation[0].FK_CurrencyId = value.CurrencyId
                            // Writes the changed list back through the userInformation property
                            // rather than relying on the in-place edit alone.
                            geQuickAccessData().userInformation = userInformation
                            fillData()
                            Call_API_EditUserInformation(userInformation[0])
                            dialog.dismiss()
                        }
                        .show()
                }

            }
        )



        requireView().findViewById<Slider>(R.id.setting_slidedistance).addOnSliderTouchListener(
            object: Slider.OnSliderTouchListener {
                // While dragging, the label shows the raw float, for example 25.0, with no unit,
                // unlike fillData, which appends R.string.km.
                override fun onStartTrackingTouch(slider: Slider) {
                    // Responds to when slider's touch event is being started
                    val value = slider.value



                    val valueTextView : TextView = requireView().findViewById<TextView>(R.id.setting_tv_distance)
                    valueTextView.setText("${value.toString()}")

                }

                override fun onStopTrackingTouch(slider: Slider) {

                    // Responds to when slider's touch event is being stopped
                    val value = slider.value

                    // Saving only on release sends one request per touch rather than one per value
                    // change; the value travels as a float string, for example "25.0".
                    Call_API_SaveSetting(
                        SettingName = "OfferDistance",
                        SettingValue = value.toString()
                    )
                }

            })


        // fromUser is not checked, so this also fires when fillData sets the slider; fillData
        // writes its own label right after, and that text wins.
        requireView().findViewById<Slider>(R.id.setting_slidedistance).addOnChangeListener(object :
            Slider.OnChangeListener {
            override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
                val value = slider.value

                val valueTextView : TextView = requireView().findViewById<TextView>(R.id.setting_tv_distance)
                valueTextView.setText("${value.toString()}")


            }
        })


        // The picker returns its result through stratProfile, which then uploads the picture.
        requireView().findViewById<CircleImageView>(R.id.setting_ProfilePic).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                ImagePicker.with(this@Settings_Fragment)
                    .crop()	    			//Crop image(Optional), Check Customization for more option
                    .compress(1024)			//Final image size will be less than 1 MB(Optional)
                    .maxResultSize(
                        1080,
                        1080
                    )	//Final image resolution will be less than 1080 x 1080(Optional)
                    .start { intent ->
                        // Launch the picker; the result arrives in stratProfile
                        stratProfile.launch(intent)
                    }
            }
        })


    }

    /**
     * Registered in init because registerForActivityResult must be called before the fragment is
     * created; the click handler only launches it later.
     */
    lateinit var stratProfile: ActivityResultLauncher<Intent>

    init {

        // Any result code other than RESULT_OK, such as a cancelled pick, leaves the picture and
        // the server untouched.
        stratProfile = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            val data = result.data
            if (resultCode == Activity.RESULT_OK) {
                val fileUri = data?.data
                val filePath = ImagePicker.getFilePath(
                    result.data
                )



                val file = File(filePath)

                // create MultipartBody.Part using file request-body,file name and part name
                val part = MultipartBody.Part.createFormData(
                    "any_name_for_the_part",
                    "",
                    RequestBody.create(MediaType.parse("image/*"), file)
                )
                // The local URI is passed along so the new image can be shown right after a
                // successful upload without loading it from the server.
                Call_API_UpdatePic(type_ = part,fileUri)

            }
        }
    }



    /**
     * Both success paths set the settings avatar and the host activity's header avatar to the
     * local URI, and a failure changes neither; the host activity must be a Notification, or the
     * cast throws.
     */
    private fun Call_API_UpdatePic(
        type_: MultipartBody.Part,
        fileUri: Uri?
    )
    {


        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {

                val call = retrofit.UpdateUserPicture(
                    type_
                )

                // The call is kept only in this local, so onPause does not cancel the upload.
                call.enqueue(object : CallbackHandler<POStatus>(call, this@Settings_Fragment,false) {

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {

                        requireView().findViewById<CircleImageView>(R.id.setting_ProfilePic).setImageURI(fileUri)
                        (this@Settings_Fragment.activity as Notification).findViewById<CircleImageView>(R.id.headerprofileimageView).setImageURI(fileUri)

                    }

                    override fun onResponseFailure(throwable: Throwable?) {

                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {
                        requireView().findViewById<CircleImageView>(R.id.setting_ProfilePic).setImageURI(fileUri)
                        (this@Settings_Fragment.activity as Notification).findViewById<CircleImageView>(R.id.headerprofileimageView).setImageURI(fileUri)
                    }
                })
            }

            // If no authorized client is delivered, nothing is sent and nothing is shown.
            override fun failed() {}
        })
    }


    override fun onStop() {

        super.onStop()
    }

    /**
     * Throws if the cache has no user list, the list is empty or the user has no currency symbol.
     * The picture, mobile number and slider are only set when their values are non-null, so
     * otherwise the views keep what they showed. The distance must fit the slider's range and
     * step, or the Material Slider throws.
     */
    fun fillData() {
        val userInformation: ArrayList<OfferUser> = geQuickAccessData().userInformation!!
        val userInformationData: OfferUser = userInformation[0]
        val distance = geQuickAccessData().getUserDistance()


        val profileImagePath = userInformationData.profileImagePath

        if (profileImagePath != null) {

            Glide.with(requireView().findViewById<CircleImageView>(R.id.setting_ProfilePic))
                .load(
                    profileImagePath
                )
                .placeholder(R.color.codeGray)
                .centerCrop()
                .into(requireView().findViewById<CircleImageView>(R.id.setting_ProfilePic))

        }

        requireView().findViewById<TextView>(R.id.setting_tv_name).text = userInformationData.nameByInitial
        requireView().findViewById<TextView>(R.id.setting_tv_userid).text = "${userInformationData.UserId.toString()}"

        requireView().findViewById<mMaterialButton>(R.id.setting_currency).setTaleText(userInformationData.CurrencySymbol!!)
        // The currency id stored here is what the currency dialog later reads as its preselected
        // row.
        requireView().findViewById<mMaterialButton>(R.id.setting_currency).ID = userInformationData.FK_CurrencyId



        userInformationData.MobileNumber?.let { requireView().findViewById<mMaterialButton>(R.id.setting_mobile).setTaleText(it) }
        if (distance != null) {
            val sliderView = requireView().findViewById<Slider>(R.id.setting_slidedistance)
            sliderView.value = distance.toFloat()
            requireView().findViewById<TextView>(R.id.setting_tv_distance).text = "${distance}${getString(R.string.km)}"
        }
    }

    /**
     * The value is cached locally only on a success without data, and always as a one-item list
     * passed to saveUserSettings, whatever SettingName is.
     */
    fun Call_API_SaveSetting(
        SettingName: String,
        SettingValue: String
    ) {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                // Stored before enqueue so onPause can cancel it while it is in flight.
                disposableCall_API_SaveSetting = retrofit.SaveSetting(

                    SettingName,
                    SettingValue
                )

                val call: Call<WSResponse<setting>> =  disposableCall_API_SaveSetting!!
                call.enqueue(object : CallbackHandler<setting>(call, this@Settings_Fragment,false) {
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<setting>) {

                        // The cached setting is built from the arguments, not from wsResponse, so
                        // the cache holds exactly what was sent, for example "OfferDistance" with
                        // "25.0".
                        val data = ArrayList<setting>()
                        val setting = setting()
                        setting.SettingName = SettingName
                        setting.SettingValue = SettingValue
                        data.add(setting)
                        geQuickAccessData().saveUserSettings(data)


                    }

                    override fun onResponseFailure(throwable: Throwable?) {

                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<setting>) {

                    }
                })
            }

            override fun failed() {}
        })




    }


    /**
     * Sends every field as a text/plain multipart part. Only the user id, first name, currency id,
     * mobile number and device language come from data; the other fields are fixed or empty, and
     * the picture part is null.
     */
    fun Call_API_EditUserInformation(
        userInfo: OfferUser
    ) {
        // The US locale keeps the digits in the formatted date Western whatever the device locale
        // is.
        val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.US)


        val type = okhttp3.MediaType.parse(Constants.text_plain)
        // The user id comes from Global for the host activity, not from userInfo.UserId.
        val userId = RequestBody.create(type, "" + Global.Create().getUserId(activity as BaseActivity).toString() + "")
        val lenvoToken = RequestBody.create(MediaType.parse(Constants.text_plain), "sdfsdfdsfsdf")
        val email = RequestBody.create(MediaType.parse(Constants.text_plain), "")
        val dateOfBirth = RequestBody.create(MediaType.parse(Constants.text_plain), formatter.format(Date()))
        val firstName = RequestBody.create(MediaType.parse(Constants.text_plain), userInfo.FirstName)
        val lastName = RequestBody.create(MediaType.parse(Constants.text_plain), "")
        val gender = RequestBody.create(MediaType.parse(Constants.text_plain), "")
        val imageFile = RequestBody.create(MediaType.parse(Constants.text_plain), "")
        var currencyId: RequestBody? = null

        // The "" + prefix turns the id into text, so 3 becomes "3" and a null id becomes "null".
        currencyId = RequestBody.create(
            MediaType.parse(Constants.text_plain),
            "" + userInfo.FK_CurrencyId
        )

        // Sends the ISO language code of the device locale, for example "en"; an empty code is
        // sent as an empty part.
        var language = Locale.getDefault().language
        if (language == null || language.isEmpty()) {
            language = ""
        }
        val languageId = RequestBody.create(MediaType.parse(Constants.text_plain), "" + language)
        val mobile = RequestBody.create(MediaType.parse(Constants.text_plain), userInfo.MobileNumber)
        val picturePart: MultipartBody.Part? = null


        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                disposableEditUserInformation = retrofit.EditUserInformation(
                    picturePart,


                    userId,
                    lenvoToken,
                    email,
                    dateOfBirth,
                    firstName,
                    lastName,
                    gender,
                    imageFile,
                    currencyId,
                    languageId,
                    mobile
                )

                val call = disposableEditUserInformation!!

                // Every callback is empty, so the server's answer is never shown; the cache was
                // already changed before this request was made.
                call.enqueue(object : CallbackHandler<POStatus>(call, this@Settings_Fragment,false) {

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {


                    }

                    override fun onResponseFailure(throwable: Throwable?) {

                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {

                    }
                })
            }

            override fun failed() {}
        })

    }
}
