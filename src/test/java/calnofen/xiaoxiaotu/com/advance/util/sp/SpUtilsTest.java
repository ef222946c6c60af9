package calnofen.xiaoxiaotu.com.advance.util.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Test
    public void valuesAreReadBackWithTheTypeOfTheDefault() {
        assertEquals(Long.valueOf(0L), SpUtils.getFromSP("notice_form", "remind_pink_flag", 0L));
        SpUtils.saveToSP("notice_form", "remind_pink_flag", 1234567890123L);
        SpUtils.saveToSP("setting", "push_message_setting", false);
        assertEquals(Long.valueOf(1234567890123L), SpUtils.getFromSP("notice_form", "remind_pink_flag", 0L));
        assertEquals(false, SpUtils.getFromSP("setting", "push_message_setting", true));
        // another file does not see the value
        assertEquals(Long.valueOf(0L), SpUtils.getFromSP("setting", "remind_pink_flag", 0L));
    }

    @Test
    public void objectsAreKeptAsJson() {
        assertNull(SpUtils.getObjectSP("notice_form", "pink_notice_key", ArrayList.class));
        SpUtils.setObjectSP("notice_form", "pink_notice_key", new ArrayList<>(Arrays.asList("3", "5")));
        assertEquals(Arrays.asList("3", "5"), SpUtils.getObjectSP("notice_form", "pink_notice_key", ArrayList.class));
    }
}
