/*
 * Records whether external power is connected by writing "Batterystatus" to the shared preferences
 * file on power-connected and power-disconnected broadcasts. MainActivity reads this flag, with a
 * default of true, to choose the charging icon; other actions change nothing.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BatteryConnection extends BroadcastReceiver {
    private SharedPreferences sharedPreferences;
    private String action;

    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreferences = context.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
        action = intent.getAction();
        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            sharedPreferences.edit().putBoolean("Batterystatus", true).commit();
        }
        if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            sharedPreferences.edit().putBoolean("Batterystatus", false).commit();
        }
    }

}
