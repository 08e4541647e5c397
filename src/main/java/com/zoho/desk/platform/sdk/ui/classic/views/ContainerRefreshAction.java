/*
 * Rebinds a linear layout to new view data, optionally rebuilding its children first. When refresh
 * is true, the layout is emptied and ItemViewFactory re-adds the item's children using the record
 * id and the contentId lookup. A WeightedLinearLayout then gets hugging priorities from the
 * separate styleItem. Finally bindViewGroup applies the conditional style for the data.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.LinearLayout;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ItemViewFactory;
import com.zoho.desk.platform.sdk.ui.classic.ViewLayoutUtils;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.classic.customviews.WeightedLinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContainerRefreshAction extends Lambda implements Function1 {
    /**
     * Looks up the view data for a given string; it is used only when children are rebuilt and is
     * passed to addItemChildren.
     */
    public final Function1<String, ZPlatformViewData> $contentId;
    public final ZPlatformComponentListener $context;
    public final ZPlatformUIProto.ZPItem $item;
    public final LinearLayout $layout;
    public final String $recordId;
    public final boolean $refresh;
    public final ZPlatformUIProto.ZPItem $styleItem;

    public ContainerRefreshAction(boolean refresh, LinearLayout linearLayout, ZPlatformUIProto.ZPItem zPItem, String recordId, Function1<? super String, ? extends ZPlatformViewData> contentId, ZPlatformComponentListener zPlatformComponentListener, ZPlatformUIProto.ZPItem styleItem) {
        super(1);
        this.$refresh = refresh;
        this.$layout = linearLayout;
        this.$item = zPItem;
        this.$recordId = recordId;
        this.$contentId = (Function1<String, ZPlatformViewData>) contentId;
        this.$context = zPlatformComponentListener;
        this.$styleItem = styleItem;
    }

    @Override
    public Object invoke(Object obj) {
        ZPlatformViewData zPlatformViewData = (ZPlatformViewData) obj;
        if (this.$refresh) {
            // The old children must be removed before addItemChildren runs; otherwise views from
            // earlier binds would stay beside the newly added ones.
            this.$layout.removeAllViews();
            ItemViewFactory.addItemChildren(this.$item, this.$layout, this.$recordId, this.$contentId, this.$context, null);
        }
        LinearLayout linearLayout = this.$layout;
        if (linearLayout instanceof WeightedLinearLayout) {
            // Hugging priorities come from styleItem, which can differ from item, and are applied
            // after the rebuild step, so on a refresh the layout is already repopulated.
            ViewLayoutUtils.applyHuggingPriorities((WeightedLinearLayout) linearLayout, this.$styleItem);
        }
        ViewGroupBinderKt.bindViewGroup(this.$layout, zPlatformViewData, this.$item, this.$context);
        return Unit.INSTANCE;
    }
}
