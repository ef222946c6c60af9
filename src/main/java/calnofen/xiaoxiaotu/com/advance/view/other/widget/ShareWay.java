/*
 * Builds the bottom-sheet share dialogs and runs each share choice to completion. showNetAlert
 * serves pages identified by a postnum code; showAlert serves diary, topic and article content.
 * Tapping a social button records the target in shareMedia. The content is then shared directly
 * through ShareUtil, uploaded as an image first, or shared after a share URL is fetched from the
 * server. Both the upload path and the URL-fetch path end in responseHandler, whose success calls
 * shareToUrl. The Handler field turns upload results and numeric status messages into toasts,
 * requests and JS callbacks on the thread that created the instance. Which constructor is used
 * decides which ids requestShare can use and whether images are uploaded.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.article.net.ArticleBuild;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.XxtPostMarkUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.SnsSharesToFragmentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.umeng.utils.ShareUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.RefreshWebViewCallBack;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ShareResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadMedia;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge.JsResponseCallback;

/**
 * 所有分享页面功能逻辑
 */
@Deprecated
public class ShareWay {

	/**
	 * Used for toasts, intents, analytics and as the ShareResponseHandler's context. Most click
	 * handlers use this rather than the context passed to the dialog methods; copy-link and
	 * open-in-browser use that context instead.
	 */
	private Activity activity;
	private ShareUtil shareUtil;
	/**
	 * The content being shared. shareToUrl writes its target URL, and the article diary click may
	 * fill in its content, so these changes carry over to later shares from the same instance.
	 */
	private ShareNode shareNode;
	/**
	 * Set only by the five-argument constructor. While it is non-null, shareToUrl also records a
	 * diary share event for it.
	 */
	private DiaryNode diaryNode;
	/**
	 * Created only by the six-argument constructor. uploadImage uses it to watermark the image
	 * unless shareScene is weather, weex or signin.
	 */
	private XxtPostMarkUtil postMarkUtil;

	/**
	 * requestShare checks diaryId, then topicKey, then articleId, treating 0 as absent. topicKey
	 * and topicIndex are set only by the first constructor.
	 */
	private int topicKey;
	private int topicIndex;
	private int diaryId;
	private int articleId;
	private int authorUid;
	/**
	 * Passed to CustomTopicShareDialog by showNetAlert's diary button.
	 */
	public int topicId;
	/**
	 * Set from topicIndex, articleId or diaryId depending on the constructor. The topic-page and
	 * image-share constructors leave it 0.
	 */
	private int shareKey;// 用于sparseArray key;

	/**
	 * Cache of resolved share URLs keyed by shareKey, held by this ShareWay instance only, so a
	 * URL resolved for one item is never reused for another instance's content.
	 */
	private SparseArray<String> shareUrls = new SparseArray<>();

	/**
	 * When true, showNetAlert's social buttons (all except SMS) share
	 * shareNode.getTypeNode(target) instead of shareNode itself.
	 */
	private boolean withTypeNode;// 设置shareTypeNode
	/**
	 * When true, showNetAlert's social buttons go through uploadImage instead of sharing the node
	 * directly.
	 */
	private boolean shareImage;// 上传图片用

	/**
	 * The target last picked in a dialog. shareToUrl and both event methods read it later,
	 * possibly after an asynchronous response, so they use whatever target is current at that
	 * moment.
	 */
	private SHARE_MEDIA shareMedia;
	private BaseResponseHandler responseHandler;

	private String logTag = "ShareWay";
	/**
	 * Sent with the photo-share requests in handleMessage, and also decides whether uploadImage
	 * watermarks the image.
	 */
	private String shareScene;

	/* 用于app自定义分享部分 按钮显示控制 */
	private int shareToFlag = 1;
	private String shareUrl;
	/**
	 * Receives "confirm" when a share button is used, and "cancel" from showNetAlert's cancel
	 * button.
	 */
	private JsResponseCallback jsCallback;

	/**
	 * Must be set through setRefreshWebViewCallBack before the refresh button in showNetAlert is
	 * tapped, because that click calls it without a null check.
	 */
	private RefreshWebViewCallBack refreshCallBack;

	public void setRefreshWebViewCallBack(RefreshWebViewCallBack refreshCallBack) {
		this.refreshCallBack = refreshCallBack;
	};

