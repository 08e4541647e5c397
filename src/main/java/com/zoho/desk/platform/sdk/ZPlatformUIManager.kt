/*
 * Starts a platform-driven UI, either as its own activity or inside a host's fragment container.
 * Every build resolves an app id, gets or creates the DataManager singleton and configures the
 * bridge config of the DataComponents stored under that id. The activity path hands the id and
 * arguments over through Intent extras. The container path loads the UI response through
 * DelegatingUIDataBridge, copies it into the UI state store with setUIData and commits a first
 * screen. setResult and buildZPAppStyle look components up by zpAppId, so a build or refresh must
 * run before them.
 */
package com.zoho.desk.platform.sdk

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge
import com.zoho.desk.platform.binder.core.ZPlatformUIDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformProtoUtil
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPApp
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPScreenType
import com.zoho.desk.platform.sdk.data.DataComponents
import com.zoho.desk.platform.sdk.data.DataManager
import com.zoho.desk.platform.sdk.navigation.ScreenNavigator
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory
import com.zoho.desk.platform.sdk.ui.classic.StringToViewDataMapper
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformUtilityBridgeImpl
import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment
import com.zoho.desk.platform.sdk.util.SdkUtils
import com.bumptech.glide.load.model.GlideUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * When appId is null, each build makes a fresh id from the current millisecond count, so two
 * builds on one instance get separate data entries.
 */
public class ZPlatformUIManager(@JvmField public val appId: String? = null) {
    /**
     * Holds the id used by the latest build or refresh; setResult and buildZPAppStyle use it to
     * find their components.
     */
    public var zpAppId: String? = null

    internal var fileName: Nothing? = null

    public fun build(
        context: Context,
        getDataBridge: GetDataBridge
    ) {
        build(context, getDataBridge, null, null)
    }

    public fun build(
        context: Context,
        getDataBridge: GetDataBridge,
        initArguments: Bundle
    ) {
        build(context, getDataBridge, null, initArguments)
    }

    public fun build(
        context: Context,
        getDataBridge: GetDataBridge,
        screenId: String
    ) {
        build(context, getDataBridge, screenId, null)
    }

    public fun build(
        context: Context,
        getDataBridge: GetDataBridge,
        screenId: String? = null,
        initArguments: Bundle? = null
    ) {
        val zpAppId = appId ?: System.currentTimeMillis().toString()
        this.zpAppId = zpAppId
        // Creates the singleton lazily, because the companion clear resets it to null.
        val dataManager = DataManager.instance ?: DataManager().also {
            DataManager.instance = it
        }
        val zPlatformAppData = dataManager.getAppData(zpAppId)
        val bridgeConfig = zPlatformAppData.bridgeConfig
        // Passes -1 as the container id and no fragment manager provider; on the activity path
        // only the data bridge is supplied.
        bridgeConfig?.setBridges(-1, null, getDataBridge)
        val intent = Intent(context, ZPlatformMainActivity::class.java)
        if (initArguments != null) {
            intent.putExtras(initArguments)
        }
        // screenId may be null, and the extra then carries null.
        intent.putExtra("Z_PLATFORM_LAYOUT_ID", screenId)
        // The id travels with the intent so the same DataComponents entry can be found by it.
        intent.putExtra("Z_PLATFORM_APP_ID", zpAppId)
        context.startActivity(intent)
    }

    public fun build(
        context: Context,
        containerId: Int,
        getFragmentManager: GetFragmentManager,
        getDataBridge: GetDataBridge
    ) {
        build(context, containerId, getFragmentManager, getDataBridge, null, null)
    }

    public fun build(
        context: Context,
        containerId: Int,
        getFragmentManager: GetFragmentManager,
        getDataBridge: GetDataBridge,
        screenId: String?
    ) {
        // The full overload takes initArguments before screenId, which is the reverse of the
        // activity overloads, so the nulls here line up by position.
        build(context, containerId, getFragmentManager, getDataBridge, null, screenId)
    }

    public fun build(
        context: Context,
        containerId: Int,
        getFragmentManager: GetFragmentManager,
        getDataBridge: GetDataBridge,
        initArguments: Bundle?
    ) {
        build(context, containerId, getFragmentManager, getDataBridge, initArguments, null)
    }

