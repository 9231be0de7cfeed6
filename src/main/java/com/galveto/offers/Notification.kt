/*
 * Hosts the app's main screen: a toolbar, a sliding drawer menu of seven entries, and a container
 * that shows the view picked from that menu. Setup runs in Run once startApp is called, not in
 * onCreate. handleMenu builds mMenuAdapter, which openMenu, onOptionClicked, onHeaderClicked and
 * handelParamKey all read afterwards. Push notifications arrive two ways, through the launch
 * intent and through a local broadcast, and both go through handelIntentNotification. That method
 * either shows a snackbar or, through handelParamKey, opens a menu entry or a dialog with the
 * offer and order ids. Each Run also sends the current messaging token to the server.
 */
package com.galveto.offers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.galveto.offers.Retrofit.AccessTokenListener
import com.galveto.offers.Retrofit.CallbackHandler
import com.galveto.offers.Retrofit.Offer_Client
import com.galveto.offers.Retrofit.RetrofitClientInstance
import com.galveto.offers.Retrofit.WSResponse
import com.galveto.offers.app.BaseActivity
import com.galveto.offers.app.Global
import com.galveto.offers.app.Log
import com.galveto.offers.app.NotificationConstants
import com.galveto.offers.duonavigationdrawer.MMenuItem
import com.galveto.offers.duonavigationdrawer.MenumAdapter
import com.galveto.offers.duonavigationdrawer.views.DuoDrawerLayout
import com.galveto.offers.duonavigationdrawer.views.DuoMenuView
import com.galveto.offers.duonavigationdrawer.widgets.DuoDrawerToggle
import com.galveto.offers.interfaces.IOnBackPressed
import com.galveto.offers.model.NotificationData
import com.galveto.offers.model.OfferUser
import com.galveto.offers.model.POStatus
import com.galveto.offers.services.NotificationReceiver
import com.galveto.offers.utility.PrefData
import com.galveto.offers.utility.Utility

import de.hdodenhof.circleimageview.CircleImageView

import retrofit2.Call

class Notification : BaseActivity(R.layout.activity_main), DuoMenuView.OnMenuClickListener {

