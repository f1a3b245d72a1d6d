/*
 * A FrameLayout widget that lets the user pick a date with three spinners showing the Hebrew day,
 * month and year, plus a CalendarView that starts hidden. The selected date is stored as a
 * Gregorian instant in selectedCalendar. updatePickers converts that instant to a Hebrew date to
 * fill the spinners, and updateCalendarView moves the calendar view to it. HebrewValueListener and
 * HebrewDateChangeListener, built in the constructor, send user edits back through
 * setDateInternal, updatePickers and notifyDateChanged. notifyDateChanged reports the Gregorian
 * year, zero-based month and day to the OnHebrewDateSetListener. Every stored date is clamped to
 * the min and max bounds, and setCurrentLocale must run before anything touches the calendars.
 */
package com.zenrirex.jewishutil;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenrirex.rblibv2.jewishUtil.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import jewish.calendar.hebrew.date.HebrewCalendarDate;
import jewish.calendar.hebrew.date.HebrewDate;

public class CustomHebrewDatePicker extends FrameLayout {

    private static final String TAG = CustomHebrewDatePicker.class.getSimpleName();

    /**
     * Shared by all instances; pads the day spinner's values so that day 5 shows as "05".
     */
    public static final NumberPicker.Formatter FORMATTER = new PaddedNumberFormatter();

    private final LinearLayout pickersLayout;

    private final CalendarView calendarView;

    final NumberPicker dayPicker;

    final NumberPicker monthPicker;

    final NumberPicker yearPicker;

    private final EditText yearEditText;

    private final EditText monthEditText;

    private final EditText dayEditText;

    /**
     * Used only by parseDate; "12/31/2100" parses to 31 December 2100, and the pattern takes the
     * default locale at construction.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

    private OnHebrewDateSetListener listener;

    /**
     * Holds the enabled state last applied to this view and its children; setEnabled compares
     * against it to skip repeated calls, and isEnabled returns it.
     */
    private boolean enabled = true;

    private Locale currentLocale;

    /**
     * Scratch calendar, also written by HebrewValueListener; its value matters only within a
     * single call, so any method may overwrite it.
     */
    Calendar tempCalendar;

    private Calendar minCalendar;

    private Calendar maxCalendar;

    /**
     * The selected date as a Gregorian instant, from which the spinners, the calendar view and the
     * getters are all derived; it is package-visible so the listeners can read and write through
     * it.
     */
    Calendar selectedCalendar;

    /**
     * Set by setCurrentLocale from HebrewDate.MONTH_NAMES; the constructor sizes the month spinner
     * from it.
     */
    private int monthCount;

    private String[] displayedValues;

    public CustomHebrewDatePicker(Context context) {
        this(context, null);
    }

    public CustomHebrewDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHebrewDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This call must come first because it creates the four calendars and the month names. The
        // rest of the constructor dereferences them, so tempCalendar.clear() or setMinDate would
        // throw NullPointerException if they were still null.
        setCurrentLocale(Locale.getDefault());

