/*
 * Hosts the demo's main screen. A navigation view switches between the home and announcement
 * fragments, and buttons open the portal's knowledge base, ticket list and ticket form through the
 * desk SDK. Ticket actions pass through ensureUserSignedIn, which presents login when needed and
 * then calls fetchTicketsCount; the yearly total it caches in ticketsCount decides whether new
 * tickets are allowed. Separately, onCreate asks the shared in-app update manager for update info,
 * and showUpdateDialogIfNeeded starts a flexible update only when the reminder and shown-day
 * timestamps in AppPreferences permit it. installStateListener, onActivityResult and onResume then
 * move those timestamps and show a restart snackbar once the download completes.
 */
package com.zoho.desk.asap.asapdemo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.firebase.messaging.FirebaseMessaging
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.asap_tickets.ZDPortalSubmitTicket
import com.zoho.desk.asap.asap_tickets.ZDPortalTickets
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil
import com.zoho.desk.asap.asap_tickets.utils.ZDPTicketConfiguration
import com.zoho.desk.asap.asapdemo.util.AppPreferences
import com.zoho.desk.asap.asapdemo.util.LoginHelper
import com.zoho.desk.asap.common.ZDPortalConfiguration
import com.zoho.desk.asap.kb.ZDPortalKB
import org.json.JSONObject
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * The launch methods take a View because that is the signature a click handler declared in a
 * layout must have; the parameter itself is not read.
 */
class MainActivity : LocaleActivity(), NavigationView.OnNavigationItemSelectedListener {

    var menuFab: View? = null
    /**
     * Locale captured in onCreate; onResume compares it with the stored locale to decide whether
     * to restart the activity.
     */
    lateinit var currentLangSet: String
    /**
     * Null until the first successful count download. Nothing in this class clears it, so after
     * that fetchTicketsCount always answers from this cached value and never queries again.
     */
    var ticketsCount: Int? = null
    lateinit var appPreferences: AppPreferences
    private var signInLoader: View? = null
    private var appUpdateManager: AppUpdateManager? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult to recognise the update
     * flow's result.
     */
    private val updateRequestCode = 101

    /**
     * Registered only when showUpdateDialogIfNeeded starts a flow. It is unregistered once the
     * update is installed, or in onDestroy.
     */
    private val installStateListener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(state: InstallState) {
            when(state.installStatus()){
                11 -> {//DOWNLOADED
                    showUpdateCompletedSnackbar()
                }
                4 -> {//INSTALLED
                    appUpdateManager?.unregisterListener(this)
                    // After installation both timestamps are reset to 0, so the next available
                    // update is offered without any waiting period.
                    appPreferences.remindMeLaterDay = 0
                    appPreferences.sharedPreferences.edit().putLong("update_dialog_shown_day", 0).apply()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The toolbar's own title text view is filled in before the toolbar becomes the action
        // bar.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar_main).apply {
            findViewById<TextView>(R.id.titleText).text = getString(R.string.app_title)
        })

        menuFab = findViewById(R.id.menu_fab)
        signInLoader = findViewById(R.id.sign_in_loader)

        appPreferences = AppPreferences(applicationContext)
        currentLangSet = appPreferences.locale
        //Update Dialog
        // The update component is created once and shared
        val updateComponent = synchronized(MainActivity::class.java) {
            // Locking on the class object stops two activity instances from creating separate
            // managers. A manager already placed here is reused as it is.
            if (sharedUpdateManager == null) {
                sharedUpdateManager = AppUpdateManagerFactory.create(applicationContext ?: this)
            }
            sharedUpdateManager
        }
        appUpdateManager = updateComponent
        // The update info arrives asynchronously. The listener runs on the main thread because it
        // may start the update flow with this activity.
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener(TaskExecutors.MAIN_THREAD) {
            showUpdateDialogIfNeeded(it)
        }
        //Update Dialog end

        findViewById<NavigationView>(R.id.navigation_view).setNavigationItemSelectedListener(this)

        //Home Fragment
        showHomeFragment()
        //Home Fragment end

        //Fetch Tickets count start
        ZDPortalTickets.setConfiguration(ZDPTicketConfiguration(true, true, false, true, true, true, false, null))
        MyApplication.portalSDK.run {
            // Only a signed-in user has a count to fetch. It is prefetched without a loader or
            // callback, so later button taps can use the cached value at once.
            if(isUserSignedIn()) {
                fetchTicketsCount(false,null)
            }
        }
        //Fetch Tickets count end

        TicketUtil.getInstance().createTicketCallback = TicketsListener(this)

        ZohoDeskAPIImpl.getInstance(applicationContext).checkAndSyncASAPConfig(TicketFormSyncCallback())
    }

