package com.zoho.desk.platform.sdk

import android.content.Intent
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.sdk.navigation.ZPlatformOnActionListener
import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment
import com.zoho.desk.platform.sdk.ui.util.findTopFragment
import com.zoho.desk.platform.sdk.ui.viewmodel.DialogViewModelImpl
import com.zoho.desk.platform.sdk.ui.viewmodel.GetDataViewModel
import com.zoho.desk.platform.sdk.view.R

/**
 * Abstract base activity for platform SDK implementation that handles UI management, lifecycle events,
 * and navigation actions. This class manages fragment transactions, viewmodel scoping,
 * and activity result handling for the platform SDK.
 *
 */
abstract class ZPlatformBaseActivity() : AppCompatActivity(), ZPlatformOnActionListener {
    /**
     * Stays null until onCreate assigns it, so startActivityForResult called earlier launches
     * nothing and its callback never runs.
     */
    internal var activityLauncher: ActivityResultLauncherWrapper<Intent, ActivityResult>? = null

    /**
     * The lambda supplies the factory for GetDataViewModel. Because the model outlives the
     * activity instance, its bridge is still there for onCreate and onResume after recreation.
     */
    internal val viewModel by viewModels<GetDataViewModel> { DialogViewModelImpl() }

    val zPlatformUIManager: ZPlatformUIManager =
        ZPlatformUIManager()

    /**
     * Lazy, so the provider is built only when getGetFragmentManager is first called, not while
     * the activity is being constructed.
     */
    private val fragmentManagerProvider by lazy { FragmentManagerProvider(this) }

    /**
     * A Back through the dispatcher that no screen takes runs onBackPressed below, so the first screen finishes the
     * activity rather than the fragment manager popping it to an empty container. It stands aside while onBackPressed
     * hands the press on to the fragment manager.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            isEnabled = false
            onBackPressed()
            isEnabled = true
        }
    }


    /**
     * Launches an activity for result with callback handling.
     * @param intent The intent to launch
     * @param resultCallback The callback to handle the activity result
     */
    fun startActivityForResult(intent: Intent, resultCallback: (result: ActivityResult) -> Unit) {
        // The callback is replaced on every call before launching. Only the callback from the most
        // recent call receives a result.
        activityLauncher?.callback =
            LambdaActivityResultCallback(
                resultCallback
            )
        activityLauncher?.launcher?.launch(intent, null)
    }

    /**
     * Retrieves the current base fragment if available.
     * @return The current base fragment or null
     */
    private fun getCurrentBaseFragment(): BaseScreenFragment? {
        val fragment = getCurrentFragment()
        // Returns null when the container is empty or holds some other fragment type.
        return if (fragment is BaseScreenFragment) fragment else null
    }

    /**
     * Retrieves the fragment held in the fragment wrapper container.
     */
    private fun getCurrentFragment(): Fragment? {
        val fragmentWrapper =
            supportFragmentManager.findFragmentById(R.id.fragment_wrapper)
        return fragmentWrapper
    }

    /**
     * Retrieves the fragment manager instance.
     * @return The object responsible for providing fragment management functionality
     * in the Z Platform UI.
     */
    private fun getGetFragmentManager() = fragmentManagerProvider as ZPlatformUIManager.GetFragmentManager

    /**
     * Inflates the platform fragment with specified data bridge.
     * @param getDataBridge The data bridge for fragment communication
     * @param bundle Optional arguments bundle
     * @param appTag Optional app identifier tag
     */
    fun inflatePlatformFragment(
        getDataBridge: ZPlatformUIManager.GetDataBridge,
        bundle: Bundle? = null,
        appTag: String? = null,
    ) {
        // The bridge is stored in the view model before building, so later refresh calls in
        // onCreate and onResume can reuse it.
        viewModel.bridge = getDataBridge
        zPlatformUIManager.build(this, R.id.fragment_wrapper, getGetFragmentManager(), getDataBridge, bundle, appTag)
    }

    /**
     * Refreshes the UI with new data bridge.
     * @param getDataBridge The new data bridge for data communication.
     */
    fun refresh(getDataBridge: ZPlatformUIManager.GetDataBridge) {
        // This only swaps the bridge; the new one reaches the UI manager on the next onResume
        // refresh.
        viewModel.bridge = getDataBridge
    }

    /**
     * Returns the result to the platform with optional data.
     * @param dataBundle Optional bundle containing the result data
     */
    fun setResult(dataBundle: Bundle?) {
        // The result is keyed by the view model's dataKey.
        zPlatformUIManager.setResult(viewModel.dataKey, dataBundle)
    }