	/**
	 * This Handler is built with no Looper argument, so it binds to the looper of the thread that
	 * constructs ShareWay. Construction must therefore happen on a looper thread, and messages
	 * posted from the upload worker run back on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The first three status codes each only show a toast on the activity.
			case 17006:
				ToastUtil.makeToast(activity, R.string.share_progressing);
				break;
			case 17004:
				ToastUtil.makeToast(activity, R.string.share_success);
				break;
			case 17005:
				Toast.makeText(
						activity,
						activity.getResources().getString(R.string.share_failure),
						Toast.LENGTH_SHORT).show();
				break;
			// This case is posted by uploadImage after a successful upload, with the uploaded
			// attachment list as obj. The first attachment's server path and the local image's
			// dimensions go into a photo-share request. Logged-in users get photoShare and guests
			// get photoShareGuest. Either response reaches responseHandler, which calls shareToUrl
			// with the returned URL.
			case 17001:
				@SuppressWarnings("unchecked")
				List<SnsAttachment> attachments = (List<SnsAttachment>) msg.obj;
				//FFUser用户上传图片，在成功回调中添加请求。
				if(FApplication.checkLoginAndToken()){
					HttpClient.getInstance().enqueue(
							CommonBuild.photoShare(
									attachments.get(0).getServerPath(),
									XxtBitmapUtil.getWH(shareNode.getImagePath())
									, shareScene), responseHandler);
				}else{//游客身份，上传图片到服务器，在回调中，走游客创建到ff user server
					HttpClient.getInstance().enqueue(
							CommonBuild.photoShareGuest(
									attachments.get(0).getServerPath(),
									XxtBitmapUtil.getWH(shareNode.getImagePath())
									, shareScene), responseHandler);
				}
			
				break;
			// This code only forwards "confirm" to jsCallback when one exists.
			case 5174:
				int edNum = (int) msg.obj;
				if (jsCallback != null) {
					jsCallback.apply("confirm");
				}
				break;
			case 5080:
				ToastUtil.makeToast(activity, R.string.sq_msg_been_lahei);
				break;
			}

		}
	};

	/**
	 * 日记本分享使用
	 */
	public ShareWay(Activity activity, int uid, int topicKey, int topicIndex,
			ShareNode shareNode) {
		this.activity = activity;
		this.shareNode = shareNode;
		authorUid = uid;
		// A non-zero topicKey makes requestShare fetch a topic share URL built from topicKey and
		// topicIndex.
		this.topicKey = topicKey;
		this.topicIndex = topicIndex;
		this.shareKey = topicIndex;
		shareToFlag = 1;

		// ShareUtil receives this instance's handler. initResponseHandler runs after activity is
		// assigned because the response handler is built with it; every constructor follows this
		// order.
		this.shareUtil = new ShareUtil(activity,handler);
		initResponseHandler();
	}

	/**
	 * 帖子，自定义页面分享使用
	 */
	public ShareWay(Activity activity, ShareNode shareNode, int articleId,
			int uid) {
		this.activity = activity;
		this.articleId = articleId;
		authorUid = uid;
		// A non-zero articleId makes requestShare use the article request and enables
		// shareArticleEvent.
		this.shareKey = articleId;
		this.shareNode = shareNode;
		shareToFlag = 1;

		this.shareUtil = new ShareUtil(activity,handler);
		initResponseHandler();
	}

	public ShareWay(Activity activity, int uid, int diaryId,
			ShareNode shareNode, DiaryNode diaryNode) {
		this.activity = activity;
		authorUid = uid;
		this.diaryId = diaryId;
		this.shareKey = diaryId;
		this.shareNode = shareNode;
		shareToFlag = 1;

		// Only this constructor sets diaryNode, so only shares made through it log the
		// sns_diary_share event.
		this.diaryNode = diaryNode;
		this.shareUtil = new ShareUtil(activity,handler);
		initResponseHandler();
	}

	/**
	 * 外链，第三方，分享使用
	 * 
	 * @param activity
	 * @param uid 用户uid
	 * @param diaryId 日记id
	 */
	public ShareWay(Activity activity, int uid, int diaryId, ShareNode shareNode) {
		// Same as the previous constructor but without a DiaryNode, so shareToUrl logs no diary
		// event.
		this.activity = activity;
		authorUid = uid;
		this.diaryId = diaryId;
		this.shareKey = diaryId;
		this.shareNode = shareNode;
		shareToFlag = 1;

		this.shareUtil = new ShareUtil(activity,handler);
		initResponseHandler();
	}

	/**
	 * 话题自定义页面 用户点击分享
	 */
	public ShareWay(final Activity activity, ShareNode shareNode, int topicId) {
		this.activity = activity;
		this.shareNode = shareNode;
		// Only topicId is set here; diaryId, topicKey and articleId stay 0. A social click in
		// showAlert with no cached URL therefore makes requestShare enqueue nothing.
		this.topicId = topicId;
		shareToFlag = 1;

		this.shareUtil = new ShareUtil(activity,handler);
		initResponseHandler();
	}

