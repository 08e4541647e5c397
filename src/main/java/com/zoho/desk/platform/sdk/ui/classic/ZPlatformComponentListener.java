/*
 * Holds the callbacks, bridges and host objects a platform component needs from its screen,
 * bundled into one object. ViewUtilsKt reads onClick when dispatching taps and enableTextCopy when
 * restricting copy, and addNestedChild receives a listener along with each item it builds. All 17
 * fields are public and mutable, and every reference field may be null; enableTextCopy defaults to
 * false in the masked constructor. The masked constructor and copy$default fill fields from bit
 * masks. equals, hashCode and toString cover every field, so two instances are equal only when
 * each field matches.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;

import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.binder.core.action.ZPlatformUtilityBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPAction;
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.data.ThemeColorManager;
import com.zoho.desk.platform.sdk.data.UiStateStore;
import com.zoho.desk.platform.sdk.ui.classic.mapview.MarkerMapView;
import com.zoho.desk.platform.sdk.ui.fragments.BaseScreenFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ZPlatformComponentListener {
    /**
     * Called by dispatchClick and dispatchLongClick with the tapped action; both pass null for the
     * pattern data.
     */
    public Function2<? super ZPAction, ? super ZPlatformPatternData, Unit> onClick;
    /**
     * Takes an action and a ZPlatformContentPatternData rather than the plain pattern data used by
     * onClick.
     */
    public Function2<? super ZPAction, ? super ZPlatformContentPatternData, Unit> onNestedRecyclerViewItemClick;
    public Function1<? super String, Unit> addChildFragmentRequestKey;
    public ZPlatformUtilityBridge zPlatformUtilityBridge;
    public ZPlatformInputActionBridge zPlatformInputActionBridge;
    /**
     * A supplier, so the Bundle is produced when invoked rather than fixed at construction.
     */
    public Function0<Bundle> savedInstanceState;
    /**
     * Receives a ZPItem and a ZPlatformComponentListener and returns the built View.
     */
    public Function2<? super ZPItem, ? super ZPlatformComponentListener, ? extends View> addNestedChild;
    public Function1<? super ZPlatformListDataBridge, Unit> addNestedListDataBridge;
    public Function1<? super MarkerMapView, Unit> onMapCreate;
    /**
     * Also a supplier, so the screen type is read on each invocation.
     */
    public Function0<? extends ZPlatformUIProtoConstants.ZPScreenType> screenType;
    /**
     * Takes a LiveData paired with the function to run on its values.
     */
    public Function1<? super Pair<? extends LiveData<Object>, ? extends Function1<Object, Unit>>, Unit> observeData;
    public FragmentManager fragmentManager;
    public Lifecycle lifeCycle;
    public Function2<? super String, ? super Bundle, ? extends BaseScreenFragment> buildChildFragment;
    public UiStateStore zPlatformUIData;
    public ThemeColorManager zPlatformThemeData;
    /**
     * When false, restrictEditTextActions strips copy, cut and share, and restrictWebViewActions
     * disables the web view clipboard.
     */
    public boolean enableTextCopy;

    /**
     * Stores every argument as given, with no null checks.
     */
    public ZPlatformComponentListener(Function2<? super ZPAction, ? super ZPlatformPatternData, Unit> onClick, Function2<? super ZPAction, ? super ZPlatformContentPatternData, Unit> onNestedRecyclerViewItemClick, Function1<? super String, Unit> addChildFragmentRequestKey, ZPlatformUtilityBridge zPlatformUtilityBridge, ZPlatformInputActionBridge zPlatformInputActionBridge, Function0<Bundle> savedInstanceState, Function2<? super ZPItem, ? super ZPlatformComponentListener, ? extends View> addNestedChild, Function1<? super ZPlatformListDataBridge, Unit> addNestedListDataBridge, Function1<? super MarkerMapView, Unit> onMapCreate, Function0<? extends ZPlatformUIProtoConstants.ZPScreenType> screenType, Function1<? super Pair<? extends LiveData<Object>, ? extends Function1<Object, Unit>>, Unit> observeData, FragmentManager fragmentManager, Lifecycle lifeCycle, Function2<? super String, ? super Bundle, ? extends BaseScreenFragment> buildChildFragment, UiStateStore zPlatformUIData, ThemeColorManager zPlatformThemeData, boolean enableTextCopy) {
        this.onClick = onClick;
        this.onNestedRecyclerViewItemClick = onNestedRecyclerViewItemClick;
        this.addChildFragmentRequestKey = addChildFragmentRequestKey;
        this.zPlatformUtilityBridge = zPlatformUtilityBridge;
        this.zPlatformInputActionBridge = zPlatformInputActionBridge;
        this.savedInstanceState = savedInstanceState;
        this.addNestedChild = addNestedChild;
        this.addNestedListDataBridge = addNestedListDataBridge;
        this.onMapCreate = onMapCreate;
        this.screenType = screenType;
        this.observeData = observeData;
        this.fragmentManager = fragmentManager;
        this.lifeCycle = lifeCycle;
        this.buildChildFragment = buildChildFragment;
        this.zPlatformUIData = zPlatformUIData;
        this.zPlatformThemeData = zPlatformThemeData;
        this.enableTextCopy = enableTextCopy;
    }

    /**
     * Each set bit of mask replaces one argument with its default. Bits 1 through 32768 give null
     * for the 16 reference fields in declaration order, and 65536 gives false for enableTextCopy.
     * Example: mask 65537 (65536 + 1) leaves onClick null and copy disabled, and keeps the other
     * arguments.
     */
    public ZPlatformComponentListener(Function2 onClick, Function2 onNestedRecyclerViewItemClick, Function1 addChildFragmentRequestKey, ZPlatformUtilityBridge zPlatformUtilityBridge, ZPlatformInputActionBridge zPlatformInputActionBridge, Function0 savedInstanceState, Function2 addNestedChild, Function1 addNestedListDataBridge, Function1 onMapCreate, Function0 screenType, Function1 observeData, FragmentManager fragmentManager, Lifecycle lifeCycle, Function2 buildChildFragment, UiStateStore zPlatformUIData, ThemeColorManager zPlatformThemeData, boolean enableTextCopy, int mask) {
        this((mask & 1) != 0 ? null : onClick, (mask & 2) != 0 ? null : onNestedRecyclerViewItemClick, (mask & 4) != 0 ? null : addChildFragmentRequestKey, (mask & 8) != 0 ? null : zPlatformUtilityBridge, (mask & 16) != 0 ? null : zPlatformInputActionBridge, (mask & 32) != 0 ? null : savedInstanceState, (mask & 64) != 0 ? null : addNestedChild, (mask & 128) != 0 ? null : addNestedListDataBridge, (mask & 256) != 0 ? null : onMapCreate, (mask & 512) != 0 ? null : screenType, (mask & 1024) != 0 ? null : observeData, (mask & 2048) != 0 ? null : fragmentManager, (mask & 4096) != 0 ? null : lifeCycle, (mask & 8192) != 0 ? null : buildChildFragment, (mask & 16384) != 0 ? null : zPlatformUIData, (mask & 32768) != 0 ? null : zPlatformThemeData, (mask & 65536) != 0 ? false : enableTextCopy);
    }

    /**
     * Narrows the wildcard type with an unchecked cast; it returns null when no builder was set.
     */
    public final Function2<String, Bundle, BaseScreenFragment> getBuildChildFragment() {
        return (Function2<String, Bundle, BaseScreenFragment>) this.buildChildFragment;
    }

    // Copies the listener, each field from the source when its bit is set, otherwise from the argument.
    public static ZPlatformComponentListener copy$default(ZPlatformComponentListener zPlatformComponentListener, Function2 onClick, Function2 onNestedRecyclerViewItemClick, Function1 addChildFragmentRequestKey, ZPlatformUtilityBridge zPlatformUtilityBridge, ZPlatformInputActionBridge zPlatformInputActionBridge, Function0 savedInstanceState, Function2 addNestedChild, Function1 addNestedListDataBridge, Function1 onMapCreate, Function0 screenType, Function1 observeData, FragmentManager fragmentManager, Lifecycle lifeCycle, Function2 buildChildFragment, UiStateStore zPlatformUIData, ThemeColorManager zPlatformThemeData, boolean enableTextCopy, int mask) {
        // Example: mask 1 keeps the source's onClick and takes every other field, including
        // enableTextCopy, from the arguments. Mask 131071, with all 17 bits set, yields a
        // field-for-field copy. The source is read whenever any bit is set, so it must be non-null
        // then.
        return new ZPlatformComponentListener((mask & 1) != 0 ? zPlatformComponentListener.onClick : onClick, (mask & 2) != 0 ? zPlatformComponentListener.onNestedRecyclerViewItemClick : onNestedRecyclerViewItemClick, (mask & 4) != 0 ? zPlatformComponentListener.addChildFragmentRequestKey : addChildFragmentRequestKey, (mask & 8) != 0 ? zPlatformComponentListener.zPlatformUtilityBridge : zPlatformUtilityBridge, (mask & 16) != 0 ? zPlatformComponentListener.zPlatformInputActionBridge : zPlatformInputActionBridge, (mask & 32) != 0 ? zPlatformComponentListener.savedInstanceState : savedInstanceState, (mask & 64) != 0 ? zPlatformComponentListener.addNestedChild : addNestedChild, (mask & 128) != 0 ? zPlatformComponentListener.addNestedListDataBridge : addNestedListDataBridge, (mask & 256) != 0 ? zPlatformComponentListener.onMapCreate : onMapCreate, (mask & 512) != 0 ? zPlatformComponentListener.screenType : screenType, (mask & 1024) != 0 ? zPlatformComponentListener.observeData : observeData, (mask & 2048) != 0 ? zPlatformComponentListener.fragmentManager : fragmentManager, (mask & 4096) != 0 ? zPlatformComponentListener.lifeCycle : lifeCycle, (mask & 8192) != 0 ? zPlatformComponentListener.buildChildFragment : buildChildFragment, (mask & 16384) != 0 ? zPlatformComponentListener.zPlatformUIData : zPlatformUIData, (mask & 32768) != 0 ? zPlatformComponentListener.zPlatformThemeData : zPlatformThemeData, (mask & 65536) != 0 ? zPlatformComponentListener.enableTextCopy : enableTextCopy);
    }

    @Override
    public String toString() {
        // Prints savedInstanceState and screenType under the labels getSavedInstanceState and
        // getScreenType; function fields print through their own toString.
        StringBuilder sbP = new StringBuilder("ZPlatformComponentListener(onClick=").append(this.onClick).append(", onNestedRecyclerViewItemClick=").append(this.onNestedRecyclerViewItemClick).append(", addChildFragmentRequestKey=").append(this.addChildFragmentRequestKey).append(", zPlatformUtilityBridge=").append(this.zPlatformUtilityBridge).append(", zPlatformInputActionBridge=").append(this.zPlatformInputActionBridge).append(", getSavedInstanceState=").append(this.savedInstanceState).append(", addNestedChild=").append(this.addNestedChild).append(", addNestedListDataBridge=").append(this.addNestedListDataBridge).append(", onMapCreate=").append(this.onMapCreate).append(", getScreenType=").append(this.screenType).append(", observeData=").append(this.observeData).append(", fragmentManager=").append(this.fragmentManager).append(", lifeCycle=").append(this.lifeCycle).append(", buildChildFragment=").append(this.buildChildFragment).append(", zPlatformUIData=").append(this.zPlatformUIData).append(", zPlatformThemeData=").append(this.zPlatformThemeData).append(", enableTextCopy=").append(this.enableTextCopy).append(')');
        return sbP.toString();
    }

    @Override
    public int hashCode() {
        // Folds the 17 fields in declaration order as h = h * 31 + fieldHash, with 0 for null and
        // 1 or 0 for enableTextCopy; overflow wraps silently. Example: all fields null and
        // enableTextCopy true gives 1. Equal listeners hash alike as long as each field's hashCode
        // agrees with its equals.
        return ((((((((((((((((((((((((((((((((this.onClick == null ? 0 : this.onClick.hashCode()) * 31) + (this.onNestedRecyclerViewItemClick == null ? 0 : this.onNestedRecyclerViewItemClick.hashCode())) * 31) + (this.addChildFragmentRequestKey == null ? 0 : this.addChildFragmentRequestKey.hashCode())) * 31) + (this.zPlatformUtilityBridge == null ? 0 : this.zPlatformUtilityBridge.hashCode())) * 31) + (this.zPlatformInputActionBridge == null ? 0 : this.zPlatformInputActionBridge.hashCode())) * 31) + (this.savedInstanceState == null ? 0 : this.savedInstanceState.hashCode())) * 31) + (this.addNestedChild == null ? 0 : this.addNestedChild.hashCode())) * 31) + (this.addNestedListDataBridge == null ? 0 : this.addNestedListDataBridge.hashCode())) * 31) + (this.onMapCreate == null ? 0 : this.onMapCreate.hashCode())) * 31) + (this.screenType == null ? 0 : this.screenType.hashCode())) * 31) + (this.observeData == null ? 0 : this.observeData.hashCode())) * 31) + (this.fragmentManager == null ? 0 : this.fragmentManager.hashCode())) * 31) + (this.lifeCycle == null ? 0 : this.lifeCycle.hashCode())) * 31) + (this.buildChildFragment == null ? 0 : this.buildChildFragment.hashCode())) * 31) + (this.zPlatformUIData == null ? 0 : this.zPlatformUIData.hashCode())) * 31) + (this.zPlatformThemeData == null ? 0 : this.zPlatformThemeData.hashCode())) * 31) + (this.enableTextCopy ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        // The same instance returns true before any field is compared.
        if (this == other) {
            return true;
        }
        if (!(other instanceof ZPlatformComponentListener)) {
            return false;
        }
        ZPlatformComponentListener zPlatformComponentListener = (ZPlatformComponentListener) other;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so function
        // and bridge fields compare by their own equals method.
        return Intrinsics.areEqual(this.onClick, zPlatformComponentListener.onClick) && Intrinsics.areEqual(this.onNestedRecyclerViewItemClick, zPlatformComponentListener.onNestedRecyclerViewItemClick) && Intrinsics.areEqual(this.addChildFragmentRequestKey, zPlatformComponentListener.addChildFragmentRequestKey) && Intrinsics.areEqual(this.zPlatformUtilityBridge, zPlatformComponentListener.zPlatformUtilityBridge) && Intrinsics.areEqual(this.zPlatformInputActionBridge, zPlatformComponentListener.zPlatformInputActionBridge) && Intrinsics.areEqual(this.savedInstanceState, zPlatformComponentListener.savedInstanceState) && Intrinsics.areEqual(this.addNestedChild, zPlatformComponentListener.addNestedChild) && Intrinsics.areEqual(this.addNestedListDataBridge, zPlatformComponentListener.addNestedListDataBridge) && Intrinsics.areEqual(this.onMapCreate, zPlatformComponentListener.onMapCreate) && Intrinsics.areEqual(this.screenType, zPlatformComponentListener.screenType) && Intrinsics.areEqual(this.observeData, zPlatformComponentListener.observeData) && Intrinsics.areEqual(this.fragmentManager, zPlatformComponentListener.fragmentManager) && Intrinsics.areEqual(this.lifeCycle, zPlatformComponentListener.lifeCycle) && Intrinsics.areEqual(this.buildChildFragment, zPlatformComponentListener.buildChildFragment) && Intrinsics.areEqual(this.zPlatformUIData, zPlatformComponentListener.zPlatformUIData) && Intrinsics.areEqual(this.zPlatformThemeData, zPlatformComponentListener.zPlatformThemeData) && this.enableTextCopy == zPlatformComponentListener.enableTextCopy;
    }
}
