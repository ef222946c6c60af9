package calnofen.xiaoxiaotu.com.advance.view.graphic;

/**
 * 滚轮选中项变化的监听
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    变化的滚轮
     * @param oldValue 原来选中的序号
     * @param newValue 现在选中的序号
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
