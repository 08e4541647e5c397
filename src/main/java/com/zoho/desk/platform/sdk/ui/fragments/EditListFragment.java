/*
 * Drives an editable list screen built from a screen description, a view model and a data bridge.
 * onCreateView looks up the wrapper views, and resetDataBridge picks the list item segment,
 * inflates the container segment and obtains the view model with its bridge. Every other method
 * dereferences viewModel, so resetDataBridge must run before them. renderSegment inflates
 * navigation bars and the header or asks the view model for data. observeViewModel builds the
 * ContentPatternAdapter and subscribes to view model streams: a SuccessLoadMoreState rebuilds the
 * whole scrollable list, and later streams patch, hide, focus or scroll rows located by record
 * unique id.
 */
package com.zoho.desk.platform.sdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;

import com.zoho.desk.platform.binder.core.ZPlatformEditListDataBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.data.BridgeConfig;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyboardScrollView;
import com.zoho.desk.platform.sdk.ui.classic.screens.ChildrenBinder;
import com.zoho.desk.platform.sdk.ui.classic.screens.ContentPatternAdapter;
import com.zoho.desk.platform.sdk.ui.classic.screens.ZPlatformDetailKt;
import com.zoho.desk.platform.sdk.ui.classic.screens.ToolbarUtils;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;
import com.zoho.desk.platform.sdk.ui.viewmodel.BaseUiViewModel;
import com.zoho.desk.platform.sdk.ui.viewmodel.EditListViewModel;
import com.zoho.desk.platform.sdk.ui.viewmodel.UIStateFailHandler;
import com.zoho.desk.platform.sdk.ui.viewmodel.EditListSuccessHandler;
import com.zoho.desk.platform.sdk.ui.viewmodel.UIStateHandler;
import com.zoho.desk.platform.sdk.ui.viewmodel.ContentPatternHandler;
import com.zoho.desk.platform.sdk.util.ResultState;
import com.zoho.desk.platform.sdk.util.FailureState;
import com.zoho.desk.platform.sdk.util.FailureLoadMoreState;
import com.zoho.desk.platform.sdk.util.FragmentProducer;
import com.zoho.desk.platform.sdk.util.SuccessState;
import com.zoho.desk.platform.sdk.util.SdkUtils;
import com.zoho.desk.platform.sdk.util.SuccessLoadMoreState;
import com.zoho.desk.platform.sdk.util.ViewModelStoreProducer;
import com.zoho.desk.platform.sdk.view.R;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fields are filled in stages: view references in onCreateView, then viewModel and listItemSegment
 * in resetDataBridge, then listAdapter in observeViewModel, and listContainer only once a list
 * layout has been rendered.
 */
public final class EditListFragment extends BaseScreenFragment {

    /**
     * Also assigned to baseViewModel. It holds editListBridge, which is created only while that
     * field is null, so a reused view model keeps its bridge.
     */
    public EditListViewModel viewModel;
    public FrameLayout listWrapper;
    public FrameLayout headerWrapper;
    public FrameLayout bottomNavigationWrapper;
    public Toolbar topNavigationToolbar;

    /**
     * Overlay shown and hidden by setLoading; resetDataBridge gives it the container segment's
     * background colour.
     */
    public FrameLayout progressWrapper;
    public FrameLayout topNavigationWrapper;
    /**
     * Null until observeViewModel runs, which is why every observer checks it before use.
     */
    public ContentPatternAdapter listAdapter;
    /**
     * The vertical LinearLayout that holds the rows, so child index i is the row for dataList
     * entry i. It is set by the onLayoutRendered callback and cleared in onDestroy.
     */
    public ViewGroup listContainer;
    /**
     * First listItem segment of the screen; it keeps its previous value, possibly null, when the
     * screen has none.
     */
    public ZPlatformUIProto.ZPSegment listItemSegment;

