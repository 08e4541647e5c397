/*
 * Binds Material TabLayouts to the platform's item descriptions. bindTabLayout pairs a tab layout
 * with a ViewPager2 through TabLayoutMediator and labels each tab through configureTabLabel and
 * applyTabTextStyle. It also installs a TabSelectionListener and styles the selected-tab indicator
 * from the item tree stored in the tab layout's tag. bindPages builds one tab per entry of a view
 * data list, fills each tab's custom view with the entry's matching item, and reports selections
 * through a PageSelectionHandler. findTabLayout is the depth-first search used when no tab layout
 * is passed in.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.TabSelectedListener;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.views.ViewGroupBinderKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public final class ZPlatformTabLayoutBindingKt {

    /**
     * Does nothing when no pager or tab layout is given or found under parent. Otherwise it
     * attaches the mediator before any styling, so the styling works on tabs the mediator has
     * already created. position picks the tab that gets the selected styling at bind time, and
     * null means tab 0.
     */
    public static final void bindTabLayout(
            ViewGroup parent,
            final ZPlatformComponentListener component,
            final Integer position,
            TabLayout tabLayout,
            ViewPager2 pager,
            final Function1<? super Integer, String> pageTitle) {
        // A passed pager is used first; otherwise the first one found under parent is used.
        final ViewPager2 viewPager = pager == null ? ViewPagerFinder.findViewPager(parent) : pager;
        if (viewPager == null) return;

        final TabLayout tablayout = tabLayout == null ? findTabLayout(parent) : tabLayout;
        if (tablayout == null) return;

        // The tag must hold a ZPlatformUILiveData whose data is a ZPItem. Any other tag leaves
        // tabLayoutItem null, which gives plain-text labels and skips all the styling below.
        final Object tag = tablayout.getTag();
        final ZPlatformUILiveData tabLayoutLiveData = tag instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) tag : null;
        final Object tabLayoutData = tabLayoutLiveData == null ? null : tabLayoutLiveData.data;
        final ZPlatformUIProto.ZPItem tabLayoutItem = tabLayoutData instanceof ZPlatformUIProto.ZPItem ? (ZPlatformUIProto.ZPItem) tabLayoutData : null;
        // The mediator calls configureTabLabel with each tab it creates and that tab's position.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tablayout, viewPager, (tab, pos) -> configureTabLabel(tabLayoutItem, parent, component, pageTitle, tab, pos));
        tabLayoutMediator.attach();
        // Without the item description, tabs keep the mediator's labels and default styling.
        if (tabLayoutItem == null) return;

        // With no child item, defaultItem is null and unselected tabs keep their style.
        final ZPlatformUIProto.ZPItem defaultItem = CollectionsKt.firstOrNull(tabLayoutItem.getItemsList());
        ZPlatformUIProto.ZPItem selectedItem = null;
        // The selected item is the first child whose key equals the style's selectedPatternId; if
        // no child matches, selectedItem stays null.
        for (ZPlatformUIProto.ZPItem candidate : tabLayoutItem.getItemsList()) {
            if (Intrinsics.areEqual(candidate.getKey(), tabLayoutItem.getStyle().getTabViewStyle().getSelectedPatternId())) {
                selectedItem = candidate;
                break;
            }
        }

        final TabSelectionListener tabSelectionListener = new TabSelectionListener(selectedItem, component, defaultItem);
        tablayout.addOnTabSelectedListener(tabSelectionListener);
        // Calling onTabSelected directly gives the starting tab its selected styling now. An
        // out-of-range position makes getTabAt return null, and that null is passed on.
        tabSelectionListener.onTabSelected(tablayout.getTabAt(position == null ? 0 : position));

        ZPlatformUIProto.ZPItem tabIndicatorItem = null;
        // Only the first child of type tabViewIndicator describes the indicator.
        for (ZPlatformUIProto.ZPItem candidate : tabLayoutItem.getItemsList()) {
            if (candidate.getItemType() == ZPlatformUIProto.ZPItemType.tabViewIndicator) {
                tabIndicatorItem = candidate;
                break;
            }
        }

        Unit indicatorResult;
        if (tabIndicatorItem != null) {
            final Context context = tablayout.getContext();
            final GradientDrawable drawable = new GradientDrawable();
            // A zero size counts as unset, so the indicator falls back to 48 by 2 before
            // toPixelInt converts the values with the context.
            final Float width = ZPlatformUtilKt.nonZeroFloatOrNull(tabIndicatorItem.getItemSizeAttribute().getWidth().getValue());
            final int widthPx = ZPlatformUtilKt.toPixelInt(width == null ? 48.0F : width.floatValue(), context);
            final Float height = ZPlatformUtilKt.nonZeroFloatOrNull(tabIndicatorItem.getItemSizeAttribute().getHeight().getValue());
            drawable.setSize(widthPx, ZPlatformUtilKt.toPixelInt(height == null ? 2.0F : height.floatValue(), context));
            // The colour id is resolved against the component's theme data; if it does not
            // resolve, the drawable gets no fill.
            final Number bgColor = FontStyleKt.resolveIntValueDefault(tabIndicatorItem.getStyle().getBgColorId(),
                    component == null ? null : component.zPlatformThemeData, null, 2);
            if (bgColor != null) {
                drawable.setColor(bgColor.intValue());
            }
            // A zero corner radius is treated as none, which leaves square corners.
            final Number cornerRadius = ZPlatformUtilKt.nonZeroFloatOrNull(tabIndicatorItem.getStyle().getCornerRadius().getAll().getValue());
            if (cornerRadius != null) {
                drawable.setCornerRadius(ZPlatformUtilKt.toPixels(cornerRadius.floatValue(), context));
            }

            tablayout.setSelectedTabIndicator(drawable);
            final ZPlatformUIProto.ZPItemStyle indicatorStyle = tabIndicatorItem.getStyle();
            // The same bgColorId is resolved again and set as the layout's selected-indicator
            // colour. indicatorResult becomes non-null only when this colour resolves.
            final Number indicatorColor = FontStyleKt.resolveIntValueDefault(indicatorStyle == null ? null : indicatorStyle.getBgColorId(),
                    component == null ? null : component.zPlatformThemeData, null, 2);
            if (indicatorColor != null) {
                tablayout.setSelectedTabIndicatorColor(indicatorColor.intValue());
                indicatorResult = Unit.INSTANCE;
            } else {
                indicatorResult = null;
            }
        } else {
            indicatorResult = null;
        }

        // Without an indicator colour, the selected item's text colour is used instead
        if (indicatorResult == null) {
            ZPlatformUIProto.ZPItemStyle selectedStyle;
            ZPlatformUIProto.ZPTextStyle textStyle;
            final String selectedTextColorId;
            // A selected item that lacks a style or a text style gives a null colour id, which is
            // passed to resolveIntValueDefault as it is.
            if (selectedItem != null && (selectedStyle = selectedItem.getStyle()) != null && (textStyle = selectedStyle.getTextStyle()) != null) {
                selectedTextColorId = textStyle.getTextColorId();
            } else {
                selectedTextColorId = null;
            }

            final Number textColor = FontStyleKt.resolveIntValueDefault(selectedTextColorId, component == null ? null : component.zPlatformThemeData, null, 2);
            // If neither the indicator nor the selected item gives a colour, the indicator colour
            // is left unchanged.
            if (textColor == null) return;

            tablayout.setSelectedTabIndicatorColor(textColor.intValue());
        }
    }

    /**
     * Builds tabs straight from view data instead of from a pager. The layout is first bound as a
     * view group. Each list entry then becomes a tab whose text is the entry's data if that data
     * is a String, whose custom view holds the item matching the entry's pattern key, and whose
     * tag is the entry's unique id. The selection listener is added after the loop, so it is added
     * even when there is no list data.
     */
    public static final void bindPages(
            TabLayout $this$bindPages,
            final ZPlatformViewData viewData,
            final String tabViewKey,
            final ZPlatformUIProto.ZPItem tabItem,
            final ZPlatformComponentListener component) {
        ViewGroup viewGroup = $this$bindPages instanceof ViewGroup ? (ViewGroup) $this$bindPages : null;
        if (viewGroup != null) {
            ViewGroupBinderKt.bindViewGroup(viewGroup, viewData, tabItem, component);
        }

        // Null view data, a null list value or null list data all skip tab creation.
        if (viewData != null) {
            final ZPlatformViewData.ListDataValue listDataValue = viewData.getListDataValue();
            if (listDataValue != null) {
                final Iterable data = listDataValue.getData();
                if (data != null) {
                    for (final ZPlatformContentPatternData it : (Iterable<ZPlatformContentPatternData>) data) {

                        final TabLayout.Tab tab = $this$bindPages.newTab();
                        final LinearLayout tabView = new LinearLayout($this$bindPages.getContext());
                        final Object data1 = it.getData();
                        tab.setText(data1 instanceof String ? (String) data1 : null);
                        tabView.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        ));
                        // An entry whose pattern key finds no item still gets a tab, with an empty
                        // custom view.
                        ZPlatformUIProto.ZPItem item = ItemViewFactory.findItemByKey(tabItem,
                                component == null ? null : component.zPlatformUIData, it.getPatternKey());
                        if (item != null) {
                            ZPlatformUtilityBridge zPlatformUtilityBridge;
                            // The nested view data for this entry comes from the utility bridge;
                            // without a component or bridge the list is null.
                            final ArrayList<ZPlatformViewData> list = (component == null || (zPlatformUtilityBridge = component.zPlatformUtilityBridge) == null) ? null : zPlatformUtilityBridge.bindNestedListItem(it,
                                    ItemViewFactory.collectViewData(tabItem, component.zPlatformUIData));
                            // The item view receives a copy of the component built with a
                            // PageActionDispatcher that holds the component and this entry; with
                            // no component it receives null.
                            ItemViewFactory.addItemView(item, tabView, it.getUniqueId(),
                                    new ViewDataKeySearch(list), component == null ? null : ZPlatformComponentListener.copy$default(component,
                                            new PageActionDispatcher(component, it),
                                            null, null, null,
                                            null, null, null, null,
                                            null, null, null, null,
                                            null, null, null, null,
                                            false, 131070));
                        }

                        tab.setCustomView(tabView);
                        tab.setTag(it.getUniqueId());
                        // Tabs are appended in list order, so a tab's index equals its entry's
                        // index.
                        $this$bindPages.addTab(tab);
                    }
                }
            }
        }

        $this$bindPages.addOnTabSelectedListener(new TabSelectedListener(new PageSelectionHandler(component, tabViewKey)));
    }

    /**
     * Builds the label for the tab at position pos. If the tab layout item has at least one child,
     * that first child is the label template: a new TextView gets the title and the child's
     * padding, becomes the tab's custom view, and then takes the child's item and text styles. A
     * missing pageTitle, or a null result from it, gives a numbered default such as "Page- 0" for
     * the first tab.
     */
    public static final void configureTabLabel(ZPlatformUIProto.ZPItem tabViewItem, final ViewGroup $parent, ZPlatformComponentListener component, final Function1 pageTitle, TabLayout.Tab tab, final int pos) {
        String title = null;
        List<ZPlatformUIProto.ZPItem> itemsList;
        ZPlatformUIProto.ZPItem defaultItem;
        final Unit result;
        // An empty items list takes the plain-text branch.
        if (tabViewItem != null && (itemsList = tabViewItem.getItemsList()) != null && (defaultItem = CollectionsKt.firstOrNull(itemsList)) != null) {
            final TextView textView = new TextView($parent.getContext());
            final String pageText;
            if (pageTitle == null) {
                pageText = null;
            } else {
                pageText = (String) pageTitle.invoke(pos);
            }

            textView.setText(pageText == null ? Intrinsics.stringPlus("Page- ", pos) : pageText);
            final ZPlatformUIProto.ZPSizeAttribute sizeAttribute = defaultItem.getItemSizeAttribute();
            ViewLayoutUtils.applyPaddingFromAttribute(textView, sizeAttribute);
            tab.setCustomView(textView);
            // This must run after setCustomView, because applyTabTextStyle finds the TextView
            // through the tab's custom view.
            applyTabTextStyle(defaultItem, tab, component);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        // Plain text label when no tab item pattern is available
        if (result == null) {
            if (pageTitle != null) {
                title = (String) pageTitle.invoke(pos);
            }

            // The same numbering applies here; for example, tab 2 reads "Page- 2".
            tab.setText(title == null ? Intrinsics.stringPlus("Page- ", pos) : title);
        }
    }

    /**
     * Applies tabItem's item style and then its text style to the tab's custom view, but only when
     * that view is a TextView. A null tab or any other view type does nothing.
     */
    public static final void applyTabTextStyle(ZPlatformUIProto.ZPItem tabItem, TabLayout.Tab $this$applyTabTextStyle, ZPlatformComponentListener component) {
        final View customView = $this$applyTabTextStyle == null ? null : $this$applyTabTextStyle.getCustomView();
        final TextView textView = customView instanceof TextView ? (TextView) customView : null;
        if (textView != null) {
            final ZPlatformUIProto.ZPItemStyle style = tabItem.getStyle();
            ViewStyleKt.applyItemStyle$default(textView, component, style, null, false, 12);
            final ZPlatformUIProto.ZPTextStyle textStyle = tabItem.getStyle().getTextStyle();
            ViewStyleKt.applyTextStyle(textView, component, textStyle, null);
        }
    }

    /**
     * Depth-first pre-order search. It returns the view itself if it is a TabLayout, otherwise the
     * first match among the children in index order, or null when the subtree has none. A null
     * view returns null because it fails both instanceof checks.
     */
    public static final TabLayout findTabLayout(View view) {
        if (view instanceof TabLayout) {
            return (TabLayout) view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                TabLayout result = findTabLayout(viewGroup.getChildAt(i));
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    // Default-argument bridge: each set bit in mask replaces the matching parameter with null
    public static void bindTabLayout$default(ViewGroup parent, ZPlatformComponentListener component, Integer position,
            TabLayout tabLayout, ViewPager2 pager, Function1 pageTitle, int mask) {
        // Bits 4, 8, 0x10 and 0x20 null out position, tabLayout, pager and pageTitle, and parent
        // and component are always passed through. For example, mask 0x30 keeps position and
        // tabLayout but drops pager and pageTitle, so the pager is searched for under parent.
        bindTabLayout(parent, component, (mask & 4) != 0 ? null : position, (mask & 8) != 0 ? null : tabLayout,
                (mask & 0x10) != 0 ? null : pager, (mask & 0x20) != 0 ? null : pageTitle);
    }
}
