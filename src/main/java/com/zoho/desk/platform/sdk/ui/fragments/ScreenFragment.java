/*
 * Builds and drives a screen made of optional segments: top navigation, bottom navigation,
 * collapsing header, floating header and a content container. onCreate scans the screen's segments
 * for the two header kinds, and onCreateView uses that result to choose which view serves as the
 * content layout before looking up every wrapper view. resetDataBridge inflates the container
 * segment and obtains the DetailViewModel; observeViewModel then subscribes to its title, app bar
 * visibility, header item and result streams. renderSegment inflates each segment and
 * renderSegmentItems binds view data into the matching wrapper, while app bar expansion is saved
 * into viewState and restored after rendering.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ScreenLayoutFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.screens.DetailAdapterData;
import com.zoho.desk.platform.sdk.ui.classic.screens.ZPlatformDetailKt;
import com.zoho.desk.platform.sdk.ui.classic.screens.ToolbarUtils;
import com.zoho.desk.platform.sdk.ui.classic.screens.ViewStateKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;
import com.zoho.desk.platform.sdk.ui.viewmodel.BaseUiViewModel;
import com.zoho.desk.platform.sdk.ui.viewmodel.DetailViewModel;
import com.zoho.desk.platform.sdk.util.FailureState;
import com.zoho.desk.platform.sdk.util.FragmentProducer;
import com.zoho.desk.platform.sdk.util.SdkUtils;
import com.zoho.desk.platform.sdk.util.SuccessState;
import com.zoho.desk.platform.sdk.util.ViewModelStoreProducer;
import com.zoho.desk.platform.sdk.view.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;

/**
 * Screen fragment that handles top navigation, collapsing header, floating header, container, and bottom navigation.
 */
public final class ScreenFragment extends BaseScreenFragment {

    /**
     * Assigned in resetDataBridge and dereferenced by every binding callback and observer below,
     * so it has to be set before renderSegment or observeViewModel callbacks run.
     */
    public DetailViewModel viewModel;

    // Floating header support
    public ZPSegment floatingHeaderSegment;
    /**
     * True when onCreate found a collapsing or a floating header; it picks the content layout id
     * in onCreateView and is passed to renderDetail.
     */
    public boolean hasCollapsingOrFloatingHeader;

    // Views
    public ViewGroup topNavigationWrapper;
    public FrameLayout bottomNavigationWrapper;
    /**
     * Hidden in onCreateView unless the top navigation segment is native; renderSegment and
     * renderSegmentItems use it only on the native path.
     */
    public Toolbar toolbar;
    /**
     * Always the container wrapper view, used as the second view of every animateTransition call
     * regardless of which view became contentLayout.
     */
    public ViewGroup containerWrapper;
    /**
     * Set by the DetailAdapterData callback when the detail creates its group, cleared in
     * onDestroy; header item lookups prefer it over contentLayout.
     */
    public ViewGroup customContainer;
    /**
     * Can be null when the generated layout has no header wrapper, which renderSegment checks
     * before inflating.
     */
    public FrameLayout headerWrapper;
    public FrameLayout floatingWrapper;
    /**
     * Created in observeViewModel and handed to renderDetail on every successful result.
     */
    public DetailAdapterData detailAdapterData;

