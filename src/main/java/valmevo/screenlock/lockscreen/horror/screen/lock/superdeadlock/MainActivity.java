/*
 * Shows the lock screen as a full-screen view added straight to the WindowManager as an overlay
 * window. onCreate inflates the layout into that view, sets up a two-page ViewPager, loads an
 * interstitial ad and applies the chosen theme background. It also starts a handler loop that
 * refreshes the signal and battery icons from a telephony listener and the battery broadcast.
 * Static fields hold the ad and the latest instance, so showAdAndFinish can be called without a
 * reference. onDestroy undoes each registration and removes the overlay view.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;

public class MainActivity extends Activity {

  ImageView batteryImage, signalImage,backgroundImage;
  TextView batteryPercentage;
  RelativeLayout slideLayout;
  Intent serviceIntent;
  private int currentApiVersion;
  protected  WindowManager windowManager;
  protected RelativeLayout rootLayout;
  private static SharedPreferences sharedPreferences;
  /**
   * This field and currentActivity are static, so showAdAndFinish works only after an onCreate has
   * set both.
   */
  private static PublisherInterstitialAd interstitialAd;
  private static int adCountValue=0;
  static Activity currentActivity;
  /**
   * Written by the Signal listener and read by the refresh loop. It stays 0, which shows the
   * lowest band, until the first callback arrives.
   */
  int signalStrength;
  private Handler handler = new Handler();
  private Signal signalListener;
  private  static boolean img_success=false;
  @SuppressLint("InlinedApi")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WindowManager.LayoutParams layoutParams;
    // Android O and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older versions
    // use TYPE_SYSTEM_ERROR.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      layoutParams = new WindowManager.LayoutParams(
          WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          PixelFormat.TRANSLUCENT);
    }
    else {
      layoutParams = new WindowManager.LayoutParams(
          WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
          WindowManager.LayoutParams.FLAG_FULLSCREEN,
          PixelFormat.TRANSLUCENT);
    }
    windowManager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    getWindow().setAttributes(layoutParams);
    rootLayout = new RelativeLayout(getBaseContext());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      rootLayout.setSystemUiVisibility(5894);
    // A view added through the WindowManager outlives the activity unless it is removed, which
    // onDestroy does.
    windowManager.addView(rootLayout, layoutParams);
    View.inflate(this, R.layout.activity_main, rootLayout);
    slideLayout = ((RelativeLayout)rootLayout.findViewById(R.id.rl_slide));
    batteryPercentage = (TextView) rootLayout.findViewById(R.id.tvBatteryPercentage);
    batteryImage = (ImageView) rootLayout.findViewById(R.id.imgBattery);
    signalImage = (ImageView) rootLayout.findViewById(R.id.imgSignal);
    backgroundImage=(ImageView)rootLayout.findViewById(R.id.imgBackground);
    sharedPreferences = getSharedPreferences(Constant.SHARE_PREFERENCE, MODE_PRIVATE);
    
    currentActivity=MainActivity.this;
    adCountValue=sharedPreferences.getInt("showadCount", 0);
    interstitialAd = new PublisherInterstitialAd(this);
    interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
    interstitialAd.loadAd(new PublisherAdRequest.Builder().build());

    // Starts the once-a-second refresh loop; the listener registered next only updates the field
    // that the loop reads.
    refreshStatusIcons();
    ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalListener = new Signal(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    batteryLevel();
    MyPagerAdapter myPagerAdapter = new MyPagerAdapter(this);
    ViewPager viewpager = (ViewPager) rootLayout.findViewById(R.id.myViewPager);
    viewpager.setAdapter(myPagerAdapter);
    // Opens on page 1, the date and time page, with the password page one swipe away.
    viewpager.setCurrentItem(1);

    

    // Positions 0 to 11 pick the matching mainBgs entry; any other stored value leaves the
    // background unset. The default of 0 gives mainBgs[0].
    int selectedPosition=sharedPreferences.getInt("selecttheme", 0);
    switch (selectedPosition) {

   case 0:
   backgroundImage.setBackgroundResource(Constant.mainBgs[0]);
    break;  
   case 1:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[1]);
   break;  
   
    case 2:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[2]);
    break;  
    
    case 3:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[3]);
    break;  
    
    case 4:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[4]);
    break;  
    
    case 5:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[5]);
    break;  
    
    case 6:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[6]);
    break;  
    
    case 7:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[7]);
   break;  
   
   case 8:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[8]);
   break;  
   
   case 9:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[9]);
   break;  
   
   case 10:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[10]);
   break;  
   
   case 11:   
   backgroundImage.setBackgroundResource(Constant.mainBgs[11]);
    break;  
   
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    this.currentApiVersion = Build.VERSION.SDK_INT;
    // When focus returns, reapplies to the decor view the UI visibility value used for the overlay
    // at creation, since the system can clear those flags.
    if ((this.currentApiVersion >= Build.VERSION_CODES.KITKAT) && (hasFocus))
      getWindow().getDecorView().setSystemUiVisibility(5894);
  }


  /**
   * Holds both pages for the activity's lifetime. instantiateItem adds a prebuilt page and
   * destroyItem removes it, so pages are reused rather than rebuilt.
   */
  class MyPagerAdapter extends PagerAdapter {

    ArrayList<RelativeLayout> pages = new ArrayList<RelativeLayout>();

    public MyPagerAdapter(Context context) {
      // Index 0 is the password page and index 1 the clock page. Building the clock page registers
      // the time receiver that onDestroy unregisters.
      pages.add(new PasswodScreen(MainActivity.this));
      pages.add(new DateTimeReceiver(MainActivity.this));
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
      ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
      return pages.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
      View v = pages.get(position);
      ((ViewPager) container).addView(v);
      return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
      return null;
    }

    @Override
    public void startUpdate(View container) {
    }

  }
  
  
  /**
   * Each run posts the next one, refreshing the signal and battery icons about once a second,
   * until onDestroy removes it.
   */
  private void refreshStatusIcons() {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
      
        // The bands are: under 5 shows signal5, 5 to 15 signal4, 16 to 20 signal3, 21 to 25
        // signal2 and above 25 signal1. Exactly one band matches any value; for example, 18 shows
        // signal3.
        if (signalStrength <5){
          signalImage.setBackgroundResource(R.drawable.signal5);
        }
        if (signalStrength >= 5 && signalStrength <= 15) 
        {
          signalImage.setBackgroundResource(R.drawable.signal4);
        }
        if (signalStrength > 15 && signalStrength <= 20) {
          signalImage.setBackgroundResource(R.drawable.signal3);
        }
        if (signalStrength > 20 && signalStrength <= 25) {
          signalImage.setBackgroundResource(R.drawable.signal2);
        }
        if (signalStrength > 25) {
          signalImage.setBackgroundResource(R.drawable.signal1);
        }
        batteryLevel();
        refreshStatusIcons();
      }
    }, 999);



  }

  private void batteryLevel() {
    IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    // With a null receiver, this returns the sticky battery broadcast without registering
    // anything, so there is nothing to unregister.
    Intent intent=registerReceiver(null, filter);
    int level = intent.getIntExtra("level", 0);
    // Defaults to true, so the charging icon shows until BatteryConnection has seen a disconnect.
    boolean charging = sharedPreferences.getBoolean("Batterystatus", true);
    batteryPercentage.setText(level + " % ");
    if (charging) {
      batteryImage.setBackgroundResource(R.drawable.charging2);
    } else {
      // The "level" extra is used as read for both the text and the band. For example, 75 falls in
      // 61 to 90 and shows quater2, while 20 shows half2.
      if (level < 20) {
        batteryImage.setBackgroundResource(R.drawable.quarter_minimum);
      } else if (level >= 20 && level <= 60) {
        batteryImage.setBackgroundResource(R.drawable.half2);
      } else if (level > 60 && level <= 90) {
        batteryImage.setBackgroundResource(R.drawable.quater2);
      } else if (level > 90) {
        batteryImage.setBackgroundResource(R.drawable.full3);
      }
    }
  }

  private class Signal extends PhoneStateListener {

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
      // Only stores the GSM value; the icon changes on the next loop tick.
      int currentLevel = signalStrength.getGsmSignalStrength();
      MainActivity.this.signalStrength = currentLevel;
      super.onSignalStrengthsChanged(signalStrength);
    }
  }
  @Override
  protected void onResume() {
        
    serviceIntent = new Intent(MainActivity.this, ScreenLockService.class);
    // Runs on every resume; if the service is already running, this only delivers another start
    // request.
    startService(serviceIntent);
    super.onResume();
  }

  static void showAdAndFinish() {
     // A new ad is requested in both branches, so a later call may find one ready. The activity
     // that is finished is the latest one created, not necessarily the caller's.
     if(interstitialAd.isLoaded()){
     interstitialAd.show();
     interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
     }
     else {
    interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
     }
    currentActivity.finish();
  }
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    
    return super.onTouchEvent(event);
  }
  // Consumes every key press while the lock screen is shown
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    event.getKeyCode();
    return true;
  }

  @Override
  protected void onDestroy() {
    // Restarts the lock service while the feature is still on, so the service outlives this
    // activity.
    boolean status = sharedPreferences.getBoolean("isActivate", false);
    if(status)
    {
      startService(new Intent(MainActivity.this, ScreenLockService.class));
    }
    // The clock page registered this receiver on this activity's context, so it must be
    // unregistered here.
    unregisterReceiver(DateTimeReceiver.timeChangeReceiver);
    // Stops the refresh loop before the views it updates are removed.
    handler.removeCallbacksAndMessages(null);
    ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(signalListener, PhoneStateListener.LISTEN_NONE);
    // Removes the overlay; without this, the lock view would stay on screen after the activity
    // ends.
    windowManager.removeView(this.rootLayout);
    rootLayout.removeAllViews();
    super.onDestroy();
  }

  
}
