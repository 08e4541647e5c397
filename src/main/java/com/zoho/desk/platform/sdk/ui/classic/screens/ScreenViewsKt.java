/*
 * Builds the views for one content pattern entry: a plain vertical container, an item view and a
 * section header. bindItemView fetches the item's values once and finds the segment item for the
 * entry's pattern key. It adds that item's views with a lookup that serves values by key, then
 * applies style, view data and actions. bindSectionView replaces a view group's children with a
 * padded container holding the section item, placed at index 0, which ContentPatternAdapter relies
 * on to find the header.
 */
package com.zoho.desk.platform.sdk.ui.classic.screens;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.customviews.MinHeightLinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class ScreenViewsKt {

/**
 * Creates a vertical container that matches the parent's width and wraps its content height.
 *
 * @param context The context used to create the container.
 */
public static final MinHeightLinearLayout createContainer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        MinHeightLinearLayout containers = new MinHeightLinearLayout(context);
        containers.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the container takes the parent's full width
        // and a height set by its content.
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        containerLayoutParams.gravity = 0;
        containers.setLayoutParams(containerLayoutParams);

        return containers;
    }

/**
 * Extension function to bind an item view within a ViewGroup.
 *
 * @param segmentData The segment data containing item information.
 * @param data The data associated with the item.
 * @param getItems A function to retrieve child items.
 * @param componentListener A listener for component actions.
 */
public static final void bindItemView(ViewGroup viewGroup, ZPlatformUIProto.ZPSegment segmentData, ZPlatformPatternData data, Function1<? super String, ? extends ArrayList<ZPlatformViewData>> getItems, ZPlatformComponentListener componentListener) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        Intrinsics.checkNotNullParameter(segmentData, "segmentData");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(getItems, "getItems");
        Intrinsics.checkNotNullParameter(componentListener, "componentListener");

        // Values are fetched once per bind, keyed by the entry's pattern key, and shared by the
        // lookup below; a null list makes every lookup return null.
        ArrayList<ZPlatformViewData> items = getItems.invoke(data.getPatternKey());

        // Forwards actions of the item itself, reported with the item's data.
        final class ItemActionHandler extends Lambda implements Function2 {

            ItemActionHandler() {
                super(2);
            }

             /**
              * The second argument is ignored; the action is always reported with the entry's own
              * data captured from bindItemView.
              */
             public Object invoke(Object action, Object patternData) {
                 Intrinsics.checkNotNullParameter((ZPlatformUIProto.ZPAction) action, "action");

                 Function2 onClick = componentListener.onClick;

                 if (onClick != null) {
                     onClick.invoke(action, data);
                 }

                 return Unit.INSTANCE;
             }
        }


        // Forwards actions of the item's children, reported with the child's data.
        final class ItemChildActionHandler extends Lambda implements Function2 {

            ItemChildActionHandler() {
                super(2);
            }

             public Object invoke(Object action, Object childData) {
                 Intrinsics.checkNotNullParameter((ZPlatformUIProto.ZPAction) action, "action");
                 // childData must be a ZPlatformContentPatternData; an argument of another type
                 // makes the cast throw ClassCastException before the null check.
                 Intrinsics.checkNotNullParameter((ZPlatformContentPatternData) childData, "childData");
                 Function2 onClick = componentListener.onClick;

                 if (onClick != null) {
                     onClick.invoke(action, childData);
                 }

                 return Unit.INSTANCE;
             }
        }

        // The copy carries both handlers, so actions from the item's views reach
        // componentListener.onClick with the matching data; the style call below still uses the
        // original listener.
        ZPlatformComponentListener childrenListener = ZPlatformComponentListener.copy$default(componentListener, new ItemActionHandler(), new ItemChildActionHandler(), null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, 131068);

        // When no segment item matches the pattern key, no item views are added, yet style, view
        // data and actions are still applied.
        ZPlatformUIProto.ZPItem itemData = ItemViewFactory.findSegmentItemByKey(segmentData, componentListener.zPlatformUIData, data.getPatternKey());
        if (itemData != null) {
            // Height and minimum height come from the matched item's size attribute.
            viewGroup.setLayoutParams(ViewLayoutUtils.applyHeight(viewGroup, itemData.getItemSizeAttribute()));
            ViewLayoutUtils.applyMinHeight(viewGroup, itemData.getItemSizeAttribute());

            final class ItemViewFinder extends Lambda<ZPlatformViewData> implements Function1<String, ZPlatformViewData> {
                ItemViewFinder() {
                    super(1);
                }

                /**
                 * Linear search: the first value with an equal key wins, and a missing key gives
                 * null.
                 */
                public final ZPlatformViewData invoke(String key) {
                    Intrinsics.checkNotNullParameter(key, "key");
                    if (items != null) {
                        for (ZPlatformViewData it : items) {
                            if (Intrinsics.areEqual(it.getKey(), key)) {
                                return it;
                            }
                        }
                    }
                    return null;
                }
            }

            // The entry's unique id is passed along with the lookup and the copied listener.
            ItemViewFactory.addItemView(itemData, viewGroup, data.getUniqueId(), new ItemViewFinder(), childrenListener);
        }

        ViewStyleKt.applyItemStyle(viewGroup, componentListener, segmentData.getStyle(), null, false);
        // The tag key is the pattern key followed by a fixed suffix; a null pattern key becomes
        // the text null through string concatenation.
        ViewUtilsKt.bindViewData$default(viewGroup, Intrinsics.stringPlus(data.getPatternKey(), "ZPlatformStaticItemHolder"), childrenListener, data.getUniqueId(), null, 8);
        ViewUtilsKt.bindActions(viewGroup, segmentData.getActionsList());
    }