	/**
	 * 涂涂秀分享
	 */
	public ShareWay(final Activity activity, ShareNode shareNode,
			int topicId, boolean withTypeNode, boolean shareImage,
			String shareScene) {
		this.activity = activity;
		this.shareNode = shareNode;
		this.topicId = topicId;
		this.withTypeNode = withTypeNode;
		this.shareImage = shareImage;
		this.shareScene = shareScene;
		// This is the only constructor that sets shareToFlag to 2; all the others use 1. The value
		// is handed to the friend/group activity and to the diary dialog.
		shareToFlag = 2;

		this.shareUtil = new ShareUtil(activity,handler);
		postMarkUtil = new XxtPostMarkUtil(activity);
		initResponseHandler();
	}

	/** H5 分享给好友接口调用 */
	public ShareWay(final Activity activity, ShareNode shareNode,
			JsResponseCallback jsCallback) {
		// Sets no ids and no image flag. showNetAlert shares the node directly, and showAlert's
		// requestShare sends no request.
		this.activity = activity;
		this.shareNode = shareNode;
		this.shareUtil = new ShareUtil(activity,handler);
		this.jsCallback = jsCallback;
		shareToFlag = 1;

		initResponseHandler();
	}

	/**
	 * 上传图片后 返回分享链接
	 */
	public ShareWay(final Activity activity, ShareNode shareNode, boolean shareImage,
			JsResponseCallback jsCallback, String shareScene) {
		// With shareImage true, showNetAlert uploads the image and shares the server's returned
		// URL, while jsCallback gets the confirm and cancel results.
		this.activity = activity;
		this.shareNode = shareNode;
		this.shareUtil = new ShareUtil(activity,handler);
		this.jsCallback = jsCallback;
		shareToFlag = 1;
		this.shareScene = shareScene;
		this.shareImage = shareImage;
		initResponseHandler();
	}

	/**
	 * 弹出分享的网络图标
	 */
	public void showNetAlert(final Context context, int postnum) {
		// Same as the three-argument form with tempPost false, which picks the
		// five-argument-plus-context overload of showCustomSendToDialog in the diary click.
		showNetAlert(context,postnum,false);
	}
	
	
	/**
	 * 弹出分享的网络图标
	 */
	public void showNetAlert(final Context context, int postnum, boolean tempPost) {
		
		LogUtil.d(logTag, "showNetAlert");

		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater infalf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = infalf.inflate(R.layout.umeng_net_share_activity, null);
		LinearLayout lay0 = (LinearLayout) view.findViewById(R.id.lay0);
		LinearLayout llt_lay1 = (LinearLayout) view.findViewById(R.id.llt_lay1);
		LinearLayout llt_lay2 = (LinearLayout) view.findViewById(R.id.llt_lay2);
		View view_line = view.findViewById(R.id.llt_line);

		// A null action URL leaves only the lower row (llt_lay2) visible. The check near the end
		// may hide that row too.
		if (shareNode.getAction_url() == null) {
			lay0.setVisibility(View.GONE);
			llt_lay1.setVisibility(View.GONE);
			llt_lay2.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.GONE);
		} else {
			// When the net share type is null, or postnum is neither 30003 nor 30002, the rows
			// keep the visibility given by the layout.
			if (shareNode.getShareTypeNet() == null) {

			} else {
				if (postnum == 30003) {// 视频
					llt_lay2.setVisibility(View.GONE);
					view_line.setVisibility(View.GONE);

					if ("pink".equals(shareNode.getShareTypeNet())) {
						lay0.setVisibility(View.VISIBLE);
						llt_lay1.setVisibility(View.GONE);

					} else if ("social".equals(shareNode.getShareTypeNet())) {// 特殊处理：appstore
						lay0.setVisibility(View.GONE);
						llt_lay1.setVisibility(View.VISIBLE);
						llt_lay1.setVisibility(View.VISIBLE);

					} else {
						lay0.setVisibility(View.VISIBLE);
						llt_lay1.setVisibility(View.VISIBLE);

					}
				} else if (postnum == 30002) {// 网页
					// For 30002 a type only counts if the URL it needs is non-empty. For example,
					// "social" with a non-empty target URL hides lay0 and shows llt_lay1, llt_lay2
					// and the line; "social" with an empty target URL falls to the else branch,
					// which shows llt_lay2 only.
					if ("pink".equals(shareNode.getShareTypeNet())
							&& !TextUtils.isEmpty(shareNode.getAction_url())) {
						lay0.setVisibility(View.VISIBLE);
						llt_lay1.setVisibility(View.GONE);
						llt_lay2.setVisibility(View.VISIBLE);
						view_line.setVisibility(View.VISIBLE);

					} else if ("social".equals(shareNode.getShareTypeNet())
							&& !TextUtils.isEmpty(shareNode.getTargetUrl())) {// 特殊处理：appstore

						lay0.setVisibility(View.GONE);
						llt_lay1.setVisibility(View.VISIBLE);
						llt_lay2.setVisibility(View.VISIBLE);
						view_line.setVisibility(View.VISIBLE);

					} else if ("all".equals(shareNode.getShareTypeNet())
							&& !TextUtils.isEmpty(shareNode.getAction_url())
							&& !TextUtils.isEmpty(shareNode.getTargetUrl())) {
						lay0.setVisibility(View.VISIBLE);
						llt_lay1.setVisibility(View.VISIBLE);
						llt_lay2.setVisibility(View.VISIBLE);
						view_line.setVisibility(View.VISIBLE);
					} else {
						lay0.setVisibility(View.GONE);
						llt_lay1.setVisibility(View.GONE);
						llt_lay2.setVisibility(View.VISIBLE);
						view_line.setVisibility(View.GONE);
					}

					LogUtil.d(177);
				}
			}
		}

