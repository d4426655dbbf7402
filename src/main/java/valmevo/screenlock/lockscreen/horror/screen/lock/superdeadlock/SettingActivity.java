/*
 * Settings screen for the lock-screen app. On creation it records the screen size, requests
 * overlay, write-settings, camera and storage permissions where they are missing, loads banner and
 * interstitial ads, and builds a seven-row list from stored preferences. The list adapter calls
 * back into this activity, which acts as both its row-click listener and its check-box listener.
 * Rows 0 and 1 are toggles and rows 2 to 6 are actions. Permission and password screens are
 * started for a result, and onActivityResult either asks again for a refused permission or
 * rebuilds the list from what the password screen stored. All methods share one static
 * SharedPreferences field, which onCreate must assign first.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.store.Store;

import java.util.ArrayList;

public class SettingActivity extends Activity implements ListRowClick , ListRowEnableDisable {

	/**
	 * Last lock toggle state received from row 0's check box; checkBoxOnClick mirrors it into the
	 * "enabledisable" preference.
	 */
	boolean enableDisable = false;
    boolean isActivate;
    boolean isSound;
    /**
     * Request code for the overlay settings screen; onActivityResult matches it to decide whether
     * to ask again. The other request codes (103, 1010, 0, 1) appear as literals where they are
     * used.
     */
    private static final int REQUEST_WINDOW_ALERT   = 101;

	/**
	 * Static so the static MyPermissionCode can reach it; it stays null until onCreate assigns it.
	 */
	private static SharedPreferences sharedpreferences;
	/**
	 * Static so InitAdmobInterstitial can be called without an instance; it is null until onCreate
	 * creates it.
	 */
	public static PublisherInterstitialAd interstitialAd;


	/**
	 * Checks the draw-over-other-apps permission. From M onward it uses Settings.canDrawOverlays,
	 * and below M it checks the manifest permission. When granted it stores a flag; otherwise, on
	 * M and later, it opens the system overlay screen for this package.
	 */
	public static void MyPermissionCode(Activity activity)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(activity)
				: ContextCompat.checkSelfPermission(activity,Manifest.permission.SYSTEM_ALERT_WINDOW)== PackageManager.PERMISSION_GRANTED)
		{
			// Records the grant under "window_permission_check" so that other code can read it
			// from the shared preferences file.
			sharedpreferences.edit().putBoolean("window_permission_check",true).apply();
		}
		else {
			// Below M nothing is requested when the check fails, so the flag simply stays unset.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
				intent.setData(Uri.parse("package:" + activity.getPackageName()));
				// The outcome returns to onActivityResult under REQUEST_WINDOW_ALERT, which
				// reopens this screen if the user backs out without granting.
				activity.startActivityForResult(intent, REQUEST_WINDOW_ALERT);
			}
		}
	}
	
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.test_layout);
	        // This must come before MyPermissionCode and the preference reads below, which all use
	        // this static field.
	        sharedpreferences = getSharedPreferences(Constant.SHARE_PREFERENCE, MODE_PRIVATE);
	        // Must run before the adapter is built, because SettingAdapter.getSize turns row
	        // heights into pixels using the Constant screen sizes stored here.
	        getScreenSize();

			MyPermissionCode(this);

			//request permission
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (! Settings.System.canWrite(this)))
			{
				// If don't have permission so prompt the user.
				try
				{
					Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
					intent.setData(Uri.parse("package:" + this.getPackageName()));
					// Request code 103 is handled in onActivityResult, which reopens this screen
					// while writing system settings is still not allowed.
					startActivityForResult(intent, 103);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			// Requests camera and storage access with request code 1010; the answer arrives in
			// onRequestPermissionsResult.
			permissionCheckingMultiple();

			InitAdmobBanner();
			interstitialAd = new PublisherInterstitialAd(SettingActivity.this);
			interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
			// Loading starts now so an ad may be ready by the time a row action calls
			// InitAdmobInterstitial.
			interstitialAd.loadAd(new PublisherAdRequest.Builder().build());

			final TextView mTextView = (TextView) findViewById(R.id.settingTxt);
			Typeface face = Typeface.createFromAsset(getAssets(),
					"HelveticaNeue-Thin.otf");
			mTextView.setTypeface(face);



	        // Both toggles default to lock off and sound on when nothing has been stored yet.
	        isActivate = sharedpreferences.getBoolean("isActivate", false);
			isSound = sharedpreferences.getBoolean("isSound", true);

			ListView lvItems;
			String[] text;
			boolean[] isEnabled;
			boolean[] isCheckBoxVisible;
			int[] row_height, divider_height;

			lvItems = (ListView) findViewById(R.id.setting_list);

			mTextView.setTypeface(face);
			// These are parallel arrays: index i of each one describes row i, and each must have
			// text.length entries. Row positions must also match the position checks in
			// ListItemOnClick and in the adapter's check-box listener.
			text = new String[]{"Enable Lock", "Sound ON/OFF", "Reset Password", "Set Wallpaper", "Rate Us", "More Apps", "Privacy Policy"};
			isCheckBoxVisible = new boolean[]{true, true, false, false, false, false, false};
			isEnabled = new boolean[]{isActivate, isSound, false, false, false, false, false};
			// Heights are percentages of the screen height. For example, 11 on a 1920-pixel-tall
			// screen gives getSize 0.11 × 1920 = 211 px. A divider height of 1 keeps the bottom
			// line hidden, because the adapter shows it only when the value is 5.
			row_height = new int[]{11, 11, 11, 11, 11, 11, 11};
			divider_height = new int[]{1, 1, 1, 1, 1, 1, 1};


			ArrayList<SettingModel> settingRows = new ArrayList<>();

			for (int i = 0; i < text.length; i++) {
				SettingModel singleEntry = new SettingModel(text[i], isEnabled[i], isCheckBoxVisible[i], row_height[i], divider_height[i]);
				settingRows.add(singleEntry);
			}

			// The activity is passed as both the context and the listener for row clicks and
			// check-box changes.
			lvItems.setAdapter(new SettingAdapter(this, this, R.layout.setting_list_view_item, settingRows));




	        new UpdateChecker(SettingActivity.this);
	        UpdateChecker.setStore(Store.GOOGLE_PLAY);
	        // Uses the update-checker library to compare the installed version against the Google
	        // Play listing.
	        UpdateChecker.start();

			AppRater.app_launched(SettingActivity.this);
	        
	    }
	 
	 private void InitAdmobBanner() {

			// Load the bottom banner ad
			AdView adViewBottom = findViewById(R.id.adViewBottom);
			AdRequest adRequest2 = new AdRequest.Builder().build();
			adViewBottom.loadAd(adRequest2);
		}

		/**
		 * Shows the interstitial if one has finished loading and starts loading the next one
		 * straight away. If none is ready, it only starts a new load. It relies on onCreate having
		 * created interstitialAd.
		 */
		public static void InitAdmobInterstitial() {

			// Display Interstitial Ad
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
				interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
			} else {
				interstitialAd.loadAd(new PublisherAdRequest.Builder().build());// try again to load
			}
		}

	  
	 /**
	  * The adapter forwards only positions 2 to 6 here; rows 0 and 1 act through their check
	  * boxes.
	  */
	 @Override
		public void ListItemOnClick(int position) {
		 if(position==2){
             isActivate = sharedpreferences.getBoolean("enabledisable", false);
             // Resetting is possible only after a password has been stored under
             // "confirmpassword"; an empty value means none is set yet.
             if (sharedpreferences.getString("confirmpassword", "").isEmpty())
             {
                 Toast.makeText(getBaseContext(),"Enable Screen Lock First",Toast.LENGTH_SHORT).show();
             }
             else 
             {
                 // The flag is written before the password screen opens. Request code 1 makes
                 // onActivityResult reread "isActivate" and rebuild the rows when that screen
                 // returns.
                 sharedpreferences.edit().putBoolean("resetpasswordcheck",true).apply();
                 Intent intent = new Intent(SettingActivity.this, SetPasswordActivity.class);
                 startActivityForResult(intent, 1);
             }
		 }
			else if (position == 3) {

			 InitAdmobInterstitial();

				Intent themeIntent = new Intent(SettingActivity.this,
						SetThemeActivity.class);
				startActivity(themeIntent);
			}
			else if (position == 4) {
				try {
					// Opens this app's store listing, built from the package name.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
								+ getApplication().getPackageName())));
				} catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
								+ getApplication().getPackageName())));

				}
			} else if (position == 5) {
				onMoreAppsClick();
			} else if (position == 6) {

				try {
					// If no app can open the privacy page, the exception is only logged and the
					// screen stays put.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://privacy.example/privacy-policy.html")));
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				} catch (Exception e) {  e.printStackTrace(); }
			}
		}
		 
		 /**
		  * Stores the display size in raw pixels in Constant, where SettingAdapter.getSize reads
		  * it for every row layout.
		  */
		 public void getScreenSize() {
			 	DisplayMetrics displaymetrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		        Constant.screenWidth = displaymetrics.widthPixels;
		        Constant.screenHeight = displaymetrics.heightPixels;
		    }

	/**
	 * Called by the adapter when row 0's check box changes. Both paths open the password screen,
	 * but with different request codes, so onActivityResult handles each return differently.
	 */
	@Override
	public void checkBoxOnClick(boolean enableDisable) {
		Intent intent = new Intent(SettingActivity.this, SetPasswordActivity.class);
		// Enabling shows an interstitial and opens the password screen with request code 0; when
		// it returns, the list is rebuilt from the stored toggles.
		if(enableDisable){
			InitAdmobInterstitial();
			startActivityForResult(intent,0);
			this.enableDisable = true;
			sharedpreferences.edit().putBoolean("enabledisable", this.enableDisable).commit();
		}
		else{
			// Disabling clears the reset flag and uses request code 1. On return, the lock service
			// is stopped if "isActivate" is then false.
			sharedpreferences.edit().putBoolean("resetpasswordcheck",false).commit();
			this.enableDisable = false;
			startActivityForResult(intent,1);

			sharedpreferences.edit().putBoolean("enabledisable", this.enableDisable).commit();
		}

	}
	 
		 public void onMoreAppsClick()
		 {
			 	Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
	            startActivity(intent);

		 }


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	 
	 @Override
	    protected void onResume() {
		 

		 // If no confirmed password exists but the lock was switched on, a stored "oldpassword" is
		 // copied back as the confirmed one. When a confirmed password exists, "isActivate" is
		 // forced to true.
		 if(sharedpreferences.getString("confirmpassword","").isEmpty()) {

			 if (sharedpreferences.getBoolean("enabledisable", false)) {

				 if (!sharedpreferences.getString("oldpassword", "").isEmpty()) {
					 String oldpassword =sharedpreferences.getString("oldpassword", "");
					 sharedpreferences.edit().putString("confirmpassword",oldpassword).commit();
				 }

			 }
		 }
		 else{

			 if(!sharedpreferences.getString("confirmpassword","").isEmpty()) {
				 sharedpreferences.edit().putBoolean("isActivate",true).commit();
			 }
		 }
		 super.onResume();

	 }
	
	/**
	 * Dispatches on the request code. Codes 101 and 103 ask again for a refused system permission,
	 * 1010 repeats the camera and storage check after the app settings screen, and 0 and 1 rebuild
	 * the list after the password screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == REQUEST_WINDOW_ALERT)
		{
			// Asks again only when the user backed out and overlays are still refused, so a
			// granted permission ends the loop.
			if (resultCode == RESULT_CANCELED) {

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if(!Settings.canDrawOverlays(SettingActivity.this))
					{
						try
						{
							Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
							intent.setData(Uri.parse("package:" + this.getPackageName()));
							startActivityForResult(intent, REQUEST_WINDOW_ALERT);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

			}
		}
		else if(requestCode == 1010)
		{
			// Code 1010 returns from the app details screen opened by show_permission_force_alert,
			// so the camera and storage check runs again.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				permissionCheckingMultiple();
			}

		}
		else if (requestCode == 103)
		{
			// WRITE_SETTINGS Permission request handle

			if (resultCode == RESULT_CANCELED) {

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				{
					if (! Settings.System.canWrite(this))
					{
						try
						{
							Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
							intent.setData(Uri.parse("package:" + this.getPackageName()));
							startActivityForResult(intent, 103);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}

			}
		}
		else if(requestCode == 0) {
            // Rereads both toggles because the password screen may have changed them. The adapter
            // is replaced so each check box shows the stored state.
            isActivate = sharedpreferences.getBoolean("isActivate", false);
			isSound = sharedpreferences.getBoolean("isSound", true);

			ListView lvItems;
			String[] text;
			boolean[] isEnabled;
			boolean[] isCheckBoxVisible;
			int[] row_height, divider_height;

			lvItems = (ListView) findViewById(R.id.setting_list);

			text = new String[]{"Enable Screen Lock", "Enable Sound", "Set Password", "Set Theme", "Rate Us", "More Apps", "Privacy Policy"};
			isCheckBoxVisible = new boolean[]{true, true, false, false, false, false, false};
			isEnabled = new boolean[]{isActivate, isSound, false, false, false, false, false};
			row_height = new int[]{11, 11, 11, 11, 11, 11, 11};
			divider_height = new int[]{1, 1, 1, 1, 1, 1, 1};

			ArrayList<SettingModel> settingRows = new ArrayList<>();

			for (int i = 0; i < text.length; i++) {
				SettingModel singleEntry = new SettingModel(text[i], isEnabled[i], isCheckBoxVisible[i], row_height[i], divider_height[i]);
				settingRows.add(singleEntry);
			}

			lvItems.setAdapter(new SettingAdapter(this, this, R.layout.setting_list_view_item, settingRows));
		}
		else if(requestCode == 1){
			isActivate = sharedpreferences.getBoolean("isActivate", false);
			 // A false "isActivate" after the password screen means the lock is off, so the lock
			 // service is stopped and the user is told.
			 if(!isActivate) {
			 	stopService(new Intent(this, ScreenLockService.class));
				 Toast.makeText(getBaseContext(), "Lock screen disabled", Toast.LENGTH_SHORT).show();
			 }
			isSound = sharedpreferences.getBoolean("isSound", true);

			ListView lvItems;
			String[] text;
			boolean[] isEnabled;
			boolean[] isCheckBoxVisible;
			int[] row_height, divider_height;

			lvItems = (ListView) findViewById(R.id.setting_list);

			text = new String[]{"Enable Screen Lock", "Enable Sound", "Set Password", "Set Theme", "Rate Us", "More Apps", "Privacy Policy"};
			isCheckBoxVisible = new boolean[]{true, true, false, false, false, false, false};
			isEnabled = new boolean[]{isActivate, isSound, false, false, false, false, false};
			row_height = new int[]{11, 11, 11, 11, 11, 11, 11};
			divider_height = new int[]{1, 1, 1, 1, 1, 1, 1};

			ArrayList<SettingModel> settingRows = new ArrayList<>();

			for (int i = 0; i < text.length; i++) {
				SettingModel singleEntry = new SettingModel(text[i], isEnabled[i], isCheckBoxVisible[i], row_height[i], divider_height[i]);
				settingRows.add(singleEntry);
			}

			lvItems.setAdapter(new SettingAdapter(this, this, R.layout.setting_list_view_item, settingRows));

		}
	}



	/**
	 * Shows a dialog that cannot be dismissed for a permission the user refused permanently. Its
	 * only ways out are the app settings screen, or ending the app.
	 */
	public void show_permission_force_alert(String permission)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this).create();

		alertDialog.setTitle("Permission Alert");
		alertDialog.setMessage("Please give "+permission+" Permission First");
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Go to Settings",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						// Returns under 1010, so onActivityResult runs permissionCheckingMultiple
						// again once the user comes back from settings.
						startActivityForResult(intent, 1010);
					}
				});

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel ends the whole process rather than continuing without the
						// permission.
						System.exit(0);
					}
				});

		alertDialog.show();
	}

	/**
	 * Requests one missing permission again under the same code 1010, so its answer goes back
	 * through onRequestPermissionsResult.
	 */
	public void permissionCheckingMultiple2(String permission)
	{
		// permission request
		if( ContextCompat.checkSelfPermission(getApplicationContext(),permission) != PackageManager.PERMISSION_GRANTED)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				String[] PERMISSIONS = {
						permission
				};
				requestPermissions(PERMISSIONS, 1010);
			}

		}

	}

	/**
	 * Asks for camera and storage together only if either one is missing. From M onward the
	 * request goes out under 1010; older versions grant at install, so nothing is asked.
	 */
	public void permissionCheckingMultiple()
	{
		// permission request

		int cameraPermissionCheck,storagePermissionCheck;
		cameraPermissionCheck=ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.CAMERA);
		storagePermissionCheck=ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if((cameraPermissionCheck != PackageManager.PERMISSION_GRANTED
		|| storagePermissionCheck != PackageManager.PERMISSION_GRANTED))
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				String[] PERMISSIONS = {
						Manifest.permission.CAMERA,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				requestPermissions(PERMISSIONS, 1010);
			}

		}


	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 1010: {
				// If request is cancelled, the result arrays are empty.
				Log.e("SetttingActivity","onActivityResult onRequest:"+requestCode);
				// The arrays are empty when the request was interrupted, and then nothing is done.
				if (grantResults.length >0)
				{
					int k=0;
					while (k < grantResults.length)
					{

						if(grantResults[k]== PackageManager.PERMISSION_GRANTED)
						{
							k++;
							continue;
						}

						// if one of both permission have not grant

						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
						{
							// When Android still allows an explanation, the permission is
							// requested again; otherwise the user refused permanently, and only
							// the settings dialog can help.
							if (shouldShowRequestPermissionRationale(permissions[k]))
							{
								// request the permission again
								permissionCheckingMultiple2(permissions[k]);

							}
							else
							{
								// the alert dialog to go the settings of the application
								show_permission_force_alert(permissions[k]);
							}
						}

						// out from this loop
						break;

					}

				}

				return;
			}
		}
	}
}
