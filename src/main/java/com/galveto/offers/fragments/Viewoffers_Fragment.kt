/*
 * Shows offers as a swipeable card stack and reports each interaction to the server. Cards come in
 * batches of 20 from getTopOffers, filtered by the ids in categorysIds. The first batch loads
 * after the location lookup in GPSisOn succeeds or fails, and another batch loads when the top
 * card is the last one. Appearing cards send VIEW, left and right swipes send DISLIKE and LIKE, a
 * top swipe opens the super-like sheet, and a rewind calls UndoOperation. adapter.spots is the
 * single card list: every edit builds a new list, assigns it and dispatches a DiffUtil result.
 * onStart asks for a last purchase order to rate, and onResume turns an app link into an invite
 * plus an inserted offer.
 */
package com.galveto.offers.fragments

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galveto.offers.R

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.BaseFragment
import com.galveto.offers.app.CardStackLayoutManager
import com.galveto.offers.app.CardStackListener
import com.galveto.offers.app.CardStackView
import com.galveto.offers.app.Direction
import com.galveto.offers.app.Duration
import com.galveto.offers.app.Log
import com.galveto.offers.app.RewindAnimationSetting
import com.galveto.offers.app.StackFrom
import com.galveto.offers.app.SwipeAnimationSetting
import com.galveto.offers.app.SwipeableMethod
import com.galveto.offers.dialog.SuperLike_sheet
import com.galveto.offers.enums.Operation
import com.galveto.offers.model.Card
import com.galveto.offers.model.Category
import com.galveto.offers.model.MLocation
import com.galveto.offers.model.PORate
import com.galveto.offers.utility.LocationGetter
import com.galveto.offers.views.CardStackAdapter
import com.galveto.offers.views.SpotDiffCallback

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * Enables or disables one action button and tints it white when enabled or light gray when
 * disabled. It is applied to all five buttons together by the message helpers.
 */
private fun isfullEnabled(fab: FloatingActionButton, enabled: Boolean): Unit = fab.run {
    isEnabled = enabled

    if (enabled)
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context,
            R.color.white))
    else
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context,
            R.color.lightgray))

}

class Viewoffers_Fragment : BaseFragment(R.layout.fragment_viewoffers, true, true), CardStackListener, CardStackAdapter.OnClickListener {
    /**
     * Null until onViewCreated. The list helpers that use manager!! throw if they run before the
     * view exists.
     */
    private var manager: CardStackLayoutManager? = null
    override var onBackPressed:Boolean=false
    /**
     * Replaced in onViewCreated and restartList; createSpots always yields an empty list, so each
     * new adapter starts with no cards.
     */
    private var adapter = CardStackAdapter(createSpots())
    /**
     * The chosen category ids; an empty list means no filter is chosen yet. getTopOffers sends
     * them as a joined string, so [3, 7] becomes "3, 7".
     */
    var categorysIds = ArrayList<Int>()
    override fun setTitle() = R.string.offerswiper

    /**
     * With no cached categories it fetches them. The fetch's success caches the list and calls
     * this method again, which then takes the dialog branch.
     */
    override fun menuClicked() {
        val offersCategoriesActive = geQuickAccessData().OFFERS_CATEGORIES_ACTIVE_WITH_OFFERS
        if (offersCategoriesActive == null) {
            GetOffersCategories_ActiveWithOffers()
        } else {
            showOptionDialog(offersCategoriesActive)
        }
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // The manager must exist before setupCardStackView, because initialize configures it and
        // attaches it to the view. setLoadingMessage keeps the buttons disabled until a batch
        // arrives and hideMessage runs.
        manager = CardStackLayoutManager(activity as BaseActivity, this)
        adapter = CardStackAdapter(createSpots())
        adapter.onClickListener = this
        setupCardStackView()
        setupButton()
        setLoadingMessage()
    }

    override fun onStart() {
        super.onStart()
        // Both variants are requested; each one that returns data opens the rating dialog.
        GetLastPO(true)
        GetLastPO(false)
    }

