package calnofen.xiaoxiaotu.com.advance.constant;

import java.util.Arrays;
import java.util.List;

/**
 * 广告相关的常量
 */
public class AdConstant {

    /** 广告奖励能识别的所有条件 */
    public static final List<String> AllAdRewradConditions = Arrays.asList(
            "LOADFINISH=200", "SHOWFINISH=200", "CLICKFINISH=200", "CLKRESFINISH=200",
            "VIDEOSTART=200", "VIDEOEND=200", "DOWNLOADSTART=200", "DOWNLOADEND=200",
            "INSTALLEND=200");
}
