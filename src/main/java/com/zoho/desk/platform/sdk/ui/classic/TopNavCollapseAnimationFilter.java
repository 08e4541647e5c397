/*
 * Stateless predicate, shared through INSTANCE, that selects animations which collapse the top
 * navigation bar.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TopNavCollapseAnimationFilter extends Lambda implements Function1 {
    public static final TopNavCollapseAnimationFilter INSTANCE = new TopNavCollapseAnimationFilter();

    public TopNavCollapseAnimationFilter() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument that is not a ZPAnimation fails here with a ClassCastException, before the
        // null check.
        ZPlatformUIProto.ZPAnimation it = (ZPlatformUIProto.ZPAnimation) obj;
        Intrinsics.checkNotNullParameter(it, "it");
        // Both conditions must hold: a collapse aimed at another segment, or another animation
        // type on topNavigationBar, yields false.
        return Boolean.valueOf(it.getConfiguration().getDestinationSegment() == ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar
                && it.getAnimationType() == ZPlatformUIProto.ZPAnimation.ZPAnimationType.collapse);
    }
}