    override fun onResume() {
        super.onResume()
        if (requireActivity().getIntent() != null) {
            val appLinkData = requireActivity().getIntent().data
            if (appLinkData != null) {
                // Turns a doubled "??" into "?" so the query parameters can be parsed, for example
                // "…??sharer=a&Offer=5" becomes "…?sharer=a&Offer=5".
                val link = appLinkData.toString().replace("??","?")
                val uri = Uri.parse(link)
                val sharer = uri.getQueryParameter("sharer")
                val Offer = uri.getQueryParameter("Offer")
                // Clears the link from the intent so the same invite is not sent again on the next
                // resume.
                requireActivity().getIntent().data = null
                Log.e("TAGTAG",sharer)
                Log.e("TAGTAG",Offer)
                // getPublicIPAddress waits for its lookup to finish before AddInvite is called.
                AddInvite(sharer,Offer, getPublicIPAddress());
            }
        }

     checkLocation()
    }

    private fun AddInvite(sharer: String?, offer: String?, publicIp: String?) {
        // A null IP is replaced by a fixed placeholder string.
        val ip=publicIp?:"dsf"
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun failed() {

            }

            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                // Null sharer or offer values are sent as empty strings.
                val call = retrofit.AddInvite(offer.orEmpty(), sharer.orEmpty(), ip)
                call.enqueue(object : CallbackHandler<Card>(call, this@Viewoffers_Fragment, false) {
                    override fun onResponseFailure(throwable: Throwable?) {
                    }

                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {
                        // Both success paths read the message as an offer id and insert that offer
                        // at the top of the stack. A non-numeric message makes toInt throw.
                        wsResponse.message?.let{
                            GetOfferDetails(it.toInt())
                        }
                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {
                        wsResponse.message?.let{
                            GetOfferDetails(it.toInt())
                        }

                    }
                })
            }
        })
    }

    /**
     * Starts over with an empty adapter, shows the loading state and asks for 20 offers with the
     * current filter. ispaginate is false, so they are appended through addLast.
     */
    fun restartList() {
        adapter = CardStackAdapter(createSpots())
        adapter.onClickListener = this
        setupCardStackView()
        setLoadingMessage()
        getTopOffers(20, false)
    }


    private fun showOptionDialog(options: ArrayList<Category>) {
        // Each option's IsSelected is rebuilt from categorysIds, so the checked boxes reflect the
        // current filter. Example: categories A(1) and B(2) with categorysIds [2] show only B
        // checked.
        val optionsStrings = ArrayList<String>()
        val optionsBoolean = ArrayList<Boolean>()
        for (op in options) {
            optionsStrings.add(op.CategoryName!!)
            op.IsSelected = categorysIds.contains(op.CategoryId.toInt())
            optionsBoolean.add(op.IsSelected)
        }
        // no filter chosen yet means every category is shown: every box starts checked, and counts as chosen
        if (categorysIds.size == 0) { optionsBoolean.fill(true); options.forEach { categorysIds.add(it.CategoryId.toInt()) } }
        MaterialAlertDialogBuilder(activity as BaseActivity)
                .setTitle(getResources().getString(R.string.Filters))
                .setNeutralButton(resources.getString(R.string.cancel)) { dialog, which ->
                }
                .setMultiChoiceItems(optionsStrings.toTypedArray(), optionsBoolean.toBooleanArray()) { dialogs, which, checked ->

                    val m: List<Category> = options.filter { it.CategoryName == optionsStrings[which] }
                    val id = m[0].CategoryId.toInt()
                    // Toggles write straight into categorysIds, so they persist even if the dialog
                    // is cancelled; only Apply reloads the list.
                    if (categorysIds.contains(id)) {
                        if (!checked) categorysIds.remove(id)
                    } else {
                        if (checked) categorysIds.add(id)
                    }
                }
                .setPositiveButton(R.string.Apply) { _, _ ->
                    restartList()
                }
                .show()

    }

    /**
     * Success and error both load the first 20 offers, so the stack fills even when no location is
     * found.
     */
    override fun GPSisOn() {
        super.GPSisOn()
        LocationGetter(this).seListener(object : LocationGetter.LocationListener {

            override fun onLocationSucsses(savedLocation: MLocation) {
                getTopOffers(20, false)
            }

            override fun onError() {
                getTopOffers(20, false)
            }

        },true)

    }
    /**
     * callback
     */
    override fun onCardSwiped(view: View?, direction: Direction?) {
        // The offer id is read from the card's tv_ID text; a missing view or non-numeric text
        // throws. A bottom swipe or a null direction records nothing.
        val id: TextView? = view?.findViewById(R.id.tv_ID)
        when (direction) {
            Direction.Right -> {
                InsertOfferOperation(id?.text?.toString()?.toInt()!!, Operation.LIKE)
            }
            Direction.Top -> {
                StartSuperLike(id?.text?.toString()?.toInt()!!, requireView().findViewById<CardStackView>(R.id.cardStackView).visableItem)
            }
            Direction.Left -> {
                InsertOfferOperation(id?.text?.toString()?.toInt()!!, Operation.DISLIKE)

            }
            else -> {}
        }

        // Loads the next batch when the top position is the last index. For example, with 20 cards
        // the fetch starts once the top position is 19.
        if (manager != null && manager?.getTopPosition() == adapter.getItemCount() - 1) {
            getTopOffers(20, false)
        }
    }

    private fun StartSuperLike(offerId: Int, card: Card?) {
        // The result listener is registered before navigating so the sheet's result is not missed.
        // Any OPERATION other than 1 rewinds the card, and the rewind then reaches onCardRewound
        // and UndoOperation.
        setFragmentResultListener(SuperLike_sheet.OPENSUPERLIKESHEET) { key, bundle ->
            val index = bundle.get("INDEX") as Int
            val operation = bundle.get("OPERATION") as Int
            if (operation != 1) {
                val setting = RewindAnimationSetting.Builder()
                        .setDirection(Direction.Bottom)
                        .setDuration(Duration.Normal.duration)
                        .setInterpolator(DecelerateInterpolator())
                        .build()

                manager?.setRewindAnimationSetting(setting)
                requireView().findViewById<CardStackView>(R.id.cardStackView).rewind()
            }

        }
        val bundle = Bundle()
        bundle.putSerializable("CARD",card)
        // The offer id travels under "INDEX", and the visible card under "CARD".
        bundle.putSerializable("INDEX",offerId)
        performAction(R.id.action_navigation_viewoffers_to_superLike_sheet,bundle)
    }

    override fun onCardDragging(direction: Direction?, ratio: Float) {

    }

    override fun onCardRewound() {
        // Re-enables the buttons and asks the server to undo; UndoOperation sends no offer id.
        hideMessage();
        UndoOperation()
    }

    override fun onCardCanceled() {

    }

    override fun onCardAppeared(view: View?, position: Int) {
        val id: TextView? = view?.findViewById(R.id.tv_ID)
        // Each card that comes up records a VIEW for its id; it uses the same tv_ID parsing as
        // onCardSwiped.
        InsertOfferOperation(id?.text?.toString()?.toInt()!!, Operation.VIEW)
    }

    override fun onCardDisappeared(view: View?, position: Int) {
    }


    private fun setupCardStackView() {
        initialize()

    }

    private fun setupButton() {
        // Each swipe button sets a swipe or rewind animation on the manager and then triggers it.
        // Button presses therefore end in onCardSwiped or onCardRewound, the same path as
        // gestures.
        val skip = requireView().findViewById<View>(R.id.skip_button)
        skip.setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                    .setDirection(Direction.Left)
                    .setDuration(Duration.Normal.duration)
                    .setInterpolator(AccelerateInterpolator())
                    .build()
            manager?.setSwipeAnimationSetting(setting)
            requireView().findViewById<CardStackView>(R.id.cardStackView).swipe()
        }

        val rewind = requireView().findViewById<View>(R.id.rewind_button)
        rewind.setOnClickListener {
            val setting = RewindAnimationSetting.Builder()
                    .setDirection(Direction.Bottom)
                    .setDuration(Duration.Normal.duration)
                    .setInterpolator(DecelerateInterpolator())
                    .build()
            manager?.setRewindAnimationSetting(setting)
            requireView().findViewById<CardStackView>(R.id.cardStackView).rewind()
        }

        val like = requireView().findViewById<View>(R.id.like_button)
        like.setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                    .setDirection(Direction.Right)
                    .setDuration(Duration.Normal.duration)
                    .setInterpolator(AccelerateInterpolator())
                    .build()
            manager?.setSwipeAnimationSetting(setting)
            requireView().findViewById<CardStackView>(R.id.cardStackView).swipe()
        }
        val superLike = requireView().findViewById<View>(R.id.superlike_button)
        superLike.setOnClickListener {
            val setting = SwipeAnimationSetting.Builder()
                    .setDirection(Direction.Top)
                    .setDuration(Duration.Normal.duration)
                    .setInterpolator(AccelerateInterpolator())
                    .build()
            manager?.setSwipeAnimationSetting(setting)
            requireView().findViewById<CardStackView>(R.id.cardStackView).swipe()
        }
        val share = requireView().findViewById<View>(R.id.share_button)
        share.setOnClickListener {
            // Sends the visible card's OfferLink as plain text through a chooser; nothing happens
            // when no card is visible.
            val visableItem = requireView().findViewById<CardStackView>(R.id.cardStackView).visableItem
            if (visableItem != null) {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, visableItem.OfferLink)
                    type = "text/plain"
                }
                val shareIntent2 = Intent.createChooser(shareIntent, null)
                startActivity(shareIntent2)
            }

        }

    }

    private fun initialize() {
        // Shows two cards. Each card behind the top one is offset by 8.0 and scaled by 0.95. A
        // swipe counts past 30 percent, and the top card tilts at most 20 degrees.
        manager?.setStackFrom(StackFrom.None)
        manager?.setVisibleCount(2)
        manager?.setTranslationInterval(8.0f)
        manager?.setScaleInterval(0.95f)
        manager?.setSwipeThreshold(0.3f)
        manager?.setMaxDegree(20.0f)
        manager?.setDirections(Direction.THREEDIRECTION)
        manager?.setCanScrollHorizontal(true)
        manager?.setCanScrollVertical(true)
        manager?.setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
        manager?.setOverlayInterpolator(LinearInterpolator())
        requireView().findViewById<CardStackView>(R.id.cardStackView).layoutManager = manager
        requireView().findViewById<CardStackView>(R.id.cardStackView).adapter = adapter
        // Turning off change animations stops notifyItemChanged in replace from cross-fading the
        // top card.
        requireView().findViewById<CardStackView>(R.id.cardStackView).itemAnimator.apply {
            if (this is DefaultItemAnimator) {
                supportsChangeAnimations = false
            }
        }
    }

    private fun paginate(spots: List<Card>) {
        // Appends a batch as a new list made by plus and diffs it against the old one, so cards
        // already shown keep their positions.
        val old = this.adapter.spots
        val new = old.plus(spots)
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
        hideMessage()
    }

    /**
     * Does the same append as paginate but copies into an ArrayList; getTopOffers picks between
     * the two by its ispaginate flag.
     */
    private fun addLast(cardList: List<Card>) {
        val old = adapter.spots
        val new: ArrayList<Card> = ArrayList()
        new.addAll(old)
        new.addAll(cardList)
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
        hideMessage()
    }

    /**
     * Diffing against an empty list removes every card.
     */
    private fun reload() {
        val old = adapter.spots
        val new = createSpots()
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    private fun addFirst(card: Card) {
        val old = adapter.spots
        val new: ArrayList<Card> = ArrayList()
        new.addAll(old)
        // Inserting at the current top position makes the new card the visible one.
        new.add(manager!!.topPosition, card)
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    /**
     * Removes size cards at the top position, and each removal shifts the next card into place.
     * The guard only covers an empty list; a size larger than the cards left throws.
     */
    private fun removeFirst(size: Int) {
        if (adapter.spots.isEmpty()) {
            return
        }

        val old = adapter.spots
        val new = ArrayList<Card>()
        new.addAll(old)
        for (i in 0 until size) {
            new.removeAt(manager!!.topPosition)
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    /**
     * Removes size cards from the end; the same empty-only guard applies.
     */
    private fun removeLast(size: Int) {
        if (adapter.spots.isEmpty()) {
            return
        }

        val old = adapter.spots
        val new = ArrayList<Card>()
        new.addAll(old)
        for (i in 0 until size) {
            new.removeAt(new.size - 1)
        }
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    private fun replace(card: Card) {
        val old = this.adapter.spots
        val new = ArrayList<Card>()
        new.addAll(old)
        // Puts the card in place at the top position and refreshes that single item instead of
        // running a diff.
        new.removeAt(manager!!.topPosition)
        new.add(manager!!.topPosition, card)
        this.adapter.spots = new
        adapter.notifyItemChanged(manager!!.topPosition)
    }

    /**
     * Exchanges the top card with the last one. For example, [A,B,C,D] with top 1 becomes [A,C,D],
     * then [A,C], then [A,D,C], and finally [A,D,C,B].
     */
    private fun swap() {
        val old = adapter.spots
        val new = ArrayList<Card>()
        new.addAll(old)
        val first = new.removeAt(manager!!.topPosition)
        val last = new.removeAt(new.size - 1)
        new.add(manager!!.topPosition, last)
        new.add(first)
        val callback = SpotDiffCallback(old, new)
        val result = DiffUtil.calculateDiff(callback)
        adapter.spots = new
        result.dispatchUpdatesTo(adapter)
    }

    private fun createSpots(): List<Card> {

        return ArrayList<Card>()
    }

    fun setEmptyMessage() {
        // Shows the empty layout, disables all five buttons and hides the loading card.
        requireView().findViewById<ConstraintLayout>(R.id.layout_emptymessage).visibility = View.VISIBLE
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.like_button), false)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.share_button), false)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.superlike_button), false)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.rewind_button), false)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.skip_button), false)

        requireView().findViewById<View>(R.id.message_card).visibility = View.GONE
    }

    fun setLoadingMessage() {
        // Shows the loading card and progress bar and disables all five buttons until a batch
        // arrives.
        requireView().findViewById<View>(R.id.message_card).visibility = View.VISIBLE
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.like_button), false)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.share_button), false)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.superlike_button), false)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.rewind_button), false)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.skip_button), false)
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
    }

    fun hideMessage() {
        // Re-enables all five buttons and hides the message card; the empty layout and progress
        // bar are left as they are.
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.like_button), true)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.share_button), true)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.superlike_button), true)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.rewind_button), true)
        isfullEnabled(requireView().findViewById<FloatingActionButton>(R.id.skip_button), true)
        requireView().findViewById<View>(R.id.message_card).visibility = View.GONE
    }

    fun getStringCategorysIds(): String {
        if (categorysIds == null) {
            categorysIds = ArrayList()
            return ""
        }
        // Strips the brackets from the list's text form, so [4, 9] gives "4, 9" and an empty list
        // gives "".
        return categorysIds.toString().replace("[", "").replace("]", "")

    }

    /**
     * An empty reply shows the empty message. Rows are appended through paginate or addLast,
     * depending on ispaginate.
     */
    fun getTopOffers(count: Int, ispaginate: Boolean) {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun failed() {

            }

            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call = retrofit.getTopOffers(count, getStringCategorysIds())
                call.enqueue(object : CallbackHandler<Card>(call, this@Viewoffers_Fragment, false) {
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {
                        setEmptyMessage()
                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {
                        wsResponse.DataFromServer?.DataRows?.let {
                            if (ispaginate)
                                paginate(it)
                            else
                                addLast(it)
                        }

                    }

                    override fun onResponseFailure(throwable: Throwable?) {
                    }
                })
            }
        })
    }

    fun InsertOfferOperation(offerId: Int, operation: Operation) {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun failed() {

            }

            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                // Sends the operation's value for the offer; the reply is not used.
                val call = retrofit.InsertOfferOperation(offerId, operation.value)
                call.enqueue(object : CallbackHandler<Card>(call, this@Viewoffers_Fragment, false) {
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {
                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {
                    }

                    override fun onResponseFailure(throwable: Throwable?) {
                    }
                })
            }
        })
    }

    fun UndoOperation() {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun failed() {

            }

            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call = retrofit.UndoOperation()
                call.enqueue(object : CallbackHandler<Card>(call, this@Viewoffers_Fragment, false) {
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {

                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {

                    }

                    override fun onResponseFailure(throwable: Throwable?) {
                    }
                })
            }
        })
    }

    /**
     * Authentication failure, an empty reply and a request failure all call startApp on the
     * activity. Success caches the categories and reopens the menu flow.
     */
    fun GetOffersCategories_ActiveWithOffers() {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun failed() {
                (activity as BaseActivity).startApp()
            }

            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call = retrofit.GetOffersCategories_ActiveWithOffers()
                call.enqueue(object : CallbackHandler<Category>(call, this@Viewoffers_Fragment, false) {
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Category>) {
                        (activity as BaseActivity).startApp()

                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Category>) {
                        geQuickAccessData().OFFERS_CATEGORIES_ACTIVE_WITH_OFFERS = wsResponse.DataFromServer?.DataRows
                        menuClicked()

                    }

                    override fun onResponseFailure(throwable: Throwable?) {
                        (activity as BaseActivity).startApp()
                    }
                })
            }
        })
    }

    fun GetLastPO(HasSupplierRating: Boolean) {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun failed() {

            }

            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call = retrofit.GetLastPO(HasSupplierRating)
                call.enqueue(object : CallbackHandler<PORate>(call, this@Viewoffers_Fragment, false) {
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<PORate>) {
                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<PORate>) {
                        // Only the first row is used; it is passed as "OBJ" to the rating dialog.
                        val rate = wsResponse.DataFromServer?.DataRows!![0]
                        val bundle = Bundle()
                        bundle.putSerializable("OBJ", rate)
                        performAction(R.id.action_navigation_viewoffers_to_rateDoalig, bundle)
                    }

                    override fun onResponseFailure(throwable: Throwable?) {
                    }
                })
            }
        })
    }

    fun GetOfferDetails(offerId: Int) {
        RetrofitClientInstance.create_WithAuth(this, object : AccessTokenListener {
            override fun failed() {

            }

            override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                val call = retrofit.GetOfferDetails(offerId)
                call.enqueue(object : CallbackHandler<Card>(call, this@Viewoffers_Fragment, false) {
                    override fun onResponseSuccessful_NoData(wsResponse: WSResponse<Card>) {
                    }

                    override fun onResponseSuccessful_WithData(wsResponse: WSResponse<Card>) {
                        // Only the first row is used; addFirst puts it at the top position, so it
                        // becomes the visible card.
                        val card = wsResponse.DataFromServer?.DataRows!![0]
                        addFirst(card)
                    }

                    override fun onResponseFailure(throwable: Throwable?) {
                    }
                })
            }
        })
    }

    /**
     * Runs one HTTP GET on a single-thread executor and joins the reply's lines without
     * separators. future.get blocks the caller until the request ends. Any exception, including an
     * IOException whose null message makes the log call throw, ends with a null result. The
     * executor is shut down before returning.
     */
    fun getPublicIPAddress(): String? {
        val executorService = Executors.newSingleThreadExecutor()
        val future = executorService.submit(Callable {
            try {
                val url = URL("http://whatismyip.akamai.com/")
                val urlConnection = url.openConnection() as HttpURLConnection
                try {
                    val inputStream: InputStream = BufferedInputStream(urlConnection.inputStream)
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                    val stringBuilder = StringBuilder()
                    var line: String?
                    while (bufferedReader.readLine().also { line = it } != null) {
                        stringBuilder.append(line)
                    }
                    stringBuilder.toString()
                } finally {
                    urlConnection.disconnect()
                }
            } catch (e: IOException) {
                android.util.Log.e("Public IP: ", e.message!!)
                null
            }
        })
        var ipAddress: String? = null
        try {
            ipAddress = future.get()
        } catch (e: Exception) {
        }
        executorService.shutdown()
        return ipAddress
    }

    /**
     * Opens the offer sheet with the tapped card under "CARD".
     */
    override fun OnClickListener(card: Card) {
        val bundle=Bundle()
        bundle.putSerializable("CARD",card)
        performAction(R.id.action_navigation_viewoffers_to_viewoffer_sheet,bundle)
    }
}
