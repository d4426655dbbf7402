/*
 * Shows a rating dialog after enough launches or days, keeping its counters in the "apprater"
 * preferences file. app_launched counts the launch, records the first-launch time and stores the
 * context that the rate button reads. It then passes its editor to showRateDialog, so the
 * never-ask choice is saved through that editor. Each showing resets the trigger that fired.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 2;
    private final static int LAUNCHES_UNTIL_PROMPT = 4;

    /**
     * Read by the rate button to build the store link, so it stays null until app_launched has
     * run.
     */
    private static Context ctx = null;

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        ctx = mContext;

        // Once the never-ask button sets this flag, later launches are no longer counted.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch =  prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        } if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            showRateDialog(mContext, editor);
            // Example: launches 1 to 3 only count; launch 4 shows the dialog and resets the count
            // to 0.
            editor.putLong("launch_count", 0).commit();
        } else   if (System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
            // Moves the window start to now, so the next time-based prompt needs another two days.
            editor.putLong("date_firstlaunch", System.currentTimeMillis()).commit();
            showRateDialog(mContext, editor);
        }

        editor.commit();
    }

    public static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can only be closed through one of its three buttons.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_dialog);
        Button b1 = (Button) dialog.findViewById(R.id.btnLoveIt);
        b1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName())));
                }
                dialog.dismiss();
            }
        });

        Button b2 = (Button) dialog.findViewById(R.id.btnNeverAsk);
        b2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editor != null) {
                    // From then on, app_launched returns early.
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });

        Button b3 = (Button) dialog.findViewById(R.id.btnRemindLater);
        b3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
