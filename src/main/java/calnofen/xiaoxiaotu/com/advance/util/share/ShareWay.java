/*
 * Runs the app's share flow for one ShareModel. The constructor picks a share style from which
 * model fields are filled. show() then opens a bottom-sheet dialog of share targets, while
 * socialShow and pinkShow share straight to a single target. Every target passes through
 * shareWithCallback, which requires an image URL and uploads a local image file first so the model
 * holds a web URL. dispatchShare then sends IM and DIARY codes to in-app screens and every other
 * code to a third-party platform through UMengShareMediaTool. Results reach the caller as a
 * Boolean that may be null, and the model itself is changed along the way (share type, target URL,
 * image URL).
 */
package calnofen.xiaoxiaotu.com.advance.util.share;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ShareEnumConst;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.SnsSharesToFragmentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.UploadImageTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomTopicShareDialog;
import calnofen.xiaoxiaotu.com.databinding.LayoutShareItemBinding;

/**
 * 分享系统工具
 */
public class ShareWay {
    private Activity activity;
    private ShareModel model;

    /**
     * Set once by initShareStyle in the constructor; shareToPlatform switches on it to pick which
     * UMengShareMediaTool method to call.
     */
    private ShareEnumConst.ShareStyle shareStyle;
    /**
     * Parsed in show() from the model's type name, which defaults to all when empty.
     */
    private ShareEnumConst.ShareType shareType;

    private List<ShareItem> shareItems;

    /**
     * The bottom-sheet dialog opened by show(); the Cancel button dismisses it and clears it to
     * null.
     */
    private Dialog dialog;

    private int[] screenSize;

    /**
     * Shown between the platform listener's onStart and its result, error or cancel callback.
     */
    private ProgressDialog progressDialog;
    /**
     * Created lazily on the first local-image upload and reused for later uploads from the same
     * instance.
     */
    private ProgressDialog uploadDialog;
    /**
     * Passed unchanged to CustomTopicShareDialog when sharing to a diary.
     */
    private int mode;
    private int reserved;
    /**
     * Forwarded to both in-app share routes (the group-share screen and the diary dialog); it is
     * read at dispatch time, so the setter must run before a share starts.
     */
    private int shareToFlag = ShareUtils.SHARE_TO_FLAG_TEXT_AND_IMAGE_URL;

    public ShareWay(Activity activity, ShareModel model) {
        this(activity, model, 0);
    }

    public ShareWay setShareToFlag(int shareToFlag) {
        this.shareToFlag = shareToFlag;
        return this;
    }

    /**
     * Screen size is measured once here and later sets the sheet's minimum width. The style
     * reflects the model as it is now; later changes to the model do not re-pick it.
     */
    public ShareWay(Activity activity, ShareModel model, int mode) {
        this.model = model;
        this.activity = activity;
        screenSize = ScreenUtils.getScreenWidthHeight(activity);
        progressDialog = new PinkProgressDialog(activity);
        this.mode=mode;
        //分享样式
        initShareStyle();
    }


    /**
     * Every early exit reports (null, null), so the caller always hears back even when no dialog
     * opens.
     */
    public void show(@NotNull final NetCallbacks.Callback<ShareItem> callback) {
        if (activity == null || model == null) {
            callback.report(null, null);
            return;
        }
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
            callback.report(null, null);
            return;
        }

        //初始化类型
        if (TextUtils.isEmpty(model.getShareType())) {
            // An empty type falls back to all; a non-empty name that matches no ShareType makes
            // valueOf throw IllegalArgumentException.
            model.setShareType(ShareEnumConst.ShareType.all.name());
        }
        shareType = ShareEnumConst.ShareType.valueOf(model.getShareType());

        //初始化要显示的按钮
        shareItems = ShareUtils.createItemsByShareType(activity, shareType);

        // A null or empty item list is treated the same way, and no dialog is built.
        int shareItemsSize = shareItems == null ? 0 : shareItems.size();
        if (shareItemsSize <= 0) {
            callback.report(null, null);
            return;
        }

        //初始化ContentView
        View shareView = createContentView(shareItems, callback);

