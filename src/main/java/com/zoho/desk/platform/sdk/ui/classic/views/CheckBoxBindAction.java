/*
 * Binds a compound button to view data by working out a record id and a component listener, then
 * passing them to CheckBoxBinder.bindCheckBox with the item's key. The button's tag is used when
 * it is a ZPlatformUILiveData. Otherwise the default name and listener captured at construction
 * are used. bindCheckBox styles the button and reports checked changes under that record id and
 * key.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.CompoundButton;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.navigation.data.ZPlatformUILiveData;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CheckBoxBindAction extends Lambda implements Function1 {
    public final CompoundButton $button;
    public final ZPlatformComponentListener $context;
    public final String $defaultName;
    public final ZPlatformUIProto.ZPItem $item;

    public CheckBoxBindAction(CompoundButton compoundButton, String defaultName, ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener) {
        super(1);
        this.$button = compoundButton;
        this.$defaultName = defaultName;
        this.$item = zPItem;
        this.$context = zPlatformComponentListener;
    }

    @Override
    public Object invoke(Object obj) {
        ZPlatformViewData zPlatformViewData = (ZPlatformViewData) obj;
        CompoundButton compoundButton = this.$button;
        String defaultName = this.$defaultName;
        ZPlatformUIProto.ZPItem zPItem = this.$item;
        ZPlatformComponentListener zPlatformComponentListener = this.$context;
        ZPlatformUILiveData zPlatformUILiveData = null;
        // The tag is read when invoke runs, not at construction, so a tag set or replaced after
        // this callback was built still takes effect.
        Object tag = compoundButton.getTag();
        if (tag instanceof ZPlatformUILiveData) {
            zPlatformUILiveData = (ZPlatformUILiveData) tag;
        }
        String recordId = zPlatformUILiveData == null ? null : zPlatformUILiveData.recordId;
        // A live-data tag whose recordId is null also falls back to defaultName, the same as a
        // missing tag or a tag of another type.
        if (recordId == null) {
            recordId = defaultName;
        }
        String key = zPItem.getKey();
        Object tag2 = compoundButton.getTag();
        ZPlatformUILiveData zPlatformUILiveData2 = tag2 instanceof ZPlatformUILiveData ? (ZPlatformUILiveData) tag2 : null;
        ZPlatformComponentListener liveDataListener = zPlatformUILiveData2 == null ? null : zPlatformUILiveData2.componentListener;
        // Only a non-null listener from the tag replaces the captured one; if both are null, null
        // is passed on and bindCheckBox then reports no checked changes.
        if (liveDataListener != null) {
            zPlatformComponentListener = liveDataListener;
        }
        CheckBoxBinder.bindCheckBox(compoundButton, zPlatformViewData, recordId, key, zPlatformComponentListener, zPItem);
        return Unit.INSTANCE;
    }
}
