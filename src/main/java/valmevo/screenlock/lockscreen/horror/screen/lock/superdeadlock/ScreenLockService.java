/*
 * A background service that turns off the system keyguard while it runs and registers
 * ScreenStateReceiver for screen on and off broadcasts. It also watches call state: ringing or
 * off-hook broadcasts "com.lock.call", unregisters the screen receiver and finishes the current
 * MainActivity. Returning to idle re-registers the receiver and relaunches MainActivity.
 * isReceiverRegistered tracks the receiver so onDestroy and the idle branch act only when needed.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class ScreenLockService extends Service {
    private BroadcastReceiver screenStateReceiver;
    private IntentFilter filter;
    private KeyguardManager.KeyguardLock lock;
    private StateListener phoneStateListener;

    @Override
    public void onCreate() {
        super.onCreate();

        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // Kept in a field so that onDestroy can re-enable the keyguard through the same lock
        // object.
        lock = keyguardManager.newKeyguardLock("IN");

        //Disable keyguard
        lock.disableKeyguard();
        // Screen on and off broadcasts reach only receivers registered in code, which is why the
        // receiver is registered here and not declared statically.
        this.filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Initial receiver
        screenStateReceiver = new ScreenStateReceiver();

        // Register receiver
        registerReceiver(screenStateReceiver, filter);
        isReceiverRegistered = true;
        phoneStateListener = new StateListener();
        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Call-state changes go to StateListener until onDestroy passes LISTEN_NONE.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);


    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes onCreate: re-enables the keyguard, stops call callbacks and unregisters the
        // receiver only if the flag shows it is registered, since unregistering a receiver that is
        // not registered throws.
        lock.reenableKeyguard();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);

        if (isReceiverRegistered)
            unregisterReceiver(screenStateReceiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a sticky service after killing it.
        return START_STICKY;
    }

    /**
     * True while screenStateReceiver is registered; set by onCreate and the idle branch, and
     * cleared by the ringing and off-hook branches.
     */
    private boolean isReceiverRegistered;

    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {


            // Ringing followed by answering reaches unregisterReceiver twice. The second call
            // throws because the receiver is already gone, and the catch absorbs it, leaving the
            // flag false.
            try {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    Intent callIntent = new Intent("com.lock.call");
                    sendBroadcast(callIntent);

                    unregisterReceiver(screenStateReceiver);
                    isReceiverRegistered = false;
                    MainActivity.currentActivity.finish();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    Intent callIntent = new Intent("com.lock.call");
                    sendBroadcast(callIntent);
                    unregisterReceiver(screenStateReceiver);
                    isReceiverRegistered = false;
                    MainActivity.currentActivity.finish();
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // The idle branch acts only after a call has removed the receiver. The IDLE
                    // callback that arrives right after listen() registers finds the flag true and
                    // does nothing.
                    if (!isReceiverRegistered) {
                        registerReceiver(screenStateReceiver, filter);
                        isReceiverRegistered = true;
                        Intent lockIntent = new Intent(ScreenLockService.this, MainActivity.class);
                        // Starting an activity from a service context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(lockIntent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }


}
