/*
 * Lets the user create a new offer, or edit one passed as a serializable "CARD" argument, through
 * a form of title, details, description, price, category and up to six pictures. onViewCreated
 * builds the picture adapter and wires the form in setupView, prefilling it from the card when one
 * is present. The add button runs submitOffer, which validates the fields and then calls
 * SubmitOffer or UpdateOfferInformation. Both read the form and the quick-access data again, build
 * multipart picture parts and a six-slot JSON image list, and send them through an authenticated
 * Retrofit client. They navigate up on success and restore the button on failure; the picture
 * adapter is the state shared by the picker, validation and both requests.
 */
package com.galveto.offers.fragments

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.adapters.SubmitmageAdapter
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.BaseFragment
import com.galveto.offers.app.Constants
import com.galveto.offers.app.Global
import com.galveto.offers.dialog.SellectImage_sheet
import com.galveto.offers.model.Card
import com.galveto.offers.model.Category
import com.galveto.offers.utility.Utility
import java.io.File
import kotlinx.android.synthetic.main.fragment_sumbit_offer.view.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SumbitOfferFragment : BaseFragment(R.layout.fragment_sumbit_offer, false, false) {
    /**
     * Holds the picked picture paths or URLs. It is created in onViewCreated, so it is null before
     * the view exists, and both requests read their images from it.
     */
    var selectedImageAdapter: SubmitmageAdapter? = null
    override fun setTitle(): Int {

        return R.string.addoffer
    }

    override var onBackPressed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun menuClicked() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view starts with an empty picture list; in edit mode fillData fills it
        // afterwards.
        selectedImageAdapter = SubmitmageAdapter(requireActivity(), java.util.ArrayList<String>())
        requireView().selected_recycler_view.adapter = selectedImageAdapter
        requireView().dubmitoffer_toolbar.setTitleTextColor(getColor(R.color.white))
        requireView().dubmitoffer_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        requireView().dubmitoffer_toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        requireView().dubmitoffer_toolbar.title = getString(R.string.submit_Offer)
        // A missing or non-Card argument gives null, which selects create mode; a Card selects
        // update mode and prefills the form.
        val card = arguments?.getSerializable("CARD") as? Card
        setupView(card)
        if (card != null) {
            requireView().dubmitoffer_toolbar.title = getString(R.string.update)
            fillData(card)
        } else {
            requireView().dubmitoffer_toolbar.title = getString(R.string.submit_Offer)

        }
    }

    override fun onStart() {
        super.onStart()
        // Re-enables the add button each time the fragment starts, since a click disables it until
        // validation or the request fails.
        requireView().submitOffer_addbutton.isEnabled = true
    }

    private fun setupView(card: Card?) {
        val categoryNames = ArrayList<String>()
        // Names come from the active categories, and a category with a null name throws here.
        // Validation later maps the chosen text back to an id by exact name match.
        geQuickAccessData().OFFERS_CATEGORIES_ACTIVE?.forEach { category ->

            categoryNames.add(category.CategoryName!!)
        }
        val adapter = ArrayAdapter(requireContext(), R.layout.cv_item_dropdown, categoryNames)
        (requireView().submitoffer_category?.editText as? AutoCompleteTextView)?.setAdapter(adapter)
        requireView().submitofferAddpictures?.setOnClickListener {
            openImageSellectore()
        }

        requireView().submitOffer_addbutton?.setOnClickListener {
            // Disabled at once so that a second tap cannot start a second request.
            requireView().submitOffer_addbutton.isEnabled = false

            submitOffer(card)
        }
        // Reads the first user-information entry; the same entry supplies the currency id sent
        // with each request.
        val currencySymbol = geQuickAccessData().userInformation!!.get(0).CurrencySymbol

        requireView().submitoffer_price?.suffixText = currencySymbol

    }

    private fun submitOffer(card: Card?) {
        // The button stays hidden for the whole request and is shown again only when validation
        // fails or the request fails.
        requireView().submitOffer_addbutton.visibility = View.GONE

        if (validatefields()) {
            requireView().submitoffer_Progres.visibility = View.VISIBLE
            if (card == null) {

                SubmitOffer()
                return
            } else {
                UpdateOfferInformation(card)
            }
        } else {
            requireView().submitOffer_addbutton.isEnabled = true
            requireView().submitOffer_addbutton.visibility = View.VISIBLE


        }
    }

    private fun validatefields(): Boolean {
        val title = requireView().submitoffer_title?.editText?.text
        val details = requireView().submitoffer_details?.editText?.text
        val description = requireView().submitoffer_edscr?.editText?.text
        // If the edit text is missing, toString of null yields "null", which then fails the
        // numeric check below.
        val price = requireView().submitoffer_price?.editText?.text.toString()
        val category = requireView().submitoffer_category?.editText?.text

        val images = selectedImageAdapter?.getitems()
        if (images.isNullOrEmpty()) {
            return false
        }

        var categoryID = -1
        // An empty category skips the lookup and leaves the id at -1; the empty text is caught by
        // the later category check.
        if (!category.isNullOrEmpty()) {

            val cats = geQuickAccessData().OFFERS_CATEGORIES_ACTIVE?.filter {
                category.toString() == it.CategoryName
            }
            if (cats.isNullOrEmpty()) {
                foucusOn(requireView().submitoffer_category!!)
                return false
            } else {
                // The first active category with the typed name supplies the id, so a duplicated
                // name resolves to the earliest entry.
                categoryID = cats[0].CategoryId!!.toInt()

            }
        }
        if (title.isNullOrEmpty()) {
            foucusOn(requireView().submitoffer_title!!)

            return false
        } else if (details.isNullOrEmpty()) {
            foucusOn(requireView().submitoffer_details!!)


            return false
        } else if (description.isNullOrEmpty()) {
            foucusOn(requireView().submitoffer_edscr!!)

            return false
        } else if (price.toDoubleOrNull() == null) {
            foucusOn(requireView().submitoffer_price!!)

            return false
        } else if (category.isNullOrEmpty()) {
            foucusOn(requireView().submitoffer_category!!)

            return false
        } else if (categoryID == -1) {
            foucusOn(requireView().submitoffer_category!!)

            return false
        }


        return true
    }

    /**
     * Prefills the form from the card. The price is written with toString, so a null price shows
     * as "null" and fails validation until it is edited.
     */
    private fun fillData(card: Card?) {
        requireView().submitoffer_title?.editText?.setText(card?.OfferTitle)
        requireView().submitoffer_details?.editText?.setText(card?.OfferName)
        requireView().submitoffer_edscr?.editText?.setText(card?.OfferDescription)
        requireView().submitoffer_price?.editText?.setText(card?.OfferPrice.toString())
        // Finds the card's category by id; one no longer active leaves the field empty.
        val category = geQuickAccessData().OFFERS_CATEGORIES_ACTIVE!!.filter {
            card != null && it.CategoryId == card.FK_OfferCategoryId
        }
        requireView().submitoffer_category?.editText?.setText(category.firstOrNull()?.CategoryName)
        // Puts the card's own pictures in the adapter, so an edit that keeps them passes the
        // picture check.
        selectedImageAdapter?.addItems(card!!.getAllPics())


    }

    /**
     * Does nothing unless IsGPSON returns true. The result listener is registered before
     * navigating, so the picker's result reaches it on return.
     */
    private fun openImageSellectore() {
        if (IsGPSON()) {
            setFragmentResultListener(SellectImage_sheet.REQUEST_KEY_SUBMITOFFER) { requestKey, bundle ->
                val result =
                    bundle.get("data") as java.util.ArrayList<String>
                // Adds picked paths until the adapter holds six. Example: with 4 held and 3
                // returned, the first 2 are added and the third is dropped.
                if (selectedImageAdapter!!.itemCount < 6) {
                    for (i in result.indices) {

                        if (selectedImageAdapter!!.itemCount < 6) {
                            selectedImageAdapter?.addItem(result[i])
                        } else {

                            break
                        }
                    }

                    setFragmentResultListener("NONE") { requestKey, bundle ->

                    }
                }
            }
            performAction(R.id.action_sumbitOfferFragment_to_sellectImageFragment)
        }

    }

    override fun GPSisOn() {
        super.GPSisOn()
    }


    /**
     * Relies on validatefields having passed, because the price parse and the category lookup
     * throw otherwise. The location comes from the first quick-access location entry.
     */
    fun SubmitOffer() {
        val title = requireView().submitoffer_title?.editText?.text
        val details = requireView().submitoffer_details?.editText?.text
        val description = requireView().submitoffer_edscr?.editText?.text
        val price = requireView().submitoffer_price?.editText?.text.toString().toDouble()
        val category = requireView().submitoffer_category?.editText?.text
        var categoryID = -1
        val immages = selectedImageAdapter?.getitems()


        val multipartImageList: ArrayList<MultipartBody.Part?> = ArrayList()
        // Six image slots; each slot taken by a picked image is marked "0"
        val imags: Array<String?>
        imags = arrayOf("1", "1", "1", "1", "1", "1")
        for (i in immages!!.indices) {
            // Example: three pictures give ["0","0","0","1","1","1"], which is sent as JSON in
            // ImageUrls.
            imags[i] = "0"
        }


        val cats = geQuickAccessData().OFFERS_CATEGORIES_ACTIVE?.filter {
            category.toString() == it.CategoryName
        }
        categoryID = cats!![0].CategoryId!!.toInt()

        for (i in immages!!.indices) {

            val file = File(immages!![i]!!.replace("file:", ""))
            val reqFile =
                RequestBody.create(MediaType.parse("image/*"), file)
            val body: MultipartBody.Part =
                MultipartBody.Part.createFormData("any_name_for_the_part", "", reqFile)
            multipartImageList.add(
                body
            )

        }

        val locations = geQuickAccessData().MYLOCATION

        val location = locations!![0]

        val userId = Global.Create().getUserId(activity as BaseActivity)
        // The slot array is serialized as a JSON array of six strings.
        val ImageUrls = Gson().toJson(imags)

        val currencyId = geQuickAccessData().userInformation!!.get(0).FK_CurrencyId

        // The authenticated client arrives through the listener. failed restores the form the same
        // way as a failed request.
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {

                // Every field except the pictures goes as a plain-text part through RBodey, in the
                // order the client method declares them.
                val call = retrofit.SubmitOffer(
                    multipartImageList,
                    RBodey(userId),
                    RBodey(location.Lng),
                    RBodey(location.Lat),
                    RBodey(location.LocationName!!),
                    RBodey(currencyId),
                    RBodey(price),
                    RBodey(description!!),
                    RBodey(title!!),
                    RBodey(details!!),
                    RBodey(categoryID),
                    RBodey(ImageUrls)

                )
                // Both success cases leave the screen, and the response body is not used.
                call.enqueue(object : CallbackHandler<Category>(call, this@SumbitOfferFragment, false) {
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Category>) {
                        findNavController().navigateUp()
                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Category>) {
                        findNavController().navigateUp()

                    }


                    // Hides the progress and shows the enabled button again so the user can retry.
                    override fun onResponseFailure(t: Throwable?) {
                        if (requireView().submitoffer_Progres != null && requireView().submitOffer_addbutton != null) {
                            requireView().submitoffer_Progres.visibility = View.GONE
                            requireView().submitOffer_addbutton.isEnabled = true
                            requireView().submitOffer_addbutton.visibility = View.VISIBLE
                        }
                    }
                })
            }

            override fun failed() {
                if (requireView().submitoffer_Progres != null && requireView().submitOffer_addbutton != null) {
                    requireView().submitoffer_Progres.visibility = View.GONE
                    requireView().submitOffer_addbutton.isEnabled = true
                    requireView().submitOffer_addbutton.visibility = View.VISIBLE
                }
            }

        })
    }

    /**
     * Follows the same flow as SubmitOffer, with three differences: the location comes from the
     * card, the offer id is sent, and kept server pictures are referenced by URL instead of
     * uploaded.
     */
    fun UpdateOfferInformation(card: Card) {
        val title = requireView().submitoffer_title?.editText?.text
        val details = requireView().submitoffer_details?.editText?.text
        val description = requireView().submitoffer_edscr?.editText?.text
        val price = requireView().submitoffer_price?.editText?.text.toString().toDouble()
        val category = requireView().submitoffer_category?.editText?.text
        var categoryID = -1
        val cats = geQuickAccessData().OFFERS_CATEGORIES_ACTIVE?.filter {
            category.toString() == it.CategoryName
        }
        categoryID = cats!![0].CategoryId!!.toInt()

        val immages = selectedImageAdapter?.getitems()


        val multipartImageList: ArrayList<MultipartBody.Part?> = ArrayList()
        // imagesPath and immages are the same list object, so the rewriting below is also seen by
        // the upload loop.
        val imagesPath: ArrayList<String> = immages!!

        // Six image slots: the URL of a kept image, or "0" for a newly picked file
        val imags: Array<String?>
        imags = arrayOf("1", "1", "1", "1", "1", "1")
        // Strip the resize wrapper that Card.getAllPics added to server image URLs
        for (i in imagesPath.indices) {
            val s1=    imagesPath[i]!!.replace(Utility.create().ResizeImage(600, 800, ""),"")
            imagesPath[i]=s1
        }
        // Example: [server URL, "file:/x.jpg"] gives [URL, "0", "1", "1", "1", "1"].
        for (i in imagesPath.indices) {
            if (imagesPath.get(i)!!
                    .startsWith("http")
            ) {
                imags[i] = imagesPath.get(i)
            } else {
                imags[i] = "0"
            }
        }

        for (i in immages!!.indices) {


            // Only local pictures become parts, added in list order, so the parts follow the order
            // of the "0" slots.
            if (!immages[i]!!.startsWith("http")) {

                // Removes the "file:" prefix, as SubmitOffer does.
                val file = File(immages[i]!!.replace("file:", ""))
                val reqFile =
                    RequestBody.create(MediaType.parse("image/*"), file)
                val body: MultipartBody.Part =
                    MultipartBody.Part.createFormData("any_name_for_the_part", "", reqFile)
                multipartImageList.add(
                    body
                )
            }
        }


        val userId = Global.Create().getUserId(activity as BaseActivity)
        val ImageUrls = Gson().toJson(imags)

        val currencyId = geQuickAccessData().userInformation!!.get(0).FK_CurrencyId
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {

                val call = retrofit.UpdateOfferInformation(
                    multipartImageList,
                    RBodey(userId),
                    RBodey(card.OfferId!!),
                    RBodey(card.LocationLongitude!!),
                    RBodey(card.LocationLatitude!!),
                    RBodey(card.LocationName!!),
                    RBodey(currencyId),
                    RBodey(price),
                    RBodey(description!!),
                    RBodey(title!!),
                    RBodey(details!!),
                    RBodey(categoryID),
                    RBodey(ImageUrls)

                )
                call.enqueue(object : CallbackHandler<Category>(call, this@SumbitOfferFragment, false) {
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Category>) {
                        findNavController().navigateUp()
                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Category>) {
                        findNavController().navigateUp()
                    }

                    // Hides the progress and shows the enabled button again so the user can retry.
                    override fun onResponseFailure(t: Throwable?) {
                        requireView().submitoffer_Progres.visibility = View.GONE
                        requireView().submitOffer_addbutton.isEnabled = true
                        requireView().submitOffer_addbutton.visibility = View.VISIBLE
                    }
                })
            }

            override fun failed() {
                requireView().submitoffer_Progres.visibility = View.GONE
                requireView().submitOffer_addbutton.isEnabled = true
                requireView().submitOffer_addbutton.visibility = View.VISIBLE
            }

        })
    }


    /**
     * Wraps the toString of any value as a plain-text request body, with Constants.text_plain as
     * its media type. Example: a price of 12.0 is sent as "12.0" and a category id of 3 as "3".
     */
    fun RBodey(value: Any): RequestBody {

        return RequestBody.create(
            MediaType.parse(Constants.text_plain),
            value.toString()
        )
    }


}
