/*
 * Shows the female verification page and sets the apply button and the failure notice from a
 * GirlApplyAuthNode taken from the intent or fetched later. A reply to checkGirlStatus reaches
 * authResponseHandler, which posts message 34002 to the activity's handler; handleMessage stores
 * the new node and reruns initViewData. Leaving by the back key, the back button or the dialog's
 * negative choice follows one path: when loginType is non-empty and not "fenfen" it opens
 * SnsBindingMobileActivity and stores the version code under "mobile_binding_version", then
 * finishes. The page registers under flag 24017 so finishListener can close it, and unregisters in
 * onDestroy.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GirlApplyAuthNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GirlApplyBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GirlApplyAuthResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 美眉认证页面
 */
public class GirlIdentifyActivity extends BaseActivity implements View.OnClickListener, OnListener,
        SkinManager.ISkinUpdate {

    /**
     * Failure notice: shown for status "2" when canapply is "0", and for status "4" when canapply
     * is "1"; hidden for status "3" and at the start of the canapply "1" branch.
     */
    private LinearLayout applyFailureLayout;

    /**
     * Enabled, restyled and relabelled by initViewData according to the node's canapply and status
     * values.
     */
    private Button applyButton;

    /**
     * 来源页面，1：从性别选择页跳转
     */
    private int comeFrom = -1;

    /**
     * 申请认证的node
     */
    private GirlApplyAuthNode applyAuthNode;

    /**
     * Created in initResponseHandler, which onCreate calls before any request can be sent through
     * checkGirlStatus.
     */
    private GirlApplyAuthResponseHandler authResponseHandler;

    /**
     * Login type from the intent; when it is null, empty or "fenfen", leaving the page skips the
     * mobile-binding screen.
     */
    private String loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_indentify);

        // The response handler is built first so it exists before any request is queued.
        initResponseHandler();

        // initIntent must come before initViewData, which reads comeFrom and applyAuthNode;
        // initView must also come before it, because initViewData touches applyButton and
        // applyFailureLayout.
        initIntent();
        initView();
        initViewData();
        // The skin is applied only after initView, because initSkin looks views up by id.
        updateSkin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerFinishListener(24017, this) in initView.
        ListenerNode.getListenerNode().unRegisterListener(24017);
    }

    @Override
    public void initResponseHandler() {
        super.initResponseHandler();
        authResponseHandler = new GirlApplyAuthResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // A reply with no object posts nothing, so the page keeps its current state.
                if (response.getObject() != null) {
                    Object obj = response.getObject();
                    Message msg = Message.obtain();
                    msg.obj = obj;
                    // 34002 is the code that handleMessage matches to apply the new node.
                    msg.what = 34002;
                    GirlIdentifyActivity.this.handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorNode) {
                // A failure only runs the base handling; the UI is left unchanged.
                super.onFailure(statusCode, errorNode);
            }
        };
    }

    /**
     * Queries the verification state for the current user's uid; when offline it shows a toast and
     * sends no request.
     */
    public void checkGirlStatus() {
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
        } else {
            int uid = MyPeopleNode.getPeopleNode().uid;
            HttpClient.getInstance().enqueue(GirlApplyBuild.getFemaleAuth(uid), authResponseHandler);
        }
    }

    @Override
    public void initView() {
        // Flag 24017 is also checked in finishListener and unregistered in onDestroy.
        ListenerNode.getListenerNode().registerFinishListener(24017, this);

        findViewById(R.id.girl_identify_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.girl_identify_step_btn)).setOnClickListener(this);

        applyButton = (Button) findViewById(R.id.girl_identify_apply_btn);
        applyButton.setOnClickListener(this);

        applyFailureLayout = (LinearLayout) findViewById(R.id.girl_identify_apply_failure);

        // 设置失败提示的图片
        ImageView imageView_failure = (ImageView) findViewById(R.id.girl_identify_failure);
        LinearLayout.LayoutParams lp_failure = (LinearLayout.LayoutParams) imageView_failure.getLayoutParams();
        // Integer math scales the height to the screen width at a 99:720 ratio. For example, 1080
        // px wide gives 1080*99/720 = 148 (148.5 truncated).
        lp_failure.height = ScreenUtils.getScreenWidth(this) * 99 / 720;
        imageView_failure.setLayoutParams(lp_failure);
        // Each image URL is the GIRL_IDENTIFY_IMG base plus a file name.
        ImageLoaderManager.getInstance().displayImage(ApiUtil.GIRL_IDENTIFY_IMG + "girl_identify_failure.png",
                imageView_failure);

        // 设置申请的图片
        ImageView view = (ImageView) findViewById(R.id.girl_identify_iv);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Same scaling at 224:720. For example, 1080 px wide gives 1080*224/720 = 336.
        lp.height = ScreenUtils.getScreenWidth(this) * 224 / 720;
        view.setLayoutParams(lp);
        ImageLoaderManager.getInstance().displayImage(ApiUtil.GIRL_IDENTIFY_IMG + "girl_identify_apply.png", view);

        // 设置金币
        ImageLoaderManager.getInstance().displayImage(ApiUtil.GIRL_IDENTIFY_IMG + "girl_identify_gold.png",
                (ImageView) findViewById(R.id.girl_identify_gold));

        // 设置粉币
        ImageLoaderManager.getInstance().displayImage(ApiUtil.GIRL_IDENTIFY_IMG + "girl_identify_pink_coin.png",
                (ImageView) findViewById(R.id.girl_identify_pink_coin));
    }

    @Override
    public void initIntent() {
        super.initIntent();
        if (getIntent() != null) {
            // Defaults to -1 when the extra is missing; GirlIdentifySelectSexActivity passes 1.
            comeFrom = getIntent().getIntExtra("comeFrom", -1);
            // May be null, in which case initViewData leaves the button and failure notice as the
            // layout defines them.
            applyAuthNode = (GirlApplyAuthNode) getIntent().getSerializableExtra("girlApplyAuthNode");
            loginType = getIntent().getStringExtra("loginType");
        }
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // When the page is reached from sex selection, the back button is hidden and the step
        // button, which opens the apply-now-or-later dialog, is shown instead.
        if (1 == comeFrom) {
            findViewById(R.id.girl_identify_btn_back).setVisibility(View.GONE);
            findViewById(R.id.girl_identify_step_btn).setVisibility(View.VISIBLE);
        }

        // With no node, nothing below runs.
        if (applyAuthNode != null) {
            // 不能申请啊
            if ("0".equals(applyAuthNode.getCanapply())) {
                // canapply "0": the button is disabled and greyed; the status values then decide
                // the notice and the label.
                applyButton.setEnabled(false);
                applyButton.setClickable(false);
                applyButton.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
                applyButton.setText(getResources().getString(R.string.girl_identify_apply));
                // 上次申请失败
                if ("2".equals(applyAuthNode.getStatus())) {
                    // Status "2" shows the failure notice while applying is blocked.
                    applyFailureLayout.setVisibility(View.VISIBLE);
                }
                if ("1".equals(applyAuthNode.getStatus())) {
                    // Status "1" replaces the label with the "applying" text.
                    applyButton.setText(getResources().getString(R.string.girl_identify_applying));
                }

            } else if ("1".equals(applyAuthNode.getCanapply())) { // 能申请
                // The notice is hidden first so that a rerun from handleMessage clears state left
                // by an earlier node; status "4" turns it back on below.
                applyFailureLayout.setVisibility(View.GONE);
                applyButton.setEnabled(true);
                applyButton.setClickable(true);
                applyButton.setTextColor(getResources().getColor(R.color.white));
                applyButton.setText(getResources().getString(R.string.girl_identify_apply));

                applyButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
                if ("4".equals(applyAuthNode.getStatus())) {
                    applyFailureLayout.setVisibility(View.VISIBLE);
                }
                if ("3".equals(applyAuthNode.getStatus())) {
                    applyFailureLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit path as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ActivityLib.isEmpty(loginType)) {
                if (!loginType.equals("fenfen")) {
                    Intent intent = new Intent(GirlIdentifyActivity.this, SnsBindingMobileActivity.class);
                    intent.putExtra("param", "param");
                    startActivity(intent);
                    SPUtil.put(this, "mobile_binding_version", AppUtils.getVersionCode(this));
                }
            }
            finish();
        }
        // The key is still passed to the base handling after finish() is called.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.girl_identify_btn_back:
                if (!ActivityLib.isEmpty(loginType)) {
                    if (!loginType.equals("fenfen")) {
                        Intent intent = new Intent(GirlIdentifyActivity.this, SnsBindingMobileActivity.class);
                        intent.putExtra("param", "param");
                        startActivity(intent);
                        SPUtil.put(this, "mobile_binding_version", AppUtils.getVersionCode(this));
                    }
                }
                finish();
                break;
            case R.id.girl_identify_apply_btn:
                // Passes only loginType; the dialog's positive path also passes the node and
                // isSelectSex.
                Intent gif_intent = new Intent(this, GirlApplyDetailActivity.class);
                gif_intent.putExtra("loginType", loginType);
                startActivity(gif_intent);
                break;
            case R.id.girl_identify_step_btn:
                // Shows a notice dialog: the positive choice opens the detail page with the node
                // and isSelectSex=true and closes this page; the negative choice takes the exit
                // path.
                NewCustomDialog.showDialog(this, getResources().getString(R.string.dialog_notice), getResources()
                        .getString(R.string.girl_identify_apply_step_dialog), getResources().getString(R.string.girl_identify_apply_right_now), getResources().getString(R.string.girl_identify_apply_later), false,
                        NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogInterfaceListener() {

                            @Override
                            public void onPositiveListener() {
                                Intent gif_intent = new Intent(GirlIdentifyActivity.this, GirlApplyDetailActivity.class);
                                gif_intent.putExtra("girlApplyNode", applyAuthNode);
                                gif_intent.putExtra("isSelectSex", true);
                                gif_intent.putExtra("loginType", loginType);
                                startActivity(gif_intent);
                                finish();
                            }

                            @Override
                            public void onNegativeListener() {
                                if (!ActivityLib.isEmpty(loginType)) {
                                    if (!loginType.equals("fenfen")) {
                                        Intent intent = new Intent(GirlIdentifyActivity.this, SnsBindingMobileActivity.class);
                                        intent.putExtra("param", "param");
                                        startActivity(intent);
                                        SPUtil.put(GirlIdentifyActivity.this, "mobile_binding_version", AppUtils.getVersionCode(GirlIdentifyActivity.this));
                                    }
                                }
                                finish();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            // A null message returns false without reaching the base handler.
            return false;
        }
        switch (msg.what) {
            case 34002:
                // Replaces the node with the fetched one and reapplies the button and notice
                // state.
                applyAuthNode = (GirlApplyAuthNode) msg.obj;
                initViewData();
                break;
        }
        // Every non-null message, handled here or not, is also passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // mapSkin pairs each view with a skin key; changeSkin below applies the whole map in one
        // call.
        mapSkin.put(findViewById(R.id.girl_identify_lay), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.girl_identify_toplayout), "s3_top_banner3");

        mapSkin.put(findViewById(R.id.girl_identify_failure_tv1), "new_color2");
        mapSkin.put(findViewById(R.id.girl_identify_failure_tv2), "new_color2");
        mapSkin.put(findViewById(R.id.girl_identify_failure_tv3), "new_color2");
        mapSkin.put(findViewById(R.id.girl_identify_failure_tv4), "new_color2");
        mapSkin.put(findViewById(R.id.girl_identify_failure_tv5), "new_color2");

        mapSkin.put(findViewById(R.id.star_reg_img1), "new_color6_30C");
        mapSkin.put(findViewById(R.id.ability_group_create), "new_color6");
        mapSkin.put(findViewById(R.id.girl_identify_apply_tip), "new_color2");

        mapSkin.put(findViewById(R.id.star_reg_img2), "new_color6_30C");
        mapSkin.put(findViewById(R.id.ability_group_create2), "new_color6");
        mapSkin.put(findViewById(R.id.girl_identify_apply_award), "new_color6_30C");

        mapSkin.put(findViewById(R.id.girl_identify_tablerow), "s2_tile_big_bg_efc");

        mapSkin.put(findViewById(R.id.sns_ability_group_line), "new_color6C");
        mapSkin.put(findViewById(R.id.girl_identify_more_tip), "new_color2");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void updateSkin() {
        // A skin change rebuilds the view-to-key map and applies it again.
        initSkin();

    }

    @Override
    public void refresh(int flag) {

    }

    @Override
    public void refresh(RefreshNode node) {

    }

    @Override
    public void finishListener(int flag) {
        // Only flag 24017 closes this page; other flags are ignored.
        if (flag == 24017) {
            finish();
        }
    }
}
