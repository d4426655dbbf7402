/*
 * Shows the theme backgrounds in a grid, with a tick on the one whose index is stored under
 * selecttheme, and saves the tapped index there before closing. Screen size is measured first and
 * kept in Constant so getSize can turn percentages into pixels for the title bar.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class SetThemeActivity extends Activity {

	SharedPreferences preferences;
	ArrayList<Gridmodel> gridModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window flags and requestWindowFeature both have to come before setContentView.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.set_them_layout);

		// Must run before AppLayoutParam, whose sizes are fractions of the screen size stored
		// here.
		getScreenSize();

		preferences = getSharedPreferences(Constant.SHARE_PREFERENCE,
				MODE_PRIVATE);

		RelativeLayout mainLayout = (RelativeLayout) this
				.findViewById(R.id.titlebar);
		// Title bar of 100% screen width and 10% screen height, centred, no margins; e.g. on a
		// 1080x1920 screen it is 1080 by 192 pixels.
		RelativeLayout.LayoutParams params = AppLayoutParam(10, 100, 0, 0, 0,
				0, null);
		mainLayout.setLayoutParams(params);

		gridModels = new ArrayList<Gridmodel>();
		// One model per background, in order, so a grid position equals the index into
		// Constant.themeBgs; only the stored index, default 0, starts ticked.
		for (int i = 0; i < Constant.themeBgs.length; i++) {
			if (i != (preferences.getInt("selecttheme", 0))) {
				Gridmodel gridModel = new Gridmodel(
						Constant.themeBgs[i], R.drawable.tick, false);
				gridModels.add(gridModel);
			} else {
				Gridmodel gridModel = new Gridmodel(
						Constant.themeBgs[i], R.drawable.tick, true);
				gridModels.add(gridModel);
			}
		}

		final GridAdapter2 gridAdapter = new GridAdapter2(SetThemeActivity.this,
				R.layout.grid_item, gridModels);

		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// Clears every tick before setting the tapped one, so exactly one stays ticked.
				for (int i = 0; i < gridModels.size(); i++) {
					gridModels.get(i).setCheck(false);
				}
				gridModels.get(position).setCheck(true);
				gridAdapter.notifyDataSetChanged();

				// apply writes in the background; the stored position is the theme index because
				// the list follows Constant.themeBgs order.
				preferences.edit().putInt("selecttheme", position).apply();
				
				SettingActivity.InitAdmobInterstitial();
				finish();

			}
		});
	}

	public void getScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Constant.screenWidth = metrics.widthPixels;
		Constant.screenHeight = metrics.heightPixels;
		Log.e("MainActivity", "width=" + Constant.screenWidth + " height="
				+ Constant.screenHeight);
	}

	public RelativeLayout.LayoutParams AppLayoutParam(float sizeHeight,
			float sizeWidth, float mLeft, float mTop, float mRight,
			float mBottom, View v) {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				getSize("w", sizeWidth), getSize("h", sizeHeight));
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// All four margins are scaled by screen height, the left and right ones included.
		param.setMargins(getSize("h", mLeft), getSize("h", mTop),
				getSize("h", mRight), getSize("h", mBottom));
		return param;
	}

	/**
	 * Any type other than "w" uses the height. The result is truncated, e.g. 33% of 1080 is 356.4
	 * and gives 356.
	 */
	public static int getSize(String type, float percent) {
		if (type.equals("w")) {
			return (int) ((percent / 100) * (Constant.screenWidth));
		} else {
			return (int) ((percent / 100) * (Constant.screenHeight));
		}
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// False when there is no active network, where getActiveNetworkInfo returns null.
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

}
