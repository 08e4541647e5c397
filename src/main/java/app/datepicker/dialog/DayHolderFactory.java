/*
 * Creates DayHolder cells for the host dialog and paints each one from the host's selection, today
 * and colour fields. On every bind it chooses among a hidden, selected, today or plain style.
 */
package app.datepicker.dialog;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.zoho.desk.ui.datetimepicker.date.DayType;

import app.datepicker.util.ArrayExtensionsKt;

public final class DayHolderFactory implements HolderFactory<DayHolder> {
    public final DatePickerDialog host;

    public DayHolderFactory(DatePickerDialog host) {
        this.host = host;
    }

    @Override
    public DayHolder create(View view) {
        return new DayHolder(host, view);
    }

    /**
     * Days of other months stay blank. The selected day is a filled circle (titleColor, else
     * iconColor, else the accent colour) with dividerColor text, white by default; today is a
     * dateColor circle, when set, with weekdayColorOverride text, else the accent colour.
     */
    @Override
    public void bind(DayHolder holder, CalendarDay day) {
        // Set first so that the holder's click handler reads the day now shown.
        holder.day = day;
        holder.dayText.setText(host.formatNumber(ArrayExtensionsKt.getDayOfMonth(day.date)));
        // Cleared on every bind because only the selected and today branches set a background, and
        // a rebind must not keep an old circle.
        holder.dayText.setBackground(null);
        if (day.dayType != DayType.THIS_MONTH) {
            // INVISIBLE rather than GONE keeps the cell's space, so the columns stay aligned.
            holder.dayText.setVisibility(View.INVISIBLE);
            return;
        }
        holder.dayText.setVisibility(View.VISIBLE);
        // Checked before today, so a day that is both selected and today gets the selection style.
        if (ArrayExtensionsKt.isSameDay(day.date, host.selectedDate)) {
            int fill = host.titleColor != null ? host.titleColor : host.iconColor != null ? host.iconColor : host.accentColor;
            holder.dayText.setBackground(circle(fill));
            holder.dayText.setTextColor(host.dividerColor != null ? host.dividerColor : Color.WHITE);
        } else if (ArrayExtensionsKt.isSameDay(day.date, host.today)) {
            if (host.dateColor != null) {
                holder.dayText.setBackground(circle(host.dateColor));
            }
            holder.dayText.setTextColor(host.weekdayColorOverride != null ? host.weekdayColorOverride : host.accentColor);
        } else {
            holder.dayText.setTextColor(host.iconTint);
        }
    }

    /**
     * Builds an oval fill, which appears as a circle in the square text views that DayViewFactory
     * builds.
     */
    public static GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        return drawable;
    }
}
