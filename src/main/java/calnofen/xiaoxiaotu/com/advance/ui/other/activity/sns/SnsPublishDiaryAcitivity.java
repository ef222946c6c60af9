/*
 * Screen shown after a diary is posted, offering share targets and a button to leave. A share
 * button on a private diary (secret == 1) only shows a notice dialog. Otherwise it stores the
 * platform in shareMedia and asks the server for a share URL for the diary. shareHandler writes
 * that URL into shareNode and calls shareToPlatform, which passes shareNode and the stored
 * platform to ShareUtil. onCreate reads the extras before any click can use diaryNode, shareNode
 * or groupId.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.umeng.utils.ShareUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ShareResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * 发表日记之后的提示界面
 * <p/>
 * 通过接口获取url---分发给各个平台
 */
public class SnsPublishDiaryAcitivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
	/**
	 * Tag used when logging the target URL returned for a share.
	 */
	private String logTag = "SnsPublishDiaryAcitivity";
	/* --------------------------- params -------------------------- */
	/** 跳转参数 **/
	private DiaryNode diaryNode;

	/**
	 * Share content passed in through the extras; its target URL is filled in by shareHandler
	 * before each share.
	 */
	private ShareNode shareNode;

	/** 分享方式 **/
	private SHARE_MEDIA shareMedia;
	/** 来自小组日志，群id **/
	private int groupId;

	/* --------------------------- manager -------------------------- */
	private ShareUtil shareUtil;

	/* --------------------------- handle -------------------------- */
	private ShareResponseHandler shareHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_publish_diary);
		bindClickListeners();
		readIntentExtras();
		updateSkin();
		initResponseHandler();
	}

	private void bindClickListeners() {
		((ImageView) findViewById(R.id.sns_diary_release)).setOnClickListener(this);
		findViewById(R.id.umeng_share_qzone).setOnClickListener(this);
		findViewById(R.id.umeng_share_qq).setOnClickListener(this);
		findViewById(R.id.umeng_share_weixin_circle).setOnClickListener(this);
		findViewById(R.id.umeng_share_weixin).setOnClickListener(this);
		findViewById(R.id.umeng_share_sina).setOnClickListener(this);
		findViewById(R.id.umeng_share_sms).setOnClickListener(this);
	}

	private void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Extras are read by key. Without a bundle, diaryNode and shareNode stay null and
			// groupId stays 0, while onClick reads diaryNode, so callers must supply "diaryParm".
			diaryNode = (DiaryNode) bundle.get("diaryParm");
			shareNode = (ShareNode) bundle.get("shareNode");
			groupId = bundle.getInt("gid");
		}
		// Created whether or not extras exist, since onDestroy always releases it.
		shareUtil = new ShareUtil(this, handler);
	}

	private void showCannotPublishDialog() {
		NewCustomDialog.showSingleDialog(this, getString(R.string.dialog_notice),
				getString(R.string.sns_privatediary_cannot_publish));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.umeng_share_weixin:
			// Every share case follows the same pattern: a private diary gets the notice;
			// otherwise the platform is recorded before the URL request, because the reply handler
			// shares to whatever shareMedia holds when the reply arrives.
			if (diaryNode.getSecret() == 1) {
				showCannotPublishDialog();
			} else {
				shareMedia = SHARE_MEDIA.WEIXIN;
				// The request carries the current user's uid and the diary body id converted to a
				// string.
				HttpClient.getInstance().enqueue(
						CommonBuild.diaryShare(MyPeopleNode.getPeopleNode().getUid(), diaryNode.getBodyId() + ""),
						shareHandler);
			}
			break;
		case R.id.umeng_share_weixin_circle:
			if (diaryNode.getSecret() == 1) {
				showCannotPublishDialog();
			} else {
				shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
				HttpClient.getInstance().enqueue(
						CommonBuild.diaryShare(MyPeopleNode.getPeopleNode().getUid(), diaryNode.getBodyId() + ""),
						shareHandler);
			}
			break;
		case R.id.umeng_share_qq:
			if (diaryNode.getSecret() == 1) {
				showCannotPublishDialog();
			} else {
				shareMedia = SHARE_MEDIA.QQ;
				HttpClient.getInstance().enqueue(
						CommonBuild.diaryShare(MyPeopleNode.getPeopleNode().getUid(), diaryNode.getBodyId() + ""),
						shareHandler);
			}
			break;
		case R.id.umeng_share_qzone:
			if (diaryNode.getSecret() == 1) {
				showCannotPublishDialog();
			} else {
				shareMedia = SHARE_MEDIA.QZONE;
				HttpClient.getInstance().enqueue(
						CommonBuild.diaryShare(MyPeopleNode.getPeopleNode().getUid(), diaryNode.getBodyId() + ""),
						shareHandler);
			}
			break;
		case R.id.umeng_share_sina:
			if (diaryNode.getSecret() == 1) {
				showCannotPublishDialog();
			} else {
				shareMedia = SHARE_MEDIA.SINA;
				HttpClient.getInstance().enqueue(
						CommonBuild.diaryShare(MyPeopleNode.getPeopleNode().getUid(), diaryNode.getBodyId() + ""),
						shareHandler);
			}
			break;
		case R.id.umeng_share_sms:
			if (diaryNode.getSecret() == 1) {
				showCannotPublishDialog();
			} else {
				shareMedia = SHARE_MEDIA.SMS;
				HttpClient.getInstance().enqueue(
						CommonBuild.diaryShare(MyPeopleNode.getPeopleNode().getUid(), diaryNode.getBodyId() + ""),
						shareHandler);
			}
			break;
		case R.id.sns_diary_release:
			// Opens the group's topic list only when a positive gid was passed, that is when the
			// diary came from a group.
			if (groupId > 0) {
				Intent intent = new Intent();
				intent.setClass(this, PinkGroupTopicListActivity.class);
				intent.putExtra("gid", groupId);
				startActivity(intent);
			}
			// Event 20007 is broadcast and the screen closes in every case, group or not.
			RxBus.getDefault().send(new RxBusEvent(20007));
			finish();
			break;
		}
	}

	public void shareToPlatform(ShareNode node) { // share
		// Called with shareNode, so the check and the share act on the same object; an empty or
		// null type skips sharing.
		if (!TextUtils.isEmpty(node.getType())) {
			shareUtil.share(shareMedia, shareNode);
		}
	}

	@Override
	public void initResponseHandler() {
		shareHandler = new ShareResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// The reply object's string form becomes the link that is shared.
				shareNode.setTargetUrl(response.getObject().toString());
				LogUtil.d(logTag, "TargetUrl=" + response.getObject().toString());
				shareToPlatform(shareNode);
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The base class tears down first, then ShareUtil, which was created in readIntentExtras.
		shareUtil.destory();
	}

	@Override
	public void updateSkin() {
		// mapSkin maps view ids or views to skin resource names, and changeSkin applies them all
		// together.
		mapSkin.put(R.id.sns_publishdiary_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.sns_publishdiary_top_lay, "s3_top_banner3");
		mapSkin.put(findViewById(R.id.home_line), "sns_diary_list_repeat");
		mapSkin.put(findViewById(R.id.home_line1), "sns_diary_list_repeat");
		mapSkin.put(findViewById(R.id.more_share), "new_color2");

		skinResourceUtil.changeSkin(mapSkin);
	}
}
