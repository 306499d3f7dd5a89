package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for the pickerview 3.x time picker, over the platform DatePickerDialog: the dialog
 * starts at setDate (else today) within setRangDate, with the builder's title and button texts.
 * On confirm the listener gets the picked day (hours, minutes and seconds 0) and the view given
 * to show(View). Only the date is picked; the wheel-look options (labels, sizes, colours,
 * divider, centre label, decor view, dialog mode) are accepted and ignored.
 */
public class TimePickerView {
    private final Builder b;

    private TimePickerView(Builder builder) {
        this.b = builder;
    }

    public void show() {
        show(null);
    }

    public void show(final View v) {
        Calendar start = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(b.context, (picker, year, month, day) -> {
            Calendar c = Calendar.getInstance();
            c.clear();
            // Always midnight, even where pickerview would return the hour, minute and second
            // picked on its wheels.
            c.set(year, month, day, 0, 0, 0);
            if (b.listener != null) {
                b.listener.onTimeSelect(c.getTime(), v);
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        if (b.rangeStart != null) {
            dialog.getDatePicker().setMinDate(b.rangeStart.getTimeInMillis());
        }
        if (b.rangeEnd != null) {
            dialog.getDatePicker().setMaxDate(b.rangeEnd.getTimeInMillis());
        }
        if (b.title != null) {
            dialog.setTitle(b.title);
        }
        if (b.submitText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, b.submitText, dialog);
        }
        if (b.cancelText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, b.cancelText, (d, which) -> d.cancel());
        }
        dialog.show();
    }

    /** Called with the picked date and the view passed to show(View) (null for show()). */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Calendar date;
        private Calendar rangeStart;
        private Calendar rangeEnd;
        private String title;
        private String submitText;
        private String cancelText;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Ignored in this stub; in pickerview these flags choose which of the year, month, day,
         * hour, minute and second wheels are shown.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder setTitleText(String text) {
            title = text;
            return this;
        }

        public Builder setTitleColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder isDialog(boolean dialog) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            rangeStart = start;
            rangeEnd = end;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