		// 分享到ff
		ImageView ffUser = (ImageView) view
				.findViewById(R.id.umeng_share_ffuser);
		// Opens the friend/group share activity with the node and shareToFlag, but only while the
		// network is connected.
		OnClickListener onClickListener= new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!NetUtils.isConnected(activity)) {
					ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
					return;
				}
				PinkClickEvent.onEvent(activity,"web_shareto_ffuser_and_group");
				Intent shareToIntent = new Intent(activity,
						SnsSharesToFragmentActivity.class);
				shareToIntent.putExtra("shareTopicNode", shareNode);
				shareToIntent.putExtra("shareToFlag", shareToFlag);
				LogUtil.d("CustomTopicShareDialog", "222==" + shareToFlag);
				activity.startActivity(shareToIntent);

				if (jsCallback != null) {
					jsCallback.apply("confirm");
				}

				dialog.dismiss();
			}
		};
		ffUser.setOnClickListener(onClickListener);

		// 分享到日记本
		ImageView diaryShare = (ImageView) view
				.findViewById(R.id.umeng_share_diandi);
		OnClickListener onClickListener2 = new OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (!NetUtils.isConnected(activity)) {
					ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
					return;
				}
				PinkClickEvent.onEvent(activity, "web_shareto_diary");
				// Builds a diary draft from the node's title and content, owned by the current
				// user, to prefill the diary composer.
				DiaryNode shareDiaryNode = new DiaryNode();
				shareDiaryNode.setTitle(shareNode.getTitle());
				shareDiaryNode.setContent(shareNode.getContent());
				shareDiaryNode.setUid(MyPeopleNode.getPeopleNode().getUid());

				if (shareNode.getImagePath() != null) {
					SnsAttachments snsAttachments = new SnsAttachments();
					ArrayList<SnsAttachment> lstsns = new ArrayList<SnsAttachment>();
					SnsAttachment sss = new SnsAttachment();

					// When the image path is non-null but empty, the image URL is used as the
					// attachment path instead. Attachment type 1 is set for every entry built
					// here.
					sss.setAttachmentPath(TextUtils.isEmpty(shareNode.getImagePath())?shareNode.getImageUrl():shareNode.getImagePath());
					sss.setAttachmentType(1);
					lstsns.add(sss);
					snsAttachments.add(lstsns);

					shareDiaryNode.setSnsAttachments(snsAttachments);
				}

				shareDiaryNode.setTextColor(R.color.black);

				// tempPost picks between the two showCustomSendToDialog overloads. Only the false
				// branch passes the context and an extra false flag.
				if (!tempPost) {
					CustomTopicShareDialog customTopic = new CustomTopicShareDialog();
					customTopic.showCustomSendToDialog(context, activity,
							shareNode,
							3,
							0, null,
							null, shareDiaryNode, false,topicId,shareToFlag);

				} else {

					CustomTopicShareDialog customTopic = new CustomTopicShareDialog();
					customTopic.showCustomSendToDialog(activity, shareNode,
							3,
							0, null,
							null, shareDiaryNode,	topicId,shareToFlag);
				}

				dialog.dismiss();
				if (jsCallback != null) {
					jsCallback.apply("confirm");
				}
			}
		};
		diaryShare.setOnClickListener(onClickListener2);

		ImageView qqShare = (ImageView) view.findViewById(R.id.umeng_share_qq);
		qqShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtils.isConnected(activity)) {
					ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
					return;
				}
				// Each social button follows the same steps. It checks the network, stores the
				// target in shareMedia, then either uploads the image (shareImage) or shares the
				// node or its type node, and finally dismisses the dialog without waiting for the
				// result.
				shareMedia = SHARE_MEDIA.QQ;

				if (shareImage) {
					uploadImage(TextUtils.isEmpty(shareNode.getImagePath())?shareNode.getImageUrl():shareNode.getImagePath());
				} else {
					shareUtil.share(
							SHARE_MEDIA.QQ,
							withTypeNode ? shareNode.getTypeNode(SHARE_MEDIA.QQ)
									: shareNode);
				}

				dialog.dismiss();
			}
		});

		// QQ空间分享
		ImageView qzoneShare = (ImageView) view
				.findViewById(R.id.umeng_share_qzone);
		qzoneShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtils.isConnected(activity)) {
					ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
					return;
				}
				shareMedia = SHARE_MEDIA.QZONE;

				if (shareImage) {
					uploadImage(TextUtils.isEmpty(shareNode.getImagePath())?shareNode.getImageUrl():shareNode.getImagePath());
				} else {
					shareUtil.share(
							SHARE_MEDIA.QZONE,
							withTypeNode ? shareNode.getTypeNode(SHARE_MEDIA.QZONE)
									: shareNode);
				}
				dialog.dismiss();
			}
		});

		// 微信朋友圈分享
		ImageView weiXinCircleShare = (ImageView) view
				.findViewById(R.id.umeng_share_weixin_circle);
		weiXinCircleShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtils.isConnected(activity)) {
					ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
					return;
				}
				shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;

				if (shareImage) {
					uploadImage(TextUtils.isEmpty(shareNode.getImagePath())?shareNode.getImageUrl():shareNode.getImagePath());
				} else {
					shareUtil.share(
							SHARE_MEDIA.WEIXIN_CIRCLE,
							withTypeNode ? shareNode
									.getTypeNode(SHARE_MEDIA.WEIXIN_CIRCLE)
									: shareNode);
				}
				dialog.dismiss();
			}
		});

		// 微信朋友分享
		ImageView weiXinShare = (ImageView) view
				.findViewById(R.id.umeng_share_weixin);
		weiXinShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtils.isConnected(activity)) {
					ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
					return;
				}
				shareMedia = SHARE_MEDIA.WEIXIN;

				if (shareImage) {
					uploadImage(TextUtils.isEmpty(shareNode.getImagePath())?shareNode.getImageUrl():shareNode.getImagePath());
				} else {
					shareUtil.share(
							SHARE_MEDIA.WEIXIN,
							withTypeNode ? shareNode.getTypeNode(SHARE_MEDIA.WEIXIN)
									: shareNode);
				}
				dialog.dismiss();
			}
		});

		ImageView sinaShare = (ImageView) view
				.findViewById(R.id.umeng_share_sina);
		sinaShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtils.isConnected(activity)) {
					ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
					return;
				}
				shareMedia = SHARE_MEDIA.SINA;
				if (shareImage) {
					uploadImage(TextUtils.isEmpty(shareNode.getImagePath())?shareNode.getImageUrl():shareNode.getImagePath());
				} else {
					shareUtil.share(
							SHARE_MEDIA.SINA,
							(withTypeNode ? shareNode
									.getTypeNode(SHARE_MEDIA.SINA) : shareNode));
				}
				dialog.dismiss();
			}
		});

		// 短信分享
		ImageView smsShare = (ImageView) view.findViewById(R.id.umeng_share_sms);

		smsShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtils.isConnected(activity)) {
					ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
					return;
				}
				shareMedia = SHARE_MEDIA.SMS;
				if (shareImage) {
					uploadImage(TextUtils.isEmpty(shareNode.getImagePath())?shareNode.getImageUrl():shareNode.getImagePath());
				} else {
					// SMS always shares the plain node and ignores withTypeNode.
					shareUtil.share(SHARE_MEDIA.SMS, shareNode);
				}
				dialog.dismiss();
			}
		});

		// 取消
		View cancelTextView = view.findViewById(R.id.cancel_tv);
		// Tells the JS side "cancel" before closing, so a web caller learns no share happened.
		cancelTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jsCallback != null) {
					jsCallback.apply("cancel");
				}
				dialog.dismiss();
			}
		});

		// The copy-link, refresh and open-in-browser rows are each shown only for 30002 and only
		// when the node's matching flag is set; otherwise they are hidden.
		if (postnum == 30002) {// 网页
			LogUtil.d(345);
			if (shareNode.isCopyUrl()) {// 复制链接
				view.findViewById(R.id.umeng_share_copy_lay).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.umeng_share_copy_lay).setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								ClipboardManager cm = (ClipboardManager) context
										.getSystemService(Context.CLIPBOARD_SERVICE);
								// Copies the page URL, not the target URL. When it is empty,
								// nothing is copied, but the dialog still closes.
								String url = shareNode.getPageUrl();
								if (!TextUtils.isEmpty(url)) {
									cm.setText(url);
									ToastUtil.makeToast(context,
											context.getString(R.string.umeng_share_copy_sucess));
								} else {
									LogUtil.d(logTag, "复制失败");
								}
								dialog.dismiss();
							}
						});
			} else {
				view.findViewById(R.id.umeng_share_copy_lay)
						.setVisibility(View.GONE);
			}

			if (shareNode.isRefresh()) {// 刷新
				view.findViewById(R.id.umeng_share_refresh_lay).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.umeng_share_refresh_lay).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								refreshCallBack.refreshView(true);
								dialog.dismiss();
							}
						});
			} else {
				view.findViewById(R.id.umeng_share_refresh_lay).setVisibility(
						View.GONE);
			}

			if (shareNode.isOpenWithSafari()) {// 浏览器打开
				view.findViewById(R.id.umeng_share_explore_lay).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.umeng_share_explore_lay).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								String url = shareNode.getPageUrl();
								// The dialog is dismissed before the URL is checked, so an invalid
								// URL leaves only the error toast on screen.
								boolean flag = URLUtil.isValidUrl(url);
								dialog.dismiss();
								if (flag) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri content_url = Uri.parse(url);
									intent.setData(content_url);
									context.startActivity(intent);
								} else {
									ToastUtil.makeToast(context, context.getResources()
											.getString(R.string.scan_invilid_url));
								}
							}
						});
			} else {
				view.findViewById(R.id.umeng_share_explore_lay).setVisibility(
						View.GONE);
			}

		} else if (postnum == 30003) {// 视频
			// For 30003 the lower row and its divider are hidden regardless of the type branch
			// above.
			llt_lay2.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);
		}

		// This check runs last and overrides earlier choices. For example, 30002 with type "all"
		// first shows llt_lay2, but if copy, refresh and browser are all false the row and its
		// line are hidden again.
		if (!shareNode.isOpenWithSafari() && !shareNode.isRefresh()
				&& !shareNode.isCopyUrl()) {
			llt_lay2.setVisibility(View.GONE);
			view_line.setVisibility(View.GONE);

			LogUtil.d(394);
		}

		// Asks for a minimum width larger than the screen, so the sheet takes as much width as the
		// window allows.
		view.setMinimumWidth(10000);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.x = 0;
		params.y = -1000;

		// Bottom gravity pins the sheet to the bottom edge. The new params only apply because
		// onWindowAttributesChanged is called with them.
		params.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 弹出分享的图标
	 */
	public Dialog showAlert(Context context) {
		final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
		LayoutInflater infalf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout view = (LinearLayout) infalf.inflate(
				R.layout.umeng_share_activity, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.lay0);
		// A null action URL hides the in-app row. Any type other than "pink", "social" or
		// "article" shows it.
		if (shareNode.getAction_url() == null) {
			layout.setVisibility(View.GONE);
		} else {
			if ("pink".equals(shareNode.getShareTypeNet())) {
				layout.setVisibility(View.VISIBLE);
			} else if ("social".equals(shareNode.getShareTypeNet())) {// 特殊处理：appstore
				layout.setVisibility(View.GONE);
			}  else if ("article".equals(shareNode.getShareTypeNet())) {//文章只显示日记本分享
				// The "article" type keeps the row but hides the friend/group entry, leaving the
				// diary entry.
				view.findViewById(R.id.rlShareFFUser).setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
			} 
			else {
				layout.setVisibility(View.VISIBLE);
			}
		}

		ImageView ffUser = (ImageView) view
				.findViewById(R.id.umeng_share_ffuser);
		ffUser.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PinkClickEvent.onEvent(activity, "shareto_ffuser_and_group");
				Intent shareToIntent = new Intent(activity, SnsSharesToFragmentActivity.class);
				shareToIntent.putExtra("shareTopicNode", shareNode);
				shareToIntent.putExtra("shareToFlag", shareToFlag);
				activity.startActivity(shareToIntent);// 分享话题

				if (jsCallback != null) {
					jsCallback.apply("confirm");
				}
				dialog.dismiss();
			}
		});

		ImageView diaryShare = (ImageView) view
				.findViewById(R.id.umeng_share_diandi);
		diaryShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				PinkClickEvent.onEvent(activity, "shareto_diary");
				DiaryNode shareDiaryNode = new DiaryNode();
				shareDiaryNode.setTitle(shareNode.getTitle());
				
				// Fills empty article content with a default text. This writes into shareNode
				// itself, so later shares from this instance carry it too.
				if(articleId != 0 && TextUtils.isEmpty(shareNode.getContent())){
					shareNode.setContent("分享文章");
				}
				
				shareDiaryNode.setContent(shareNode.getContent());
				shareDiaryNode.setUid(MyPeopleNode.getPeopleNode().getUid());
				shareDiaryNode.setTextColor(R.color.black);

				// The network check comes after the draft is built. Offline only shows a toast and
				// leaves the dialog open, while online opens the composer, confirms to JS and logs
				// the article share as a diary share.
				if (!NetUtils.isConnected(activity)) {
					ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
				} else {
					CustomTopicShareDialog customTopic = new CustomTopicShareDialog();
					customTopic.showCustomSendToDialog(activity, shareNode, 3, 0, null, null, shareDiaryNode, false, shareToFlag);

					dialog.dismiss();

					if (jsCallback != null) {
						jsCallback.apply("confirm");
					}
					shareArticleEvent(true);
				}

			}
		});

		ImageView qqShare = (ImageView) view.findViewById(R.id.umeng_share_qq);

		qqShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each social button tries the URL cached under shareKey first. On a miss it calls
				// requestShare, whose response reaches shareToUrl and fills the cache. A second
				// pick of any target on the same instance then shares immediately without a
				// request.
				shareMedia = SHARE_MEDIA.QQ;
				String targetUrl = shareUrls.get(shareKey);
				if (ActivityLib.isEmpty(targetUrl)) {
					requestShare();
				} else {
					shareToUrl(targetUrl);
				}
				dialog.dismiss();
			}
		});

		ImageView QzoneShare = (ImageView) view
				.findViewById(R.id.umeng_share_qzone);
		QzoneShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareMedia = SHARE_MEDIA.QZONE;
				String targetUrl = shareUrls.get(shareKey);
				if (ActivityLib.isEmpty(targetUrl)) {
					requestShare();
				} else {
					shareToUrl(targetUrl);
				}

				dialog.dismiss();
			}
		});

		ImageView weiXinCircle = (ImageView) view
				.findViewById(R.id.umeng_share_weixin_circle);
		weiXinCircle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
				String targetUrl = shareUrls.get(shareKey);
				if (ActivityLib.isEmpty(targetUrl)) {
					requestShare();
				} else {
					shareToUrl(targetUrl);
				}
				dialog.dismiss();
			}
		});

		ImageView weiXinShare = (ImageView) view
				.findViewById(R.id.umeng_share_weixin);
		weiXinShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareMedia = SHARE_MEDIA.WEIXIN;
				String targetUrl = shareUrls.get(shareKey);
				if (ActivityLib.isEmpty(targetUrl)) {
					requestShare();
				} else {
					shareToUrl(targetUrl);
				}

				dialog.dismiss();
			}
		});

		ImageView sinaShare = (ImageView) view
				.findViewById(R.id.umeng_share_sina);
		sinaShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareMedia = SHARE_MEDIA.SINA;
				String targetUrl = shareUrls.get(shareKey);
				LogUtil.d(logTag, "targetUrlsina->=" + targetUrl);
				if (ActivityLib.isEmpty(targetUrl)) {
					requestShare();
				} else {
					shareToUrl(targetUrl);
				}
				dialog.dismiss();
			}
		});

		ImageView smsShare = (ImageView) view.findViewById(R.id.umeng_share_sms);
		smsShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareMedia = SHARE_MEDIA.SMS;
				String targetUrl = shareUrls.get(shareKey);

				if (ActivityLib.isEmpty(targetUrl)) {
					requestShare();
				} else {
					shareToUrl(targetUrl);
				}

				dialog.dismiss();
			}
		});

		View shareTextView = view.findViewById(R.id.cancel_tv);
		shareTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike showNetAlert's cancel button, this one sends nothing to jsCallback.
				dialog.dismiss();
			}
		});
		view.setMinimumWidth(10000);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.x = 0;
		params.y = -1000;

		params.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(params);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.show();

		// The dialog is returned so the caller can dismiss it or check whether it is showing.
		return dialog;
	}

	/**
	 * 上传图片
	 */
	private void uploadImage(String imagePath) {
		// A non-empty shareUrl skips the upload and shares that URL straight away.
		if (!ActivityLib.isEmpty(shareUrl)) {
			shareToUrl(shareUrl);
			return;
		} else {

			// The watermarking step returns a new path, which replaces imagePath before the
			// attachment is built.
			if (!"weather".equals(shareScene) && !"weex".equals(shareScene) && !"signin".equals(shareScene)) {
				imagePath = postMarkUtil.postMarkBitmap(imagePath);// 返回水印后上传路径
			}
			final Attachment attachment = new Attachment();
			attachment.setPath(imagePath);
			LogUtil.d(logTag, "上传到uPyun的路劲=" + imagePath);
			ArrayList<SnsAttachment> snsAttas = new ArrayList<SnsAttachment>();
			final SnsAttachment atta1 = attachment.toSnsAttachment();
			snsAttas.add(atta1);
			// The upload runs on the shared thread pool. Its callback runs off the creating
			// thread, so it only posts messages to handler.
			AsyncUpLoadMedia uploadMedia = new AsyncUpLoadMedia(new SnsControlCallBack() {
				@Override
				public void onSuccess(Object response) {
					if (response != null) {
						Message msg = handler.obtainMessage();
						@SuppressWarnings("unchecked")
						List<SnsAttachment> attachments = (List<SnsAttachment>) response;
						// A success whose first attachment has a non-empty server path continues
						// through code 17001. An empty path posts 17002, and a null response posts
						// nothing.
						if (!TextUtils.isEmpty(attachments.get(0).getServerPath())) {
							msg.obj = response;
							msg.what = 17001;
							handler.sendMessage(msg);
						} else {
							handler.sendEmptyMessage(17002);
						}
					}
				}

				@Override
				public void onFail(int code) {
					// A failed upload is only logged; the user gets no toast from this path.
					LogUtil.d(code);
				}
			}, snsAttas);

			DefaultThreadPool.getInstance().execute(uploadMedia);
		}

	}

	/**
	 * 请求分享
	 */
	private void requestShare() {
		// Only one request is made, in priority order. For example, diaryId 12 and articleId 5
		// yields the diary request only. When all three ids are 0, nothing is sent.
		if (diaryId != 0) {// 外链等通过请求分享
			HttpClient.getInstance().enqueue(CommonBuild.diaryShare(authorUid, diaryId + ""), responseHandler);
		} else if (topicKey != 0) {// 话题自定义页面 用户点击分享
			HttpClient.getInstance().enqueue(CommonBuild.topicShare(authorUid, topicKey, topicIndex), responseHandler);
		} else if(articleId != 0){//文章 自定义页面用户点击分享
			HttpClient.getInstance().enqueue(ArticleBuild.articleShare(authorUid, articleId),responseHandler);
		}

	}

	private void initResponseHandler() {
		responseHandler = new ShareResponseHandler(activity) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// The response object's string form is taken as the share URL. This holds both for
				// share-URL requests and for the photo-share requests sent after an upload.
				String targetUrl = response.getObject().toString();
				LogUtil.d(logTag, "shareResponseHandler==" + targetUrl);
				shareToUrl(targetUrl);
			}
		};
	}

	/**
	 * The order of steps matters. The URL is set on the node first, so the cached value and the
	 * shared node agree. Events are logged with the current shareMedia, and the share itself is
	 * made last.
	 */
	private void shareToUrl(String url) {
		shareNode.setTargetUrl(url);
		shareDiaryEvent(diaryNode);
		shareArticleEvent(false);
		// The cache key is shareKey, which is 0 for the topic-page and image constructors.
		shareUrls.put(shareKey, shareNode.getTargetUrl());
		shareUtil.share(shareMedia, shareNode);
	}
	

	/**
	 * Logs sns_diary_share with the author's uid, verified and VIP flags, the body id and the
	 * target's name. shareMedia must be set and the node's SNS user must be present, because both
	 * are dereferenced without null checks.
	 */
	public void shareDiaryEvent(DiaryNode diaryNode) {
		if (diaryNode != null) {
			AttributeKeyValue author_uid = new AttributeKeyValue("author_uid",
					diaryNode.getUid() + "");
			AttributeKeyValue author_isv0 = new AttributeKeyValue(
					"author_isv0", diaryNode.getSnsUserNode().getVerified()
							+ "");
			AttributeKeyValue author_isvip = new AttributeKeyValue(
					"author_isvip", diaryNode.getSnsUserNode().getIs_vip()
							+ "");
			AttributeKeyValue bodyid = new AttributeKeyValue("bodyid",
					diaryNode.getBodyId() + "");
			AttributeKeyValue share_to = new AttributeKeyValue("share",
					shareMedia.toString());

			UserBehaviorUtils.onEvent(activity, "sns_diary_share",
					author_uid, author_isv0, author_isvip, bodyid, share_to);

		}
	}
	
	public void shareArticleEvent(boolean share2Diary){
		// Logs only for articles with a known author, i.e. articleId above 0 and authorUid
		// non-zero.
		if(articleId > 0 && authorUid != 0){
			AttributeKeyValue author_uid = new AttributeKeyValue("author_uid",
					String.valueOf(authorUid));
			AttributeKeyValue uid = new AttributeKeyValue("uid",
					String.valueOf(articleId));
			AttributeKeyValue share;
			// A diary share is recorded as "pink_timeline". A social share uses the target's name
			// and is skipped when no target has been picked yet.
			if (share2Diary) {
				share = new AttributeKeyValue("share",
						String.valueOf("pink_timeline"));
			} else {
				if (shareMedia == null) {
					return;
				}
				share = new AttributeKeyValue("share",
						String.valueOf(shareMedia));
			}

			
			UserBehaviorUtils.onEvent(activity, "sns_article_share",
					author_uid, uid, share);
			
		}
	}
}
