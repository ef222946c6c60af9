/*
 * Turns a height in centimetres and a weight in kilograms into a BMI value and category resources
 * for display. calculateBMI computes the index and rounds it to one decimal for display. It
 * classifies the unrounded value against descending thresholds and returns all of it in one
 * string-keyed map. The Context only serves to read resources.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;

public class BMITool {

    private Context context;

    public BMITool(Context context) {
        this.context = context;
    }

    /**
     * Example: 175 cm and 70 kg give 70*10000/30625 = 22.857, which is stored as resultValue 22.9
     * and classed at index 2.
     */
    public HashMap<String, Object> calculateBMI(float height, float weight) {

        HashMap<String, Object> map = new HashMap<>();
        String mheight = height + "";
        String mweight = weight + "";
        float meight = Float.parseFloat(mheight);
        // The factor 10000 turns cm² into m²; a zero height divides by 1 instead, giving
        // weight*10000.
        float weight1 = Float.parseFloat(mweight);

        /* 身高（cm）的平方 */
        float in_high = meight * meight;

        /* 体质指数（BMI）=体重（kg）÷身高^2（m） ； EX:70/((1.75)*(1.75))=22.86 */
        float result = weight1 * 10000 / (in_high == 0 ? 1 : in_high);
        Log.d("BMI", "mheight:" + height + "," + "mweight" + weight + "," + "result" + result);
        BigDecimal bg = new BigDecimal(result);
        // 保留小数点后一位
        float roundedResult = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        // BMI为0时结果设为0
        roundedResult = result == 0 ? 0 : roundedResult;
        // The first threshold the unrounded result reaches picks its label from bmi_result_list,
        // which needs at least four entries; a negative result reaches none.
        float[] BMI_limitList = {28f, 24f, 18.5f, 0};
        String[] BMI_resultList = context.getResources().getStringArray(R.array.bmi_result_list);
        String currentBmiLimit = "";
        for (int i = 0, k = BMI_limitList.length; i < k; i++) {
            if (result >= BMI_limitList[i]) {
                currentBmiLimit = BMI_resultList[i];
                break;
            }
        }
        map.put("resultValue", roundedResult);
        // Labels are matched by their text, so the four must differ; when no branch matches, the
        // map holds only resultValue.
        if (currentBmiLimit.equals(BMI_resultList[0])) {
            map.put("resultPrompt", context.getString(R.string.result_feipang));
            map.put("resultGirl", R.mipmap.bmi_result_ico_obesity);
            map.put("resultIndex", context.getString(R.string.bmi_index_Obesity));

        } else if (currentBmiLimit.equals(BMI_resultList[1])) {
            map.put("resultPrompt", context.getString(R.string.result_pianpang));
            map.put("resultGirl", R.mipmap.bmi_result_ico_fat);
            map.put("resultIndex", context.getString(R.string.bmi_index_fat));

        } else if (currentBmiLimit.equals(BMI_resultList[2])) {
            map.put("resultPrompt", context.getString(R.string.result_shizhong));
            map.put("resultGirl", R.mipmap.bmi_result_ico_moderate);
            map.put("resultIndex", context.getString(R.string.bmi_index_Moderate));

        } else if (currentBmiLimit.equals(BMI_resultList[3])) {
            map.put("resultPrompt", context.getString(R.string.result_pianshou));
            map.put("resultGirl", R.mipmap.bmi_result_ico_slim);
            map.put("resultIndex", context.getString(R.string.bmi_index_Slim));
        }

        return map;
    }

}
