/*
 * Immutable layout settings for the date-picker dialog. They cover header and body layout params,
 * year text gravity and alignments, heights, calendar margins, a centring flag, and a
 * (ConstraintSet, View) function shaped like NoopConstraints, HeaderConstraints and
 * BodyConstraints. The full constructor follows the Kotlin default-argument pattern: each bit of
 * defaultMask makes one parameter ignore its passed value and take a default instead. The two
 * layout params and the function are then null-checked. equals, hashCode and toString all cover
 * the same fifteen fields.
 */
package app.datepicker.dialog;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.constraintlayout.widget.ConstraintSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * View layout configuration for the date-picker dialog.
 */
public final class ViewBuilder {
    public final Function2<ConstraintSet, View, Unit> constraintSetLambda;
    /**
     * Margins and heights are stored exactly as given; nothing here converts their units or clamps
     * them.
     */
    public final int calendarMarginBottom;
    public final int calendarMarginLeft;
    public final int calendarMarginRight;
    public final int calendarMarginTop;
    public final int calendarViewHeight;
    public final ConstraintLayout.LayoutParams datePickerBodyLayoutParams;
    public final int datePickerBodyMinHeight;
    public final int dateTextAlignment;
    public final ConstraintLayout.LayoutParams headerLayout;
    public final boolean isCalendarCentered;
    public final int yearPickerBottomMargin;
    public final int yearPickerHeight;
    public final int yearTextAlignment;
    public final int yearTextGravity;

    public ViewBuilder(ConstraintLayout.LayoutParams headerLayoutParam,
            ConstraintLayout.LayoutParams bodyLayoutParamsParam,
            int yearTextGravityParam,
            int yearTextAlignmentParam,
            int dateTextAlignmentParam,
            int datePickerBodyMinHeightParam,
            int yearPickerHeightParam,
            int yearPickerBottomMarginParam,
            int calendarViewHeightParam,
            int calendarMarginLeftParam,
            int calendarMarginRightParam,
            int calendarMarginTopParam,
            int calendarMarginBottomParam,
            boolean isCalendarCenteredParam,
            Function2 constraintSetLambdaParam,
            int defaultMask) {
        ConstraintLayout.LayoutParams headerLayout;
        ConstraintLayout.LayoutParams bodyLayoutParams;
        int yearGravity = yearTextGravityParam;
        int yearAlignment = yearTextAlignmentParam;
        // Starts at the default 1; bit 16 below keeps it, and otherwise the passed value replaces
        // it.
        int dateAlignment = 1;
        int minHeight = datePickerBodyMinHeightParam;
        int pickerHeight = yearPickerHeightParam;
        int bottomMargin = yearPickerBottomMarginParam;
        int viewHeight = calendarViewHeightParam;
        int marginLeft = calendarMarginLeftParam;
        int marginRight = calendarMarginRightParam;
        int marginTop = calendarMarginTopParam;
        int marginBottom = calendarMarginBottomParam;
        boolean centered = isCalendarCenteredParam;
        Function2 constraintSetLambda;

        // Bit 1 makes the header params wrap_content (-2) in both directions.
        if ((defaultMask & 1) != 0) {
            headerLayout = new ConstraintLayout.LayoutParams(-2, -2);
        } else {
            headerLayout = headerLayoutParam;
        }

        // Bit 2 does the same for the body params.
        if ((defaultMask & 2) != 0) {
            bodyLayoutParams = new ConstraintLayout.LayoutParams(-2, -2);
        } else {
            bodyLayoutParams = bodyLayoutParamsParam;
        }

        // When bit 16 is clear, the caller's value wins. For example, mask 68 (4 + 64) keeps the
        // passed date alignment but resets yearTextGravity to 0 and yearPickerHeight to -1.
        if ((defaultMask & 16) == 0) {
            dateAlignment = dateTextAlignmentParam;
        }

        // Bit 16384 swaps in the shared NoopConstraints, which changes nothing in the set.
        if ((defaultMask & 16384) != 0) {
            constraintSetLambda = NoopConstraints.INSTANCE;
        } else {
            constraintSetLambda = constraintSetLambdaParam;
        }

        // These checks run after the defaults are applied, so the nulls passed by the no-argument
        // constructor are replaced first. A null passed with its bit clear fails here instead.
        Intrinsics.checkNotNullParameter(headerLayout, "headerLayout");
        Intrinsics.checkNotNullParameter(bodyLayoutParams, "datePickerBodyLayoutParams");
        Intrinsics.checkNotNullParameter(constraintSetLambda, "constraintSetLambda");

        // Bits 4 to 8192 reset the remaining fields: gravity 0, year alignment 1, minimum height
        // 0, picker height -1, bottom margin 0, calendar height 0, each margin 0, and centring
        // off.
        if ((defaultMask & 4) != 0) {
            yearGravity = 0;
        }
        if ((defaultMask & 8) != 0) {
            yearAlignment = 1;
        }
        if ((defaultMask & 32) != 0) {
            minHeight = 0;
        }
        if ((defaultMask & 64) != 0) {
            pickerHeight = -1;
        }
        if ((defaultMask & 128) != 0) {
            bottomMargin = 0;
        }
        if ((defaultMask & 256) != 0) {
            viewHeight = 0;
        }
        if ((defaultMask & 512) != 0) {
            marginLeft = 0;
        }
        if ((defaultMask & 1024) != 0) {
            marginRight = 0;
        }
        if ((defaultMask & 2048) != 0) {
            marginTop = 0;
        }
        if ((defaultMask & 4096) != 0) {
            marginBottom = 0;
        }
        if ((defaultMask & 8192) != 0) {
            centered = false;
        }

        this.headerLayout = headerLayout;
        this.datePickerBodyLayoutParams = bodyLayoutParams;
        this.yearTextGravity = yearGravity;
        this.yearTextAlignment = yearAlignment;
        this.dateTextAlignment = dateAlignment;
        this.datePickerBodyMinHeight = minHeight;
        this.yearPickerHeight = pickerHeight;
        this.yearPickerBottomMargin = bottomMargin;
        this.calendarViewHeight = viewHeight;
        this.calendarMarginLeft = marginLeft;
        this.calendarMarginRight = marginRight;
        this.calendarMarginTop = marginTop;
        this.calendarMarginBottom = marginBottom;
        this.isCalendarCentered = centered;
        this.constraintSetLambda = constraintSetLambda;
    }