    @Override
    public void renderSegment(@NonNull ZPSegmentType segmentType) {
        // Each branch returns early, doing nothing, when its segment was not configured for this
        // screen.
        switch (segmentType) {
            case topNavigationBar:
                ZPSegment topSegment = topNavigationSegment;
                if (topSegment == null) return;

                ViewGroup targetView;
                // A native segment is drawn in the toolbar and the custom wrapper is hidden;
                // otherwise the wrapper is shown and its items are bound through
                // viewModel.bindTopNavigation.
                if (topSegment.getConfiguration().getIsNative()) {
                    ToolbarUtils.inflateToolbar(this, toolbar, "topNavigation", contentLayout);
                    topNavigationWrapper.setVisibility(View.GONE);
                    targetView = toolbar;
                } else {
                    topNavigationWrapper.setVisibility(View.VISIBLE);
                    ToolbarUtils.inflateTopNavigation(topNavigationWrapper, topSegment, itemList -> {
                        return viewModel.bindTopNavigation(itemList);
                    }, getComponentListener());
                    targetView = topNavigationWrapper;
                }
                // Animates between whichever navigation view was chosen and the container wrapper.
                animateTransition(targetView, containerWrapper);
                break;

            case bottomNavigationBar:
                    ZPSegment bottomSegment = bottomNavigationSegment;
                    if (bottomSegment == null) return;

                    ToolbarUtils.inflateBottomNavigation(bottomNavigationWrapper, bottomSegment, itemList -> {
                        return viewModel.bindBottomNavigation(itemList);
                    }, getComponentListener());
                break;

            case container:
                // No inflation here; loading header data makes the view model emit through the
                // streams observed in observeViewModel.
                viewModel.loadHeaderData();
                break;

            case collapsingHeader:
                    ZPSegment collapsingSegment = collapsingHeaderSegment;
                    if (collapsingSegment == null) return;
                    // Pattern keyed only by the segment type's enum name, with the remaining
                    // fields null.
                    ZPlatformContentPatternData collapsingPattern = new ZPlatformContentPatternData(collapsingSegment.getSegmentType().name(), null, null, null);

                    if (headerWrapper != null) {
                        ToolbarUtils.inflateSegmentByType(headerWrapper, collapsingSegment, itemList2 -> {
                                    // The binding callback ignores the passed item list and
                                    // instead collects this segment's view data from the app's UI
                                    // state store.
                                    return viewModel.bindItems(collapsingPattern, ItemViewFactory.collectSegmentViewDataByKey$default(collapsingSegment, getAppData().getUiStateStore(), null, 2));
                                }, getComponentListener());
                    }
                    // Restoring the app bar needs the fragment view and an AppBarLayout inside it;
                    // without either the method returns quietly.
                    View view = getView();
                    if (view == null) return;

                    AppBarLayout appBarLayout = ZPlatformUtilKt.findAppBarLayout(view);
                    if (appBarLayout == null) return;

                    // Reapplies the expansion state saved by onSaveInstanceState, so a recreated
                    // collapsing header reopens as it was left.
                    ViewStateKt.restoreAppBarState(appBarLayout, viewState);
                    break;

            case floatingHeader:
                ZPSegment floatingSegment = floatingHeaderSegment;
                if (floatingSegment == null) return;
                ZPlatformContentPatternData floatingPattern = new ZPlatformContentPatternData(floatingSegment.getSegmentType().name(), null, null, null);

                // Unlike the collapsing branch, the floating header does not restore app bar
                // state.
                FrameLayout flWrapper = floatingWrapper;
                if (flWrapper != null) {
                    ToolbarUtils.inflateSegmentByType(flWrapper, floatingSegment, (itemList2) -> {
                                return viewModel.bindItems(floatingPattern, ItemViewFactory.collectSegmentViewDataByKey$default(floatingSegment, getAppData().getUiStateStore(), null, 2));
                            }, getComponentListener());
                }
                break;
                
            default:
                break;
        }
    }

