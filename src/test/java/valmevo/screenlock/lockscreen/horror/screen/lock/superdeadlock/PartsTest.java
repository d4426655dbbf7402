/*
 * Checks two UI parts on their own. BgBtn takes an array of drawables and the test expects them
 * stacked as a LayerDrawable in the given order; a StateListDrawable top layer shows, through its
 * current drawable, which state set the button handed down. ImageAdapter is given the theme ids
 * and a grid, and the test checks each cell's size, scale type and image, and that a passed-in
 * cell is reused with the new position's image.
 */
package valmevo.screenlock.lockscreen.horror.screen.lock.superdeadlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 18: the layered background is stateful, so the button's pressed state reaches its layers. */
    @Test
    public void bgBtnBackgroundFollowsTheButtonState() {
        ColorDrawable base = new ColorDrawable(Color.DKGRAY);
        ColorDrawable pressed = new ColorDrawable(Color.RED);
        ColorDrawable idle = new ColorDrawable(Color.BLUE);
        StateListDrawable top = new StateListDrawable();
        // The pressed set is added first because a StateListDrawable uses the first set that
        // matches, and the empty set matches every state.
        top.addState(new int[] {android.R.attr.state_pressed}, pressed);
        top.addState(new int[0], idle);

        BgBtn button = new BgBtn(app);
        button.setBackgroundDrawable(new Drawable[] {base, top});
        LayerDrawable background = (LayerDrawable) button.getBackground();
        assertEquals(2, background.getNumberOfLayers());
        assertSame(base, background.getDrawable(0));
        // A view passes its state only to a stateful background; the LayerDrawable is stateful
        // because its top layer is.
        assertTrue(background.isStateful());
        assertSame(idle, top.getCurrent());

        button.setPressed(true);
        assertSame(pressed, top.getCurrent());
        button.setPressed(false);
        assertSame(idle, top.getCurrent());

        // A single-line button, disabled and out of focus, hands its background an empty state set.
        button.setSingleLine(true);
        button.setEnabled(false);
        // With an empty state set only the catch-all entry matches, so the top layer stays on
        // idle.
        assertEquals(0, button.getDrawableState().length);
        assertSame(idle, top.getCurrent());
    }

    /** Job 19: one 120x200 centre-cropped cell per drawable id, and a reused cell shows its own. */
    @Test
    public void imageAdapterShowsEachDrawable() {
        GridView grid = new GridView(app);
        ImageAdapter adapter = new ImageAdapter(app, grid, null, Constant.themeBgs);
        // One cell for each of the 12 theme ids.
        assertEquals(12, adapter.getCount());

        ImageView cell = (ImageView) adapter.getView(0, null, grid);
        assertEquals(120, cell.getLayoutParams().width);
        assertEquals(200, cell.getLayoutParams().height);
        assertEquals(ImageView.ScaleType.CENTER_CROP, cell.getScaleType());
        assertEquals((int) Constant.themeBgs[0], shadowOf(cell.getDrawable()).getCreatedFromResId());

        // Passing the old cell as convertView must return that same view now showing position 5's
        // drawable, not the one it showed before.
        View reused = adapter.getView(5, cell, grid);
        assertSame(cell, reused);
        assertEquals((int) Constant.themeBgs[5], shadowOf(cell.getDrawable()).getCreatedFromResId());
    }
}
