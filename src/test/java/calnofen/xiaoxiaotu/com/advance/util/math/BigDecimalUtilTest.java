package calnofen.xiaoxiaotu.com.advance.util.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BigDecimalUtilTest {

    @Test
    public void moneyIsComputedInDecimalAndRoundedHalfUp() {
        // 0.3 - 0.1 is 0.19999999999999998 in double arithmetic
        assertEquals("0.20", BigDecimalUtil.sub(0.3, 0.1, 2));
        assertEquals("3.30", BigDecimalUtil.addSpit("1.10", "2.2"));
        assertEquals("0.13", BigDecimalUtil.mul(0.25, 0.5, 2));
        assertEquals("7.50", BigDecimalUtil.showMoney("7.5"));
        assertEquals(0.3333333333, BigDecimalUtil.div(1, 3), 0);
    }
}
