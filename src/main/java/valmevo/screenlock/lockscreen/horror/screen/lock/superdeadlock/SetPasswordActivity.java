/*
 * Collects a four-digit passcode on a custom keypad and, depending on values in the shared
 * preferences, either sets a new passcode by taking it twice, removes the stored passcode after
 * checking it, or checks the old passcode before a new one is chosen. Digit keys go through
 * onClick to setPassword, which fills the four display buttons in order. Filling the fourth posts
 * a delayed check that reads the preferences again and picks the path. The keys confirmpassword,
 * oldpassword, isActivate, resetpasswordcheck and enabledisable are the state this screen shares
 * with the rest of the app, and onResume can put the stored passcode back from oldpassword.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class SetPasswordActivity extends Activity implements View.OnClickListener{
   /**
    * Set true once the first entry of a new passcode is held, so the next full entry is compared
    * against it. Nothing sets it back to false, so after a mismatch the retry is still treated as
    * the confirmation.
    */
   private boolean awaitingConfirmation = false;

   private PublisherInterstitialAd interstitialAd;
   
  TextView titleText;
  TextView errorMessage;
  /**
   * Holds the first entry of a new passcode, and is reused to hold the entry being checked on the
   * old-passcode paths.
   */
  String firstPasscode;
  String confirmInput;
    /**
     * Digits of the current entry, one per display slot; every outcome of the delayed check except
     * the case where neither old-passcode branch runs resets all four to empty.
     */
    String digit1 = "";
    String digit2 = "";
    String digit3 = "";
    String digit4 = "";
    
    /**
     * Copies of the four digits taken when the delayed check runs, then joined into a
     * four-character string.
     */
    String heldDigit1;
    String heldDigit2;
    String heldDigit3;
    String heldDigit4;
    
  /**
   * The four display slots; empty text means a slot is free, and both setPassword and the cancel
   * key scan them in order.
   */
  private Button passcode1;
  private Button passcode2;
  private Button passcode3;
  private Button passcode4;
  
    /**
     * Stored passcode read once in onCreate; the old-passcode checks compare against this copy
     * even if the preference changes later.
     */
    String savedPasscode;
    
    private SharedPreferences sharedPreferences;
     public static final String Phone = "phoneKey";
     
     
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setpassword_activity);
        
        InitAdmobBanner(); 
        
        // Loaded now so it may be ready when a new passcode is confirmed; InitAdmobInterstitial
        // shows it only if loading has finished.
        interstitialAd = new PublisherInterstitialAd(this);
		//Set the adUnitId (obtained from AdMob).
		interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
		
		//Request a generic ad.
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
        
        titleText = (TextView) findViewById(R.id.password_title);
        errorMessage = (TextView) findViewById(R.id.password_error_message);
        
        sharedPreferences = getSharedPreferences(Constant.SHARE_PREFERENCE,
				Context.MODE_PRIVATE);

        passcode1 = (Button) findViewById(R.id.password01);
        passcode2 = (Button) findViewById(R.id.password02);
        passcode3 = (Button) findViewById(R.id.password03);
        passcode4 = (Button) findViewById(R.id.password04);
                
        errorMessage.setText("");
        
        TextView d1 = (TextView) findViewById(R.id.one);
        TextView d2 = (TextView) findViewById(R.id.two);
        TextView d3 = (TextView) findViewById(R.id.three);
        TextView d4 = (TextView) findViewById(R.id.four);
        TextView d5 = (TextView) findViewById(R.id.five);
        TextView d6 = (TextView) findViewById(R.id.six);
        TextView d7 = (TextView) findViewById(R.id.seven);
        TextView d8 = (TextView) findViewById(R.id.eight);
        TextView d9 = (TextView) findViewById(R.id.nine);
        TextView d0 = (TextView) findViewById(R.id.zero);
        ImageView cancelKey = (ImageView) findViewById(R.id.cancel);
        Button okKey = (Button) findViewById(R.id.ok);
        
        
        d1.setOnClickListener(this);
        d2.setOnClickListener(this);
        d3.setOnClickListener(this);
        d4.setOnClickListener(this);
        d5.setOnClickListener(this);
        d6.setOnClickListener(this);
        d7.setOnClickListener(this);
        d8.setOnClickListener(this);
        d9.setOnClickListener(this);
        d0.setOnClickListener(this);
        cancelKey.setOnClickListener(this);
        okKey.setOnClickListener(this);
       
        
        // An empty string means no passcode is stored, which selects the new-passcode flow.
        savedPasscode = sharedPreferences.getString("confirmpassword", "");

        if (savedPasscode.isEmpty()) {
            titleText.setText("Enter New Passcode");
        } else {
            // With a stored passcode the title asks for the old one when enabledisable is false or
            // a reset is pending; with enabledisable true and no reset pending, the layout's own
            // title is left.
            if (!sharedPreferences.getBoolean("enabledisable", false)) {
                titleText.setText("Enter Old Passcode");
            }
            if (sharedPreferences.getBoolean("resetpasswordcheck", false)) {
                titleText.setText("Enter Old Passcode");
            }
        }
    }

   
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // Acts as backspace: clears the rightmost filled slot, checking slot 4 down to 1, and
        // shows a toast only when all four are empty. The digit fields keep their values, but
        // setPassword overwrites the matching one when that slot is filled again.
        case R.id.cancel:
            if (!passcode4.getText().toString().equalsIgnoreCase("")) {
                passcode4.setText("");
            } else if (!passcode3.getText().toString().equalsIgnoreCase("")) {
                passcode3.setText("");
            } else if (!passcode2.getText().toString().equalsIgnoreCase("")) {
                passcode2.setText("");
            } else if (!passcode1.getText().toString().equalsIgnoreCase("")) {
                passcode1.setText("");
            } else {
                Toast.makeText(getApplicationContext(), "Enter Password..!", Toast.LENGTH_SHORT).show();
            }
            break;

        case R.id.one:
            setPassword("1");
            break;
        case R.id.two:
            setPassword("2");
            break;

        case R.id.three:
            setPassword("3");
            break;
        case R.id.four:
            setPassword("4");
            break;

        case R.id.five:
            setPassword("5");
            break;
        case R.id.six:
            setPassword("6");
            break;
        case R.id.seven:
            setPassword("7");
            break;

        case R.id.eight:
            setPassword("8");
            break;

        case R.id.nine:
            setPassword("9");
            break;
        case R.id.zero:
            setPassword("0");
            break;
        // Any other id, the ok key included, is ignored.
        default:
            break;
        }
    }


	private void InitAdmobBanner() {
		// Configure the ad view
		AdView adView = (AdView) findViewById(R.id.adViewBottom);
		adView.loadAd(new AdRequest.Builder().build());

	}
	/**
	 * Shows the interstitial if it has loaded and then requests the next one; if it has not
	 * loaded, this call only starts a new load and shows nothing.
	 */
	private void InitAdmobInterstitial()
	{
		if (interstitialAd.isLoaded()) {
		      interstitialAd.show();
		      PublisherAdRequest request = new PublisherAdRequest.Builder().build();
		      interstitialAd.loadAd(request);
		    } else {
		    	PublisherAdRequest request = new PublisherAdRequest.Builder().build();
		        interstitialAd.loadAd(request);
		    }
	}
    @Override
    protected void onResume() {
        
        // Puts the passcode kept in oldpassword back as the stored one when none is stored and
        // enabledisable is true, the state the reset path leaves when the old passcode matched but
        // no new one has been confirmed. The local savedPasscode shadows the field, so the field
        // keeps the value read in onCreate.
        if (sharedPreferences.getString("confirmpassword", "").isEmpty()) {
            if (sharedPreferences.getBoolean("enabledisable", false)) {
                if (!sharedPreferences.getString("oldpassword", "").isEmpty()) {
                    String savedPasscode = sharedPreferences.getString("oldpassword", "");
                    sharedPreferences.edit().putString("confirmpassword", savedPasscode).commit();
                    sharedPreferences.edit().putBoolean("isActivate", true).commit();
                }
            }
        }
        super.onResume();
    }

    /**
     * Puts the digit in the first empty slot. Once all four are full, more digits change nothing
     * until cancel or the delayed check clears a slot.
     */
    public void setPassword(String digit) {
        errorMessage.setText("");
        if (passcode1.getText().toString().equalsIgnoreCase("")) {
            digit1 = digit;
            passcode1.setText(digit1);
        } else if (passcode2.getText().toString().equalsIgnoreCase("")) {
            digit2 = digit;
            passcode2.setText(digit2);
        } else if (passcode3.getText().toString().equalsIgnoreCase("")) {
            digit3 = digit;
            passcode3.setText(digit3);
        } else if (passcode4.getText().toString().equalsIgnoreCase("")) {
            digit4 = digit;
            passcode4.setText(digit4);

            // Evaluate the complete passcode after a short delay so the last digit is shown
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    // Read again at run time rather than taken from savedPasscode: after the reset
                    // path empties it, the following entries set a new passcode.
                    if (sharedPreferences.getString("confirmpassword", "").isEmpty()) {
                        
                    	// First entry: the digits are joined and held, e.g. pressing 1, 2, 3, 4
                    	// holds "1234", then the slots and digits are cleared for the
                    	// confirmation.
                    	if(!awaitingConfirmation)
                    	{
	                    	heldDigit1 = digit1;
	                        heldDigit2 = digit2;
	                        heldDigit3 = digit3;
	                        heldDigit4 = digit4;
	                        firstPasscode = heldDigit1 + heldDigit2 + heldDigit3 + heldDigit4;
	                        
	                        titleText.setText("Enter Confirm Passcode");
	                        passcode1.setText("");
	                        passcode2.setText("");
	                        passcode3.setText("");
	                        passcode4.setText("");
	                        digit1 = "";
	                        digit2 = "";
	                        digit3 = "";
	                        digit4 = "";
	                        awaitingConfirmation = true;
                    	}else
                    	{
                    		heldDigit1 = digit1;
	                        heldDigit2 = digit2;
	                        heldDigit3 = digit3;
	                        heldDigit4 = digit4;
	                        confirmInput = heldDigit1 + heldDigit2 + heldDigit3 + heldDigit4;
  
	                        // Exact match needed; e.g. a first entry 1234 and a confirmation 1243
	                        // fail, and the user retries the confirmation against 1234.
	                        if (confirmInput.equals(firstPasscode)) {
	                        	// Each edit commits on its own before the next line runs. Setting
	                        	// resetpasswordcheck below means the next time this screen opens,
	                        	// an entry goes through the reset path rather than the disable
	                        	// path.
	                        	sharedPreferences.edit().putString("confirmpassword",confirmInput).commit();
	                            sharedPreferences.edit().putString("oldpassword", "").commit();
	                           
	                            passcode1.setText("");
	                            passcode2.setText("");
	                            passcode3.setText("");
	                            passcode4.setText("");
	                            digit1 = "";
	                            digit2 = "";
	                            digit3 = "";
	                            digit4 = "";
	                            
	                            InitAdmobInterstitial();
	                            
	                            sharedPreferences.edit().putBoolean("isActivate", true).commit();
	                            sharedPreferences.edit().putBoolean("resetpasswordcheck", true).commit();
	                            
	                            // Starts ScreenLockService now that a passcode is stored, then
	                            // closes this screen.
	                            startService(new Intent(SetPasswordActivity.this,
	                                    ScreenLockService.class));
	                            Toast.makeText(getBaseContext(), "Lock screen enabled", Toast.LENGTH_SHORT).show();
	                            finish();
	                        } else {
	                            // On mismatch the first entry and awaitingConfirmation are kept,
	                            // so only the confirmation has to be typed again.
	                            errorMessage.setText("Password not matched");
	                            Toast.makeText(getApplicationContext(), "Password not matched", Toast.LENGTH_SHORT).show();
	                            passcode1.setText("");
	                            passcode2.setText("");
	                            passcode3.setText("");
	                            passcode4.setText("");
	                            digit1 = "";
	                            digit2 = "";
	                            digit3 = "";
	                            digit4 = "";
	                            
	                        }
                    	}
                    } else {

                    // Disable path: the right passcode clears the stored one and marks the lock
                    // inactive. A pending reset takes the entry instead.
                    if (!sharedPreferences.getBoolean("enabledisable", false)
                            && !sharedPreferences.getBoolean("resetpasswordcheck", false)) {
                        heldDigit1 = digit1;
                        heldDigit2 = digit2;
                        heldDigit3 = digit3;
                        heldDigit4 = digit4;
                        firstPasscode = heldDigit1 + heldDigit2 + heldDigit3 + heldDigit4;

                        // Compared case-insensitively with the copy read in onCreate, not with the
                        // current preference.
                        if (savedPasscode.equalsIgnoreCase(firstPasscode)) {

                            sharedPreferences.edit().putString("confirmpassword", "").commit();
                           
                            passcode1.setText("");
                            passcode2.setText("");
                            passcode3.setText("");
                            passcode4.setText("");
                            digit1 = "";
                            digit2 = "";
                            digit3 = "";
                            digit4 = "";
                            sharedPreferences.edit().putBoolean("isActivate", false).commit();
                            
                            finish();
                        } else {
                            // A wrong entry vibrates for 300 ms, then shows the error and clears
                            // the slots.
                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(300L);
                            errorMessage.setText("Password not matched");
                            Toast.makeText(getApplicationContext(), "Password not matched", Toast.LENGTH_SHORT).show();
                            passcode1.setText("");
                            passcode2.setText("");
                            passcode3.setText("");
                            passcode4.setText("");
                            digit1 = "";
                            digit2 = "";
                            digit3 = "";
                            digit4 = "";
                        }
                    }

                    // This is a separate if, not an else of the check above; the check above
                    // skips the entry while a reset is pending.
                    if (sharedPreferences.getBoolean("resetpasswordcheck", false)) {
                        // With enabledisable true and no pending reset, neither this check nor the
                        // one above runs, so the four digits stay on screen and further digits are
                        // ignored until cancel clears a slot.
                        heldDigit1 = digit1;
                        heldDigit2 = digit2;
                        heldDigit3 = digit3;
                        heldDigit4 = digit4;
                        firstPasscode = heldDigit1 + heldDigit2 + heldDigit3 + heldDigit4;

                        if (savedPasscode.equalsIgnoreCase(firstPasscode)) {
                            // oldpassword keeps the verified passcode for onResume to restore;
                            // emptying confirmpassword sends the next full entry down the
                            // new-passcode path, where it is held as the first entry.
                            sharedPreferences.edit().putString("oldpassword", firstPasscode).commit();
                            sharedPreferences.edit().putString("confirmpassword", "").commit();

                            titleText.setText("Enter New Passcode");
                            passcode1.setText("");
                            passcode2.setText("");
                            passcode3.setText("");
                            passcode4.setText("");
                            digit1 = "";
                            digit2 = "";
                            digit3 = "";
                            digit4 = "";
                        } else {
                            // The reset flag stays set, so the next full entry is checked against
                            // the old passcode again.
                            errorMessage.setText("Password not matched");
                            Toast.makeText(getApplicationContext(), "Password not matched", Toast.LENGTH_SHORT).show();
                            passcode1.setText("");
                            passcode2.setText("");
                            passcode3.setText("");
                            passcode4.setText("");
                            digit1 = "";
                            digit2 = "";
                            digit3 = "";
                            digit4 = "";
                        }
                    }

                    }
                    
                }
            }, 500L);

        }

    }
}
