package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Rewrites the clock page's time and date on each ACTION_TIME_TICK it is registered for.
 */
public class TimeChangeReceiver extends BroadcastReceiver {
    private TimeAndDateSetter timeAndDateSetter;

    public TimeChangeReceiver(TextView time, TextView date) {
        timeAndDateSetter = new TimeAndDateSetter(time, date);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        timeAndDateSetter.setTimeAndDate();
    }
}
