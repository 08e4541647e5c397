/*
 * Turns the left- and right-swipe actions of a segment into clickable text views inside a
 * container, in the order the segment lists them. Each click goes back to the caller's function
 * with the action that view was built for. Calling populateActions again replaces the earlier
 * views, since the container is cleared first.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SegmentActionsKt {
    public static final void populateActions(ViewGroup group, ZPlatformUIProto.ZPSegment segmentData,
            Function1<? super ZPlatformUIProto.ZPAction, Unit> onClick) {
        // The group is cleared before the null check, so a segment with no action list, or with no
        // swipe actions, leaves the group empty.
        group.removeAllViews();
        List<ZPlatformUIProto.ZPAction> actionsList = segmentData.getActionsList();
        if (actionsList != null) {
            // Only the swipe actions get a view
            ArrayList<ZPlatformUIProto.ZPAction> swipeActions = new ArrayList<>();
            for (ZPlatformUIProto.ZPAction action : actionsList) {
                if (action.getUiActionType() == ZPlatformUIProto.ZPAction.ZPActionType.leftSwipe
                        || action.getUiActionType() == ZPlatformUIProto.ZPAction.ZPActionType.rightSwipe) {
                    swipeActions.add(action);
                }
            }
            Context context = group.getContext();
            // One padding value, 8 dp converted to pixels for this context, is used on all four
            // sides of every view.
            int padding = ZPlatformUtilKt.toPixelInt(8.0F, context);
            for (ZPlatformUIProto.ZPAction action : swipeActions) {
                TextView view = new TextView(group.getContext());
                String actionKey = action.getActionKey();
                view.setText(actionKey.toUpperCase());
                view.setPaddingRelative(padding, padding, padding, padding);
                view.setOnClickListener(clicked -> onActionClick(onClick, action, clicked));
                group.addView(view);
            }
        }
    }

    /**
     * The clicked view is ignored; only the action captured for that view reaches onClick.
     */
    public static final void onActionClick(Function1<? super ZPlatformUIProto.ZPAction, Unit> onClick,
            ZPlatformUIProto.ZPAction action, View view) {
        onClick.invoke(action);
    }
}
