/*
 * A RelativeLayout that inflates the slider view and shows the time and date in its two text
 * views. Construction stores the context in a static field, styles both views and registers a
 * TimeChangeReceiver for the per-minute time tick. It also fills the text at once through
 * TimeAndDateSetter, so the views are not empty before the first tick. The receiver is kept in a
 * static field so MainActivity.onDestroy can unregister it.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DateTimeReceiver extends RelativeLayout {
	private static Context context;

	TextView dateView;
	TextView timeView;
	/**
	 * Each new instance replaces this receiver, so only the latest registration can be reached for
	 * unregistering.
	 */
	public static TimeChangeReceiver timeChangeReceiver;

	public DateTimeReceiver(Context context) {
		super(context);
		DateTimeReceiver.context = context;
		init();
	}

	public DateTimeReceiver(Context context, AttributeSet attrs) {
		super(context, attrs);
		DateTimeReceiver.context = context;
		init();
	}

	private void init() {
		RelativeLayout sliderLayout = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.slider_view, null);
		addView(sliderLayout);
		timeView = (TextView) findViewById(R.id.tvTime);
		dateView = (TextView) findViewById(R.id.tvDate);
		timeDate();
	}

	private void timeDate() {
		Typeface font1 =  Typeface.createFromAsset(context.getAssets(),"HelveticaNeue-Thin.otf");
		Typeface font2 =  Typeface.createFromAsset(context.getAssets(),"HelveticaNeue-Thin.otf");
		timeView.setTypeface(font1);
		timeView.setTextSize(60);
		dateView.setTypeface(font2);
		dateView.setTextSize(30);
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		timeChangeReceiver = new TimeChangeReceiver(timeView, dateView);
		context.registerReceiver(timeChangeReceiver, intentFilter);
		TimeAndDateSetter timeAndDate = new TimeAndDateSetter(timeView, dateView);
		timeAndDate.setTimeAndDate();
	}
}
