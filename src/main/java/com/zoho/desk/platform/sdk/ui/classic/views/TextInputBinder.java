/*
 * Styles and fills a Material text field. disableEditing turns off focus, clicks and the cursor so
 * the field shows text without taking input. bindTextInput first applies each conditional style it
 * is given: an outlined box, stroke, corner radii and colors on the TextInputLayout, plus text
 * style and cursor tint on the edit text. It then copies hint, drawables, text and maximum length
 * from the view data. Colors come from theme color ids, with the data's non-zero color as
 * fallback.
 */
package com.zoho.desk.platform.sdk.ui.classic.views;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.sdk.ui.classic.ViewStyleKt;
import com.zoho.desk.platform.sdk.ui.classic.ViewUtilsKt;
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformComponentListener;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TextInputBinder {

  public static final void disableEditing(TextInputEditText textInputEditText) {
    Intrinsics.checkNotNullParameter(textInputEditText, "<this>");
    // Both focus flags are cleared so the field cannot gain focus by keyboard or by touch.
    textInputEditText.setFocusable(false);
    textInputEditText.setFocusableInTouchMode(false);
    textInputEditText.setClickable(false);
    textInputEditText.setCursorVisible(false);
  }

  public static final void bindTextInput(final TextInputLayout textInputLayout, final ZPlatformViewData zPlatformViewData, final TextInputEditText textInputEditText, final ZPlatformUIProto.ZPItem componentItem, final ZPlatformComponentListener componentListener) {
    ViewStyleKt.applyConditionalStyle(componentItem, componentListener, zPlatformViewData, new Function1() {
      @Override
      public final Object invoke(Object it) {
        final ZPlatformUIProto.ZPItemStyle style = (ZPlatformUIProto.ZPItemStyle) it;
        Intrinsics.checkNotNullParameter(style, "style");
        final TextInputEditText editText = textInputEditText;
        final TextInputLayout inputLayout = textInputLayout;
        ZPlatformUIProto.ZPItem item = componentItem;
        ZPlatformComponentListener listener = componentListener;
        ZPlatformViewData viewData = zPlatformViewData;
        Intrinsics.checkNotNullParameter(editText, "<this>");
        Intrinsics.checkNotNullParameter(inputLayout, "parent");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(style, "style");
        Integer dataColor;
        if (viewData != null) {
          dataColor = viewData.getDataColor();
        } else {
          dataColor = null;
        }
        // A data color of zero counts as no color, so the fallback is null and only theme colors
        // can apply.
        Integer fallbackColor = ZPlatformUtilKt.nonZeroIntOrNull(dataColor);
        ZPlatformUIProto.ZPBorderStyle borderStyle = style.getBorderStyle();
        if (borderStyle != null) {
          Number borderWidth = ZPlatformUtilKt.nonZeroFloatOrNull(borderStyle.getBorderWidth());
          // Box styling happens only for a non-zero border width; otherwise the layout keeps its
          // current box mode and stroke.
          if (borderWidth != null) {
            float floatValue = borderWidth.floatValue();
            // Mode 2 is TextInputLayout's outline box, the mode that the stroke width and color
            // below act on.
            inputLayout.setBoxBackgroundMode(2);
            // The width is truncated to whole pixels, so 1.7 becomes 1, and the same width is used
            // both focused and unfocused.
            int strokeWidth = (int) floatValue;
            inputLayout.setBoxStrokeWidth(strokeWidth);
            inputLayout.setBoxStrokeWidthFocused(strokeWidth);
            // One radius, taken from the style's "all" corner value, is applied to all four
            // corners.
            final float value = style.getCornerRadius().getAll().getValue();
            inputLayout.setBoxCornerRadii(value, value, value, value);
            Number borderColor = FontStyleKt.resolveIntValue(borderStyle.getBorderColorId(), listener == null ? null : listener.zPlatformThemeData, fallbackColor);
            if (borderColor != null) {
              int intValue = borderColor.intValue();
              // Every color in the list is the same value, so the stroke looks the same in every
              // state.
              inputLayout.setBoxStrokeColorStateList(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled, android.R.attr.state_enabled}, new int[0]}, new int[]{intValue, intValue, intValue}));
            }
          }
        }
        ZPlatformUIProto.ZPTextStyle textStyle = style.getTextStyle();
        // The hint color uses the text color id; a null text style passes null to the resolver,
        // leaving only the fallback.
        Number hintColor = FontStyleKt.resolveIntValue(textStyle == null ? null : textStyle.getTextColorId(), listener == null ? null : listener.zPlatformThemeData, fallbackColor);
        if (hintColor != null) {
          inputLayout.setDefaultHintTextColor(ColorStateList.valueOf(hintColor.intValue()));
        }
        ZPlatformUIProto.ZPTextStyle textStyle2 = style.getTextStyle();
        Intrinsics.checkNotNullExpressionValue(textStyle2, "style.textStyle");
        ViewStyleKt.applyTextStyle(editText, listener, textStyle2, ZPlatformUtilKt.nonZeroIntOrNull(viewData == null ? null : Integer.valueOf(viewData.getDataColor())));
        Number tintColor = FontStyleKt.resolveIntValue(style.getTintColorId(), listener == null ? null : listener.zPlatformThemeData, ZPlatformUtilKt.nonZeroIntOrNull(viewData == null ? null : Integer.valueOf(viewData.getDataColor())));
        if (tintColor != null) {
          // The cursor is tinted only when a tint color resolves.
          ViewStyleKt.tintTextCursor(editText, tintColor.intValue());
        }
        ZPlatformUIProto.ZPTextStyle textStyle3 = style.getTextStyle();
        Integer textColor = ZPlatformUtilKt.nonZeroIntOrNull(viewData != null ? Integer.valueOf(viewData.getDataColor()) : null);
        Intrinsics.checkNotNullExpressionValue(textStyle3, "textStyle");
        ViewStyleKt.applyTextStyle(editText, listener, textStyle3, textColor);
        return Unit.INSTANCE;
      }
    });
    // Without view data only styling is applied; hint, drawables and text keep their previous
    // values.
    if (zPlatformViewData != null) {
      ZPlatformViewData.DataValue dataValue = zPlatformViewData.getDataValue();
      if (dataValue != null) {
        String placeHolderData = dataValue.getPlaceHolderData();
        if (placeHolderData != null) {
          // A null placeholder keeps the existing hint rather than clearing it.
          textInputLayout.setHint(placeHolderData);
        }
      }
      ZPlatformViewData.ImageValue imageValue = zPlatformViewData.getImageValue();
      if (imageValue != null) {
        Object rawData = imageValue.getRawData();
        Drawable drawable = null;
        if (rawData instanceof Drawable) {
          drawable = (Drawable) rawData;
        }
        // Raw data that is a Drawable becomes the start drawable, and anything else leaves the
        // start empty. The placeholder icon goes at the end, and both keep their intrinsic size.
        textInputEditText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, imageValue.getPlaceHolderIcon(), null);
      }
      ZPlatformViewData.DataValue dataValue2 = zPlatformViewData.getDataValue();
      // A missing data value sets null text, which a TextView shows as empty.
      textInputEditText.setText(dataValue2 != null ? dataValue2.getData() : null);
      // The maximum length is reapplied from the data on every bind.
      ViewUtilsKt.setMaxLength(textInputEditText, zPlatformViewData.getMaxCharacter());
    }
  }
}
