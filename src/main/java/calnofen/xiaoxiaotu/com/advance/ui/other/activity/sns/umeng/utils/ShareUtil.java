/*
 * Drives Umeng social sharing and builds share dialogs for diary and feed entries. An instance
 * wraps one Activity and one Handler. share first checks that the target platform's app is
 * installed, then starts a ShareAction and reports each stage to the Handler as a message code. A
 * completed share by a logged-in user is also reported to the server as a task. The two static
 * shareSubscription overloads fill a ShareNode with title, content and a video thumbnail and hand
 * it to a ShareView dialog instead of calling Umeng directly.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.umeng.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.SubscriptionRewardUserBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicMode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryTopicNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VideoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.VideoUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.TaskResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareView;

@Deprecated
public class ShareUtil {
    private Activity activity;
    private String tag = "ShareUtil";
    private Handler handler;
    private ShareMediaHelper mediaHelper;

    public ShareUtil(Activity activity, Handler handler) {

        this.activity = activity;
        this.handler = handler;
        mediaHelper = new ShareMediaHelper(activity);

        UMShareAPI.get(activity);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);//设置是否需要最新的资料：昵称，头像等
        UMShareAPI.get(activity).setShareConfig(config);
    }

    /**
     * Only QZone (which needs QQ), Sina and WeChat or Moments are checked; every other platform
     * returns true with no install check. When the app is missing, a toast names it and false is
     * returned. Example: WEIXIN_CIRCLE without WeChat shows the WeChat toast and returns false.
     */
    public static boolean checkSharePlatform(Activity activity, final SHARE_MEDIA platform) {
        boolean canShare = false;

        if (platform == SHARE_MEDIA.QZONE && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ)) {
            ToastUtil.makeToast(activity, "请先安装QQ客户端");
        } else if (platform == SHARE_MEDIA.SINA && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
            ToastUtil.makeToast(activity, "请先安装微博客户端");
        } else if ((platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) && !UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
            ToastUtil.makeToast(activity, "请先安装微信客户端");
        } else {
            canShare = true;
        }

        return canShare;
    }

    public void share(final SHARE_MEDIA platform, final ShareNode node) {

        if (checkSharePlatform(activity, platform)) {
            final String originalContent = node.getContent();
            //分享到新浪微博时在内容前后加上话题和来源
            if (platform == SHARE_MEDIA.SINA) {
                // Temporarily wraps the caller's node content; it is restored once the share is
                // started.
                node.setContent("#示例应用#" + node.getContent() + "(分享自@示例应用) ");
            }
            // The media is built while the node's content is still wrapped, so for Sina the topic
            // prefix and source suffix end up in the UMWeb description.
            new ShareAction(activity).setPlatform(platform)
                    .withMedia(mediaHelper.getShareMedia(node))
                    .setCallback(new UMShareListener() {
                        // Handler codes: 17006 on start, 17004 on success, 17005 on error, 17007
                        // on cancel.
                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            LogUtil.d(tag, "onResult->=" + platform);
                            // The task report and 17004 are sent only for a logged-in user; a
                            // successful share while logged out sends no message.
                            if (FApplication.checkLoginAndToken()) {
                                HttpClient.getInstance().enqueue(CommonBuild.doTask(MyPeopleNode.getPeopleNode().getUid(), "share", node.getType()), new TaskResponseHandler(activity));
                                handler.sendEmptyMessage(17004);
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            LogUtil.d(tag, "onError->=");
                            handler.sendEmptyMessage(17005);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            LogUtil.d(tag, "onCancel->=" + platform);
                            handler.sendEmptyMessage(17007);
                        }

                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            LogUtil.d(tag, "onStart->=" + platform);
                            handler.sendEmptyMessage(17006);
                        }

                    })
                    .share();
            node.setContent(originalContent);
        }

    }

    /**
     * Only the activity reference is dropped. The handler and mediaHelper, which holds the same
     * activity as its context, are kept.
     */
    public void destory() {
        activity = null;
    }

    /**
     * 订阅分享
     *
     * @param context
     * @param node
     */
    public static void shareSubscription(Context context, DiaryNode node,
                                         SubscriptionRewardUserBeans snsBeans) {
        // The checks run in this order: network, login (which opens the login screen), the video
        // check and the null node. Any of them failing ends the call without a dialog.
        if (!NetUtils.isConnected(context)) {
            ToastUtil.makeToast(context, context.getString(R.string.sns_offline));
            return;
        }
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", context);
            return;
        }

        if (VideoUtils.videoIsCheck(context, node, null)) {
            return;
        }
        if (node == null) {
            return;
        }

        String abbreviation = node.getAbbreviation();
        final ShareNode shareNode = new ShareNode();
        String title = node.getTitle();
        // When there is no title, StringUtil.getCString cuts the abbreviation to a limit of 20 to
        // make one.
        if (ActivityLib.isEmpty(title)) {
            String content = abbreviation;
            int cutTitle = 20;//截取标题的字符长度
            title = StringUtil.getCString(content, cutTitle);
        }
        shareNode.setTitle(title);
        shareNode.setType("diary");
        shareNode.setContent(StringUtil.getShareSinaContent(context, title, abbreviation));
        shareNode.setExContent(abbreviation);

        // Only the first video is used. The text after the last comma of its info string is
        // appended straight to the image host prefix. For example, "x,2010.mp4" gives "2010.mp4";
        // with no comma, lastIndexOf gives -1 and the whole string is kept.
        if (node.getVideoNodes() != null && node.getVideoNodes().getVideoNodes() != null && node.getVideoNodes().getVideoNodes().size() > 0) {
            //有视频
            String paths = node.getVideoNodes().getVideoNodes().get(0).getInfo();  //sdf808e48f-b2c3-4d8e-a5db-bfa4b8ba3a39,2010.mp4
            int cutPoint = paths.lastIndexOf(",");
            String videoName = paths.substring(cutPoint + 1, paths.length());
            String imgThumb = "http://img.diary-host.example" + videoName; //截图
            shareNode.setImageUrl(imgThumb);
        }

        // The context is cast to BaseActivity, so callers must pass one. This overload fills the
        // DiaryNode slot and leaves the SnsNode slot null.
        final ShareView shareView = new ShareView((BaseActivity) context, node.getUid(),
                node.getBodyId(), shareNode, node, null, false, snsBeans);
        shareView.showAlert(context);

    }

    /*
     * 分享动态，标题为空时用第一个话题名生成分享内容，有视频时用视频截图作为分享图片
     */
    public static void shareSubscription(Context context, SnsNode snsNode, boolean returnNeed) {
        // Unlike the other overload, no network, login or video check runs before the dialog is
        // shown.
        SnsListNode shareSns = snsNode.getSnsListNode();
        String abbreviation = shareSns.getAbbreviation();
        final ShareNode shareNode = new ShareNode();
        final String title = shareSns.getTitle();
        shareNode.setTitle(title);
        shareNode.setType("diary");

        // playNum is the title used for the content text: the feed title, or the first topic's
        // name when that title is empty. shareNode keeps the original title even when it is empty.
        String playNum = title;
        if (ActivityLib.isEmpty(title)) {
            DiaryTopicNode diaryNode = shareSns.getDiaryTopicNodes();
            if (diaryNode != null) {
                List<DiaryTopicMode> beans = diaryNode.getListNodes();
                if (beans != null && beans.size() > 0) {
                    DiaryTopicMode diaryNewNode = beans.get(0);
                    playNum = diaryNewNode.getName();
                }
            }
        }

        shareNode.setContent(StringUtil.getShareSinaContent(context, playNum, abbreviation));
        shareNode.setExContent(abbreviation);
        // Null and empty attachment lists are skipped.
        if (shareSns.getSnsVideoList() != null && shareSns.getSnsVideoList().getSnsAttachments() != null
                && shareSns.getSnsVideoList().getSnsAttachments().size() > 0
                && shareSns.getSnsVideoList().getSnsAttachments().get(0) != null) {

            // The thumbnail path for the first attachment comes from VideoUtils.getInfoThumbPath
            // and is appended to the image host prefix.
            SnsAttachment att = shareSns.getSnsVideoList().getSnsAttachments().get(0);
            String path = "http://img.diary-host.example"
                    + VideoUtils.getInfoThumbPath(att);  //截图
            shareNode.setImageUrl(path);
        }
        // 弹出分享，返回
        ShareView shareView = new ShareView((BaseActivity) context, shareSns.getUid(),
                shareSns.getBodyId(), shareNode, null, snsNode, returnNeed, null);
        shareView.showAlert(context);

    }
}