        int layoutResourceId = R.layout.widget_date_picker;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResourceId, this, true);

        // One listener instance serves all three spinners and tells them apart by comparing the
        // spinner it receives with dayPicker, monthPicker and yearPicker.
        HebrewValueListener onValueChangeListener = new HebrewValueListener(this);

        pickersLayout = (LinearLayout) findViewById(R.id.pickers);

        // calendar view day-picker

        calendarView = (CalendarView) findViewById(R.id.calendar_view);
        calendarView.setOnDateChangeListener(new HebrewDateChangeListener(this));

        // day

        dayPicker = (NumberPicker) findViewById(R.id.day);
        dayPicker.setFormatter(FORMATTER);
        // Milliseconds between steps while a spinner button is held: 100 for the day and year
        // spinners, 200 for the month spinner.
        dayPicker.setOnLongPressUpdateInterval(100);
        dayPicker.setOnValueChangedListener(onValueChangeListener);
        dayEditText = findEditText(dayPicker);

        // month

        monthPicker = (NumberPicker) findViewById(R.id.month);
        monthPicker.setMinValue(0);
        // The maximum is monthCount - 1 because the values are zero-based indices into
        // displayedValues.
        monthPicker.setMaxValue(monthCount - 1);
        monthPicker.setDisplayedValues(displayedValues);
        monthPicker.setOnLongPressUpdateInterval(200);
        monthPicker.setOnValueChangedListener(onValueChangeListener);
        monthEditText = findEditText(monthPicker);

        // year

        yearPicker = (NumberPicker) findViewById(R.id.year);
        yearPicker.setOnLongPressUpdateInterval(100);
        yearPicker.setOnValueChangedListener(onValueChangeListener);
        yearEditText = findEditText(yearPicker);

        // set the min and max dates
        setSpinnersShown(true);
        setCalendarViewShown(false);

        // clear() resets every field, including the time of day, so the bound set below falls at
        // midnight rather than at the current time.
        tempCalendar.clear();
        if (!TextUtils.isEmpty("")) {
            if (!parseDate("", tempCalendar)) {
                tempCalendar.set(1900, 0, 1);
            }
        } else {
            // Calendar months are zero-based, so (1900, 0, 1) is 1 January 1900 and (2100, 11, 31)
            // further down is 31 December 2100.
            tempCalendar.set(1900, 0, 1);
        }
        // Setting both bounds before initDate lets setDateInternal clamp the initial date against
        // them.
        setMinDate(tempCalendar.getTimeInMillis());
        tempCalendar.clear();
        if (!TextUtils.isEmpty("")) {
            if (!parseDate("", tempCalendar)) {
                tempCalendar.set(2100, 11, 31);
            }
        } else {
            tempCalendar.set(2100, 11, 31);
        }
        setMaxDate(tempCalendar.getTimeInMillis());

        // initialize to current date
        selectedCalendar.setTimeInMillis(System.currentTimeMillis());
        // The current date is fed back through initDate so it is clamped and shown in the spinners
        // and calendar view; passing null leaves no listener registered.
        initDate(selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH), null);

        // lay out the day, month and year spinners in a fixed order
        updatePickerOrder();

        onSetupComplete();
    }

    /**
     * Returns the first EditText child of the NumberPicker, which is its text field, or null when
     * there is none; hideKeyboard relies on the fields found here.
     */
    private EditText findEditText(NumberPicker np) {
        for (int idx = 0; idx < np.getChildCount(); idx++) {
            if (np.getChildAt(idx) instanceof EditText) {
                return (EditText) np.getChildAt(idx);
            }
        }
        return null;
    }

    public long getMinDate() {
        return calendarView.getMinDate();
    }

    public void setMinDate(long minDate) {
        tempCalendar.setTimeInMillis(minDate);
        // A value on the same calendar day as the current bound, compared by year and day of year,
        // returns early, so a difference only in time of day changes nothing.
        if (tempCalendar.get(Calendar.YEAR) == minCalendar.get(Calendar.YEAR)
                && tempCalendar.get(Calendar.DAY_OF_YEAR) == minCalendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        minCalendar.setTimeInMillis(minDate);
        calendarView.setMinDate(minDate);
        // A selection earlier than the new bound is moved up to it, and the calendar view follows;
        // no listener is notified. setMaxDate mirrors this at the upper end.
        if (selectedCalendar.before(minCalendar)) {
            selectedCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
            updateCalendarView();
        }
        updatePickers();
    }

    public long getMaxDate() {
        return calendarView.getMaxDate();
    }

    public void setMaxDate(long maxDate) {
        tempCalendar.setTimeInMillis(maxDate);
        if (tempCalendar.get(Calendar.YEAR) == maxCalendar.get(Calendar.YEAR)
                && tempCalendar.get(Calendar.DAY_OF_YEAR) == maxCalendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        maxCalendar.setTimeInMillis(maxDate);
        calendarView.setMaxDate(maxDate);
        if (selectedCalendar.after(maxCalendar)) {
            selectedCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
            updateCalendarView();
        }
        updatePickers();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returns early when the state is unchanged, so the child views are touched only on a real
        // change.
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        dayPicker.setEnabled(enabled);
        monthPicker.setEnabled(enabled);
        yearPicker.setEnabled(enabled);
        calendarView.setEnabled(enabled);
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Returning true tells the framework that population is finished, so child views add no
        // text of their own and the event carries only the formatted selected date.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // The spoken text holds the date and year in the user's locale format, taken from the
        // Gregorian selected instant rather than the Hebrew spinner values.
        String selectedDateUtterance = DateUtils.formatDateTime(getContext(),
                selectedCalendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
        event.getText().add(selectedDateUtterance);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(CustomHebrewDatePicker.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(CustomHebrewDatePicker.class.getName());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new locale rebuilds the calendars while keeping the selected instant, because
        // localizeCalendar copies the milliseconds; the spinners are not refreshed here.
        setCurrentLocale(newConfig.locale);
    }

    public boolean getCalendarViewShown() {
        // isShown is true only when this view and all its ancestors are visible, so it can return
        // false after setCalendarViewShown(true), for example while the picker itself is hidden.
        return calendarView.isShown();
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    public void setCalendarViewShown(boolean shown) {
        calendarView.setVisibility(shown ? VISIBLE : GONE);
    }

    public boolean getSpinnersShown() {
        return pickersLayout.isShown();
    }

    public void setSpinnersShown(boolean shown) {
        pickersLayout.setVisibility(shown ? VISIBLE : GONE);
    }

    private void setCurrentLocale(Locale locale) {
        // The same locale returns early, so the calendars are rebuilt only on a real change.
        if (locale.equals(currentLocale)) {
            return;
        }
        currentLocale = locale;

        // Each calendar is replaced rather than edited, keeping its instant. On the first call all
        // four are null, so each becomes a fresh calendar set to the current time.
        tempCalendar = localizeCalendar(tempCalendar, locale);
        minCalendar = localizeCalendar(minCalendar, locale);
        maxCalendar = localizeCalendar(maxCalendar, locale);
        selectedCalendar = localizeCalendar(selectedCalendar, locale);

        // The month names come from HebrewDate whatever the locale is.
        monthCount = HebrewDate.MONTH_NAMES.length;
        displayedValues = HebrewDate.MONTH_NAMES;
    }

    private Calendar localizeCalendar(Calendar baseValue, Locale locale) {
        if (baseValue == null) {
            return Calendar.getInstance(locale);
        }
        final long currentTimeMillis = baseValue.getTimeInMillis();
        Calendar calendar = Calendar.getInstance(locale);
        calendar.setTimeInMillis(currentTimeMillis);
        return calendar;
    }

    private void updatePickerOrder() {
        // The views are removed first because adding a view that already has a parent throws
        // IllegalStateException, which would stop this method from running a second time.
        pickersLayout.removeAllViews();
        // fixed day, month, year order regardless of locale
        char[] order = {'d', 'M', 'y'};
        final int spinnerCount = order.length;
        for (int i = 0; i < spinnerCount; i++) {
            switch (order[i]) {
                case 'd':
                    pickersLayout.addView(dayPicker);
                    updateImeOptions(dayPicker, spinnerCount, i);
                    break;
                case 'M':
                    pickersLayout.addView(monthPicker);
                    updateImeOptions(monthPicker, spinnerCount, i);
                    break;
                case 'y':
                    pickersLayout.addView(yearPicker);
                    updateImeOptions(yearPicker, spinnerCount, i);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    /**
     * Sets the current date.
     *
     * @param year        The current year.
     * @param monthOfYear The current month.
     * @param dayOfMonth  The current day of the month.
     */
    public void setDate(int year, int monthOfYear, int dayOfMonth) {
        // Compares the Gregorian fields, so an unchanged date returns without refreshing the views
        // or notifying the listener.
        if (!isDifferentDate(year, monthOfYear, dayOfMonth)) {
            return;
        }
        setDateInternal(year, monthOfYear, dayOfMonth);
        updatePickers();
        updateCalendarView();
        notifyDateChanged();
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only this view's own state, not the saved values of the spinners or the
        // calendar view; their displayed values come from selectedCalendar through updatePickers.
        dispatchThawSelfOnly(container);
    }

    /**
     * Initialize the state.
     *
     * @param year             The initial year.
     * @param monthOfYear      The initial month.
     * @param dayOfMonth       The initial day of the month.
     * @param onDateChangedListener How user is notified date is changed by user, can be null.
     */
    public void initDate(int year, int monthOfYear, int dayOfMonth,
                         OnHebrewDateSetListener onDateChangedListener) {
        // Unlike setDate, this always applies the date, even when it is unchanged, and never
        // notifies. The listener is assigned only after the views are updated.
        setDateInternal(year, monthOfYear, dayOfMonth);
        updatePickers();
        updateCalendarView();
        listener = onDateChangedListener;
    }

    /**
     * Parses the given <code>date</code> and in case of success sets
     * the result to the <code>outDate</code>.
     *
     * @return True if the date was parsed.
     */
    private boolean parseDate(String date, Calendar outDate) {
        // On failure, outDate keeps its previous value and a warning is logged.
        try {
            outDate.setTime(dateFormat.parse(date));
            return true;
        } catch (ParseException e) {
            Log.w(TAG, "Date: " + date + " not in format: " + "MM/dd/yyyy");
            return false;
        }
    }

    private boolean isDifferentDate(int year, int monthOfYear, int dayOfMonth) {
        return selectedCalendar.get(Calendar.YEAR) != year
                || selectedCalendar.get(Calendar.MONTH) != monthOfYear
                || selectedCalendar.get(Calendar.DAY_OF_MONTH) != dayOfMonth;
    }

    /**
     * Sets the current date.
     *
     * @param year        The current year.
     * @param month The current month.
     * @param day  The current day of the month.
     */
    final void setDateInternal(int year, int month, int day) {
        // The arguments are Gregorian with a zero-based month. Calendar's default leniency rolls
        // an overflowing day forward, so (2021, 1, 30) becomes 2 March 2021. The result is then
        // clamped, so a date in 1850 becomes minCalendar's instant.
        selectedCalendar.set(year, month, day);
        if (selectedCalendar.before(minCalendar)) {
            selectedCalendar.setTimeInMillis(minCalendar.getTimeInMillis());
        } else if (selectedCalendar.after(maxCalendar)) {
            selectedCalendar.setTimeInMillis(maxCalendar.getTimeInMillis());
        }
    }

    final void updatePickers() {
        // The HebrewDate is built from the selected Date and then given a GregorianCalendar for
        // the same instant; its day, month and year drive all three spinners.
        HebrewDate hebrewDate = new HebrewDate(selectedCalendar.getTime());
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(selectedCalendar.getTime());
        hebrewDate.setGregorianDate(calendar);
        dayPicker.setMinValue(1);
        // The day range follows the length of the current Hebrew month, so moving to another month
        // changes how far the day spinner goes.
        dayPicker.setMaxValue(HebrewCalendarDate.getDaysInMonth(hebrewDate.getMonth(), hebrewDate.getYear()));
        monthPicker.setMinValue(0);
        // A leap year gets 13 month entries (indices 0–12); any other year gets 12 (indices 0–11).
        monthPicker.setMaxValue(HebrewCalendarDate.isLeapYear(hebrewDate.getYear()) ? 12 : 11);
        if (monthPicker.getValue() > monthPicker.getMaxValue()) {
            monthPicker.setValue(monthPicker.getMaxValue());
        }
        yearPicker.setMinValue(3761);
        yearPicker.setMaxValue(9998);
        yearPicker.setValue(hebrewDate.getYear());
        // HebrewDate months are one-based while the spinner is a zero-based index into the names,
        // so Hebrew month 1 shows at index 0; HebrewValueListener adds the 1 back.
        monthPicker.setValue(hebrewDate.getMonth() - 1);
        dayPicker.setValue(hebrewDate.getDay());
    }

    final void updateCalendarView() {
        // Moves the calendar view to the selection without animation and without centering it.
        calendarView.setDate(selectedCalendar.getTimeInMillis(), false, false);
    }

    public int getYear() {
        // These getters return the Gregorian fields of the selected instant, with the month
        // zero-based, not the Hebrew values shown in the spinners.
        return selectedCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return selectedCalendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return selectedCalendar.get(Calendar.DAY_OF_MONTH);
    }

    final void notifyDateChanged() {
        // The change is announced for accessibility first; then the listener, if one is set,
        // receives the Gregorian year, zero-based month and day.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (listener != null) {
            listener.onDateSet(CustomHebrewDatePicker.this, getYear(), getMonth(), getDayOfMonth());
        }
    }

    private void updateImeOptions(NumberPicker picker, int spinnerCount, int spinnerIndex) {
        // Every spinner but the last gets NEXT, so the keyboard moves on to the following field;
        // with spinnerCount 3, indices 0 and 1 get NEXT and index 2, the year, gets DONE.
        int imeOpt = spinnerIndex < spinnerCount - 1 ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE;
        for (int j = 0; j < picker.getChildCount(); j++) {
            if (picker.getChildAt(j) instanceof EditText) {
                TextView tv = (TextView) picker.getChildAt(j);
                tv.setImeOptions(imeOpt);
            }
        }
    }

    private void onSetupComplete() {
    }

    final void hideKeyboard() {
        // A null manager skips everything. Otherwise only the first of the year, month and day
        // fields that the input method reports active loses focus, and the keyboard is hidden for
        // the whole window.
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            if (manager.isActive(yearEditText)) {
                yearEditText.clearFocus();
                manager.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (manager.isActive(monthEditText)) {
                monthEditText.clearFocus();
                manager.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (manager.isActive(dayEditText)) {
                dayEditText.clearFocus();
                manager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }

    }
}
