/*
 * Formats the current time as zero-padded 24-hour HH:MM and the date as "Weekday, D Month" with
 * English names from fixed arrays, then writes both into the two TextViews given at construction.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class TimeAndDateSetter {
    private TextView tvTime;
    private TextView tvDate;
    private String[] days = { "Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday" };
    private String[] months = { "January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October", "November",
            "December" };

    public TimeAndDateSetter(TextView _tvTime, TextView _tvDate) {
        tvTime = _tvTime;
        tvDate = _tvDate;
    }

    public void setTimeAndDate() {
        // If either view is missing, neither is updated.
        if (tvTime == null || tvDate == null) {
            return;
        }

        Calendar c = Calendar.getInstance(Locale.getDefault());
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one; MONTH is
        // zero-based and indexes months directly.
        String day = days[c.get(Calendar.DAY_OF_WEEK) - 1];
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        String currentMonth = months[c.get(Calendar.MONTH)];

        String time = "";
        String date = "";

        // For 9:05 both padding branches run, which gives "09:05".
        if (hour < 10) {
            time += "0";
        }
        time += hour + ":";
        if (minute < 10) {
            time += "0";
        }
        time += minute;

        date = day + ", " + dayOfMonth + " " + currentMonth;
        tvTime.setText(time);
        tvDate.setText(date);
    }
}