    @Override
    public void renderSegment(
            ZPlatformUIProtoConstants.ZPSegmentType segmentType) {

        // Throws at once on a null segment type instead of failing inside the switch.
        Intrinsics.checkNotNullParameter(segmentType, "segmentType");

        // Only four segment types do work here; container and any other type fall to default and
        // render nothing.
        switch (segmentType) {
            case topNavigationBar:

                ZPlatformUIProto.ZPSegment topSegment = topNavigationSegment;

                if (topSegment != null) {

                    // Native top bar: the toolbar is inflated and the custom wrapper hidden. The
                    // break leaves the switch without touching the wrapper path.
                    if (topSegment.getConfiguration().getIsNative()) {
                        ToolbarUtils.inflateToolbar(this, topNavigationToolbar,
                                "topNavigation", contentLayout);
                        topNavigationWrapper.setVisibility(View.GONE);
                        break;
                    }
                    // Non-native top bar: the wrapper is shown and the toolbar hidden, so only one
                    // top bar is ever visible.
                    topNavigationWrapper.setVisibility(View.VISIBLE);
                    if (topNavigationToolbar != null) {
                        topNavigationToolbar.setVisibility(View.GONE);
                    }
                    // The callback passes the segment's template view data to the view model, and
                    // the list it returns is what gets bound into the wrapper.
                    ToolbarUtils.inflateTopNavigation(
                            topNavigationWrapper,
                            topSegment,
                            new Function1<ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>>() {
                                @Override
                                public ArrayList<ZPlatformViewData> invoke(ArrayList<ZPlatformViewData> arrayList) {
                                    Intrinsics.checkNotNullParameter(arrayList, "it");
                                    return viewModel.bindTopNavigation(arrayList);
                                }
                            },
                            getComponentListener());
                }

                break;

            case bottomNavigationBar:

                ZPlatformUIProto.ZPSegment bottomSegment = bottomNavigationSegment;

                if (bottomSegment != null) {
                    // The bottom bar has no native variant; it always goes into
                    // bottomNavigationWrapper with view-model binding.
                    ToolbarUtils.inflateBottomNavigation(
                            bottomNavigationWrapper,
                            bottomSegment,
                            new Function1<ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>>() {
                                @Override
                                public ArrayList<ZPlatformViewData> invoke(ArrayList<ZPlatformViewData> arrayList) {
                                    Intrinsics.checkNotNullParameter(arrayList, "it");
                                    return viewModel.bindBottomNavigation(arrayList);
                                }
                            },
                            getComponentListener());
                }

                break;

            case listItem:

                // Nothing is drawn here; the outcome goes to handlers built around the same view
                // model, and drawing happens in the observers set up in observeViewModel.
                viewModel.getZPlatformEditListData(
                        new EditListSuccessHandler(viewModel),
                        new UIStateFailHandler(viewModel)
                );

                break;

            case listHeader:
                // A false result means no header data is on offer. In that case the header is
                // still inflated from a placeholder record keyed "zPlatformListHeader" with null
                // fields, so the header layout appears even without data.
                Boolean isListHeaderAvail = viewModel.getZPlatformListHeaderData(
                        new ContentPatternHandler(viewModel),
                        new UIStateHandler(viewModel)
                );
                if (!isListHeaderAvail) {
                    renderHeader(new ZPlatformContentPatternData(
                            "zPlatformListHeader", null, null, null
                    ));
                }

                break;

            default:
                break;

        }
    }

