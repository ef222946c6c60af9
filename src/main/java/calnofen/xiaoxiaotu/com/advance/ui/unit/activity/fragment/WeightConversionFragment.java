/*
 * Shows the weight conversion screen; the fragment only inflates its layout and holds no state or
 * logic of its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.unit.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;

/**
 * 类描述：重量换算类
 */
public class WeightConversionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the returned view to the container to the framework.
        return inflater.inflate(R.layout.fragment_weight_conversion, container, false);
    }
}
