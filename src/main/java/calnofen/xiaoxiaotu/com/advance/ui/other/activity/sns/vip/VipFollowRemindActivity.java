/*
 * Shows the VIP unFollowPush setting and lets a VIP user flip it. initData fetches the setting
 * through VipBuild and hands it to updateViewData, which caches unFollowPush and reads VIP status
 * from UserUtil. Tapping the follow row offers the open-VIP dialog to non-VIP users. For VIP users
 * it sends the negated flag, and only after that request succeeds does it flip the cached flag and
 * switch image. The open button leads to the VIP page, with its label and click event chosen by
 * status. RxBus event 20131 repeats the fetch.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.VipSettingInfo;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.VipBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.VipPresenter;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class VipFollowRemindActivity extends BaseActivity implements View.OnClickListener {

	private ImageView followSwitch;
	private RelativeLayout followLayout;

	private VipSettingInfo settingInfo;

	/**
	 * Last value known to the screen. Each toggle request sends its negation.
	 */
	private boolean unFollowPush;
	/**
	 * Stays false until the setting loads, so earlier taps on the follow row get the open-VIP
	 * dialog.
	 */
	private boolean isVip;
	private Button openVipButton;
	private VipPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_follow_layout);
		initView();
		updateSkin();
		initData();
	}

	@Override
	public void initView() {
		// Built here with only the activity, before any click can reach toggleFollowRemind.
		presenter = new VipPresenter(this);
		findViewById(R.id.back_iv).setOnClickListener(this);
		followSwitch = (ImageView) findViewById(R.id.follow_btn);
		followLayout = (RelativeLayout) findViewById(R.id.follow_lay);
		followLayout.setOnClickListener(this);

		openVipButton = (Button) findViewById(R.id.open_vip_btn);
		openVipButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		HttpClient.getInstance().enqueue(VipBuild.getUserSettingInfo(), new BaseResponseHandler<VipSettingInfo>(this, VipSettingInfo.class) {

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				settingInfo = (VipSettingInfo) response.getObject();
				updateViewData();
			}
		});
	}

	@Override
	public void updateViewData() {
		// A missing response or missing nested setting leaves the screen untouched.
		if (settingInfo == null || settingInfo.getSettingInfo() == null) {
			return;
		}
		unFollowPush = settingInfo.getSettingInfo().isUnFollowPush();
		isVip = UserUtil.isVip();

		if (isVip) {
			openVipButton.setText(getString(R.string.renew_vip_tip));
		} else {
			openVipButton.setText(getString(R.string.open_vip_tip));
		}

		// For non-VIP users the switch keeps its layout image.
		if (isVip) {
			if (unFollowPush) {
				followSwitch.setImageResource(R.drawable.v1_switch_on);
			} else {
				followSwitch.setImageResource(R.drawable.v1_switch_off);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_iv:
				this.finish();
				break;
			case R.id.open_vip_btn:
				if (isVip) {
					PinkClickEvent.onEvent(this, "vip_follow_renew_vip");
				} else {
					PinkClickEvent.onEvent(this, "vip_follow_open_vip");
				}
				ActionUtil.stepToWhere(this, ApiUtil.OPEN_VIP_URL, "");
				break;
			case R.id.follow_lay:
				toggleFollowRemind();
				break;
		}
	}

	private void toggleFollowRemind() {
		if (!isVip) {
			presenter.showOpenVipDialog("follow", "follow");
		} else {
			// The flag blocks a second toggle while one is pending. It is cleared on both success
			// and failure, so a failed request does not lock the switch.
			if (isRequsting) {
				return;
			}
			isRequsting = true;
			// For example, with unFollowPush false this asks for true. The cached flag changes
			// only in setFollowRemindSuccess.
			HttpClient.getInstance().enqueue(VipBuild.setUserUnFollowMessage(!unFollowPush), new BaseResponseHandler<VipSettingInfo>(this, VipSettingInfo.class) {

				@Override
				public void onSuccess(HttpResponse response) {
					super.onSuccess(response);
					setFollowRemindSuccess();
					isRequsting = false;
				}

				@Override
				public void onFailure(int code, ResponseNode responseNode) {
					super.onFailure(code, responseNode);
					isRequsting = false;
				}
			});
		}
	}

	@Override
	public void updateSkin() {
		mapSkin.put(R.id.parent_rl, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.top_rl, "s3_top_banner3");
		// followLayout is passed as a view object, so initView must have run first, as onCreate
		// ensures.
		mapSkin.put(followLayout, "rectangle_singel_selector");
		mapSkin.put(R.id.bottom_lay, "rectangle_top_selector");
		skinResourceUtil.changeSkin(mapSkin);
	}

	public void setFollowRemindSuccess() {
		// Negates the cached flag to match the value just sent, then redraws the switch from it.
		unFollowPush = !unFollowPush;
		if (unFollowPush) {
			followSwitch.setImageResource(R.drawable.v1_switch_on);
		} else {
			followSwitch.setImageResource(R.drawable.v1_switch_off);
		}
	}

	@Override
	public void call(RxBusEvent rxBusEvent) {
		switch (rxBusEvent.getWhat()) {
			case 20131:
				initData();
				break;
		}
	}
}