    @Override
    public void renderSegmentItems(
            ZPlatformUIProtoConstants.ZPSegmentType segmentType,
            List<? extends ZPlatformViewData> viewDataList) {

        Intrinsics.checkNotNullParameter(segmentType, "segmentType");
        Intrinsics.checkNotNullParameter(viewDataList, "viewDataList");

        // Pushes fresh view data into views that were already inflated, without re-inflating.
        switch (segmentType) {

            case container:
                // Container items are looked up in both contentLayout and headerWrapper, so
                // container updates can also reach header views.
                ItemViewFactory.bindViewData(new ViewGroup[]{contentLayout, headerWrapper}, viewDataList);
                break;
            case topNavigationBar:

                ZPlatformUIProto.ZPSegment topSegment = topNavigationSegment;

                // Same native test as renderSegment, with an extra null check on the
                // configuration, so updates go to whichever bar was inflated.
                boolean isNative = topSegment != null && topSegment.getConfiguration() != null && topSegment.getConfiguration().getIsNative();

                if (isNative) {
                    ToolbarUtils.updateToolbar(this, topNavigationToolbar, viewDataList);
                } else {
                    ItemViewFactory.bindViewData(new ViewGroup[]{topNavigationWrapper}, viewDataList);
                }
                break;

            case bottomNavigationBar:

                // The bottom bar has only the wrapper form, so it needs no native branch.
                ItemViewFactory.bindViewData(new ViewGroup[]{bottomNavigationWrapper}, viewDataList);
                break;

            default:
                break;
        }
    }

    /**
     * Inflates the list header segment into headerWrapper, binding it against data through the
     * view model. It does nothing when the screen has no list header segment. Called from the
     * listHeader branch and on SuccessState.
     */
    public void renderHeader(ZPlatformContentPatternData data) {

        ZPlatformUIProto.ZPSegment segment = listHeaderSegment;

        if (segment != null) {
            ToolbarUtils.inflateHeader(headerWrapper, segment,
                    new Function1<ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>>() {
                        @Override
                        public ArrayList<ZPlatformViewData> invoke(ArrayList<ZPlatformViewData> arrayList) {
                            Intrinsics.checkNotNullParameter(arrayList, "it");
                            return viewModel.bindItems(data, arrayList);
                        }
                    }, getComponentListener());
        }
    }

    @Override
    public void showMessage(String message) {
        // The argument is used as a view key, not as text. The four containers are searched in the
        // order given, the found view is focused, and nothing happens when no view matches.
        Intrinsics.checkNotNullParameter(message, "key");
        View attachView = ItemViewFactory.findViewInParents(message,
                new ViewGroup[]{topNavigationWrapper, bottomNavigationWrapper, headerWrapper, contentLayout});
        if (attachView != null) {
            ViewUtilsKt.focusView(attachView);
        }
    }

    @Override
    public void setLoading(boolean shouldShowLoader) {
        // Besides the base behaviour, toggles the full overlay; GONE also removes it from layout.
        super.setLoading(shouldShowLoader);
        progressWrapper.setVisibility(shouldShowLoader ? View.VISIBLE : View.GONE);
    }

    @Override
    public void resetDataBridge() {

        // Base-class reset runs first; the rest of this method reads zpScreen, containerSegment,
        // appData and fragmentArguments.
        super.resetDataBridge();

        ZPlatformUIProto.ZPSegment segment = null;
        // The loop stops at the first listItem segment, so any later ones are ignored.
        for (ZPlatformUIProto.ZPSegment it : getZpScreen().getSegmentsList()) {
            if (it.getSegmentType() == ZPlatformUIProtoConstants.ZPSegmentType.listItem) {
                segment = it;
                break;
            }
        }

        if (segment != null) {
            listItemSegment = segment;
        }

        ZPlatformUIProto.ZPSegment containerSegment = this.containerSegment;

        if (containerSegment != null) {

            ViewGroup contentLayout = this.contentLayout;

            if (contentLayout != null) {
                // The container segment is inflated only when contentLayout exists, that is, after
                // onCreateView.
                ToolbarUtils.inflateSegment(contentLayout, containerSegment, getComponentListener());
            }

            // The colour id is resolved through the app config store. A null result leaves the
            // overlay's default background, otherwise the overlay matches the container.
            Integer bgColor = FontStyleKt.resolveIntValue(containerSegment.getStyle().getBgColorId(), getAppData().getConfigStore(), null);

            if (bgColor != null) {
                progressWrapper.setBackgroundColor(bgColor);
            }
        }

        // Extra producer handed to SdkUtils.viewModels together with a store producer built from
        // this fragment.
        Function0 ownerProducer = new Function0<Object>() {
            @Override
            public Object invoke() {
                return dataStore;
            }
        };
        FragmentProducer fragmentOwnerProducer = new FragmentProducer(this);

        viewModel = (EditListViewModel) SdkUtils.viewModels(
                this,
                Reflection.getOrCreateKotlinClass(EditListViewModel.class),
                new ViewModelStoreProducer(fragmentOwnerProducer),
                ownerProducer);

        // The base class works on the same instance through baseViewModel.
        baseViewModel = viewModel;

        BridgeConfig dataBridgeProvider = getAppData().getBridgeConfig();
        ZPlatformUIProto.ZPScreen screen = getZpScreen();
        Bundle arguments = fragmentArguments;
        // The data bridge is created only once and kept by the view model.
        if (viewModel.editListBridge == null) {
            viewModel.editListBridge = dataBridgeProvider != null
                    ? (ZPlatformEditListDataBridge) dataBridgeProvider.createDataBridge(screen, arguments)
                    : null;
        }
        // Runs on every reset, even when the bridge was created on an earlier call.
        viewModel.setDataBridge(viewModel.editListBridge);
    }


