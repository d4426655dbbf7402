/*
 * Launches the app under Robolectric the way a user would, by resolving the activity named in the
 * package's launch intent, running it through setup and draining the main looper. It then prints
 * the settings heading and one line per list row, with each row's checkbox state.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start run (README): opens the app in its host, Robolectric, as a user does, from the
 * package's launch intent, and prints what the settings screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs the tasks posted during setup, so the list rows exist before they are read.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + launcher.getSimpleName());
        System.out.println(((TextView) activity.findViewById(R.id.settingTxt)).getText());
        ListView list = activity.findViewById(R.id.setting_list);
        // Only rows the ListView has laid out are counted, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_name);
            CheckBox box = list.getChildAt(i).findViewById(R.id.isEnabled);
            // A hidden box prints three spaces, the width of "[x]", so the names stay aligned.
            String mark = box.getVisibility() != CheckBox.VISIBLE ? "   " : box.isChecked() ? "[x]" : "[ ]";
            System.out.println(mark + " " + name.getText());
        }
    }
}
