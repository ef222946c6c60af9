/*
 * Lets the user correct the device model string and send it through VipPresenter.submitDevice. The
 * text field and a label are both filled from Build.MODEL when the view is built. The post button
 * submits whatever the field holds at click time. Only the success callback acts, with a toast and
 * then finish. The failure and device-list callbacks of the shared view contract do nothing here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DeviceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.VipContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.VipPresenter;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;

public class FeedbackModelActivity extends BaseActivity implements View.OnClickListener,VipContract.IDeviceView{

    private VipPresenter presenter;
    private CustomClearEditText modelEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_model_layout);
        initRMethod();
        initView();
        updateSkin();
    }

    @Override
    public void initRMethod() {
        // The activity is passed as both context and device-view callback, so presenter results
        // come back to the methods below.
        presenter = new VipPresenter(this,this);
    }

    @Override
    public void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.post_iv).setOnClickListener(this);
        modelEditText = (CustomClearEditText) findViewById(R.id.custom_edit_text);
        modelEditText.setText(Build.MODEL);
        // Puts the cursor after the prefilled model, so typing appends to it instead of inserting
        // at the start.
        modelEditText.setSelection(Build.MODEL.length());
        TextView systemReadModeView = (TextView) findViewById(R.id.system_read_model_tv);
        systemReadModeView.setText(getString(R.string.system_read_model,Build.MODEL));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.post_iv:
                // Taps in quick succession are dropped, so a burst of clicks sends a single
                // submission.
                if (!PhoneUtils.isFastClick()){
                    // The edited text is sent as it stands, including an empty string if the user
                    // cleared the field.
                    String model = modelEditText.getText().toString();
                    presenter.submitDevice(model);
                }
                break;
        }
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.vip_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_lay, "s3_top_banner3");
        mapSkin.put(R.id.edit_text_rl, "rectangle_singel_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void getDeviceSuccess(List<DeviceNode> deviceNodeList) {

    }

    @Override
    public void getDeviceFail() {

    }

    @Override
    public void submitDeviceSuccess() {
        ToastUtil.makeToast(this,getString(R.string.feedback_model_success));
        finish();
    }

    @Override
    public void submitDeviceFail() {

    }
}
