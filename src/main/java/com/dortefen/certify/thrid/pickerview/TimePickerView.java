/*
 * Wraps the platform DatePickerDialog behind a fluent builder. The Builder collects texts,
 * colours, dates and listeners, build hands that builder to the view, and show creates a fresh
 * dialog on each call. Only the day is picked. The chosen day reaches the listener as a Date whose
 * time of day is taken from the moment of the click.
 */
package com.dortefen.certify.thrid.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog: submit hands the chosen date to the listener, the cancel button runs its
 * own click listener.
 */
public class TimePickerView {
    private final Builder builder;

    public interface OnTimeSelectListener {
        /** A date was chosen. */
        void onTimeSelect(Date date, View view);
    }

    private TimePickerView(Builder builder) {
        this.builder = builder;
    }

    /** Shows the picker. */
    public void show() {
        // Without setDate the dialog opens on today.
        Calendar date = builder.date == null ? Calendar.getInstance() : builder.date;
        // The dialog's own date callback is left null; the submit button set below reads the
        // picker directly.
        final DatePickerDialog dialog = new DatePickerDialog(builder.context, null,
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // The range is applied only when a start was set, and then end is read as well, so
        // setRangDate needs both ends.
        if (builder.start != null) {
            dialog.getDatePicker().setMinDate(builder.start.getTimeInMillis());
            dialog.getDatePicker().setMaxDate(builder.end.getTimeInMillis());
        }
        dialog.setTitle(builder.title);
        dialog.setCancelable(builder.cancelable);
        // Submit runs through this lambda; an AlertDialog button click also dismisses the dialog
        // afterwards.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, builder.submitText, (d, which) -> {
            Calendar chosen = Calendar.getInstance();
            // Calendar.getInstance keeps the current hour, minute and second, so only year, month
            // and day come from the picker; month stays zero-based, e.g. March is 2.
            chosen.set(dialog.getDatePicker().getYear(), dialog.getDatePicker().getMonth(), dialog.getDatePicker().getDayOfMonth());
            // The picker widget itself is passed as the view argument.
            builder.listener.onTimeSelect(chosen.getTime(), dialog.getDatePicker());
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, builder.cancelText, (d, which) -> {
            if (builder.cancelListener != null) {
                builder.cancelListener.onClick(dialog.getDatePicker());
            }
        });
        dialog.show();
        // Buttons exist only once the dialog is shown, so colours are applied after show;
        // getButton before show returns null.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private View.OnClickListener cancelListener;
        /**
         * Defaults: Chinese cancel and submit labels, an empty title, opaque black buttons, no
         * initial date or range, and a cancelable dialog.
         */
        private String cancelText = "取消";
        private String submitText = "确定";
        private String title = "";
        private int submitColor = 0xFF000000;
        private int cancelColor = 0xFF000000;
        private Calendar date;
        private Calendar start;
        private Calendar end;
        /**
         * Passed to Dialog.setCancelable, which governs the back key as well as outside taps.
         */
        private boolean cancelable = true;

        /**
         * Both arguments are needed: show uses the context, and submit calls the listener without
         * a null check.
         */
        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second to pick; this picker picks the date. */
        public Builder setType(boolean[] type) {
            return this;
        }

        /** The cancel button's click listener. */
        public Builder addOnCancelClickListener(View.OnClickListener listener) {
            cancelListener = listener;
            return this;
        }

        /** The cancel button's text. */
        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        /** The title bar's colour (the dialog's own title bar is used). */
        public Builder setTitleBgColor(int color) {
            return this;
        }

        /** The submit button's text. */
        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        /** The title. */
        public Builder setTitleText(String text) {
            title = text;
            return this;
        }

        /** The submit button's colour. */
        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        /** The cancel button's colour. */
        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        /** The date shown first. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The range of dates. */
        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        /** Whether a tap outside closes the picker. */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** Builds the picker. */
        public TimePickerView build() {
            // The view keeps this builder itself, so setters called later on it change what the
            // next show displays.
            return new TimePickerView(this);
        }
    }
}
