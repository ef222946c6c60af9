/*
 * Lets the user pick female or male, confirms the choice in a dialog and sends it with
 * editUserInfo. isGirl records the tap, showSexConfirmDialog turns it into sex (0 female, 1 male),
 * and both submitSex and updateHandler read that field. On a true reply the profile is refetched
 * and the page routes by sex: female goes to GirlIdentifyActivity with comeFrom 1, while male
 * takes the same exit path as back and the step button, which opens SnsBindingMobileActivity
 * unless loginType is null, empty or "fenfen".
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 选择性别
 */
public class GirlIdentifySelectSexActivity extends BaseActivity implements View.OnClickListener {
    private ImageView girlImage, boyImage;

    /**
     * Taken from MyPeopleNode in initViewData and sent by submitSex.
     */
    private int uid;

    /**
     * Replaced by the fetched profile in getProfileData.
     */
    private MyPeopleNode peopleNode;

    /**
     * Set when the confirm dialog opens, not when it is accepted, so cancelling leaves the last
     * choice in place.
     */
    private int sex;

    /**
     * Reset to 0 in initViewData and after every reply; the success toast shows only when it
     * equals 5152.
     */
    private int requestCode;

    private String loginType;

    /**
     * 是否选中女生
     */
    private boolean isGirl = true;

    /**
     * Receives the editUserInfo reply; built in initResponseHandler before any submit.
     */
    private UniversalResponseHandler updateHandler;

