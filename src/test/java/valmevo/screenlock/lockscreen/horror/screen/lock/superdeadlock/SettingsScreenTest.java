/*
 * Checks that the app's launcher intent opens SettingActivity and what the screen shows on its
 * first open: seven named rows, the lock box unticked and the sound box ticked, a typeface on the
 * heading, an ad view at the bottom, and a launch count of 1 in the "apprater" preferences. The
 * activity is built from the launch intent the package manager resolves, so the test fails if
 * another activity becomes the launcher.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /** Job 1: the launch intent opens the settings screen with its seven rows. */
    @Test
    public void launchIntentOpensSettingsWithSevenRows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SettingActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(SettingActivity.class, launch).setup().get();
        // Runs work posted during setup before the list is read.
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.setting_list);
        String[] rows = {"Enable Lock", "Sound ON/OFF", "Reset Password", "Set Wallpaper", "Rate Us",
                "More Apps", "Privacy Policy"};
        // getChildCount() counts only the rows laid out, so all seven must fit on screen for this
        // to equal seven.
        assertEquals(rows.length, list.getChildCount());
        for (int i = 0; i < rows.length; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name);
            assertEquals(rows[i], name.getText().toString());
        }
        CheckBox lock = list.getChildAt(0).findViewById(R.id.isEnabled);
        CheckBox sound = list.getChildAt(1).findViewById(R.id.isEnabled);
        assertFalse(lock.isChecked());
        // No sound value is saved yet, so the box is expected to start ticked.
        assertTrue(sound.isChecked());
        assertNotNull(((TextView) activity.findViewById(R.id.settingTxt)).getTypeface());
        assertTrue(activity.findViewById(R.id.adViewBottom) instanceof AdView);
        // This single setup counts as one launch.
        assertEquals(1, app.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
    }
}
