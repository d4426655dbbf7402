/*
 * Drives the lock screen MainActivity the way the app does: ScreenLockService's receiver starts it
 * on screen off, and the test builds the activity from that recorded intent. setUp() stores
 * passcode "1234", theme 5 and a not-charging state, and posts a sticky battery level of 75.
 * Helpers find views under the activity's rootLayout, read the drawable id a background was built
 * from, move the main looper's clock forward, and inject a GSM signal strength. Tests cover the
 * clock, the sliding hint, the battery and signal icons, the theme, passcode entry and the cleanup
 * after unlocking.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<MainActivity> controller;
    private MainActivity lock;

    @Before
    public void setUp() {
        // Lets MediaPlayer prepare any data source under Robolectric, with a 100 ms duration and
        // no delay, so the pad's sounds load.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
        // commit() writes at once, so the activity sees these values as soon as it is created.
        prefs.edit().putString("confirmpassword", "1234").putBoolean("isActivate", true)
                .putInt("selecttheme", 5).putBoolean("Batterystatus", false).commit();
        battery(75);
    }

    private void battery(int level) {
        // Sticky, so a receiver registered later still gets the latest level; each call replaces
        // the level held before.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
    }

    /** Shows the lock screen the way the app does: the service's receiver on screen off. */
    private void showLock() {
        Robolectric.buildService(ScreenLockService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Runs the receiver so the start is recorded before it is taken on the next line.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        lock = controller.get();
        // Runs any work the activity posted while it was set up, before the tests read its views.
        ShadowLooper.idleMainLooper();
    }

    private View find(int id) {
        // Views are looked up under lock.rootLayout, the view the tests expect attached to the
        // window, not through the activity's own content view.
        return lock.rootLayout.findViewById(id);
    }

    private int background(int id) {
        // Robolectric records the resource id each drawable was built from, so backgrounds are
        // compared by drawable id.
        return shadowOf(find(id).getBackground()).getCreatedFromResId();
    }

    private void advance(long ms) {
        // Moves the looper's clock forward and runs every task that falls due within that time.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private void signal(int asu) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // For GSM, rssi in dBm is 2 * asu - 113, so asu 23 gives -67 dBm.
        CellSignalStrength gsm = CellSignalStrengthGsmBuilder.newBuilder().setRssi(2 * asu - 113).build();
        shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Collections.singletonList(gsm)).build());
        // The tests expect the icons to reflect a change within 999 ms.
        advance(999);
    }

    /** Where the sliding hint's coloured characters are now. */
    private String highlight() {
        // The hint text is expected to be a Spanned, with ForegroundColorSpans marking the
        // coloured characters.
        Spanned hint = (Spanned) ((TextView) find(R.id.slide_unlock)).getText();
        StringBuilder where = new StringBuilder();
        // Lists each span as start:colour, so two calls differ when any highlight moves or changes
        // colour.
        for (ForegroundColorSpan span : hint.getSpans(0, hint.length(), ForegroundColorSpan.class)) {
            where.append(hint.getSpanStart(span)).append(':').append(span.getForegroundColor()).append(' ');
        }
        return where.toString();
    }

    private void enter(int... ids) {
        for (int id : ids) {
            find(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Job 11: the overlay shows the clock, the sliding hint, battery, signal and theme. */
    @Test
    public void lockScreenShowsClockBatterySignalAndTheme() {
        showLock();
        assertTrue(lock.rootLayout.isAttachedToWindow());
        // The pager is expected to open on page 1; the passcode pad is on page 0.
        assertEquals(1, ((ViewPager) find(R.id.myViewPager)).getCurrentItem());
        assertTrue(text(R.id.tvTime).matches("\\d\\d:\\d\\d"));
        assertTrue(text(R.id.tvDate).matches("[A-Z][a-z]+day, \\d{1,2} [A-Z][a-z]+"));
        ((TextView) find(R.id.tvTime)).setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        ShadowLooper.idleMainLooper();
        assertTrue(text(R.id.tvTime).matches("\\d\\d:\\d\\d"));

        String hint = highlight();
        // After 150 ms the coloured characters are expected to have moved or changed.
        advance(150);
        assertNotEquals(hint, highlight());

        // Level 75 comes from setUp; the text is the level, a space, "%" and a trailing space.
        assertEquals("75 % ", text(R.id.tvBatteryPercentage));
        // 75 falls in the 61 to 90 range, shown as quater2; batteryIconFollowsLevelAndCharging
        // checks the edges of each range.
        assertEquals(R.drawable.quater2, background(R.id.imgBattery));
        signal(23);
        // asu 23 falls in the 21 to 25 range, shown as signal2.
        assertEquals(R.drawable.signal2, background(R.id.imgSignal));
        // Theme 5 from setUp selects mainBgs[5] as the background.
        assertEquals((int) Constant.mainBgs[5], background(R.id.imgBackground));

        // Back is consumed, onKeyDown returns true, and the lock stays open.
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(lock.isFinishing());
    }

    /** Job 12: the saved passcode on page 0 closes the lock screen. */
    @Test
    public void savedPasscodeUnlocks() {
        showLock();
        ((ViewPager) find(R.id.myViewPager)).setCurrentItem(0);
        enter(R.id.one, R.id.two, R.id.three, R.id.four);
        // The entered code is checked after a delay; 500 ms is enough for that check to run.
        advance(500);
        assertTrue(lock.isFinishing());
        // Climbs three parents from the passcode text view to the PasswodScreen that holds it.
        PasswodScreen pad = (PasswodScreen) find(R.id.tv_passcode).getParent().getParent().getParent();
        assertTrue(pad.unlockSound.isPlaying());
        // The "cou" preference is expected to read 1 after this first unlock.
        assertEquals(1, prefs.getInt("cou", 0));

        // Runs the rest of the lifecycle so the teardown checks below see a destroyed activity.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertFalse(lock.rootLayout.isAttachedToWindow());
        // Robolectric still reports a receiver for ACTION_TIME_TICK if one is left registered, so
        // this proves it was removed.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
        // Closing the lock is expected to start ScreenLockService again.
        assertEquals(ScreenLockService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Neither the icon refresh nor the sliding hint keeps running after the lock closes.
        advance(1000);
        // Duration.ZERO here means nothing is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** The pad built through the layout constructor reads the settings and checks the passcode too. */
    @Test
    public void padFromTheLayoutConstructorChecksThePasscode() {
        // Built with a null AttributeSet, outside any activity; it reads the passcode "1234"
        // stored in setUp.
        PasswodScreen pad = new PasswodScreen(app, null);
        for (int id : new int[] {R.id.one, R.id.two, R.id.three, R.id.nine}) {
            pad.findViewById(id).performClick();
        }
        advance(500);
        // 1, 2, 3, 9 differs from "1234", so the mismatch message is shown.
        assertEquals("Password not matched", ((TextView) pad.findViewById(R.id.tv_passcode)).getText().toString());
    }

    @Test
    public void wrongPasscodeVibratesAndEmptiesTheBoxes() {
        showLock();
        enter(R.id.nine, R.id.nine, R.id.nine, R.id.nine);
        advance(500);
        assertFalse(lock.isFinishing());
        // Robolectric's vibrator shadow reports vibrating while a vibration is running.
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("Password not matched", text(R.id.tv_passcode));
        for (int box : new int[] {R.id.password01, R.id.password02, R.id.password03, R.id.password04}) {
            assertEquals("", text(box));
            // Every box is emptied after a miss and shows pinstepoff, the empty-box background.
            assertEquals(R.drawable.pinstepoff, background(box));
        }
        // The pad takes a fresh entry after a miss, and the right code then unlocks.
        enter(R.id.one, R.id.two, R.id.three, R.id.four);
        advance(500);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void cancelRemovesTheLastDigit() {
        showLock();
        // Cancel removes the 7, leaving only the 1; the seven key keeps its own drawable after
        // being pressed.
        enter(R.id.one, R.id.seven, R.id.cancel);
        assertEquals("1", text(R.id.password01));
        assertEquals("", text(R.id.password02));
        assertEquals(R.drawable.pinstepoff, background(R.id.password02));
        assertEquals(R.drawable.seven, background(R.id.seven));
        // Completing 1, 2, 3, 4 after the cancel still unlocks.
        enter(R.id.two, R.id.three, R.id.four);
        advance(500);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void soundOffKeepsTheUnlockSoundSilent() {
        // With "isSound" false, neither the unlock sound nor the drop sound is expected to play.
        prefs.edit().putBoolean("isSound", false).commit();
        showLock();
        enter(R.id.one, R.id.two, R.id.three, R.id.four);
        advance(500);
        assertTrue(lock.isFinishing());
        PasswodScreen pad = (PasswodScreen) find(R.id.tv_passcode).getParent().getParent().getParent();
        assertFalse(pad.unlockSound.isPlaying());
        assertFalse(pad.dropSound.isPlaying());
    }

    @Test
    public void batteryIconFollowsLevelAndCharging() {
        showLock();
        // Each pair is a level and its expected drawable: 10 is quarter_minimum, 20 to 60 half2,
        // 61 to 90 quater2, 91 full3.
        int[][] cases = {{10, R.drawable.quarter_minimum}, {20, R.drawable.half2}, {60, R.drawable.half2},
                {61, R.drawable.quater2}, {90, R.drawable.quater2}, {91, R.drawable.full3}};
        for (int[] c : cases) {
            battery(c[0]);
            // 999 ms lets the screen pick up the new sticky level.
            advance(999);
            assertEquals("level " + c[0], c[1], background(R.id.imgBattery));
        }
        // Charging overrides the level: with "Batterystatus" true the icon is charging2 at any
        // level.
        prefs.edit().putBoolean("Batterystatus", true).commit();
        advance(999);
        assertEquals(R.drawable.charging2, background(R.id.imgBattery));
    }

    @Test
    public void signalIconFollowsStrengthBuckets() {
        showLock();
        // asu 0 to 4 gives signal5, 5 to 15 signal4, 16 to 20 signal3, 21 to 25 signal2, 26 and up
        // signal1; a stronger signal maps to a lower-numbered drawable.
        int[][] cases = {{0, R.drawable.signal5}, {4, R.drawable.signal5}, {5, R.drawable.signal4},
                {15, R.drawable.signal4}, {16, R.drawable.signal3}, {20, R.drawable.signal3},
                {21, R.drawable.signal2}, {25, R.drawable.signal2}, {26, R.drawable.signal1}};
        for (int[] c : cases) {
            signal(c[0]);
            assertEquals("asu " + c[0], c[1], background(R.id.imgSignal));
        }
    }
}