    public fun build(
        context: Context,
        containerId: Int,
        getFragmentManager: GetFragmentManager,
        getDataBridge: GetDataBridge,
        initArguments: Bundle? = null,
        screenId: String? = null
    ) {
        // Precedence is an id inside initArguments, then appId, then the time. For example,
        // arguments holding "a" under Z_PLATFORM_APP_ID with appId "b" resolve to "a".
        val zpAppId = initArguments?.getString("Z_PLATFORM_APP_ID")
            ?: appId
                    ?: System.currentTimeMillis().toString()
        this.zpAppId = zpAppId
        val dataManager = DataManager.instance ?: DataManager().also {
            DataManager.instance = it
        }
        val zPlatformAppData = dataManager.getAppData(zpAppId)
        val bridgeConfig = zPlatformAppData.bridgeConfig
        // These fields are set before loading, because commitScreen reads containerId from the
        // same bridge config.
        bridgeConfig?.containerId = containerId
        bridgeConfig?.fragmentManagerProvider = getFragmentManager
        bridgeConfig?.dataBridgeProvider = getDataBridge
        val delegatingUIDataBridge = DelegatingUIDataBridge(zPlatformAppData)
        // The success callback gets the parsed app and a debug flag; the failure callback throws.
        delegatingUIDataBridge.loadUIResponse({ zpApp, debugMode ->
            DataManager.instance = DataManager.instance ?: DataManager()
            DataManager.instance?.textCopyEnabled = debugMode
            setUIData(context, zpApp, zPlatformAppData, delegatingUIDataBridge)
            val screenNavigator = ScreenNavigator(zpAppId, zPlatformAppData)
            var commitScreen = false
            // Matches on rUid, not on the map key. A null screenId only matches screens whose rUid
            // is also null.
            zPlatformAppData.uiStateStore?.screens?.values?.firstOrNull {
                it.rUid == screenId
            }?.let { screen ->
                commitScreen = true
                screenNavigator.commitScreen(
                    screen, null,
                    screenNavigator.zPlatformAppData.bridgeConfig?.containerId,
                    initArguments, true,
                    screen.rUid,
                    false, false, false, false,
                )
            }
            // No screen matches the requested id: fall back to the first screen
            if (!commitScreen) {
                // Takes whichever screen the map's iterator yields first.
                zPlatformAppData.uiStateStore?.screens?.values?.iterator()?.next()?.let {
                    screenNavigator.commitScreen(
                        it, null,
                        screenNavigator.zPlatformAppData.bridgeConfig?.containerId,
                        initArguments, true,
                        it.rUid,
                        false, false, false, false,
                    )
                }
            }
        }, {
            // A failed load surfaces as an exception thrown from inside the failure callback.
            throw Exception("UI Initialization Failed")
        })
    }

    /**
     * Forwards the result to the fragment now in the container, but only if it is a
     * BaseScreenFragment. Without a bridge config, a fragment manager provider or a matching
     * fragment, nothing happens.
     */
    public fun setResult(requestKey: String?, result: Bundle?) {
        SdkUtils.withDataItem(zpAppId) { appComponents ->
            val bridgeConfig = appComponents.bridgeConfig ?: return@withDataItem
            val fragmentManager = bridgeConfig.fragmentManagerProvider?.invoke() ?: return@withDataItem
            (fragmentManager.findFragmentById(bridgeConfig.containerId) as? BaseScreenFragment)?.setFragmentResult(requestKey, result)
        }
    }

    /**
     * Rebinds the bridges for an existing id and reloads the UI data into it without committing
     * any screen. A failed load is ignored.
     */
    public fun refresh(
        zpAppId: String?,
        context: Context,
        containerId: Int,
        getFragmentManager: GetFragmentManager,
        getDataBridge: GetDataBridge?
    ) {
        this.zpAppId = zpAppId
        SdkUtils.withDataItem(zpAppId) { appComponents ->
            val bridgeConfig = appComponents.bridgeConfig
            bridgeConfig?.setBridges(containerId, getFragmentManager, getDataBridge)
            val delegatingUIDataBridge = DelegatingUIDataBridge(appComponents)
            delegatingUIDataBridge.loadUIResponse(
                { zpApp, _ ->
                    setUIData(context, zpApp, appComponents, delegatingUIDataBridge)
                },
                {
                }
            )
        }
    }

    /**
     * Parses the JSON and applies it to the config store with no data bridge. If the JSON does not
     * parse, nothing is applied.
     */
    public fun buildZPAppStyle(context: Context, zpAppJson: JSONObject) {
        SdkUtils.withDataItem(zpAppId) { components ->
            val zpApp = ZPlatformProtoUtil.parseProtoBufJson(zpAppJson)
            if (zpApp != null) {
                components.configStore?.applyUiData(context, zpApp, null)
            }
        }
    }

