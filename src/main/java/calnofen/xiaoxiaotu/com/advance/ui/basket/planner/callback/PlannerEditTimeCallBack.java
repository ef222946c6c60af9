package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

import android.widget.DatePicker;

/**
 * 修改背景时间 回调接口
 */
public interface PlannerEditTimeCallBack {
	/** 返回datepicker对象 */
	void EditTimeCallBack(DatePicker datePicker);
}
