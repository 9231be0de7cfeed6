/*
 * Runs the startup sequence behind the splash screen. A stored session is first checked for a
 * client token, then a fixed chain of calls fills the shared quick-access data, and finally the
 * activity's startApp is called. Each step advances the progress bar through jump, then either
 * finds its data already held in geQuickAccessData() and goes straight on, or fetches it through
 * an authenticated client. Steps are linked only by each callback calling the next method, so the
 * order is set by these calls. After user information, every step moves on whatever the outcome,
 * and it stores data only when the response carries it.
 */
package com.galveto.offers.fragments

import android.os.Bundle
import android.view.View
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.snackbar.Snackbar
import com.galveto.offers.R
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.BaseFragment
import com.galveto.offers.app.Global
import com.galveto.offers.model.Category
import com.galveto.offers.model.Currencies
import com.galveto.offers.model.OfferUser
import com.galveto.offers.model.POStatus
import com.galveto.offers.model.setting
import com.galveto.offers.utility.PrefData
import com.galveto.offers.viewmodels.ViewModel_Splash
import java.util.Locale

class Fragment_Splash : BaseFragment(
    R.layout.fragment_splash, false, false,
    ViewModel_Splash()
){
    override var onBackPressed: Boolean = false
    /**
     * Always false here, so onResume skips the session check.
     */
    override val CHECKFORDATA = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes sure no soft keyboard stays open over the splash layout.
        hideKeyboard()
    }

    // Logged-in users go through the data loading chain, everyone else to login
    override fun onStart() {
        super.onStart()
        // requireView needs the fragment's view, which exists by onStart because it is created
        // before onViewCreated runs.
        val splashProgress = requireView().findViewById<LinearProgressIndicator>(R.id.splashProgress)
        // This is the first progress increment; every later step in the chain adds one more
        // through jump.
        splashProgress.progress += step
        if (Global.Create().GetPref(activity as BaseActivity)){
            // The stored user id is passed along so it can be saved again once the token check
            // succeeds.
            Call_API_GetClientToken(Global.Create().getUserId(activity as BaseActivity))
        }else
            performAction(R.id.action_fragment_Splash_to_loginFragment)
    }
    /**
     * The number of increments the progress bar is split into.
     */
    val totlatSteps = 8
    /**
     * Integer division gives step = 100 / 8 = 12, so eight increments reach 96 rather than 100.
     */
    val step = 100 / totlatSteps
    /**
     * Each chain method calls this first, before its cache check, so a step that is skipped
     * because its data is cached still moves the bar. Because it uses requireView, it must only
     * run while the fragment's view exists.
     */
    fun jump(){
        val splashProgress = requireView().findViewById<LinearProgressIndicator>(R.id.splashProgress)
        splashProgress.progress += step
    }
     /**
      * Asks the server for a client token for the stored user, sending the stored auth code and
      * the device language.
      */
     private fun Call_API_GetClientToken(UserID : Long){
        // Locale.getDefault().language is a short language code such as "en".
        val deviceLang: String = Locale.getDefault().language
        // The unauthenticated client is used here because no client token is held yet.
        val service = RetrofitClientInstance.create_NoAuth()
        val Call_API_GetClientToken = service.GetClientToken(Global.Create().getAuthCode(activity as BaseActivity), UserID,deviceLang)
         Call_API_GetClientToken.enqueue(object : CallbackHandler<POStatus>(Call_API_GetClientToken,this@Fragment_Splash,false){
             // Only a no-data response moves the chain on; a failure offers to check again.
             override fun onResponseFailure(throwable: Throwable?) {
                 retrySessionCheck()
             }

             override fun onResponseSuccessful_WithData(response: WSResponse<POStatus>) {

             }

             override fun onResponseSuccessful_NoData(response: WSResponse<POStatus>) {
                 // The token comes back in the response's authCode, not in its data rows. The !!
                 // requires it to be present on this path.
                 val clientToken = response.authCode!!
                 if (clientToken.isEmpty()) {
                     // No valid token: drop the stored session and start over
                     PrefData.Create().clearWholePreference(activity as BaseActivity)
                     // Running onStart again after the clear sends the flow back through the
                     // GetPref test, now against the cleared preferences.
                     onStart()
                 } else {
                     // The token is placed in Global before the authenticated chain starts, and
                     // the user id is stored only once a non-empty token is held.
                     Global.clientToken = clientToken
                     Global.Create().setUserId(activity as BaseActivity,UserID)
                     Call_API_GetUserInformation()
                 }
             }

         })
     }
    /** A failed session check shows a retry that runs it again. */
    private fun retrySessionCheck() {
        // LENGTH_INDEFINITE keeps the snackbar up until the user acts. Retry calls onStart, which
        // repeats the whole sequence from the token request and adds one more progress step.
        actionSnackbar(Snackbar.LENGTH_INDEFINITE, R.string.anerrorhasoccurredRestarttheapp, R.string.retry, View.OnClickListener { onStart() })
    }

    /**
     * Step 1 of the chain. Unlike the later steps, only a response with data continues. Failure,
     * no data or a failed token offer to check again.
     */
    fun Call_API_GetUserInformation(){
        jump()
        // create_WithAuth either hands an Offer_Client to getRetrofitInstance_WithAuth or calls
        // failed(). Every later step is built on the same pattern.
        RetrofitClientInstance.create_WithAuth(this,object : AccessTokenListener {
            override fun getRetrofitInstance_WithAuth(offer_client: Offer_Client) {
                val Call_API_GetUserInformation = offer_client.GetUserInformation()
                Call_API_GetUserInformation.enqueue(object : CallbackHandler<OfferUser>(Call_API_GetUserInformation,this@Fragment_Splash,false){
                    override fun onResponseFailure(throwable: Throwable?) {
                        retrySessionCheck()
                    }

                    override fun onResponseSuccessful_NoData(response: WSResponse<OfferUser>) {
                        retrySessionCheck()
                    }

                    override fun onResponseSuccessful_WithData(response: WSResponse<OfferUser>) {
                        // Through the safe call, dataRows may be stored as null here, and the
                        // chain still goes on to settings.
                        geQuickAccessData().userInformation = response.dataFromServer?.dataRows
                        Call_GetUserSettings()
                    }

                })
            }

            override fun failed() {
                retrySessionCheck()
            }

        })


    }
    /**
     * Step 2 treats a non-null user distance as the sign that settings are already held, so the
     * request is skipped and the chain goes straight to currencies.
     */
    fun Call_GetUserSettings(){
        jump()
        if (geQuickAccessData().getUserDistance()!=null){
            getAllCurrencies()
        }else{
            RetrofitClientInstance.create_WithAuth(this,object : AccessTokenListener {
                override fun getRetrofitInstance_WithAuth(offer_client: Offer_Client) {
                    val GetUserSettings = offer_client.GetUserSettings()
                    GetUserSettings.enqueue(object : CallbackHandler<setting>(GetUserSettings,this@Fragment_Splash,false){
                        override fun onResponseFailure(throwable: Throwable?) {
                            getAllCurrencies()
                        }

                        override fun onResponseSuccessful_NoData(response: WSResponse<setting>) {
                            getAllCurrencies()
                        }

                        override fun onResponseSuccessful_WithData(response: WSResponse<setting>) {
                            // Settings are saved only when the response has data. Failure, no data
                            // or no client all still lead to getAllCurrencies.
                            geQuickAccessData().saveUserSettings(response.dataFromServer?.dataRows!!)
                            getAllCurrencies()
                        }

                    })
                }
                override fun failed() {
                    getAllCurrencies()
                }
            })
        }
    }
    /**
     * Step 3. For example, if currencies are already non-null, this only adds 12 to the bar and
     * calls GetStatusesForOrderView without any request.
     */
    fun getAllCurrencies(){
        jump()
        if (geQuickAccessData().currencies!=null){
            GetStatusesForOrderView()
        }else{
            RetrofitClientInstance.create_WithAuth(this,object : AccessTokenListener {
                override fun getRetrofitInstance_WithAuth(offer_client: Offer_Client) {
                    val getAllCurrencies = offer_client.getAllCurrencies()
                    getAllCurrencies.enqueue(object : CallbackHandler<Currencies>(getAllCurrencies,this@Fragment_Splash,false){
                        override fun onResponseFailure(throwable: Throwable?) {
                            GetStatusesForOrderView()
                        }

                        override fun onResponseSuccessful_NoData(response: WSResponse<Currencies>) {
                            GetStatusesForOrderView()
                        }

                        override fun onResponseSuccessful_WithData(response: WSResponse<Currencies>) {
                            // Currencies are stored only on a response with data, and the !!
                            // requires its rows to be non-null.
                            geQuickAccessData().currencies = response.dataFromServer?.dataRows!!
                            GetStatusesForOrderView()
                        }

                    })
                }

                override fun failed() {
                    GetStatusesForOrderView()
                }
            })
        }
    }
    /**
     * Step 4 fetches order-view statuses only when none are held, then always passes on to
     * purchase-view statuses.
     */
    fun GetStatusesForOrderView(){
        jump()
        if (geQuickAccessData().STATUSES_FOR_ORDER_VIEW!=null){
            GetStatusesForPurchaseView()
        }else{
            RetrofitClientInstance.create_WithAuth(this,object : AccessTokenListener {
                override fun getRetrofitInstance_WithAuth(offer_client: Offer_Client) {
                    val getStatusesForOrderView = offer_client.GetStatusesForOrderView()
                    getStatusesForOrderView.enqueue(object : CallbackHandler<POStatus>(getStatusesForOrderView,this@Fragment_Splash,false){
                        override fun onResponseFailure(throwable: Throwable?) {
                            GetStatusesForPurchaseView()
                        }

                        override fun onResponseSuccessful_NoData(response: WSResponse<POStatus>) {
                            GetStatusesForPurchaseView()
                        }

                        override fun onResponseSuccessful_WithData(response: WSResponse<POStatus>) {
                            // A successful response with data is the only case that fills
                            // STATUSES_FOR_ORDER_VIEW, and on every other path it stays null.
                            geQuickAccessData().STATUSES_FOR_ORDER_VIEW = response.dataFromServer?.dataRows
                            GetStatusesForPurchaseView()
                        }

                    })
                }

                override fun failed() {
                    GetStatusesForPurchaseView()
                }
            })
        }
    }
    /**
     * Step 5 works like step 4 for purchase-view statuses and always continues to
     * GetAllOfferStatuses.
     */
    fun GetStatusesForPurchaseView(){
        jump()
        if (geQuickAccessData().STATUSES_FOR_PURCHASE_VIEW!=null){
            GetAllOfferStatuses()
        }else{
            RetrofitClientInstance.create_WithAuth(this,object : AccessTokenListener {
                override fun getRetrofitInstance_WithAuth(offer_client: Offer_Client) {
                    val getStatusesForPurchaseView = offer_client.GetStatusesForPurchaseView()
                    getStatusesForPurchaseView.enqueue(object : CallbackHandler<POStatus>(getStatusesForPurchaseView,this@Fragment_Splash,false){
                        override fun onResponseFailure(throwable: Throwable?) {
                            GetAllOfferStatuses()
                        }

                        override fun onResponseSuccessful_NoData(response: WSResponse<POStatus>) {
                            GetAllOfferStatuses()
                        }

                        override fun onResponseSuccessful_WithData(response: WSResponse<POStatus>) {
                            geQuickAccessData().STATUSES_FOR_PURCHASE_VIEW = response.dataFromServer?.dataRows
                            GetAllOfferStatuses()
                        }

                    })
                }

                override fun failed() {
                    GetAllOfferStatuses()
                }
            })
        }
    }
    /**
     * Step 6 loads the full list of offer statuses when allOfferStatuses is still null.
     */
    fun GetAllOfferStatuses(){
        jump()
        if (geQuickAccessData().allOfferStatuses!=null){
            GetOffersCategories_Active()
        }else{
            RetrofitClientInstance.create_WithAuth(this,object : AccessTokenListener {
                override fun getRetrofitInstance_WithAuth(offer_client: Offer_Client) {
                    val getAllOfferStatuses = offer_client.GetAllOfferStatuses()
                    getAllOfferStatuses.enqueue(object : CallbackHandler<POStatus>(getAllOfferStatuses,this@Fragment_Splash,false){
                        override fun onResponseFailure(throwable: Throwable?) {
                            GetOffersCategories_Active()
                        }

                        override fun onResponseSuccessful_NoData(response: WSResponse<POStatus>) {
                            GetOffersCategories_Active()
                        }

                        override fun onResponseSuccessful_WithData(response: WSResponse<POStatus>) {
                            // The stored rows may be null, so a later pass through this step would
                            // request them again.
                            geQuickAccessData().allOfferStatuses = response.dataFromServer?.dataRows
                            GetOffersCategories_Active()
                        }
                    })
                }
                override fun failed() {
                    GetOffersCategories_Active()
                }
            })
        }
    }
    /**
     * Step 7 loads the active offer categories, then hands over to the categories that have
     * offers.
     */
    fun GetOffersCategories_Active(){
        jump()
        if (geQuickAccessData().OFFERS_CATEGORIES_ACTIVE!=null){
            GetOffersCategories_ActiveWithOffers()
        }else{
            RetrofitClientInstance.create_WithAuth(this,object : AccessTokenListener {
                override fun getRetrofitInstance_WithAuth(offer_client: Offer_Client) {
                    val getOffersCategories_Active = offer_client.GetOffersCategories_Active()
                    getOffersCategories_Active.enqueue(object : CallbackHandler<Category>(getOffersCategories_Active,this@Fragment_Splash,false){
                        override fun onResponseFailure(throwable: Throwable?) {
                            GetOffersCategories_ActiveWithOffers()
                        }

                        override fun onResponseSuccessful_NoData(response: WSResponse<Category>) {
                            GetOffersCategories_ActiveWithOffers()
                        }

                        override fun onResponseSuccessful_WithData(response: WSResponse<Category>) {
                            // Only this success path writes OFFERS_CATEGORIES_ACTIVE. Failures
                            // leave it as it was and still continue.
                            geQuickAccessData().OFFERS_CATEGORIES_ACTIVE = response.dataFromServer?.dataRows
                            GetOffersCategories_ActiveWithOffers()
                        }
                    })
                }
                override fun failed() {
                    GetOffersCategories_ActiveWithOffers()
                }
            })
        }
    }
    /**
     * In the last step, every path, cached or fetched, successful or failed, calls startApp on the
     * host activity, which must be a BaseActivity for the cast to work.
     */
    fun GetOffersCategories_ActiveWithOffers(){
        jump()
        if (geQuickAccessData().OFFERS_CATEGORIES_ACTIVE_WITH_OFFERS!=null){
            (activity as BaseActivity).startApp()
        }else{
            RetrofitClientInstance.create_WithAuth(this,object : AccessTokenListener {
                override fun getRetrofitInstance_WithAuth(offer_client: Offer_Client) {
                    val getOffersCategories_ActiveWithOffers = offer_client.GetOffersCategories_ActiveWithOffers()
                    getOffersCategories_ActiveWithOffers.enqueue(object : CallbackHandler<Category>(getOffersCategories_ActiveWithOffers,this@Fragment_Splash,false){
                        override fun onResponseFailure(throwable: Throwable?) {
                            (activity as BaseActivity).startApp()
                        }

                        override fun onResponseSuccessful_NoData(response: WSResponse<Category>) {
                            (activity as BaseActivity).startApp()
                        }

                        override fun onResponseSuccessful_WithData(response: WSResponse<Category>) {
                            // The result is stored before startApp runs, so the started app can
                            // read it from the quick-access data.
                            geQuickAccessData().OFFERS_CATEGORIES_ACTIVE_WITH_OFFERS = response.dataFromServer?.dataRows
                            (activity as BaseActivity).startApp()
                        }
                    })
                }
                override fun failed() {
                    (activity as BaseActivity).startApp()
                }
            })
        }
    }
    /**
     * Supplies the Splash string resource as this screen's title.
     */
    override fun setTitle(): Int = R.string.Splash

    override fun menuClicked() {
    }


}
