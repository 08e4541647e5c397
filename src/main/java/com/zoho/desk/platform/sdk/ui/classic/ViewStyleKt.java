/*
 * Applies protobuf item styles to Android views: backgrounds, corners, borders, text, image tint,
 * visibility and click feedback. The central background routine works in passes over one
 * RoundedGradientDrawable, covering gradient, corner radius, border and fill. Each pass either
 * configures the drawable through ZPlatformUtilKt.buildWith or resets the property it owns on a
 * reused drawable, and the result is installed at the end. The per-widget entry points call it
 * through applyItemStyle$default with the view data's nonzero data colour, then add
 * widget-specific styling, tap feedback and visibility. Conditional styling compares the view
 * data's conditional value against option rules and falls back to the item's base style. Cursor
 * and edge-glow helpers reach framework fields by reflection through findField and ignore any
 * failure.
 */
package com.zoho.desk.platform.sdk.ui.classic;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.protobuf.FloatValue;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.proto.ZPlatformUIProto;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;
import com.zoho.desk.platform.sdk.data.UiStateStore;
import com.zoho.desk.platform.sdk.data.ThemeColorManager;
import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyboardScrollView;
import com.zoho.desk.platform.sdk.ui.theme.FontStyleKt;
import com.zoho.desk.platform.sdk.ui.util.MaskedRippleDrawable;
import com.zoho.desk.platform.sdk.ui.util.ZPlatformUtilKt;

import app.image.PhotoFrame;
import app.image.RoundedGradientDrawable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Stateless static helpers: the only state they touch lives in the views passed in and in the
 * UiStateStore conditional-style map.
 */
