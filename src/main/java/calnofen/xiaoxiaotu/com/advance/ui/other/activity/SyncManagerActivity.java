/*
 * Manages a sync switch stored in preferences and an upgrade row for users without either
 * membership flag. The switch reads move_sync_switch, which defaults to true, and writes it back
 * on every toggle. initViewData first sets the row's visibility from local user flags. Later,
 * RxBus event 20131 calls refreshVipStatus, which sets it again from server data. The open button
 * sends users who are not logged in to the login flow and others to the membership page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.PinkSwitchButton;

/**
 * 云备份设置
 */
public class SyncManagerActivity extends BaseActivity implements View.OnClickListener, PinkSwitchButton.OnCheckedChangeListener {

    private LinearLayout llOpenVip;
    private Button btnOpenCloud;
    private PinkSwitchButton pinkSwitchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_sync_manage);
        initView();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.sync_manage_back).setOnClickListener(this);
        llOpenVip = (LinearLayout) findViewById(R.id.llOpenVip);

        btnOpenCloud = (Button) findViewById(R.id.btnOpenCloud);
        btnOpenCloud.setOnClickListener(this);

        pinkSwitchButton = (PinkSwitchButton) findViewById(R.id.pinkSwitchButton);
        pinkSwitchButton.setOnCheckedChangeListener(this);

        TextView tvFirst = (TextView) findViewById(R.id.tvFirst);
        // The placeholder is filled with a bold, colored HTML fragment, which Html.fromHtml turns
        // into styled text.
        String firstText = getString(R.string.sync_vip_manager_title_one, "<b><font color=\"#FFD300\"> 云备份 </font></b> ");

        tvFirst.setText(Html.fromHtml(firstText));
    }

    @Override
    public void initViewData() {
        // Defaults to true when the key has never been written.
        boolean isSyncOk = SPUtil.getBoolean(this, "move_sync_switch", true);
        pinkSwitchButton.setChecked(isSyncOk);
        // Row hidden when either membership flag is set; shown only when both are false.
        if (UserUtil.isVip() || UserUtil.isSyncVip()) {
            llOpenVip.setVisibility(View.GONE);
        } else {
            llOpenVip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sync_manage_back:
                // The back arrow behaves like the system back action.
                super.onBackPressed();
                break;
            case R.id.btnOpenCloud:
                // Without login or a valid token, login opens and the method returns before the
                // click event is logged.
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", this);
                    return;
                }
                PinkClickEvent.onEvent(this, "vip_sync_open_vip");
                CloudSyncUIUtil.INSTANCE.jumpToVip(this);
                break;
        }
    }

    @Override
    public void updateSkin() {
        // mapSkin is filled and applied in one step here, with no separate initSkin call.
        mapSkin.put(R.id.cnt_sync_manage_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.cnt_sync_managetop_lay, "s3_top_banner3");

        mapSkin.put(R.id.sync_mode_wifi_lay, "rectangle_bottom_selector");
        mapSkin.put(R.id.ll_sync_mode_message, "rectangle_bottom_selector");
        mapSkin.put(R.id.llOpenVip, "rectangle_bottom_selector");

        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent event) {
        // Only event 20131 is handled; any other event is ignored.
        switch (event.getWhat()) {
            case 20131:
                //用户信息更新后刷新会员状态
                refreshVipStatus();
                break;
            default:
                break;
        }
    }

    private void refreshVipStatus() {
        //获取用户数据
        HttpClient.getInstance().enqueue(UserBuild.getUserInfo(MyPeopleNode.getPeopleNode().getUid(), MyPeopleNode.getPeopleNode().getUid(), 2), new GetUserInfoResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The base handler processes the response before the row is updated.
                super.onSuccess(response);
                MyPeopleNode myPeopleNode = (MyPeopleNode) response.getObject();
                // A null node leaves the row as it was.
                if (myPeopleNode != null) {
                    int vip = myPeopleNode.getIs_vip();
                    int isSyncVip = myPeopleNode.getIs_sync_vip();
                    // Same rule as initViewData but from server values: both flags 0 shows the
                    // row, while is_vip 0 with is_sync_vip 1 hides it.
                    if (vip == 0 && isSyncVip == 0) {
                        llOpenVip.setVisibility(View.VISIBLE);
                    } else {
                        llOpenVip.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(PinkSwitchButton view, boolean isChecked) {
        // Each toggle is written at once; initViewData reads it back the next time the screen
        // opens.
        SPUtil.put(this, "move_sync_switch", isChecked);
    }
}
