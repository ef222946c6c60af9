package calnofen.xiaoxiaotu.com.advance.ui.keyborad.view.seekbar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscreteSliderTest {

    /** A touch snaps to the nearest mark and reports only a change of mark; setPosition reports nothing. */
    @Test
    public void touchSnapsToNearestMarkAndReportsChanges() {
        DiscreteSlider slider = new DiscreteSlider(RuntimeEnvironment.getApplication());
        slider.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 1000, 100);
        final List<Integer> reported = new ArrayList<>();
        slider.setOnDiscreteSliderChangeListener(new DiscreteSlider.OnDiscreteSliderChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                reported.add(position);
            }
        });
        slider.setPosition(2);
        long now = SystemClock.uptimeMillis();
        // Six marks across the track: the far right end is mark 5, a touch a little past the middle is mark 3.
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 990, 50, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 990, 50, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 560, 50, 0));
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 560, 50, 0));
        slider.setPosition(99);
        slider.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2000, 50, 0));
        List<Integer> expected = new ArrayList<>();
        expected.add(5);
        expected.add(3);
        assertEquals(expected, reported);
    }
}
