/*
 * Styles an EditText with the item style chosen for the current data. It applies text and item
 * styling with the data color and tints the text cursor. It also attaches the item's tap actions,
 * disables the field when the text is not editable, allows multiple lines when asked and sets
 * visibility from the data. View, item, listener, data and multiline flag are all captured at
 * construction, so each instance serves one bind.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.widget.EditText;

import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EditTextStyleAction extends Lambda implements Function1 {
    public final ZPlatformComponentListener $context;
    public final ZPlatformViewData $data;
    public final EditText $editText;
    public final boolean $isMultiline;
    public final ZPlatformUIProto.ZPItem $item;

    public EditTextStyleAction(EditText editText, ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener, ZPlatformViewData zPlatformViewData, boolean isMultiline) {
        super(1);
        this.$editText = editText;
        this.$item = zPItem;
        this.$context = zPlatformComponentListener;
        this.$data = zPlatformViewData;
        this.$isMultiline = isMultiline;
    }

    @Override
    public Object invoke(Object obj) {
        Number number;
        ZPlatformUIProto.ZPItemStyle zPItemStyle = (ZPlatformUIProto.ZPItemStyle) obj;
        EditText editText = this.$editText;
        ZPlatformUIProto.ZPItem zPItem = this.$item;
        ZPlatformComponentListener zPlatformComponentListener = this.$context;
        ZPlatformViewData zPlatformViewData = this.$data;
        boolean isMultiline = this.$isMultiline;
        ZPlatformUIProto.ZPTextStyle textStyle = zPItemStyle.getTextStyle();
        Integer dataColor = null;
        // applyTextStyle runs both before and after applyItemStyle with the same text style and
        // data color, so the text settings are in place on either side of that call.
        ViewStyleKt.applyTextStyle(editText, zPlatformComponentListener, textStyle, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor())));
        ViewStyleKt.applyItemStyle$default(editText, zPlatformComponentListener, zPItemStyle, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor())), false, 8);
        // The cursor tint resolves the style's tint color id against the theme, with the data
        // color as a further input; when the result is null, the cursor keeps its current tint.
        number = FontStyleKt.resolveIntValue(zPItemStyle.getTintColorId(), zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor())));
        if (number != null) {
            ViewStyleKt.tintTextCursor(editText, number.intValue());
        }
        ZPlatformUIProto.ZPTextStyle textStyle2 = zPItemStyle.getTextStyle();
        if (zPlatformViewData != null) {
            dataColor = Integer.valueOf(zPlatformViewData.getDataColor());
        }
        Integer nonZeroIntOrNull = ZPlatformUtilKt.nonZeroIntOrNull(dataColor);
        ViewStyleKt.applyTextStyle(editText, zPlatformComponentListener, textStyle2, nonZeroIntOrNull);
        ViewStyleKt.applyTapActions(editText, zPItem.getActionsList());
        // This only disables: an editable style never calls setEnabled(true), so a field that is
        // already disabled stays disabled.
        if (!zPItemStyle.getTextStyle().getIsEditable()) {
            editText.setEnabled(false);
        }
        // Likewise this only turns single-line off; a false flag leaves the current line setting
        // untouched.
        if (isMultiline) {
            editText.setSingleLine(false);
        }
        ViewStyleKt.applyVisibilityFromData(editText, zPlatformViewData);
        return Unit.INSTANCE;
    }
}
