package calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview.transform;

import android.view.View;

/**
 * 按条目离中间的距离改变它的样子
 */
public interface DiscreteScrollItemTransformer {
    /**
     * @param item     条目
     * @param position 离中间的距离，以一个条目宽为1：0 在正中，-1 左边一个，1 右边一个
     */
    void transformItem(View item, float position);
}
