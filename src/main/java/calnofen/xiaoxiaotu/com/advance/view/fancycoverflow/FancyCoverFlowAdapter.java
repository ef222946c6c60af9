/*
 * BaseAdapter whose getView is final and forwards unchanged to getCoverFlowItem, so subclasses
 * supply item views only through that method.
 */
package calnofen.xiaoxiaotu.com.advance.view.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * FancyCoverFlow 的适配器：子类只需给出每一项的 view
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

    @Override
    public final View getView(int i, View reusableView, ViewGroup viewGroup) {
        return getCoverFlowItem(i, reusableView, viewGroup);
    }

    public abstract View getCoverFlowItem(int i, View reusableView, ViewGroup viewGroup);
}
