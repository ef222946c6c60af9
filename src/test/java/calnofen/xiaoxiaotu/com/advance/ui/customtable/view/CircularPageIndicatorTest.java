package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;

@RunWith(RobolectricTestRunner.class)
public class CircularPageIndicatorTest {

    private int dotRes(CircularPageIndicator indicator, int index) {
        return shadowOf(((ImageView) indicator.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void oneDotPerPageAndOnlyTheCurrentPageLit() {
        CircularPageIndicator indicator = new CircularPageIndicator(RuntimeEnvironment.getApplication());
        indicator.addIndicator(3);
        assertEquals(3, indicator.getChildCount());
        assertEquals(R.drawable.circle_guide_checked, dotRes(indicator, 0));

        indicator.updateIndicator(2);
        assertEquals(R.drawable.circle_guide_not_checked, dotRes(indicator, 0));
        assertEquals(R.drawable.circle_guide_not_checked, dotRes(indicator, 1));
        assertEquals(R.drawable.circle_guide_checked, dotRes(indicator, 2));

        // 页数变化时重新生成，不叠加
        indicator.addIndicator(2);
        assertEquals(2, indicator.getChildCount());
    }
}
