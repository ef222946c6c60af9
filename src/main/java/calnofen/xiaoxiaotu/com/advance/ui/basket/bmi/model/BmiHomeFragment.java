/*
 * Landing screen of the BMI feature. A tap on the picture shows or hides a tip panel, and a tap on
 * the test text opens the entry screen ShowBMIEditActivity. The view is inflated once and reused,
 * and the host activity captured in onAttach serves as the context for that intent.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;

public class BmiHomeFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private LinearLayout mTipLayout;
    /**
     * Tracks whether the tip panel is shown; since it starts false, the first tap makes the panel
     * visible.
     */
    private boolean tipShown = false;
    private Activity hostActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Setup runs only for the first inflation; later calls reuse the same view and its click
        // listeners.
        if (mView == null) {
            mView = inflater.inflate(R.layout.bmi_home_fragment, container, false);
            initView();
            initPresenter();
            initRMethod();
        }
        ViewGroup viewGroup = (ViewGroup) mView.getParent();
        if (null != viewGroup) {
            viewGroup.removeView(root);
        }
        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public void initView() {
        super.initView();

        mView.findViewById(R.id.bmiHomeGirlIV).setOnClickListener(this);

        TextView mTest = (TextView) mView.findViewById(R.id.bmiHomeTest);
        mTest.setOnClickListener(this);

        mTipLayout = (LinearLayout) mView.findViewById(R.id.bmiTipLay);
        // Margins are given in dp and converted to pixels for the screen density, 130 dp on the
        // left and 50 dp on the right.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mTipLayout.getLayoutParams();
        mParams.leftMargin = DensityUtils.dp2px(activity, 130f);
        mParams.rightMargin = DensityUtils.dp2px(activity, 50f);
        mTipLayout.setLayoutParams(mParams);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bmiHomeGirlIV:
                if (tipShown) {
                    tipShown = false;
                    mTipLayout.setVisibility(View.GONE);
                } else {
                    tipShown = true;
                    mTipLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.bmiHomeTest:
                Intent intent = new Intent(hostActivity, ShowBMIEditActivity.class);
                startActivity(intent);
                break;
        }

    }


}