    /**
     * Handles activity result success with extracted bundle.
     * @param requestCode Request code identifying the result
     * @param bundle The data bundle from activity result
     */
    open fun onActivityResultSuccess(requestCode: Int, bundle: Bundle?) {
    }

    /**
     * Handles activity result failure.
     * @param requestCode Request code identifying the result
     */
    open fun onActivityResultFailure(requestCode: Int) {
    }

    /**
     * Central handler for activity results, dispatching to success/failure callbacks.
     * @param requestCode The request code for the activity result
     * @param resultCode The result code from the activity
     * @param data The intent containing result data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any code other than RESULT_OK, including a cancellation, is treated as failure. On
        // success the extras may be null.
        if(resultCode == RESULT_OK) {
            onActivityResultSuccess(requestCode, data?.extras)
        } else {
            onActivityResultFailure(requestCode)
        }
    }

    override fun onBackPressed() {
        // Handle custom fragment back press logic, then fall back to supers handling.
        val top = supportFragmentManager.findTopFragment()

        if (top != null) {
            // When the top screen's callback is enabled, pop if either back stack holds more than
            // one entry. Otherwise close the drawer, and finish only if no drawer was closed.
            if(top.backPressCallback.isEnabled) {
                if (top.childFragmentManager.backStackEntryCount > 1 || supportFragmentManager.backStackEntryCount > 1) {
                    super.onBackPressed()
                } else {
                    val closed = top.closeDrawer()
                    if(!closed) {
                        finish()
                    }
                }
                // Returning here means the view model is never consulted while the top screen's
                // callback is enabled.
                return
            }
            val fragments =
                supportFragmentManager.fragments.filterIsInstance<BaseScreenFragment>()
            // The view model is asked only when no BaseScreenFragment has an enabled callback. Its
            // pair is (consumed, optional key/bundle result), and the result is posted before the
            // consumed flag is checked.
            if (fragments.none { it.backPressCallback.isEnabled }) {

                // Let the fragment's view model decide whether to intercept the back press
                top.baseViewModel?.onBackPressed()?.also {
                    val result = it.second
                    if (result != null) {
                        top.setFragmentResult(result.first, result.second)
                    }
                    if (it.first) {
                        return
                    }
                }
            }
        }

        // With one entry or fewer this is the root screen. Finishing avoids popping to an empty
        // container.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Lifecycle method called when activity is created.
     * Handles fragment restoration from bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, which restores saved fragments, so the UI manager is rebuilt
        // with the saved app id first. A missing key yields an empty id.
        if (savedInstanceState != null) {
            val appId = savedInstanceState.getString("Z_PLATFORM_APP_ID", "")
            zPlatformUIManager.refresh(appId, this, R.id.fragment_wrapper, getGetFragmentManager(), viewModel.bridge)
        }
        super.onCreate(savedInstanceState)
        // The launcher is created on every onCreate, matching the unregister in every onDestroy.
        activityLauncher = ActivityResultLauncherWrapper(this, ActivityResultContracts.StartActivityForResult(), null)
        // Added after the fragment manager's own callback, so it is asked first.
        onBackPressedDispatcher.addCallback(this, backCallback)

        setContentView(R.layout.zplatform_fragment_main)
    }

    /**
     * Clears platform data when finishing and unregisters the activity result launcher.
     */
    override fun onDestroy() {
        // Data is cleared only on a real finish, not on a configuration change, so it survives
        // recreation.
        if (isFinishing) {
            zPlatformUIManager.clear()
        }
        activityLauncher?.launcher?.unregister()
        super.onDestroy()
    }

    /**
     * Handles activity resume and refreshes platform UI.
     */
    override fun onResume() {
        // On every resume the UI manager is refreshed with the stored app id and the view model's
        // current bridge.
        super.onResume()
        // Refresh UI with existing app ID
        zPlatformUIManager.refresh(
            zPlatformUIManager.zpAppId,
            this,
            R.id.fragment_wrapper,
            getGetFragmentManager(),
            viewModel.bridge
        )
    }

    /**
     * Saves activity state including appId.
     * @param outState Bundle for storing activity state
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // This key must match the one read in onCreate.
        outState.putString("Z_PLATFORM_APP_ID", zPlatformUIManager.zpAppId)
        super.onSaveInstanceState(outState)
    }

    /**
     * Both overloads return false by default; subclasses override them to react to actions or
     * navigation.
     */
    override fun onZPlatformAction(screenId: String, actionKey: String, data: ZPlatformPatternData?, passData: () -> Bundle): Boolean {
        return false
    }

    override fun onZPlatformAction(
        screenId: String,
        navigationKey: String,
        passData: () -> Bundle
    ): Boolean {
        return false
    }
}
