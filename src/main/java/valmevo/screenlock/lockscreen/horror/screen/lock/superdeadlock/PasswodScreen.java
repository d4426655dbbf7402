/*
 * A custom view that serves as a four-digit PIN screen. Taps on ten image keys fill four cells
 * from left to right, and a cancel control erases the last digit. Half a second after the fourth
 * digit, the entry is compared with the password stored under "confirmpassword" in shared
 * preferences. The key handler, the cancel handler and the check all share digitCount,
 * enteredDigits and digit1 to digit4, which must stay in step. A mismatch vibrates and resets the
 * entry, and a match finishes through MainActivity and plays the unlock sound.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PasswodScreen extends RelativeLayout implements android.view.View.OnClickListener {

    ImageView buttonOne;
    ImageView buttonTwo;
    ImageView buttonThree;
    ImageView buttonFour;
    ImageView buttonFive;
    ImageView buttonSix;
    ImageView buttonSeven;
    ImageView buttonEight;
    ImageView buttonNine;
    ImageView buttonZero;
    TextView  titleText;
    TextView  cancelButton;
    /**
     * Count of keys accepted since the last reset. After decrementing it, the cancel handler uses
     * it both as the index of the last entry in enteredDigits and as the cell to clear (0 is the
     * first cell).
     */
    int digitCount = 0;
    /**
     * Digits in the order they were tapped; kept in step with digitCount, so the newest entry sits
     * at index digitCount - 1.
     */
    ArrayList<Integer> enteredDigits = new ArrayList<Integer> ();
    MediaPlayer dropSound;
    MediaPlayer unlockSound;
    /**
     * Set only by the one-argument constructor; the key and unlock paths read "isSound" from
     * preferences directly instead.
     */
    boolean soundEnabled;
    /**
     * Text of each cell; checkForPasswordMatch joins these fields rather than reading the
     * EditTexts.
     */
    String  digit1 = "";
    String  digit2 = "";
    String  digit3 = "";
    String  digit4 = "";
    String  masterPassword = "7335";
    /**
     * Read once at construction from "confirmpassword", so a password saved later is not seen by
     * an existing view.
     */
    String  savedPassword;
    private EditText password1;
    private EditText password2;
    private EditText password3;
    private EditText password4;
    private Context  context;
    private SharedPreferences sharedPreferences;

    /**
     * init runs before sharedPreferences is assigned. This works because onClick, its only reader
     * here, cannot fire until the constructor has returned on the UI thread.
     */
    public PasswodScreen(Context context) {
        super(context);
        this.context = context;
        init();
        sharedPreferences = context.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
        soundEnabled = sharedPreferences.getBoolean("isSound", true);
        savedPassword = sharedPreferences.getString("confirmpassword", "");
        // A single unlock player per view, started only after a successful match.
        unlockSound = MediaPlayer.create(this.context, R.raw.bpend);
    }

    /**
     * Used when inflated from XML; unlike the other constructor, it does not read "isSound" into
     * soundEnabled.
     */
    public PasswodScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface.createFromAsset(context.getAssets(), "HelveticaNeue-Thin.otf");
        this.context = context;
        init();
        sharedPreferences = context.getSharedPreferences(Constant.SHARE_PREFERENCE, Context.MODE_PRIVATE);
        savedPassword = sharedPreferences.getString("confirmpassword", "");
        unlockSound = MediaPlayer.create(this.context, R.raw.bpend);
    }

    private void init() {
        // The inflated layout is added as a child, so the findViewById calls below search that
        // subtree.
        addView((RelativeLayout) View.inflate(getContext(), R.layout.password_screen, null));
        password1 = (EditText) findViewById(R.id.password01);
        password2 = (EditText) findViewById(R.id.password02);
        password3 = (EditText) findViewById(R.id.password03);
        password4 = (EditText) findViewById(R.id.password04);
        twelve_button();
    }

    /**
     * Looks up the digit keys, cancel and title, and wires their listeners. Keys are told apart in
     * onClick by view id, so the tags set on one to six are not read in this class.
     */
    private void twelve_button() {
        buttonOne = (ImageView) findViewById(R.id.one);
        buttonOne.setTag(1);
        buttonTwo = (ImageView) findViewById(R.id.two);
        buttonTwo.setTag(2);
        buttonThree = (ImageView) findViewById(R.id.three);
        buttonThree.setTag(3);
        buttonFour = (ImageView) findViewById(R.id.four);
        buttonFour.setTag(4);
        buttonFive = (ImageView) findViewById(R.id.five);
        buttonFive.setTag(5);
        buttonSix = (ImageView) findViewById(R.id.six);
        buttonSix.setTag(6);
        buttonSeven = (ImageView) findViewById(R.id.seven);
        buttonEight = (ImageView) findViewById(R.id.eight);
        buttonNine = (ImageView) findViewById(R.id.nine);
        buttonZero = (ImageView) findViewById(R.id.zero);
        cancelButton = (TextView) findViewById(R.id.cancel);
        titleText = (TextView) findViewById(R.id.tv_passcode);
        titleText.setTextColor(Color.parseColor("#FFFFFF"));
        // Cancel works as a backspace: it drops the newest digit and clears the cell it occupied.
        cancelButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Does nothing when no digit is entered, which keeps digitCount from going below
                // zero.
                if (enteredDigits.size() > 0) {
                    digitCount = digitCount - 1;
                    // After the decrement, get(digitCount) reads the newest entry, and
                    // remove(digitCount) removes by index, not by value, because digitCount is an
                    // int.
                    switch (enteredDigits.get(digitCount)) {
                        case 0:
                            enteredDigits.remove(digitCount);

                            // A key's background is restored only when no other entry still uses
                            // that digit. Example: entries [3, 5, 3] give digitCount 2, index 2 is
                            // removed, and [3, 5] still contains 3, so the three key keeps its
                            // current background.
                            if (!enteredDigits.contains(0)) {
                                buttonZero.setBackgroundResource(R.drawable.zero);
                            }

                            break;
                        case 1:
                            enteredDigits.remove(digitCount);

                            if (!enteredDigits.contains(1)) {
                                buttonOne.setBackgroundResource(R.drawable.one);
                            }

                            break;
                        case 2:
                            enteredDigits.remove(digitCount);

                            if (!enteredDigits.contains(2)) {
                                buttonTwo.setBackgroundResource(R.drawable.two);
                            }

                            break;
                        case 3:
                            enteredDigits.remove(digitCount);

                            if (!enteredDigits.contains(3)) {
                                buttonThree.setBackgroundResource(R.drawable.three);
                            }


                            break;

                        case 4:
                            enteredDigits.remove(digitCount);

                            if (!enteredDigits.contains(4)) {
                                buttonFour.setBackgroundResource(R.drawable.four);
                            }

                            break;
                        case 5:
                            enteredDigits.remove(digitCount);

                            if (!enteredDigits.contains(5)) {
                                buttonFive.setBackgroundResource(R.drawable.five);
                            }


                            break;

                        case 6:
                            enteredDigits.remove(digitCount);

                            if (!enteredDigits.contains(6)) {
                                buttonSix.setBackgroundResource(R.drawable.six);
                            }


                            break;

                        case 7:
                            enteredDigits.remove(digitCount);

                            if (!enteredDigits.contains(7)) {
                                buttonSeven.setBackgroundResource(R.drawable.seven);
                            }
                            break;
                        case 8:
                            enteredDigits.remove(digitCount);

                            if (!enteredDigits.contains(8)) {
                                buttonEight.setBackgroundResource(R.drawable.eight);
                            }

                            break;
                        case 9:
                            enteredDigits.remove(digitCount);

                            if (!enteredDigits.contains(9)) {
                                buttonNine.setBackgroundResource(R.drawable.nine);
                            }

                            break;
                        default:
                            break;
                    }
                    // digitCount now equals the index of the cell just vacated; for example, three
                    // entries and one cancel give 2, which clears the third cell. A count of 4 or
                    // more matches no case and clears no cell.
                    switch (digitCount) {
                        case 0:
                            digit1 = "";
                            password1.setText("");
                            password1.setBackgroundResource(R.drawable.pinstepoff);
                            break;
                        case 1:
                            digit2 = "";
                            password2.setText("");
                            password2.setBackgroundResource(R.drawable.pinstepoff);
                            break;
                        case 2:
                            digit3 = "";
                            password3.setText("");
                            password3.setBackgroundResource(R.drawable.pinstepoff);
                            break;
                        case 3:
                            digit4 = "";
                            password4.setText("");
                            password4.setBackgroundResource(R.drawable.pinstepoff);
                            break;
                    }
                }
            }
        });
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue-Thin.otf");
        // setTextSize with one argument is in scaled pixels, so the title follows the user's
        // font-size setting.
        titleText.setTypeface(tf, Typeface.BOLD);
        titleText.setTextSize(22);
        buttonOne.setOnClickListener(this);
        buttonTwo.setOnClickListener(this);
        buttonThree.setOnClickListener(this);
        buttonFour.setOnClickListener(this);
        buttonFive.setOnClickListener(this);
        buttonSix.setOnClickListener(this);
        buttonSeven.setOnClickListener(this);
        buttonEight.setOnClickListener(this);
        buttonNine.setOnClickListener(this);
        buttonZero.setOnClickListener(this);
        titleText.setOnClickListener(this);
    }


    /**
     * Each digit branch appends to enteredDigits, increments digitCount, plays the drop sound and
     * then calls setPassword. The first two steps must go together so the cancel handler's index
     * arithmetic holds.
     */
    @Override
    public void onClick(View v) {

        // A new player is created on every tap, including taps that match no digit; the previous
        // one is released first.
        if (dropSound != null) {
            dropSound.release();
        }
        dropSound = MediaPlayer.create(context, R.raw.drop);
        switch (v.getId()) {
            case R.id.eight:
                enteredDigits.add(8);
                digitCount = digitCount + 1;
                // The preference is read on every tap, defaulting to true when unset, so a sound
                // setting changed elsewhere applies without rebuilding the view.
                if (sharedPreferences.getBoolean("isSound", true)) {
                    dropSound.start();
                }
                setPassword("8");
                break;


            case R.id.five:
                enteredDigits.add(5);
                digitCount = digitCount + 1;
                if (sharedPreferences.getBoolean("isSound", true)) {
                    dropSound.start();
                }
                setPassword("5");
                break;
            case R.id.four:
                enteredDigits.add(4);
                digitCount = digitCount + 1;

                if (sharedPreferences.getBoolean("isSound", true)) {
                    dropSound.start();
                }
                setPassword("4");
                break;


            case R.id.nine:
                enteredDigits.add(9);
                digitCount = digitCount + 1;
                if (sharedPreferences.getBoolean("isSound", true)) {
                    dropSound.start();
                }
                setPassword("9");



                break;


            case R.id.one:
                enteredDigits.add(1);
                digitCount = digitCount + 1;

                if (sharedPreferences.getBoolean("isSound", true)) {
                    dropSound.start();
                }
                setPassword("1");
                break;


            case R.id.seven:
                enteredDigits.add(7);
                digitCount = digitCount + 1;

                if (sharedPreferences.getBoolean("isSound", true)) {
                    dropSound.start();
                }
                setPassword("7");
                break;



            case R.id.six:
                enteredDigits.add(6);
                digitCount = digitCount + 1;
                if (sharedPreferences.getBoolean("isSound", true)) {
                    dropSound.start();
                }
                setPassword("6");
                break;


            case R.id.three:
                enteredDigits.add(3);
                digitCount = digitCount + 1;

                if (sharedPreferences.getBoolean("isSound", true)) {
                    dropSound.start();
                }
                setPassword("3");
                break;


            case R.id.two:
                enteredDigits.add(2);
                digitCount = digitCount + 1;
                if (sharedPreferences.getBoolean("isSound", true)) {
                    dropSound.start();
                }
                setPassword("2");
                break;


            case R.id.zero:
                enteredDigits.add(0);
                digitCount = digitCount + 1;
                if (sharedPreferences.getBoolean("isSound", true)) {
                    dropSound.start();
                }
                setPassword("0");
                break;


            default:
                break;
        }

    }


    /**
     * Puts the digit into the first empty cell, scanning left to right, and shows the filled
     * background. Only filling the fourth cell schedules the check; when all four cells are full,
     * the call changes nothing.
     */
    public void setPassword(String number) {
        if (password1.getText().toString().equalsIgnoreCase("")) {
            digit1 = number;
            password1.setText(digit1);
            password1.setBackgroundResource(R.drawable.pinstepon);
        } else if (password2.getText().toString().equalsIgnoreCase("")) {
            digit2 = number;
            password2.setText(digit2);
            password2.setBackgroundResource(R.drawable.pinstepon);
        } else if (password3.getText().toString().equalsIgnoreCase("")) {
            digit3 = number;
            password3.setText(digit3);
            password3.setBackgroundResource(R.drawable.pinstepon);
        } else if (password4.getText().toString().equalsIgnoreCase("")) {
            digit4 = number;
            password4.setText(digit4);
            password4.setBackgroundResource(R.drawable.pinstepon);

            // The 500 ms delay lets the fourth filled cell appear before the result. The
            // no-argument Handler binds to the calling thread's looper, here the UI thread that
            // delivered the click.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    checkForPasswordMatch();
                }
            }, 500);
        }
    }

    /**
     * Joins the four digit fields and compares them with savedPassword. On a mismatch it vibrates
     * for 300 ms, shows an error title and resets cells, count and list. On a match it finishes
     * through MainActivity, plays the unlock sound if enabled and stores 1 under "cou".
     */
    private void checkForPasswordMatch() {
        // If cancel emptied the fourth cell during the delay, the check is skipped, so a partly
        // erased entry is never compared.
        if (!password4.getText().toString().equalsIgnoreCase("")) {
            String userPassword = digit1 + digit2 + digit3 + digit4;
            if (!userPassword.equals(savedPassword)) {

                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(300);
                titleText.setText("Password not matched");
                password1.setBackgroundResource(R.drawable.pinstepoff);
                password1.setText("");
                password2.setBackgroundResource(R.drawable.pinstepoff);
                password2.setText("");
                password3.setBackgroundResource(R.drawable.pinstepoff);
                password3.setText("");
                password4.setBackgroundResource(R.drawable.pinstepoff);
                password4.setText("");
                // digit1 to digit4 are left as they are; each one is overwritten when its cell is
                // refilled, because setPassword picks cells by their text.
                digitCount = 0;
                enteredDigits.clear();




            }
            // A separate test rather than else. After a mismatch the digit fields still hold the
            // failed entry, so this stays false.
            if ((digit1 + digit2 + digit3 + digit4).equals(savedPassword)) {
                MainActivity.showAdAndFinish();
                if (sharedPreferences.getBoolean("isSound", true)) {
                    unlockSound.start();
                }
                sharedPreferences.edit().putInt("cou", 1).apply();
            }
        }
    }
}
