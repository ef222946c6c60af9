/*
 * Shows the signed-in user's profile header and the list of accounts linked to it (FF, QQ, Weibo,
 * mobile, WeChat), and lets the user bind, unbind or change each one. On create it builds the
 * views and requests the binding list over HttpClient. The response feeds applyRegisterNodes with
 * account-type "1" nodes, shown in the register panel, and applyBindingNodes with account-type "2"
 * nodes, shown as rows. Third-party login results arrive as RxBus events 5141 and 5252, are
 * re-posted to the handler, and handleMessage marks the matching row bound. Unbinding goes through
 * a confirmation dialog, an HTTP request and resetBoundView in the shared response handler; the
 * per-service bound flags decide whether an arrow tap binds or unbinds.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.account.activity.OtherAccountProblemActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.BindingChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.BindingChatNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.ThirdUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AuthData;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AccountUnbindResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ConnentResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.ThirdUserModel;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

/**
 * Implements OnListener so refresh(20015), registered in initView, can redraw the profile header,
 * and ISkinUpdate so updateSkin can re-apply the skin map.
 */
public class SnsBindingUserActivity extends BaseActivity implements
		View.OnClickListener, OnListener, SkinManager.ISkinUpdate {

	private TextView fenfenAccountText;
	private TextView userNameView;
	private TextView title_tv;
	private TextView updateTitleText;
	private ImageView userPortraitView;
	private ImageView fenfenIcon;
	private ImageView mobileIcon;
	private ImageView qqIcon;
	private ImageView weiboIcon;
	private ImageView weixinIcon;
	private ImageView vipView;
	private ImageView back_img;

	private RelativeLayout emailLayout;
	private RelativeLayout passLayout;
	private RelativeLayout accountLayout;
	private ImageView abilityView;
	private TextView idView;

	private Button qqArrow;
	private Button weiboArrow;
	private Button mobileArrow;
	private Button weixinArrow;
	private Button fenfenArrow;

	private Button registArrow;
	private Button mobileAuthButton;

	private LinearLayout registerContainer;
	private ImageView registerImage;
	private TextView registerUserIdText;
	private TextView registerText;
	private TextView registerDetailText;

	private TextView weiboNicknameText;
	private TextView qqNicknameText;
	private TextView weixinNicknameText;
	private TextView mobileAccountText;
	private TextView mobileAuthTitleText;
	private TextView mobileAuthPhoneText;

	/**
	 * Row views keyed by the server's binding type strings ("fenfen", "open_qq", "open_weibo",
	 * "open_wechat", "mobile") plus "moblie_auth", so a node's type can be used directly as the
	 * lookup key.
	 */
	private HashMap<String, View> bindingLayouts;

	/**
	 * Raw phone number from the latest mobile node; it is masked only when displayed and is passed
	 * unmasked to SnsBindingMobileActivity and OtherAccountProblemActivity.
	 */
	private String phoneAccount;
	/**
	 * Either "mobile_update" or "mobile_auth", set from mobile nodes; it stays null until the
	 * binding list arrives, and every click path that opens mobile binding does nothing while it
	 * is empty.
	 */
	private String mobileAction;

	/**
	 * Set to true when applyBindingNodes sees a node of that type; they are only ever set to true,
	 * so once set they hold across later refreshes and keep that service's arrow from being forced
	 * visible.
	 */
	private boolean fenfenPresent;
	private boolean qqPresent;
	private boolean weiboPresent;
	private boolean mobilePresent;
	private boolean weixinPresent;

	/**
	 * Local type constants used by onClick, showUnbindDialog and unbindAccount; they differ from
	 * the server type strings ("open_qq" and so on) used by nodes, updateBoundView and
	 * resetBoundView.
	 */
	private String qqType = "QQ";
	private String logTag = "SnsBindingUserActivity";
	private String weiboType = "WEIBO";
	private String mobileType = "MOBILE";
	private String weixinType = "WEIXIN";
	private String bindingExtraKey = "binding";
	private String nickname = "";
	private String email;

	/**
	 * Handler message code for a binding list posted as message.obj; handleMessage redraws the
	 * rows from it.
	 */
	private final int bindingNodesMessage = 111;

	private ArrayList<BindingChatNode> bindingNodes;

	private MyPeopleNode myPeopleNode;

	/**
	 * True means the row's arrow shows the unbind text, and for QQ, Weibo and WeChat a tap opens
	 * the unbind dialog; for mobile, true means a tap opens the change-phone screen. False means a
	 * tap starts binding.
	 */
	private boolean qqBound = false;
	private boolean weiboBound = false;
	private boolean mobileBound = false;
	private boolean weixinBound = false;

	/**
	 * Set to true only before a Weibo bind and to false before QQ and WeChat binds;
	 * startThirdWelcome reads it when a 5141 result arrives.
	 */
	private boolean thirdWelcomePending;
	/**
	 * Request code for ThirdWelcomeActivity; openEmailInput also uses 1, and onActivityResult
	 * treats every result the same.
	 */
	public int REQUEST_THIRD_WELCOME_INTNET = 1;
	/**
	 * Created lazily by initShareApi on the first bind and reused afterwards; it stays null if
	 * UMShareAPI.get throws.
	 */
	private UMShareAPI shareApi = null;

	/**
	 * One handler shared by all four unbind requests; it must exist before any dialog can call
	 * unbindAccount, which is why onCreate builds it first.
	 */
	private AccountUnbindResponseHandler unbindResponseHandler;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_bindinguser_list);
		// The order matters: the unbind handler is built before any click, views are bound before
		// initVariable because its HTTP callback writes into them, and updateBindingVisibility
		// runs before that response so applyBindingNodes can later re-show the email and password
		// sections when an FF account exists.
		initResponseHandler();
		initView();
		initVariable();
		updateBindingVisibility();
		updateViewData();
		updateSkin();
	}

	@Override
	public void updateViewData() {
		// Re-reads the MyPeopleNode singleton each time, so refresh(20015) shows the current
		// avatar, nickname, VIP state and uid.
		myPeopleNode = MyPeopleNode.getPeopleNode();
		GlideImageLoader.create(userPortraitView).loadCirclePortrait(myPeopleNode.getAvatar());
		showAbility(abilityView, myPeopleNode);
		UserUtil.showNickname(SnsBindingUserActivity.this, userNameView,
				myPeopleNode.getNickname(), myPeopleNode.getIs_vip(), vipView,
				myPeopleNode.getIs_year_vip());
		// For uid 1024 the label reads "ID:1024".
		idView.setText("ID:" + myPeopleNode.getUid());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// user info update listener
		ListenerNode.getListenerNode().unRegisterListener(20015);
	}

	@Override
	public void initView() {
		// Registered before the views are bound; refresh(20015) only calls updateViewData, whose
		// views are found below in this same method.
		ListenerNode.getListenerNode().registerListener(20015, this);
		fenfenAccountText = (TextView) findViewById(R.id.sns_binding_user_id);
		qqNicknameText = (TextView) findViewById(R.id.qq_binding_user);
		weiboNicknameText = (TextView) findViewById(R.id.weibo_binding_user);
		fenfenIcon = (ImageView) findViewById(R.id.sns_binding_user);
		qqIcon = (ImageView) findViewById(R.id.qq_binding_iv);
		weiboIcon = (ImageView) findViewById(R.id.weibo_binding_setting);
		title_tv = (TextView) findViewById(R.id.sns_binding_title);
		updateTitleText = (TextView) findViewById(R.id.sns_binding_update_title);
		accountLayout = (RelativeLayout) findViewById(R.id.parm_acc_pink_lay);
		accountLayout.setOnClickListener(this);
		userPortraitView = (ImageView) findViewById(R.id.user_portrait);
		userNameView = (TextView) findViewById(R.id.user_name);
		idView = (TextView) findViewById(R.id.user_id);
		abilityView = (ImageView) findViewById(R.id.sns_ability);
		back_img = (ImageView) findViewById(R.id.snslist_binding_back);
		back_img.setOnClickListener(this);
		weiboArrow = (Button) findViewById(R.id.weibo_binding_arrow);
		weiboArrow.setOnClickListener(this);
		fenfenArrow = (Button) findViewById(R.id.ff_binding_arrow);
		fenfenArrow.setOnClickListener(this);
		qqArrow = (Button) findViewById(R.id.qq_binding_arrow);
		qqArrow.setOnClickListener(this);
		emailLayout = (RelativeLayout) findViewById(R.id.update_email_lay);
		emailLayout.setOnClickListener(this);
		passLayout = (RelativeLayout) findViewById(R.id.sns_update_pass_lay);
		passLayout.setOnClickListener(this);
		findViewById(R.id.sns_logout_lay).setOnClickListener(this);
		mobileArrow = (Button) findViewById(R.id.mobile_binding_arrow);
		mobileArrow.setOnClickListener(this);
		mobileIcon = (ImageView) findViewById(R.id.mobile_binding_iv);
		mobileAccountText = (TextView) findViewById(R.id.mobile_binding_user);
		weixinNicknameText = (TextView) findViewById(R.id.weixin_binding_user);
		weixinArrow = (Button) findViewById(R.id.weixin_binding_arrow);
		weixinArrow.setOnClickListener(this);
		weixinIcon = (ImageView) findViewById(R.id.weixin_binding_iv);

		registerContainer = (LinearLayout) findViewById(R.id.sns_register_container);
		registerImage = (ImageView) findViewById(R.id.sns_register_img);
		registerText = (TextView) findViewById(R.id.sns_register_tv);
		registerUserIdText = (TextView) findViewById(R.id.sns_register_user_id);
		registerDetailText = (TextView) findViewById(R.id.sns_register_detail);
		vipView = (ImageView) findViewById(R.id.vip_iv);

		// Keys match node types so applyBindingNodes and changeBindLayStatus can show or hide a
		// row straight from bindingNode.getType().
		bindingLayouts = new HashMap<>();
		bindingLayouts.put("fenfen",
				findViewById(R.id.my_bindinguser_lay));
		bindingLayouts.put("open_qq",
				findViewById(R.id.qq_binding_lay));
		bindingLayouts.put("open_weibo",
				findViewById(R.id.weibo_binding_lay));
		bindingLayouts.put("open_wechat", findViewById(R.id.weixin_binding_lay));
		bindingLayouts.put("mobile", findViewById(R.id.mobile_binding_lay));
		// The key is spelled "moblie_auth" and applyBindingNodes uses the same spelling, so both
		// must change together.
		bindingLayouts.put("moblie_auth", findViewById(R.id.rlBindMobileAuth));

		registArrow = (Button) findViewById(R.id.regist_binding_arrow);
		registArrow.setOnClickListener(this);

		mobileAuthPhoneText = (TextView) findViewById(R.id.tvBindMobileAuthPhone);
		mobileAuthButton = (Button) findViewById(R.id.btnBindMobileAuth);
		mobileAuthButton.setOnClickListener(this);
		mobileAuthTitleText = (TextView) findViewById(R.id.tvBindMobileAuthTitle);
		findViewById(R.id.tvOtherAccountProblem).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.snslist_binding_back:
			finishSelf();
			break;
		case R.id.parm_acc_pink_lay:
			ActionUtil.goActivity("pinksns://user/my_info", this);
			break;
		// This arrow is only made visible by applyRegisterNodes for a mobile register node, which
		// also sets mobileAction to "mobile_update".
		case R.id.regist_binding_arrow:
			if(!TextUtils.isEmpty(mobileAction)){
			openMobileBinding(mobileAction);
			}
			break;
		case R.id.ff_binding_arrow:
			bindThirdAccount("FF");
			break;
		case R.id.mobile_binding_arrow:
			LogUtil.d(logTag, "mobile_binding_arrow");
			LogUtil.d(logTag, "mobile_flag=" + mobileBound);
			// A bound mobile opens the change or auth screen with the current action; an unbound
			// one opens SnsBindingMobileActivity through bindThirdAccount with the "bindPhone"
			// extra.
			if (mobileBound) {
				if(!TextUtils.isEmpty(mobileAction)){
					openMobileBinding(mobileAction);
					}
			} else {
				bindThirdAccount(mobileType);
			}
			break;
		case R.id.qq_binding_arrow:

			if (qqBound) {
				showUnbindDialog(qqType);
			} else {
				// Only the Weibo path sets this flag to true, so only a successful Weibo bind
				// leads on to ThirdWelcomeActivity.
				thirdWelcomePending = false;
				bindThirdAccount(qqType);
			}
			break;
		case R.id.btnBindMobileAuth:
			if(!TextUtils.isEmpty(mobileAction)){
				openMobileBinding(mobileAction);
				}
			break;
		case R.id.weibo_binding_arrow:

			if (weiboBound) {
				showUnbindDialog(weiboType);
			} else {
				thirdWelcomePending = true;
				bindThirdAccount(weiboType);
			}
			break;
		case R.id.update_email_lay:
			openEmailInput();
			break;
		case R.id.weixin_binding_arrow:
			if (weixinBound) {
				showUnbindDialog(weixinType);
			} else {
				thirdWelcomePending = false;
				bindThirdAccount(weixinType);
			}
			break;
		case R.id.sns_update_pass_lay:
			ActionUtil.goActivityAction("android.intent.action.SNSCHANGEPWDACTIVITY", this);
			break;
		case R.id.sns_logout_lay:
			logout();
			break;
		case R.id.tvOtherAccountProblem:
			// The phone extra is only added when a number is known, so without one the target
			// screen gets no "phoneAccount" key at all.
			Intent intent = new Intent(this, OtherAccountProblemActivity.class);
			if (!TextUtils.isEmpty(phoneAccount)) {
				intent.putExtra("phoneAccount", phoneAccount);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * isBind carries mobileAction ("mobile_update" or "mobile_auth"); this path always sets
	 * "changePhone", unlike the "bindPhone" intent built in bindThirdAccount.
	 */
	private void openMobileBinding(String isBind) {
		if(!TextUtils.isEmpty(isBind)){
			Intent mobileIntent = new Intent();
			mobileIntent.setClass(this, SnsBindingMobileActivity.class);
			mobileIntent.putExtra("changePhone", true);
			mobileIntent.putExtra("isBind", isBind);
			mobileIntent.putExtra("phoneAccount", phoneAccount);
			LogUtil.d(logTag, "phoneAccount SnsBindUserAccountActivity=" + phoneAccount);
			startActivity(mobileIntent);
		}
	}

	/**
	 * The branches differ only in the message string; confirming passes the same local type
	 * constant on to unbindAccount, and cancelling does nothing. A type matching no constant shows
	 * no dialog.
	 */
	private void showUnbindDialog(String type) {

		if (type.equals(qqType)) {
			NewCustomDialog.showDialog(this, R.string.dialog_notice, R.string.sns_unwarp_qq_meg_str,
					NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogInterfaceListener() {
				@Override
				public void onPositiveListener() {
					unbindAccount(type);
				}
				@Override
				public void onNegativeListener() {
				}
			});


		} else if (type.equals(weiboType)) {

			NewCustomDialog.showDialog(this, R.string.dialog_notice, R.string.sns_unwarp_weibo_meg_str,
					NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogInterfaceListener() {
				@Override
				public void onPositiveListener() {
					unbindAccount(type);
				}
				@Override
				public void onNegativeListener() {
				}
			});
		} else if (type.equals(mobileType)) {

			NewCustomDialog.showDialog(this, R.string.dialog_notice, R.string.sns_unwarp_mobile_meg_str,
					NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogInterfaceListener() {
				@Override
				public void onPositiveListener() {
					unbindAccount(type);
				}
				@Override
				public void onNegativeListener() {
				}
			});
		} else if (type.equals(weixinType)) {

			NewCustomDialog.showDialog(this, R.string.dialog_notice, R.string.sns_unwarp_weixin_meg_str,
					NewCustomDialog.DIALOG_TYPE.FAILIURE, new DialogListener.DialogInterfaceListener() {
				@Override
				public void onPositiveListener() {
					unbindAccount(type);
				}
				@Override
				public void onNegativeListener() {
				}
			});
		}
	}

	private void logout() {

		// While a sync is running, a single-button dialog is shown instead of opening LoginSreen,
		// so the account cannot be switched mid-sync.
		if (Constant.SYNCING) {
			String message = this.getString(R.string.sync_doing_loginoff);
			NewCustomDialog.showSingleDialog(this, this.getString(R.string.sq_change_account), message, getString(R.string.dialog_cancel));
		} else {
			Intent intent = new Intent(this, LoginSreen.class);
			startActivity(intent);
		}
	}

	/****
	 * 第三方登录用户不显示改密码、邮箱
	 */ 
	private void updateBindingVisibility() {

		// A null type, meaning no third-party login is recorded, shows the sections just as an
		// unrecognised type does.
		String type = ThirdUserModel.getThirdLoginType(this);

		if (type != null) {

			if (type.equals("qq")
					|| type.equals("weibo")
					|| type.equals("mobile")
					|| type.equals("wechat")) {
				updateTitleText.setVisibility(View.GONE);
				emailLayout.setVisibility(View.GONE);
				passLayout.setVisibility(View.GONE);
			} else {
				updateTitleText.setVisibility(View.VISIBLE);
				emailLayout.setVisibility(View.VISIBLE);
				passLayout.setVisibility(View.VISIBLE);
			}
		} else {
			updateTitleText.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.VISIBLE);
			passLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps each local constant to the server binding name sent in the request; resetBoundView
	 * later matches the same names ("open_qq", "open_weibo", "mobile", "open_wechat") when the
	 * response handler passes the type back.
	 */
	private void unbindAccount(String type) {

		if (type.equals(qqType)) {
			HttpClient.getInstance().enqueue(
					UserBuild.accountUnbind("open_qq"),
					unbindResponseHandler);
		} else if (type.equals(weiboType)) {
			HttpClient.getInstance().enqueue(
					UserBuild.accountUnbind("open_weibo"),
					unbindResponseHandler);
		} else if (type.equals(mobileType)) {
			HttpClient.getInstance().enqueue(
					UserBuild.accountUnbind("mobile"),
					unbindResponseHandler);
		} else if (type.equals(weixinType)) {
			HttpClient.getInstance().enqueue(
					UserBuild.accountUnbind("open_wechat"),
					unbindResponseHandler);
		}
	}

	private void bindThirdAccount(String type) {

		// The share API is built once, on the first bind, and the null check retries it if an
		// earlier attempt failed.
		if (shareApi == null) {
			initShareApi();
		}
		ThirdUtil utils = new ThirdUtil(SnsBindingUserActivity.this, shareApi);

		// "FF" comes only from the fenfen arrow; it opens a separate screen and never uses the
		// ThirdUtil built above.
		if (type.equals("FF")) {
			ActionUtil.goActivityAction("android.intent.action.SNSBINDINGFFUSERACTIVITY",
					SnsBindingUserActivity.this);
		} else if (type.equals(qqType)) {
			utils.qqLogin();
		} else if (type.equals(weiboType)) {
			utils.sinaLogin();
		} else if (type.equals(mobileType)) {
			Intent mobileIntent = new Intent(SnsBindingUserActivity.this,
					SnsBindingMobileActivity.class);
			mobileIntent.putExtra("bindPhone", true);
			startActivity(mobileIntent);
		} else if (type.equals(weixinType)) {
			utils.weiXinLogin();
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		// AuthData from event 5141 (see call); nickname must be stored before updateBoundView
		// because that method reads the field rather than a parameter, and startThirdWelcome only
		// acts after a Weibo bind.
		case 5141:
			AuthData authBean = (AuthData) message.obj;
			nickname = authBean.getNickname();
			startThirdWelcome();
			updateBoundView(authBean.getBindType());
			break;
		case 5252:
			ToastUtil.makeToast(this, R.string.sns_login_fail_str);
			break;
		// Replaces the stored list and redraws every row from it, starting from the reset state.
		case bindingNodesMessage:
			bindingNodes = (ArrayList<BindingChatNode>) message.obj;
			applyBindingNodes(bindingNodes);
			break;

		default:
			break;
		}
		// Every case falls through to the base class handling once the local work is done.
		return super.handleMessage(message);
	}

	/**
	 * type is a server binding name from AuthData; the stored nickname is shown in parentheses, so
	 * "Tom" becomes "(Tom)". A name that matches no branch changes nothing.
	 */
	private void updateBoundView(String type) {

		if (type.equals("open_qq")) {

			qqIcon.setImageResource(R.drawable.sns_ff_qq_bd);
			qqArrow.setBackground(getResources().getDrawable(
					R.drawable.account_management_null));
			qqArrow.setText(R.string.sns_unwarp_str);
			qqArrow.setTextColor(skinResourceUtil.getNewColor6());
			qqNicknameText.setText("(" + nickname + ")");
			qqBound = true;
		} else if (type.equals("open_weibo")) {
			weiboIcon.setImageResource(R.drawable.sns_ff_weibo_bd);
			weiboArrow.setBackground(getResources().getDrawable(
					R.drawable.account_management_null));

			weiboArrow.setText(R.string.sns_unwarp_str);
			weiboArrow.setTextColor(skinResourceUtil.getNewColor6());
			weiboNicknameText.setText("(" + nickname + ")");
			weiboBound = true;
		} else if (type.equals("mobile")) {
			LogUtil.d(logTag, "updateView.mobile_flag=" + mobileBound);
			mobileIcon.setImageResource(R.drawable.sns_ff_mobile_bd);
			mobileArrow.setBackground(getResources().getDrawable(
					R.drawable.account_management_null));
			mobileArrow.setText(R.string.sns_update_mobile);
			mobileArrow.setTextColor(skinResourceUtil.getNewColor6());
			mobileAccountText.setText("(" + nickname + ")");
			mobileBound = true;

		} else if (type.equals("open_wechat")) {
			weixinIcon.setImageResource(R.drawable.sns_ff_weixin_bd);
			weixinArrow.setBackground(getResources().getDrawable(
					R.drawable.account_management_null));
			weixinArrow.setText(R.string.sns_unwarp_str);
			weixinArrow.setTextColor(skinResourceUtil.getNewColor6());
			weixinNicknameText.setText("(" + nickname + ")");
			weixinBound = true;
		}
	}

	/**
	 * Reverses updateBoundView for one row: it clears the flag and restores the unbound icon, the
	 * selector background and the white "bind" text.
	 */
	private void resetBoundView(String type) {

		if (type.equals("open_qq")) {
			qqBound = false;
			qqIcon.setImageResource(R.drawable.sns_ff_qq_wbd);
			qqArrow.setBackgroundResource(R.drawable.account_management_selector);
			qqArrow.setText(R.string.sns_binding_str);
			qqArrow.setTextColor(Color.parseColor("#ffffff"));
			qqNicknameText.setText("");
		} else if (type.equals("open_weibo")) {
			weiboBound = false;
			weiboIcon.setImageResource(R.drawable.sns_ff_weibo_wbd);
			weiboArrow.setBackgroundResource(R.drawable.account_management_selector);
			weiboArrow.setText(R.string.sns_binding_str);
			weiboArrow.setTextColor(Color.parseColor("#ffffff"));
			weiboNicknameText.setText("");
		} else if (type.equals("mobile")) {

			mobileBound = false;
			mobileIcon.setImageResource(R.drawable.sns_ff_mobile_wbd);
			mobileArrow.setBackgroundResource(R.drawable.account_management_selector);
			mobileArrow.setText(R.string.sns_binding_str);
			mobileArrow.setTextColor(Color.parseColor("#ffffff"));
			mobileAccountText.setText("");
		} else if (type.equals("open_wechat")) {

			weixinBound = false;
			weixinIcon.setImageResource(R.drawable.sns_ff_weixin_wbd);
			weixinArrow.setBackgroundResource(R.drawable.account_management_selector);
			weixinArrow.setText(R.string.sns_binding_str);
			weixinArrow.setTextColor(Color.parseColor("#ffffff"));
			weixinNicknameText.setText("");
		}
	}

	/**
	 * Puts all four third-party rows into the unbound state before a fresh list is applied, so a
	 * service missing from the new list shows as unbound. The fenfen row and the present flags are
	 * left as they are.
	 */
	private void resetBindingViews() {
		qqBound = false;
		qqIcon.setImageResource(R.drawable.sns_ff_qq_wbd);
		qqArrow.setBackgroundResource(R.drawable.account_management_selector);
		qqArrow.setText(R.string.sns_binding_str);
		qqArrow.setTextColor(Color.parseColor("#ffffff"));
		qqNicknameText.setText("");

		weiboBound = false;
		weiboIcon.setImageResource(R.drawable.sns_ff_weibo_wbd);
		weiboArrow.setBackgroundResource(R.drawable.account_management_selector);
		weiboArrow.setText(R.string.sns_binding_str);
		weiboArrow.setTextColor(Color.parseColor("#ffffff"));
		weiboNicknameText.setText("");
		mobileBound = false;

		mobileIcon.setImageResource(R.drawable.sns_ff_mobile_wbd);
		mobileArrow.setBackgroundResource(R.drawable.account_management_selector);
		mobileArrow.setText(R.string.sns_binding_str);
		mobileArrow.setTextColor(Color.parseColor("#ffffff"));
		mobileAccountText.setText("");

		weixinBound = false;
		weixinIcon.setImageResource(R.drawable.sns_ff_weixin_wbd);
		weixinArrow.setBackgroundResource(R.drawable.account_management_selector);
		weixinArrow.setText(R.string.sns_binding_str);
		weixinArrow.setTextColor(Color.parseColor("#ffffff"));
		weixinNicknameText.setText("");
	}

	/**
	 * Only account-type "2" nodes are drawn here. A node whose unbind is "1" shows the bound label
	 * but keeps the reset arrow and a false flag, so a tap offers binding instead of unbinding.
	 */
	private void applyBindingNodes(ArrayList<BindingChatNode> bindingNodes) {
		resetBindingViews();
		for (BindingChatNode bindingNode : bindingNodes) {
			// Account-type "1" nodes are handled by applyRegisterNodes, so they are skipped here.
			if (bindingNode.getAccountType().equals("2")) {
				title_tv.setText(this.getString(
						R.string.sns_ff_binding_usrename, "(ID:"
								+ bindingNode.getUid() + ")"));

				if (bindingNode.getType().equals("fenfen")) {
					fenfenPresent = true;
					bindingLayouts.get("fenfen").setVisibility(View.VISIBLE);
					fenfenAccountText.setText("（" + bindingNode.getAccount() + "）");
					fenfenIcon.setImageResource(R.drawable.sns_ff_user_bd);
					fenfenArrow.setVisibility(Button.GONE);
					email = bindingNode.getEmail();
				} else if (bindingNode.getType().equals("open_qq")) {
					bindingLayouts.get("open_qq").setVisibility(View.VISIBLE);
					qqPresent = true;
					qqIcon.setImageResource(R.drawable.sns_ff_qq_bd);
					if (bindingNode.getUnbind().equals("1")) {
						qqNicknameText
								.setText(R.string.sns_binding_ybd_str);
					} else {
						qqBound = true;
						qqArrow.setBackground(getResources().getDrawable(
								R.drawable.account_management_null));
						qqArrow.setText(R.string.sns_unwarp_str);
						qqArrow.setTextColor(skinResourceUtil.getNewColor6());
						qqArrow.setVisibility(Button.VISIBLE);
						qqNicknameText.setText("（" + bindingNode.getNickname()
								+ "）");
					}
				} else if (bindingNode.getType().equals("open_weibo")) {
					bindingLayouts.get("open_weibo").setVisibility(
							View.VISIBLE);
					weiboPresent = true;
					weiboIcon.setImageResource(R.drawable.sns_ff_weibo_bd);
					if (bindingNode.getUnbind().equals("1")) {
						weiboNicknameText
								.setText(R.string.sns_binding_ybd_str);
					} else {
						weiboBound = true;
						weiboArrow.setBackground(getResources().getDrawable(
								R.drawable.account_management_null));
						weiboArrow.setText(R.string.sns_unwarp_str);
						weiboArrow.setTextColor(skinResourceUtil.getNewColor6());
						weiboArrow.setVisibility(Button.VISIBLE);
						weiboNicknameText.setText("（" + bindingNode.getNickname()
								+ "）");
					}
				} else if (bindingNode.getType().equals("mobile")) {
					mobileBound = true;
					phoneAccount = bindingNode.getAccount();
					// Masks the number for display: for "13812345678", substring(3, 6) is "123"
					// and the last two characters are "78", giving "（123******78）". The account
					// must be at least 6 characters long, or substring throws.
					String fakeAccount = "（"
							+ phoneAccount.substring(3,
									6)
							+ "******"
							+ phoneAccount.substring(
									phoneAccount.length() - 2,
									phoneAccount.length()) + "）";
					email = bindingNode.getEmail();
					// allow_login 1 shows the normal mobile row with the change action; any other
					// value hides that row and shows the auth row with "mobile_auth" instead.
					// mobileBound becomes true in both cases.
					if (bindingNode.getAllow_login() == 1) {
						mobileAction = "mobile_update";
						bindingLayouts.get("mobile").setVisibility(
								View.VISIBLE);
						bindingLayouts
								.get("moblie_auth").setVisibility(View.GONE);
						mobileAuthTitleText.setVisibility(View.GONE);
						// This replaces the ID title set at the top of the loop, but any later
						// type-"2" node sets the ID title again, so the final title depends on the
						// order of the nodes.
						title_tv.setText(getString(R.string.sns_ff_binding_usre_title));
						mobilePresent = true;
						mobileIcon.setImageResource(R.drawable.sns_ff_mobile_bd);
						mobileArrow.setText(R.string.sns_update_mobile);
						mobileArrow.setTextColor(skinResourceUtil
								.getNewColor6());
						mobileArrow.setVisibility(Button.VISIBLE);
						mobileArrow.setBackground(getResources().getDrawable(
								R.drawable.account_management_null));
						mobileAccountText.setText(fakeAccount);
					} else {
						mobileAction = "mobile_auth";
						bindingLayouts.get("mobile").setVisibility(View.GONE);
						bindingLayouts.get("moblie_auth").setVisibility(
								View.VISIBLE);
						mobileAuthTitleText.setVisibility(View.VISIBLE);

						mobileAuthPhoneText.setText(fakeAccount);
					}
				} else if (bindingNode.getType().equals("open_wechat")) {
					bindingLayouts.get("open_wechat").setVisibility(
							View.VISIBLE);
					weixinPresent = true;
					weixinIcon.setImageResource(R.drawable.sns_ff_weixin_bd);
					if (bindingNode.getUnbind().equals("1")) {
						weixinNicknameText
								.setText(R.string.sns_binding_ybd_str);
					} else {
						weixinBound = true;
						weixinArrow.setBackground(getResources().getDrawable(
								R.drawable.account_management_null));
						weixinArrow.setText(R.string.sns_unwarp_str);
						weixinArrow.setTextColor(skinResourceUtil
								.getNewColor6());
						weixinArrow.setVisibility(Button.VISIBLE);
						weixinNicknameText.setText("（"
								+ bindingNode.getNickname() + "）");
					}
				}
			}
		}

		// Services not seen in any list keep their arrow visible so they can still be bound.
		if (!mobilePresent)

			mobileArrow.setVisibility(Button.VISIBLE);
		if (!weiboPresent)

			weiboArrow.setVisibility(Button.VISIBLE);
		if (!qqPresent)

			qqArrow.setVisibility(Button.VISIBLE);
		if (!weixinPresent)

			weixinArrow.setVisibility(Button.VISIBLE);
		// When an FF account exists, the email and password sections are shown again even if
		// updateBindingVisibility hid them for a third-party login.
		if (!fenfenPresent) {

			fenfenArrow.setVisibility(Button.VISIBLE);
		} else {
			updateTitleText.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.VISIBLE);
			passLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the fenfen row and the named row and shows the register container. layName must be a
	 * key of bindingLayouts; otherwise get returns null and setVisibility throws.
	 */
	public void changeBindLayStatus(String layName) {

		if (!layName.equals("fenfen")) {
			bindingLayouts.get("fenfen").setVisibility(
					View.GONE);
		}

		bindingLayouts.get(layName).setVisibility(View.GONE);
		registerContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the register panel from account-type "1" nodes and hides the matching row. registArrow
	 * is hidden first and only shown again for a mobile node, which also sets mobileAction.
	 */
	private void applyRegisterNodes(ArrayList<BindingChatNode> bindingNodes) {
		registArrow.setVisibility(View.GONE);
		for (BindingChatNode bindingNode : bindingNodes) {
			if ("1".equals(bindingNode.getAccountType())) {
				if (bindingNode.getType().equals("fenfen")) {
					registerUserIdText.setText("（" + bindingNode.getAccount()
							+ "）");
					registerText
							.setText(getResources().getString(R.string.sns_ff_usrename));
					registerImage.setImageResource(R.drawable.sns_ff_user_bd);
					registerDetailText.setVisibility(Button.GONE);
					changeBindLayStatus(bindingNode.getType());
					email = bindingNode.getEmail();
				} else if (bindingNode.getType().equals("open_qq")) {
					registerImage.setImageResource(R.drawable.sns_ff_qq_bd);
					registerText
							.setText(getResources().getString(R.string.sns_ff_qq_usrename));
					registerDetailText.setText(bindingNode.getNickname());
					changeBindLayStatus(bindingNode.getType());
				} else if (bindingNode.getType().equals("open_weibo")) {
					registerImage.setImageResource(R.drawable.sns_ff_weibo_bd);
					registerText
							.setText(getResources().getString(R.string.sns_ff_weibo_usrename));
					registerDetailText.setText(bindingNode.getNickname());
					changeBindLayStatus(bindingNode.getType());
				} else if (bindingNode.getType().equals("mobile")) {
					phoneAccount = bindingNode.getAccount();
					mobileAction = "mobile_update";
					String fakeAccount = "（"
							+ phoneAccount.substring(3,
									6)
							+ "******"
							+ phoneAccount.substring(
									phoneAccount.length() - 2,
									phoneAccount.length()) + "）";
					registerImage.setImageResource(R.drawable.sns_ff_mobile_bd);
					registerText.setText(fakeAccount);
					registArrow.setBackground(getResources().getDrawable(
							R.drawable.account_management_null));
					registArrow.setText(getResources().getString(
							R.string.sns_update_mobile));
					registArrow.setTextColor(getResources().getColor(
							R.color.new_color6));
					registArrow.setVisibility(Button.VISIBLE);
					changeBindLayStatus(bindingNode.getType());
					phoneAccount = bindingNode.getAccount();
					email = bindingNode.getEmail();
				} else if (bindingNode.getType().equals("open_wechat")) {
					registerImage.setImageResource(R.drawable.sns_ff_weixin_bd);
					registerText
							.setText(getResources().getString(R.string.sns_ff_weixin_usrename));
					registerDetailText.setText(bindingNode.getNickname());
					changeBindLayStatus(bindingNode.getType());
				}
			}
		}
	}

	@Override
	public void initVariable() {
		// Refreshed here as well so openEmailInput can check it for null.
		myPeopleNode = MyPeopleNode.getPeopleNode();
		// Runs from onCreate and again on event 20014. The register panel is applied before the
		// rows, so resetBindingViews and the row drawing run after changeBindLayStatus has hidden
		// the register-type row.
		HttpClient.getInstance().enqueue(UserBuild.getConnent(), new ConnentResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				BindingChatNodes bindingNodes = (BindingChatNodes) response.getObject();
				SnsBindingUserActivity.this.bindingNodes= bindingNodes.getBindingChatNodes();
				applyRegisterNodes(SnsBindingUserActivity.this.bindingNodes);
				applyBindingNodes(SnsBindingUserActivity.this.bindingNodes);
			}
		});
	}

	private void initShareApi() {
		try {
			// On failure shareApi stays null, ThirdUtil receives null, and the next bind tries
			// again.
			shareApi = UMShareAPI.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishSelf();
			return true;
		default:
			break;
		}
		// Back closes the screen; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void finishSelf() {
		this.finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		LogUtil.d(logTag, "onActivityResult");
		// Forwards every result, including those from the email input and welcome screens, to
		// UMShareAPI so the third-party login SDK can complete its callback.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void call(RxBusEvent event) {
		super.call(event);
		switch (event.getWhat()) {
		case 5141:
			Message message = Message.obtain();
			message.what = 5141;
			message.obj = event.getObject();
			handler.sendMessage(message);
			break;
		case 5252:
			handler.sendEmptyMessage(5252);
			break;
		case 20117:
		case 20118:
			finish();
			break;
		case 20014:
			initVariable();
			break;

		}
	}

	@Override
	public void refresh(int id) {
		// Reacts only to id 20015, the one registered in initView.
		if (id == 20015) {
			updateViewData();
		}
	}

	@Override
	public void refresh(RefreshNode bean) {
	}

	@Override
	public void finishListener(int flag) {
	}

	private void openEmailInput() {

		// myPeopleNode comes from initVariable and updateViewData; when it is null an offline
		// toast is shown instead of the input screen.
		if (myPeopleNode == null) {
			ToastUtil.makeToast(SnsBindingUserActivity.this,
					getString(R.string.sq_acc_offline));
		} else {
			Intent intent = new Intent();
			intent.setClass(SnsBindingUserActivity.this,
					SnsInputActivity.class);
			String title = getString(R.string.sq_tit_email);
			// email comes from the latest fenfen or mobile node and is still null if no list has
			// arrived yet.
			intent.putExtra("default", email);
			intent.putExtra("type", "email");
			intent.putExtra("title", title);
			intent.putExtra("lines", 1);
			intent.putExtra("hint", R.string.sq_ui_profile_email_hint);
			intent.putExtra("empty", false);
			intent.putExtra("length", 64);
			// Request code 1 equals REQUEST_THIRD_WELCOME_INTNET; onActivityResult does not tell
			// them apart and forwards both to UMShareAPI.
			SnsBindingUserActivity.this.startActivityForResult(intent,
					1);
		}
	}

	private void startThirdWelcome() {
		// True only after a Weibo bind was started (see onClick).
		if (thirdWelcomePending) {
			Intent intent = new Intent(this,
					ThirdWelcomeActivity.class);
			// The extra is named "binding" and its value is bindingExtraKey, which also holds
			// "binding".
			intent.putExtra("binding", bindingExtraKey);
			startActivityForResult(intent,
					REQUEST_THIRD_WELCOME_INTNET);
		}
	}

	@Override
	public void initSkin() {
		super.initSkin();
		// mapSkin keys mix view ids and View objects; updateSkin hands the whole map to
		// skinResourceUtil.changeSkin.
		mapSkin.put(R.id.sns_binding_user_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.snslist_binding_toplayout, "s3_top_banner3");
		// 我的账号栏
		mapSkin.put(accountLayout, "rectangle_bottom_selector");
		// 第一个账号
		mapSkin.put(R.id.my_bindinguser_lay,
				"rectangle_top_selector");
		// 第二个账号qq
		mapSkin.put(R.id.qq_binding_lay,
				"rectangle_center_selector");
		// 第三个账号
		mapSkin.put(R.id.rlBindMobileAuth,
				"rectangle_center_selector");
		// 第四个账号
		mapSkin.put(R.id.mobile_binding_lay,
				"rectangle_center_selector");
		// 第五个账号
		mapSkin.put(R.id.weibo_binding_lay,
				"rectangle_center_selector");
		// 第六个账号
		mapSkin.put(R.id.weixin_binding_lay,
				"rectangle_bottom_selector");
		// 更新邮箱
		mapSkin.put(R.id.update_email_lay, "rectangle_top_selector");
		// 修改密码
		mapSkin.put(R.id.sns_update_pass_lay,
				"rectangle_bottom_selector");
		// 注销
		mapSkin.put(R.id.sns_logout_lay, "rectangle_singel_selector");
		mapSkin.put(findViewById(R.id.sns_register_lay),
				"rectangle_singel_selector");
	}

	@Override
	public void updateSkin() {
		// The map is rebuilt before every change so each call applies the full set of entries.
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	@Override
	public void initResponseHandler() {
		super.initResponseHandler();
		// Shared by all unbind requests: on success the returned ex_object is treated as the
		// server binding name and only that row is reset.
		unbindResponseHandler = new AccountUnbindResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				String which = (String) response.getEx_object();
				resetBoundView(which);
			}
		};
	}


}
