/*
 * Contract for receiving a chosen frame object and for a hide-view notification.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 相框
 */
public interface PlannerFrameCallback {
	void setPlannerFrameCallback(Object frameobject);
	void hideViewCallback();
}