    var mToolbar: Toolbar? = null
    var mDuoMenuView: DuoMenuView? = null
    var mDuoDrawerLayout: DuoDrawerLayout? = null
    var mMenuAdapter: MenumAdapter? = null
    /**
     * Holds the token-renewal request so the callback built around it can be given the same Call.
     * It is reassigned on every RenewSubscription_FromReceiptFile call.
     */
    var disposableRenewSubscription_FromReceiptFile: Call<WSResponse<POStatus>>? = null

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.filtermenu, menu)
        return true
    }

    /**
     * The chained safe calls make this do nothing when the toolbar, its menu or the filter item
     * does not exist yet, for example before onCreateOptionsMenu has inflated filtermenu.
     */
    override fun showFilter(showfilter: Boolean) {
        super.showFilter(showfilter)
        mToolbar?.menu?.findItem(R.id.filter_menu)?.setVisible(showfilter)

    }

    /**
     * Only looks up views here. The casts throw if the layout's drawer or toolbar ids belong to
     * other view types.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDuoDrawerLayout = findViewById<View>(R.id.drawer) as DuoDrawerLayout
        mDuoMenuView = mDuoDrawerLayout!!.menuView
        mToolbar = findViewById<View>(R.id.toolbar) as Toolbar
    }

    override fun startApp() {
        super.startApp()
        Run()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Order matters: handleMenu must create mMenuAdapter before openMenu dereferences it with !!.
     * The userInfo!! throws if quickAccessData or its userInformation is null.
     */
    private fun Run() {
        handleToolbar()
        handleMenu()
        handleDrawer()
        val userInfo = quickAccessData?.userInformation
        fillMenuHeader_AND_footer(userInfo!!)

        openMenu(0)
        setReceiver()

        handelIntentNotification(intent)
        // Clear the launch intent so its notification is not handled again; its data (a shared
        // offer link) is left for Viewoffers_Fragment, which clears it once read
        intent.replaceExtras(Bundle())
        intent.action = ""
        intent.flags = 0

        // The token arrives asynchronously and is sent to the server only on success. A failed
        // token fetch sends nothing.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(OnSuccessListener { token ->
            RenewSubscription_FromReceiptFile(token)
        })
    }

    private var receiver: NotificationReceiver? = null

    /**
     * The receiver is not exported, so only broadcasts with this action sent from within the app
     * reach it. Each broadcast is handled exactly like a launch intent.
     */
    private fun setReceiver() {
        receiver = object : NotificationReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                handelIntentNotification(intent)
            }
        }
        val filter = IntentFilter("com.my.app.DISPLAY_PUSH")
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * The cases run as follows. With neither ParamKey nor title, nothing happens. With an empty or
     * missing ParamKey, a snackbar shows the title and message joined by a newline, and a null
     * part prints as the text null. Otherwise ParamKey is parsed into NotificationData and routed
     * by its view name, falling back to the snackbar when no view name results.
     */
    private fun handelIntentNotification(intent: Intent?) {


        if (intent == null) return
        val bundle = intent.extras
        if (bundle != null) {
            // Logs every extra, with absent values written as NULL.
            for (key in bundle.keySet()) {
                Log.e("TAGTAG",key+" : "+if(bundle.get(key)!=null) bundle.get(key) else "NULL")
            }
        }
        val title = intent.getStringExtra("title")

        val message = title + "\n" + intent.getStringExtra("message")

        val objectkey = intent.getStringExtra("ParamKey")

        // A ParamKey with a null title still goes on to routing; only a missing pair stops here.
        if (objectkey == null && title == null)
            return
        else {
            if (objectkey == null || objectkey.isEmpty()) {
                showNotificationSnackBar(message, R.string.ok) {}
                return
            }

            val notificationData = NotificationData()
            notificationData.setData(objectkey)

            if (notificationData.viewNameString != null)
                handelParamKey(notificationData, intent.getStringExtra("message"))
            else showNotificationSnackBar(message, R.string.ok) {}
        }


    }

    /**
     * Uses only the first user in the list, so an empty list throws an IndexOutOfBoundsException.
     * Logout wipes all stored preferences, then finishes and restarts this activity with its
     * current intent, whose extras Run has already emptied.
     */
    private fun fillMenuHeader_AND_footer(arrayList: ArrayList<OfferUser>) {
        val userData = arrayList[0]

        val footerlogout = findViewById<MaterialButton>(R.id.footerlogout)

        footerlogout.setOnClickListener {
            actionSnackbar(Snackbar.LENGTH_LONG, R.string.are_you_sure, R.string.Logout) {
                PrefData.Create().clearWholePreference(this@Notification)
                val intent1 = intent
                finish()
                startActivity(intent1);
            }
        }

        // Both caches are skipped, so the profile image is fetched again on every fill, and a new
        // picture stored at the same path shows up.
        Glide
            .with(findViewById<CircleImageView>(R.id.headerprofileimageView))
            .load(userData.profileImagePath)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .placeholder(R.color.codeGray)
            .centerCrop()
            .into(findViewById<CircleImageView>(R.id.headerprofileimageView))

        val tv = findViewById<TextView>(R.id.headernametextview)
        tv.text = userData.nameByInitial

        val headeruserratingbar = findViewById<AppCompatRatingBar>(R.id.headeruserratingbar)
        headeruserratingbar.setRating(userData.averageUserRating);

    }

    override fun onHeaderClicked() {
        // Index 6 is the seventh item added in handleMenu, the settings entry, so a header tap
        // opens settings.
        mMenuAdapter?.let { onOptionClicked(6, it.getItem(6), null) }

    }

    override fun onFooterClicked() {
    }

    /**
     * Makes the toolbar visible and marks the entry as selected. It then hands off to the
     * two-argument onOptionClicked, which performs the action and closes the drawer. Run calls it
     * with 0, the view-offers entry.
     */
    private fun openMenu(position: Int) {
        mToolbar!!.visibility = View.VISIBLE
        mMenuAdapter!!.setViewSelected(position, true)
        onOptionClicked(position, mMenuAdapter!!.getItem(position))
    }

    fun pikeProfileImage() {
        if (!Utility.create().isInternetAvailable())
            return
    }

    private fun handleToolbar() {
        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) actionBar.elevation = 3f
    }

    /**
     * The toggle links the toolbar button to the drawer. syncState makes the icon match the
     * drawer's current open or closed state.
     */
    private fun handleDrawer() {
        val duoDrawerToggle = DuoDrawerToggle(
            this,
            mDuoDrawerLayout,
            mToolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        mDuoDrawerLayout!!.setDrawerListener(duoDrawerToggle)
        duoDrawerToggle.syncState()
    }

    /**
     * The order of items fixes their positions: 0 is view offers, which opens at start, and 6 is
     * settings, which onHeaderClicked uses. Each item also carries a view-name constant, which
     * handelParamKey looks up through getPostionOfItem.
     */
    private fun handleMenu() {
        val items = ArrayList<MMenuItem>()

        items.add(
            MMenuItem(
                R.id.navigation_viewoffers,
                R.string.viewoffers,
                R.drawable.menu_swip,
                true,
                NotificationConstants.Create().VIEWOFFERS_FRAGMENT,
                this
            )
        )
        items.add(
            MMenuItem(
                R.id.navigation_wishlist,
                R.string.cart,
                R.drawable.menu_swipe,
                true,
                NotificationConstants.Create().WISHLIST_FRAGMENT,
                this
            )
        )
        items.add(
            MMenuItem(
                R.id.navigation_mypurchases,
                R.string.My_orders,
                R.drawable.ordered4,
                true,
                NotificationConstants.Create().MY_ALL_PURCHASES,
                this
            )
        )
        items.add(
            MMenuItem(
                R.id.navigation_myoffers,
                R.string.My_Offers,
                R.drawable.menu_myoffer,
                true,
                NotificationConstants.Create().MYOFFERS_FRAGMENT,
                this
            )
        )

        items.add(
            MMenuItem(
                R.id.navigation_Orders,
                R.string.mysales,
                R.drawable.orders_fragment,
                true,
                NotificationConstants.Create().MY_ALL_ORDERS_FRAGMENT,
                this
            )
        )
        items.add(
            MMenuItem(
                R.id.navigation_History,
                R.string.notification,
                R.drawable.ic_notifications_active_24px,
                true,
                NotificationConstants.Create().MY_ALL_NOTIFICATIONS_FRAGMENT,
                this
            )
        )
        items.add(
            MMenuItem(
                R.id.navigation_settings,
                R.string.setting,
                R.drawable.menu_setting,
                true,
                NotificationConstants.Create().SETTINGS_FRAGMENT,
                this
            )
        )

        mMenuAdapter = MenumAdapter(items)
        mDuoMenuView?.setOnMenuClickListener(this)
        mDuoMenuView?.setAdapter(mMenuAdapter)

    }

    /**
     * objectClicked!! throws on a null item. The bundle, which can be null, carries OFFERID and
     * POId when the call comes from a notification.
     */
    override fun onOptionClicked(position: Int, objectClicked: MMenuItem?, bundle: Bundle?) {
        performAction(objectClicked!!.getId(), bundle)
        mMenuAdapter!!.setViewSelected(position, true)
        mDuoDrawerLayout!!.closeDrawer()
    }

    /**
     * Falls back to the splash action when there is no client token or no stored user information.
     * quickAccessData!! throws if that object itself is null.
     */
    override fun onStart() {
        super.onStart()

        if (Global.clientToken == null || quickAccessData!!.userInformation == null)
            performAction(R.id.fragment_Splash)
    }

    /**
     * Sends the messaging token with a fixed second argument of "1". None of the callbacks act on
     * the outcome, so success, no data or failure all leave the screen unchanged.
     */
    fun RenewSubscription_FromReceiptFile(gcm: String) {
        RetrofitClientInstance.create_WithAuth(
            this,
            object : AccessTokenListener {
                override fun failed() {
                }

                override fun getRetrofitInstance_WithAuth(retrofit: Offer_Client) {
                    disposableRenewSubscription_FromReceiptFile =
                        retrofit.RenewSubscription_FromReceiptFile(gcm, "1")
                    disposableRenewSubscription_FromReceiptFile!!.enqueue(object :
                        CallbackHandler<POStatus>(
                            disposableRenewSubscription_FromReceiptFile!!,
                            this@Notification,
                            false
                        ) {
                        override fun onResponseSuccessful_WithData(wsResponse: WSResponse<POStatus>) {

                        }

                        override fun onResponseSuccessful_NoData(wsResponse: WSResponse<POStatus>) {


                        }

                        override fun onResponseFailure(t: Throwable?) {

                        }
                    })
                }
            })
    }

    /**
     * Unregisters the broadcast receiver before the activity is torn down, but only if setReceiver
     * has run.
     */
    override fun onDestroy() {
        if (receiver != null) unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * With a message, routing waits until the user taps OK on the snackbar; with a null message,
     * it happens at once. In both branches, a view found in the menu reuses onOptionClicked, so
     * the drawer selection moves and the drawer closes. Any other view name is matched against
     * dialogsLiat by dialogname, and the first match's dialogRes is performed. A name matching
     * neither does nothing.
     */
    fun handelParamKey(
        notificationData: NotificationData,
        message: String?
    ) {

        val POId = notificationData.getPOId()
        val OfferId = notificationData.getOfferId()

        // Views found in the drawer menu open as menu entries, all others as dialogs
        if (message != null)
            showNotificationSnackBar(message, R.string.ok) {

                val viewName = notificationData.viewNameString
                // A null adapter also gives -1, which sends the name down the dialog path.
                var position = mMenuAdapter?.getPostionOfItem(viewName) ?: -1
                if (position == -1) {
                    val dialogList = NotificationConstants.Create().dialogsLiat()


                    val navigationitem =
                        dialogList.filter { it.dialogname.equals(viewName) }

                    if (navigationitem.isEmpty()) return@showNotificationSnackBar
                    val id =
                        navigationitem[0].dialogRes

                    val bundles = Bundle()
                    // Both ids travel as longs under these exact keys, and the opened view or
                    // dialog reads them from there.
                    bundles.putLong("OFFERID", OfferId)
                    bundles.putLong("POId", POId)
                    performAction(id, bundles)
                } else {
                    val bundles = Bundle()
                    bundles.putLong("OFFERID", OfferId)
                    bundles.putLong("POId", POId)

                    // The cast cannot meet a null here, because a position other than -1 can only
                    // come from a non-null adapter.
                    onOptionClicked(position, mMenuAdapter?.getItem(position) as MMenuItem, bundles)
                }
            }
        else {
            val viewName = notificationData.viewNameString
            var position = mMenuAdapter?.getPostionOfItem(viewName) ?: -1
            if (position == -1) {
                val dialogList = NotificationConstants.Create().dialogsLiat()


                val navigationitem =
                    dialogList.filter { it.dialogname.equals(viewName) }

                if (navigationitem.isEmpty()) return
                val id =
                    navigationitem[0].dialogRes

                val bundles = Bundle()
                bundles.putLong("OFFERID", OfferId)
                bundles.putLong("POId", POId)
                performAction(id, bundles)
            } else {
                val bundles = Bundle()
                bundles.putLong("OFFERID", OfferId)
                bundles.putLong("POId", POId)

                onOptionClicked(position, mMenuAdapter?.getItem(position) as MMenuItem, bundles)
            }
        }
    }

    /**
     * Default back handling runs only when the container fragment's first child fragment
     * implements IOnBackPressed and its onBackPressed returns true. Otherwise the press is
     * consumed. For example, with no child fragment, or one returning false, back does nothing.
     */
    override fun onBackPressed() {

        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.container)
        val childFragmentManager = currentFragment?.childFragmentManager
        val fragments = childFragmentManager?.getFragments()
        var dialog: Fragment? = null
        if (currentFragment != null && childFragmentManager != null && fragments != null)
            dialog = fragments.firstOrNull()

        if (dialog != null && dialog is IOnBackPressed) {
            if (dialog.onBackPressed)
                super.onBackPressed()
        }
    }
}
