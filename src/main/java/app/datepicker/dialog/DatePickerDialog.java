/*
 * Builds a date-picking alert dialog entirely in code, with no layout file. The constructor
 * assembles a ConstraintLayout holding a header (year and date text), a body (a paged month
 * calendar, a hidden year list, previous/next arrows) and a Cancel/OK button row, with landscape
 * or portrait sizes and constraints supplied by a ViewBuilder. The click handlers share a mutable
 * year held in an IntRef and read the currentMonth field to move between months and years.
 * selectedDate holds the chosen day, which the OK button passes to OnDateSetListener. setLocale
 * re-localises calendars, number formatting, text direction, button labels and weekday headers,
 * and it reads every view field, so the constructor calls it only after all views exist.
 */
package app.datepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calendar.monthheader.data.CalendarMonth;
import app.datepicker.util.ArrayExtensionsKt;

import com.zoho.desk.ui.datetimepicker.R;
import com.zoho.desk.ui.datetimepicker.date.InDateStyle;
import com.zoho.desk.ui.datetimepicker.date.OutDateStyle;
import com.zoho.desk.ui.datetimepicker.date.ScrollMode;
import com.zoho.desk.ui.datetimepicker.date.data.Month;
import com.zoho.desk.ui.datetimepicker.date.data.WeekDay;

import androidx.constraintlayout.widget.ConstraintSet;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * A simple dialog containing a [DatePicker].
 */
public final class DatePickerDialog extends AlertDialog {
    /**
     * Field initialisation makes today and selectedDate refer to the same Calendar. The
     * constructor then points selectedDate at a new instance, so from then on the two are
     * separate.
     */
    public Calendar today;
    public Calendar selectedDate = today = Calendar.getInstance();
    /**
     * Optional colour overrides that start as null. Where this file reads them (header background,
     * selected-year colour, button colour), null means accentColor is used instead.
     */
    public Integer headerColor;
    public Integer titleColor;
    public Integer dateColor;
    public Integer weekdayColorOverride;
    public Integer buttonColor;
    public Integer yearPickerColor;
    public Integer iconColor;
    public Integer dividerColor;
    /**
     * Inclusive year bounds for the calendar range and the year list. The constructor reads them
     * before any caller can change them, so a new dialog always spans January 1900 to December
     * 2100.
     */
    public int minYear = 1900;
    public int maxYear = 2100;
    /**
     * This lazy flag is read as a Boolean for the window background and the icon tint. It must
     * stay declared above iconTint, because iconTint's initialiser calls resolveIconTint, which
     * reads this field during construction.
     */
    public final Lazy isDarkTheme = ArrayExtensionsKt.lazy(new DarkModeCheck(this));
    /**
     * When this is non-null, onYearSelected redraws this day in the calendar and scrolls the
     * calendar. When it is null, a year change only updates the header and selectedDate.
     */
    public CalendarDay selectedDay;
    public OnDateSetListener listener;
    public int accentColor;

    public Button positiveButton;
    public Button cancelButton;
    public ViewGroup headerView;
    public TextView yearTextView;
    public TextView dateTextView;
    public RecyclerView yearPickerView;
    public View yearSeparator;
    public LinearLayout weekdayLayout;
    public CalendarView calendarView;
    public ImageView previous;
    public ImageView next;
    public View datePickerDialogView;
    public YearAdapter yearPickerAdapter;
    /**
     * As a colour int, -1 is opaque white. activeTextColor therefore starts out as white text.
     */
    public final int noColor = -1;
    public int activeTextColor = noColor;
    /**
     * Alpha 0x7f (127 of 255) gives roughly half-transparent white, used for whichever header line
     * is not active.
     */
    public int inactiveTextColor = Color.argb(0x7f, 255, 255, 255);
    public int weekdayTextColor = Color.rgb(142, 142, 142);
    public int iconTint = resolveIconTint();
    /**
     * These start from the default locale. setLocale replaces locale and numberFormat together,
     * and formatNumber clones numberFormat whenever it renders a year.
     */
    public Locale locale = Locale.getDefault();
    public NumberFormat numberFormat = NumberFormat.getNumberInstance(locale);
    /**
     * The month currently shown in the calendar, as a year plus a 0-11 month index.
     * onPreviousClick and onNextClick step from it, so it must be set before either arrow is
     * clicked; the constructor sets it after setLocale.
     */
    public CalendarMonth currentMonth;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Builds the dialog in a fixed order. It stores the date, reads the orientation and accent
     * colour, creates every view, applies the constraints, styles the views, wires the listeners
     * and the year adapter, calls setView, localises, and finally sets currentMonth. month is a
     * 0-based Calendar month index, as used by Calendar.set.
     */
    public DatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
        // Create and store date instance
        Calendar instance = Calendar.getInstance(this.locale);
        this.selectedDate = instance;
        // Calendar.set is lenient by default, so out-of-range input rolls over instead of failing.
        // For example, year 2023, month 1, day 30 becomes 2 March 2023.
        instance.set(year, month, dayOfMonth);
        // Get orientation
        orientation = getContext().getResources().getConfiguration().orientation;
        // Load accent colour from context
        TypedValue typedValue = new TypedValue();

        // Reads the theme's colorAccent into index 0. The default of 0 (fully transparent) applies
        // if the attribute is missing. The TypedArray is recycled at the end of the constructor.
        TypedArray styledAttributes = getContext().obtainStyledAttributes(typedValue.data, new int[] { android.R.attr.colorAccent });
        accentColor = styledAttributes.getColor(0, 0);

        // Init views

        ConstraintLayout constraintLayout = new ConstraintLayout(getContext());
        constraintLayout.setId(View.generateViewId());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        constraintLayout.setLayoutParams(layoutParams);

