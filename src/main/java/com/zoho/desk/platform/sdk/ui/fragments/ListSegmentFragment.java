/*
 * Renders a list screen and keeps its RecyclerView in step with a ListDataViewModel. onCreate
 * caches the header segments, and onCreateView inflates the layout and stores its wrappers.
 * resetDataBridge styles the list wrapper, obtains the view model and attaches a data bridge.
 * observeViewModel then builds the adapter and subscribes to the view model's insert, update,
 * remove, clear, scroll, title, load-more and result streams. Results go through initializeList,
 * which renders the list only while recyclerView is null. renderSegment and renderSegmentItems
 * inflate or rebind each segment type. onSaveInstanceState stores scroll, app bar and load-more
 * state in viewState, which initializeList and renderSegment read back.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.data.BridgeConfig;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ScreenLayoutFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.SegmentRecyclerViewBuilder;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.LoadMoreAdapter;
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.PatternListAdapter;
import com.zoho.desk.platform.sdk.ui.classic.screens.ToolbarUtils;
import com.zoho.desk.platform.sdk.ui.classic.screens.ViewStateKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;
import com.zoho.desk.platform.sdk.ui.viewmodel.BaseUiViewModel;
import com.zoho.desk.platform.sdk.ui.viewmodel.ContentPatternForwarder;
import com.zoho.desk.platform.sdk.ui.viewmodel.ListDataViewModel;
import com.zoho.desk.platform.sdk.ui.viewmodel.ListItemsHandler;
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateFlagForwarder;
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateForwarder;
import com.zoho.desk.platform.sdk.util.FailureLoadMoreState;
import com.zoho.desk.platform.sdk.util.FragmentProducer;
import com.zoho.desk.platform.sdk.util.IgnoredState;
import com.zoho.desk.platform.sdk.util.PendingDataState;
import com.zoho.desk.platform.sdk.util.ResultState;
import com.zoho.desk.platform.sdk.util.SdkUtils;
import com.zoho.desk.platform.sdk.util.SuccessLoadMoreState;
import com.zoho.desk.platform.sdk.util.ViewModelStoreProducer;
import com.zoho.desk.platform.sdk.view.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class ListSegmentFragment extends BaseScreenFragment {

    public static final int zeroIndex = 0;
    /**
     * Assigned in resetDataBridge. Each use checks it lateinit-style and throws
     * UninitializedPropertyAccessException while it is still null, so resetDataBridge must run
     * before rendering or observing.
     */
    public ListDataViewModel viewModel;
    /**
     * Set in onCreateView. resetDataBridge styles and pads it, and initializeList renders the
     * RecyclerView into it.
     */
    public FrameLayout listWrapper;
    /**
     * Hosts either the custom top navigation or the search bar. It is hidden when the top
     * navigation segment is native and the toolbar is used instead.
     */
    public ViewGroup topNavigationWrapper;
    public FrameLayout bottomNavigationWrapper;
    /**
     * Target of the collapsing header. When it is null, renderSegment skips inflating the header
     * but still restores the app bar state and runs the transition.
     */
    public FrameLayout headerWrapper;
    /**
     * Taken from the layout in onCreateView and hidden unless the top navigation segment is
     * native. It may be null, so every use checks it first.
     */
    public Toolbar toolbar;
    public FrameLayout floatingWrapper;
    /**
     * First floatingHeader segment of the screen, found in onCreate. When it is null,
     * renderSegment skips the floating header.
     */
    public ZPlatformUIProto.ZPSegment floatingHeaderSegment;
    /**
     * Holds the layout manager created in initializeList. onSaveInstanceState saves its state into
     * viewState under RECYCLER_VIEW_STATE.
     */
    public RecyclerView.LayoutManager recyclerViewState;
    /**
     * First listItem segment, set in resetDataBridge only when the screen has one.
     * observeViewModel and initializeList throw if it is still unset.
     */
    public ZPlatformUIProto.ZPSegment listItemSegment;
    /**
     * Created in observeViewModel and set back to null in resetDataBridge and onDestroy. Most
     * observers skip their work while it is null.
     */
    public PatternListAdapter adapter;
    /**
     * initializeList renders a new list only while this is null. The insert observer nulls it to
     * force a rebuild when the adapter has no items.
     */
    public RecyclerView recyclerView;
    /**
     * Binders, listeners and list style built in observeViewModel. initializeList passes it on to
     * createLayoutManager.
     */
    public PatternListAdapter.AdapterData adapterData;

    /**
     * Builds the list the first time it is needed and otherwise only refreshes the surrounding
     * state. Called by the result observer on every success and by the insert observer when it
     * forces a rebuild.
     */
    public static final void initializeList(ListSegmentFragment fragment) {
        // The list is built only when none exists and an adapter does. Calling this with a null
        // adapter still hides the state container and restores the app bar.
        if (fragment.recyclerView == null) {
            PatternListAdapter listAdapter = fragment.adapter;
            if (listAdapter != null) {
                // Clearing first means a rebuilt list never shows stale rows. The real rows arrive
                // afterwards through setItems or insertItems.
                listAdapter.clearItems();
                Bundle state = fragment.viewState;
                if (state != null) {
                    // Restores the load-more flag that onSaveInstanceState wrote. A missing key
                    // yields false.
                    listAdapter.setHasMore(state.getBoolean("Z_PLATFORM_LIST_LOAD_MORE", false));
                }
                PatternListAdapter.AdapterData data = fragment.adapterData;
                if (data == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapterData");
                }
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // viewState also carries the scroll state that onSaveInstanceState saved under
                // RECYCLER_VIEW_STATE.
                RecyclerView.LayoutManager layoutManager = ViewStateKt.createLayoutManager(data, context, fragment.viewState);
                // Kept so onSaveInstanceState can later save this layout manager's scroll state.
                fragment.recyclerViewState = layoutManager;
                Intrinsics.checkNotNull(layoutManager);
                ZPlatformUIProto.ZPSegment container = fragment.containerSegment;
                ZPlatformUIProto.ZPSegment itemSegment = fragment.listItemSegment;
                if (itemSegment == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listItemSegment");
                }
                ZPlatformUIProto.ZPScreen screen = fragment.getZpScreen();
                FrameLayout wrapper = fragment.listWrapper;
                if (wrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listWrapper");
                }
                SegmentRecyclerViewBuilder.renderRecyclerView(wrapper, container, itemSegment, listAdapter, layoutManager,
                        new ListItemSetupAction(fragment), screen);
            }
        }
        // Runs whether or not a list was just built, so every successful result hides the error or
        // empty state container.
        fragment.hideStateContainer();
        View view = fragment.getView();
        if (view != null) {
            AppBarLayout appBarLayout = ZPlatformUtilKt.findAppBarLayout(view);
            if (appBarLayout != null) {
                // Restores the app bar expansion from viewState. The result observer saves it just
                // before calling here, so a rebuild keeps the current expansion.
                ViewStateKt.restoreAppBarState(appBarLayout, fragment.viewState);
            }
        }
    }

    /**
     * Sets the RecyclerView view cache to newSize + fromPayload, but only when the view model asks
     * for item caching and a list exists. For example, an insert into 10 rows calls (1, 10) and
     * gives 11. A fresh result of 25 items calls (25, 0) and gives 25. Loading 20 more onto 40
     * rows calls (20, 40) and gives 60.
     */
    public final void updateItemCacheSize(int fromPayload, int newSize) {
        ListDataViewModel listViewModel = viewModel;
        if (listViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        if (listViewModel.isItemCacheNeeded()) {
            RecyclerView list = this.recyclerView;
            if (list != null) {
                list.setItemViewCacheSize(newSize + fromPayload);
            }
        }
    }

    /**
     * Inflates or refreshes one segment, chosen by type. The native topNavigationBar and
     * collapsingHeader cases break out to the shared animateTransition at the end. Every other
     * case returns on its own, and unknown types do nothing.
     */
    @Override
    public void renderSegment(ZPlatformUIProtoConstants.ZPSegmentType segmentType) {
        Intrinsics.checkNotNullParameter(segmentType, "segmentType");
        ViewGroup transitionView;
        switch (segmentType) {
            case listItem: {
                ListDataViewModel listViewModel = viewModel;
                if (listViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                // Mask 3 makes both arguments of loadListData take their defaults. The rows appear
                // later through the result observer, not here.
                ListDataViewModel.loadListData$default(listViewModel, null, false, 3);
                return;
            }
            case container: {
                ZPlatformUIProto.ZPSegment segment = this.containerSegment;
                if (segment == null) {
                    return;
                }
                // The pattern data is keyed by the segment type's name. Its uniqueId ties the
                // added item view to the bound data.
                ZPlatformContentPatternData segmentData = new ZPlatformContentPatternData(segment.getSegmentType().name(),
                        null, null, null);
                ViewGroup root = rootLayout;
                if (root == null) {
                    return;
                }
                // Picks the container item that matches the current UI state store. Nothing is
                // rendered when none matches.
                ZPlatformUIProto.ZPItem item = ItemViewFactory.findSegmentItemByKey(segment, getAppData().getUiStateStore(), null);
                if (item == null) {
                    return;
                }
                BaseUiViewModel baseUiViewModel = viewModel;
                if (baseUiViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                // The view model fills the collected view data. KeyLookup then lets addItemView
                // fetch each bound value by its key.
                ArrayList<ZPlatformViewData> viewDataList = baseUiViewModel.bindItems(segmentData,
                        ItemViewFactory.collectViewData(item, getAppData().getUiStateStore()));
                ItemViewFactory.addItemView(item, root, segmentData.getUniqueId(), new KeyLookup(viewDataList),
                        getComponentListener());
                return;
            }
            case topNavigationBar: {
                ZPlatformUIProto.ZPSegment segment = this.topNavigationSegment;
                if (segment == null) {
                    return;
                }
                // Native path: inflate the platform toolbar, hide the custom wrapper and animate
                // the toolbar at the end of the method. Non-native path: show the wrapper, inflate
                // the custom bar, animate it here, hide the toolbar and return.
                if (segment.getConfiguration().getIsNative()) {
                    ToolbarUtils.inflateToolbar(this, toolbar, "topNavigation", contentLayout);
                    ViewGroup wrapper = topNavigationWrapper;
                    if (wrapper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("topNavigationWrapper");
                    }
                    wrapper.setVisibility(View.GONE);
                    transitionView = toolbar;
                    if (transitionView == null) {
                        // With no toolbar in the layout, the native path skips the animation
                        // entirely.
                        return;
                    }
                    break;
                }
                ViewGroup wrapper = topNavigationWrapper;
                if (wrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topNavigationWrapper");
                }
                wrapper.setVisibility(View.VISIBLE);
                ViewGroup navigationWrapper = topNavigationWrapper;
                if (navigationWrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topNavigationWrapper");
                }
                final class TopNavigationBinder extends Lambda implements Function1 {
                    TopNavigationBinder() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        ArrayList it = (ArrayList) value;
                        Intrinsics.checkNotNullParameter(it, "it");
                        BaseUiViewModel baseUiViewModel = ListSegmentFragment.this.viewModel;
                        if (baseUiViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        }
                        // The inflater calls this with its collected values, and the view model
                        // returns the bound list used to fill the bar.
                        return baseUiViewModel.bindTopNavigation(it);
                    }
                }
                ToolbarUtils.inflateTopNavigation(navigationWrapper, segment, new TopNavigationBinder(), getComponentListener());
                ViewGroup animatedWrapper = topNavigationWrapper;
                if (animatedWrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topNavigationWrapper");
                }
                // The non-native path animates the wrapper itself and returns, so it never reaches
                // the shared animation at the end.
                animateTransition(animatedWrapper, contentLayout);
                ViewGroup nativeToolbar = toolbar;
                if (nativeToolbar == null) {
                    return;
                }
                nativeToolbar.setVisibility(View.GONE);
                return;
            }
            case search: {
                ZPlatformUIProto.ZPSegment segment = searchSegment;
                if (segment == null) {
                    return;
                }
                // Search reuses the top navigation wrapper, so it replaces whatever top navigation
                // was inflated there.
                ViewGroup wrapper = topNavigationWrapper;
                if (wrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topNavigationWrapper");
                }
                final class SearchBinder extends Lambda implements Function1 {
                    SearchBinder() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        ArrayList it = (ArrayList) value;
                        Intrinsics.checkNotNullParameter(it, "it");
                        BaseUiViewModel baseUiViewModel = ListSegmentFragment.this.viewModel;
                        if (baseUiViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        }
                        return baseUiViewModel.bindSearch(it);
                    }
                }
                ToolbarUtils.inflateSearch(wrapper, segment, new SearchBinder(), getComponentListener());
                ViewGroup searchWrapper = topNavigationWrapper;
                if (searchWrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topNavigationWrapper");
                }
                // After inflating, the search field gets focus, the cursor goes to position 0 and
                // the soft keyboard opens. If the wrapper holds no EditText, none of this happens.
                EditText input = ToolbarUtils.findEditText(searchWrapper);
                if (input == null) {
                    return;
                }
                input.requestFocus();
                input.setSelection(0);
                ZPlatformUtilKt.showSoftKeyboard(input);
                return;
            }
            case bottomNavigationBar: {
                ZPlatformUIProto.ZPSegment segment = this.bottomNavigationSegment;
                if (segment == null) {
                    return;
                }
                FrameLayout wrapper = bottomNavigationWrapper;
                if (wrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomNavigationWrapper");
                }
                final class BottomNavigationBinder extends Lambda implements Function1 {
                    BottomNavigationBinder() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        ArrayList it = (ArrayList) value;
                        Intrinsics.checkNotNullParameter(it, "it");
                        BaseUiViewModel baseUiViewModel = ListSegmentFragment.this.viewModel;
                        if (baseUiViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        }
                        return baseUiViewModel.bindBottomNavigation(it);
                    }
                }
                // The bottom bar is inflated with no transition, and a missing bottom segment
                // returns early.
                ToolbarUtils.inflateBottomNavigation(wrapper, segment, new BottomNavigationBinder(), getComponentListener());
                return;
            }
            case collapsingHeader: {
                final ZPlatformUIProto.ZPSegment segment = collapsingHeaderSegment;
                if (segment == null) {
                    return;
                }
                // The collapsing header is bound like the container segment: its pattern data is
                // keyed by the segment type's name.
                final ZPlatformContentPatternData segmentData = new ZPlatformContentPatternData(segment.getSegmentType().name(),
                        null, null, null);
                FrameLayout header = headerWrapper;
                // With no header wrapper, inflation is skipped, but the app bar restore and the
                // transition below still run.
                if (header != null) {
                    final class CollapsingHeaderBinder extends Lambda implements Function1 {
                        CollapsingHeaderBinder() {
                            super(1);
                        }

                        @Override
                        public Object invoke(Object value) {
                            Intrinsics.checkNotNullParameter((ArrayList) value, "it");
                            BaseUiViewModel baseUiViewModel = ListSegmentFragment.this.viewModel;
                            if (baseUiViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            }
                            // The list passed in is only null-checked. View data is collected
                            // fresh from the segment and the UI state store on each call.
                            return baseUiViewModel.bindItems(segmentData, ItemViewFactory.collectSegmentViewDataByKey$default(segment,
                                    getAppData().getUiStateStore(), null, 2));
                        }
                    }
                    ToolbarUtils.inflateHeader(header, segment, new CollapsingHeaderBinder(), getComponentListener());
                }
                View view = getView();
                if (view != null) {
                    AppBarLayout appBarLayout = ZPlatformUtilKt.findAppBarLayout(view);
                    if (appBarLayout != null) {
                        ViewStateKt.restoreAppBarState(appBarLayout, viewState);
                    }
                }
                // The toolbar drives the transition only when the top navigation is native
                transitionView = toolbar;
                if (transitionView != null) {
                    ZPlatformUIProto.ZPSegment topSegment = this.topNavigationSegment;
                    ZPlatformUIProto.ZPSegment.ZPSegmentConfiguration configuration;
                    boolean isNative = true;
                    if (topSegment == null || (configuration = topSegment.getConfiguration()) == null
                            || !configuration.getIsNative()) {
                        isNative = false;
                    }
                    if (!isNative) {
                        transitionView = null;
                    }
                }
                // Fallback: when the top navigation is absent or not native, the wrapper is
                // animated. So with no top navigation segment at all, topNavigationWrapper is
                // animated even if a toolbar exists.
                if (transitionView == null) {
                    transitionView = topNavigationWrapper;
                    if (transitionView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("topNavigationWrapper");
                    }
                }
                break;
            }
            case floatingHeader: {
                final ZPlatformUIProto.ZPSegment segment = floatingHeaderSegment;
                if (segment == null) {
                    return;
                }
                final ZPlatformContentPatternData segmentData = new ZPlatformContentPatternData(segment.getSegmentType().name(),
                        null, null, null);
                // The floating header needs both its segment and its wrapper. Missing either
                // returns without inflating.
                FrameLayout floating = floatingWrapper;
                if (floating == null) {
                    return;
                }
                final class FloatingHeaderBinder extends Lambda implements Function1 {
                    FloatingHeaderBinder() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object value) {
                        Intrinsics.checkNotNullParameter((ArrayList) value, "it");
                        BaseUiViewModel baseUiViewModel = ListSegmentFragment.this.viewModel;
                        if (baseUiViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        }
                        // As with the collapsing header, the argument is ignored and values are
                        // collected fresh from the segment.
                        return baseUiViewModel.bindItems(segmentData, ItemViewFactory.collectSegmentViewDataByKey$default(segment,
                                getAppData().getUiStateStore(), null, 2));
                    }
                }
                ToolbarUtils.inflateHeader(floating, segment, new FloatingHeaderBinder(), getComponentListener());
                return;
            }
            case listHeader: {
                ListDataViewModel listViewModel = viewModel;
                if (listViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                // Only a false result goes on to add a placeholder. true leaves pendingHeader null
                // and returns. So a false answer sets a pending "zPlatformListHeader" row, if an
                // adapter exists.
                Boolean hasHeaderData = listViewModel.getZPlatformListHeaderData(new ContentPatternForwarder(listViewModel),
                        new UiStateForwarder(listViewModel));
                Boolean pendingHeader = null;
                if (!hasHeaderData) {
                    pendingHeader = hasHeaderData;
                }
                if (pendingHeader == null) {
                    return;
                }
                PatternListAdapter listAdapter = this.adapter;
                if (listAdapter == null) {
                    return;
                }
                listAdapter.setPendingData(new ZPlatformContentPatternData("zPlatformListHeader", null, null, null));
                return;
            }
            default:
                return;
        }
        // Reached only by the native topNavigationBar and collapsingHeader cases, whose
        // transitionView is the toolbar or the top navigation wrapper.
        animateTransition(transitionView, contentLayout);
    }

    /**
     * Rebinds views that are already inflated with new view data. The groups searched for matching
     * views depend on the segment type, and other types are ignored.
     */
    @Override
    public void renderSegmentItems(ZPlatformUIProtoConstants.ZPSegmentType segmentType,
            List<? extends ZPlatformViewData> viewDataList) {
        Intrinsics.checkNotNullParameter(segmentType, "segmentType");
        Intrinsics.checkNotNullParameter(viewDataList, "viewDataList");
        switch (segmentType) {
            case container: {
                PatternListAdapter listAdapter = this.adapter;
                // The adapter's section container may be null when there is no adapter yet. It is
                // passed along with the content layout.
                ViewGroup[] groups = new ViewGroup[]{listAdapter != null ? listAdapter.sectionContainer : null, contentLayout};
                ItemViewFactory.bindViewData(groups, viewDataList);
                break;
            }
            case topNavigationBar: {
                ZPlatformUIProto.ZPSegment segment = this.topNavigationSegment;
                ZPlatformUIProto.ZPSegment.ZPSegmentConfiguration configuration;
                boolean isNative = segment != null && (configuration = segment.getConfiguration()) != null
                        && configuration.getIsNative();
                // A native top navigation updates the platform toolbar. Otherwise the data is
                // bound into the custom wrapper and the toolbar together.
                if (isNative) {
                    ToolbarUtils.updateToolbar(this, toolbar, viewDataList);
                    break;
                }
                ViewGroup wrapper = topNavigationWrapper;
                if (wrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topNavigationWrapper");
                }
                ItemViewFactory.bindViewData(new ViewGroup[]{wrapper, toolbar}, viewDataList);
                break;
            }
            case search: {
                ViewGroup wrapper = topNavigationWrapper;
                if (wrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("topNavigationWrapper");
                }
                ItemViewFactory.bindViewData(new ViewGroup[]{wrapper}, viewDataList);
                break;
            }
            case bottomNavigationBar: {
                FrameLayout wrapper = bottomNavigationWrapper;
                if (wrapper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomNavigationWrapper");
                }
                ItemViewFactory.bindViewData(new ViewGroup[]{wrapper}, viewDataList);
                break;
            }
            case collapsingHeader:
                // headerWrapper and floatingWrapper may be null here when the layout lacks them.
                ItemViewFactory.bindViewData(new ViewGroup[]{headerWrapper}, viewDataList);
                break;
            case floatingHeader:
                ItemViewFactory.bindViewData(new ViewGroup[]{floatingWrapper}, viewDataList);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the top navigation wrapper, bottom navigation wrapper, the adapter's section
     * container and the content layout, in that order, to findViewInParents. Whatever view it
     * finds for the key gets focus. It throws if either navigation wrapper is unset, and does
     * nothing when no view matches.
     */
    @Override
    public void showMessage(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        ViewGroup[] groups = new ViewGroup[4];
        ViewGroup topWrapper = topNavigationWrapper;
        if (topWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topNavigationWrapper");
        }
        groups[0] = topWrapper;
        FrameLayout bottomWrapper = bottomNavigationWrapper;
        if (bottomWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomNavigationWrapper");
        }
        groups[1] = bottomWrapper;
        PatternListAdapter listAdapter = this.adapter;
        groups[2] = listAdapter != null ? listAdapter.sectionContainer : null;
        groups[3] = contentLayout;
        View view = ItemViewFactory.findViewInParents(key, groups);
        if (view != null) {
            ViewUtilsKt.focusView(view);
        }
    }

    /**
     * Reconnects the screen to its view model and data bridge. It styles the list wrapper from the
     * listItem segment, inflates the container segment and obtains the ListDataViewModel. It then
     * drops the adapter and list so they get rebuilt, and attaches a bridge.
     */
    @Override
    public void resetDataBridge() {
        super.resetDataBridge();
        ZPlatformUIProto.ZPSegment segment = null;
        // Takes the first listItem segment. Without one, listItemSegment stays as it was and the
        // wrapper is not styled.
        for (ZPlatformUIProto.ZPSegment candidate : getZpScreen().getSegmentsList()) {
            if (candidate.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.listItem) {
                segment = candidate;
                break;
            }
        }
        if (segment != null) {
            listItemSegment = segment;
            FrameLayout frameLayout = listWrapper;
            if (frameLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listWrapper");
            }
            ZPlatformComponentListener componentListener = getComponentListener();
            ZPlatformUIProto.ZPItemStyle style = segment.getStyle();
            Intrinsics.checkNotNullExpressionValue(style, "it.style");
            // Applies the segment's item style to the list wrapper. The trailing arguments take
            // their defaults via the $default mask 12.
            ViewStyleKt.applyItemStyle$default(frameLayout, componentListener, style, null, false, 12);
        }
        ZPlatformUIProto.ZPSegment container = this.containerSegment;
        if (container != null) {
            ViewGroup content = this.contentLayout;
            if (content != null) {
                // Inflates the container segment into the content layout, then pads the list
                // wrapper by the container's segment size attribute.
                ToolbarUtils.inflateSegment(content, container, getComponentListener());
            }
            FrameLayout frameLayout = listWrapper;
            if (frameLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("listWrapper");
            }
            ZPlatformUIProto.ZPSizeAttribute segmentSizeAttribute = container.getSegmentSizeAttribute();
            Intrinsics.checkNotNullExpressionValue(segmentSizeAttribute, "it.segmentSizeAttribute");
            ViewLayoutUtils.applyPadding((View) frameLayout, segmentSizeAttribute);
        }
        final class FactoryProducer extends Lambda implements Function0 {
            FactoryProducer() {
                super(0);
            }

            /**
             * Hands the base fragment's dataStore to the view model lookup as its factory source.
             */
            @Override
            public Object invoke() {
                return ListSegmentFragment.this.dataStore;
            }
        }
        FactoryProducer factoryProducer = new FactoryProducer();
        FragmentProducer fragmentProducer = new FragmentProducer(this);
        // Fetches the ListDataViewModel through the fragment's own view model store, using
        // dataStore as the factory.
        ListDataViewModel listViewModel = (ListDataViewModel) SdkUtils.viewModels(this,
                Reflection.getOrCreateKotlinClass(ListDataViewModel.class), new ViewModelStoreProducer(fragmentProducer),
                factoryProducer);
        viewModel = listViewModel;
        if (listViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Shares the same instance with the base class, so base rendering and this class talk to
        // one view model.
        baseViewModel = listViewModel;
        // Dropping both makes observeViewModel build a fresh adapter, and lets initializeList
        // render a fresh list on the next result.
        adapter = null;
        recyclerView = null;
        BridgeConfig bridgeConfig = getAppData().getBridgeConfig();
        ZPlatformUIProto.ZPScreen screen = getZpScreen();
        Bundle arguments = fragmentArguments;
        Intrinsics.checkNotNullParameter(screen, "zpScreen");
        // A bridge is created only when the view model has none, so a view model that already
        // holds one keeps it across resets. A null bridgeConfig leaves the bridge null, and
        // setDataBridge is called either way.
        if (listViewModel.bridge == null) {
            listViewModel.bridge = bridgeConfig != null
                    ? (ZPlatformListDataBridge) bridgeConfig.createDataBridge(screen, arguments) : null;
        }
        listViewModel.setDataBridge(listViewModel.bridge);
    }

    /**
     * Creates the adapter and subscribes it to every list LiveData. Requires listItemSegment and
     * viewModel, so resetDataBridge must run first. Most observers use getDisposable(); the
     * clear, title and load-more observers use the view lifecycle owner, so they need a created
     * view.
     */
    @Override
    public void observeViewModel() {
        super.observeViewModel();
        ZPlatformUIProto.ZPSegment itemSegment = this.listItemSegment;
        if (itemSegment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listItemSegment");
        }
        ZPlatformUIProto.ZPListStyle listStyle = itemSegment.getStyle().getListStyle();
        ListDataViewModel listViewModel = viewModel;
        if (listViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // This offset goes into AdapterData and also decides below whether a load-more listener
        // exists.
        int loadMoreOffset = listViewModel.getLoadMoreOffset();
        ListDataViewModel offsetViewModel = viewModel;
        if (offsetViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // A positive offset installs a load-more listener. With an offset of 0 or less, the
        // adapter gets a null listener.
        LoadMoreAdapter.LoadMoreListener loadMoreListener = offsetViewModel.getLoadMoreOffset() > 0
                ? new LoadMoreAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore(int position, Object lastData) {
                Intrinsics.checkNotNullParameter((ZPlatformContentPatternData) lastData, "lastData");
                ListDataViewModel dataViewModel = ListSegmentFragment.this.viewModel;
                if (dataViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                // Paging uses the current search key, so further pages stay within the same
                // search. position and lastData are used only for the null check.
                String searchKey = dataViewModel.searchKey;
                dataViewModel.getZPlatformListData(new ListItemsHandler(dataViewModel, true),
                        new UiStateFlagForwarder(dataViewModel, true), searchKey, true);
            }
        } : null;
        ZPlatformComponentListener componentListener = getComponentListener();
        // These three binders route the adapter's bind calls to the view model: list rows to
        // bindListItem, section headers to bindSectionItem and other items to bindItems.
        final class ListItemBinder extends Lambda implements Function2 {
            ListItemBinder() {
                super(2);
            }

            @Override
            public Object invoke(Object first, Object second) {
                ZPlatformContentPatternData data = (ZPlatformContentPatternData) first;
                ArrayList list = (ArrayList) second;
                Intrinsics.checkNotNullParameter(data, "recordId");
                Intrinsics.checkNotNullParameter(list, "itemList");
                ListDataViewModel dataViewModel = ListSegmentFragment.this.viewModel;
                if (dataViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                return dataViewModel.bindListItem(data, list);
            }
        }
        ListItemBinder listItemBinder = new ListItemBinder();
        final class SectionItemBinder extends Lambda implements Function2 {
            SectionItemBinder() {
                super(2);
            }

            @Override
            public Object invoke(Object first, Object second) {
                ZPlatformContentPatternData data = (ZPlatformContentPatternData) first;
                ArrayList list = (ArrayList) second;
                Intrinsics.checkNotNullParameter(data, "recordId");
                Intrinsics.checkNotNullParameter(list, "itemList");
                ListDataViewModel dataViewModel = ListSegmentFragment.this.viewModel;
                if (dataViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                return dataViewModel.bindSectionItem(data, list);
            }
        }
        SectionItemBinder sectionItemBinder = new SectionItemBinder();
        final class ItemBinder extends Lambda implements Function2 {
            ItemBinder() {
                super(2);
            }

            @Override
            public Object invoke(Object first, Object second) {
                ZPlatformContentPatternData data = (ZPlatformContentPatternData) first;
                ArrayList list = (ArrayList) second;
                Intrinsics.checkNotNullParameter(data, "data");
                Intrinsics.checkNotNullParameter(list, "itemList");
                BaseUiViewModel baseUiViewModel = ListSegmentFragment.this.viewModel;
                if (baseUiViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                return baseUiViewModel.bindItems(data, list);
            }
        }
        ItemBinder itemBinder = new ItemBinder();
        // Bundles the binders, component listener, optional load-more listener, offset and list
        // style. initializeList later reuses it for the layout manager.
        PatternListAdapter.AdapterData data = new PatternListAdapter.AdapterData(listItemBinder, sectionItemBinder,
                itemBinder, componentListener, loadMoreListener, loadMoreOffset, listStyle);
        adapterData = data;
        ZPlatformUIProto.ZPSegment headerSegment = listHeaderSegment;
        ZPlatformUIProto.ZPSegment listSegment = this.listItemSegment;
        if (listSegment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("listItemSegment");
        }
        ZPlatformUIProto.ZPSegment sectionSegment = sectionHeaderSegment;
        if (data == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterData");
        }
        // The adapter gets the list header, list item and section header segments. The header and
        // section segments may be null when the screen has none.
        PatternListAdapter listAdapter = adapter = new PatternListAdapter(headerSegment, listSegment, sectionSegment, data);
        ListDataViewModel diffViewModel = viewModel;
        if (diffViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Diffing follows the view model's diff helper.
        listAdapter.setDiffUtil(diffViewModel.getDiffUtil());

        ListDataViewModel insertViewModel = viewModel;
        if (insertViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Handles an (items, position) insert. It grows the view cache by one, rebuilds the list
        // if the adapter is missing or empty, then inserts. Items go at the given position, or are
        // appended when the position is null. For example, 3 items with a null position into 5
        // rows are inserted at index 5.
        final class InsertObserver extends Lambda implements Function1 {
            InsertObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                Pair pair = (Pair) value;
                Intrinsics.checkNotNullParameter(pair, "it");
                LoadMoreAdapter currentAdapter = ListSegmentFragment.this.adapter;
                int itemCount = currentAdapter == null ? 0 : currentAdapter.getItemCount();
                updateItemCacheSize(1, itemCount);
                LoadMoreAdapter loadMoreAdapter = ListSegmentFragment.this.adapter;
                // The list view is rebuilt when the adapter is missing or holds no items
                if (loadMoreAdapter != null) {
                    ArrayList items = loadMoreAdapter.items;
                    if (items != null && items.isEmpty()) {
                        ListSegmentFragment.this.recyclerView = null;
                        initializeList(ListSegmentFragment.this);
                    }
                } else {
                    ListSegmentFragment.this.recyclerView = null;
                    // With a null adapter, initializeList builds nothing; it only hides the state
                    // container and restores the app bar.
                    initializeList(ListSegmentFragment.this);
                }
                Integer position = (Integer) pair.getSecond();
                Unit result;
                if (position != null) {
                    int index = position.intValue();
                    LoadMoreAdapter targetAdapter = ListSegmentFragment.this.adapter;
                    if (targetAdapter != null) {
                        targetAdapter.insertItems((ArrayList) pair.getFirst(), index);
                        result = Unit.INSTANCE;
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
                // A null result means there was no position or no adapter. The append path then
                // checks the adapter again.
                if (result == null) {
                    PatternListAdapter targetAdapter = ListSegmentFragment.this.adapter;
                    if (targetAdapter != null) {
                        targetAdapter.insertItems((ArrayList) pair.getFirst(), targetAdapter.items.size());
                    }
                }
                return Unit.INSTANCE;
            }
        }
        SdkUtils.observeNonNull(insertViewModel.insertRequests, getDisposable(), new InsertObserver());

        ListDataViewModel updateViewModel = viewModel;
        if (updateViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Handles a (data, position) update. A non-null position updates that row directly.
        // Otherwise the first row with the same uniqueId is found and updated, and no match (index
        // -1) is ignored. For example, a null position and a uniqueId matching row 2 calls
        // updateItem(data, 2).
        final class UpdateObserver extends Lambda implements Function1 {
            UpdateObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                Pair pair = (Pair) value;
                Intrinsics.checkNotNullParameter(pair, "updateDataValue");
                ZPlatformPatternData updatedData = (ZPlatformContentPatternData) pair.getFirst();
                Integer position = (Integer) pair.getSecond();
                Unit result;
                if (position != null) {
                    int index = position.intValue();
                    LoadMoreAdapter targetAdapter = ListSegmentFragment.this.adapter;
                    if (targetAdapter != null) {
                        targetAdapter.updateItem(updatedData, index);
                        result = Unit.INSTANCE;
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
                if (result == null) {
                    LoadMoreAdapter targetAdapter = ListSegmentFragment.this.adapter;
                    if (targetAdapter != null) {
                        List items = targetAdapter.items;
                        if (items != null) {
                            Iterator iterator = items.iterator();
                            int index = 0;
                            while (true) {
                                if (!iterator.hasNext()) {
                                    index = -1;
                                    break;
                                }
                                if (Intrinsics.areEqual(((ZPlatformContentPatternData) iterator.next()).getUniqueId(),
                                        updatedData.getUniqueId())) {
                                    break;
                                }
                                index++;
                            }
                            if (index >= 0) {
                                LoadMoreAdapter itemAdapter = ListSegmentFragment.this.adapter;
                                if (itemAdapter != null) {
                                    itemAdapter.updateItem(updatedData, index);
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
        SdkUtils.observeNonNull(updateViewModel.updateRequests, getDisposable(), new UpdateObserver());

        ListDataViewModel viewUpdateViewModel = viewModel;
        if (viewUpdateViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Handles a (data, view data list) pair by pushing values into the views of one row
        // without rebinding it. The row is found by uniqueId, and for each value the view with its
        // key is found in the row's view holder. Rows not currently laid out have no view holder,
        // so nothing is pushed for them.
        final class ViewUpdateObserver extends Lambda implements Function1 {
            ViewUpdateObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                Pair pair = (Pair) value;
                Intrinsics.checkNotNullParameter(pair, "data");
                ZPlatformPatternData updatedData = (ZPlatformContentPatternData) pair.getFirst();
                Iterable viewDataList = (List) pair.getSecond();
                LoadMoreAdapter targetAdapter = ListSegmentFragment.this.adapter;
                if (targetAdapter != null) {
                    List items = targetAdapter.items;
                    if (items != null) {
                        Iterator iterator = items.iterator();
                        int index = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                index = -1;
                                break;
                            }
                            if (Intrinsics.areEqual(((ZPlatformContentPatternData) iterator.next()).getUniqueId(),
                                    updatedData.getUniqueId())) {
                                break;
                            }
                            index++;
                        }
                        if (index >= 0) {
                            // Pass each value to the update listener tagged on the matching item view
                            for (ZPlatformViewData viewData : (Iterable<ZPlatformViewData>) viewDataList) {
                                RecyclerView list = ListSegmentFragment.this.recyclerView;
                                RecyclerView.ViewHolder holder;
                                View itemView;
                                View keyView;
                                Object tag;
                                // Any missing link, whether the list, the view holder or the view
                                // for the key, leaves tag null, and that value is skipped.
                                if (list != null && (holder = list.findViewHolderForAdapterPosition(index)) != null && (itemView = holder.itemView) != null
                                        && (keyView = ItemViewFactory.findViewByKey(itemView, viewData.getKey())) != null) {
                                    tag = keyView.getTag();
                                } else {
                                    tag = null;
                                }
                                ZPlatformUILiveData bindingTag;
                                if (tag instanceof ZPlatformUILiveData) {
                                    bindingTag = (ZPlatformUILiveData) tag;
                                } else {
                                    bindingTag = null;
                                }
                                if (bindingTag == null) {
                                    // Views without a ZPlatformUILiveData or an update listener are
                                    // skipped, not rebound.
                                    continue;
                                }
                                Function1 updateListener = bindingTag.postValue;
                                if (updateListener == null) {
                                    continue;
                                }
                                updateListener.invoke(viewData);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
        SdkUtils.observeNonNull(viewUpdateViewModel.updateWithViewsRequests, getDisposable(), new ViewUpdateObserver());

        ListDataViewModel removeViewModel = viewModel;
        if (removeViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        final class RemoveObserver extends Lambda implements Function1 {
            RemoveObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                // Items are removed one at a time, each the first row with its uniqueId (as updates
                // find theirs). With no adapter, each item is skipped.
                Iterable removed = (List) value;
                Intrinsics.checkNotNullParameter(removed, "it");
                for (ZPlatformContentPatternData data : (Iterable<ZPlatformContentPatternData>) removed) {
                    PatternListAdapter targetAdapter = ListSegmentFragment.this.adapter;
                    if (targetAdapter == null) {
                        continue;
                    }
                    // The size is read again on each pass, so earlier removals in the batch count.
                    // Two entries with the same uniqueId remove the first and then the next
                    // matching row.
                    for (int index = 0; index < targetAdapter.items.size(); index++) {
                        if (Intrinsics.areEqual(((ZPlatformContentPatternData) targetAdapter.items.get(index)).getUniqueId(), data.getUniqueId())) {
                            targetAdapter.removeItem(index);
                            break;
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
        SdkUtils.observeNonNull(removeViewModel.removeRequests, getDisposable(), new RemoveObserver());

        ListDataViewModel clearViewModel = viewModel;
        if (clearViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Unlike most streams here, this one is tied to the view lifecycle owner. Any emitted
        // value clears the adapter, and the Boolean itself is not used.
        LiveData clearDataState = clearViewModel.clearDataState;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        final class ClearObserver extends Lambda implements Function1 {
            ClearObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                ((Boolean) value).booleanValue();
                LoadMoreAdapter targetAdapter = ListSegmentFragment.this.adapter;
                if (targetAdapter != null) {
                    targetAdapter.clearItems();
                }
                return Unit.INSTANCE;
            }
        }
        SdkUtils.observeNonNull(clearDataState, viewLifecycleOwner, new ClearObserver());

        ListDataViewModel scrollViewModel = viewModel;
        if (scrollViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Handles a (position, smooth) request. true animates with smoothScrollToPosition, false
        // jumps with scrollToPosition, and nothing happens without a list.
        final class ScrollObserver extends Lambda implements Function1 {
            ScrollObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                Pair pair = (Pair) value;
                Intrinsics.checkNotNullParameter(pair, "it");
                if ((Boolean) pair.getSecond()) {
                    RecyclerView list = ListSegmentFragment.this.recyclerView;
                    if (list != null) {
                        list.smoothScrollToPosition(((Number) pair.getFirst()).intValue());
                    }
                } else {
                    RecyclerView list = ListSegmentFragment.this.recyclerView;
                    if (list != null) {
                        list.scrollToPosition(((Number) pair.getFirst()).intValue());
                    }
                }
                return Unit.INSTANCE;
            }
        }
        SdkUtils.observeNonNull(scrollViewModel.scrollRequests, getDisposable(), new ScrollObserver());

        BaseUiViewModel titleViewModel = viewModel;
        if (titleViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        LiveData titleText = titleViewModel.titleText;
        LifecycleOwner titleLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(titleLifecycleOwner, "viewLifecycleOwner");
        // Each title text starts a reload: it shows the screen's initial loader pattern, or the
        // generic loading state when the pattern is null. It then loads the list with the text as
        // the first argument. Mask 2 leaves the second argument at its default.
        final class LoaderObserver extends Lambda implements Function1 {
            LoaderObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                String text = (String) value;
                Intrinsics.checkNotNullParameter(text, "it");
                String initialLoaderPattern = getZpScreen().getConfiguration().getInitialLoaderPattern();
                Unit shown;
                if (initialLoaderPattern == null) {
                    shown = null;
                } else {
                    showLoader(initialLoaderPattern);
                    shown = Unit.INSTANCE;
                }
                if (shown == null) {
                    setLoading(true);
                }
                ListDataViewModel dataViewModel = ListSegmentFragment.this.viewModel;
                if (dataViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                ListDataViewModel.loadListData$default(dataViewModel, text, false, 2);
                return Unit.INSTANCE;
            }
        }
        SdkUtils.observeNonNull(titleText, titleLifecycleOwner, new LoaderObserver());

        BaseUiViewModel appBarViewModel = viewModel;
        if (appBarViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Handles an (expanded, animate) pair by passing it to setExpanded on the screen's
        // AppBarLayout, when both the view and the app bar exist.
        final class AppBarObserver extends Lambda implements Function1 {
            AppBarObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                Pair pair = (Pair) value;
                Intrinsics.checkNotNullParameter(pair, "it");
                View view = getView();
                if (view != null) {
                    AppBarLayout appBarLayout = ZPlatformUtilKt.findAppBarLayout(view);
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded((Boolean) pair.getFirst(), (Boolean) pair.getSecond());
                    }
                }
                return Unit.INSTANCE;
            }
        }
        SdkUtils.observeNonNull(appBarViewModel.pendingVisibility, getDisposable(), new AppBarObserver());

        ListDataViewModel loadMoreViewModel = viewModel;
        if (loadMoreViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        LiveData loadMoreEnabled = loadMoreViewModel.loadMoreEnabled;
        LifecycleOwner loadMoreLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(loadMoreLifecycleOwner, "viewLifecycleOwner");
        // Turning load more off first stops an in-progress load-more indicator, then stores the
        // flag. onSaveInstanceState saves the flag and initializeList restores it.
        final class LoadMoreFlagObserver extends Lambda implements Function1 {
            LoadMoreFlagObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                boolean enabled = (Boolean) value;
                PatternListAdapter targetAdapter = ListSegmentFragment.this.adapter;
                if (targetAdapter != null) {
                    if (!enabled && targetAdapter.isLoadingMore) {
                        targetAdapter.setLoadingMore(false);
                    }
                    targetAdapter.setHasMore(enabled);
                }
                return Unit.INSTANCE;
            }
        }
        SdkUtils.observeNonNull(loadMoreEnabled, loadMoreLifecycleOwner, new LoadMoreFlagObserver());

        BaseUiViewModel resultViewModel = viewModel;
        if (resultViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Dispatches results by type. PendingDataState sets pending data and IgnoredState does
        // nothing. SuccessLoadMoreState makes sure the list exists, then appends or replaces rows.
        // FailureLoadMoreState shows the error UI state. Both success and failure end loading, and
        // other states are ignored.
        final class ResultObserver extends Lambda implements Function1 {
            ResultObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                ResultState state = (ResultState) value;
                Intrinsics.checkNotNullParameter(state, "it");
                if (state instanceof PendingDataState) {
                    PatternListAdapter targetAdapter = ListSegmentFragment.this.adapter;
                    if (targetAdapter != null) {
                        targetAdapter.setPendingData(((PendingDataState) state).data);
                    }
                } else if (!(state instanceof IgnoredState)) {
                    if (state instanceof SuccessLoadMoreState) {
                        View view = getView();
                        if (view != null) {
                            AppBarLayout appBarLayout = ZPlatformUtilKt.findAppBarLayout(view);
                            if (appBarLayout != null) {
                                // Saved before initializeList because initializeList restores the
                                // app bar state from viewState. This keeps the current expansion
                                // instead of an older saved one.
                                ViewStateKt.saveAppBarState(appBarLayout, viewState);
                            }
                        }
                        initializeList(ListSegmentFragment.this);
                        SuccessLoadMoreState success = (SuccessLoadMoreState) state;
                        // Load more appends after the existing rows. For example, 20 new items
                        // onto 40 rows gives a cache of 60 and an insert at index 40.
                        if (success.isLoadMore) {
                            int size = success.data.size();
                            LoadMoreAdapter currentAdapter = ListSegmentFragment.this.adapter;
                            updateItemCacheSize(size, currentAdapter == null ? 0 : currentAdapter.getItemCount());
                            PatternListAdapter targetAdapter = ListSegmentFragment.this.adapter;
                            if (targetAdapter != null) {
                                targetAdapter.insertItems(success.data, targetAdapter.items.size());
                            }
                        } else {
                            // A full result replaces every row and sizes the cache to the new
                            // count. Only this path calls onListRendered.
                            updateItemCacheSize(success.data.size(), 0);
                            LoadMoreAdapter targetAdapter = ListSegmentFragment.this.adapter;
                            if (targetAdapter != null) {
                                targetAdapter.setItems(success.data);
                            }
                            ListDataViewModel dataViewModel = ListSegmentFragment.this.viewModel;
                            if (dataViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            }
                            dataViewModel.onListRendered();
                        }
                        setLoading(false);
                    } else if (state instanceof FailureLoadMoreState) {
                        // Shows the failure's error state through the base default handler. Mask 6
                        // leaves the two arguments after it at their defaults.
                        BaseScreenFragment.updateUiStateDefault(ListSegmentFragment.this, ((FailureLoadMoreState) state).errorState, false,
                                null, 6, null);
                        setLoading(false);
                    }
                }
                return Unit.INSTANCE;
            }
        }
        SdkUtils.observeNonNull(resultViewModel.resultSubject, getDisposable(), new ResultObserver());
    }

    /**
     * Caches the first collapsingHeader and first floatingHeader segments. Either stays null when
     * the screen has none, which makes renderSegment skip that header.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZPlatformUIProto.ZPSegment headerSegment = null;
        for (ZPlatformUIProto.ZPSegment segment : getZpScreen().getSegmentsList()) {
            if (segment.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader) {
                headerSegment = segment;
                break;
            }
        }
        this.collapsingHeaderSegment = headerSegment;
        ZPlatformUIProto.ZPSegment floatingSegment = null;
        for (ZPlatformUIProto.ZPSegment segment : getZpScreen().getSegmentsList()) {
            if (segment.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader) {
                floatingSegment = segment;
                break;
            }
        }
        this.floatingHeaderSegment = floatingSegment;
    }

    /**
     * Inflates the screen layout and stores its wrappers. The list, top navigation and bottom
     * navigation wrappers must exist, or checkNotNullExpressionValue throws NullPointerException.
     * The progress bar, content, floating, error and header wrappers and the toolbar may be null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = ScreenLayoutFactory.createScreenView(this, inflater, container, getZpScreen(), savedInstanceState);
        progressBar = (ContentLoadingProgressBar) view.findViewById(R.id.z_platform_progress);
        contentLayout = (ViewGroup) view.findViewById(R.id.z_platform_container_wrapper);
        View listView = view.findViewById(R.id.z_platform_list_wrapper);
        Intrinsics.checkNotNullExpressionValue(listView, "view.findViewById(R.id.z_platform_list_wrapper)");
        listWrapper = (FrameLayout) listView;
        floatingWrapper = (FrameLayout) view.findViewById(R.id.z_platform_floating_wrapper);
        View topView = view.findViewById(R.id.z_platform_top_navigation_wrapper);
        Intrinsics.checkNotNullExpressionValue(topView, "view.findViewById(R.id.z_platform_top_navigation_wrapper)");
        topNavigationWrapper = (ViewGroup) topView;
        rootLayout = (ViewGroup) view;
        View bottomView = view.findViewById(R.id.z_platform_bottom_navigation_wrapper);
        Intrinsics.checkNotNullExpressionValue(bottomView, "view.findViewById(R.id.z_platform_bottom_navigation_wrapper)");
        bottomNavigationWrapper = (FrameLayout) bottomView;
        stateContainer = (FrameLayout) view.findViewById(R.id.z_platform_error_wrapper);
        headerWrapper = (FrameLayout) view.findViewById(R.id.z_platform_header_wrapper);
        // The toolbar stays hidden unless the top navigation is native
        final class ToolbarHideCheck extends Lambda implements Function0 {
            ToolbarHideCheck() {
                super(0);
            }

            @Override
            public Object invoke() {
                ZPlatformUIProto.ZPSegment topSegment = ListSegmentFragment.this.topNavigationSegment;
                boolean hide = false;
                if (topSegment != null) {
                    ZPlatformUIProto.ZPSegment.ZPSegmentConfiguration configuration = topSegment.getConfiguration();
                    if (configuration == null || !configuration.getIsNative()) {
                        hide = true;
                    }
                } else {
                    hide = true;
                }
                return hide;
            }
        }
        // hideIf hides the toolbar when the check returns true, and the result is stored in
        // toolbar.
        toolbar = (Toolbar) ZPlatformUtilKt.hideIf(view.findViewById(R.id.z_platform_toolbar), new ToolbarHideCheck());
        return view;
    }

    /**
     * Drops the adapter and list before the base teardown, so later observer calls see null and
     * skip their work.
     */
    @Override
    public void onDestroy() {
        recyclerView = null;
        adapter = null;
        super.onDestroy();
    }

    /**
     * Writes the list scroll state, app bar expansion and load-more flag into the viewState
     * bundle, not into outState, before calling the base method. Each part is skipped when
     * viewState, the layout manager, the view or the adapter is null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        RecyclerView.LayoutManager layoutManager = recyclerViewState;
        if (layoutManager != null) {
            Bundle bundle = viewState;
            if (bundle != null) {
                bundle.remove("RECYCLER_VIEW_STATE");
                bundle.putParcelable("RECYCLER_VIEW_STATE", layoutManager.onSaveInstanceState());
            }
        }
        View view = getView();
        if (view != null) {
            AppBarLayout appBarLayout = ZPlatformUtilKt.findAppBarLayout(view);
            if (appBarLayout != null) {
                ViewStateKt.saveAppBarState(appBarLayout, viewState);
            }
        }
        LoadMoreAdapter listAdapterState = adapter;
        if (listAdapterState != null) {
            Bundle bundle = viewState;
            if (bundle != null) {
                bundle.putBoolean("Z_PLATFORM_LIST_LOAD_MORE", listAdapterState.getHasMore());
            }
        }
        super.onSaveInstanceState(outState);
    }
}
