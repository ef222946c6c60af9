/*
 * Maps schedule-type keys to the string resource IDs of their display names, filled once when the
 * class loads; a lookup returns the get-up name for any key it cannot resolve.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.role;

import android.text.TextUtils;

import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;

/**
 * 作息时间名称的数据类
 *
 */

public class RoleUIData {

    /**
     * Public and mutable, so entries added elsewhere also change lookup results.
     */
    public static HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

    static {
        hashMap.put("getUp", R.string.role_schedule_get_up);
        hashMap.put("takeClass", R.string.role_schedule_take_class_am);
        hashMap.put("lunchRest", R.string.role_schedule_lunch_rest);
        hashMap.put("dismissClass", R.string.role_schedule_dismiss_class);
        hashMap.put("sleep", R.string.role_schedule_sleep);
        hashMap.put("lunch", R.string.role_schedule_lunch);
        hashMap.put("dinner", R.string.role_schedule_dinner);
        hashMap.put("takeWork", R.string.role_schedule_take_works);
        hashMap.put("dismissWork", R.string.role_schedule_dismiss_work);
    }

    public static Integer getScheduleSettingData(String type) {
        // Null or "" never reaches the map and gets the get-up name.
        if (TextUtils.isEmpty(type)) {
            return R.string.role_schedule_get_up;
        }

        if (hashMap.containsKey(type)) {
            return hashMap.get(type);
        }

        // Unknown keys, such as "nap", also fall back to the get-up name rather than null.
        return R.string.role_schedule_get_up;
    }
}