    /**
     * Inflates one item described by itemJson into parent. uiData maps each view's data through
     * StringToViewDataMapper, and only the nested click and image callbacks reach the component
     * listener.
     */
    public fun buildZPlatformItem(
        parent: ViewGroup,
        zpAppJson: JSONObject? = null,
        itemJson: JSONObject,
        uiData: (ZPlatformViewData?) -> ZPlatformViewData?,
        onNestedRecyclerViewItemClick: ((ZPAction, ZPlatformPatternData?) -> Unit)? = null,
        getImageResource: ((String, (GlideUrl?, String?) -> Unit) -> Unit)? = null
    ) {
        // The style is applied first so the item is built against it.
        zpAppJson?.let {
            buildZPAppStyle(parent.context, it)
        }
        ZPlatformProtoUtil.convertToZPItem(itemJson)?.let {
            ItemViewFactory.addItemView(
                it,
                parent,
                "101",
                StringToViewDataMapper(uiData),
                ZPlatformComponentListener(
                    null, onNestedRecyclerViewItemClick, null,
                    ZPlatformUtilityBridgeImpl(getImageResource),
                    null, null, null, null, null, null, null, null, null, null, null, null, false
                )
            )
        }
    }

    public fun clear() {
        // With a fixed appId this removes only the entry stored under that id.
        if (appId != null) {
            val dataManager = DataManager.instance ?: DataManager().also {
                DataManager.instance = it
            }
            // Entries built under a generated id, when appId is null, stay in the map; only the
            // companion clear removes them.
            dataManager.appDataMap.remove(appId)
        }
    }

    /**
     * Declared as a fun interface so callers can pass a lambda.
     */
    public fun interface GetFragmentManager {
        public operator fun invoke(): FragmentManager
    }

    /**
     * invoke supplies a data bridge for each screen, keyed by platform id, screen type and uid;
     * invokeUIProvider supplies the source of the UI definition.
     */
    public interface GetDataBridge {
        public operator fun invoke(
            zpPlatformId: String,
            depType: ZPScreenType,
            zpPlatformUid: String,
            arguments: Bundle?
        ): ZPlatformBaseDataBridge?

        public fun invokeUIProvider(): ZPlatformUIDataBridge
    }

    /**
     * Copies each list of the app into maps keyed by uid. Null elements are skipped, and a later
     * element with the same key overwrites an earlier one, so two screens with uid "s1" leave only
     * the second. The config store is updated last.
     */
    fun setUIData(
        context: Context,
        zpApp: ZPApp,
        zPlatformAppData: DataComponents,
        delegatingUIDataBridge: DelegatingUIDataBridge?
    ) {
        zPlatformAppData.uiStateStore?.apply {
            app = zpApp
            zpApp.screensList?.forEach {
                it ?: return@forEach
                screens[it.uid] = it
            }
            zpApp.uiStatesList?.forEach {
                it ?: return@forEach
                // UI states without a containerSegment are skipped and not stored.
                segmentsByState[it.uiState] = it.containerSegment ?: return@forEach
            }
            zpApp.uiPatternsList?.forEach {
                it ?: return@forEach
                patterns[it.patternUid] = it
            }
            zpApp.navigationsList?.forEach {
                it ?: return@forEach
                navigations[it.navigationUid] = it
            }
            zpApp.animationsList.forEach {
                it ?: return@forEach
                // Stores the inner animation, not the wrapper element.
                animations[it.animationUid] = it.animation
            }
        }
        zPlatformAppData.configStore?.applyUiData(context, zpApp, delegatingUIDataBridge)
    }

    public companion object {
        /**
         * Drops the data of every app and the singleton itself; the next build creates a new
         * DataManager.
         */
        public fun clear() {
            DataManager.instance?.appDataMap?.clear()
            DataManager.instance = null
        }
    }

    public fun clearGlideCache(context: Context) {
        // Glide needs clearMemory on the main thread and clearDiskCache off it, so the two calls
        // are split.
        Glide.get(context).clearMemory()
        // The scope is not tied to any lifecycle, so the disk clear runs on its own after this
        // method returns.
        CoroutineScope(Dispatchers.IO).launch {
            Glide.get(context).clearDiskCache()
        }
    }
}
