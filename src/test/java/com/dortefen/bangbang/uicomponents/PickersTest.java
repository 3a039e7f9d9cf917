package com.dortefen.bangbang.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;
import com.dortefen.bangbang.uicomponents.togglebutton.listener.IOnToggleStateChangeListener;
import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.adapter.NumericWheelAdapter;
import com.dortefen.bangbang.uicomponents.wheelview.listener.IOnWheelChangedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void draggingTheWheelMovesOneItemPerRowAndStopsAtTheEnds() {
        IMWheelView wheel = new IMWheelView(activity);
        wheel.setViewAdapter(new NumericWheelAdapter(activity, 0, 9));
        final List<String> changes = new ArrayList<String>();
        wheel.addChangingListener(new IOnWheelChangedListener() {
            @Override
            public void onChanged(IMWheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });
        wheel.setCurrentItem(5);
        // Row height in px: 40 dp times the screen density.
        float row = 40 * activity.getResources().getDisplayMetrics().density;
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        // Moving the finger up by two rows plus 1 px advances two items: 5 becomes 7.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 500 - 2 * row - 1, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500 - 2 * row - 1, 0));
        assertEquals(7, wheel.getCurrentItem());

        // 42 is past the last item of the 0..9 adapter and is clamped to 9.
        wheel.setCurrentItem(42);
        assertEquals(9, wheel.getCurrentItem());
        // Programmatic changes also reach the listener; "0>5" shows the wheel starts at item 0.
        assertEquals(Arrays.asList("0>5", "5>7", "7>9"), changes);
    }

    @Test
    public void toggleTellsItsListenerOnlyWhenTapped() {
        IMToggleButton toggle = new IMToggleButton(activity);
        final List<Boolean> states = new ArrayList<Boolean>();
        toggle.setIOnToggleStateChangeListener(new IOnToggleStateChangeListener() {
            @Override
            public void onToggleStateChange(View view, boolean isChecked) {
                states.add(isChecked);
            }
        });
        // initToggleState sets the state without notifying; only a tap does. A tap from true gives
        // false.
        toggle.initToggleState(true);
        assertTrue(states.isEmpty());
        toggle.performClick();
        assertEquals(Arrays.asList(false), states);
        assertEquals(false, toggle.getToggleState());
    }
}
