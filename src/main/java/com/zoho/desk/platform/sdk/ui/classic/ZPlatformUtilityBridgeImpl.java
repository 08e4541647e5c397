/*
 * Implements the platform utility bridge with one custom behavior: image downloads are passed to a
 * function given at construction. Every other bridge method forwards to the interface's default
 * bodies through DefaultImpls, passing this instance so those bodies see the same bridge.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.content.res.Configuration;
import android.os.Bundle;

import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ZPlatformUtilityBridgeImpl implements ZPlatformUtilityBridge {
    /**
     * Takes a photo URL and a completion callback typed with GlideUrl and String arguments; this
     * class never calls the callback itself.
     */
    public final Function2<String, Function2<? super com.bumptech.glide.load.model.GlideUrl, ? super String, Unit>, Unit> imageDownloader;

    public ZPlatformUtilityBridgeImpl(Function2<? super String, ? super Function2<? super com.bumptech.glide.load.model.GlideUrl, ? super String, Unit>, Unit> imageDownloader) {
        // The double cast narrows the wildcard parameter types to the field's type without
        // wrapping the function; a null downloader is accepted.
        this.imageDownloader = (Function2<String, Function2<? super com.bumptech.glide.load.model.GlideUrl, ? super String, Unit>, Unit>) (Function2) imageDownloader;
    }

    @Override
    public ArrayList<ZPlatformViewData> bindBottomNavigation(ArrayList<ZPlatformViewData> arrayList) {
        // Returns whatever the default body returns for the given list; this class does no
        // filtering or copying of its own.
        return ZPlatformUtilityBridge.DefaultImpls.bindBottomNavigation(this, arrayList);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindDataError(ZPlatformUIProtoConstants.ZPUIStateType zPUIStateType, ArrayList<ZPlatformViewData> arrayList) {
        return ZPlatformUtilityBridge.DefaultImpls.bindDataError(this, zPUIStateType, arrayList);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindItems(ZPlatformContentPatternData zPlatformContentPatternData, ArrayList<ZPlatformViewData> arrayList) {
        return ZPlatformUtilityBridge.DefaultImpls.bindItems(this, zPlatformContentPatternData, arrayList);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindNestedListItem(ZPlatformContentPatternData zPlatformContentPatternData, ArrayList<ZPlatformViewData> arrayList) {
        return ZPlatformUtilityBridge.DefaultImpls.bindNestedListItem(this, zPlatformContentPatternData, arrayList);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindSearch(ArrayList<ZPlatformViewData> arrayList) {
        return ZPlatformUtilityBridge.DefaultImpls.bindSearch(this, arrayList);
    }

    @Override
    public ArrayList<ZPlatformViewData> bindTopNavigation(ArrayList<ZPlatformViewData> arrayList) {
        return ZPlatformUtilityBridge.DefaultImpls.bindTopNavigation(this, arrayList);
    }

    @Override
    public void downloadImage(String photoUrl, Function2<? super com.bumptech.glide.load.model.GlideUrl, ? super String, Unit> onCompletion) {
        // Both arguments are checked before the downloader is consulted, so a null URL or callback
        // throws even when there is no downloader.
        Intrinsics.checkNotNullParameter(photoUrl, "photoUrl");
        Intrinsics.checkNotNullParameter(onCompletion, "onCompletion");
        Function2<String, Function2<? super com.bumptech.glide.load.model.GlideUrl, ? super String, Unit>, Unit> pVar = this.imageDownloader;
        // With no downloader the call returns without invoking onCompletion, so callers waiting on
        // that callback get no answer.
        if (pVar != null) {
            pVar.invoke(photoUrl, onCompletion);
        }
    }

    @Override
    public ArrayList<ZPlatformContentPatternData> getZPlatformSuggestionData(CharSequence charSequence) {
        // Suggestion and pager data come only from the defaults, with the query and both string
        // arguments passed unchanged.
        return ZPlatformUtilityBridge.DefaultImpls.getZPlatformSuggestionData(this, charSequence);
    }

    @Override
    public ArrayList<ZPlatformPageContentPatternData> getZPlatformViewPagerData(String str, String str2) {
        return ZPlatformUtilityBridge.DefaultImpls.getZPlatformViewPagerData(this, str, str2);
    }

    @Override
    public boolean isItemCacheNeeded() {
        // Whether items are cached is decided entirely by the default body.
        return ZPlatformUtilityBridge.DefaultImpls.isItemCacheNeeded(this);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Configuration, saved-state and back-stack events have no handling of their own here;
        // they reach only the default bodies.
        ZPlatformUtilityBridge.DefaultImpls.onConfigurationChanged(this, configuration);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        ZPlatformUtilityBridge.DefaultImpls.onSaveInstanceState(this, bundle);
    }

    @Override
    public void resumeFromBackStack() {
        ZPlatformUtilityBridge.DefaultImpls.resumeFromBackStack(this);
    }
}
