/*
 * Styles a compound button from an item's conditional style and, when view data is present,
 * reports its checked changes and sets its checked value from the data. The style callback handed
 * to applyConditionalStyle sets the enabled state and the tints (switch track and thumb, or the
 * button itself). It then applies the general item style with the data color, forces a transparent
 * background and sets visibility from the data. Checked changes go out as recordId, key and the
 * new state through the listener's input action bridge.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.zoho.desk.platform.binder.core.action.ZPlatformInputActionBridge;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CheckBoxBinder {
    /**
     * Null view data is still styled, because the style step runs before the null check; only the
     * change listener and the checked value are skipped.
     */
    public static final void bindCheckBox(final CompoundButton compoundButton, final ZPlatformViewData zPlatformViewData, final String recordId, final String key, final ZPlatformComponentListener zPlatformComponentListener, final ZPlatformUIProto.ZPItem zPItem) {
        final class CheckBoxStyleAction extends Lambda implements Function1 {
            CheckBoxStyleAction() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                ZPlatformUIProto.ZPItemStyle zPItemStyle = (ZPlatformUIProto.ZPItemStyle) obj;
                // Editability is taken from the text style, so a style whose text is not editable
                // disables the check box.
                compoundButton.setEnabled(zPItemStyle.getTextStyle().getIsEditable());
                // Switches tint their track and thumb, other check boxes tint the button itself
                if (zPItemStyle.getCheckBoxStyle().getCheckBoxType() == ZPlatformUIProto.ZPCheckBoxStyle.ZPCheckBoxType.switchButton) {
                    // The cast assumes a view styled as switchButton is a SwitchCompat; any other
                    // CompoundButton with that style throws ClassCastException here.
                    SwitchCompat switchCompat = (SwitchCompat) compoundButton;
                    String bgColorId = zPItemStyle.getBgColorId();
                    if (bgColorId != null) {
                        // When the theme lookup yields null, the track tint is left as it was;
                        // otherwise the resolved color is paired with a fixed color in a
                        // checked-state color list.
                        Number number = FontStyleKt.resolveIntValueDefault(bgColorId, zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, null, 2);
                        if (number != null) {
                            switchCompat.setTrackTintList(ViewStyleKt.createCheckedColorList(-3355444, number.intValue()));
                        }
                    }
                    String tintColorId = zPItemStyle.getTintColorId();
                    if (tintColorId != null) {
                        Number number = FontStyleKt.resolveIntValueDefault(tintColorId, zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, null, 2);
                        if (number != null) {
                            switchCompat.setThumbTintList(ViewStyleKt.createCheckedColorList(-1, number.intValue()));
                        }
                    }
                } else {
                    String tintColorId = zPItemStyle.getTintColorId();
                    if (tintColorId != null) {
                        Number number = FontStyleKt.resolveIntValueDefault(tintColorId, zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, null, 2);
                        if (number != null) {
                            compoundButton.setButtonTintList(ViewStyleKt.createCheckedColorList(-7829368, number.intValue()));
                        }
                    }
                }
                ViewStyleKt.applyItemStyle$default(compoundButton, zPlatformComponentListener, zPItemStyle, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData != null ? Integer.valueOf(zPlatformViewData.getDataColor()) : null), false, 8);
                // Set after applyItemStyle, so this transparent background replaces whatever
                // background that call may have set.
                compoundButton.setBackgroundResource(android.R.color.transparent);
                ViewStyleKt.applyVisibilityFromData(compoundButton, zPlatformViewData);
                return Unit.INSTANCE;
            }
        }
        ViewStyleKt.applyConditionalStyle(zPItem, zPlatformComponentListener, zPlatformViewData, new CheckBoxStyleAction());
        // Without data there is no value to show or report, so no listener is attached and the
        // current checked state is left untouched.
        if (zPlatformViewData == null) {
            return;
        }
        final class CheckBoxCheckedAction extends Lambda implements Function1 {
            CheckBoxCheckedAction() {
                super(1);
            }

            @Override
            public Object invoke(Object obj) {
                boolean isChecked = (Boolean) obj;
                // Both the component listener and its input action bridge may be null; in either
                // case the change is dropped without a report.
                if (zPlatformComponentListener != null) {
                    ZPlatformInputActionBridge inputActionBridge = zPlatformComponentListener.zPlatformInputActionBridge;
                    if (inputActionBridge != null) {
                        inputActionBridge.onCheckedChange(recordId, key, isChecked);
                    }
                }
                return Unit.INSTANCE;
            }
        }
        ViewUtilsKt.setOnCheckedChange(compoundButton, new CheckBoxCheckedAction());
        ZPlatformViewData.DataValue dataValue = zPlatformViewData.getDataValue();
        Object rawData = dataValue == null ? null : dataValue.getRawData();
        Boolean bool = rawData instanceof Boolean ? (Boolean) rawData : null;
        // A missing raw value, or one that is not a Boolean, unchecks the button; for example, the
        // String "true" gives false.
        compoundButton.setChecked(bool != null ? bool.booleanValue() : false);
    }
}
