package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/** 智能模板回调 */
public interface PlannerSmartModelCallback {
	/** 保存到智能模板库 */
	void setSmartModelCallback(Object smartModel);
}
