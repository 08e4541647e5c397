/*
 * Merges a lock flag from a category passed in into a held category, then hands the held category
 * on. It is built with a callback and the held category, and each invoke updates that category's
 * isLocked before calling the callback with it, never with the argument.
 */
package com.zoho.desk.asap.asap_community.databinders;

import com.zoho.desk.asap.asap_community.entities.CommunityCategory2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ArticleFlagUpdater extends Lambda<Unit> implements Function1<CommunityCategory2, Unit> {
    public final CommunityCategory2 details;

    @Override
    public Unit invoke(CommunityCategory2 communityCategory2) {
        CommunityCategory2 it = communityCategory2;
        // stays locked if either category is locked
        this.details.isLocked = it.isLocked || this.details.isLocked;
        this.callback.invoke(this.details);
        return Unit.INSTANCE;
    }

    public ArticleFlagUpdater(Function1<? super CommunityCategory2, Unit> callback, CommunityCategory2 details) {
        super(1);
        this.callback = (Function1<CommunityCategory2, Unit>) callback;
        this.details = details;
    }

    public final Function1<CommunityCategory2, Unit> callback;
}