    /**
     * Visible only when loginType is non-empty.
     */
    private TextView stepButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if they are
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_girl_identify);

        // initIntent must come before initViewData, which tests loginType, and initView must come
        // before it so that stepButton exists.
        initIntent();
        initResponseHandler();
        initView();
        initViewData();
    }

    @Override
    public void initIntent() {
        // loginType is null when the extra is absent; the step button then stays hidden and
        // leaving skips the binding screen.
        loginType = getIntent().getStringExtra("loginType");
    }

    @Override
    public void initViewData() {
        super.initViewData();
        requestCode = 0;
        sex = 0;
        peopleNode = MyPeopleNode.getPeopleNode();
        // uid is captured once here; a later profile refresh does not update it.
        uid = peopleNode.getUid();
        if (!ActivityLib.isEmpty(loginType))
            stepButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView() {
        girlImage = (ImageView) findViewById(R.id.girl_select_girl);
        girlImage.setOnClickListener(this);
        ImageLoaderManager.getInstance().displayImage(ApiUtil.GIRL_IDENTIFY_IMG + "girl_select_girl.png",
                girlImage);
        boyImage = (ImageView) findViewById(R.id.girl_select_boy);
        ImageLoaderManager.getInstance().displayImage(ApiUtil.GIRL_IDENTIFY_IMG + "girl_identify_boy_no.png",
                boyImage);
        boyImage.setOnClickListener(this);

        RelativeLayout view = (RelativeLayout) findViewById(R.id.sex_select);
        // wh holds the drawable's width and height, so the box keeps that aspect ratio at full
        // screen width. For example, a 720x400 image on a 1080 px screen gives 1080*400/720 = 600.
        int wh[] = XxtBitmapUtil.getWH(this, R.drawable.girl_select_sex_bg);
        int height = ScreenUtils.getScreenWidth(this) * wh[1] / wh[0];
        setViewHeight(view, height);

        stepButton = (TextView) findViewById(R.id.selectt_step_btn);
        stepButton.setOnClickListener(this);
    }

    /**
     * 设置view高度
     */
    private void setViewHeight(View view, int height) {
        // Only the height changes; the width and other layout values are kept.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ActivityLib.isEmpty(loginType)) {
                if (!loginType.equals("fenfen")) {
                    Intent intent = new Intent(GirlIdentifySelectSexActivity.this, SnsBindingMobileActivity.class);
                    intent.putExtra("param", "param");
                    startActivity(intent);
                    SPUtil.put(this, "mobile_binding_version", AppUtils.getVersionCode(this));
                }
            }
            finish();
            // Returning true consumes the back key, so the base handling does not run.
            return true;
        }

        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示确认修改性别的对话框
     */
    private void showSexConfirmDialog() {
        // Both branches differ only in the dialog text and the sex value; submitSex runs only on
        // the positive choice.
        if (isGirl) {
            sex = 0;
            NewCustomDialog.showDialog(GirlIdentifySelectSexActivity.this,
                    getResources().getString(R.string.dialog_notice), getResources().getString(R.string.girl_sex_tip_girl),
                    getResources().getString(R.string.girl_sex_ok1), getResources().getString(R.string.girl_sex_cancle),
                    false, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {

                        @Override
                        public void onPositiveListener() {
                            submitSex();
                        }

                        @Override
                        public void onNegativeListener() {
                        }
                    });
        } else {
            sex = 1;
            NewCustomDialog.showDialog(GirlIdentifySelectSexActivity.this,
                    getResources().getString(R.string.dialog_notice), getResources().getString(R.string.girl_sex_tip_boy),
                    getResources().getString(R.string.girl_sex_ok), getResources().getString(R.string.girl_sex_cancle),
                    false, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {

                        @Override
                        public void onPositiveListener() {
                            submitSex();
                        }

                        @Override
                        public void onNegativeListener() {
                        }
                    });
        }

    }

    /**
     * When offline it shows a toast and sends nothing; otherwise it sends uid and sex, with null,
     * "" or -1 for the other fields.
     */
    private void submitSex() {
        // 调用接口提交后台
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else {
            HttpClient.getInstance().enqueue(
                    UserBuild.editUserInfo(uid, null, null, null, sex, null, "", -1, -1, -1),
                    updateHandler);
        }
    }

    @Override
    public void initResponseHandler() {
        super.initResponseHandler();
        updateHandler = new UniversalResponseHandler(this) {

            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The reply object is unboxed to a boolean; false does nothing, so the user stays
                // on this page.
                boolean isok = (Boolean) response.getObject();
                if (isok) {
                    if (requestCode == 5152) {
                        ToastUtil.makeToast(GirlIdentifySelectSexActivity.this,
                                GirlIdentifySelectSexActivity.this.getString(R.string.sq_ok));
                    }
                    requestCode = 0;
                    // The profile refresh is queued without waiting, and the page may finish
                    // before it returns.
                    getProfileData();
                    if (sex == 0) {
                        Intent intent = new Intent();
                        intent.setClass(GirlIdentifySelectSexActivity.this, GirlIdentifyActivity.class);
                        if (!ActivityLib.isEmpty(loginType))
                            intent.putExtra("loginType", loginType);
                        // comeFrom 1 makes GirlIdentifyActivity hide its back button and show its
                        // step button.
                        intent.putExtra("comeFrom", 1);
                        startActivity(intent);
                        finish();
                    } else if (sex == 1) {
                        if (!ActivityLib.isEmpty(loginType)) {
                            if (!loginType.equals("fenfen")) {
                                Intent intent = new Intent(GirlIdentifySelectSexActivity.this, SnsBindingMobileActivity.class);
                                intent.putExtra("param", "param");
                                startActivity(intent);
                                SPUtil.put(GirlIdentifySelectSexActivity.this, "mobile_binding_version", AppUtils.getVersionCode(GirlIdentifySelectSexActivity.this));
                            }
                        }
                        finish();
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorNode) {
                super.onFailure(statusCode, errorNode);
                // A failure only resets requestCode; the user stays here and can choose again.
                requestCode = 0;
            }
        };
    }

    /**
     * 重新获取个人信息
     */
    public void getProfileData() {
        // With no profile it logs and sends no request.
        if (peopleNode == null) {
            LogUtil.d(178);
            return;
        }

        // 调用网络请求
        HttpClient.getInstance().enqueue(
                UserBuild.getUserInfo(peopleNode.getUid(), peopleNode.getUid()),
                new GetUserInfoResponseHandler(this) {

                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        // Only peopleNode is replaced; uid keeps its earlier value.
                        peopleNode = (MyPeopleNode) response.getObject();
                    }
                });
    }

    /**
     * 性别选择
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The step button takes the same exit path as the back key.
            case R.id.selectt_step_btn:
                if (!ActivityLib.isEmpty(loginType)) {
                    if (!loginType.equals("fenfen")) {
                        Intent intent = new Intent(GirlIdentifySelectSexActivity.this, SnsBindingMobileActivity.class);
                        intent.putExtra("param", "param");
                        startActivity(intent);
                        SPUtil.put(this, "mobile_binding_version", AppUtils.getVersionCode(this));
                    }
                }
                finish();
                break;
            case R.id.girl_select_girl:
                // Records the tap; sex is set only when the confirm dialog opens.
                isGirl = true;
                showSexConfirmDialog();
                break;
            case R.id.girl_select_boy:
                isGirl = false;
                showSexConfirmDialog();
                break;
        }
    }
}
