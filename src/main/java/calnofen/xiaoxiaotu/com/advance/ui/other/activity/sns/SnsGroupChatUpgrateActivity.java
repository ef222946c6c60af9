/*
 * Shows the conditions for upgrading a group chat and lets the user choose attribute 101 or 201
 * and submit an upgrade request. onCreate builds both response handlers first, then reads the
 * intent and views, then enqueues the condition request. The condition response fills the list and
 * enables the upgrade button only when the first four conditions all report 1, unless the group
 * already carries 101 or 201. Tapping the button sends the selected attribute. On success a dialog
 * appears, and confirming it returns that attribute as RESULT_OK and closes the screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatConditionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsGroupChatConditionAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatApplyUpgrateResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GroupChatCreateResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.InnerListView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

//群聊升级
public class SnsGroupChatUpgrateActivity extends BaseActivity implements
		View.OnClickListener, SkinManager.ISkinUpdate {
	/**
	 * Set only from the "object" extra; it stays null when that extra is missing, and the create
	 * handler then treats the group as not yet marked 101 or 201.
	 */
	private GroupChatNode groupChatNode;
	private InnerListView conditionList;
	private SnsGroupChatConditionAdapter conditionAdapter;
	private int uid;
	private int gid;
	private GroupChatCreateResponseHandler createResponseHandler;
	private Button upgradeButton;
	private GroupChatApplyUpgrateResponseHandler applyUpgradeResponseHandler;
	private ImageView familyGroupCheck;
	private ImageView insGroupNotCheck;
	// 101家族群，201机构群
	private int attribute = 101;

	/**
	 * The order matters: initRMethod enqueues with createResponseHandler, so the handlers must
	 * exist first. initView reads groupChatNode and attaches the adapter, so initIntent and
	 * initVariable must run before it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_gc_identify);
		initResponseHandler();
		initIntent();
		initVariable();
		initView();
		initRMethod();
		updateSkin();
	}

	@Override
	public void initIntent() {
		// When the extra is missing, gid keeps its default 0, and that 0 is sent in both the
		// condition and upgrade requests.
		groupChatNode = (GroupChatNode) getIntent().getSerializableExtra(
				"object");
		if (null != groupChatNode) {
			gid = groupChatNode.getGid();
		}
	}

	@Override
	public void initVariable() {
		// uid is read once here and reused for every request on this screen.
		uid = MyPeopleNode.getPeopleNode().getUid();
		conditionAdapter = new SnsGroupChatConditionAdapter(this);
	}

	@Override
	public void initView() {
		findViewById(R.id.right_detail_btn).setOnClickListener(this);
		conditionList = (InnerListView) findViewById(R.id.identify_condition);
		conditionList.setDividerHeight(0);
		conditionList.setAdapter(conditionAdapter);

		upgradeButton = (Button) findViewById(R.id.upgrate_groupchat_btn);
		upgradeButton.setOnClickListener(this);
		// A group already marked 101 or 201 gets the in-progress label here, and the create
		// handler later leaves the button untouched for such groups.
		if (null != groupChatNode
				&& (groupChatNode.getAttribute() == 101 || groupChatNode
						.getAttribute() == 201)) {
			upgradeButton.setText(getString(R.string.upgrate_dealing));
			mapSkin.put(upgradeButton, "new_color3C");
		}

		ImageView priv = ((ImageView) findViewById(R.id.more_priv));
		int[] wh = XxtBitmapUtil.getWH(this, R.drawable.gc_more_rights);
		// Multiplying before dividing keeps integer precision. For a 1080-pixel-wide screen and wh
		// {750, 300}, the height is 1080*300/750 = 432.
		setViewHeight(priv, ScreenUtils.getScreenWidth(this) * wh[1] / wh[0]);

		this.findViewById(R.id.gc_identify_back).setOnClickListener(this);
		this.findViewById(R.id.family_group_lay).setOnClickListener(this);
		this.findViewById(R.id.ins_group_lay).setOnClickListener(this);
		familyGroupCheck = (ImageView) findViewById(R.id.family_group_check);
		insGroupNotCheck = (ImageView) findViewById(R.id.ins_group_notcheck);
	}

	/**
	 * The existing LayoutParams are changed and set back so the new height takes effect; the view
	 * must already have LayoutParams.
	 */
	private void setViewHeight(ImageView imageView, int height) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		params.height = height;
		imageView.setLayoutParams(params);
	}

	@Override
	public void initResponseHandler() {
		createResponseHandler = new GroupChatCreateResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse hr) {
				super.onSuccess(hr);
				GroupChatConditionNode groupChatConditionNodes = (GroupChatConditionNode) hr
						.getObject();
				ArrayList<GroupChatConditionNode.GroupChatCondition> groupChatConditions = groupChatConditionNodes
						.getGroupChatCondition();

				// Restyling happens only when there is no node, or when its attribute is neither
				// 101 nor 201.
				if (null == groupChatNode
						|| (groupChatNode.getAttribute() != 201
						&& groupChatNode.getAttribute() != 101)) {
					// Each of the first four conditions must have result 1. For example, results
					// 1,1,0,1 fall to the else branch and disable the button.
					if (groupChatConditions.get(0).getResult() == 1
							&& groupChatConditions.get(1).getResult() == 1
							&& groupChatConditions.get(2).getResult() == 1
							&& groupChatConditions.get(3).getResult() == 1) {
						upgradeButton
								.setBackgroundDrawable(skinResourceUtil
										.getResApkDrawable(
												"selector_pull_window_btn_bg",
												R.drawable.selector_pull_window_btn_bg));
						upgradeButton
								.setTextColor(skinResourceUtil.getNewColor3());
						upgradeButton.setEnabled(true);
						upgradeButton
								.setText(getString(R.string.upgrate_for_group));
						mapSkin.put(upgradeButton,
								"selector_pull_window_btn_bgAnew_color6");
					} else {
						upgradeButton
								.setBackgroundResource(R.drawable.pull_window_cancel_btn_bg);
						upgradeButton.setTextColor(getResources().getColor(
								R.color.new_color4));
						upgradeButton.setEnabled(false);
						mapSkin.put(upgradeButton,
								"selector_pull_window_btn_bgAnew_color3");
					}
				}
				// The adapter receives the conditions in every case, including for groups whose
				// button was not restyled.
				conditionAdapter.setData(groupChatConditions);
				conditionAdapter.notifyDataSetChanged();
			}
		};

		applyUpgradeResponseHandler = new GroupChatApplyUpgrateResponseHandler(
				this) {
			@Override
			public void onSuccess(HttpResponse hr) {
				super.onSuccess(hr);
				// The dialog is created with false for the boolean argument. Its single positive
				// action is the only path that sets a result here.
				NewCustomDialog.showSingleDialog(
						SnsGroupChatUpgrateActivity.this,
						getString(R.string.send_upgrate_msg),
						getString(R.string.upgrate_notice),
						getString(R.string.upgrate_back), false,
						NewCustomDialog.DIALOG_TYPE.TIP,
						new DialogListener.DialogSingleListener() {
							@Override
							public void onPositiveListener() {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								// The attribute field is read when the dialog is confirmed, so it
								// carries the last row the user tapped.
								bundle.putInt("attribute", attribute);
								intent.putExtras(bundle);
								setResult(RESULT_OK, intent);
								finish();
							}
						});
			}
		};
	}

	@Override
	public void initRMethod() {
		// The response arrives in createResponseHandler, which fills the condition list and sets
		// the button state.
		HttpClient.getInstance().enqueue(
				GroupChatBuild.applyForGroupCertification(uid, gid),
				createResponseHandler);
	}

	/**
	 * 申请群提升
	 */
	private void upgradeGroupChat(int type) {
		// type is the current attribute, so it is 101 or 201 depending on the last row tapped.
		HttpClient.getInstance().enqueue(
				GroupChatBuild.upgradeMyChatGroup(uid, gid, type),
				applyUpgradeResponseHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upgrate_groupchat_btn: {
			// attribute starts at 101, so the button submits 101 if neither row was tapped.
			upgradeGroupChat(attribute);
		}
			break;
		case R.id.family_group_lay: {
			// Selecting a row swaps the two switch icons so exactly one shows as on.
			attribute = 101;
			familyGroupCheck.setImageResource(R.drawable.v1_switch_on);
			insGroupNotCheck.setImageResource(R.drawable.v1_switch_off);
		}
			break;
		case R.id.ins_group_lay: {
			attribute = 201;
			familyGroupCheck.setImageResource(R.drawable.v1_switch_off);
			insGroupNotCheck.setImageResource(R.drawable.v1_switch_on);
		}
			break;
		case R.id.gc_identify_back: {
			SnsGroupChatUpgrateActivity.this.finish();
		}
			break;
		case R.id.right_detail_btn: {
			// The rules screen is opened through an action string rather than a class reference.
			ActionUtil.goActivityAction(
					"android.intent.action.SNSGROUPCHATUPRULEACTIVITY",
					SnsGroupChatUpgrateActivity.this);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void initSkin() {
		super.initSkin();
		mapSkin.put(R.id.sns_gc_identify_lay,
				"s2_tile_big_bg_efc");
		mapSkin.put(R.id.gc_identify_top_lay,
				"s3_top_banner3");
		mapSkin.put(R.id.upgrate_gc_tv, "new_color3");

	}

	@Override
	public void updateSkin() {
		// initSkin re-adds its view keys to mapSkin before changeSkin applies the whole map.
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

}
