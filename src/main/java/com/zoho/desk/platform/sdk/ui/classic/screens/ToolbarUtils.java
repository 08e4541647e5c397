/*
 * Builds toolbar and segment views from ZPSegment protos and keeps them current. inflateToolbar
 * sets up the fragment's Toolbar from its top navigation segment. It takes the first
 * leftBarButton, label and rightBarButton patterns, pairs each with bound view data by key, and
 * leaves a ZPlatformUILiveData on the toolbar's tag whose callback re-applies the icon and title.
 * updateToolbar later reads that tag to push new label and left-button data, and forwards each
 * data item to toolbar children found by field name, so it only has an effect after inflateToolbar
 * has tagged the same toolbar. The named inflate helpers delegate to inflateSegmentBody, which
 * rebuilds a container as one vertical LinearLayout filled from the segment's item.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.data.UiStateStore;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;
import com.zoho.desk.platform.sdk.ui.viewmodel.BaseUiViewModel;

import androidx.core.view.ViewGroupKt;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Static helpers only, with no fields; all state lives in the views, their tags and the fragment
 * passed in.
 */
public final class ToolbarUtils {

    /**
     * str is only forwarded to addItemView for right-bar items, and viewGroup only to
     * animateTransition; a null toolbar or a fragment without a top navigation segment makes the
     * whole call a no-op.
     */
    public static final void inflateToolbar(final BaseScreenFragment baseScreenFragment, final Toolbar toolbar, String str, ViewGroup viewGroup) {
        if (toolbar == null) {
            return;
        }
        ZPlatformUIProto.ZPSegment zPSegment = baseScreenFragment.topNavigationSegment;
        if (zPSegment == null) {
            return;
        }
        FragmentActivity activity = baseScreenFragment.requireActivity();
        // Hosts that are not AppCompatActivity skip the action bar setup but still go on to bind
        // data and style the toolbar below.
        AppCompatActivity appCompatActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
        if (appCompatActivity != null) {
            // The Boxed Boolean is compared with Objects.equals, so a null flag takes the
            // non-native branch.
            Boolean isNative = zPSegment.getConfiguration().getIsNative();
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                // Turns off title display on whatever support action bar is currently installed,
                // before the toolbar may replace it.
                supportActionBar.setDisplayShowTitleEnabled(false);
            }
            // Any exception from installing the toolbar as action bar is swallowed, and binding
            // continues.
            try {
                // Native configuration installs this toolbar as the support action bar with the up
                // arrow enabled and shown.
                if (Objects.equals(isNative, Boolean.TRUE)) {
                    appCompatActivity.setSupportActionBar(toolbar);
                    ActionBar supportActionBar2 = appCompatActivity.getSupportActionBar();
                    if (supportActionBar2 != null) {
                        supportActionBar2.setDisplayHomeAsUpEnabled(true);
                    }
                    ActionBar supportActionBar3 = appCompatActivity.getSupportActionBar();
                    if (supportActionBar3 != null) {
                        supportActionBar3.show();
                    }
                } else {
                    toolbar.setVisibility(8);
                }
            } catch (Exception unused) {
                // setting up the support action bar is best effort
            }
        }
        // 0 is View.VISIBLE; the 8 above is View.GONE.
        toolbar.setVisibility(0);
        // Data is gathered from every child item of the segment, then passed through the view
        // model's bindTopNavigation, which may replace or filter it.
        BaseUiViewModel baseUiViewModel = baseScreenFragment.baseViewModel;
        ArrayList<ZPlatformViewData> arrayList;
        if (baseUiViewModel != null) {
            UiStateStore uiStateStore = baseScreenFragment.getAppData().getUiStateStore();
            ArrayList<ZPlatformViewData> arrayList2 = new ArrayList<>();
            Iterable childItems = ItemViewFactory.getChildItems(zPSegment, uiStateStore);
            Iterator it = childItems.iterator();
            while (it.hasNext()) {
                ZPlatformUIProto.ZPItem zPItem = (ZPlatformUIProto.ZPItem) it.next();
                arrayList2.addAll(ItemViewFactory.collectViewData(zPItem, uiStateStore));
            }
            arrayList = baseUiViewModel.bindTopNavigation(arrayList2);
            // A null or empty bound list is treated alike: the method returns here, so no styling,
            // click handling or live-data tag is applied.
            if (arrayList == null || arrayList.isEmpty()) {
                arrayList = null;
            }
        } else {
            arrayList = null;
        }
        if (arrayList == null) {
            return;
        }
        ZPlatformComponentListener componentListener = baseScreenFragment.getComponentListener();
        ZPlatformUIProto.ZPItemStyle style = zPSegment.getStyle();
        // Applies the segment's own style to the toolbar view itself, before any of the bar items
        // are bound.
        ViewStyleKt.applyItemStyle$default(toolbar, componentListener, style, null, false, 12);
        // Each of the three scans keeps only the first pattern of its type; later patterns of the
        // same type are ignored.
        Iterable patternsList = zPSegment.getPatternsList();
        Iterator it2 = patternsList.iterator();
        Object leftBarButton = null;
        while (it2.hasNext()) {
            Object next = it2.next();
            if (((ZPlatformUIProto.ZPItem) next).getItemType() == ZPlatformUIProto.ZPItemType.leftBarButton) {
                leftBarButton = next;
                break;
            }
        }
        final ZPlatformUIProto.ZPItem zPItem3 = (ZPlatformUIProto.ZPItem) leftBarButton;
        Iterable patternsList2 = zPSegment.getPatternsList();
        Iterator it3 = patternsList2.iterator();
        Object label = null;
        while (it3.hasNext()) {
            Object next2 = it3.next();
            if (((ZPlatformUIProto.ZPItem) next2).getItemType() == ZPlatformUIProto.ZPItemType.label) {
                label = next2;
                break;
            }
        }
        final ZPlatformUIProto.ZPItem zPItem5 = (ZPlatformUIProto.ZPItem) label;
        Iterable patternsList3 = zPSegment.getPatternsList();
        Iterator it4 = patternsList3.iterator();
        Object rightBarButton = null;
        while (it4.hasNext()) {
            Object next3 = it4.next();
            if (((ZPlatformUIProto.ZPItem) next3).getItemType() == ZPlatformUIProto.ZPItemType.rightBarButton) {
                rightBarButton = next3;
                break;
            }
        }
        final ZPlatformUIProto.ZPItem zPItem7 = (ZPlatformUIProto.ZPItem) rightBarButton;
        // A left item with no view data of the same key is skipped entirely, with no icon, style
        // or click listener.
        if (zPItem3 != null) {
            ZPlatformViewData leftBarButtonData = null;
            for (ZPlatformViewData viewData : arrayList) {
                if (Objects.equals(viewData.getKey(), zPItem3.getKey())) {
                    leftBarButtonData = viewData;
                    break;
                }
            }
            final ZPlatformViewData zPlatformViewData = leftBarButtonData;
            if (zPlatformViewData != null) {
                // Tags the first ImageButton child with the item key so it can be looked up by
                // key; if the toolbar has no such child yet, no tag is set.
                Iterator<View> it6 = ViewGroupKt.getChildren(toolbar).iterator();
                Iterator<View> g0Var = it6;
                Object navigationChild = null;
                while (g0Var.hasNext()) {
                    Object child = g0Var.next();
                    if (child instanceof ImageButton) {
                        navigationChild = child;
                        break;
                    }
                }
                View view2 = (View) navigationChild;
                if (view2 != null) {
                    view2.setTag(zPItem3.getKey());
                }
                ZPlatformViewData.ImageValue imageValue = zPlatformViewData.getImageValue();
                if (imageValue != null) {
                    Drawable placeHolderIcon = imageValue.getPlaceHolderIcon();
                    if (placeHolderIcon != null) {
                        // The tint comes from the item's tintColorId resolved through the config
                        // store, falling back to the data colour when it is non-zero; if both give
                        // nothing, the icon is shown untinted.
                        Number tintColor = FontStyleKt.resolveIntValue(zPItem3.getStyle().getTintColorId(), baseScreenFragment.getAppData().getConfigStore(), ZPlatformUtilKt.nonZeroIntOrNull(Integer.valueOf(zPlatformViewData.getDataColor())));
                        if (tintColor != null) {
                            DrawableCompat.setTint(placeHolderIcon, tintColor.intValue());
                        }
                        toolbar.setNavigationIcon(placeHolderIcon);
                    }
                }
                // The ImageButton is searched again when the styler runs, because
                // setNavigationIcon above can create the navigation button after the first search.
                Function1<ZPlatformUIProto.ZPItemStyle, Unit> r1 = zPItemStyle -> {
                    Iterator<View> childIterator = ViewGroupKt.getChildren(toolbar).iterator();
                    Iterator<View> childSequenceIterator = childIterator;
                    Object found = null;
                    while (childSequenceIterator.hasNext()) {
                        Object candidate = childSequenceIterator.next();
                        if (candidate instanceof ImageButton) {
                            found = candidate;
                            break;
                        }
                    }
                    ImageButton imageButton;
                    if (found instanceof ImageButton) {
                        imageButton = (ImageButton) found;
                    } else {
                        imageButton = null;
                    }
                    if (imageButton != null) {
                        ViewStyleKt.applyImageStyle(imageButton, zPItem3, baseScreenFragment.getComponentListener(), zPItemStyle, zPlatformViewData);
                    }
                    // A hidden item has its icon removed after styling, so the hide flag wins over
                    // any icon set above.
                    if (zPlatformViewData.isHide()) {
                        toolbar.setNavigationIcon(null);
                    }
                    return Unit.INSTANCE;
                };
                ZPlatformComponentListener componentListener2 = baseScreenFragment.getComponentListener();
                ViewStyleKt.applyConditionalStyle(zPItem3, componentListener2, zPlatformViewData, r1);
                Iterable actionsList = zPItem3.getActionsList();
                Iterator it7 = actionsList.iterator();
                // Each tap action replaces the previous navigation listener, so with several tap
                // actions only the last one is reached on click.
                while (it7.hasNext()) {
                    ZPlatformUIProto.ZPAction zPAction = (ZPlatformUIProto.ZPAction) it7.next();
                    if (zPAction.getUiActionType() == ZPlatformUIProto.ZPAction.ZPActionType.tap) {
                        toolbar.setNavigationOnClickListener(clickedView -> handleActionClick(baseScreenFragment, zPAction, clickedView));
                    }
                }
            }
        }
        // Stays null unless a label with matching data was bound; in that case the title is
        // cleared so an earlier title does not remain.
        Unit titleResult = null;
        if (zPItem5 != null) {
            ZPlatformViewData labelData = null;
            for (ZPlatformViewData viewData : arrayList) {
                if (Objects.equals(viewData.getKey(), zPItem5.getKey())) {
                    labelData = viewData;
                    break;
                }
            }
            final ZPlatformViewData zPlatformViewData2 = labelData;
            if (zPlatformViewData2 != null) {
                ZPlatformViewData.DataValue dataValue = zPlatformViewData2.getDataValue();
                String title;
                // A missing data value or missing data string both fall back to an empty title.
                if (dataValue == null || (title = dataValue.getData()) == null) {
                    title = "";
                }
                toolbar.setTitle(title);
                // Styles the first TextView child when the callback runs; if the toolbar has no
                // TextView child, nothing is styled or tagged.
                Function1<ZPlatformUIProto.ZPItemStyle, Unit> r12 = zPItemStyle -> {
                    Iterator<View> childIterator = ViewGroupKt.getChildren(toolbar).iterator();
                    Iterator<View> childSequenceIterator = childIterator;
                    Object found = null;
                    while (childSequenceIterator.hasNext()) {
                        Object candidate = childSequenceIterator.next();
                        if (candidate instanceof TextView) {
                            found = candidate;
                            break;
                        }
                    }
                    TextView textView;
                    if (found instanceof TextView) {
                        textView = (TextView) found;
                    } else {
                        textView = null;
                    }
                    if (textView != null) {
                        ViewStyleKt.applyTextItemStyle(textView, zPItem5, baseScreenFragment.getComponentListener(), zPItemStyle, zPlatformViewData2);
                        // Tagging the title view with the data key lets later lookups by key reach
                        // it.
                        textView.setTag(zPlatformViewData2.getKey());
                    }
                    return Unit.INSTANCE;
                };
                ZPlatformComponentListener componentListener3 = baseScreenFragment.getComponentListener();
                ViewStyleKt.applyConditionalStyle(zPItem5, componentListener3, zPlatformViewData2, r12);
                titleResult = Unit.INSTANCE;
            }
        }
        if (titleResult == null) {
            toolbar.setTitle("");
        }
        // Any earlier container carrying the same key tag is removed first, so inflating again
        // does not stack a second set of right-bar buttons.
        if (zPItem7 != null) {
            View findViewWithTag = toolbar.findViewWithTag(zPItem7.getKey());
            if (findViewWithTag != null) {
                toolbar.removeView(findViewWithTag);
            }
            LinearLayout linearLayout = new LinearLayout(toolbar.getContext());
            // -2 is WRAP_CONTENT width and -1 is MATCH_PARENT height; 8388613 is Gravity.END,
            // which pins the container to the trailing edge.
            ActionBar.LayoutParams toolbarLayoutParams = new Toolbar.LayoutParams(-2, -1);
            toolbarLayoutParams.gravity = 8388613;
            linearLayout.setLayoutParams(toolbarLayoutParams);
            linearLayout.setTag(zPItem7.getKey());
            toolbar.addView(linearLayout);
            Iterable itemsList = zPItem7.getItemsList();
            final ArrayList<ZPlatformViewData> viewDataList = arrayList;
            Iterator it9 = itemsList.iterator();
            while (it9.hasNext()) {
                ZPlatformUIProto.ZPItem zPItem8 = (ZPlatformUIProto.ZPItem) it9.next();
                if (zPItem8 != null) {
                    // Lookup by key over the bound list returns the first match, or null when no
                    // data has that key.
                    Function1<String, ZPlatformViewData> viewDataLookup = key -> {
                        for (ZPlatformViewData viewData : viewDataList) {
                            if (Objects.equals(viewData.getKey(), key)) {
                                return viewData;
                            }
                        }
                        return null;
                    };
                    ItemViewFactory.addItemView(zPItem8, linearLayout, str, viewDataLookup, baseScreenFragment.getComponentListener());
                }
            }

            // center every bar button vertically inside the container
            Iterator<View> it10 = ViewGroupKt.getChildren(linearLayout).iterator();
            Iterator<View> childrenIterator = it10;
            // Only children using LinearLayout.LayoutParams are changed; 17 is Gravity.CENTER.
            while (childrenIterator.hasNext()) {
                ViewGroup.LayoutParams layoutParams = ((View) childrenIterator.next()).getLayoutParams();
                LinearLayout.LayoutParams layoutParams2 = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
                if (layoutParams2 != null) {
                    layoutParams2.gravity = 17;
                }
            }
        }