    /**
     * All-defaults constructor.
     */
    public ViewBuilder() {
        // 32767 is 2^15 - 1, which sets all fifteen default bits from 1 to 16384, so every null
        // and zero passed here is replaced by its default.
        this(null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, false, null, 32767);
    }

    @Override
    public boolean equals(Object o) {
        // Compares field by field: object fields go through Intrinsics.areEqual, which also
        // handles nulls, and primitives through !=.
        if (this == o) return true;
        if (!(o instanceof ViewBuilder)) return false;
        ViewBuilder other = (ViewBuilder) o;
        if (!Intrinsics.areEqual(this.headerLayout, other.headerLayout)) return false;
        if (!Intrinsics.areEqual(this.datePickerBodyLayoutParams, other.datePickerBodyLayoutParams)) return false;
        if (this.yearTextGravity != other.yearTextGravity) return false;
        if (this.yearTextAlignment != other.yearTextAlignment) return false;
        if (this.dateTextAlignment != other.dateTextAlignment) return false;
        if (this.datePickerBodyMinHeight != other.datePickerBodyMinHeight) return false;
        if (this.yearPickerHeight != other.yearPickerHeight) return false;
        if (this.yearPickerBottomMargin != other.yearPickerBottomMargin) return false;
        if (this.calendarViewHeight != other.calendarViewHeight) return false;
        if (this.calendarMarginLeft != other.calendarMarginLeft) return false;
        if (this.calendarMarginRight != other.calendarMarginRight) return false;
        if (this.calendarMarginTop != other.calendarMarginTop) return false;
        if (this.calendarMarginBottom != other.calendarMarginBottom) return false;
        if (this.isCalendarCentered != other.isCalendarCentered) return false;
        if (!Intrinsics.areEqual(this.constraintSetLambda, other.constraintSetLambda)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Calls hashCode on the three object fields directly, which the constructor's null checks
        // allow. Each step multiplies by 31 before adding the next field, over the same fields
        // that equals compares.
        int hash = headerLayout.hashCode() * 31;
        int hash2 = ((((((((((((datePickerBodyLayoutParams.hashCode() + hash) * 31 + yearTextGravity) * 31 + yearTextAlignment) * 31 + dateTextAlignment) * 31 + datePickerBodyMinHeight) * 31 + yearPickerHeight) * 31 + yearPickerBottomMargin) * 31 + calendarViewHeight) * 31 + calendarMarginLeft) * 31 + calendarMarginRight) * 31 + calendarMarginTop) * 31 + calendarMarginBottom) * 31;
        // The flag adds 1 when true and 0 when false.
        int centeredHash = this.isCalendarCentered ? 1 : 0;
        return (hash2 + centeredHash) * 31 + constraintSetLambda.hashCode();
    }

    @Override
    public String toString() {
        // Prints every field in constructor order as name=value pairs.
        return new StringBuilder("ViewBuilder(headerLayout=").append(headerLayout).append(", datePickerBodyLayoutParams=").append(datePickerBodyLayoutParams).append(", yearTextGravity=").append(yearTextGravity).append(", yearTextAlignment=").append(yearTextAlignment).append(", dateTextAlignment=").append(dateTextAlignment).append(", datePickerBodyMinHeight=").append(datePickerBodyMinHeight).append(", yearPickerHeight=").append(yearPickerHeight).append(", yearPickerBottomMargin=").append(yearPickerBottomMargin).append(", calendarViewHeight=").append(calendarViewHeight).append(", calendarMarginLeft=").append(calendarMarginLeft).append(", calendarMarginRight=").append(calendarMarginRight).append(", calendarMarginTop=").append(calendarMarginTop).append(", calendarMarginBottom=").append(calendarMarginBottom).append(", isCalendarCentered=").append(isCalendarCentered).append(", constraintSetLambda=").append(constraintSetLambda).append(')').toString();
    }
}
