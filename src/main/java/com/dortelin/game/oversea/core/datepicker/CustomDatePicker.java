/*
 * Drives a dialog of five NumberPicker columns (year, month, day, hour, minute) over one working
 * Calendar, mSelected, kept between mBegin and mEnd. show parses the start value, clamps it into
 * that range and calls refreshPickers. refreshPickers walks the columns from year to minute: a
 * column is narrowed to begin's or end's value only while every earlier column equals begin or
 * end, and the selected value is clamped into the new range. Each column change writes mSelected
 * and reruns that cascade. Confirm rebuilds the time from the shown column values and hands the
 * millisecond timestamp to the callback.
 */
package com.dortelin.game.oversea.core.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.dortelin.game.oversea.core.floatwindow.utils.ResourcesUtils;

import java.util.Calendar;

import datetime.DateFormatUtils;

/**
 * Date (and optionally time) picker dialog limited to [begin, end]; the picked time goes to
 * {@link Callback#onTimeSelected(long)}.
 */
public class CustomDatePicker implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context mContext;
    private final Callback mCallback;
    /**
     * Begin and end bound every column; mSelected is the value being edited and is clamped against
     * them on every refresh.
     */
    private final Calendar mBegin = Calendar.getInstance();
    private final Calendar mEnd = Calendar.getInstance();
    private final Calendar mSelected = Calendar.getInstance();
    private Dialog mDialog;
    /**
     * Looked up by name in initView; the listener loop calls a method on each of the five, so all
     * of them must exist in the layout.
     */
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    private View mHourUnit, mMinuteUnit;
    /**
     * Also decides whether show parses a time part and whether confirm keeps the hour and minute.
     */
    private boolean mCanShowPreciseTime = true;
    /**
     * Applied as wrap-around in setRange, so a change takes effect at the next refresh or show.
     */
    private boolean mScrollLoop = true;
    /**
     * Read only in show, where false clears the window animations.
     */
    private boolean mCanShowAnim = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mContext = context;
        mCallback = callback;
        mBegin.setTimeInMillis(beginTimestamp);
        mEnd.setTimeInMillis(endTimestamp);
        initView();
    }

    private void initView() {
        mDialog = new Dialog(mContext, ResourcesUtils.getStyleID("shyx_date_picker_dialog", mContext));
        mDialog.setContentView(ResourcesUtils.getLayoutID("shyx_dialog_date_picker", mContext));
        mYear = mDialog.findViewById(ResourcesUtils.getID("tr_dpv_year", mContext));
        mMonth = mDialog.findViewById(ResourcesUtils.getID("tr_dpv_month", mContext));
        mDay = mDialog.findViewById(ResourcesUtils.getID("tr_dpv_day", mContext));
        mHour = mDialog.findViewById(ResourcesUtils.getID("tr_dpv_hour", mContext));
        mMinute = mDialog.findViewById(ResourcesUtils.getID("tr_dpv_minute", mContext));
        mHourUnit = mDialog.findViewById(ResourcesUtils.getID("tr_tv_hour_unit", mContext));
        mMinuteUnit = mDialog.findViewById(ResourcesUtils.getID("tr_tv_minute_unit", mContext));
        mDialog.findViewById(ResourcesUtils.getID("tr_cancel_tv", mContext)).setOnClickListener(this);
        mDialog.findViewById(ResourcesUtils.getID("tr_confirm_tv", mContext)).setOnClickListener(this);
        // Every column reports to onValueChange, which refreshes all the columns.
        for (NumberPicker picker : new NumberPicker[]{mYear, mMonth, mDay, mHour, mMinute}) {
            picker.setOnValueChangedListener(this);
        }
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    /**
     * Only hides the views; mSelected keeps its hour and minute until confirm zeroes them.
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        mHour.setVisibility(visibility);
        mMinute.setVisibility(visibility);
        mHourUnit.setVisibility(visibility);
        mMinuteUnit.setVisibility(visibility);
    }

    public void setScrollLoop(boolean scrollLoop) {
        mScrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    /**
     * Shows the picker at the given time ("yyyy-MM-dd", or "yyyy-MM-dd HH:mm" with precise time),
     * kept inside [begin, end].
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.parseTime(dateStr, mCanShowPreciseTime);
        // Any parse result of 0 or less falls back to the end time.
        if (time <= 0) {
            time = mEnd.getTimeInMillis();
        }
        // Clamps into [begin, end]: with begin 1000 and end 5000, 7000 becomes 5000 and 500
        // becomes 1000.
        mSelected.setTimeInMillis(Math.max(mBegin.getTimeInMillis(), Math.min(mEnd.getTimeInMillis(), time)));
        refreshPickers();
        if (!mCanShowAnim && mDialog.getWindow() != null) {
            mDialog.getWindow().setWindowAnimations(0);
        }
        mDialog.show();
    }

    /** Sets each column's range from begin/end and the columns before it, then its value. */
    private void refreshPickers() {
        setRange(mYear, mBegin.get(Calendar.YEAR), mEnd.get(Calendar.YEAR), Calendar.YEAR, 0);
        // For example, begin 2020-03-15 and a selected date in May 2020 give months 3 to 12, but
        // days 1 to 31, because May differs from begin's March.
        boolean atBegin = mSelected.get(Calendar.YEAR) == mBegin.get(Calendar.YEAR);
        boolean atEnd = mSelected.get(Calendar.YEAR) == mEnd.get(Calendar.YEAR);
        // Calendar months run from 0, so shown offset 1 displays them as 1 to 12.
        setRange(mMonth, atBegin ? mBegin.get(Calendar.MONTH) + 1 : 1, atEnd ? mEnd.get(Calendar.MONTH) + 1 : 12, Calendar.MONTH, 1);
        atBegin &= mSelected.get(Calendar.MONTH) == mBegin.get(Calendar.MONTH);
        atEnd &= mSelected.get(Calendar.MONTH) == mEnd.get(Calendar.MONTH);
        setRange(mDay, atBegin ? mBegin.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? mEnd.get(Calendar.DAY_OF_MONTH) : mSelected.getActualMaximum(Calendar.DAY_OF_MONTH), Calendar.DAY_OF_MONTH, 0);
        atBegin &= mSelected.get(Calendar.DAY_OF_MONTH) == mBegin.get(Calendar.DAY_OF_MONTH);
        atEnd &= mSelected.get(Calendar.DAY_OF_MONTH) == mEnd.get(Calendar.DAY_OF_MONTH);
        setRange(mHour, atBegin ? mBegin.get(Calendar.HOUR_OF_DAY) : 0, atEnd ? mEnd.get(Calendar.HOUR_OF_DAY) : 23, Calendar.HOUR_OF_DAY, 0);
        atBegin &= mSelected.get(Calendar.HOUR_OF_DAY) == mBegin.get(Calendar.HOUR_OF_DAY);
        atEnd &= mSelected.get(Calendar.HOUR_OF_DAY) == mEnd.get(Calendar.HOUR_OF_DAY);
        setRange(mMinute, atBegin ? mBegin.get(Calendar.MINUTE) : 0, atEnd ? mEnd.get(Calendar.MINUTE) : 59, Calendar.MINUTE, 0);
    }

    /**
     * shown is added when reading the field and subtracted when writing it back, so month field 0
     * with shown 1 appears as 1; the write-back means later columns compare against the clamped
     * value.
     */
    private void setRange(NumberPicker picker, int min, int max, int field, int shown) {
        int value = Math.max(min, Math.min(max, mSelected.get(field) + shown));
        mSelected.set(field, value - shown);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(mScrollLoop);
        picker.setValue(value);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == mYear) {
            // Day goes to 1 before the year changes so 29 February cannot roll into March in a
            // non-leap year; the day column then restarts at 1.
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.set(Calendar.YEAR, newVal);
        } else if (picker == mMonth) {
            // Keeps the old day but caps it at the new month's length: day 31 moved to April
            // becomes 30.
            int day = mSelected.get(Calendar.DAY_OF_MONTH);
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.set(Calendar.MONTH, newVal - 1);
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (picker == mDay) {
            mSelected.set(Calendar.DAY_OF_MONTH, newVal);
        } else if (picker == mHour) {
            mSelected.set(Calendar.HOUR_OF_DAY, newVal);
        } else if (picker == mMinute) {
            mSelected.set(Calendar.MINUTE, newVal);
        }
        refreshPickers();
    }

    @Override
    public void onClick(View v) {
        // The confirm id is resolved by name on each click; any other clicked view, such as
        // cancel, skips straight to dismiss.
        if (v.getId() == ResourcesUtils.getID("tr_confirm_tv", mContext)) {
            // the columns as shown: a value set without scrolling reports no change
            mSelected.set(Calendar.DAY_OF_MONTH, 1);
            mSelected.set(Calendar.YEAR, mYear.getValue());
            mSelected.set(Calendar.MONTH, mMonth.getValue() - 1);
            // Same cap as in onValueChange, so a shown day past the month's end never rolls into
            // the next month.
            mSelected.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
            mSelected.set(Calendar.HOUR_OF_DAY, mHour.getValue());
            mSelected.set(Calendar.MINUTE, mMinute.getValue());
            // Date-only mode always reports midnight of the chosen day.
            if (!mCanShowPreciseTime) {
                mSelected.set(Calendar.HOUR_OF_DAY, 0);
                mSelected.set(Calendar.MINUTE, 0);
            }
            // Seconds and milliseconds are cleared so the result is a whole minute.
            mSelected.set(Calendar.SECOND, 0);
            mSelected.set(Calendar.MILLISECOND, 0);
            if (mCallback != null) {
                mCallback.onTimeSelected(mSelected.getTimeInMillis());
            }
        }
        // Both buttons dismiss; cancel never calls the callback.
        mDialog.dismiss();
    }
}
