package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Each tap on the widget button broadcasts back to this provider, which opens SettingActivity and
 * rebinds the button.
 */
public class Widget extends AppWidgetProvider {
    private void updateWidget(Context context) throws InterruptedException {
        PendingIntent pendingIntent;
        Intent intentInitialize = new Intent(context, Widget.class);
        // The intent carries no action; onReceive uses that to recognise a click.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentInitialize, 0);
        // Get the layout for the App Widget and attach an on-click listener
        // to the button
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_button_layout);
        views.setOnClickPendingIntent(R.id.widget_button, pendingIntent);
        Intent intent = new Intent(context, SettingActivity.class);
        // NEW_TASK is required because a broadcast receiver context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Targeting the provider class updates every placed instance of this widget at once.
        ComponentName theWidget = new ComponentName(context, getClass());
        AppWidgetManager appWidgetManager =  AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(theWidget, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A click on the widget button arrives as a broadcast without an action
        if(intent.getAction() == null) {

            try {
                updateWidget(context);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
        // Every broadcast still reaches the base dispatch, so update broadcasts go on to onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        PendingIntent pendingIntent;
        Intent intentInitialize = new Intent(context, Widget.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intentInitialize, 0);
        // Get the layout for the App Widget and attach an on-click listener
        // to the button
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_button_layout);
        views.setOnClickPendingIntent(R.id.widget_button, pendingIntent);
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }
}
