/*
 * Drives the settings flow: SettingActivity's rows, the passcode screen SetPasswordActivity
 * started for a result, the theme grid, the link rows, the permission pages and requests made on
 * open, and the rate prompt counted by launches. openSettings() builds the launcher screen with
 * whatever grants the test set up, usually all of them through grantAll(). Passcode tests take the
 * recorded for-result start, build SetPasswordActivity from it, type digits, then hand its result
 * code back with returnToSettings() so the row's box can be read. Values are read from the shared
 * settings file and the "apprater" file.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * DIGITS[d] is the key id for digit d, so type() maps a char by c - '0'; '7' picks R.id.seven,
     * and a non-digit would fall outside the array.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four,
            R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};
    /**
     * Store page prefix; the package name is appended to it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    private Application app;
    private SharedPreferences prefs;
    private SettingActivity settings;
    private SetPasswordActivity passcode;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
    }

    private void writeSettings(int mode) {
        // Sets the write-settings app op for this app's uid and package to the mode given.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private void grantAll() {
        // Overlay, write settings, camera and storage are all granted, so opening settings is
        // expected to request none of them.
        ShadowSettings.setCanDrawOverlays(true);
        writeSettings(AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void setLock(String code) {
        // Writes the values for a lock already set; with them, row 0's box opens ticked.
        prefs.edit().putString("confirmpassword", code).putBoolean("isActivate", true)
                .putBoolean("enabledisable", true).commit();
    }

    /** Opens the launcher screen with the permissions the test has given. */
    private void openSettings() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Runs work the activity posted during setup, so pages, requests and dialogs are recorded
        // before the test reads them.
        ShadowLooper.idleMainLooper();
    }

    private View row(int position) {
        // Rows are read as laid-out children, so a position equals its child index only while the
        // list is not scrolled.
        return ((ListView) settings.findViewById(R.id.setting_list)).getChildAt(position);
    }

    private CheckBox box(int position) {
        // Every row holds its box under the same isEnabled id.
        return row(position).findViewById(R.id.isEnabled);
    }

    private IntentForResult nextForResult(Class<? extends Activity> screen, int requestCode) {
        // Takes the oldest recorded start for a result; it must target the given screen with the
        // given request code.
        IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private IntentForResult openPasscode(int requestCode) {
        IntentForResult started = nextForResult(SetPasswordActivity.class, requestCode);
        passcode = Robolectric.buildActivity(SetPasswordActivity.class, started.intent).setup().get();
        return started;
    }

    private void type(String code) {
        for (char c : code.toCharArray()) {
            // Each digit is entered by clicking its key on the passcode screen.
            passcode.findViewById(DIGITS[c - '0']).performClick();
        }
        // After four digits the code is checked after a delay; 500 ms lets that check and any
        // title change run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private String title() {
        return ((TextView) passcode.findViewById(R.id.password_title)).getText().toString();
    }

    private String error() {
        return ((TextView) passcode.findViewById(R.id.password_error_message)).getText().toString();
    }

    private void returnToSettings(IntentForResult started) {
        // Hands the passcode screen's result code back to settings as if it had returned, with no
        // data intent.
        shadowOf(settings).receiveResult(started.intent, shadowOf(passcode).getResultCode(), null);
        ShadowLooper.idleMainLooper();
    }

    private Intent nextView() {
        // Removes the oldest recorded start, which must be an ACTION_VIEW opening a page.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view;
    }

    /** Job 2: ticking row 0 sets a passcode and turns the lock on. */
    @Test
    public void enableLockStoresPasscodeAndTicksTheBox() {
        grantAll();
        openSettings();
        box(0).performClick();
        // Enabling opens the passcode screen with request code 0; disabling and reset use 1.
        IntentForResult started = openPasscode(0);
        assertEquals("Enter New Passcode", title());
        type("1234");
        assertEquals("Enter Confirm Passcode", title());
        // The confirmation matches the first entry, so the code is saved, the lock turned on and
        // the screen closed.
        type("1234");

        assertTrue(passcode.isFinishing());
        assertEquals("1234", prefs.getString("confirmpassword", ""));
        assertTrue(prefs.getBoolean("isActivate", false));
        assertEquals(ScreenLockService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Lock screen enabled", ShadowToast.getTextOfLatestToast());
        // The box is read only after the result comes back to settings.
        returnToSettings(started);
        assertTrue(box(0).isChecked());
    }

    @Test
    public void differentConfirmationIsRefused() {
        grantAll();
        openSettings();
        box(0).performClick();
        openPasscode(0);
        type("1234");
        // A mismatch shows the error, keeps the screen open and saves nothing; the next entry is
        // again compared with the first, so 1234 then succeeds.
        type("4321");
        assertEquals("Password not matched", error());
        assertEquals("", prefs.getString("confirmpassword", ""));
        assertFalse(passcode.isFinishing());
        type("1234");
        assertEquals("1234", prefs.getString("confirmpassword", ""));
    }

    /** Job 3: the cancel key clears the last filled slot, and says so when none is filled. */
    @Test
    public void backspaceClearsLastSlot() {
        grantAll();
        openSettings();
        box(0).performClick();
        openPasscode(0);
        passcode.findViewById(R.id.one).performClick();
        passcode.findViewById(R.id.two).performClick();
        // Cancel empties the highest filled slot, here slot 2, leaving slot 1.
        passcode.findViewById(R.id.cancel).performClick();
        assertEquals("1", ((TextView) passcode.findViewById(R.id.password01)).getText().toString());
        assertEquals("", ((TextView) passcode.findViewById(R.id.password02)).getText().toString());
        passcode.findViewById(R.id.cancel).performClick();
        assertEquals("", ((TextView) passcode.findViewById(R.id.password01)).getText().toString());
        // With every slot empty, cancel shows a toast instead.
        passcode.findViewById(R.id.cancel).performClick();
        assertEquals("Enter Password..!", ShadowToast.getTextOfLatestToast());
    }

    /** Job 4: unticking row 0 asks the passcode and turns the lock off. */
    @Test
    public void disableLockWithTheRightPasscode() {
        grantAll();
        setLock("1234");
        openSettings();
        assertTrue(box(0).isChecked());
        box(0).performClick();
        IntentForResult started = openPasscode(1);
        assertEquals("Enter Old Passcode", title());
        type("1234");

        assertTrue(passcode.isFinishing());
        // Disabling leaves an empty stored passcode and "isActivate" false.
        assertEquals("", prefs.getString("confirmpassword", "x"));
        assertFalse(prefs.getBoolean("isActivate", true));
        returnToSettings(started);
        // The service stop and the toast are checked only after the result has reached settings.
        assertEquals(ScreenLockService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Lock screen disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(box(0).isChecked());
    }

    @Test
    public void disableLockWithAWrongPasscodeVibrates() {
        grantAll();
        setLock("1234");
        openSettings();
        box(0).performClick();
        openPasscode(1);
        // A wrong old code vibrates, shows the error, keeps the screen open and leaves the stored
        // code.
        type("9999");
        assertFalse(passcode.isFinishing());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals("Password not matched", error());
        assertEquals("1234", prefs.getString("confirmpassword", ""));
    }

    /** Job 5: row 1's box writes "isSound". */
    @Test
    public void soundBoxWritesTheSetting() {
        grantAll();
        openSettings();
        // Each click flips the box and writes its new state; it starts ticked, so the first click
        // writes false.
        box(1).performClick();
        assertFalse(prefs.getBoolean("isSound", true));
        box(1).performClick();
        assertTrue(prefs.getBoolean("isSound", false));
    }

    /** Job 6: row 2 changes the passcode after the old one. */
    @Test
    public void resetPasswordAsksOldThenNew() {
        grantAll();
        setLock("1234");
        openSettings();
        row(2).performClick();
        openPasscode(1);
        assertEquals("Enter Old Passcode", title());
        // The right old code moves the same screen on to a new code and then its confirmation.
        type("1234");
        assertEquals("Enter New Passcode", title());
        type("5678");
        assertEquals("Enter Confirm Passcode", title());
        type("5678");
        assertTrue(passcode.isFinishing());
        assertEquals("5678", prefs.getString("confirmpassword", ""));
    }

    @Test
    public void resetAfterAnUnfinishedDisableChangesThePasscode() {
        grantAll();
        setLock("1234");
        openSettings();
        box(0).performClick();
        IntentForResult started = openPasscode(1);
        // Leaving with back gives no success result, so the lock and its box stay on.
        passcode.onBackPressed();
        returnToSettings(started);
        assertTrue(box(0).isChecked());
        // The reset that follows must behave as a reset: after the old code it asks for a new one
        // and the lock stays on, rather than the earlier disable being completed.
        row(2).performClick();
        openPasscode(1);
        type("1234");
        assertEquals("Enter New Passcode", title());
        assertTrue(prefs.getBoolean("isActivate", false));
        assertFalse(passcode.isFinishing());
    }

    /** A recycled row takes its new row's box state without firing the old row's handler. */
    @Test
    public void recycledRowShowsItsOwnBox() {
        grantAll();
        setLock("1234");
        openSettings();
        ListView list = settings.findViewById(R.id.setting_list);
        // Asks the adapter to rebind row 0's view for position 2, whose box is not ticked, as a
        // list does when it recycles views.
        View recycled = list.getAdapter().getView(2, row(0), list);
        assertFalse(((CheckBox) recycled.findViewById(R.id.isEnabled)).isChecked());
        // Rebinding must not run row 0's box handler, which would start the passcode screen for a
        // result.
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
    }

    @Test
    public void resetPasswordNeedsALockFirst() {
        grantAll();
        openSettings();
        // Without a lock, reset shows a toast and starts nothing.
        row(2).performClick();
        assertEquals("Enable Screen Lock First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Job 7: row 3 opens the theme grid; a tap stores the theme. */
    @Test
    public void setThemeStoresTheTappedTheme() {
        grantAll();
        // Theme 4 is saved first so the grid shows the tick on item 4.
        prefs.edit().putInt("selecttheme", 4).commit();
        openSettings();
        row(3).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SetThemeActivity.class.getName(), started.getComponent().getClassName());
        SetThemeActivity themes = Robolectric.buildActivity(SetThemeActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        GridView grid = themes.findViewById(R.id.gridview);
        GridAdapter2 adapter = (GridAdapter2) grid.getAdapter();
        assertEquals(12, adapter.getCount());
        for (int i = 0; i < 12; i++) {
            assertEquals((int) Constant.themeBgs[i], adapter.getItem(i).getBg());
            // Only the saved theme's item is marked checked.
            assertEquals(i == 4, adapter.getItem(i).isCheck());
        }
        View tick = grid.getChildAt(4).findViewById(R.id.grid_tick);
        assertEquals(View.VISIBLE, tick.getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.grid_tick).getVisibility());

        // Tapping item 7 saves 7 and closes the grid.
        grid.performItemClick(grid.getChildAt(7), 7, 0);
        assertEquals(7, prefs.getInt("selecttheme", 0));
        assertTrue(themes.isFinishing());
    }

    /** Job 8: rows 4, 5 and 6 open the store page, the developer page and the privacy page. */
    @Test
    public void linkRowsOpenTheirPages() {
        grantAll();
        openSettings();
        row(4).performClick();
        assertEquals(Uri.parse(STORE + app.getPackageName()), nextView().getData());
        // The developer page is expected at the store's developer path, where "+" encodes a space
        // in the id.
        row(5).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer",
                nextView().getData().toString());
        row(6).performClick();
        assertEquals("http://privacy.example/privacy-policy.html", nextView().getData().toString());
    }

    /** Job 9: overlay and write-settings pages reopen on a cancel while still missing. */
    @Test
    public void missingOverlayAndWriteSettingsReopenTheirPages() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only camera and storage are granted here and write settings is refused, so both settings
        // pages are expected on open.
        writeSettings(AppOpsManager.MODE_IGNORED);
        openSettings();
        // The write-settings page is expected first with code 103, then the overlay page with 101
        // and this package's URI.
        IntentForResult write = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.intent.getAction());
        assertEquals(103, write.requestCode);
        IntentForResult overlay = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals(101, overlay.requestCode);
        assertEquals("package:" + app.getPackageName(), overlay.intent.getDataString());

        // A cancel while the permission is still missing starts the same page again with its own
        // code.
        shadowOf(settings).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        assertEquals(101, shadowOf(settings).getNextStartedActivityForResult().requestCode);
        shadowOf(settings).receiveResult(write.intent, Activity.RESULT_CANCELED, null);
        assertEquals(103, shadowOf(settings).getNextStartedActivityForResult().requestCode);

        // Once everything is granted, cancels from either page start nothing.
        grantAll();
        shadowOf(settings).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null);
        shadowOf(settings).receiveResult(write.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
    }

    @Test
    public void grantedOverlayIsRecorded() {
        grantAll();
        openSettings();
        // With overlay granted, "window_permission_check" is stored true, and neither a page nor a
        // permission request follows.
        assertTrue(prefs.getBoolean("window_permission_check", false));
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
        assertNull(shadowOf(settings).getLastRequestedPermission());
    }

    /** Job 9: a camera or storage denial asks again where a rationale is due, else shows the alert. */
    @Test
    public void deniedCameraAsksAgainOrShowsTheAlert() {
        ShadowSettings.setCanDrawOverlays(true);
        writeSettings(AppOpsManager.MODE_ALLOWED);
        openSettings();
        String[] both = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Camera and storage are not granted, so both are requested together under code 1010.
        assertArrayEquals(both, shadowOf(settings).getLastRequestedPermission().requestedPermissions);
        assertEquals(1010, shadowOf(settings).getLastRequestedPermission().requestCode);

        // A rationale is due only for storage.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Only storage is denied and its rationale is due, so storage alone is requested again and
        // no alert shows.
        settings.onRequestPermissionsResult(1010, both,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(settings).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Camera is now denied too with no rationale due for it, so the alert appears and names
        // camera.
        settings.onRequestPermissionsResult(1010, both,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Alert", shadowOf(alert).getTitle().toString());
        assertEquals("Please give " + Manifest.permission.CAMERA + " Permission First",
                shadowOf(alert).getMessage().toString());
        // The neutral button opens this app's details page for a result, again with code 1010.
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        IntentForResult details = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        assertEquals("package:" + app.getPackageName(), details.intent.getDataString());
        assertEquals(1010, details.requestCode);
    }

    private Dialog launchUntilPrompt(int launches) {
        // Each launch first checks that no dialog has shown yet, so the prompt must appear on the
        // last launch and not before.
        for (int i = 0; i < launches; i++) {
            assertNull("launch " + (i + 1), ShadowDialog.getLatestDialog());
            openSettings();
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Job 10: the fourth launch asks for a rating; rate opens the store page. */
    @Test
    public void fourthLaunchPromptsAndRateOpensTheStore() {
        grantAll();
        // After four launches the prompt is expected to be showing.
        Dialog prompt = launchUntilPrompt(4);
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btnLoveIt).performClick();
        assertEquals(Uri.parse(STORE + app.getPackageName()), nextView().getData());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void neverAskStopsThePromptAndRemindLaterDismisses() {
        grantAll();
        Dialog prompt = launchUntilPrompt(4);
        // Remind later closes the prompt and resets launch_count to 0, so counting starts over.
        prompt.findViewById(R.id.btnRemindLater).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(0, app.getSharedPreferences("apprater", 0).getLong("launch_count", -1));

        // Clears Robolectric's record of dialogs so the next launchUntilPrompt starts from none.
        ShadowDialog.reset();
        prompt = launchUntilPrompt(4);
        // Never ask sets "dontshowagain", after which five more launches show no prompt.
        prompt.findViewById(R.id.btnNeverAsk).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        ShadowDialog.reset();
        launchUntilPrompt(5);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void promptTwoDaysAfterTheFirstLaunch() {
        grantAll();
        // A first launch 1 ms after the epoch is far more than two days ago, so a single launch
        // prompts; the stored date is then expected to be later than 1.
        app.getSharedPreferences("apprater", 0).edit().putLong("date_firstlaunch", 1).commit();
        Dialog prompt = launchUntilPrompt(1);
        assertTrue(prompt.isShowing());
        assertTrue(app.getSharedPreferences("apprater", 0).getLong("date_firstlaunch", 0) > 1);
    }
}
