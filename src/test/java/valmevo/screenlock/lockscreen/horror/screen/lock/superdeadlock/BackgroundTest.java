package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Covers the app's background pieces under Robolectric: ScreenLockService with its screen and call
 * handling, the boot and charger receivers, and the widget button. Tests send system broadcasts
 * through the application, idle the main looper so receivers run, and then read the activity and
 * service starts Robolectric recorded, or the values written to the shared preferences file.
 * assertStarted() checks both the target class and FLAG_ACTIVITY_NEW_TASK, because these starts
 * come from a receiver or a service rather than an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same file name the app reads through Constant.SHARE_PREFERENCE, so values written
        // here are seen by the receivers.
        prefs = app.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcasts are delivered on the main looper; idling it runs the receivers before the
        // test checks their effects.
        ShadowLooper.idleMainLooper();
    }

    private void assertStarted(Class<?> component) {
        // Takes and removes the oldest recorded start, so each call consumes one start; if none
        // was recorded the next line throws.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(component.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** Job 13: the service turns the keyguard off and screen off shows the lock. */
    @Test
    public void screenOffShowsTheLock() {
        ServiceController<ScreenLockService> service = Robolectric.buildService(ScreenLockService.class).create();
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The enabled flag is read through a freshly created lock; the test expects it off while
        // the service runs and back on after destroy().
        ShadowKeyguardManager.ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("probe"));
        assertFalse(lock.isEnabled());

        broadcast(Intent.ACTION_SCREEN_ON);
        // Screen on must start nothing; only screen off brings the lock screen up.
        assertNull(shadowOf(app).getNextStartedActivity());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertStarted(MainActivity.class);

        service.destroy();
        assertTrue(lock.isEnabled());
    }

    /** Job 14: a call closes the lock and stops screen handling until the phone is idle again. */
    @Test
    public void callsSuspendTheLock() {
        // Gives every MediaPlayer data source a 100 ms duration and no preparation delay, so the
        // lock screen can load its sounds under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A sticky battery intent at level 50 exists before the lock screen asks for one.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 50));
        Robolectric.buildService(ScreenLockService.class).create();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        // The same cycle runs for ringing and for off-hook, so each call state is checked to close
        // the lock and hold it back.
        for (int call : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            broadcast(Intent.ACTION_SCREEN_OFF);
            Intent shown = shadowOf(app).getNextStartedActivity();
            MainActivity lock = Robolectric.buildActivity(MainActivity.class, shown).setup().get();

            shadowOf(phone).setCallState(call);
            // The change of call state is expected to finish the lock activity that is showing.
            assertTrue(lock.isFinishing());
            broadcast(Intent.ACTION_SCREEN_OFF);
            // While the call lasts, screen off must start nothing.
            assertNull(shadowOf(app).getNextStartedActivity());

            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            // Returning to idle is expected to start the lock screen again.
            assertStarted(MainActivity.class);
        }
        // The phone is already idle after the loop, so setting idle again must start nothing; only
        // a change from a call brings the lock back.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Job 15: boot starts the service and the lock only while the lock is active. */
    @Test
    public void bootStartsTheLockWhenActive() {
        // With "isActivate" unset, boot must start neither the service nor the lock screen.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());

        prefs.edit().putBoolean("isActivate", true).commit();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(ScreenLockService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertStarted(MainActivity.class);
    }

    /** Job 16: the charger's connect and disconnect set "Batterystatus". */
    @Test
    public void chargerSetsBatteryStatus() {
        broadcast(Intent.ACTION_POWER_CONNECTED);
        assertTrue(prefs.getBoolean("Batterystatus", false));
        // The receiver is called directly with an unrelated action, and "Batterystatus" must stay
        // true, so only connect and disconnect change it.
        new BatteryConnection().onReceive(app, new Intent(Intent.ACTION_BATTERY_LOW));
        assertTrue(prefs.getBoolean("Batterystatus", false));
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        assertFalse(prefs.getBoolean("Batterystatus", true));
    }

    /** Job 17: the widget's button opens the settings screen. */
    @Test
    public void widgetButtonOpensSettings() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Creates a widget instance from the button layout; nothing starts until the button is
        // clicked.
        int id = widgets.createWidget(Widget.class, R.layout.widget_button_layout);
        assertNull(shadowOf(app).getNextStartedActivity());
        widgets.getViewFor(id).findViewById(R.id.widget_button).performClick();
        // Runs what the click posted before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertStarted(SettingActivity.class);
    }
}
