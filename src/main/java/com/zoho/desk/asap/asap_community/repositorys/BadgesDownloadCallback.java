/*
 * Bridges the portal's badges callback to Kotlin function values, forwarding a downloaded badges
 * response to onSuccess and a portal exception to onError without changing either.
 */
package com.zoho.desk.asap.asap_community.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPBadges;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BadgesDownloadCallback implements ZDPortalCallback.BadgesCallback {
    public final Function1<ZDPortalException, Unit> onError;
    public final Function1<ASAPBadges, Unit> onSuccess;

    public BadgesDownloadCallback(Function1<? super ZDPortalException, Unit> onError,
            Function1<? super ASAPBadges, Unit> onSuccess) {
        // These unchecked casts only drop the wildcards, and erasure means no runtime check takes
        // place.
        this.onError = (Function1<ZDPortalException, Unit>) onError;
        this.onSuccess = (Function1<ASAPBadges, Unit>) onSuccess;
    }

    @Override
    public void onBadgesDownloaded(ASAPBadges badge) {
        onSuccess.invoke(badge);
    }

    @Override
    public void onException(ZDPortalException exception) {
        onError.invoke(exception);
    }
}