/**
 * Extension function to bind a section view within a ViewGroup.
 *
 * @param sectionSegmentData The segment data containing section information.
 * @param getItems A supplier function to retrieve section items.
 * @param componentListener A listener for component actions.
 */
public static final void bindSectionView(ViewGroup viewGroup, ZPlatformUIProto.ZPSegment sectionSegmentData, Function0<? extends ArrayList<ZPlatformViewData>> getItems, ZPlatformComponentListener componentListener) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        Intrinsics.checkNotNullParameter(getItems, "getItems");
        Intrinsics.checkNotNullParameter(componentListener, "componentListener");

        // A null segment leaves the view group untouched, and getItems is never called.
        if (sectionSegmentData == null) {
            return;
        }

        // All existing children are removed, including any item view already in this group.
        viewGroup.removeAllViews();

        MinHeightLinearLayout container = ScreenViewsKt.createContainer(viewGroup.getContext());

        ViewLayoutUtils.applyPaddingFromAttribute(container, sectionSegmentData.getSegmentSizeAttribute());

        ArrayList<ZPlatformViewData> items = getItems.invoke();
        // The section item is looked up without a key.
        ZPlatformUIProto.ZPItem itemData = ItemViewFactory.findSegmentItemByKey(sectionSegmentData, componentListener.zPlatformUIData, null);
        if (itemData != null) {
            final class SectionViewFinder extends Lambda<ZPlatformViewData> implements Function1<String, ZPlatformViewData> {
                SectionViewFinder() {
                    super(1);
                }

                public final ZPlatformViewData invoke(String key) {
                    Intrinsics.checkNotNullParameter(key, "key");
                    if (items != null) {
                        for (ZPlatformViewData it : items) {
                            if (Intrinsics.areEqual(it.getKey(), key)) {
                                return it;
                            }
                        }
                    }
                    return null;
                }
            }

            // Section views get the original listener, not a copy with item handlers.
            ItemViewFactory.addSectionItemView(itemData, container, new SectionViewFinder(), componentListener);
        }

        // Index 0 keeps the header first, ahead of any item container added later.
        viewGroup.addView(container, 0);
    }
}
