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
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VipInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.VipContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.VipPresenter;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class VipElegantActivity extends BaseActivity implements View.OnClickListener, VipContract.IElegantView {

	private ImageView followSwitch;
	private RelativeLayout followLayout;
	private VipInfoNode vipInfo;
	/**
	 * Copied from the user info. It stays 0 until the first response arrives, so a tap on the
	 * follow row before then is handled as non-VIP and shows the dialog.
	 */
	private int isVip;
	private VipPresenter presenter;
	private MyPeopleNode peopleNode;
	private Button openVipButton;
	private RelativeLayout renewVipLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_elegant_layout);
		initRMethod();
		initView();
		updateSkin();
		initData();
	}

	@Override
	public void initRMethod() {
		presenter = new VipPresenter(this, this);
	}

	@Override
	public void initView() {
		findViewById(R.id.back_iv).setOnClickListener(this);
		followSwitch = (ImageView) findViewById(R.id.follow_btn);
		followLayout = (RelativeLayout) findViewById(R.id.follow_lay);
		followLayout.setOnClickListener(this);

		openVipButton = (Button) findViewById(R.id.open_vip_btn);
		openVipButton.setOnClickListener(this);

		findViewById(R.id.renew_vip_btn).setOnClickListener(this);
		renewVipLayout = (RelativeLayout) findViewById(R.id.renew_vip_rl);
	}

	@Override
	public void initData() {
		// The current user's uid is passed as both ids. The handler runs the base handling first,
		// then refreshes the screen from the returned node.
		HttpClient.getInstance().enqueue(UserBuild.getUserInfo(MyPeopleNode.getPeopleNode().getUid(), MyPeopleNode.getPeopleNode().getUid(), 2), new GetUserInfoResponseHandler(this) {

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				peopleNode = (MyPeopleNode) response.getObject();
				updateViewData();
			}
		});
	}

	@Override
	public void updateViewData() {
		if (peopleNode == null) {
			return;
		}
		vipInfo = peopleNode.getVip_info();
		isVip = peopleNode.getIs_vip();

		// An is_vip value other than 0 or 1 leaves both controls with their current visibility.
		if (isVip == 0) {
			openVipButton.setVisibility(View.VISIBLE);
			renewVipLayout.setVisibility(View.GONE);
		} else if (1 == isVip) {
			openVipButton.setVisibility(View.GONE);
			renewVipLayout.setVisibility(View.VISIBLE);
		}

		// For non-VIP users, or when vip info is missing, the switch keeps its layout image.
		if (isVip == 0 || vipInfo == null) {
			return;
		}
		if (vipInfo.getFollow_rule() == 0) {
			followSwitch.setImageResource(R.drawable.v1_switch_off);
		} else {
			followSwitch.setImageResource(R.drawable.v1_switch_on);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.renew_vip_btn:
				PinkClickEvent.onEvent(this, "vip_elegant_renew_vip");
				ActionUtil.stepToWhere(this, ApiUtil.OPEN_VIP_URL, "");
				break;
			case R.id.back_iv:
				this.finish();
				break;
			case R.id.open_vip_btn:
				PinkClickEvent.onEvent(this, "vip_elegant_open_vip");
				ActionUtil.stepToWhere(this, ApiUtil.OPEN_VIP_URL, "");
				break;
			case R.id.follow_lay:
				toggleFollowRule();
				break;
		}
	}

	private void toggleFollowRule() {
		if (isVip == 0) {
			presenter.showOpenVipDialog("elegant", "elegant");
		} else {
			if (vipInfo == null) {
				return;
			}
			// Sends the opposite of the cached rule; for example, a cached 0 sends 1. The cache
			// stays unchanged until the success callback.
			int newRule = (vipInfo.getFollow_rule() == 0) ? 1 : 0;
			presenter.setFollowRule(newRule);
		}
	}

	@Override
	public void updateSkin() {
		mapSkin.put(R.id.vip_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.top_lay, "s3_top_banner3");
		// followLayout is registered as a view object here, so initView must run before
		// updateSkin, as onCreate does.
		mapSkin.put(followLayout, "rectangle_singel_selector");
		mapSkin.put(R.id.bottom_lay, "rectangle_top_selector");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void setFollowRuleSuccess() {
		// Flips the cached rule to match what toggleFollowRule sent: 0 becomes 1 with the switch
		// on, and 1 becomes 0 with it off.
		if (vipInfo.getFollow_rule() == 0) {
			vipInfo.setFollow_rule(1);
			followSwitch.setImageResource(R.drawable.v1_switch_on);
		} else {
			vipInfo.setFollow_rule(0);
			followSwitch.setImageResource(R.drawable.v1_switch_off);
		}
	}

	@Override
	public void setFollowRuleFail() {
	}

	@Override
	public void call(RxBusEvent rxBusEvent) {
		// Event 20131 reloads the user info and redraws the screen.
		switch (rxBusEvent.getWhat()) {
			case 20131:
				initData();
				break;
		}
	}
}
