/*
 * Contract for receiving a chosen template object and for a hide-view notification.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 应用模板
 */
public interface PlannerModelCallback {
	void setModelCallback(Object modelobject);
	void hideViewCallback();
}
