/*
 * Checks that BMITool computes BMI from height in cm and weight in kg, rounds it to one decimal
 * place and names its band. It also covers zero height and zero weight.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;

@RunWith(RobolectricTestRunner.class)
public class BMIToolTest {

    @Test
    public void bmiIsRoundedAndPutInItsBand() {
        Context context = RuntimeEnvironment.getApplication();
        BMITool tool = new BMITool(context);

        HashMap<String, Object> normal = tool.calculateBMI(175, 70);
        // 70 / 1.75² = 22.857, which rounds to 22.9 and falls in the moderate band.
        assertEquals(22.9f, (Float) normal.get("resultValue"), 0f);
        assertEquals(context.getString(R.string.bmi_index_Moderate), normal.get("resultIndex"));

        // 80 / 1.6² = 31.25 is obese, 62 / 1.6² ≈ 24.2 is in the fat band, and 50 / 1.7² ≈ 17.3 is
        // slim.
        assertEquals(context.getString(R.string.bmi_index_Obesity), tool.calculateBMI(160, 80).get("resultIndex"));
        assertEquals(context.getString(R.string.bmi_index_fat), tool.calculateBMI(160, 62).get("resultIndex"));
        assertEquals(context.getString(R.string.bmi_index_Slim), tool.calculateBMI(170, 50).get("resultIndex"));

        // 身高为0时按除以1算，不抛异常；体重为0时结果为0
        assertEquals(0f, (Float) tool.calculateBMI(170, 0).get("resultValue"), 0f);
        HashMap<String, Object> noHeight = tool.calculateBMI(0, 50);
        // By the rule above, 50 kg with no height gives 50 / 1 = 50, which lands in the obesity
        // band.
        assertEquals(context.getString(R.string.bmi_index_Obesity), noHeight.get("resultIndex"));
    }
}
