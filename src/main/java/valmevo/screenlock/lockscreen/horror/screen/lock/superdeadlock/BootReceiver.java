/*
 * When a broadcast reaches this receiver and the "isActivate" preference is true, it starts
 * ScreenLockService and opens MainActivity. The new-task flag is needed because a receiver's
 * context is not an Activity. If the flag is false or missing, nothing happens.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
		boolean isActivate = sharedPreferences.getBoolean("isActivate", false);
		if (isActivate) {
			context.startService(new Intent(context,ScreenLockService.class));
			Intent myIntent = new Intent(context, MainActivity.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(myIntent);
		}
	}
}
