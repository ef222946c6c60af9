/*
 * Builds a bottom-sheet menu for one post that offers share targets, repost, report, a link to the
 * author's profile and an optional reward link. Choosing a share target stores the SHARE_MEDIA
 * value and then looks up the post's share URL in a static cache keyed by bodyId. On a cache hit
 * the share starts at once. On a miss, a server request is queued and the response handler starts
 * the share when the URL arrives. ShareUtil does the sharing and posts result codes to the Handler
 * field, which shows toasts. showAlert must run before any click arrives, because onClick
 * dismisses the dialog it creates.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsInformActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsRepostActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.SubscriptionRewardUserBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.umeng.utils.ShareUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.VideoUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ShareResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class ShareView implements View.OnClickListener {
    private Activity activity;
    private BaseResponseHandler responseHandler;

    /**
     * Uid of the signed-in user, read once in the constructor. When it equals targetUid, the
     * second button row is hidden and reporting is refused.
     */
    private int myUid;
    private int targetUid;
    private int bodyId;

    /**
     * Static, so it is shared by every ShareView. Once a URL has been fetched for a body id, later
     * menus for the same post share without another request.
     */
    private static SparseArray<String> targetUrls = new SparseArray<>();
    private String shareWay = "ShareWay";
    private ShareNode shareNode;
    private DiaryNode diaryNode;
    private SnsNode snsNode;
    private ShareUtil shareUtil;
    private SHARE_MEDIA shareMedia;
    /**
     * Cache key, always equal to bodyId as set in the constructor.
     */
    private int targetKey;

    private Dialog dialog;

    private boolean subscriptionHidden;
    private RelativeLayout rewardLayout;
    private SubscriptionRewardUserBeans rewardUserBeans;

    /**
     * Receives the result messages that ShareUtil posts. Each listed code shows the toast from its
     * string resource, and any other code is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17004: {
                    ToastUtil.makeToast(activity, R.string.share_success);
                    break;
                }
                case 17005: {
                    Toast.makeText(activity, activity.getResources().getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
                    break;
                }
                case 17006: {
                    ToastUtil.makeToast(activity, R.string.share_progressing);
                    break;
                }
                case 5080:
                    ToastUtil.makeToast(activity, R.string.sq_msg_been_lahei);
                    break;
                default:
                    break;
            }

        }

    };

    /**
     * Captures the post and author data, and creates the ShareUtil and response handler up front
     * so that they exist before any button can be tapped.
     */
    public ShareView(Activity activity, int targetUid, int bodyId, ShareNode shareNode,
                     DiaryNode diaryNode, SnsNode snsNode, boolean subscriptionHidden, SubscriptionRewardUserBeans rewardUserBeans) {
        this.activity = activity;
        this.targetUid = targetUid;

        this.bodyId = bodyId;
        this.targetKey = bodyId;

        myUid = MyPeopleNode.getPeopleNode().getUid();
        this.shareNode = shareNode;
        this.diaryNode = diaryNode;
        this.snsNode = snsNode;
        this.subscriptionHidden = subscriptionHidden;
        this.rewardUserBeans = rewardUserBeans;
        shareUtil = new ShareUtil(activity, handler);
        createResponseHandler();
    }

    /**
     * Inflates the menu, wires every button to onClick, sets which optional rows are visible, and
     * shows the sheet anchored to the bottom of the window. The returned dialog is also kept in
     * the field that onClick uses to close it.
     */
    public Dialog showAlert(Context context) {
        dialog = new Dialog(context, R.style.MMTheme_DataSheet);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.ff_share_activity, null);


        layout.findViewById(R.id.share_qq_iv).setOnClickListener(this);
        layout.findViewById(R.id.share_qzone_iv).setOnClickListener(this);
        layout.findViewById(R.id.share_wx_iv).setOnClickListener(this);
        layout.findViewById(R.id.share_sina_iv).setOnClickListener(this);
        layout.findViewById(R.id.share_wx_zone_iv).setOnClickListener(this);
        layout.findViewById(R.id.share_sms_iv).setOnClickListener(this);
        layout.findViewById(R.id.cancel_tv).setOnClickListener(this);
        layout.findViewById(R.id.repost_iv).setOnClickListener(this);
        layout.findViewById(R.id.report_iv).setOnClickListener(this);
        rewardLayout = (RelativeLayout) layout.findViewById(R.id.rlReward);
        rewardLayout.setOnClickListener(this);
        RelativeLayout layout1 = (RelativeLayout) layout.findViewById(R.id.view_subscription_rl);
        layout1.setOnClickListener(this);
        if (subscriptionHidden) {
            layout1.setVisibility(View.GONE);
        } else {
            layout1.setVisibility(View.VISIBLE);
        }
        // The reward row appears only when reward data exists, its status is 1 and its main URL is
        // non-empty. This is also what keeps the rlReward click from reading a missing
        // rewardUserBeans.
        if ((rewardUserBeans != null) && (rewardUserBeans.getReward_status() == 1) &&
                (!ActivityLib.isEmpty(rewardUserBeans.getMain_url()))) {
            rewardLayout.setVisibility(View.VISIBLE);
        } else {
            rewardLayout.setVisibility(View.GONE);
        }
        LinearLayout layout2 = (LinearLayout) layout.findViewById(R.id.llt_lay2);
        View line = layout.findViewById(R.id.llt_line);
        // Repost, report and profile actions are meaningless on your own post, so that row and its
        // divider are hidden.
        if (myUid == targetUid) {
            layout2.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // A minimum width larger than the window makes the layout ask for the full available
        // width, so the sheet spans the screen.
        layout.setMinimumWidth(10000);

        // Gravity BOTTOM pins the sheet to the bottom edge. The attributes are pushed back through
        // onWindowAttributesChanged before the content is set and the dialog is shown.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * With bodyId 0 no request is made. If there is also no cached URL, choosing a share target
     * just closes the menu without sharing.
     */
    private void requestShareUrl() {
        if (bodyId != 0) {
            HttpClient.getInstance().enqueue(CommonBuild.diaryShare(targetUid, "" + bodyId), responseHandler);
        }
    }

    private void createResponseHandler() {
        // On success, the response object's string form is taken as the share URL and the share
        // goes ahead. The handler runs later, so it uses whatever shareMedia holds at that moment.
        responseHandler = new ShareResponseHandler(activity) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                String targetUrl = response.getObject().toString();
                shareToUrl(targetUrl);
            }
        };
    }

    /**
     * Puts the URL on the share node, logs the event, and caches the node's URL under targetKey
     * before handing the node and the chosen media to ShareUtil.
     */
    private void shareToUrl(String targetUrl) {
        shareNode.setTargetUrl(targetUrl);
        trackShareEvent(diaryNode);
        targetUrls.put(targetKey, shareNode.getTargetUrl());
        shareUtil.share(shareMedia, shareNode);
    }

    /**
     * Only diary shares are logged, and a null diaryNode skips tracking. shareMedia must already
     * be set, because its string form is one of the attributes.
     */
    private void trackShareEvent(DiaryNode diaryNode) {
        if (null != diaryNode) {

            AttributeKeyValue authorUid = new AttributeKeyValue("author_uid", diaryNode.getUid() + "");
            AttributeKeyValue authorIsv = new AttributeKeyValue("author_isv0", diaryNode.getSnsUserNode().getVerified() + "");
            AttributeKeyValue authorIsVip = new AttributeKeyValue("author_isvip", diaryNode.getSnsUserNode().getIs_vip() + "");
            AttributeKeyValue bodyId = new AttributeKeyValue("bodyid", diaryNode.getBodyId() + "");
            AttributeKeyValue share = new AttributeKeyValue("share", shareMedia.toString());

            UserBehaviorUtils.onEvent(activity, "sns_diary_share", authorUid, authorIsv, authorIsVip, bodyId, share);
        }
    }

    /**
     * Share buttons set shareMedia first and then call shareSelected, an order that
     * trackShareEvent depends on. The other actions perform their task and then close the menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                dialog.dismiss();
                break;
            case R.id.repost_iv:
                openRepostActivity();
                dialog.dismiss();
                break;
            case R.id.share_qq_iv:
                shareMedia = SHARE_MEDIA.QQ;
                shareSelected();
                break;
            case R.id.share_qzone_iv:
                shareMedia = SHARE_MEDIA.QZONE;
                shareSelected();
                break;
            case R.id.share_wx_iv:
                shareMedia = SHARE_MEDIA.WEIXIN;
                shareSelected();
                break;
            case R.id.share_sina_iv:
                shareMedia = SHARE_MEDIA.SINA;
                shareSelected();
                break;
            case R.id.share_wx_zone_iv:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareSelected();
                break;
            case R.id.share_sms_iv:
                shareMedia = SHARE_MEDIA.SMS;
                shareSelected();
                break;
            case R.id.view_subscription_rl:
                UserUtil.goUserInfoActivity(activity, targetUid);
                dialog.dismiss();
                break;
            case R.id.report_iv:
                openReportActivity();
                dialog.dismiss();
                break;
            case R.id.rlReward:
                String url = rewardUserBeans.getMain_url();
                ActionUtil.stepToWhere(activity, url, "");
                dialog.dismiss();
                break;
        }
    }

    /**
     * Closes the menu at once rather than waiting for the network. A missing or empty cached URL
     * triggers the request path instead of sharing directly.
     */
    private void shareSelected() {
        String targetUrl = targetUrls.get(targetKey);
        if (ActivityLib.isEmpty(targetUrl)) {
            requestShareUrl();
        } else {
            shareToUrl(targetUrl);
        }
        dialog.dismiss();
    }

    /**
     * 打开举报Activity
     */
    private void openReportActivity() {
        // Reporting your own post only shows a notice, and nothing is opened.
        if (myUid == targetUid) {
            ToastUtil.makeToast(activity, activity.getString(R.string.sq_ui_do_myself));
        } else {
            int bodyid = 0;
            String summary = "";
            if (null != diaryNode) {
                bodyid = diaryNode.getBodyId();
                summary = diaryNode.getAbbreviation();
            }
            // When both nodes are present, the sns values replace the diary values. Each read has
            // its own try block, so if one getter throws, the earlier value for that field is
            // kept.
            if (null != snsNode) {
                try {
                    bodyid = snsNode.getSnsListNode().getBodyId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    summary = snsNode.getSnsListNode().getAbbreviation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent();
            intent.setClass(activity, SnsInformActivity.class);
            intent.putExtra("rUid", targetUid);
            intent.putExtra("summary", summary);
            intent.putExtra("type", 2);
            intent.putExtra("bodyId", bodyid);
            activity.startActivity(intent);
        }
    }

    /**
     * Signed-out users are sent to login. Otherwise the repost screen opens only when
     * VideoUtils.videoIsCheck returns false.
     */
    private void openRepostActivity() {
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", activity);
        } else {
            if (!VideoUtils.videoIsCheck(activity, diaryNode, snsNode)) {
                Intent intent = new Intent();
                intent.setClass(activity, SnsRepostActivity.class);
                // snsNode takes priority over diaryNode. With neither one, the method returns
                // without starting an activity.
                if (null != snsNode) {
                    intent.putExtra("object", snsNode);
                } else if (null != diaryNode) {
                    intent.putExtra("object2", diaryNode);
                } else return;

                activity.startActivity(intent);
            }
        }
    }
}
