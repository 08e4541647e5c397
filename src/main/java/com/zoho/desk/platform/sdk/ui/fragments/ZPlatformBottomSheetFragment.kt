/*
 * Presents a screen as a bottom sheet: an optional list, a container segment, a top navigation
 * (full plus peek variant), search, a list header and a bottom navigation are all built from the
 * screen description and fed by a BottomSheetViewModel. resetDataBridge picks the list segment,
 * sizes the sheet and links the view model to its data bridge. observeViewModel then builds the
 * list adapter, turns every view-model stream into adapter or scroll calls, and installs the
 * BottomSheetBehavior. The behavior's slide and state callbacks fade the outside overlay and the
 * two navigation layouts. Every close goes through STATE_HIDDEN, which pops the screen and then
 * delivers any pending fragment result; list scroll state and the load-more flag are kept in
 * viewState.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.desk.platform.binder.core.ZPlatformBottomSheetDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPScreen.ZPScreenConfiguration.ZPDetentState
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory
import com.zoho.desk.platform.sdk.ui.classic.screens.ItemByKeyFinder
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.LoadMoreAdapter
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.PatternListAdapter
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.SegmentRecyclerViewBuilder
import com.zoho.desk.platform.sdk.ui.classic.screens.ViewStateKt
import com.zoho.desk.platform.sdk.ui.classic.screens.ToolbarUtils
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils
import com.zoho.desk.platform.sdk.ui.util.hideSoftKeyboard
import com.zoho.desk.platform.sdk.ui.util.runOnMainCoroutineScope
import com.zoho.desk.platform.sdk.ui.util.orFalse
import com.zoho.desk.platform.sdk.ui.util.numberOrZero
import com.zoho.desk.platform.sdk.ui.util.showSoftKeyboard
import com.zoho.desk.platform.sdk.ui.viewmodel.BottomSheetViewModel
import com.zoho.desk.platform.sdk.ui.viewmodel.StateFailCallback
import com.zoho.desk.platform.sdk.ui.viewmodel.ListSuccessCallback
import com.zoho.desk.platform.sdk.util.FailureLoadMoreState
import com.zoho.desk.platform.sdk.util.SuccessLoadMoreState
import com.zoho.desk.platform.sdk.util.SdkUtils
import com.zoho.desk.platform.sdk.view.R
import kotlinx.coroutines.delay
import java.util.ArrayList
import kotlin.math.max

/**
 * The lateinit view fields are assigned in onCreateView, so they must be set before
 * resetDataBridge or observeViewModel reads them.
 */
class ZPlatformBottomSheetFragment : BaseScreenFragment() {

    /**
     * Assigned in resetDataBridge and also stored as baseViewModel, so the base class and this
     * fragment share one instance; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: BottomSheetViewModel
    //region LayoutResources
    private lateinit var outsideTouchWrapper: FrameLayout
    /**
     * The view BottomSheetBehavior.from is applied to, so its layout params must carry a
     * BottomSheetBehavior inside a CoordinatorLayout, or from throws IllegalArgumentException.
     */
    private lateinit var bottomSheetContainerLayout: ViewGroup
    /**
     * Receives the container segment's inflation; for the autoExpandable detent its
     * ViewTreeObserver drives peek-height updates.
     */
    private lateinit var containerLayout: ViewGroup
    /**
     * Hosts the RecyclerView built by resetRecyclerView; its top offset is part of the peek height
     * computed in updatePeekHeight.
     */
    private lateinit var listWrapper: FrameLayout
    /**
     * Gets the list header, and also takes view data sent for the container segment.
     */
    private lateinit var headerWrapper: FrameLayout
    /**
     * Holds either the top navigation or the search bar, and is the place searched for the search
     * EditText.
     */
    private lateinit var topNavigationWrapper: FrameLayout
    /**
     * Receives the bottom navigation segment and its later view-data updates.
     */
    private lateinit var bottomNavigationWrapper: FrameLayout
    //endregion

    //region BottomSheet Resources

