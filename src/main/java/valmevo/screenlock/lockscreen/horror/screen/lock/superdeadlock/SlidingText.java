/*
 * Animates the slide_unlock text by redrawing it every 150 ms with a five-character band of white
 * foreground spans that moves left to right. A Handler runs SlideAnimator, which posts itself
 * again after each run. onFinishInflate starts the loop, onVisibilityChanged restarts it only when
 * the view is visible, and onDetachedFromWindow stops it. The shared offset field holds the band
 * position between runs.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingText extends LinearLayout {

    private TextView unlockText;
    private Context context;

    /**
     * Static, so the font asset is loaded once and shared by every instance.
     */
    private static Typeface typeface;

    boolean ready = false;
    private Handler handler = new Handler();
    private SlideAnimator animator = new SlideAnimator();

    /**
     * Index of the band's first character; starting at -4 lets the band enter from the left with
     * only its last character on the text.
     */
    private int offset = -4;

    /**
     * Levels 2 and 4 get alpha 0xA8 and all other levels 0xFF, so within the band characters 1, 3
     * and 5 are opaque white and 2 and 4 are translucent.
     */
    static int colorForLevel(int level) {
        int color = 0xFF;
        switch(level) {
            case 2:
            case 4:
                color = 0xA8;
                break;
        }
        return Color.argb(color, 0xFF, 0xFF, 0xFF);
    }

    public SlidingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        unlockText = (TextView)findViewById(R.id.slide_unlock);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue-Thin.otf");
        }
        unlockText.setTypeface(typeface);
        handler.post(animator);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Removing first keeps repeated visibility changes from stacking several runnables, which
        // would make the band move faster.
        handler.removeCallbacks(animator);
        if (visibility == View.VISIBLE) {
            handler.post(animator);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A reattached view restarts through onVisibilityChanged.
        handler.removeCallbacks(animator);
    }

    // Colours a five-character window that moves one step across the text on each tick
    private final class SlideAnimator implements Runnable {

        @Override
        public final void run() {
            String slideUnlock = context.getString(R.string.slide_unlock);
            int length = slideUnlock.length();
            // With a 12-character string, offset goes from -4 to 11 and wraps back to -4 when it
            // reaches 12, so the band fully leaves the right edge before it starts again.
            if (offset == length) {
                offset = -4;
            }
            SpannableString buffer = new SpannableString(slideUnlock);
            // Each span's condition keeps its character index between 0 and length-1; at offset -4
            // only the fifth span is set, on character 0.
            if (offset >= 0 && offset < length + 0) {
                buffer.setSpan(new ForegroundColorSpan(colorForLevel(1)), offset + 0, offset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (offset >= -1 && offset < length - 1) {
                buffer.setSpan(new ForegroundColorSpan(colorForLevel(2)), offset + 1, offset + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (offset >= -2 && offset < length - 2) {
                buffer.setSpan(new ForegroundColorSpan(colorForLevel(3)), offset + 2, offset + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (offset >= -3 && offset < length - 3) {
                buffer.setSpan(new ForegroundColorSpan(colorForLevel(4)), offset + 3, offset + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (offset >= -4 && offset < length - 4) {
                buffer.setSpan(new ForegroundColorSpan(colorForLevel(5)), offset + 4, offset + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            unlockText.setText(buffer);
            offset++;

            // Reschedules itself. It stops through removeCallbacks in onVisibilityChanged and
            // onDetachedFromWindow.
            handler.postDelayed(this, 150);
        }
    }
}
