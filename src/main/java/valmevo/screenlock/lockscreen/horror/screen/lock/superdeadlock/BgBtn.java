/*
 * A button whose setBackgroundDrawable(Drawable[]) wraps the given layers in a stateful
 * LayerDrawable. On each state change the drawable redraws itself and passes the states to
 * LayerDrawable. Only when the state array is empty does it also apply a grey lighting filter and
 * a reduced alpha.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class BgBtn extends Button {

	public BgBtn(Context context) {
		super(context);
	}

	public BgBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BgBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(Drawable[] d) {
		super.setBackgroundDrawable(new SBgBtnBackgroundDrawable(d));
	}

	protected class SBgBtnBackgroundDrawable extends LayerDrawable {
		/**
		 * Multiplies each colour channel by 0xCC and adds 1 to blue, which dims the layers.
		 */
		protected ColorFilter colorFilter = new LightingColorFilter( 0xFFCCCCCC, 0x00000001);
		/**
		 * On the 0 to 255 scale, so about 40% opacity when applied.
		 */
		protected int alpha = 100;

		public SBgBtnBackgroundDrawable(Drawable[] layers) {
			super(layers);
		}
		@Override
		public boolean isStateful() {
			return true;
		}

		@Override
		protected boolean onStateChange(int[] states) {
			boolean enabledStateSet = false;
			boolean pressedStateSet = false;

			// An empty state array (disabled, unfocused, not pressed) has no first entry to read.
			int sCnt = states.length;
			int sInd = 0;

			// Only the first state entry is inspected
			int state = sInd < sCnt ? states[sInd] : 0;

			invalidateSelf();

			enabledStateSet = state == android.R.attr.state_enabled;
			pressedStateSet = state == android.R.attr.state_pressed;

			// sInd is 0, so this runs only for an empty state array. The state is then 0, which
			// matches neither attribute, so alpha 100 is set and the last call leaves colorFilter
			// in place.
			if(sInd >= sCnt) {
				this.mutate();
				if(!enabledStateSet || !pressedStateSet) {
					if(!enabledStateSet) {
						setColorFilter(null);
						setAlpha(alpha);
					} else {
						setColorFilter(null);
					}
				}
				setColorFilter(colorFilter);
			}

			return super.onStateChange(states);
		}
	}
}