    private var viewTreeObserver: ViewTreeObserver? = null
    /**
     * The first segment of type listItem, or null when the screen has none, in which case no
     * adapter is created and every list stream below does nothing.
     */
    private var listSegment: ZPSegment? = null
    /**
     * Null until observeViewModel builds it for a list segment, and cleared again in onDestroy.
     */
    private var listAdapter: PatternListAdapter? = null
    /**
     * Null until renderRecyclerView hands back the built view; setting it to null makes the next
     * resetRecyclerView build a new one.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * The layout manager of the current list, kept so onSaveInstanceState can store its scroll
     * state.
     */
    private var recyclerViewState: RecyclerView.LayoutManager? = null
    /**
     * Set only when listSegment exists; resetRecyclerView reads it only inside listAdapter?.let,
     * and the adapter exists only after this has been set.
     */
    private lateinit var adapterData: PatternListAdapter.AdapterData
    /**
     * Exposed as a plain field for Java callers; it stays null until the end of observeViewModel,
     * so every use goes through a safe call.
     */
    @JvmField var bottomSheetBehavior: BottomSheetBehavior<ViewGroup>? = null
    /**
     * A fragment-result request key and bundle, stored by observeFragmentResults and sent only
     * once the sheet reaches STATE_HIDDEN.
     */
    private var pendingNavigation: Pair<String, Bundle>? = null
    /**
     * The full top navigation, created only when the top navigation segment has two or more
     * patterns.
     */
    private var topNavigationLayout: ViewGroup? = null
    /**
     * The compact variant shown while the sheet is collapsed or dragged; it is clickable and
     * focusable so touches do not pass through to the layout underneath.
     */
    private var peekTopNavigationLayout: ViewGroup? = null
    //endregion


    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Runs on every layout pass of containerLayout; it is registered only for the
        // autoExpandable detent and removed in onDestroyView.
        updatePeekHeight()
    }

    /**
     * Called from the behavior callback for each new state; besides the navigation fade it also
     * handles the keyboard, the overlay and dismissal.
     */
    fun onBottomSheetStateChanged(state: Int) {
        updateTopNavigationState(state)
        when (state) {
            BottomSheetBehavior.STATE_DRAGGING -> {
                // The keyboard is hidden as soon as the user starts dragging, so it does not stay
                // open over a moving sheet.
                bottomSheetContainerLayout.hideSoftKeyboard(false)
                peekTopNavigationLayout?.visibility = View.VISIBLE
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                // Expanded means the outside overlay is fully opaque, whatever the slide callback
                // last set.
                outsideTouchWrapper.alpha = 1f
                peekTopNavigationLayout?.apply {
                    alpha = 0f
                    visibility = View.GONE
                    topNavigationLayout?.alpha = 1f
                }
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                peekTopNavigationLayout?.apply {
                    alpha = 1f
                    visibility = View.VISIBLE
                    topNavigationLayout?.alpha = 0f
                }
                // For the auto and full detents the peek height stays 0, so a collapsed sheet is
                // already out of sight; moving it on to hidden runs the dismissal branch below.
                if (ScreenUtilsKt.getDetentState(this) == ZPDetentState.auto || ScreenUtilsKt.getDetentState(this) == ZPDetentState.full) {
                    bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            }
            BottomSheetBehavior.STATE_HIDDEN -> {
                // If the fragment is no longer attached, parentFragmentManager or requireActivity
                // throws IllegalStateException; it is caught and ignored, so a late hidden state
                // closes nothing.
                try {
                    // The manager is read before the back press, so the result goes to the same
                    // manager even after the pop has started removing this fragment.
                    val fragmentManager = parentFragmentManager
                    requireActivity().onBackPressed()
                    pendingNavigation?.let {
                        // The result is sent after the back press, so a listener in the screen
                        // below receives it once this sheet is leaving.
                        fragmentManager.setFragmentResult(it.first, it.second)
                    }
                } catch (e: IllegalStateException) {
                }
            }
        }
    }

    /**
     * Rebuilds the screen's wiring: list segment, sheet and list sizing, view model and data
     * bridge, plus the layout listener for the autoExpandable detent.
     */
    override fun resetDataBridge() {
        super.resetDataBridge()
        // firstOrNull means a screen with several list segments uses only the first, and a screen
        // with none gets null.
        listSegment = zpScreen.segmentsList.firstOrNull { it.segmentType == ZPSegmentType.listItem }
        containerSegment?.let {
            // The detent height goes on the sheet before the container is inflated, and the
            // segment's own size attribute is applied after it, so size settings can override the
            // detent.
            ViewLayoutUtils.applyDetentHeight(bottomSheetContainerLayout, zpScreen.configuration.detentState)
            ToolbarUtils.inflateSegment(containerLayout, it, getComponentListener())
            ViewLayoutUtils.applySizeAttribute(bottomSheetContainerLayout, it.segmentSizeAttribute)
            ViewLayoutUtils.applyDetentHeight(listWrapper, zpScreen.configuration.detentState)
            // MATCH_PARENT is not a valid constraint size, so under a ConstraintLayout it becomes
            // MATCH_CONSTRAINT (0) and the wrapper fills its constraints instead; with other
            // layout params the as? cast skips this.
            if(listWrapper.layoutParams.height == MATCH_PARENT)
                (listWrapper.layoutParams as? ConstraintLayout.LayoutParams)?.height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ViewLayoutUtils.applyPadding(listWrapper, it.segmentSizeAttribute)
        }
        // The view model comes from this fragment's viewModelStore together with the dataStore.
        viewModel = SdkUtils.viewModels(this, BottomSheetViewModel::class, { viewModelStore }, { dataStore })
        baseViewModel = viewModel
        // Dropping the old view forces resetRecyclerView to rebuild the list for the new bridge.
        recyclerView = null
        val bridgeProvider = appData.bridgeConfig
        // The bridge is created once and then reused while the view model lives; a missing
        // bridgeConfig leaves it null.
        if (viewModel.bottomSheetBridge == null) {
            viewModel.bottomSheetBridge =
                bridgeProvider?.createDataBridge(zpScreen, fragmentArguments) as ZPlatformBottomSheetDataBridge?
        }
        viewModel.setDataBridge(viewModel.bottomSheetBridge)
        // Only autoExpandable sizes its peek height to the content, so only that detent listens to
        // layout passes.
        if(zpScreen.configuration.detentState == ZPDetentState.autoExpandable) {
            viewTreeObserver = containerLayout.viewTreeObserver
            viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    /**
     * Each stream below is tied either to disposable or to viewLifecycleOwner, and the
     * bottom-sheet behavior is installed last.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        // The adapter, and with it every list update below, exists only when the screen has a list
        // segment.
        listSegment?.let { listSegment ->
         adapterData = PatternListAdapter.AdapterData({ recordId: ZPlatformContentPatternData, itemList: ArrayList<ZPlatformViewData> -> viewModel.bindListItem(recordId, itemList) },
                                    { recordId: ZPlatformContentPatternData, itemList: ArrayList<ZPlatformViewData> -> viewModel.bindSectionItem(recordId, itemList) },
                                    { data: ZPlatformContentPatternData, itemList: ArrayList<ZPlatformViewData> -> viewModel.bindItems(data, itemList) },
                                    getComponentListener(),
                                    if (viewModel.loadMoreOffset > 0) {
                                                            // A load-more listener is supplied only when
                                                            // loadMoreOffset is positive; it asks for the next
                                                            // page with the load-more flags set to true, so
                                                            // results are appended instead of replacing the
                                                            // list.
                                                            object : LoadMoreAdapter.LoadMoreListener<ZPlatformContentPatternData> {
                                                                override fun onLoadMore(position: Int, lastData: ZPlatformContentPatternData) {
                                                                    viewModel.getZPlatformListData(ListSuccessCallback(viewModel, true), StateFailCallback(viewModel, true), true)
                                                                }
                                                            }
                                                        } else {
                                                            null
                                                        },
                                    viewModel.loadMoreOffset,
                                    listSegment.style?.listStyle)

            // this.listSegment is the same field the lambda received as listSegment.
            listAdapter = PatternListAdapter(listHeaderSegment, this.listSegment, sectionHeaderSegment, adapterData)
            listAdapter?.diffUtil = viewModel.diffUtil
        }
        // Each emission is a list of items with an optional position. A missing or empty adapter
        // means no list is shown yet, so the RecyclerView is rebuilt before inserting.
        SdkUtils.observeNonNull(viewModel.insertDataSubject, disposable) { pair ->
            if(listAdapter == null || listAdapter?.items?.isEmpty() == true) {
                recyclerView = null
                resetRecyclerView()
            }
            // Example: (items, 3) inserts at position 3, while (items, null) uses the overload
            // without a position.
            pair.second?.let { position -> listAdapter?.insertItems(pair.first, position) } ?: listAdapter?.insertItems(pair.first)
        }
        // A given position is used directly. Otherwise the item is located by uniqueId, and when
        // none matches (-1) the update is dropped.
        SdkUtils.observeNonNull(viewModel.contentUpdateSubject, disposable) { updateDataPair ->
            val data = updateDataPair.first
            updateDataPair.second?.let { position -> listAdapter?.updateItem(data, position) } ?: run {
                listAdapter?.items?.indexOfFirst { it.uniqueId == data.uniqueId }?.takeIf { it >= 0 }?.let { position ->
                    listAdapter?.updateItem(data, position)
                }
            }
        }
        // Updates single views inside a row without rebinding it. findViewHolderForAdapterPosition
        // returns null for rows not currently laid out, so rows off screen are left unchanged.
        SdkUtils.observeNonNull(viewModel.contentViewUpdateSubject, disposable) { data ->
            val patternData = data.first
            listAdapter?.items?.indexOfFirst { it.uniqueId == patternData.uniqueId }?.takeIf { it >= 0 }?.let { position ->
                data.second.forEach { viewData ->
                    val tag = recyclerView?.findViewHolderForAdapterPosition(position)?.itemView
                        ?.let { ItemViewFactory.findViewByKey(it, viewData.key) }?.tag
                    (tag as? ZPlatformUILiveData)?.postValue?.invoke(viewData)
                }
            }
        }
        // Each removed item is looked up by equality in the adapter's items, and only items found
        // there are removed by index.
        SdkUtils.observeNonNull(viewModel.contentRemoveSubject, disposable) {
            it.forEach { data -> listAdapter?.let { adapter -> if (adapter.items.contains(data)) adapter.removeItem(adapter.items.indexOf(data)) } }
        }
        // Unlike the disposable-bound streams, this one follows the view lifecycle.
        SdkUtils.observeNonNull(viewModel.clearDataLiveData, viewLifecycleOwner) {
            listAdapter?.clearItems()
        }
        // The pair is (position, smooth): true animates the scroll, false jumps to the position.
        SdkUtils.observeNonNull(viewModel.scrollSubject, disposable) {
            if (it.second) {
                recyclerView?.smoothScrollToPosition(it.first)
            } else {
                recyclerView?.scrollToPosition(it.first)
            }
        }
        // A title emission starts the first-page load: the configured initial loader pattern is
        // shown if there is one, otherwise the default loading state.
        SdkUtils.observeNonNull(viewModel.titleText, viewLifecycleOwner) {
            zpScreen.configuration.initialLoaderPattern?.let { showLoader(it) } ?: setLoading(true)
            viewModel.getZPlatformListData(ListSuccessCallback(viewModel, false), StateFailCallback(viewModel, false), false)
        }
        // true expands the sheet and false collapses it; for the auto and full detents a collapse
        // then leads on to hidden.
        SdkUtils.observeNonNull(viewModel.pendingVisibility, disposable) {
            if (it.first) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        // The pair holds the row's uniqueId and one view datum; only a row currently on screen is
        // updated.
        SdkUtils.observeNonNull(viewModel.listItemUiSubject, disposable) { data ->
            listAdapter?.items?.indexOfFirst { it.uniqueId == data.first }?.takeIf { it >= 0 }?.let { position ->
                val viewData = data.second
                val tag = recyclerView?.findViewHolderForAdapterPosition(position)?.itemView
                    ?.let { ItemViewFactory.findViewByKey(it, viewData.key) }?.tag
                (tag as? ZPlatformUILiveData)?.postValue?.invoke(viewData)
            }
        }
        // Turning load-more off also stops a load-more spinner that is still showing.
        SdkUtils.observeNonNull(viewModel.loadMoreLiveData, viewLifecycleOwner) { isEnabled ->
            listAdapter?.let { adapter ->
                if (!isEnabled && adapter.isLoadingMore) {
                    adapter.setLoadingMore(false)
                }
                adapter.hasMore = isEnabled
            }
        }
        // Load results arrive here from both first-page and load-more requests.
        SdkUtils.observeNonNull(viewModel.resultSubject, disposable) { state ->
            when (state) {
                is SuccessLoadMoreState -> {
                    // This builds the list on the first result; when the list already exists it
                    // only hides the state container.
                    resetRecyclerView()
                    // A first page replaces all items, while a load-more page is appended.
                    if (!state.isLoadMore) {
                        listAdapter?.setItems(state.data)
                    } else {
                        listAdapter?.insertItems(state.data)
                    }
                    setLoading(false)
                }
                is FailureLoadMoreState -> {
                    // A failed load-more only stops the spinner and keeps the shown items; a
                    // failed first page shows the error state through the base class and ends
                    // loading.
                    if (state.isLoadMore) {
                        listAdapter?.setLoadingMore(false)
                    } else {
                        BaseScreenFragment.updateUiStateDefault(this, state.errorState, false, null, 6, null)
                        setLoading(false)
                    }
                }
            }
        }
        // The behavior is configured once per view, after the streams are set up.
        val behavior = BottomSheetBehavior.from(bottomSheetContainerLayout)
        // A peek height of 0 with hideable set lets the sheet shrink to nothing and be hidden;
        // updatePeekHeight later raises the peek height for autoExpandable.
        behavior.setPeekHeight(0, false)
        behavior.isHideable = true
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded). The
                // autoExpandable and halfExpandable detents keep a visible peek, so 1 + offset is
                // used: collapsed gives 1 and halfway to hidden gives 0.5. Other detents use the
                // offset itself: 1 when expanded and 0 when collapsed.
                val outsideAlpha = if (ScreenUtilsKt.getDetentState(this@ZPlatformBottomSheetFragment) != ZPDetentState.autoExpandable
                    && ScreenUtilsKt.getDetentState(this@ZPlatformBottomSheetFragment) != ZPDetentState.halfExpandable) slideOffset else 1 + slideOffset
                outsideTouchWrapper.alpha = outsideAlpha
                // Cross-fade: at offset 0.3 the full navigation has alpha 0.3 and the peek one
                // 0.7.
                peekTopNavigationLayout?.let { peekTopNavigation ->
                    topNavigationLayout?.alpha = slideOffset
                    peekTopNavigation.alpha = 1 - slideOffset
                }
            }

            // Handles each settled or transitional state from the behavior.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                onBottomSheetStateChanged(newState)
                // Only expanded, collapsed and half-expanded states are written to viewState;
                // dragging, settling and hidden leave the saved value unchanged.
                if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED
                    || newState == BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    viewState?.apply {
                        remove("Z_PLATFORM_BOTTOM_SHEET_STATE")
                        putInt("Z_PLATFORM_BOTTOM_SHEET_STATE", newState)
                    }
                }
                // The data bridge is told about every state, including dragging and hidden.
                viewModel.bottomSheetBridge?.onStateChanged(newState)
            }
        })
        // Stored only after the callback is attached, so other methods that set the state always
        // act on the configured behavior.
        bottomSheetBehavior = behavior
        // Tapping the dimmed area closes the sheet the same way as the back action.
        outsideTouchWrapper.setOnClickListener { backClicked(false) }
        // Starts a 100 ms animation on the root view, whose callbacks go to a
        // DetentAnimationListener for this fragment.
        requireView().animate().setDuration(100L).setListener(DetentAnimationListener(this)).start()
    }

    /**
     * Inflates the layout and caches its wrappers, including the inherited progressBar and
     * stateContainer.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.zplatform_fragment_bottom_sheet, container, false).apply {
            // The root view id is derived from the screen's rUid, so the same screen always gets
            // the same id.
            id = zpScreen.rUid.hashCode()
            progressBar = findViewById<ContentLoadingProgressBar>(R.id.zplatform_progress)
            outsideTouchWrapper = findViewById(R.id.zplatform_outside_touch_wrapper)
            bottomSheetContainerLayout = findViewById(R.id.zplatform_bottom_sheet_container)
            containerLayout = findViewById(R.id.zplatform_content_wrapper)
            listWrapper = findViewById(R.id.list_wrapper)
            headerWrapper = findViewById(R.id.header_wrapper)
            stateContainer = findViewById<FrameLayout>(R.id.error_wrapper)
            topNavigationWrapper = findViewById(R.id.top_navigation_wrapper)
            bottomNavigationWrapper = findViewById(R.id.z_platform_bottom_navigation_wrapper)
        }
    }

    /**
     * Builds one segment type; list data is fetched and the other types are inflated into their
     * wrappers.
     */
    override fun renderSegment(segmentType: ZPSegmentType) {
        when(segmentType) {
            ZPSegmentType.listItem -> {
                // A list segment triggers a first-page load; the list view itself is built when
                // the result arrives.
                viewModel.getZPlatformListData(ListSuccessCallback(viewModel, false), StateFailCallback(viewModel, false), false)
            }
            ZPSegmentType.topNavigationBar -> {
                // Both navigation layouts are cleared so inflateSegmentBody builds new ones;
                // without a top navigation segment they stay null.
                topNavigationLayout = null
                peekTopNavigationLayout = null
                val segment = topNavigationSegment ?: return

                inflateSegmentBody(
                    segment,
                    { viewModel.bindTopNavigation(it) },
                ) { parentLayout ->
                    ToolbarUtils.inflateTopNavigation(parentLayout, segment, { viewModel.bindTopNavigation(it) }, getComponentListener())
                }
            }
            // Search is inflated into the top navigation area, and inflateSegmentBody chooses
            // between single and full/peek rendering by the top navigation segment's pattern
            // count.
            ZPSegmentType.search -> {
                val segment = searchSegment ?: return
                inflateSegmentBody(
                    segment,
                    { viewModel.bindSearch(it) }
                ) { parentLayout ->
                    ToolbarUtils.inflateSearch(parentLayout, segment, { viewModel.bindSearch(it) },
                        getComponentListener()
                    )
                }
                // The cursor goes to the start of the search field and the keyboard opens only
                // when an EditText is found.
                ToolbarUtils.findEditText(topNavigationWrapper)?.apply {
                    requestFocus()
                    setSelection(0)
                }?.showSoftKeyboard()
            }

            // Header items are bound under a content record with id "header", since they belong to
            // no list row.
            ZPSegmentType.listHeader -> {
                listHeaderSegment?.let {
                    ToolbarUtils.inflateHeader(headerWrapper, it, { items ->
                        viewModel.bindItems(ZPlatformContentPatternData("header"), items)
                    }, getComponentListener())
                }
            }

            // The bottom navigation is inflated only when the screen defines that segment.
            ZPSegmentType.bottomNavigationBar -> {
                bottomNavigationSegment?.let { bottomNavSegment ->
                    ToolbarUtils.inflateBottomNavigation(bottomNavigationWrapper, bottomNavSegment, {
                        viewModel.bindBottomNavigation(it)
                    }, getComponentListener())
                }
            }
            else -> {}
        }
    }

    /**
     * Pushes new view data into views already inflated in the wrappers; container data is sent to
     * both the header and container wrappers.
     */
    override fun renderSegmentItems(segmentType: ZPSegmentType, viewDataList: List<ZPlatformViewData>) {
        when(segmentType) {
            ZPSegmentType.topNavigationBar -> {
                ItemViewFactory.bindViewData(arrayOf(topNavigationWrapper), viewDataList)
            }
            ZPSegmentType.listHeader -> {
                ItemViewFactory.bindViewData(arrayOf(headerWrapper), viewDataList)
            }
            ZPSegmentType.bottomNavigationBar -> {
                ItemViewFactory.bindViewData(arrayOf(bottomNavigationWrapper), viewDataList)
            }
            ZPSegmentType.container -> {
                ItemViewFactory.bindViewData(arrayOf(headerWrapper, containerLayout), viewDataList)
            }
            else -> {}
        }
    }

    /**
     * With more than one top navigation pattern, renders the full and the peek top navigation
     * into the wrapper; otherwise hands the wrapper to [callback].
     */
    fun inflateSegmentBody(
        segment: ZPSegment,
        dataFromItems: (ArrayList<ZPlatformViewData>) -> ArrayList<ZPlatformViewData>?,
        callback: (parentLayout: ViewGroup) -> Unit
    ) {
        // inflated is non-null when there are at least two patterns and either the full layout
        // already exists or bottomSheetBehavior is set; in every other case callback also receives
        // topNavigationWrapper.
        val inflated = topNavigationSegment?.patternsList?.takeIf { it.size > 1 }?.let { patternsList ->
            topNavigationLayout?.let(callback) ?: run {
                topNavigationLayout = FrameLayout(requireContext()).apply {
                    layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                }
                peekTopNavigationLayout = FrameLayout(requireContext()).apply {
                    layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    isClickable = true
                    isFocusable = true
                }
                val wrapper: ViewGroup = topNavigationWrapper
                val topNavigation = topNavigationLayout!!
                val peekTopNavigation = peekTopNavigationLayout!!
                // Pattern 0 is the full navigation and pattern 1 the peek one; any further
                // patterns are ignored.
                val topNavigationItem = patternsList[0]
                val peekTopNavigationItem = patternsList[1]
                val componentListener = getComponentListener()
                val items = ArrayList<ZPlatformViewData>()
                // The view data of both patterns is collected into one list so a single bind call
                // covers both layouts.
                items.addAll(ItemViewFactory.collectViewData(topNavigationItem, componentListener.zPlatformUIData))
                items.addAll(ItemViewFactory.collectViewData(peekTopNavigationItem, componentListener.zPlatformUIData))
                // If binding returns null or an empty list, the wrapper is left as it was and the
                // new layouts are not attached.
                dataFromItems(items)?.takeIf { it.isNotEmpty() }?.let { viewDataList ->
                    wrapper.removeAllViews()
                    // The wrapper's size comes from the segment's size attribute before its
                    // children are added.
                    wrapper.layoutParams = ViewLayoutUtils.createSegmentLayoutParams(wrapper, segment.segmentSizeAttribute, null, 0)
                    ItemViewFactory.addItemView(topNavigationItem, topNavigation, "topNavigation", ItemByKeyFinder(viewDataList), componentListener)
                    ItemViewFactory.addItemView(peekTopNavigationItem, peekTopNavigation, "peekTopNavigation", ItemByKeyFinder(viewDataList), componentListener)
                    ViewStyleKt.applyItemStyle(wrapper, componentListener, segment.style, null, false)
                    // The peek layout is added second, so it is drawn above the full layout in the
                    // wrapper.
                    wrapper.addView(topNavigation)
                    wrapper.addView(peekTopNavigation)
                }
                // Matches visibility to the current sheet state; for example, an already expanded
                // sheet hides the peek layout at once.
                bottomSheetBehavior?.let { updateTopNavigationState(it.state) }
            }
        }
        if (inflated == null) {
            callback(topNavigationWrapper)
        }
    }

    /**
     * Only dragging, expanded and collapsed change anything here; settling, half-expanded and
     * hidden leave alpha and visibility as they were.
     */
    fun updateTopNavigationState(state: Int) {
        when(state) {
            BottomSheetBehavior.STATE_DRAGGING -> {
                peekTopNavigationLayout?.visibility = View.VISIBLE
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                peekTopNavigationLayout?.apply {
                    alpha = 0f
                    visibility = View.GONE
                    topNavigationLayout?.alpha = 1f
                }
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                peekTopNavigationLayout?.apply {
                    alpha = 1f
                    visibility = View.VISIBLE
                    topNavigationLayout?.alpha = 0f
                }
            }
        }
    }

    /**
     * A result-and-finish event stores the result and closes the sheet; the result is sent once
     * the hidden state is reached.
     */
    override fun observeFragmentResults() {
        baseViewModel?.resultAndFinishEvent?.let { SdkUtils.observeNonNull(it, viewLifecycleOwner) {
            pendingNavigation = it
            backClicked(false)
        } }
    }

    override fun showMessage(key: String) {
        // The wrappers are searched in this order and the first match is highlighted.
        // recyclerView may be null when no list is shown.
        ItemViewFactory.findViewInParents(key,
            topNavigationWrapper, bottomNavigationWrapper, headerWrapper, recyclerView, containerLayout
        )?.let { ViewUtilsKt.focusView(it) }
    }

    /**
     * Builds the list only when no RecyclerView exists and an adapter does, clearing old items and
     * restoring the load-more flag (false by default) and layout state from viewState. The state
     * container is hidden either way.
     */
    private fun resetRecyclerView() {
        if (recyclerView == null) {
            listAdapter?.let { listAdapter ->
                listAdapter.clearItems()
                viewState?.let {
                    listAdapter.hasMore = it.getBoolean("Z_PLATFORM_LIST_LOAD_MORE", false)
                }
                // The layout manager is created from the adapter data and the saved viewState, and
                // is kept for onSaveInstanceState.
                recyclerViewState = ViewStateKt.createLayoutManager(adapterData, requireContext(), viewState)
                val layoutManager = recyclerViewState!!
                val containerSegment = containerSegment
                val listSegment = listSegment
                val screen = zpScreen
                // The built view is handed back through the callback, which fills recyclerView.
                SegmentRecyclerViewBuilder.renderRecyclerView(listWrapper, containerSegment, listSegment, listAdapter, layoutManager,
                    { recyclerView = it }, screen)
            }
        }
        hideStateContainer()
    }

    /** Fits the peek height to the content, capped at 75% of the screen height. */
    private fun updatePeekHeight() {
        // Example: listWrapper.top 200 and list bottom 900, with no error view and no loader, give
        // 1100. On a 2000 px screen the cap is 1500, so the peek is 1100; content of 1400 would
        // give 1500.
        if (zpScreen.configuration.detentState == ZPDetentState.autoExpandable) {
            val segmentHeight = context?.let { ViewLayoutUtils.resolveMinHeight(it, containerSegment?.segmentSizeAttribute) }
            val isLoading = progressBar?.isVisible.orFalse() || progressLayout?.isVisible.orFalse()
            // The container segment's minimum height is added only while the progress bar or
            // progress layout is visible, leaving room for the loader.
            val loaderHeight = (if (isLoading) segmentHeight else null).numberOrZero().toInt()
            val maxHeight = Resources.getSystem().displayMetrics.heightPixels * 0.75
            val listBottom = recyclerView?.bottom.numberOrZero().toInt()
            val stateContainerBottom = stateContainer?.bottom
            // An error view counts only when visible, and the larger of its bottom and the list's
            // bottom is used.
            val contentHeight = max(listBottom,
                (if (stateContainer?.isVisible == true) stateContainerBottom else null).numberOrZero().toInt()) + loaderHeight
            val peekHeight = (listWrapper.top + contentHeight).takeIf { it < maxHeight } ?: maxHeight.toInt()
            // The new peek height is applied with animation.
            bottomSheetBehavior?.setPeekHeight(peekHeight, true)
        }
    }

    /**
     * The detentState action toggles between expanded and collapsed, and every action, this one
     * included, is then passed to the base class.
     */
    override fun performActionLocal(action: ZPAction, data: ZPlatformPatternData?) {
        if(action.definedAction == ZPAction.ZPDefinedAction.detentState) {
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        super.performActionLocal(action, data)
    }

    /**
     * The argument is not used here. The keyboard is hidden and, after a 30 ms pause, the sheet is
     * hidden, which runs the dismissal path.
     */
    override fun backClicked(attachedRecyclerView: Boolean) {
        runOnMainCoroutineScope {
            bottomSheetContainerLayout.hideSoftKeyboard()
            delay(30L)
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Drops the adapter and view references along with the fragment.
     */
    override fun onDestroy() {
        recyclerView = null
        listAdapter = null
        super.onDestroy()
    }

    /**
     * Calling a ViewTreeObserver that is no longer alive throws IllegalStateException, so the
     * listener is removed only from a live observer.
     */
    override fun onDestroyView() {
        viewTreeObserver?.let { observer ->
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        }
        super.onDestroyView()
    }

    /**
     * Saves into viewState rather than outState: the layout manager's scroll state and the hasMore
     * flag that resetRecyclerView reads back when it rebuilds the list.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        recyclerViewState?.let {
            viewState?.apply {
                remove("RECYCLER_VIEW_STATE")
                putParcelable("RECYCLER_VIEW_STATE", it.onSaveInstanceState())
            }
        }
        listAdapter?.hasMore?.let {
            viewState?.putBoolean("Z_PLATFORM_LIST_LOAD_MORE", it)
        }
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