        // Add button view
        LinearLayout buttonLayout = new LinearLayout(constraintLayout.getContext());
        buttonLayout.setId(View.generateViewId());
        ConstraintLayout.LayoutParams buttonBarLayoutParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        );

        // 8388613 is the value of Gravity.END, so the two buttons are packed at the end of the
        // bar, which mirrors in right-to-left layouts.
        buttonLayout.setGravity(8388613);
        buttonLayout.setLayoutParams(buttonBarLayoutParams);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        constraintLayout.addView(buttonLayout);

        // Add button
        cancelButton = new Button(constraintLayout.getContext());
        // A null background leaves the button showing only its accent-coloured text. The label
        // comes from the platform's own cancel string, and setLocale later replaces it with a
        // localised copy.
        cancelButton.setBackground(null);
        cancelButton.setText(cancelButton.getContext().getResources().getString(android.R.string.cancel));
        cancelButton.setTextColor(accentColor);
        cancelButton.setOnClickListener(view -> onCancelClick(view));

        // Add layout params
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        buttonLayoutParams.gravity = Gravity.END;
        cancelButton.setLayoutParams(buttonLayoutParams);

        buttonLayout.addView(cancelButton);

        // Ok button
        positiveButton = new Button(constraintLayout.getContext());
        positiveButton.setBackground(null);
        positiveButton.setText(positiveButton.getContext().getResources().getString(android.R.string.ok));
        positiveButton.setTextColor(accentColor);
        positiveButton.setOnClickListener(view -> onPositiveClick(view));

        // Add layout params
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        okParams.gravity = Gravity.END;
        positiveButton.setLayoutParams(okParams);

        buttonLayout.addView(positiveButton);

        int contentHeight;
        ViewBuilder viewBuilder;

        // 48 dp is the side of one day cell. In landscape the calendar is given six rows of cells
        // (6 × 48 = 288 dp), and the header becomes a 168 dp wide column beside the body.
        int calendarViewHeight = ArrayExtensionsKt.dpToPx(48, constraintLayout.getContext()).intValue();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentHeight = ArrayExtensionsKt.dpToPx(168, constraintLayout.getContext()).intValue();

            ConstraintLayout.LayoutParams headerLayoutParams = new ConstraintLayout.LayoutParams(
                    contentHeight,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            );

            ConstraintLayout.LayoutParams datePickerBodyLayoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            );
            // HeaderConstraints and BodyConstraints receive the button bar. Through
            // viewBuilder.constraintSetLambda they later place the header, the body and the
            // buttons for this orientation.
            HeaderConstraints constraintLayoutBuilder = new HeaderConstraints(this, buttonLayout);

            viewBuilder = new ViewBuilder(
                    headerLayoutParams,
                    datePickerBodyLayoutParams,
                    Gravity.START,
                    0,
                    0,
                    0,
                    0,
                    calendarViewHeight,
                    calendarViewHeight * 6,
                    0,
                    0,
                    0,
                    0,
                    false,
                    constraintLayoutBuilder,
                    15992
            );
        } else {
            // Despite its name, in portrait this 14 dp value is passed twice into the ViewBuilder
            // as spacing, not as a height. It is reused as a 1 dp separator height further down.
            contentHeight = ArrayExtensionsKt.dpToPx(14, constraintLayout.getContext()).intValue();

            ConstraintLayout.LayoutParams headerLayoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            );

            ConstraintLayout.LayoutParams datePickerBodyLayoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            );

            // The 32 dp bottom margin keeps the calendar body clear of the button bar below it in
            // portrait.
            datePickerBodyLayoutParams.setMargins(
                    0,
                    0,
                    0,
                    ArrayExtensionsKt.dpToPx(32, constraintLayout.getContext()).intValue()
            );

            int belowHeaderMargin = ArrayExtensionsKt.dpToPx(32, constraintLayout.getContext()).intValue();

            BodyConstraints constraintLayoutBuilder = new BodyConstraints(this, buttonLayout);

            viewBuilder = new ViewBuilder(
                    headerLayoutParams,
                    datePickerBodyLayoutParams,
                    Gravity.NO_GRAVITY,
                    5,
                    5,
                    calendarViewHeight * 7,
                    calendarViewHeight * 8,
                    0,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    contentHeight,
                    contentHeight,
                    0,
                    belowHeaderMargin,
                    true,
                    constraintLayoutBuilder,
                    2180
            );
        }

        int bodyId = View.generateViewId();
        int yearPickerId = View.generateViewId();
        // Recomputes the same 48 dp cell size. It is used for the calendar's day size and for the
        // square arrow buttons.
        calendarViewHeight = ArrayExtensionsKt.dpToPx(48, constraintLayout.getContext()).intValue();

        // Filled only after every child has been added, because ConstraintSet.clone copies the
        // constraints of existing children.
        ConstraintSet constraintSet = new ConstraintSet();

        // Add header view
        LinearLayout linearLayout = new LinearLayout(constraintLayout.getContext());
        linearLayout.setId(View.generateViewId());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = ArrayExtensionsKt.dpToPx(16, linearLayout.getContext()).intValue();
        linearLayout.setPadding(padding, padding, padding, padding);
        linearLayout.setLayoutParams(viewBuilder.headerLayout);
        headerView = linearLayout;

        constraintLayout.addView(linearLayout);

        // Add year/title view
        TextView titleView = new TextView(constraintLayout.getContext());
        // The year line starts dimmed and the date line starts at activeTextColor, because the
        // calendar, not the year list, is shown first. setYearPickerVisible swaps the two colours.
        titleView.setTextColor(inactiveTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        titleView.setClickable(true);
        titleView.setFocusable(true);
        LinearLayout.LayoutParams titleViewLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        titleViewLayoutParams.gravity = viewBuilder.yearTextGravity;
        titleView.setLayoutParams(titleViewLayoutParams);

        yearTextView = titleView;
        headerView.addView(titleView);

        // Add date text view

        TextView dateTextView = new TextView(constraintLayout.getContext());
        dateTextView.setTextColor(activeTextColor);
        dateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32F);
        dateTextView.setClickable(true);
        dateTextView.setFocusable(true);
        dateTextView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        // The header's layout and text direction are set again in setLocale, so this alignment is
        // combined with the locale's direction.
        dateTextView.setTextAlignment(viewBuilder.dateTextAlignment);

        this.dateTextView = dateTextView;

        headerView.addView(dateTextView);

        // Add datepicker body

        RelativeLayout relativeLayout = new RelativeLayout(constraintLayout.getContext());
        relativeLayout.setId(bodyId);
        relativeLayout.setLayoutParams(viewBuilder.datePickerBodyLayoutParams);

        constraintLayout.addView(relativeLayout);

        // Add year list view
        RecyclerView recyclerView = new RecyclerView(constraintLayout.getContext(), null);
        recyclerView.setId(yearPickerId);

        RelativeLayout.LayoutParams yearListViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                viewBuilder.yearPickerHeight
        );

        // The year list is centred and starts GONE. setYearPickerVisible(true) shows it and hides
        // the calendar and the arrows in its place.
        yearListViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        yearListViewLayoutParams.setMargins(0, 0, 0, viewBuilder.yearPickerBottomMargin);

        recyclerView.setLayoutParams(yearListViewLayoutParams);
        recyclerView.setVisibility(RecyclerView.GONE);

        yearPickerView = recyclerView;

        relativeLayout.addView(recyclerView);

        // Add calendar view
        Context calendarContext = constraintLayout.getContext();
        Intrinsics.checkNotNullExpressionValue(calendarContext, "context");

        // The calendar gets the dialog's locale here. setLocale later compares it with the
        // calendar's own getLocale and only resets the calendar when they differ.
        CalendarView calendarView = new CalendarView(calendarContext, locale);
        calendarView.setDaySize(new ViewSize(calendarViewHeight, calendarViewHeight));

        RelativeLayout.LayoutParams calendarLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                viewBuilder.calendarViewHeight
        );
        calendarLayoutParams.setMargins(
                viewBuilder.calendarMarginLeft,
                viewBuilder.calendarMarginTop,
                viewBuilder.calendarMarginRight,
                viewBuilder.calendarMarginBottom
        );
        // Only the portrait builder sets isCalendarCentered to true, so the calendar is centred
        // horizontally in portrait only.
        if (viewBuilder.isCalendarCentered) {
            calendarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        calendarView.setLayoutParams(calendarLayoutParams);

        this.calendarView = calendarView;

        relativeLayout.addView(calendarView);

        // Add year separator
        View yearSeparator = new View(constraintLayout.getContext());
        yearSeparator.setVisibility(View.GONE);

        // contentHeight is reused here as a 1 dp line thickness. ALIGN_BOTTOM places the line on
        // the bottom edge of the year list, and it is shown and hidden together with that list.
        contentHeight = ArrayExtensionsKt.dpToPx(1, yearSeparator.getContext()).intValue();

        RelativeLayout.LayoutParams yearSeparatorLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                contentHeight
        );
        yearSeparatorLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, yearPickerId);
        yearSeparator.setLayoutParams(yearSeparatorLayoutParams);

        this.yearSeparator = yearSeparator;

        relativeLayout.addView(yearSeparator);

        // Add previous button
        ImageView imageView = new ImageView(constraintLayout.getContext());
        RelativeLayout.LayoutParams previousButtonLayoutParams = new RelativeLayout.LayoutParams(
                calendarViewHeight,
                calendarViewHeight
        );
        // Pins the previous arrow to the top-start corner of the body, 4 dp down and 32 dp in.
        // With 12 dp of padding inside its 48 dp box, the icon is drawn in the central 24 dp (48 −
        // 2 × 12).
        previousButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
        previousButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        padding = ArrayExtensionsKt.dpToPx(4, imageView.getContext()).intValue();

        previousButtonLayoutParams.setMargins(0, padding, 0, 0);

        int horizontalMargin = ArrayExtensionsKt.dpToPx(32, imageView.getContext()).intValue();

        previousButtonLayoutParams.setMarginStart(horizontalMargin);

        imageView.setLayoutParams(previousButtonLayoutParams);

        imageView.setClickable(true);
        imageView.setFocusable(true);

        padding = ArrayExtensionsKt.dpToPx(12, imageView.getContext()).intValue();

        imageView.setPadding(padding, padding, padding, padding);

        ArrayExtensionsKt.styleIcon(imageView);

        imageView.setImageResource(R.drawable.zd_dt_ic_previous);
        // iconTint comes from resolveIconTint during field setup: white for a dark theme, black
        // otherwise.
        imageView.setImageTintList(ColorStateList.valueOf(iconTint));

        previous = imageView;

        relativeLayout.addView(imageView);

        ImageView nextButton = new ImageView(constraintLayout.getContext());

        RelativeLayout.LayoutParams nextButtonLayoutParams = new RelativeLayout.LayoutParams(
                calendarViewHeight,
                calendarViewHeight
        );
        // -1 is the value of RelativeLayout.TRUE. This mirrors the previous arrow into the top-end
        // corner with a 32 dp end margin.
        nextButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        nextButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, -1);

        padding = ArrayExtensionsKt.dpToPx(4, nextButton.getContext()).intValue();

        nextButtonLayoutParams.setMargins(0, padding, 0, 0);

        horizontalMargin = ArrayExtensionsKt.dpToPx(32, nextButton.getContext()).intValue();

        nextButtonLayoutParams.setMarginEnd(horizontalMargin);

        nextButton.setLayoutParams(nextButtonLayoutParams);

        nextButton.setClickable(true);
        nextButton.setFocusable(true);

        padding = ArrayExtensionsKt.dpToPx(12, nextButton.getContext()).intValue();

        nextButton.setPadding(padding, padding, padding, padding);

        ArrayExtensionsKt.styleIcon(nextButton);

        nextButton.setImageResource(R.drawable.zd_dt_ic_next);
        nextButton.setImageTintList(ColorStateList.valueOf(iconTint));

        this.next = nextButton;

        relativeLayout.addView(nextButton);

        // Apply the orientation specific constraints
        constraintSet.clone(constraintLayout);

        viewBuilder.constraintSetLambda.invoke(constraintSet, relativeLayout);

        constraintSet.applyTo(constraintLayout);

        // applyTo has already written the constraints into the children, so no constraint set is
        // left stored on the layout. requestLayout makes the new params take effect.
        constraintLayout.setConstraintSet(null);
        constraintLayout.requestLayout();

        datePickerDialogView = constraintLayout;

        Window window = getWindow();
        if (window != null) {
            ColorDrawable colorDrawable = new ColorDrawable();
            // The window background is a dark grey (66, 66, 66) when the lazy dark-theme flag is
            // true, and white otherwise.
            colorDrawable.setColor((Boolean) isDarkTheme.getValue() ? Color.argb(0xff, 66, 66, 66) : Color.WHITE);
            window.setBackgroundDrawable(colorDrawable);
        }

        // headerColor is never assigned before the constructor reaches this point. At construction
        // the header therefore always gets accentColor.
        int headerColor = this.headerColor != null ? this.headerColor : accentColor;

        ViewGroup header = headerView;
        if (header == null) {
            Intrinsics.throwUninitializedPropertyAccessException("headerView");
        }

        header.setBackgroundColor(headerColor);

        // Styling
        TextView yearText = yearTextView;
        if (yearText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
        }

        yearText.setTextColor(inactiveTextColor);
        TextView dateText = this.dateTextView;
        if (dateText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateTextView");
        }

        dateText.setTextColor(activeTextColor);
        TextView boldDateText = this.dateTextView;
        if (boldDateText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateTextView");
        }

        // Style 1 is Typeface.BOLD, applied with the current typeface family.
        boldDateText.setTypeface(null, 1);

        // Calendar range from January of minYear (month 0) to December of maxYear (month 11).
        // startMonth is the month of the initial selected date, and the calendar scrolls there
        // after setup.
        CalendarMonth startMonth = new CalendarMonth(ArrayExtensionsKt.getYear(selectedDate), ArrayExtensionsKt.toMonth(selectedDate));

        CalendarMonth firstMonth = new CalendarMonth(minYear, 0);
        CalendarMonth lastMonth = new CalendarMonth(maxYear, 11);
        CalendarView calendar = this.calendarView;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendarView");
        }

        // Configures paged horizontal scrolling with at most six week rows per month. The day-view
        // factory receives both the calendar and the dialog.
        calendar.setInDateStyle(InDateStyle.ALL_MONTHS);
        calendar.setOutDateStyle(OutDateStyle.END_OF_ROW);
        calendar.setScrollMode(ScrollMode.PAGED);
        calendar.setMaxRowCount(6);
        calendar.setOrientation(RecyclerView.HORIZONTAL);
        calendar.setDayView(new DayViewFactory(calendar, this));

        // The first element of the locale-ordered week becomes the calendar's first column. An
        // empty array throws NoSuchElementException before setup runs.
        WeekDay[] daysOfWeek = getDaysOfWeek();
        Intrinsics.checkNotNullParameter(daysOfWeek, "<this>");
        if (daysOfWeek.length == 0) {
            throw new NoSuchElementException("Array is empty.");
        }
        calendar.setup(firstMonth, lastMonth, daysOfWeek[0]);

        calendar.scrollToMonth(startMonth);

        // One mutable year cell shared by the year header, previous, next, month-scroll and
        // year-selection handlers. Whichever handler changes it last decides where the year list
        // scrolls when it is opened next.
        Ref.IntRef selectedYear = new Ref.IntRef();

        selectedYear.element = ArrayExtensionsKt.getYear(selectedDate);

        // A single layout manager is shared by the year list and the header and year-selection
        // handlers. Those handlers can therefore scroll the list through it directly.
        LinearLayoutManager centerLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        TextView yearHeader = yearTextView;
        if (yearHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
        }

        yearHeader.setOnClickListener((view) -> onYearHeaderClick(selectedYear, centerLayoutManager, view));

        // Date text
        TextView dateHeader = this.dateTextView;
        if (dateHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateTextView");
        }

        dateHeader.setOnClickListener((view) -> onDateHeaderClick(view));

        // Previous button
        ImageView previous = this.previous;
        if (previous == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previous");
        }

        // The arrow handlers step one month from currentMonth and write the resulting year into
        // selectedYear before scrolling.
        previous.setOnClickListener((view) -> onPreviousClick(selectedYear, view));

        // Next button
        ImageView next = this.next;
        if (next == null) {
            Intrinsics.throwUninitializedPropertyAccessException("next");
        }

        next.setOnClickListener((view) -> onNextClick(selectedYear, view));

        // Month scroll listener
        CalendarView scrollCalendar = this.calendarView;
        if (scrollCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendarView");
        }

        // MonthSelectAction gets the dialog and the shared year so that it can react when the user
        // swipes between months.
        scrollCalendar.setMonthScrollListener(new MonthSelectAction(this, selectedYear));

        // Year picker adapter
        YearAdapter adapter = yearPickerAdapter = new YearAdapter(minYear, maxYear, ArrayExtensionsKt.getYear(selectedDate));
        YearAdapter.OnYearSelectedListener onYearSelectedListener =
                (position, pickedYear) -> onYearSelected(selectedYear, centerLayoutManager, position, pickedYear);
        adapter.listener = onYearSelectedListener;

        // Year picker
        YearAdapter yearAdapter = yearPickerAdapter;
        if (yearAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearPickerAdapter");
        }
        // Unselected years use the same black-or-white tint as the arrows. The selected colour is
        // set when the year header is clicked.
        yearAdapter.defaultTextColor = resolveIconTint();
        RecyclerView yearList = yearPickerView;
        if (yearList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearPickerView");
        }

        yearList.setAdapter(yearPickerAdapter);
        yearList.setLayoutManager(centerLayoutManager);

        CalendarView bindingCalendar = this.calendarView;
        if (bindingCalendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendarView");
        }
        bindingCalendar.setDayBinder(new DayHolderFactory(this));
        bindingCalendar.setMonthHeaderView(new MonthHeaderViewFunction(this));
        bindingCalendar.setMonthHeaderBinder(new MonthHeaderBinder(this));

        View dialogView = datePickerDialogView;
        if (dialogView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("datePickerDialogView");
        }
        // The built layout becomes the AlertDialog's content. It must be attached before the
        // dialog is shown.
        setView(dialogView);

        Locale defaultLocale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(defaultLocale, "getDefault()");
        // Cleared so that setLocale applies the full locale-dependent setup.
        this.locale = null;
        setLocale(defaultLocale);

        // Set after setLocale because setLocale replaces selectedDate with a Calendar in the new
        // locale. This month is the starting point for the first previous or next click.
        this.currentMonth = new CalendarMonth(ArrayExtensionsKt.getYear(selectedDate), ArrayExtensionsKt.toMonth(selectedDate).monthIndex);

        // TypedArray must be recycled once its value has been read. The accent colour was copied
        // into accentColor earlier in the constructor.
        styledAttributes.recycle();
    }

    /**
     * Shows the year and the formatted date of the given day in the header.
     */
    public static final void updateHeaderText(DatePickerDialog dialog, CalendarDay day) {
        TextView yearText = dialog.yearTextView;
        if (yearText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
        }

        // The year is formatted without grouping separators, so 2024 shows as "2024" and not
        // "2,024".
        yearText.setText(dialog.formatNumber(ArrayExtensionsKt.getYear(day.date)));
        String dateText;
        // On API 24 and above, the ICU skeleton EMMMd asks for an abbreviated weekday, an
        // abbreviated month and the day number, in the locale's own order, capitalised as
        // standalone text. Older versions build a fixed "weekday, month day" string, such as "Fri,
        // Mar 1" in English, whatever the locale's usual order.
        if (Build.VERSION.SDK_INT >= 24) {
            DateFormat dateFormat = DateFormat.getInstanceForSkeleton("EMMMd", dialog.locale);
            dateFormat.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
            dateText = dateFormat.format(day.date.getTime());
        } else {
            dateText = day.date.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, dialog.locale) + ", "
                    + day.date.getDisplayName(Calendar.MONTH, Calendar.SHORT, dialog.locale) + " "
                    + dialog.formatNumber(ArrayExtensionsKt.getDayOfMonth(day.date));
        }

        TextView dateTextView = dialog.dateTextView;
        if (dateTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateTextView");
        }

        dateTextView.setText(dateText);
    }

    /**
     * Reports year, 0-based month index and day of month from selectedDate to the listener when
     * one is set. It then dismisses the dialog either way.
     */
    private void onPositiveClick(View it) {

        if (listener != null) {
            Calendar date = selectedDate;
            Intrinsics.checkNotNullExpressionValue(date, "selectedDate");
            int selectedYearValue = ArrayExtensionsKt.getYear(date);
            Intrinsics.checkNotNullExpressionValue(date, "selectedDate");
            int monthIndex = ArrayExtensionsKt.toMonth(date).monthIndex;
            Intrinsics.checkNotNullExpressionValue(date, "selectedDate");
            listener.onDateSet(this, selectedYearValue, monthIndex, ArrayExtensionsKt.getDayOfMonth(date));
        }

        DatePickerDialog.this.dismiss();
    }

    private void onCancelClick(View it) {

        DatePickerDialog.this.dismiss();
    }

    private void onYearHeaderClick(Ref.IntRef selectedYear, LinearLayoutManager centerLayoutManager, View it) {
        YearAdapter adapter = yearPickerAdapter;
        if (yearPickerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearPickerAdapter");
        }

        // The selected year is highlighted in yearPickerColor, or in accentColor when no override
        // is set.
        adapter.selectedTextColor = yearPickerColor != null ? yearPickerColor : accentColor;

        // Compute scroll position
        int scrollPosition = selectedYear.element - minYear;

        Number offsetPosition = null;
        Unit scrolled;
        // When at least two rows exist above the selected year, the list is scrolled so that row
        // (position − 2) is at the top. In the example, 122 is at the top, which shows 2022 and
        // 2023 above 2024. For positions 0 and 1 the list only scrolls the year into view.
        if (scrollPosition - 2 >= 0)
            offsetPosition = scrollPosition - 2;
        if (offsetPosition != null) {
            int position = offsetPosition.intValue();
            centerLayoutManager.scrollToPositionWithOffset(position, 0);

            scrolled = Unit.INSTANCE;
        } else {
            scrolled = null;
        }

        if (scrolled == null) {
            RecyclerView yearList = yearPickerView;
            if (yearPickerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("yearPickerView");
            }

            yearList.scrollToPosition(scrollPosition);
        }
        DatePickerDialog.this.setYearPickerVisible(true);
    }

    /**
     * Steps back one month from currentMonth. Index 0 (January) wraps to 11 (December) of the
     * previous year, so January 2024 becomes December 2023. currentMonth itself is not changed
     * here.
     */
    private void onPreviousClick(Ref.IntRef selectedYear, View it) {
        CalendarMonth month = currentMonth;
        if (month == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentMonth");
        }

        Integer monthIndex = month.month.monthIndex - 1;

        Number validIndex = (Number) (monthIndex.intValue() >= 0 ? monthIndex : null);
        int newMonthIndex = validIndex != null ? validIndex.intValue() : 11;
        int newYear;
        // Index 11 can only come from the wrap, because a month index of at most 11 minus 1 is at
        // most 10. The year is therefore reduced only when January wraps back.
        if (newMonthIndex == 11) {
            newYear = month.year - 1;
        } else {
            newYear = month.year;
        }

        selectedYear.element = newYear;
        CalendarMonth newMonth = new CalendarMonth(newYear, newMonthIndex);
        CalendarView calendar = calendarView;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendarView");
        }
        calendar.smoothScrollToMonth(newMonth);
    }

    /**
     * Steps forward one month. Index 11 plus 1 is 12, which is not below 12, so December 2024
     * wraps to index 0 of 2025. currentMonth itself is not changed here.
     */
    private void onNextClick(Ref.IntRef selectedYear, View it) {
        CalendarMonth month = currentMonth;
        if (month == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentMonth");
        }

        Number nextIndex = month.month.monthIndex + 1;

        nextIndex = (Number) (nextIndex.intValue() < 12 ? nextIndex : null);
        int odlMonthIndex = nextIndex != null ? nextIndex.intValue() : 0;
        int newYear;
        if (odlMonthIndex == 0) {
            newYear = month.year + 1;
        } else {
            newYear = month.year;
        }

        selectedYear.element = newYear;
        CalendarMonth newMonth = new CalendarMonth(newYear, odlMonthIndex);
        CalendarView calendar = calendarView;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendarView");
        }
        calendar.smoothScrollToMonth(newMonth);
    }

    private void onDateHeaderClick(View it) {
        DatePickerDialog.this.setYearPickerVisible(false);
    }

    /**
     * Keeps the month and day of the old selectedDate under the tapped year. Calendar.set is
     * lenient, so 29 February 2024 becomes 1 March 2023. That is why currentMonth reads its month
     * back from the new Calendar instead of reusing the old index.
     */
    private void onYearSelected(Ref.IntRef selectedYear, LinearLayoutManager centerLayoutManager, int position, int year) {
        TextView yearText = yearTextView;
        if (yearTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
        }

        yearText.setText((CharSequence) formatNumber(year));
        Calendar newDate = Calendar.getInstance(locale);
        Calendar previousDate = selectedDate;
        Intrinsics.checkNotNullExpressionValue(previousDate, "selectedDate");
        int monthIndex = ArrayExtensionsKt.toMonth(previousDate).monthIndex;
        Intrinsics.checkNotNullExpressionValue(previousDate, "selectedDate");
        int dayOfMonth = ArrayExtensionsKt.getDayOfMonth(previousDate);
        newDate.set(year, monthIndex, dayOfMonth);

        selectedDate = newDate;
        Intrinsics.checkNotNullExpressionValue(newDate, "selectedDate");
        currentMonth = new CalendarMonth(year, ArrayExtensionsKt.toMonth(newDate).monthIndex);
        // The calendar is redrawn and scrolled only when selectedDay is set. Otherwise only the
        // header text and the stored date change.
        if (selectedDay != null) {
            CalendarView calendar = calendarView;
            if (calendarView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calendarView");
            }

            calendar.notifyDayChanged(selectedDay);
            CalendarView scrollCalendar = calendarView;
            if (calendarView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calendarView");
            }

            scrollCalendar.scrollToMonth(currentMonth);
        }

        // Records the tapped year for the next time the list is opened, keeps the tapped row in
        // view, and returns to the calendar.
        selectedYear.element = year;
        centerLayoutManager.scrollToPosition(position);
        setYearPickerVisible(false);
    }

    public final int resolveIconTint() {
        // -1 is opaque white and -16777216 is opaque black as ARGB ints. The result is white for a
        // dark theme and black otherwise.
        int tint = (Boolean) isDarkTheme.getValue() ? -1 : -16777216;
        return tint;
    }

    /**
     * Does nothing when the colour is unchanged. Otherwise it repaints the header and the
     * selected-year colour, and repaints the button text only when no buttonColor override is set.
     * It returns this so calls can be chained.
     */
    public final DatePickerDialog setAccentColor(int accentColor) {
        if (this.accentColor != accentColor) {
            this.accentColor = accentColor;
            ViewGroup header = headerView;
            if (headerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("headerView");
            }

            header.setBackgroundColor(accentColor);
            YearAdapter adapter = yearPickerAdapter;
            if (yearPickerAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("yearPickerAdapter");
            }

            adapter.selectedTextColor = accentColor;
            if (buttonColor == null) {
                Button positive = positiveButton;
                if (positiveButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("positiveButton");
                }

                positive.setTextColor(accentColor);
                Button cancel = cancelButton;
                if (cancelButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
                }

                cancel.setTextColor(accentColor);
            }
        }

        return this;
    }

    public final DatePickerDialog setLocale(Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "locale");
        // Returns at once when the locale equals the current one. The constructor clears locale to
        // null first, so this check passes on the first call.
        if (!Intrinsics.areEqual(locale, this.locale)) {
            this.locale = locale;
            CalendarView calendar = calendarView;
            if (calendarView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("calendarView");
            }

            // The calendar is reset and scrolled back to the selected date's month only when its
            // own locale differs, which avoids a needless scroll.
            if (!Intrinsics.areEqual(calendar.getLocale(), locale)) {
                CalendarView localeCalendar = calendarView;
                if (calendarView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarView");
                }

                localeCalendar.setLocale(locale);
                Calendar date = selectedDate;
                Intrinsics.checkNotNullExpressionValue(date, "selectedDate");
                int yearValue = ArrayExtensionsKt.getYear(date);
                Intrinsics.checkNotNullExpressionValue(date, "selectedDate");
                Month month = ArrayExtensionsKt.toMonth(date);
                CalendarMonth visibleMonth = new CalendarMonth(yearValue, month);
                localeCalendar = calendarView;
                if (calendarView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calendarView");
                }

                localeCalendar.scrollToMonth(visibleMonth);
            }

            // Rebuilds today and selectedDate as Calendars of the new locale. selectedDate keeps
            // its year, month and day, while week rules such as the first day of the week follow
            // the new locale.
            today = Calendar.getInstance(locale);
            Calendar localizedDate = Calendar.getInstance(locale);
            Calendar date = selectedDate;
            Intrinsics.checkNotNullExpressionValue(date, "selectedDate");
            int yearValue = ArrayExtensionsKt.getYear(date);
            Intrinsics.checkNotNullExpressionValue(date, "selectedDate");
            int monthIndex = ArrayExtensionsKt.toMonth(date).monthIndex;
            Intrinsics.checkNotNullExpressionValue(date, "selectedDate");
            int dayOfMonth = ArrayExtensionsKt.getDayOfMonth(date);
            localizedDate.set(yearValue, monthIndex, dayOfMonth);
            selectedDate = localizedDate;
            numberFormat = NumberFormat.getNumberInstance(locale);

            View[] viewsToLocalise = new View[]{this.headerView, this.yearTextView, this.dateTextView, this.datePickerDialogView, calendarView};

            int index = 0;
            int viewCount = viewsToLocalise.length;

            for (; index < viewCount; ++index) {
                View view = viewsToLocalise[index];
                Intrinsics.checkNotNullParameter(locale, "locale");
                int contentLayoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
                // Maps the locale's layout direction to a text direction: right-to-left (1) gives
                // TEXT_DIRECTION_RTL (4), left-to-right gives TEXT_DIRECTION_LTR (3). The same
                // values are applied to the header, both header texts, the whole dialog view and
                // the calendar.
                int textDirection = contentLayoutDirection != 1 ? (contentLayoutDirection != 2 ? (contentLayoutDirection != 3 ? 3 : 5) : 0) : 4;
                view.setLayoutDirection(contentLayoutDirection);
                view.setTextDirection(textDirection);
            }

            // getConfiguration returns the resources' own Configuration object, not a copy. The
            // previous locale or locale list is saved before it is changed so that it can be
            // restored after the button labels are read.
            Configuration configuration = getContext().getResources().getConfiguration();
            int sdkVersion = Build.VERSION.SDK_INT;
            LocaleList previousLocales;
            Locale previousLocale;
            if (sdkVersion >= 24) {
                previousLocales = configuration.getLocales();
                previousLocale = configuration.getLocales().get(0);
            } else {
                previousLocale = configuration.locale;
                previousLocales = null;
            }

            // Load the button texts in the new locale
            configuration.setLocale(locale);
            Context newContext = getContext().createConfigurationContext(configuration);
            String okText = newContext.getResources().getString(android.R.string.ok);
            Intrinsics.checkNotNullExpressionValue(okText, "newContext.resources.get\u2026ring(android.R.string.ok)");
            String cancelText = newContext.getResources().getString(android.R.string.cancel);
            Intrinsics.checkNotNullExpressionValue(cancelText, "newContext.resources.get\u2026(android.R.string.cancel)");

            Button positive = this.positiveButton;
            if (this.positiveButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("positiveButton");
            }

            positive.setText((CharSequence) okText);
            Button cancel = this.cancelButton;
            if (this.cancelButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cancelButton");
            }

            cancel.setText((CharSequence) cancelText);

            // Restore the previous locale of the shared configuration
            Unit restored;
            // On API 24 and above, the saved locale list is restored. On older versions,
            // previousLocales is null and the single saved locale is restored instead.
            if (previousLocales != null) {
                if (sdkVersion >= 24) {
                    this.getContext().getResources().getConfiguration().setLocales(previousLocales);
                }

                restored = Unit.INSTANCE;
            } else {
                restored = null;
            }

            if (restored == null) {
                getContext().getResources().getConfiguration().setLocale(previousLocale);
            }

            // Weekday headers are rebuilt after numberFormat and locale have changed, so both
            // their order and their names follow the new locale.
            buildWeekdayHeaders();
            // In right-to-left locales the arrow images are turned 180 degrees so they point the
            // way the months move.
            if (TextUtils.getLayoutDirectionFromLocale(locale) == 1) {
                ImageView previous = this.previous;
                if (previous == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previous");
                }

                previous.setRotation(180.0F);
                ImageView next = this.next;
                if (next == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("next");
                }

                next.setRotation(180.0F);
            }
        }

        return this;
    }

    /**
     * Clears any existing headers, then adds one narrow weekday name per day, in the order given
     * by getDaysOfWeek. Each TextView has weight 1, so the seven labels share the row width
     * equally. Nothing is added when weekdayLayout is null.
     */
    public final void buildWeekdayHeaders() {
        if (weekdayLayout != null) {
            weekdayLayout.removeAllViews();
        }

        String dayName;

        for (WeekDay day : getDaysOfWeek()) {
            TextView dayView = new TextView(getContext());
            Locale dayLocale = locale;
            Intrinsics.checkNotNullParameter(day, "<this>");
            Intrinsics.checkNotNullParameter(dayLocale, "locale");
            // On API 26 and above, the narrow name comes from java.time using the day's ISO
            // number. Older versions set a Calendar to January (1 + ordinal), 2023, and format it
            // with the five-letter EEEEE pattern, which gives the narrow name.
            if (Build.VERSION.SDK_INT >= 26) {
                dayName = DayOfWeek.of(day.isoDayNumber).getDisplayName(TextStyle.NARROW, dayLocale).toString();
            } else {
                Intrinsics.checkNotNullParameter(dayLocale, "locale");
                Calendar cal = Calendar.getInstance(dayLocale);
                cal.set(2023, 0, 1 + day.ordinal());
                Intrinsics.checkNotNullExpressionValue(cal, "getInstance(locale).appl\u20260, 1 + ordinal)\n        }");
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEEE", dayLocale);
                dayName = dateFormat.format(cal.getTime());
                Intrinsics.checkNotNullExpressionValue(dayName, "{\n        val cal = getD\u2026at.format(cal.time)\n    }");
            }

            dayView.setText((CharSequence) dayName);
            dayView.setTextColor(weekdayTextColor);
            dayView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            LinearLayout layout = weekdayLayout;
            if (layout != null) {
                layout.addView(dayView);
            }

            dayView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        }
    }

    /**
     * Receives the dialog, the year, the 0-based month index (0 to 11) and the day of month of the
     * confirmed date.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth);
    }

    /**
     * Formats with the locale's number format without grouping, then removes ',' and U+066C, the Arabic thousands
     * separator, so years show without grouping. For example, "2,024" becomes "2024".
     */
    public final String formatNumber(int number) {
        // Works on a clone so that turning grouping off never changes the shared numberFormat.
        NumberFormat plainFormat = (NumberFormat) numberFormat.clone();
        plainFormat.setGroupingUsed(false);
        String formatted = plainFormat.format(Integer.valueOf(number));
        Intrinsics.checkNotNullExpressionValue(formatted, "numberFormat.format(this)");
        formatted = StringsKt.replace(StringsKt.replace(formatted, ",", "", false), "\u066c", "", false);
        return formatted;
    }

    /**
     * Shows either the year list with its separator, or the calendar with both arrows, never both
     * at once. The header line for the visible mode gets activeTextColor and the other gets
     * inactiveTextColor.
     */
    public final void setYearPickerVisible(boolean visible) {

        int yearPickerVisibility;
        int dateVisibility;
        if (visible) {
            dateVisibility = View.GONE;
        } else {

            dateVisibility = View.VISIBLE;
        }
        if (visible) {
            yearPickerVisibility = View.VISIBLE;
        } else {
            yearPickerVisibility = View.GONE;
        }

        TextView yearText = yearTextView;
        if (yearTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearTextView");
        }

        yearText.setTextColor(visible ? activeTextColor : inactiveTextColor);
        TextView dateText = dateTextView;
        if (dateTextView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dateTextView");
        }

        dateText.setTextColor(visible ? inactiveTextColor : activeTextColor);
        ViewGroup group = yearPickerView;
        if (yearPickerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearPickerView");
        }

        group.setVisibility(yearPickerVisibility);
        View separator = yearSeparator;
        if (yearSeparator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("yearSeparator");
        }

        separator.setVisibility(yearPickerVisibility);
        group = calendarView;
        if (calendarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("calendarView");
        }

        group.setVisibility(dateVisibility);
        ImageView arrow = next;
        if (next == null) {
            Intrinsics.throwUninitializedPropertyAccessException("next");
        }

        arrow.setVisibility(dateVisibility);
        arrow = previous;
        if (previous == null) {
            Intrinsics.throwUninitializedPropertyAccessException("previous");
        }

        arrow.setVisibility(dateVisibility);
    }

    /**
     * Returns WeekDay.values() unchanged when the locale's week starts on Sunday (Calendar value
     * 1). Otherwise it rotates the array so the element at index (firstDay − 1) comes first.
     */
    public final WeekDay[] getDaysOfWeek() {
        Locale currentLocale = this.locale;

        Intrinsics.checkNotNullParameter(currentLocale, "locale");
        int firstDayOfWeekValue = Calendar.getInstance(currentLocale).getFirstDayOfWeek();
        WeekDay[] daysOfWeek = WeekDay.values();
        if (firstDayOfWeekValue != Calendar.SUNDAY) {
            // Rotate the days so that the locale's first day of the week comes first
            int mondayRelatedFirstDayOfWeekValue = firstDayOfWeekValue == 1 ? 6 : firstDayOfWeekValue - 2;
            int tailStart = 1 + mondayRelatedFirstDayOfWeekValue;
            Intrinsics.checkNotNullParameter(daysOfWeek, "<this>");
            int lastIndex = new IntRange(0, daysOfWeek.length - 1).getLast();

            // The tail covers index (firstDay − 1) to the last index, and the head covers 0 to
            // (firstDay − 2). For Monday, the result is indices 1..6 followed by 0. For Saturday,
            // it is index 6 followed by 0..5.
            WeekDay[] tail = ArrayExtensionsKt.sliceArray(daysOfWeek, new IntRange(tailStart, lastIndex));
            WeekDay[] head = ArrayExtensionsKt.sliceArray(daysOfWeek,
                    RangesKt.until(0, 1 + (firstDayOfWeekValue != 1 ? firstDayOfWeekValue - 2 : 6)));

            // merging
            Intrinsics.checkNotNullParameter(tail, "<this>");
            Intrinsics.checkNotNullParameter(head, "elements");
            int tailSize = tail.length;
            int headSize = head.length;
            // Copies the tail into a new array sized for both parts, then appends the head after
            // it. The result always has the same seven elements, only rotated.
            Object[] result = Arrays.copyOf(tail, tailSize + headSize);

            System.arraycopy(head, 0, result, tailSize, headSize);
            Intrinsics.checkNotNullExpressionValue(result, "result");
            daysOfWeek = (WeekDay[]) result;
        }

        return daysOfWeek;
    }
}
