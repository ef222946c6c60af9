/*
 * Checks that SkinResourceUtil built with a null context still reads the day/night switch from the
 * application's settings, so updateDayNight turns night mode on.
 */
package calnofen.xiaoxiaotu.com.advance.util.resource.skin;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class SkinResourceUtilTest {

    @Test
    public void withoutAContextTheAppContextReadsTheNightSetting() {
        SkinResourceUtil skin = new SkinResourceUtil(null);
        // Stores true under switch_day_night_skin in the "setting" preferences before
        // updateDayNight reads it.
        SPUtil.put(RuntimeEnvironment.getApplication(), "setting", "switch_day_night_skin", true);

        skin.updateDayNight();

        assertTrue(skin.isNight());
    }
}
