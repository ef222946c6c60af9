/*
 * Lets the user pick one entry from a device list, a custom text or a hidden option, and shows the
 * choice beside their avatar and nickname. User info is fetched first. updateViewData caches VIP
 * status and vipInfo, then asks VipPresenter for devices, which arrive in getDeviceSuccess. That
 * list gets a custom entry at index 0 and a hidden entry with id -1 at the end, and the selection
 * code relies on those two positions. The choice is stored as a string id in SPUtil under
 * "vip_source_id_" plus uid: "0" for custom, "-1" for hidden, and "-2" as the default that is also
 * written for non-VIP users. Custom text is edited in VipCustomSourceActivity, which reports back
 * through RxBus event 36001.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DeviceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VipInfoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.VipContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.VipPresenter;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class VipSourceActivity extends BaseActivity implements View.OnClickListener,
		RecyclerItemClickListener.OnItemClickListener, VipContract.IDeviceView {

	private ImageView userPortrait;
	private TextView userName;
	private VipInfoNode vipInfo;
	private VipPresenter presenter;
	private MyPeopleNode peopleNode;
	private ImageView abilityIcon;
	private ImageView vipIcon;
	private List<DeviceNode> devices;
	private VipSourceAdapter adapter;
	/**
	 * is_vip from the user info, where 0 is non-VIP and 1 is VIP. It stays 0 until loaded, so taps
	 * on the custom or hidden entry before then open the VIP dialog.
	 */
	private int vipStatus;
	private TextView sourceText;
	private Button openVipButton;
	private RelativeLayout renewVipLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_source_layout);
		initRMethod();
		initView();
		updateSkin();
		initData();
	}

	@Override
	public void initRMethod() {
		presenter = new VipPresenter(this, this);
		devices = new ArrayList<DeviceNode>();
		adapter = new VipSourceAdapter(this);
	}

	@Override
	public void initView() {
		findViewById(R.id.back_iv).setOnClickListener(this);
		userPortrait = (ImageView) findViewById(R.id.user_portrait);
		userName = (TextView) findViewById(R.id.user_name);
		abilityIcon = (ImageView) findViewById(R.id.sns_ability);
		vipIcon = (ImageView) findViewById(R.id.vip_iv);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, this));
		sourceText = (TextView) findViewById(R.id.source_tv);
		openVipButton = (Button) findViewById(R.id.open_vip_btn);
		openVipButton.setOnClickListener(this);
		findViewById(R.id.renew_vip_btn).setOnClickListener(this);
		renewVipLayout = (RelativeLayout) findViewById(R.id.renew_vip_rl);
		findViewById(R.id.not_find_lay).setOnClickListener(this);
	}

	@Override
	public void initData() {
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
		vipStatus = peopleNode.is_vip;

		if (vipStatus == 0) {
			openVipButton.setVisibility(View.VISIBLE);
			renewVipLayout.setVisibility(View.GONE);
			// Resets a non-VIP user's stored choice to "-2", so a stored "0" or "-1" no longer
			// marks the custom or hidden entry.
			SPUtil.put(this, "vip_source_id_" + MyPeopleNode.getPeopleNode().getUid(), "-2");
		} else if (1 == vipStatus) {
			openVipButton.setVisibility(View.GONE);
			renewVipLayout.setVisibility(View.VISIBLE);
		}

		adapter.setVip(vipStatus);

		// Cached before devices are requested, so addDeviceEntries can fill the custom entry's
		// text from diy_source when the list arrives.
		vipInfo = peopleNode.getVip_info();

		fetchDeviceInfo();

		GlideImageLoader.create(userPortrait).loadCirclePortrait(peopleNode.getAvatar());
		showAbility(abilityIcon, peopleNode);
		UserUtil.showNickname(this, userName, peopleNode.getNickname(), peopleNode.getIs_vip(), vipIcon, peopleNode.getIs_year_vip());
	}

	private void fetchDeviceInfo() {
		presenter.getDeviceInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.renew_vip_btn:
				PinkClickEvent.onEvent(this, "vip_source_renew_vip");
				ActionUtil.stepToWhere(this, ApiUtil.OPEN_VIP_URL, "");
				break;
			case R.id.back_iv:
				this.finish();
				break;
			case R.id.open_vip_btn:
				PinkClickEvent.onEvent(this, "vip_source_open_vip");
				ActionUtil.stepToWhere(this, ApiUtil.OPEN_VIP_URL, "");
				break;
			case R.id.not_find_lay:
				startActivity(new Intent(this, FeedbackModelActivity.class));
				break;
		}
	}

	@Override
	public void updateSkin() {
		mapSkin.put(R.id.vip_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.top_lay, "s3_top_banner3");
		mapSkin.put(R.id.user_lay, "rectangle_singel_selector");
		mapSkin.put(R.id.bottom_lay, "rectangle_top_selector");
		mapSkin.put(R.id.not_find_lay, "rectangle_singel_selector");
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void getDeviceSuccess(List<DeviceNode> devices) {
		// Takes the presenter's list and adds the custom and hidden entries before the adapter
		// gets it, so adapter positions match onItemClick's checks.
		this.devices = devices;
		addDeviceEntries();
		adapter.setParams(devices);
	}

	@Override
	public void getDeviceFail() {
	}

	@Override
	public void submitDeviceSuccess() {
	}

	@Override
	public void submitDeviceFail() {
	}

	//添加输入设备词条
	private void addDeviceEntries() {
		// The custom entry takes index 0. Without vip info its custom text is left unset.
		DeviceNode node = new DeviceNode();
		node.setName(getResources().getString(R.string.ui_custom));
		if (vipInfo != null) {
			node.setCustomName(vipInfo.getDiy_source());
		}
		devices.add(0, node);

		// The hidden entry goes last with id -1, the same value stored when it is picked.
		DeviceNode hiddenNode = new DeviceNode();
		hiddenNode.setName(getResources().getString(R.string.not_visible));
		hiddenNode.setId(-1);
		devices.add(hiddenNode);

		refreshSelection();
	}

	@Override
	public void call(RxBusEvent rxBusEvent) {
		switch (rxBusEvent.getWhat()) {
			case 20131:
				initData();
				break;
			case 36001:
				// 自定义来源已经改变
				String source = (String) rxBusEvent.getObject();
				// Rebuilds index 0 with the text sent by VipCustomSourceActivity. That activity
				// has already stored "0", so refreshSelection shows the new text.
				DeviceNode node = new DeviceNode();
				node.setName(getResources().getString(R.string.ui_custom));
				node.setCustomName(source);
				devices.set(0, node);
				refreshSelection();
				break;
		}
	}

	private void refreshSelection() {
		// "-2" applies when nothing is stored. The value is parsed with Integer.parseInt, so it
		// must hold a whole number.
		String savedId = SPUtil.getString(this, "vip_source_id_" + MyPeopleNode.getPeopleNode().getUid(), "-2");
		// Every entry is cleared and then re-checked. A later check in the same pass may overwrite
		// the label set by an earlier one.
		for (int i = 0; i < devices.size(); i++) {
			DeviceNode node = devices.get(i);
			node.setSelected(false);
			if (Integer.parseInt(savedId) == node.getId()) {// 已经选中某个词条
				sourceText.setText(node.getName());
				node.setSelected(true);
			}
			// A hidden choice blanks the label. For example, in [custom, A(5), B(7), hidden] with
			// "-1" stored, index 3 first gets its name from the id match, then "" here, and is
			// selected.
			if (Integer.parseInt(savedId) == -1 && i == devices.size() - 1) {// 已经选中不可见
				sourceText.setText("");
				node.setSelected(true);
			}
			// The custom choice is matched by position 0 rather than by id, and it shows the
			// custom text instead of the entry name.
			if (i == 0 && Integer.parseInt(savedId) == 0) {// 已经选中自定义
				sourceText.setText(node.getCustomName());
				node.setSelected(true);
			}
		}
		// Redraws every row, since any row's selected flag may have changed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(View view, int position) {
		// The two ends of the list are the custom and hidden entries, which only VIP users can
		// pick. Non-VIP users get the open-VIP dialog.
		if (position == 0 || position == devices.size() - 1) {// 自定义or不可见
			if (vipStatus == 0) {
				presenter.showOpenVipDialog("source", "cool");
			} else {
				if (position == 0) {
					Intent intent = new Intent(this, VipCustomSourceActivity.class);
					// Passes the current custom text so the editor opens prefilled.
					intent.putExtra("object", devices.get(0).getCustomName());
					startActivity(intent);
				} else if (position == devices.size() - 1) {
					SPUtil.put(this, "vip_source_id_" + MyPeopleNode.getPeopleNode().getUid(), "-1");
					refreshSelection();
				}
			}
		} else {
			// Middle entries store their own id. For example, tapping position 2 in [custom, A(5),
			// B(7), hidden] stores "7", and refreshSelection then shows B's name.
			SPUtil.put(this, "vip_source_id_" + MyPeopleNode.getPeopleNode().getUid(), "" + devices.get(position).getId());
			refreshSelection();
		}
	}

	@Override
	public void onLongClick(View view, int position) {
	}
}
