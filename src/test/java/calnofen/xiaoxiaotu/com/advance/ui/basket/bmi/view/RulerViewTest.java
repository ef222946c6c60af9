package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

@RunWith(RobolectricTestRunner.class)
public class RulerViewTest {

    private static void touch(RulerView ruler, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        ruler.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragMovesTheValueTickByTickWithinTheRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rulerMinValue, "50")
                .addAttribute(R.attr.rulerMaxValue, "250")
                .addAttribute(R.attr.rulerStep, "1")
                .addAttribute(R.attr.rulerValue, "160")
                .build();
        RulerView ruler = new RulerView(activity, attrs);
        activity.setContentView(ruler);
        final List<Float> values = new ArrayList<>();
        ruler.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                values.add(value);
            }
        });
        // 一设置监听就拿到当前值
        assertEquals(160f, values.get(0), 0f);

        // 向左拖3格，数值加3
        int gap = DensityUtils.dp2px(activity, 8);
        touch(ruler, MotionEvent.ACTION_DOWN, 500);
        touch(ruler, MotionEvent.ACTION_MOVE, 500 - 3 * gap);
        touch(ruler, MotionEvent.ACTION_UP, 500 - 3 * gap);
        assertEquals(163f, ruler.getValue(), 0f);
        assertEquals(163f, values.get(values.size() - 1), 0f);

        // 拖过头停在最大值
        touch(ruler, MotionEvent.ACTION_DOWN, 500);
        touch(ruler, MotionEvent.ACTION_MOVE, 500 - 1000 * gap);
        assertEquals(250f, ruler.getValue(), 0f);

        ruler.setValue(65.24f, 20, 200, 0.1f);
        assertEquals(65.2f, ruler.getValue(), 0f);
    }
}