    @Override
    public void renderSegmentItems(@NonNull ZPSegmentType segmentType, @NonNull List<? extends ZPlatformViewData> viewDataList) {
        // Binds already produced view data into the wrapper that belongs to the segment type;
        // unknown types are ignored.
        switch (segmentType) {
            case topNavigationBar:
                ZPSegment topSegment = topNavigationSegment;
                Boolean bound = null;
                ZPSegment segmentConfig = null;
                // A native top segment routes data to updateToolbar; otherwise bound stays null
                // and the data goes to the custom wrapper, so exactly one target receives it.
                if (topSegment != null && topSegment.getConfiguration().getIsNative()) {
                    segmentConfig = topSegment;
                }
                if (segmentConfig != null) {
                    ToolbarUtils.updateToolbar(this, toolbar, viewDataList);
                    bound = true;
                }
                if (bound == null) {
                    ItemViewFactory.bindViewData(new ViewGroup[]{topNavigationWrapper}, viewDataList);
                }
                break;

            case bottomNavigationBar:
                ItemViewFactory.bindViewData(new ViewGroup[]{bottomNavigationWrapper}, viewDataList);
                break;

            case container:
                // Container data is bound into both the detail's custom group and the content
                // layout.
                ItemViewFactory.bindViewData(new ViewGroup[]{customContainer, contentLayout}, viewDataList);
                break;

            case collapsingHeader:
                ItemViewFactory.bindViewData(new ViewGroup[]{headerWrapper}, viewDataList);
                break;

            case floatingHeader:
                ItemViewFactory.bindViewData(new ViewGroup[]{floatingWrapper}, viewDataList);
                break;

            default:
                break;
        }
    }

    @Override
    public void showMessage(@NonNull String key) {
        // Searches the navigation wrappers, custom container and content layout for a view
        // matching the key and focuses it; header wrappers are not searched and nothing happens
        // when no view matches.
        View view = ItemViewFactory.findViewInParents(key, topNavigationWrapper, bottomNavigationWrapper, customContainer, contentLayout);
        if (view != null) ViewUtilsKt.focusView(view);
    }

    @Override
    public void resetDataBridge() {
        // The base reset runs first, then the container segment is inflated into contentLayout,
        // then the view model is fetched and its bridge created.
        super.resetDataBridge();
        ZPSegment containerSegment = this.containerSegment;
        if (containerSegment != null) {
            ViewGroup container = contentLayout;
            if (container != null) {
                ToolbarUtils.inflateSegment(container, containerSegment, getComponentListener());
            }
        }

        // The view model comes from a store produced by this fragment, with dataStore supplied
        // lazily to its creation.
        DetailViewModel detail = (DetailViewModel) SdkUtils.viewModels(this, Reflection.getOrCreateKotlinClass(DetailViewModel.class), new ViewModelStoreProducer(new FragmentProducer(this)), (Function0) (() -> {
            return dataStore;
        }));
        viewModel = detail;
        // The same instance is stored as baseViewModel so the base class operates on this detail
        // model.
        baseViewModel = detail;
        // The bridge is built from the app's bridge config, this screen and the fragment
        // arguments.
        detail.createBridge(getAppData().getBridgeConfig(), getZpScreen(), fragmentArguments);
    }