    @Override
    public void observeViewModel() {

        super.observeViewModel();

        // Adapter callback for each row: given the row's record and template view data, the view
        // model returns the bound view data.
        Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> itemBinder = new Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>>() {
            @Override
            public ArrayList<ZPlatformViewData> invoke(ZPlatformContentPatternData recordId,
                                                  ArrayList<ZPlatformViewData> itemList) {
                Intrinsics.checkNotNullParameter(recordId, "recordId");
                Intrinsics.checkNotNullParameter(itemList, "itemList");
                return viewModel.bindListItem(recordId, itemList);
            }
        };

        // Same contract as itemBinder, but for section header rows, bound through bindSectionItem.
        Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>> sectionBinder = new Function2<ZPlatformContentPatternData, ArrayList<ZPlatformViewData>, ArrayList<ZPlatformViewData>>() {
            @Override
            public ArrayList<ZPlatformViewData> invoke(ZPlatformContentPatternData recordId,
                                                  ArrayList<ZPlatformViewData> itemList) {
                Intrinsics.checkNotNullParameter(recordId, "recordId");
                Intrinsics.checkNotNullParameter(itemList, "itemList");
                return viewModel.bindSectionItem(recordId, itemList);
            }
        };

        // The SuccessLoadMoreState branch calls this with the freshly built LinearLayout, so
        // listContainer always points at the current rows before the view model is told the list
        // is rendered.
        Function1<ViewGroup, Unit> onLayoutRendered = new Function1<ViewGroup, Unit>() {
            @Override
            public Unit invoke(ViewGroup layoutView) {
                Intrinsics.checkNotNullParameter(layoutView, "it");
                listContainer = layoutView;
                viewModel.onListRendered();
                return Unit.INSTANCE;
            }
        };

        // The adapter renders into listWrapper. Its records, holders and parent view are read back
        // directly by the observers below.
        listAdapter = new ContentPatternAdapter(
                listWrapper,
                containerSegment,
                listItemSegment,
                sectionHeaderSegment,
                new ContentPatternAdapter.AdapterData(
                        itemBinder,
                        sectionBinder,
                        onLayoutRendered,
                        getComponentListener()));

        // Despite the local name, this is titleText. Each non-null title emitted shows a loader
        // and fetches the list again.
        androidx.lifecycle.MutableLiveData loaderLive = viewModel.titleText;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        SdkUtils.observeNonNull(loaderLive, viewLifecycleOwner, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String it) {

                Intrinsics.checkNotNullParameter(it, "it");

                // A configured loader pattern wins. Only when there is none is the generic
                // progress overlay shown; the two ifs never both fire.
                String initialLoader = getZpScreen().getConfiguration().getInitialLoaderPattern();

                if (initialLoader != null) {
                    showLoader(initialLoader);
                }

                if (initialLoader == null) {
                    setLoading(true);
                }

                viewModel.getZPlatformEditListData(
                        new EditListSuccessHandler(viewModel),
                        new UIStateFailHandler(viewModel)
                );

                return Unit.INSTANCE;
            }
        });

        // Each update carries a record and an optional position. A given position is used as is; a
        // null position is replaced by the record's index, matched by unique id.
        SdkUtils.observeNonNull(viewModel.dataUpdates, getDisposable(), new Function1<Pair<? extends ZPlatformContentPatternData, ? extends Integer>, Unit>() {
            @Override
            public Unit invoke(Pair<? extends ZPlatformContentPatternData, ? extends Integer> pair) {
                Intrinsics.checkNotNullParameter(pair, "it");
                ZPlatformContentPatternData itemData = pair.getFirst();
                Integer position = pair.getSecond();

                if (position == null) {
                    if (listAdapter != null) {
                        List<ZPlatformContentPatternData> dataList = listAdapter.dataList;

                        if (dataList != null) {

                            // Position of the first record with the same unique id, or -1.
                            int index = 0;
                            Iterator<ZPlatformContentPatternData> iterator = dataList.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    index = -1;
                                    break;
                                }
                                if (Intrinsics.areEqual(iterator.next().getUniqueId(), itemData.getUniqueId())) {
                                    break;
                                }
                                index++;
                            }

                            Integer index2 = index;

                            // Only a found index becomes the position; a null position with no
                            // match skips updateItem.
                            if (index2 >= 0) {
                                position = index2;
                            }

                            if (position != null) {
                                listAdapter.updateItem(itemData, position);
                            }
                        }
                    }
                } else {
                    if (listAdapter != null) {
                        listAdapter.updateItem(itemData, position);
                    }
                }
                return Unit.INSTANCE;
            }
        });

        // Each update carries a list of records and a hide flag. Rows are looked up in the
        // adapter's holders by unique id, and records with no holder are skipped. A true flag sets
        // GONE, so hidden rows take no space.
        SdkUtils.observeNonNull(viewModel.listVisibilityUpdates, getDisposable(), new Function1<Pair<? extends List<? extends ZPlatformContentPatternData>, ? extends Boolean>, Unit>() {
            @Override
            public Unit invoke(Pair<? extends List<? extends ZPlatformContentPatternData>, ? extends Boolean> pair) {
                Intrinsics.checkNotNullParameter(pair, "pairData");
                for (ZPlatformContentPatternData data : pair.getFirst()) {
                    if (listAdapter != null) {
                        boolean shouldHide = pair.getSecond();
                        ContentPatternAdapter.PatternHolder holder = (ContentPatternAdapter.PatternHolder) listAdapter.holders.get(data.getUniqueId());
                        if (holder != null) {
                            holder.container.setVisibility(shouldHide ? View.GONE : View.VISIBLE);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        });

        // Each update carries a record unique id and one view's new data; only that view inside
        // the row is changed, not the whole row.
        SdkUtils.observeNonNull(viewModel.listItemUpdates, getDisposable(), new Function1<Pair<? extends String, ? extends ZPlatformViewData>, Unit>() {
            @Override
            public Unit invoke(Pair<? extends String, ? extends ZPlatformViewData> data) {
                Intrinsics.checkNotNullParameter(data, "data");
                if (listAdapter != null) {
                    List<ZPlatformContentPatternData> dataList = listAdapter.dataList;
                    if (dataList != null) {
                        // Position of the first record with the given unique id, or -1.
                        int index = 0;
                        Iterator<ZPlatformContentPatternData> iterator = dataList.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                index = -1;
                                break;
                            }
                            if (Intrinsics.areEqual(iterator.next().getUniqueId(), data.getFirst())) {
                                break;
                            }
                            index++;
                        }

                        // Example: if the id is at index 4 but listContainer has only 3 children,
                        // the check below sets the position to null and the update is lost.
                        Integer position = index;

                        // Only positions that have a rendered child view are used.
                        if (!(position >= 0 && position < ZPlatformUtilKt.numberOrZero(listContainer == null ? null : Integer.valueOf(listContainer.getChildCount())).intValue())) {
                            position = null;
                        }

                        if (position != null) {
                            ViewGroup viewGroup = listContainer;
                            View view = viewGroup == null ? null : viewGroup.getChildAt(position);
                            Object tag;
                            // The target view is searched only inside the row for this record,
                            // using the view data key. The update reaches it only if the view's
                            // tag is a ZPlatformUILiveData with an onDataChanged handler; otherwise it is
                            // silently dropped.
                            if (view == null || (view = ItemViewFactory.findViewByKey(view, data.getSecond().getKey())) == null) {
                                tag = null;
                            } else {
                                tag = view.getTag();
                            }

                            // Only views whose tag is a ZPlatformUILiveData can take an update;
                            // their postValue callback, when set, receives the new view data.
                            ZPlatformUILiveData componentTag = tag instanceof ZPlatformUILiveData ? ((ZPlatformUILiveData) tag) : null;
                            if (componentTag != null) {
                                Function1<? super ZPlatformViewData, Unit> item = componentTag.postValue;
                                if (item != null) {
                                    item.invoke(data.getSecond());
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        });

        // Each request carries a record unique id and the key of the view to focus inside that
        // row.
        SdkUtils.observeNonNull(viewModel.listItemFocusRequests, getDisposable(), new Function1<Pair<? extends String, ? extends String>, Unit>() {
            @Override
            public Unit invoke(Pair<? extends String, ? extends String> pair) {
                Intrinsics.checkNotNullParameter(pair, "data");

                if (listAdapter != null) {
                    List<ZPlatformContentPatternData> dataList = listAdapter.dataList;
                    if (dataList != null) {
                        // Position of the first record with the given unique id, or -1.
                        int index = 0;
                        Iterator<ZPlatformContentPatternData> iterator = dataList.iterator();
                        while (true) {
                            if (!iterator.hasNext()) {
                                index = -1;
                                break;
                            }
                            if (Intrinsics.areEqual(iterator.next().getUniqueId(), pair.getFirst())) {
                                break;
                            }
                            index++;
                        }

                        Integer position = index;

                        // Only positions that have a rendered child view are used.
                        if (!(position >= 0 && position < ZPlatformUtilKt.numberOrZero(listContainer == null ? null : Integer.valueOf(listContainer.getChildCount())).intValue())) {
                            position = null;
                        }

                        if (position != null) {
                            ViewGroup viewGroup = listContainer;
                            View view = viewGroup == null ? null : viewGroup.getChildAt(position);
                            if (view != null) {
                                // The key is looked up only within the row's view, so equal keys
                                // in other rows are never focused.
                                View targetView = ItemViewFactory.findViewByKey(view, pair.getSecond());
                                if (targetView != null) {
                                    ViewUtilsKt.focusView(targetView);
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        });

        // Each request carries a 1-based row position and whether to scroll smoothly.
        SdkUtils.observeNonNull(viewModel.scrollRequests, getDisposable(), new Function1<Pair<? extends Integer, ? extends Boolean>, Unit>() {
            @Override
            public Unit invoke(Pair<? extends Integer, ? extends Boolean> pairData) {
                Intrinsics.checkNotNullParameter(pairData, "pairData");
                boolean shouldSmooth = pairData.getSecond().booleanValue();

                // The scroll view is found by the id given to it in the SuccessLoadMoreState
                // branch, so requests made before the first list build do nothing.
                View view = getView();
                KeyboardScrollView scrollView = null;
                if (view != null) {
                    scrollView = (KeyboardScrollView) view.findViewById(R.id.z_platform_edit_list_scroll_view);
                }

                if (scrollView != null) {

                    if (listAdapter != null) {
                        ContentPatternAdapter adapter = listAdapter;

                        // The position is shifted to a 0-based index: position 1 is dataList[0]
                        // and position 3 is dataList[2]. Position 0 or one past the end makes
                        // getOrNull return null, and no scroll happens.
                        ZPlatformContentPatternData itemData = (ZPlatformContentPatternData) kotlin.collections.CollectionsKt.getOrNull(adapter.dataList, pairData.getFirst().intValue() - 1);
                        ContentPatternAdapter.PatternHolder holder = (ContentPatternAdapter.PatternHolder) adapter.holders.get(itemData == null ? null : itemData.getUniqueId());

                        View container = holder == null ? null : holder.container;

                        if (container != null) {
                            // getY is the container's offset within its parent, truncated to int.
                            // Only the vertical axis moves; x stays 0.
                            int yPosition = (int) container.getY();
                            if (shouldSmooth) {
                                scrollView.smoothScrollTo(0, yPosition);
                            } else {
                                scrollView.scrollTo(0, yPosition);
                            }
                            // The keyboard is closed only when a scroll actually took place.
                            ZPlatformUtilKt.hideSoftKeyboard(scrollView, false);
                        }
                    }

                }
                return Unit.INSTANCE;
            }
        });


        // Result states drive rendering. SuccessState fills the header, SuccessLoadMoreState
        // rebuilds the list, FailureLoadMoreState shows an error state, and FailureState does
        // nothing.
        final BaseUiViewModel baseViewModel = viewModel;
        SdkUtils.observeNonNull(baseViewModel.resultSubject, getDisposable(), new Function1<ResultState, Unit>() {
            @Override
            public Unit invoke(final ResultState data) {
                Intrinsics.checkNotNullParameter(data, "it");
                if (data instanceof SuccessState) {

                    // The record carried by the success state becomes the header's binding data.
                    renderHeader(((SuccessState) data).data);

                } else if (data instanceof FailureState) {
                    // Nothing to render for this state.
                } else if (data instanceof SuccessLoadMoreState) {
                    if (listAdapter != null) {
                        ContentPatternAdapter adapter = listAdapter;
                        // The adapter's own dataList is refilled in place, so holders and the
                        // other observers that read it see the new records.
                        SuccessLoadMoreState successList = (SuccessLoadMoreState) data;
                        ArrayList<ZPlatformContentPatternData> items = successList.data;
                        Intrinsics.checkNotNullParameter(items, "data");
                        // A new list replaces the adapter's records in full and discards every
                        // child of the parent. The scroll view and its content are rebuilt on each
                        // SuccessLoadMoreState, not patched.
                        adapter.dataList.clear();
                        adapter.dataList.addAll(items);
                        ViewGroup parent = adapter.parentView;
                        parent.removeAllViews();

                        ZPlatformUIProto.ZPSegment headerSegment = adapter.headerSegment;

                        ContentPatternAdapter.AdapterData adapterData = adapter.adapterData;
                        final Function1<ViewGroup, Unit> onLayoutRendered = adapterData.onLayoutRendered;
                        final ZPlatformComponentListener componentListener = adapterData.componentListener;

                        // ChildrenBinder inflates one row per adapter record into the layout it is
                        // given.
                        ChildrenBinder inflateContent = new ChildrenBinder(adapter);

                        Context context = parent.getContext();
                        // A saved state bundle from the component listener and a fixed key are
                        // handed to the new scroll view; restoreSavedScrollPosition later applies
                        // the stored position.
                        Bundle scrollState = ZPlatformUtilKt.getViewState(componentListener);
                        KeyboardScrollView scrollView = new KeyboardScrollView(context, scrollState, "Z_PLATFORM_EDIT_LIST_SCROLL_STATE");
                        // The scrollRequests observer looks the scroll view up by this exact id.
                        scrollView.setId(R.id.z_platform_edit_list_scroll_view);
                        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // fillViewport stretches short content to the viewport height.
                        scrollView.setFillViewport(true);
                        scrollView.setHideKeyBoard$ui_builder_sdk_release(true);

                        LinearLayout linearLayout = new LinearLayout(context);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        ZPlatformUIProto.ZPSizeAttribute segmentSizeAttribute;
                        // The adapter's header segment sizing, when present, shapes the row
                        // layout.
                        if (headerSegment != null) {
                            segmentSizeAttribute = headerSegment.getSegmentSizeAttribute();
                            Intrinsics.checkNotNullExpressionValue(segmentSizeAttribute, "it.segmentSizeAttribute");
                            ViewLayoutUtils.applySizeAttribute(linearLayout, segmentSizeAttribute);
                        }

                        inflateContent.invoke(linearLayout); // Inflate content

                        scrollView.addView(linearLayout);
                        // Called after the rows exist but before the scroll view is attached, so
                        // listContainer and the view model's render notice are up to date when the
                        // list appears.
                        onLayoutRendered.invoke(linearLayout);

                        // An optional tint colour, resolved through the component listener's theme
                        // data, colours the overscroll edge glow.
                        if (headerSegment != null && headerSegment.getStyle() != null && headerSegment.getStyle().getTintColorId() != null) {
                            String tintColorId = headerSegment.getStyle().getTintColorId();
                            if (tintColorId != null) {
                                Integer intColor = FontStyleKt.resolveIntValue(tintColorId, componentListener.zPlatformThemeData, null);
                                if (intColor != null) {
                                    ViewStyleKt.setEdgeGlowColor(scrollView, intColor.intValue());
                                }
                            }
                        }

                        // The scroll position is restored only after the content is in the scroll
                        // view, so the offset has content to apply to.
                        ZPlatformDetailKt.restoreSavedScrollPosition(scrollView);
                        parent.addView(scrollView);
                    }

                    // The state container and loader are cleared even when no adapter exists yet.
                    hideStateContainer();
                    setLoading(false);
                } else if (data instanceof FailureLoadMoreState) {
                    FailureLoadMoreState errorData = (FailureLoadMoreState) data;
                    // The error state is handed to the base-class default UI state handling, and
                    // the loader is then stopped.
                    BaseScreenFragment.updateUiStateDefault(EditListFragment.this, errorData.errorState, false, null, 6, null);
                    setLoading(false);
                }

                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflated without attaching, because the fragment returns the view for the framework to
        // attach.
        View view = inflater.inflate(R.layout.zplatform_fragment_edit_list, container, false);

        // The root id is the hash of the screen's RUid, so views of the same screen get the same
        // id.
        view.setId(getZpScreen().getRUid().hashCode());

        progressBar = view.findViewById(R.id.zplatform_progress);
        contentLayout = view.findViewById(R.id.container_wrapper);
        listWrapper = view.findViewById(R.id.list_wrapper);
        topNavigationWrapper = view.findViewById(R.id.top_navigation_wrapper);
        // The toolbar is used unless the top navigation is rendered natively.
        topNavigationToolbar = ZPlatformUtilKt.hideIf(view.findViewById(R.id.top_navigation_toolbar_wrapper), new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                ZPlatformUIProto.ZPSegment segment = topNavigationSegment;
                return segment == null || segment.getConfiguration() == null || !segment.getConfiguration().getIsNative();
            }
        });

        headerWrapper = view.findViewById(R.id.header_wrapper);
        bottomNavigationWrapper = view.findViewById(R.id.bottom_navigation_wrapper);
        progressWrapper = view.findViewById(R.id.z_platform_progress_wrapper);
        // The error wrapper serves as the base class's state container, which hideStateContainer
        // clears after a successful load.
        stateContainer = view.findViewById(R.id.error_wrapper);

        return view;
    }

    @Override
    public void onDestroy() {
        // With listContainer null, the child-count check in the row observers compares against
        // numberOrZero of null, so later row updates and focus requests are dropped.
        listContainer = null;
        super.onDestroy();
    }

    public static final int DEFAULT_INDEX = 0;

}