public final class ViewStyleKt {
    /**
     * Builds the background in four ordered passes: gradient, corners, border, then fill colour.
     * Each colour id is resolved with the listener's theme data, and num is passed as an override
     * colour. When z is true the border is ignored. Because each pass resets what it owns when its
     * style part is absent, restyling a view whose background is already a RoundedGradientDrawable
     * clears leftovers from the previous style. A background of any other type is never reset,
     * only replaced.
     */
    public static final void applyItemStyle(final View view, final ZPlatformComponentListener zPlatformComponentListener, final ZPlatformUIProto.ZPItemStyle style, final Integer num, boolean z) {
        Unit unit;
        Unit unit2;
        Unit backgroundUnit = null;
        Drawable background = view.getBackground();
        // Only an existing RoundedGradientDrawable is reused; any other background type starts
        // this method as null, so reset branches have nothing to clear.
        RoundedGradientDrawable roundedGradientDrawable = background instanceof RoundedGradientDrawable ? (RoundedGradientDrawable) background : null;
        ZPlatformUIProto.ZPGradientStyle gradientStyle = style.getGradientStyle();
        if (gradientStyle != null) {
            List<String> list = gradientStyle.getColorIdList();
            // An empty colour-id list is treated like a missing gradient, so no gradient is built
            // and reused gradient colours are cleared below.
            if (list.isEmpty()) {
                list = null;
            }
            int[] array;
            if (list != null) {
                ArrayList<Integer> arrayList = new ArrayList<>();
                Iterator<String> it = list.iterator();
                while (it.hasNext()) {
                    // Ids that resolve to null are dropped, so the array can be shorter than the
                    // list: three ids with one unresolved give a two-colour array. If none
                    // resolve, the array is empty but non-null and a drawable is still created
                    // from it.
                    Number resolveIntValue = FontStyleKt.resolveIntValue(it.next(), zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, num);
                    if (resolveIntValue != null) {
                        arrayList.add(Integer.valueOf(resolveIntValue.intValue()));
                    }
                }
                array = new int[arrayList.size()];
                Iterator<Integer> it2 = arrayList.iterator();
                int i = 0;
                while (it2.hasNext()) {
                    array[i] = it2.next().intValue();
                    i++;
                }
            } else {
                array = null;
            }
            if (array != null) {
                // Only an explicit vertical direction gives top-to-bottom; every other value,
                // including the default, gives left-to-right.
                GradientDrawable.Orientation orientation = gradientStyle.getDirection() == ZPlatformUIProto.ZPDirection.vertical ? GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.LEFT_RIGHT;
                // A gradient always replaces any reused drawable with a fresh one, so corners and
                // stroke from the old background are dropped and must come from the later passes.
                roundedGradientDrawable = new RoundedGradientDrawable(orientation, array);
                unit2 = Unit.INSTANCE;
            } else {
                unit2 = null;
            }
        } else {
            unit2 = null;
        }
        // No gradient was built, so gradient colours on a reused drawable are cleared, letting the
        // solid fill set later show through.
        if (unit2 == null && roundedGradientDrawable != null) {
            roundedGradientDrawable.setColors(null);
        }
        ZPlatformUIProto.ZPItemStyle.ZPItemCornerRadius cornerRadius = style.getCornerRadius();
        if (cornerRadius != null) {
            // The uniform path runs only for a positive "all" radius; zero or a negative value
            // falls through to the per-corner check below.
            if (!(cornerRadius.getAll().getValue() > 0.0f)) {
                cornerRadius = null;
            }
            if (cornerRadius != null) {
                final ZPlatformUIProto.ZPItemStyle.ZPItemCornerRadius corners = cornerRadius;
                // Uniform corner radius for all corners
                roundedGradientDrawable = ZPlatformUtilKt.buildWith(roundedGradientDrawable, new Function1<RoundedGradientDrawable, Unit>() {
                    @Override
                    public Unit invoke(RoundedGradientDrawable drawable) {
                        // The fill is set inside this pass as well, so the drawable returned by
                        // buildWith carries the background colour together with the radius.
                        Number bgColor = FontStyleKt.resolveIntValue(style.getBgColorId(), zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, num);
                        if (bgColor != null) {
                            drawable.setColor(bgColor.intValue());
                        }
                        float value = corners.getAll().getValue();
                        Context context = view.getContext();
                        // The radius is stored in the proto as dp and converted to pixels with the
                        // view's context before being set.
                        drawable.setCornerRadius(ZPlatformUtilKt.getDpValue(value, context));
                        return Unit.INSTANCE;
                    }
                });
                unit = Unit.INSTANCE;
            } else {
                unit = null;
            }
        } else {
            unit = null;
        }
        // The per-corner path runs only when no uniform radius was applied. It needs at least one
        // positive corner and a background colour that resolves. If the colour does not resolve,
        // the specified corners are not drawn and the reset below zeroes them instead.
        if (unit == null) {
            ZPlatformUIProto.ZPItemStyle.ZPItemCornerRadius corners2 = style.getCornerRadius();
            Number resolveIntValue2;
            Unit unit3;
            if (corners2 != null
                    && (corners2.getTopRight().getValue() > 0.0f
                    || corners2.getTopLeft().getValue() > 0.0f
                    || corners2.getBottomLeft().getValue() > 0.0f
                    || corners2.getBottomRight().getValue() > 0.0f)
                    && (resolveIntValue2 = FontStyleKt.resolveIntValue(style.getBgColorId(), zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, num)) != null) {
                final int intValue2 = resolveIntValue2.intValue();
                // Individual radius per corner
                roundedGradientDrawable = ZPlatformUtilKt.buildWith(roundedGradientDrawable, new Function1<RoundedGradientDrawable, Unit>() {
                    @Override
                    public Unit invoke(RoundedGradientDrawable drawable) {
                        drawable.setColor(intValue2);
                        float topLeft = ZPlatformUtilKt.getDpValue(style.getCornerRadius().getTopLeft().getValue(), view.getContext());
                        float topRight = ZPlatformUtilKt.getDpValue(style.getCornerRadius().getTopRight().getValue(), view.getContext());
                        float bottomLeft = ZPlatformUtilKt.getDpValue(style.getCornerRadius().getBottomLeft().getValue(), view.getContext());
                        float bottomRight = ZPlatformUtilKt.getDpValue(style.getCornerRadius().getBottomRight().getValue(), view.getContext());
                        // GradientDrawable takes eight values as x/y pairs going clockwise from
                        // top-left, so each corner value is written twice. For example, topLeft 4
                        // with the others at 0 gives {4dp, 4dp, 0, 0, 0, 0, 0, 0}.
                        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
                        return Unit.INSTANCE;
                    }
                });
                unit3 = Unit.INSTANCE;
            } else {
                unit3 = null;
            }
            // Both the uniform radius and the radii array are zeroed so a reused drawable loses
            // rounding from either style of an earlier call.
            if (unit3 == null && roundedGradientDrawable != null) {
                roundedGradientDrawable.setCornerRadius(0.0f);
                roundedGradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
            }
        }
        ZPlatformUIProto.ZPBorderStyle zzgetBorderStyle = style.getBorderStyle();
        // With z set, the border style is discarded, so the branch below is skipped and the reset
        // clears any stroke on a reused drawable.
        if (z) {
            zzgetBorderStyle = null;
        }
        Number nonZeroFloatOrNull;
        Unit unit4;
        // A border is drawn only for a non-null width from nonZeroFloatOrNull. This step reapplies
        // a positive uniform radius and the fill alongside the stroke.
        if (zzgetBorderStyle != null && (nonZeroFloatOrNull = ZPlatformUtilKt.nonZeroFloatOrNull(zzgetBorderStyle.getBorderWidth())) != null) {
            final float borderWidth = nonZeroFloatOrNull.floatValue();
            final ZPlatformUIProto.ZPBorderStyle borderStyle = zzgetBorderStyle;
            roundedGradientDrawable = ZPlatformUtilKt.buildWith(roundedGradientDrawable, new Function1<RoundedGradientDrawable, Unit>() {
                @Override
                public Unit invoke(RoundedGradientDrawable drawable) {
                    Number bgColor = FontStyleKt.resolveIntValue(style.getBgColorId(), zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, num);
                    if (bgColor != null) {
                        drawable.setColor(bgColor.intValue());
                    }
                    // A zero or negative uniform radius is not applied here, which leaves whatever
                    // radius the corner pass already set on the drawable.
                    float value = style.getCornerRadius().getAll().getValue();
                    Context context = view.getContext();
                    if (value > 0.0f) {
                        drawable.setCornerRadius(ZPlatformUtilKt.getDpValue(value, context));
                    }
                    Number borderColor = FontStyleKt.resolveIntValue(borderStyle.getBorderColorId(), zPlatformComponentListener != null ? zPlatformComponentListener.zPlatformThemeData : null, num);
                    if (borderColor != null) {
                        // The width is passed as raw units, not converted with getDpValue, and the
                        // cast truncates: 1.5 becomes 1. If the border colour does not resolve, no
                        // stroke is set in this pass.
                        drawable.setStroke((int) borderWidth, borderColor.intValue());
                    }
                    return Unit.INSTANCE;
                }
            });
            unit4 = Unit.INSTANCE;
        } else {
            unit4 = null;
        }
        if (unit4 == null && roundedGradientDrawable != null) {
            // Width 0 removes a stroke left on a reused drawable by an earlier style.
            roundedGradientDrawable.setStroke(0, 0);
        }
        // The fill pass runs last, so its colour is the final one set on the drawable whatever the
        // earlier passes set.
        Number resolveIntValue3 = FontStyleKt.resolveIntValue(style.getBgColorId(), zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, num);
        if (resolveIntValue3 != null) {
            final int intValue3 = resolveIntValue3.intValue();
            roundedGradientDrawable = ZPlatformUtilKt.buildWith(roundedGradientDrawable, new Function1<RoundedGradientDrawable, Unit>() {
                @Override
                public Unit invoke(RoundedGradientDrawable drawable) {
                    drawable.setColor(intValue3);
                    return Unit.INSTANCE;
                }
            });
            backgroundUnit = Unit.INSTANCE;
        }
        if (backgroundUnit == null && roundedGradientDrawable != null) {
            // Colour 0 has zero alpha, so a reused drawable with no background colour becomes a
            // transparent fill.
            roundedGradientDrawable.setColor(0);
        }
        // If no pass produced a drawable, the view keeps its current background untouched.
        if (roundedGradientDrawable != null) {
            view.setBackground(roundedGradientDrawable);
        }
        // A view already at visibility 4 is left as is; otherwise isHide chooses 8 and a shown
        // view gets 0.
        if (view.getVisibility() != 4) {
            view.setVisibility(style.getIsHide() ? 8 : 0);
        }
    }

