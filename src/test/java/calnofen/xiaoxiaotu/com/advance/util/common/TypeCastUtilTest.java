/*
 * Checks that TypeCastUtil.getFloatMax2 rounds to two decimals when the default locale writes
 * decimals with a comma.
 */
package calnofen.xiaoxiaotu.com.advance.util.common;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypeCastUtilTest {

    @Test
    public void aThousandsValueIsCutToTwoDecimalsInACommaDecimalLocale() {
        Locale before = Locale.getDefault();
        // Locale.GERMANY writes 1234.567 as "1.234,567", and the finally block restores the
        // previous default so later tests keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Rounding 1234.567 to two decimals gives 1234.57, and the zero delta demands that
            // exact float.
            assertEquals(1234.57f, TypeCastUtil.getFloatMax2(1234.567f), 0f);
        } finally {
            Locale.setDefault(before);
        }
    }
}
