package calnofen.xiaoxiaotu.com.advance.util.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DensityUtilsTest {

    @Test
    public void dpAndPxFollowTheScreenDensity() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(30, DensityUtils.dp2px(context, 10));
        assertEquals(10, DensityUtils.px2dp(context, 30));
        assertEquals(30, DisplayUtils.dip2px(context, 10));
        // the design width is 375: 375 design units fill the 1080 px wide screen
        assertEquals(1080, DensityUtils.dpRatio2px(context, 375));
    }
}
