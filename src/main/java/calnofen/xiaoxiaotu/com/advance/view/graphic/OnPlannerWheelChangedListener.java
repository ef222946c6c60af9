/*
 * Callback for selection changes that hands over the wheel as a CustomWheelView.
 */
package calnofen.xiaoxiaotu.com.advance.view.graphic;

/**
 * 手帐里的滚轮（CustomWheelView）选中项变化的监听
 */
public interface OnPlannerWheelChangedListener {
    void onChanged(CustomWheelView wheel, int oldValue, int newValue);
}