        // Runs after all bar items are in place, so the transition covers the fully built toolbar.
        baseScreenFragment.animateTransition(toolbar, viewGroup);
        // re-applies navigation icon and title whenever new data is posted for the toolbar
        Function1<ZPlatformViewData, Unit> r17 = viewData -> {
            // When there is no left item, leftKey is null and only data whose key is also null
            // enters this branch; the null checks on zPItem3 inside cover that case.
            String leftKey = zPItem3 == null ? null : zPItem3.getKey();
            if (Objects.equals(viewData.getKey(), leftKey)) {
                ZPlatformViewData.ImageValue imageValue2 = viewData.getImageValue();
                if (imageValue2 != null) {
                    Drawable placeHolderIcon2 = imageValue2.getPlaceHolderIcon();
                    if (placeHolderIcon2 != null) {
                        ZPlatformUIProto.ZPItemStyle itemStyle;
                        String tintColorId;
                        if (zPItem3 != null && (itemStyle = zPItem3.getStyle()) != null) {
                            tintColorId = itemStyle.getTintColorId();
                        } else {
                            tintColorId = null;
                        }
                        // Same tint resolution as the first bind, except that a missing left item
                        // gives a null tintColorId instead of failing.
                        Number tintColor2 = FontStyleKt.resolveIntValue(tintColorId, baseScreenFragment.getAppData().getConfigStore(), ZPlatformUtilKt.nonZeroIntOrNull(Integer.valueOf(viewData.getDataColor())));
                        if (tintColor2 != null) {
                            DrawableCompat.setTint(placeHolderIcon2, tintColor2.intValue());
                        }
                        toolbar.setNavigationIcon(placeHolderIcon2);
                    }
                }
                if (zPItem3 != null) {
                    // Passes a ToolbarImageButtonStyler built from this toolbar, the item and the
                    // fresh data, not the lambda used during inflation.
                    ViewStyleKt.applyConditionalStyle(zPItem3, baseScreenFragment.getComponentListener(), viewData, new ToolbarImageButtonStyler(toolbar, zPItem3, baseScreenFragment, viewData));
                }
                // As in the first bind, the hide flag is checked after styling and clears the
                // navigation icon.
                if (viewData.isHide()) {
                    toolbar.setNavigationIcon(null);
                }
            }
            if (Objects.equals(viewData.getKey(), zPItem5 == null ? null : zPItem5.getKey())) {
                ZPlatformViewData.DataValue dataValue2 = viewData.getDataValue();
                // Unlike the first bind, a missing data value sets a null title here instead of
                // "".
                toolbar.setTitle(dataValue2 != null ? dataValue2.getData() : null);
                if (zPItem5 != null) {
                    ViewStyleKt.applyConditionalStyle(zPItem5, baseScreenFragment.getComponentListener(), viewData, new ToolbarTextViewStyler(toolbar, zPItem5, baseScreenFragment, viewData));
                }
            }
            return Unit.INSTANCE;
        };
        // Replaces any earlier tag on the toolbar; updateToolbar finds the callback through this
        // tag, so toolbars that returned early above never receive updates.
        toolbar.setTag(new ZPlatformUILiveData(null, "ZPlatformToolbarLiveData", null, null, r17, 13));
    }

    /**
     * The string passed to inflateSegmentBody is the type name given to addItemView; header and
     * the other wrappers differ only in that name.
     */
    public static final void inflateHeader(ViewGroup viewGroup, ZPlatformUIProto.ZPSegment zPSegment, Function1<? super ArrayList<ZPlatformViewData>, ? extends ArrayList<ZPlatformViewData>> lVar, ZPlatformComponentListener zPlatformComponentListener) {
        inflateSegmentBody(viewGroup, "header", zPSegment, lVar, zPlatformComponentListener, null);
    }

    public static final void inflateBottomNavigation(ViewGroup viewGroup, ZPlatformUIProto.ZPSegment zPSegment, Function1<? super ArrayList<ZPlatformViewData>, ? extends ArrayList<ZPlatformViewData>> lVar, ZPlatformComponentListener zPlatformComponentListener) {
        inflateSegmentBody(viewGroup, "bottomNavigation", zPSegment, lVar, zPlatformComponentListener, null);
    }

    /**
     * Only styles the given group from the segment; no children are created or removed.
     */
    public static final void inflateSegment(ViewGroup viewGroup, ZPlatformUIProto.ZPSegment zPSegment, ZPlatformComponentListener zPlatformComponentListener) {
        ZPlatformUIProto.ZPItemStyle style = zPSegment.getStyle();
        ViewStyleKt.applyItemStyle$default(viewGroup, zPlatformComponentListener, style, null, false, 12);
    }

    public static final void inflateSegmentByType(ViewGroup viewGroup, ZPlatformUIProto.ZPSegment zPSegment, Function1<? super ArrayList<ZPlatformViewData>, ? extends ArrayList<ZPlatformViewData>> lVar, ZPlatformComponentListener zPlatformComponentListener) {
        // Uses the segment type's enum name as the type name, so the caller need not pick a
        // wrapper.
        inflateSegmentBody(viewGroup, zPSegment.getSegmentType().name(), zPSegment, lVar, zPlatformComponentListener, null);
    }

    public static final void inflateTopNavigation(ViewGroup viewGroup, ZPlatformUIProto.ZPSegment zPSegment, Function1<? super ArrayList<ZPlatformViewData>, ? extends ArrayList<ZPlatformViewData>> lVar, ZPlatformComponentListener zPlatformComponentListener) {
        inflateSegmentBody(viewGroup, "topNavigation", zPSegment, lVar, zPlatformComponentListener, null);
    }

    public static final void inflateSearch(ViewGroup viewGroup, ZPlatformUIProto.ZPSegment zPSegment, Function1<? super ArrayList<ZPlatformViewData>, ? extends ArrayList<ZPlatformViewData>> lVar, ZPlatformComponentListener zPlatformComponentListener) {
        inflateSegmentBody(viewGroup, "search", zPSegment, lVar, zPlatformComponentListener, null);
    }

    /**
     * The error screen is the only wrapper that passes a key (str), which selects the segment item
     * through findSegmentItemByKey.
     */
    public static final void inflateErrorScreen(ViewGroup viewGroup, ZPlatformUIProto.ZPSegment zPSegment, Function1<? super ArrayList<ZPlatformViewData>, ? extends ArrayList<ZPlatformViewData>> lVar, ZPlatformComponentListener zPlatformComponentListener, String str) {
        inflateSegmentBody(viewGroup, "errorScreen", zPSegment, lVar, zPlatformComponentListener, str);
    }

    /**
     * Returns early for a null toolbar, a missing top navigation segment or a non-native
     * configuration, so only toolbars installed as the action bar are updated.
     */
    public static final void updateToolbar(BaseScreenFragment baseScreenFragment, Toolbar toolbar, List<? extends ZPlatformViewData> viewDataList) {
        if (toolbar == null) {
            return;
        }
        ZPlatformUIProto.ZPSegment zPSegment = baseScreenFragment.topNavigationSegment;
        if (zPSegment == null) {
            return;
        }
        if (!zPSegment.getConfiguration().getIsNative()) {
            return;
        }
        Object tag = toolbar.getTag();
        // Without the live-data tag set by inflateToolbar, the label and left-button posts below
        // are skipped, though child updates still run.
        ZPlatformUILiveData zPlatformUILiveData = tag instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) tag : null;
        ZPlatformUIProto.ZPItem zPItem = ItemViewFactory.findSegmentItemByKey(zPSegment, baseScreenFragment.getAppData().getUiStateStore(), null);
        if (zPItem == null) {
            return;
        }
        // The label is posted before the left button; each post uses the first data item with the
        // item's key, or a ZPlatformViewData built from "" when none matches.
        ZPlatformUIProto.ZPItem labelItem = ViewLayoutUtils.findItemByType(zPItem, ZPlatformUIProto.ZPItemType.label);
        if (labelItem != null && zPlatformUILiveData != null) {
            Function1 postValue = zPlatformUILiveData.postValue;
            if (postValue != null) {
                ZPlatformViewData labelData = null;
                for (ZPlatformViewData viewData : viewDataList) {
                    if (Objects.equals(viewData.getKey(), labelItem.getKey())) {
                        labelData = viewData;
                        break;
                    }
                }
                postValue.invoke(labelData == null ? new ZPlatformViewData("") : labelData);
            }
        }
        ZPlatformUIProto.ZPItem leftBarButtonItem = ViewLayoutUtils.findItemByType(zPItem, ZPlatformUIProto.ZPItemType.leftBarButton);
        if (leftBarButtonItem != null && zPlatformUILiveData != null) {
            Function1 postValue = zPlatformUILiveData.postValue;
            if (postValue != null) {
                ZPlatformViewData leftBarButtonData = null;
                for (ZPlatformViewData viewData : viewDataList) {
                    if (Objects.equals(viewData.getKey(), leftBarButtonItem.getKey())) {
                        leftBarButtonData = viewData;
                        break;
                    }
                }
                postValue.invoke(leftBarButtonData == null ? new ZPlatformViewData("") : leftBarButtonData);
            }
        }
        // For each data item every direct child is searched by field name, and each child holding
        // a matching view with a live-data tag receives the item; one item can be posted several
        // times if several children match.
        for (ZPlatformViewData zPlatformViewData : viewDataList) {
            int i = 0;
            int childCount = toolbar.getChildCount();
            while (i < childCount) {
                int i2 = i + 1;
                View childAt = toolbar.getChildAt(i);
                View findViewByFieldName = ItemViewFactory.findViewByFieldName(childAt, zPlatformViewData.getKey());
                if (findViewByFieldName != null) {
                    Object childTag = findViewByFieldName.getTag();
                    ZPlatformUILiveData zPlatformUILiveData2 = childTag instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) childTag : null;
                    if (zPlatformUILiveData2 != null) {
                        Function1 postValue2 = zPlatformUILiveData2.postValue;
                        if (postValue2 != null) {
                            postValue2.invoke(zPlatformViewData);
                        }
                    }
                }
                i = i2;
            }
        }
    }

    /**
     * The clicked view is not forwarded: onClick gets the action and null, and nothing happens if
     * the listener has no onClick set.
     */
    public static final void handleActionClick(BaseScreenFragment baseScreenFragment, ZPlatformUIProto.ZPAction zPAction, View view) {
        Function2 onClick = baseScreenFragment.getComponentListener().onClick;
        if (onClick != null) {
            onClick.invoke(zPAction, null);
        }
    }

    /**
     * Depth-first, pre-order search that returns the view itself if it is an EditText, otherwise
     * the first EditText among its descendants in child order, or null.
     */
    public static final EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            int i = 0;
            while (i < childCount) {
                int i2 = i + 1;
                View childAt = viewGroup.getChildAt(i);
                EditText findEditText = findEditText(childAt);
                if (findEditText != null) {
                    return findEditText;
                }
                i = i2;
            }
        }
        return null;
    }

    public static final void inflateSegmentBody(ViewGroup viewGroup, String str, ZPlatformUIProto.ZPSegment zPSegment, Function1<? super ArrayList<ZPlatformViewData>, ? extends ArrayList<ZPlatformViewData>> lVar, ZPlatformComponentListener zPlatformComponentListener, String str2) {
        // Clearing happens first, so when no data is bound and the method returns early the
        // container is left empty instead of keeping old views.
        viewGroup.removeAllViews();
        LinearLayout linearLayout = new LinearLayout(viewGroup.getContext());
        // 1 is LinearLayout.VERTICAL, so item views stack top to bottom.
        linearLayout.setOrientation(1);
        ZPlatformUIProto.ZPSizeAttribute segmentSizeAttribute = zPSegment.getSegmentSizeAttribute();
        ArrayList<ZPlatformViewData> arrayList = null;
        linearLayout.setLayoutParams(ViewLayoutUtils.applyItemSizeParamsWithoutGroup$default(linearLayout, segmentSizeAttribute, null, 2));
        // str2 is null for every wrapper except the error screen; if no item is found, an empty
        // but styled layout is still added.
        ZPlatformUIProto.ZPItem zPItem = ItemViewFactory.findSegmentItemByKey(zPSegment, zPlatformComponentListener.zPlatformUIData, str2);
        if (zPItem != null) {
            // Data is collected from the item and passed through lVar; a null or empty result ends
            // the method with nothing added.
            ArrayList<ZPlatformViewData> collectViewData = lVar.invoke(ItemViewFactory.collectViewData(zPItem, zPlatformComponentListener.zPlatformUIData));
            if (collectViewData != null && !collectViewData.isEmpty()) {
                arrayList = collectViewData;
            }
            if (arrayList == null) {
                return;
            }
            final ArrayList<ZPlatformViewData> viewDataList = arrayList;
            // Lookup by key over the bound list returns the first match, or null when no data has
            // that key.
            Function1<String, ZPlatformViewData> viewDataLookup = key -> {
                for (ZPlatformViewData zPlatformViewData : viewDataList) {
                    if (Objects.equals(zPlatformViewData.getKey(), key)) {
                        return zPlatformViewData;
                    }
                }
                return null;
            };
            ItemViewFactory.addItemView(zPItem, linearLayout, str, viewDataLookup, zPlatformComponentListener);
        }

        // Styling is applied after the items are built and before the layout is attached to
        // viewGroup.
        ZPlatformUIProto.ZPItemStyle style = zPSegment.getStyle();
        ViewStyleKt.applyItemStyle$default(linearLayout, zPlatformComponentListener, style, null, false, 12);
        viewGroup.addView(linearLayout);
    }
}
