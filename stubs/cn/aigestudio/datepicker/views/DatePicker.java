/* Stand-in for the cn.aigestudio DatePicker library (not served by Maven Central): only the members this app calls. */
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.aigestudio.datepicker.cons.DPMode;

import java.util.Locale;

/** A month calendar; picking a day reports it as "yyyy-MM-dd". */
public class DatePicker extends android.widget.DatePicker {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given month, month counted from 1. */
    public void setDate(int year, int month) {
        updateDate(year, month - 1, 1);
    }

    /**
     * The mode is ignored here; the library uses it to choose single or multiple picking.
     */
    public void setMode(DPMode mode) {
    }

    public void setOnDatePickedListener(final OnDatePickedListener listener) {
        setOnDateChangedListener((view, year, month, day) -> listener.onDatePicked(
                String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)));
    }
}