        dialog = new Dialog(activity, R.style.MMTheme_DataSheet);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(wl);
        // Touching outside dismisses the sheet without calling the callback; only the Cancel
        // button reports (null, null).
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(shareView);
        dialog.show();
    }

    /**
     * Unlike show(), this path skips the connectivity check and the dialog. An unsupported
     * platform reports (null, null), because shareItem is null there.
     */
    public void socialShow(SHARE_MEDIA platform, @NotNull final NetCallbacks.Callback<ShareItem> callback) {
        final ShareItem shareItem = ShareUtils.createSocialShareItem(activity, platform);

        if (shareItem == null) {
            ToastUtil.makeToast(activity, "不支持该分享方式");
            callback.report(null, shareItem);
            return;
        }

        shareWithCallback(shareItem, new NetCallbacks.ResultCallback<Boolean>() {
            @Override
            public void report(Boolean result) {
                callback.report(result, shareItem);

                if (result != null && result) {
                }

                // A null result (skipped, cancelled or failed validation) gets no toast here; any
                // message for it comes from the step that stopped.
                if (result != null) {
                    ToastUtil.makeToast(activity, result ? "分享成功~" : "分享失败~");
                }
            }
        });
    }

    /**
     * Same flow as socialShow, but for in-app share modes. The IM and DIARY routes always report
     * null, so they never show the success toast.
     */
    public void pinkShow(ShareEnumConst.PinkShareMode pinkShareMode, @NotNull final NetCallbacks.Callback<ShareItem> callback){
        final ShareItem shareItem = ShareUtils.createPinkShareItem(activity, pinkShareMode);

        if (shareItem == null) {
            ToastUtil.makeToast(activity, "不支持该分享方式");
            callback.report(null, shareItem);
            return;
        }

        shareWithCallback(shareItem, new NetCallbacks.ResultCallback<Boolean>() {
            @Override
            public void report(Boolean result) {
                callback.report(result, shareItem);

                if (result != null && result) {
                }

                if (result != null) {
                    ToastUtil.makeToast(activity, result ? "分享成功~" : "分享失败~");
                }
            }
        });
    }

    /**
     * Decision tree: a non-empty action_url gives URL. Otherwise, no image gives TEXT, an image
     * without a title gives IMAGE_URL, and an image with a title gives TEXT_AND_IMAGE. For
     * example, an empty action_url with an image and the title "Hi" gives TEXT_AND_IMAGE.
     */
    private void initShareStyle() {
        if (model != null) {
            if (TextUtils.isEmpty(model.getAction_url())) {
                if (TextUtils.isEmpty(model.getImage_url())) {
                    shareStyle = ShareEnumConst.ShareStyle.TEXT;
                } else {
                    if (TextUtils.isEmpty(model.getTitle())) {
                        shareStyle = ShareEnumConst.ShareStyle.IMAGE_URL;
                    } else {
                        shareStyle = ShareEnumConst.ShareStyle.TEXT_AND_IMAGE;
                    }
                }
            } else {
                shareStyle = ShareEnumConst.ShareStyle.URL;
                if (TextUtils.isEmpty(model.getTarget_url())) {
                    // URL shares send target_url, so it is filled from action_url when empty; an
                    // existing target_url is kept.
                    model.setTarget_url(model.getAction_url());
                }
            }
        }
    }

    /**
     * Builds the sheet's content: a Cancel button plus one data-bound item view per ShareItem,
     * each wired to shareWithCallback.
     */
    public View createContentView(List<ShareItem> shareItems, @NotNull final NetCallbacks.Callback<ShareItem> callback) {
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_share, null);
        LinearLayout layoutShareList = (LinearLayout) view.findViewById(R.id.layoutShareList);
        final TextView cancelView = (TextView) view.findViewById(R.id.tvCancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                callback.report(null, null);
            }
        });

        // Every item gets 15dp left, top and bottom margins, and only the last also gets a right
        // margin, so gaps between items are not doubled. With 3 items, indexes 0 and 1 have no
        // right margin and index 2 has 15dp.
        int size = shareItems == null ? 0 : shareItems.size();
        int PaddingSize = DisplayUtils.dip2px(activity, 15);
        int index = 0;

        for (final ShareItem item : shareItems) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (index < size - 1) {
                layoutParams.setMargins(PaddingSize, PaddingSize, 0, PaddingSize);
            } else {
                layoutParams.setMargins(PaddingSize, PaddingSize, PaddingSize, PaddingSize);
            }

            LayoutShareItemBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.layout_share_item, null, false);
            binding.setShareItem(item);
            layoutShareList.addView(binding.getRoot(), layoutParams);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWithCallback(item, new NetCallbacks.ResultCallback<Boolean>() {
                        @Override
                        public void report(Boolean result) {
                            // The caller gets every result, including null, before any toast.
                            callback.report(result, item);
                            if (result != null) {
                                if (result) {
                                    cancelView.performLongClick();
                                    ToastUtil.makeToast(activity, "分享成功~");
                                } else {
                                    ToastUtil.makeToast(activity, "分享失败~");
                                }
                            }
                        }
                    });
                }
            });
            index++;
        }
        // The minimum width is the full screen width, so the bottom sheet spans the screen.
        view.setMinimumWidth(screenSize[0]);
        return view;
    }

    /**
     * Checks run in order: a non-empty image URL is required for every target, IM skips the
     * remaining checks, an http-prefixed URL is shared as is, and any other value must be an
     * existing local file, which is uploaded first.
     */
    private void shareWithCallback(final ShareItem shareItem, final NetCallbacks.ResultCallback<Boolean> callback) {
        if (TextUtils.isEmpty(model.getImage_url())) {
            ToastUtil.makeToast(activity, "图片不能为空");
            callback.report(null);
            return;
        }
        // IM is dispatched even when the image is still a local path, because it never reaches the
        // upload step.
        if (ShareEnumConst.PinkShareMode.IM.name().equals(shareItem.getCode())) {
            dispatchShare(shareItem, callback);
            return;
        }

        // startsWith("http") matches https URLs too.
        if (model.getImage_url().startsWith("http")) {
            dispatchShare(shareItem, callback);
            return;
        }

        if (!FileUtil.doesExisted(model.getImage_url())) {
            ToastUtil.makeToast(activity, "分享图片格式错误");
            callback.report(null);
            return;
        }

        //上传图片
        if (Util.activityIsActive(activity)) {
            if (uploadDialog == null) {
                uploadDialog = new PinkProgressDialog(activity);
                uploadDialog.setMessage("图片上传中...");
            }
            uploadDialog.show();
        }

        new UploadImageTask(activity, new NetCallbacks.ResultCallback<String>() {
            @Override
            public void report(String s) {
                if (Util.activityIsActive(activity) && uploadDialog != null) {
                    uploadDialog.dismiss();
                }
                // An empty upload result means failure, and the share stops with a null report.
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.makeToast(activity, "上传图片失败");
                    callback.report(null);
                    return;
                }
                // The returned path is prefixed with a fixed image host and stored in the model.
                // Later shares from this instance then take the http branch and skip the upload.
                model.setImage_url("http://img.fenfenriji.com" + s);
                dispatchShare(shareItem, callback);
            }
        }).execute(model.getImage_url());
    }

    /**
     * Routes by item code: IM goes to the group-share screen, DIARY goes to the diary dialog, and
     * any other code is treated as a platform name.
     */
    private void dispatchShare(ShareItem shareItem, NetCallbacks.ResultCallback<Boolean> callback) {
        if (ShareEnumConst.PinkShareMode.IM.name().equals(shareItem.getCode())) {
            shareToSnsGroup(shareItem, callback);
        } else if (ShareEnumConst.PinkShareMode.DIARY.name().equals(shareItem.getCode())) {
            shareToDiary(shareItem, callback);
        } else {
            shareToPlatform(shareItem, callback);
        }
    }

    /**
     * Opens SnsSharesToFragmentActivity with a ShareNode built from the model plus shareToFlag,
     * under the extra keys the receiving screen reads. It reports null right after launching, so
     * no success toast appears.
     */
    private void shareToSnsGroup(ShareItem shareItem, NetCallbacks.ResultCallback<Boolean> callback) {
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
            callback.report(null);
            return;
        }
        PinkClickEvent.onEvent(activity, "web_shareto_ffuser_and_group");
        Intent intent = new Intent(activity, SnsSharesToFragmentActivity.class);
        intent.putExtra("shareTopicNode", new ShareNode(model));
        intent.putExtra("shareToFlag", shareToFlag);
        activity.startActivity(intent);

        callback.report(null);
    }

    private void shareToDiary(ShareItem shareItem, NetCallbacks.ResultCallback<Boolean> callback) {
        if (!NetUtils.isConnected(activity)) {
            ToastUtil.makeToast(activity, activity.getString(R.string.sns_offline));
            callback.report(null);
            return;
        }

        // The diary's title, content and attachment are all taken from this ShareNode, not from
        // the model directly.
        ShareNode shareTopicNode = new ShareNode(model);
        PinkClickEvent.onEvent(activity, "web_shareto_diary");
        DiaryNode diary = new DiaryNode();
        diary.setTitle(shareTopicNode.getTitle());
        diary.setContent(shareTopicNode.getContent());
        diary.setUid(MyPeopleNode.getPeopleNode().getUid());

        // An attachment is added only when the node's image path is non-null. An empty path falls
        // back to the image URL, so a path of "" attaches the URL.
        if (shareTopicNode.getImagePath() != null) {
            SnsAttachments snsAttachments = new SnsAttachments();
            ArrayList<SnsAttachment> items = new ArrayList<SnsAttachment>();
            SnsAttachment image = new SnsAttachment();
            image.setAttachmentPath(TextUtils.isEmpty(shareTopicNode.getImagePath()) ? shareTopicNode.getImageUrl() : shareTopicNode.getImagePath());
            image.setAttachmentType(1);
            items.add(image);
            snsAttachments.add(items);
            diary.setSnsAttachments(snsAttachments);
        }
        diary.setTextColor(R.color.black);
        new CustomTopicShareDialog().showCustomSendToDialog(activity,
                activity, shareTopicNode, 3, 0, null,
                null, diary, false, mode,shareToFlag);

        // Reports null as soon as the dialog is requested, the same as the group-share route.
        callback.report(null);
    }

    /**
     * The item code must be a SHARE_MEDIA constant name, or valueOf throws. A platform that fails
     * the existence check reports null without sharing.
     */
    private void shareToPlatform(final ShareItem shareItem, final NetCallbacks.ResultCallback<Boolean> callback) {

        SHARE_MEDIA platform = SHARE_MEDIA.valueOf(shareItem.getCode());
        //判断分享平台
        if (!ShareUtils.checkExistFromSharePlatform(activity, platform)) {
            callback.report(null);
            return;
        }

        // Maps platform outcomes onto the callback: a result gives true, an error gives false, and
        // a cancel gives null plus a toast. Each outcome closes the progress dialog opened in
        // onStart.
        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                SocializeUtils.safeShowDialog(progressDialog);
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                SocializeUtils.safeCloseDialog(progressDialog);
                callback.report(true);
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                SocializeUtils.safeCloseDialog(progressDialog);
                callback.report(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                SocializeUtils.safeCloseDialog(progressDialog);
                Toast.makeText(activity, "取消了", Toast.LENGTH_LONG).show();
                callback.report(null);
            }
        };

        UMengShareMediaTool umengShareMediaPlatform = new UMengShareMediaTool(activity, platform, umShareListener);
        // TEXT and TEXT_AND_IMAGE send the title, falling back to the summary when the title is
        // empty.
        switch (shareStyle) {
            case URL:
                umengShareMediaPlatform.shareUrl(
                        model.getTitle(),
                        model.getSummary(),
                        model.getImage_url(),
                        model.getTarget_url());
                break;
            case TEXT:
                umengShareMediaPlatform.shareText(TextUtils.isEmpty(model.getTitle()) ? model.getSummary() : model.getTitle());
                break;
            case IMAGE_URL:
                umengShareMediaPlatform.shareImageNet(model.getImage_url());
                break;
            case TEXT_AND_IMAGE:
                umengShareMediaPlatform.shareTextAndImage(TextUtils.isEmpty(model.getTitle()) ? model.getSummary() : model.getTitle(),
                        model.getImage_url());
                break;
        }
    }

}