    @Override
    public void observeViewModel() {
        // Base observers are registered before the detail-specific ones.
        super.observeViewModel();

        // Component listener bound to this fragment's child fragment manager and lifecycle
        ZPlatformComponentListener listenerWithFragmentManager = ZPlatformComponentListener.copy$default(
                getComponentListener(),
                null, null, null, null, null, null, null, null, null, null, null,
                getChildFragmentManager(),
                getLifecycle(),
                null, null, null, false, 124927);

        // Items are bound through the view model, and the second callback records the group the
        // detail creates as customContainer.
        detailAdapterData = new DetailAdapterData((data, itemList) ->
                viewModel.bindItems(data, itemList),
                group -> {
                    customContainer = group;
                    return Unit.INSTANCE;
                }, listenerWithFragmentManager);

        LiveData<String> liveData = viewModel.titleText;
        LifecycleOwner owner = getViewLifecycleOwner();
        // Each non-null title shows the screen's initial loader pattern, or the generic loading
        // state when none is set, then reloads header data. This stream is tied to the view
        // lifecycle owner while the others use getDisposable.
        SdkUtils.observeNonNull(liveData, owner, (Function1) (title) -> {
            String pattern = getZpScreen().getConfiguration().getInitialLoaderPattern();
            if (pattern != null) {
                showLoader(pattern);
            } else {
                setLoading(true);
            }
            viewModel.loadHeaderData();
            return Unit.INSTANCE;
        });

        BaseUiViewModel detailx = viewModel;
        // The pair holds the expanded flag first and the animate flag second, passed to
        // AppBarLayout.setExpanded; it is dropped when there is no view or app bar.
        SdkUtils.observeNonNull(detailx.pendingVisibility, getDisposable(), (Function1) (visibility) -> {
                    Pair pair = (Pair) visibility;
                    View decorView = getView();
                    if (decorView != null) {
                        AppBarLayout appBarLayout = ZPlatformUtilKt.findAppBarLayout(decorView);
                        if (appBarLayout != null) {
                            appBarLayout.setExpanded((Boolean) pair.getFirst(), (Boolean) pair.getSecond());
                        }
                    }
                    return Unit.INSTANCE;
                });

        // Each header item is matched by its key to a view under customContainer, falling back to
        // contentLayout; items whose view is missing or whose tag is not a ZPlatformUILiveData
        // with a postValue function are skipped.
        SdkUtils.observeNonNull(viewModel.headerItemsSubject, getDisposable(), (Function1) (dataList) -> {
                    Iterator iterator = ((ArrayList) dataList).iterator();
                    while (iterator.hasNext()) {
                        ZPlatformViewData itemViewData = (ZPlatformViewData) iterator.next();
                        ZPlatformUILiveData uiData = null;
                        ViewGroup rootView = customContainer;
                        if (rootView == null) {
                            rootView = contentLayout;
                        }

                        Object tag = null;
                        if (rootView != null) {
                            View view = ItemViewFactory.findViewByFieldName(rootView, itemViewData.getKey());
                            if (view != null) {
                                tag = view.getTag();
                            }
                        }
                        if (tag instanceof ZPlatformUILiveData) {
                            uiData = (ZPlatformUILiveData) tag;
                        }
                        if (uiData == null) continue;
                        Function1 postValue = uiData.postValue;
                        if (postValue != null) {
                            postValue.invoke(itemViewData);
                        }
                    }
                    return Unit.INSTANCE;
                });

        BaseUiViewModel vmA = viewModel;
        SdkUtils.observeNonNull(vmA.resultSubject, getDisposable(), (Function1) (data) -> {
            // A success renders the detail into contentLayout, animates the navigation transition,
            // clears the state container, stops loading and restores the app bar.
            if (data instanceof SuccessState) {
                ZPSegment containerSegment = this.containerSegment;
                if (containerSegment != null) {
                    ViewGroup container = contentLayout;
                    if (container != null) {
                        ZPlatformContentPatternData contentPattern = ((SuccessState) data).data;
                        DetailAdapterData adapterData = detailAdapterData;
                        ZPlatformDetailKt.renderDetail(container, containerSegment, contentPattern, adapterData, hasCollapsingOrFloatingHeader);
                    }

                    // The native toolbar is used only when the top navigation segment is native
                    ViewGroup targetView = toolbar;
                    if (targetView != null) {
                        ZPSegment topSegment = topNavigationSegment;
                        // For example, a top segment with a non-native configuration nulls
                        // targetView here, so the custom wrapper is animated instead.
                        if (topSegment == null || topSegment.getConfiguration() == null
                                || !topSegment.getConfiguration().getIsNative()) {
                            targetView = null;
                        }
                    }
                    // Also covers a layout with no toolbar view at all.
                    if (targetView == null) {
                        targetView = topNavigationWrapper;
                    }
                    animateTransition(targetView, containerWrapper);
                }

                // These steps run on every success, even when the screen has no container segment.
                hideStateContainer();
                setLoading(false);

                View fragmentView = getView();
                if (fragmentView != null) {
                    AppBarLayout appBarLayout = ZPlatformUtilKt.findAppBarLayout(fragmentView);
                    if (appBarLayout != null) {
                        ViewStateKt.restoreAppBarState(appBarLayout, viewState);
                    }
                }
            } else if (data instanceof FailureState) {
                // A failure passes its error state to the base class's default UI state update and
                // stops the loader.
                BaseScreenFragment.updateUiStateDefault(this, ((FailureState) data).errorState, false, null, 6, null);
                setLoading(false);
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Runs before onCreateView, which depends on the header segments found here.
        super.onCreate(bundle);

        // Locate the optional collapsing and floating header segments
        Iterable segments = getZpScreen().getSegmentsList();
        ZPSegment collapsingHeader = null;

        // Only the first collapsing header segment is kept; later ones of the same type are
        // ignored.
        Iterator iterator = segments.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            ZPSegment segment = (ZPSegment) element;

            if (segment.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader) {
                collapsingHeader = (ZPSegment) element;
                break;
            }
        }

        collapsingHeaderSegment = collapsingHeader;

        Iterable segments2 = getZpScreen().getSegmentsList();

        ZPSegment floatingHeader = null;

        // Same first-match scan, repeated over the segment list for the floating header.
        Iterator iterator2 = segments2.iterator();
        while (iterator2.hasNext()) {
            Object element = iterator2.next();
            ZPSegment segment2 = (ZPSegment) element;

            if (segment2.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader) {
                floatingHeader = (ZPSegment) element;
                break;
            }
        }

        floatingHeaderSegment = floatingHeader;

        // Either header alone is enough to switch the screen to the nested content wrapper layout.
        hasCollapsingOrFloatingHeader = (collapsingHeaderSegment != null) || (floatingHeaderSegment != null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view hierarchy is generated from the screen configuration, and the lookups below
        // assume the ids it provides.
        View view = ScreenLayoutFactory.createScreenView(this, inflater, container, getZpScreen(), savedInstanceState);

        progressBar = view.findViewById(R.id.z_platform_progress);

        containerWrapper = view.findViewById(R.id.z_platform_container_wrapper);
        // With a header present, content goes into the nested content wrapper so it can scroll
        // under the header; otherwise the container wrapper itself holds the content.
        contentLayout = view.findViewById(hasCollapsingOrFloatingHeader ? R.id.z_platform_content_wrapper : R.id.z_platform_container_wrapper);

        topNavigationWrapper = view.findViewById(R.id.z_platform_top_navigation_wrapper);

        bottomNavigationWrapper = view.findViewById(R.id.z_platform_bottom_navigation_wrapper);
        stateContainer = view.findViewById(R.id.z_platform_error_wrapper);

        headerWrapper = view.findViewById(R.id.z_platform_header_wrapper);
        // May be null when the screen has no floating header layout, which renderSegment checks.
        floatingWrapper = view.findViewById(R.id.z_platform_floating_wrapper);
        drawerLayout = view.findViewById(R.id.z_platform_drawer_layout);

        // The toolbar view is hidden when the top segment is missing, has no configuration or is
        // not native, and the returned view is kept as the toolbar.
        toolbar = ZPlatformUtilKt.hideIf(
                view.findViewById(R.id.z_platform_toolbar), () -> {
                    ZPSegment topSegment = topNavigationSegment;
                    return topSegment == null || topSegment.getConfiguration() == null
                            || !topSegment.getConfiguration().getIsNative();
                });

        return view;
    }

    @Override
    public void onDestroy() {
        // Drops the reference to the detail's group so it is not held past the fragment's
        // lifetime.
        customContainer = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves app bar expansion into viewState before the base class saves state; renderSegment
        // and the success observer read it back.
        View view = getView();
        if (view != null) {
            AppBarLayout appBar = ZPlatformUtilKt.findAppBarLayout(view);
            if (appBar != null) {
                ViewStateKt.saveAppBarState(appBar, viewState);
            }
        }
        super.onSaveInstanceState(outState);
    }
}
