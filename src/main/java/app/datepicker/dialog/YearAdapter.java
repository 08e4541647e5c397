/*
 * Maps each adapter position to startYear plus that position, and styles the row by comparing the
 * year with selectedYear. Rows are plain TextViews built in onCreateViewHolder. onBindViewHolder
 * sets every style property in both branches and installs a fresh click listener, which records
 * the tapped year before calling the listener.
 */
package app.datepicker.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.datepicker.util.ArrayExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * RecyclerView adapter displaying a contiguous range of years.
 *
 * Each item is a [TextView]; the selected year is rendered bold/large.
 * Tapping a year invokes the optional [OnYearSelectedListener]
 * callback with the item's position and calendar year.
 */
public final class YearAdapter extends RecyclerView.Adapter {
    public final int endYear;
    public OnYearSelectedListener listener;
    /**
     * Both colours stay 0 until assigned, and a colour int of 0 is fully transparent.
     */
    public int selectedTextColor;
    public int selectedYear;
    public final int startYear;
    public int defaultTextColor;

    public interface OnYearSelectedListener {
        void onYearSelected(int position, int year);
    }

    public final class YearViewHolder extends RecyclerView.ViewHolder {
        public final TextView yearText;

        public YearViewHolder(TextView yearText) {
            super(yearText);
            Intrinsics.checkNotNullParameter(yearText, "yearText");
            this.yearText = yearText;
        }
    }

    public YearAdapter(int startYear, int endYear, int selectedYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        this.selectedYear = selectedYear;
    }

    @Override
    public int getItemCount() {
        // Inclusive range: startYear 1990 and endYear 2030 give 41 rows.
        return (this.endYear - this.startYear) + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        YearViewHolder holder = (YearViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        int year = this.startYear + position;
        TextView textView;

        // Both branches set colour, size, style, text and alignment, so a reused view keeps
        // nothing from the year it showed before.
        if (year == this.selectedYear) {
            textView = holder.yearText;
            textView.setTextColor(this.selectedTextColor);
            // The selected year is 24sp bold, against 16sp normal below; size unit 2 is scaled
            // pixels, and style 1 is bold.
            textView.setTextSize(2, 24.0F);
            textView.setTypeface(null, 1);
            textView.setText(String.valueOf(year));
            textView.setTextAlignment(4);
        } else {
            textView = holder.yearText;
            textView.setTextColor(this.defaultTextColor);
            textView.setTextSize(2, 16.0F);
            textView.setTypeface(null, 0);
            textView.setText(String.valueOf(year));
            textView.setTextAlignment(4);
        }

        holder.yearText.setOnClickListener(view -> {
            // Only the field changes and the listener runs; the styles move the next time the rows
            // are bound.
            this.selectedYear = year;
            OnYearSelectedListener selectedListener = this.listener;
            if (selectedListener != null) {
                // position and year are the values captured when this row was bound.
                selectedListener.onYearSelected(position, year);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Integer padding;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        TextView view = new TextView(viewGroup.getContext());
        // Full parent width (-1) and content height (-2), with 16dp top and bottom padding and
        // none at the sides. viewType is ignored, so every row takes this form.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        view.setClickable(true);
        view.setFocusable(true);

        padding = 16;
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        int paddingPx = ArrayExtensionsKt.dpToPx(padding, context).intValue();
        context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        view.setPadding(0, paddingPx, 0, ArrayExtensionsKt.dpToPx(padding, context).intValue());

        return new YearViewHolder(view);
    }
}
