// Stand-in for AndroidPicker's DatePicker (a working picker, year-month-day mode): the platform's
// date dialog limited to the range; the pick is handed on as "yyyy", "MM", "dd" strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class DatePicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private Calendar start;
    private Calendar end;
    private OnYearMonthDayPickListener listener;

    /**
     * In this stub the mode argument is ignored and the platform dialog always picks year, month
     * and day, unlike AndroidPicker's DatePicker, which also has year-month and month-day modes.
     */
    public DatePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setRangeStart(int year, int month, int day) {
        start = date(year, month, day);
    }

    public void setRangeEnd(int year, int month, int day) {
        end = date(year, month, day);
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar shown = Calendar.getInstance();
        if (end != null && shown.after(end)) {
            shown = end;
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(year), String.format(Locale.US, "%02d", month + 1),
                            String.format(Locale.US, "%02d", day));
                }
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        if (start != null) {
            dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        }
        dialog.show();
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }
}