    /**
     * Returns true so that onNavigationItemSelected can return the result directly as "item
     * handled".
     */
    fun showHomeFragment(): Boolean {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0)
                .replace(R.id.fragmet_container, HomeFragment())
                .commit()
        menuFab?.startAnimation(AlphaAnimation(0f, 1f).apply {
            duration = 500L
            fillAfter = true
        })
        return true
    }

    override fun onResume() {
        super.onResume()
        // If the stored locale differs from the one captured in onCreate, the activity restarts
        // itself with its original intent so its views load in the new language. The lines below
        // still run on the finishing instance.
        if (currentLangSet != appPreferences.locale) {
            finish()
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            startActivity(intent)
        }
        ZDPortalConfiguration.setLanguage(appPreferences.locale)
        //Update Dialog part2
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener(TaskExecutors.MAIN_THREAD) {
            onFlexibleUpdateStateChanged(it)
        }
        //Update Dialog part2 end
    }

    fun launchCommunity(view: View) {
        startActivity(Intent(this, AnnouncementActivity::class.java))
        overridePendingTransition(R.anim.slide_in, R.anim.slide_nothing)
    }

    fun launchFaqs(view: View) {
        // The article is chosen by locale: "ta" gets its own permalink, and every other locale
        // gets the other one.
        ZDPortalKB.showArticleWithPermalink(this, when(appPreferences.locale){"ta" -> "அவ்வப்போது-கேட்கப்படும்-கேள்விகள்" else -> "tamil-nadu-cm-helpline-faqs" })
    }

    fun launchMyTickets(view: View) {
        ensureUserSignedIn {
            // Ticket creation inside the list is allowed up to 50 tickets this year: a count of 50
            // still allows it, while 51 turns it off. The other configuration flags match those
            // set in onCreate.
            val allowTicketCreation = it <= 50
            ZDPortalTickets.setConfiguration(ZDPTicketConfiguration(true, true, false, true, true, allowTicketCreation, false, null))
            ZDPortalTickets.show(this@MainActivity)
        }
    }

    fun launchSubmitTicket(view: View) {
        ensureUserSignedIn {
            // Uses the same limit as launchMyTickets; above 50, the limit toast appears instead of
            // the form.
            if(it <= 50)
                ZDPortalSubmitTicket.show(this@MainActivity)
            else
                showToast(this@MainActivity, R.string.ticket_limit_msg)
        }
    }

    /**
     * The callback receives the year's ticket count and runs only on success. A failed login or a
     * failed count download just hides the loader.
     */
    private fun ensureUserSignedIn(callback: (Int) -> Unit) {
        MyApplication.portalSDK.run {
            if (!isUserSignedIn()) {
                val loginHelper = LoginHelper.getInstance()
                // The loader view is handed to the login helper, and both outcomes below hide it
                // again.
                loginHelper.presentLogin(this@MainActivity, signInLoader, object : ZDPortalCallback.SetUserCallback{
                    override fun onUserSetSuccess() {
                        hideSignInLoader()

                        //Push notification start
                        FirebaseMessaging.getInstance().token.addOnSuccessListener(TaskExecutors.MAIN_THREAD) {
                            MyApplication.portalSDK.enablePush(it)
                        }
                        //Push notification end

                        fetchTicketsCount(true, callback)
                    }
                    override fun onException(e: ZDPortalException) {
                        hideSignInLoader()
                    }
                })
            } else { //user is signed in, so read tickets count
                fetchTicketsCount(true, callback)
            }
        }
    }

    /**
     * Reports how many tickets the current user created in the current calendar year. A cached
     * ticketsCount short-circuits the request and invokes the callback immediately. Otherwise the
     * count is summed from a per-channel breakdown and cached before the callback runs.
     */
    fun fetchTicketsCount(showLoader: Boolean, callback: ((Int) -> Unit)?){
        ticketsCount?.let{
            callback?.invoke(it)
            return
        }
        if(showLoader)
            showSignInLoader()
        val fetchParameters = HashMap<String,String>()
        // A missing user id is sent as "-1" rather than leaving the parameter out.
        fetchParameters.put("userId",MyApplication.portalSDK.userId?:"-1")
        fetchParameters.put("field","channel")
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // For year Y the range runs from Y-01-01T00:00:00.000Z to Y-12-31T23:59:00.000Z, so
        // tickets from the year's last minute fall outside it.
        fetchParameters.put("createdTimeRange","$currentYear-01-01T00:00:00.000Z,$currentYear-12-31T23:59:00.000Z")
        ZDPortalTicketsAPI.getTicketsCountByFieldValues(object : ZDPortalCallback.TicketsCountCallback {
            override fun onTicketsCountDownloaded(fieldValueArray: JSONObject) {
                var totalCount : Int = 0
                // The response holds a "channel" array of objects whose counts are strings. Each
                // count is added, with missing or unparsable values counted as 0; a missing array
                // gives a total of 0. For example, counts "3", "x" and "2" give 5.
                fieldValueArray.optJSONArray("channel")?.let {
                    for (i in 0 until it.length()) {
                        totalCount += (it.get(i) as JSONObject).optString("count").toIntOrNull()?:0
                    }
                }

                // The cache is written and the callback invoked on the UI thread, so callers can
                // start activities or show toasts from it.
                runOnUiThread{
                    hideSignInLoader()
                    ticketsCount = totalCount
                    callback?.invoke(totalCount)
                }
            }

            override fun onException(e: ZDPortalException) {
                hideSignInLoader()
                // The error toast appears only for fetches that have a callback. The silent
                // prefetch in onCreate passes null and fails quietly.
                if (callback != null) {
                    runOnUiThread {
                        Toast.makeText(this@MainActivity, e.errorMsg, Toast.LENGTH_SHORT).show()
                    }
                }
            }

        },fetchParameters)
    }

    /**
     * Both loader helpers post to the UI thread, so they can be called from SDK callbacks on any
     * thread.
     */
    private fun showSignInLoader(){
        runOnUiThread {
            signInLoader?.visibility = View.VISIBLE
        }
    }

    private fun hideSignInLoader(){
        runOnUiThread {
            signInLoader?.visibility = View.GONE
        }
    }

    private fun showToast(context: Context,@StringRes text: Int){
        Toast.makeText(context, context.getString(text),Toast.LENGTH_SHORT).show();
    }

    //Update Dialog part3
    private fun showUpdateDialogIfNeeded(appUpdateInfo: AppUpdateInfo) {
        // Only availability 2 with update type 0 allowed goes on; every other combination does
        // nothing.
        if (appUpdateInfo.updateAvailability() == 2 /*AVAILABLE*/) {
            if (appUpdateInfo.isUpdateTypeAllowed(0 /*FLEXIBLE*/)) {
                val now = Calendar.getInstance().timeInMillis

                // This value drops to 0 once a full day has passed since the last showing. Shown
                // 30 hours ago gives 1 - 1 = 0, which allows the prompt; shown 5 hours ago gives 1
                // - 0 = 1, which blocks it. A stored 0 passes straight through.
                var daysSinceUpdateDialogShown = if (appPreferences.updateDialogShownDay > 0)
                    1L - TimeUnit.DAYS.convert(now - appPreferences.updateDialogShownDay, TimeUnit.MILLISECONDS)
                else appPreferences.updateDialogShownDay

                // A cancel recorded in onActivityResult blocks the prompt for seven whole days.
                // Three days later gives 7 - 3 = 4 and blocks; seven days later gives 0 and
                // allows. A stored 0 means no reminder is pending.
                val daysUntilRemindMeLaterDialog = if (appPreferences.remindMeLaterDay > 0)
                    7L - TimeUnit.DAYS.convert(now - appPreferences.remindMeLaterDay, TimeUnit.MILLISECONDS)
                else appPreferences.remindMeLaterDay

                if (daysUntilRemindMeLaterDialog <= 0L && daysSinceUpdateDialogShown <= 0L) {
                    val today = Calendar.getInstance().timeInMillis
                    appPreferences.sharedPreferences.edit().putLong("update_dialog_shown_day", today).apply()

                    // The listener is registered before the flow starts, so the download and
                    // install states of this flow reach it.
                    appUpdateManager?.registerListener(installStateListener)
                    appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, 0 /*FLEXIBLE*/, this@MainActivity, updateRequestCode)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            updateRequestCode -> {
                when (resultCode) {
                    // Accepting clears the reminder. Cancelling stores the current time, so the
                    // next prompt waits seven days. Result 1 also clears it, so the prompt can
                    // return as soon as the one-day check allows.
                    RESULT_OK /*-1*/ -> {
                        appPreferences.remindMeLaterDay = 0
                    }
                    RESULT_CANCELED /*0*/ -> {
                        appPreferences.remindMeLaterDay = Calendar.getInstance().timeInMillis
                    }
                    1 /*in-app update failed*/ -> {
                        appPreferences.remindMeLaterDay = 0
                    }
                }
            }
        }
    }

    private fun onFlexibleUpdateStateChanged(appUpdateInfo: AppUpdateInfo){
        if(appUpdateInfo.installStatus() == 11 /*DOWNLOADED*/){
            showUpdateCompletedSnackbar()
        }
    }

    private fun showUpdateCompletedSnackbar(){
        // The timestamps are reset here as well, so no delay remains for the next update once this
        // one is applied.
        appPreferences.remindMeLaterDay = 0
        appPreferences.sharedPreferences.edit().putLong("update_dialog_shown_day", 0).apply()
        // An indefinite length keeps the restart action visible until it is tapped. completeUpdate
        // then installs the downloaded update.
        Snackbar.make(findViewById(R.id.drawer_layout), resources.getString(R.string.in_app_update_completed), Snackbar.LENGTH_INDEFINITE).apply{
            val listener = View.OnClickListener {
                appUpdateManager?.completeUpdate()
            }
            val text = resources.getString(R.string.restart)
            setAction(text, listener)
            setActionTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }.show()
    }
    //Update Dialog part3 end

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.drawer_menu -> {
                // The toolbar's drawer_menu item opens the profile screen rather than a drawer.
                // The call still falls through to the superclass.
                startActivity(Intent(this, ProfileActivity::class.java))
                overridePendingTransition(R.anim.slide_in, R.anim.slide_nothing)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_announcement -> {
                supportFragmentManager.beginTransaction()
                        .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0)
                        .replace(R.id.fragmet_container, AnnouncementListFragment())
                        .commit()
                // Fill-after keeps the home view faded out once the 500 ms animation ends.
                menuFab?.startAnimation(AlphaAnimation(1f, 0f).apply {
                    duration = 500L
                    fillAfter = true
                })
                true
            }
            R.id.menu_home -> showHomeFragment()
            // Side-menu entries are reported as handled without changing the fragment.
            R.id.menu_side_announcement, R.id.menu_side_home -> true
            else -> false
        }
    }

    companion object {
        /** The in-app update manager, created once for the process; a test may put the library's fake in place. */
        var sharedUpdateManager: AppUpdateManager? = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener captures this activity, so removing it here stops the process-wide manager
        // from keeping a destroyed activity reachable.
        appUpdateManager?.unregisterListener(installStateListener)
    }
}