    /**
     * The highlight colour keeps the cursor colour's RGB at 30% of its alpha, using integer maths:
     * alpha 255 gives 255*30/100 = 76. From API 29 the cursor is set through the public setter.
     * Older versions write framework fields by reflection, and any failure leaves the old cursor.
     */
    public static final void tintTextCursor(TextView textView, int i) {
        int red = Color.red(i);
        int blue = Color.blue(i);
        int green = Color.green(i);
        textView.setHighlightColor(Color.argb(Color.alpha(i) * 30 / 100, red, green, blue));
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            // Two identical colours make the gradient a solid bar.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{i, i});
            Context context = textView.getContext();
            // The bar is 1 unit wide in applyDimension unit 2 and as tall as the current text size
            // in pixels, truncated to int.
            gradientDrawable.setSize((int) TypedValue.applyDimension(2, 1, context.getResources().getDisplayMetrics()), (int) textView.getTextSize());
            textView.setTextCursorDrawable(gradientDrawable);
            return;
        }
        // Older platforms: replace the cursor drawable through the hidden editor fields
        try {
            // Cursor drawables live on the editor object when it exists, so writes target it;
            // without an editor field or value they target the TextView itself.
            Field editorField = findField(TextView.class, "mEditor");
            Object obj;
            if (editorField == null || (obj = editorField.get(textView)) == null) {
                obj = textView;
            }
            // When the editor field exists, the class searched is the runtime class of obj, which
            // is the TextView's own class if the editor value was null. Without an editor field
            // the class searched is TextView.
            Class<?> cls = editorField != null ? obj.getClass() : TextView.class;
            Field cursorResField = findField(TextView.class, "mCursorDrawableRes");
            // The current cursor resource id is read from TextView so the tinted drawable keeps
            // the theme's cursor shape; without that field the method stops with only the
            // highlight changed.
            Integer valueOf = cursorResField == null ? null : cursorResField.getInt(textView);
            if (valueOf == null) {
                return;
            }
            int intValue = valueOf.intValue();
            Drawable drawable2 = ContextCompat.getDrawable(textView.getContext(), intValue);
            if (drawable2 == null) {
                return;
            }
            Drawable drawable;
            // Vector drawables are tinted directly through their tint list; any other drawable is
            // wrapped, tinted and unwrapped, and the unwrapped drawable is stored.
            if (drawable2 instanceof VectorDrawableCompat) {
                ((VectorDrawableCompat) drawable2).setTintList(ColorStateList.valueOf(i));
                drawable = drawable2;
            } else if (drawable2 instanceof VectorDrawable) {
                ((VectorDrawable) drawable2).setTintList(ColorStateList.valueOf(i));
                drawable = drawable2;
            } else {
                Drawable wrap = DrawableCompat.wrap(drawable2);
                DrawableCompat.setTint(wrap, i);
                drawable = DrawableCompat.unwrap(wrap);
            }
            // On API 28 a single drawable field is set. Earlier versions store an array, and
            // findField tries the listed names in order, taking the first one found.
            if (sdkInt >= 28) {
                Field findField2 = findField(cls, "mDrawableForCursor");
                if (findField2 != null) {
                    findField2.set(obj, drawable);
                }
            } else {
                Field findField3 = findField(cls, "mCursorDrawable", "mDrawableForCursor");
                if (findField3 != null) {
                    // Both array slots get the same tinted drawable.
                    Drawable[] drawableArr = new Drawable[2];
                    int i2 = 0;
                    while (i2 < 2) {
                        drawableArr[i2] = drawable;
                        i2++;
                    }
                    findField3.set(obj, drawableArr);
                }
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * The first state set is the negation of the second's state attribute, so i is used when that
     * state is absent and i2 when it is present. ColorStateList returns the colour of the first
     * spec that matches.
     */
    public static final ColorStateList createCheckedColorList(int i, int i2) {
        return new ColorStateList(new int[][]{new int[]{-16842912}, new int[]{16842912}}, new int[]{i, i2});
    }

    /**
     * Cover and fill both crop to fill the view, center shrinks only when needed, and any other
     * content type fits inside while centred.
     */
    public static final ImageView.ScaleType toScaleType(ZPlatformUIProto.ZPImageStyle.ZPImageContentType zPImageContentType) {
        switch (zPImageContentType) {
            case center:
                return ImageView.ScaleType.CENTER_INSIDE;
            case cover:
            case fill:
                return ImageView.ScaleType.CENTER_CROP;
            default:
                return ImageView.ScaleType.FIT_CENTER;
        }
    }

    /**
     * Returns null when the value, listener or UI data is missing or the item has no conditional
     * uid. The uid is looked up first in the store's conditionalStyles map, then by a linear scan
     * of the app's list, and a hit from the scan is cached. Misses are not cached, so they are
     * scanned again on each call. Options are tested in list order and the first match wins: with
     * value "Open" and options [contains "pe", is "Open"], the first option's style is returned.
     */
    public static final ZPlatformUIProto.ZPItemStyle findConditionalStyle(ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener, String str) {
        if (str == null) {
            return null;
        }
        if (zPlatformComponentListener != null) {
            UiStateStore zPlatformUIData = zPlatformComponentListener.zPlatformUIData;
            if (zPlatformUIData != null) {
                String conditionalStyleUid = zPItem.getConditionalStyleUid();
                if (conditionalStyleUid == null) {
                    return null;
                }
                ZPlatformUIProto.ZPConditionalStyle conditionalStyle = zPlatformUIData.conditionalStyles.get(conditionalStyleUid);
                if (conditionalStyle == null) {
                    ZPlatformUIProto.ZPApp zPApp = zPlatformUIData.app;
                    if (zPApp != null) {
                        List<ZPlatformUIProto.ZPConditionalStyle> conditionalStylesList = zPApp.getConditionalStylesList();
                        if (conditionalStylesList != null) {
                            Iterator<ZPlatformUIProto.ZPConditionalStyle> it = conditionalStylesList.iterator();
                            ZPlatformUIProto.ZPConditionalStyle found;
                            while (true) {
                                if (it.hasNext()) {
                                    found = it.next();
                                    if (Intrinsics.areEqual(found.getUid(), conditionalStyleUid)) {
                                        break;
                                    }
                                } else {
                                    found = null;
                                    break;
                                }
                            }
                            conditionalStyle = found;
                            if (conditionalStyle != null) {
                                // Cache the resolved style for later lookups
                                zPlatformUIData.conditionalStyles.put(conditionalStyleUid, conditionalStyle);
                            }
                        }
                    }
                }
                if (conditionalStyle != null) {
                    List<ZPlatformUIProto.ZPConditionalOption> optionsList = conditionalStyle.getOptionsList();
                    if (optionsList != null) {
                        for (ZPlatformUIProto.ZPConditionalOption option : optionsList) {
                            ZPlatformUIProto.ZPConditionalOption.ZPCondition condition = option.getCondition();
                            // A null condition, or one not listed in the switch, leaves matched
                            // false, so that option is skipped.
                            boolean matched = false;
                            if (condition != null) {
                                switch (condition) {
                                    case is:
                                        matched = Intrinsics.areEqual(str, option.getValue());
                                        break;
                                    case isNot:
                                        matched = !Intrinsics.areEqual(str, option.getValue());
                                        break;
                                    case contains:
                                        // The false argument makes these string tests
                                        // case-sensitive: "Open" contains "pe" but not "PE".
                                        matched = StringsKt.contains(str, option.getValue(), false);
                                        break;
                                    case notContains:
                                        matched = !StringsKt.contains(str, option.getValue(), false);
                                        break;
                                    case empty:
                                        // The empty and notEmpty tests look only at the value's
                                        // length and ignore the option's value.
                                        matched = str.length() == 0;
                                        break;
                                    case notEmpty:
                                        matched = str.length() > 0;
                                        break;
                                    case startsWith:
                                        matched = StringsKt.startsWith(str, option.getValue(), false);
                                        break;
                                    case endsWith:
                                        matched = StringsKt.endsWith(str, option.getValue(), false);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (matched) {
                                return option.getStyle();
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the style int later passed with a typeface: 0 for regular and 1 for bold. Any other
     * or missing weight gives null, so callers leave the weight unchanged.
     */
    public static final Integer toFontWeightStyle(ZPlatformUIProto.ZPFontStyle zPFontStyle) {
        ZPlatformUIProtoConstants.ZPFontWeightType fontWeight = zPFontStyle == null ? null : zPFontStyle.getFontWeight();
        if (fontWeight == null) {
            return null;
        }
        switch (fontWeight) {
            case regular:
                return 0;
            case bold:
                return 1;
            default:
                return null;
        }
    }

    /**
     * Tries each name in order with getDeclaredField, which sees only fields declared on cls
     * itself and not inherited ones. The first hit is made accessible and returned. Any throwable
     * on a name counts as a miss, and null means no name matched.
     */
    public static final Field findField(Class<?> cls, String... name) {
        int length = name.length;
        int i = 0;
        while (i < length) {
            String fieldName = name[i];
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                return declaredField;
            } catch (Throwable unused) {
                i++;
            }
        }
        return null;
    }

    /**
     * Clickability is read at call time, so the ripple is added only to a view already marked
     * clickable. A background that is already a RippleDrawable is left alone. Otherwise the
     * current background, possibly null, becomes the ripple's content, with a fixed single-colour
     * state list for the ripple.
     */
    public static final void addClickFeedback(View view) {
        Drawable background = view.getBackground();
        if (!view.isClickable() || (background instanceof RippleDrawable)) {
            return;
        }
        ColorStateList valueOf = new ColorStateList(new int[][]{new int[0]}, new int[]{-7829368});
        MaskedRippleDrawable rippleDrawable = new MaskedRippleDrawable(valueOf, background, null);
        if (rippleDrawable != null) {
            view.setBackground(rippleDrawable);
        }
    }

    /**
     * Uses the same rule as applyItemStyle: visibility 4 is preserved, and null data changes
     * nothing.
     */
    public static final void applyVisibilityFromData(View view, ZPlatformViewData zPlatformViewData) {
        if (view.getVisibility() == 4 || zPlatformViewData == null) {
            return;
        }
        view.setVisibility(zPlatformViewData.isHide() ? 8 : 0);
    }

    /**
     * Bit 4 of the mask resets num to null and bit 8 resets z to false. Callers here pass 8: 8&4
     * is 0, so num is kept, and 8&8 is nonzero, so z becomes false and the border is drawn.
     */
    public static void applyItemStyle$default(View view, ZPlatformComponentListener zPlatformComponentListener, ZPlatformUIProto.ZPItemStyle style, Integer num, boolean z, int i) {
        applyItemStyle(view, zPlatformComponentListener, style, (i & 4) != 0 ? null : num, (i & 8) != 0 ? false : z);
    }

    /**
     * Feedback is added if any action's type is tap or longPress; a null list or no such action
     * leaves the view unchanged.
     */
    public static final void applyTapActions(View view, List<ZPlatformUIProto.ZPAction> list) {
        ZPlatformUIProto.ZPAction obj;
        if (list != null) {
            Iterator<ZPlatformUIProto.ZPAction> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    obj = it.next();
                    if (Arrays.asList(ZPlatformUIProto.ZPAction.ZPActionType.tap, ZPlatformUIProto.ZPAction.ZPActionType.longPress).contains(obj.getUiActionType())) {
                        break;
                    }
                } else {
                    obj = null;
                    break;
                }
            }
            if (obj == null) {
                return;
            }
            addClickFeedback(view);
        }
    }

    /**
     * The base style is applied with the view data's colour as override. A shadow offset height
     * above 2 then applies the size attribute, zeroes padding, adds click feedback and sets
     * elevation from the shadow radius in dp: height 3 with radius 4 gives elevation
     * getDpValue(4). Heights of 2 or less skip all of these steps.
     */
    public static final void applyGroupStyle(ViewGroup viewGroup, ZPlatformUIProto.ZPItem item, ZPlatformComponentListener zPlatformComponentListener, ZPlatformUIProto.ZPItemStyle style, ZPlatformViewData zPlatformViewData) {
        // nonZeroIntOrNull turns a data colour of 0 into null, so no override colour is passed and
        // colour ids resolve from theme data alone.
        applyItemStyle$default(viewGroup, zPlatformComponentListener, style, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor())), false, 8);
        ZPlatformUIProto.ZPShadowStyle shadowStyle = style.getShadowStyle();
        ZPlatformUIProto.ZPSizeAttribute itemSizeAttribute = item.getItemSizeAttribute();
        if (shadowStyle.getOffset().getHeight() > 2) {
            ViewLayoutUtils.applySizeAttribute((View) viewGroup, itemSizeAttribute);
            viewGroup.setPadding(0, 0, 0, 0);
            addClickFeedback(viewGroup);
            int shadowRadius = shadowStyle.getShadowRadius();
            Context context = viewGroup.getContext();
            viewGroup.setElevation(ZPlatformUtilKt.getDpValue(shadowRadius, context));
        }
        applyTapActions(viewGroup, item.getActionsList());
        applyVisibilityFromData(viewGroup, zPlatformViewData);
    }

    /**
     * The ViewGroup overload uses the same mask rules, but a null view group is skipped instead of
     * passed on.
     */
    public static void applyItemStyle$default(ViewGroup viewGroup, ZPlatformComponentListener zPlatformComponentListener, ZPlatformUIProto.ZPItemStyle style, Integer num, boolean z, int i) {
        if ((i & 4) != 0) {
            num = null;
        }
        if ((i & 8) != 0) {
            z = false;
        }
        if (viewGroup != null) {
            applyItemStyle(viewGroup, zPlatformComponentListener, style, num, z);
        }
    }

    /**
     * A resolved tint is applied both as an SRC_IN colour filter and as the image tint list.
     * Without a tint only the colour filter is cleared, so a tint list from an earlier call
     * remains. Tap feedback is added only when the style has a non-empty background colour id.
     */
    public static final void applyImageStyle(ImageView imageView, ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener, ZPlatformUIProto.ZPItemStyle zPItemStyle, ZPlatformViewData zPlatformViewData) {
        Unit unit = null;
        applyItemStyle$default(imageView, zPlatformComponentListener, zPItemStyle, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor())), false, 8);
        Number resolveIntValue = FontStyleKt.resolveIntValue(zPItemStyle.getTintColorId(), zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor())));
        if (resolveIntValue != null) {
            int intValue = resolveIntValue.intValue();
            imageView.setColorFilter(intValue, PorterDuff.Mode.SRC_IN);
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(intValue));
            unit = Unit.INSTANCE;
        }
        if (unit == null) {
            imageView.clearColorFilter();
        }
        applyVisibilityFromData(imageView, zPlatformViewData);
        String zzgetBgColorId = zPItemStyle.getBgColorId();
        if (zzgetBgColorId != null && ZPlatformUtilKt.nonEmptyOrNull(zzgetBgColorId) != null) {
            applyTapActions(imageView, zPItem.getActionsList());
        }
    }

    /**
     * Text styling runs first, then background and visibility; both use the same nonzero data
     * colour as the override.
     */
    public static final void applyTextItemStyle(TextView textView, ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener, ZPlatformUIProto.ZPItemStyle zPItemStyle, ZPlatformViewData zPlatformViewData) {
        ZPlatformUIProto.ZPTextStyle textStyle = zPItemStyle.getTextStyle();
        applyTextStyle(textView, zPlatformComponentListener, textStyle, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor())));
        applyItemStyle$default(textView, zPlatformComponentListener, zPItemStyle, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData != null ? Integer.valueOf(zPlatformViewData.getDataColor()) : null), false, 8);
        applyTapActions(textView, zPItem.getActionsList());
        applyVisibilityFromData(textView, zPlatformViewData);
    }

    /**
     * Sets typeface, weight, size, colours, gravity, max lines and line spacing. Each part applies
     * only when its value resolves or is nonzero, except gravity and line spacing, which are
     * always set. Gravity falls back to a default when alignment is missing or unmatched.
     */
    public static final void applyTextStyle(TextView view, ZPlatformComponentListener zPlatformComponentListener, ZPlatformUIProto.ZPTextStyle textStyle, Integer num) {
        ZPlatformUIProto.ZPFontStyle fontStyle = FontStyleKt.findFontStyle(textStyle, zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData);
        if (fontStyle != null) {
            Typeface resolveTypeface = FontStyleKt.resolveTypeface(fontStyle, zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData);
            if (resolveTypeface != null) {
                view.setTypeface(resolveTypeface);
            }
            Number fontWeightStyle = toFontWeightStyle(fontStyle);
            if (fontWeightStyle != null) {
                // The weight is applied on top of whatever typeface the view now has, so it must
                // follow the family step above.
                view.setTypeface(view.getTypeface(), fontWeightStyle.intValue());
            }
            Integer nonZeroIntOrNull = ZPlatformUtilKt.nonZeroIntOrNull(Integer.valueOf(fontStyle.getFontSize()));
            Number valueOf = nonZeroIntOrNull != null ? Float.valueOf(nonZeroIntOrNull.intValue()) : null;
            if (valueOf != null) {
                // Font size 0 is treated as unset, and the text keeps its current size.
                view.setTextSize(2, valueOf.floatValue());
            }
        }
        Number resolveIntValue2 = FontStyleKt.resolveIntValue(textStyle.getTextColorId(), zPlatformComponentListener != null ? zPlatformComponentListener.zPlatformThemeData : null, num);
        if (resolveIntValue2 != null) {
            int textColor = resolveIntValue2.intValue();
            view.setTextColor(textColor);
            // The hint colour keeps the text colour's RGB with alpha forced to 76 of 255, about
            // 30% opacity.
            view.setHintTextColor(ColorUtils.setAlphaComponent(textColor, 76));
        }
        ZPlatformUIProto.ZPAlignment alignment = textStyle.getAlignment();
        // Left alignment and any unlisted value fall through to this default gravity.
        int gravity = 8388611;
        if (alignment != null) {
            switch (alignment) {
                case right:
                    gravity = 8388613;
                    break;
                case top:
                    gravity = 48;
                    break;
                case bottom:
                    gravity = 80;
                    break;
                case center:
                    gravity = 17;
                    break;
                case justified:
                    gravity = 0;
                    break;
                default:
                    gravity = 8388611;
                    break;
            }
        }
        view.setGravity(gravity);
        Number nonZeroIntOrNull2 = ZPlatformUtilKt.nonZeroIntOrNull(Integer.valueOf(textStyle.getMaxLines()));
        if (nonZeroIntOrNull2 != null) {
            int intValue = nonZeroIntOrNull2.intValue();
            // setMaxLines is called only when the value differs, and a max of 0 leaves the current
            // limit unchanged.
            if (view.getMaxLines() != intValue) {
                view.setMaxLines(intValue);
            }
        }
        float lineSpacing = textStyle.getLineSpacing();
        Context context = view.getContext();
        // The spacing is extra space in dp with a multiplier of 1, so a zero line spacing removes
        // extra spacing from an earlier style.
        view.setLineSpacing(ZPlatformUtilKt.getDpValue(lineSpacing, context), 1.0f);
    }

    /**
     * No data colour override is passed, so the id resolves from theme data alone; a null or
     * unresolved id leaves the current edge-effect factory in place.
     */
    public static final void applyEdgeEffectColor(RecyclerView recyclerView, String str, ThemeColorManager zPlatformThemeData) {
        if (str != null) {
            Number resolveIntValue = FontStyleKt.resolveIntValue(str, zPlatformThemeData, null);
            if (resolveIntValue != null) {
                recyclerView.setEdgeEffectFactory(new ColoredEdgeEffectFactory(resolveIntValue.intValue()));
            }
        }
    }

    /**
     * A matched conditional style replaces the item's base style entirely rather than merging with
     * it, and the callback is invoked once with whichever style was chosen.
     */
    public static final void applyConditionalStyle(ZPlatformUIProto.ZPItem zPItem, ZPlatformComponentListener zPlatformComponentListener, ZPlatformViewData zPlatformViewData, Function1<? super ZPlatformUIProto.ZPItemStyle, Unit> function1) {
        ZPlatformUIProto.ZPItemStyle findConditionalStyle = findConditionalStyle(zPItem, zPlatformComponentListener, zPlatformViewData == null ? null : zPlatformViewData.getConditionalValue());
        if (findConditionalStyle == null) {
            findConditionalStyle = zPItem.getStyle();
        }
        function1.invoke(findConditionalStyle);
    }

    /**
     * Reads the top and bottom EdgeEffect fields declared on NestedScrollView from the given view,
     * creating and storing a new EdgeEffect when one is missing, then colours both. If a field is
     * not found, a new effect is still created and coloured but never stored, so the view's glow
     * is unchanged. Any exception stops the method quietly.
     */
    public static final void setEdgeGlowColor(KeyboardScrollView keyboardScrollView, int i) {
        Object obj;
        Object obj2;
        try {
            Field findField = findField(NestedScrollView.class, "mEdgeGlowTop");
            Field findField2 = findField(NestedScrollView.class, "mEdgeGlowBottom");
            if (findField == null) {
                obj = null;
            } else {
                obj = findField.get(keyboardScrollView);
            }
            EdgeEffect edgeEffect2 = obj instanceof EdgeEffect ? (EdgeEffect) obj : null;
            if (edgeEffect2 == null) {
                EdgeEffect edgeEffect3 = new EdgeEffect(keyboardScrollView.getContext());
                if (findField != null) {
                    findField.set(keyboardScrollView, edgeEffect3);
                }
                edgeEffect2 = edgeEffect3;
            }
            edgeEffect2.setColor(i);
            if (findField2 == null) {
                obj2 = null;
            } else {
                obj2 = findField2.get(keyboardScrollView);
            }
            EdgeEffect edgeEffect4 = obj2 instanceof EdgeEffect ? (EdgeEffect) obj2 : null;
            if (edgeEffect4 == null) {
                EdgeEffect edgeEffect5 = new EdgeEffect(keyboardScrollView.getContext());
                if (findField2 != null) {
                    findField2.set(keyboardScrollView, edgeEffect5);
                }
                edgeEffect4 = edgeEffect5;
            }
            edgeEffect4.setColor(i);
        } catch (Exception unused) {
        }
    }

    /**
     * The base style goes first, then the corner radius, placeholder tint, zoom, font, scale type
     * and tap and visibility handling.
     */
    public static final void applyZoomableImageStyle(PhotoFrame photoFrame, ZPlatformUIProto.ZPItem item, ZPlatformComponentListener zPlatformComponentListener, ZPlatformUIProto.ZPItemStyle style, ZPlatformViewData zPlatformViewData) {
        applyItemStyle$default(photoFrame, zPlatformComponentListener, style, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor())), false, 8);
        ZPlatformUIProto.ZPItemStyle.ZPItemCornerRadius zzgetCornerRadius = style.getCornerRadius();
        if (zzgetCornerRadius != null) {
            FloatValue all = zzgetCornerRadius.getAll();
            if (all != null) {
                Float value = all.getValue();
                // Only a positive uniform radius is applied, and it is passed without dp
                // conversion. Otherwise the frame's existing radius stays.
                if (!(value.floatValue() > 0.0f)) {
                    value = null;
                }
                if (value != null) {
                    float floatValue = value.floatValue();
                    photoFrame.setRadius(floatValue == 0.0f ? null : Float.valueOf(floatValue));
                }
            }
        }
        // The placeholder tint may be null when the tint id does not resolve, and it is passed
        // through as is.
        photoFrame.setPlaceHolderTintColor(FontStyleKt.resolveIntValue(style.getTintColorId(), zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData, ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor()))));
        // One zoom flag drives both zoomability and size retention, so the two are always enabled
        // together.
        photoFrame.setZoomable(style.getScrollStyle().getIsZoomEnabled());
        photoFrame.setRetainSizeOnZoom(style.getScrollStyle().getIsZoomEnabled());
        ZPlatformUIProto.ZPTextStyle textStyle = style.getTextStyle();
        Integer nonZeroIntOrNull = ZPlatformUtilKt.nonZeroIntOrNull(zPlatformViewData == null ? null : Integer.valueOf(zPlatformViewData.getDataColor()));
        ZPlatformUIProto.ZPFontStyle zPFontStyle = FontStyleKt.findFontStyle(textStyle, zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData);
        if (zPFontStyle != null) {
            Typeface resolveTypeface = FontStyleKt.resolveTypeface(zPFontStyle, zPlatformComponentListener == null ? null : zPlatformComponentListener.zPlatformThemeData);
            if (resolveTypeface != null) {
                photoFrame.setTypeFace(resolveTypeface);
            }
            Number fontWeightStyle = toFontWeightStyle(zPFontStyle);
            if (fontWeightStyle != null) {
                photoFrame.setFontWeight(fontWeightStyle.intValue());
            }
            Integer nonZeroIntOrNull2 = ZPlatformUtilKt.nonZeroIntOrNull(Integer.valueOf(zPFontStyle.getFontSize()));
            Number fontSize = nonZeroIntOrNull2 == null ? null : Float.valueOf(nonZeroIntOrNull2.intValue());
            if (fontSize != null) {
                float floatValue2 = fontSize.floatValue();
                Context context = photoFrame.getContext();
                // Here the font size goes through getDpValue before being passed, unlike
                // applyTextStyle, which hands the raw size to setTextSize.
                photoFrame.setFontSize(ZPlatformUtilKt.getDpValue(floatValue2, context));
            }
        }
        Number resolveIntValue = FontStyleKt.resolveIntValue(textStyle == null ? null : textStyle.getTextColorId(), zPlatformComponentListener != null ? zPlatformComponentListener.zPlatformThemeData : null, nonZeroIntOrNull);
        if (resolveIntValue != null) {
            photoFrame.setFontColor(resolveIntValue.intValue());
        }
        applyTapActions(photoFrame, item.getActionsList());
        applyVisibilityFromData(photoFrame, zPlatformViewData);
        // The same scale type is set on the frame and on its inner image view, when it has one, so
        // both stay in step.
        ZPlatformUIProto.ZPImageStyle.ZPImageContentType contentType = style.getImageStyle().getContentType();
        photoFrame.setScaleType(toScaleType(contentType));
        ImageView imageView = photoFrame.getImageView();
        if (imageView != null) {
            imageView.setScaleType(toScaleType(contentType));
        }
    }
}
