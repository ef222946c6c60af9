/*
 * Contract for receiving a chosen paper object and for a hide-view notification.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 换纸张
 */
public interface PlannerPaperCallback {
	void setPlannerPaperCallback(Object paper);
	void hideViewCallback();
}
