/*
 * Builds ShareItem lists for the share panel: the app's own targets (IM and DIARY modes) and
 * third-party platforms through the Umeng social SDK. It also checks whether a platform's client
 * is installed. getPinkShareItems and getSocialShareItems fill two static lists and reuse them,
 * and createItemsByShareType copies one or both into a new list. createSocialShareItem and
 * createPinkShareItem build single fresh items with the same label, drawable and code pairing as
 * the lists, so both places must change together.
 */
package calnofen.xiaoxiaotu.com.advance.util.share;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.PlatformName;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ShareEnumConst;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class ShareUtils {
    /**
     * Bit values 1 and 2 (0x01 << 0x01), distinct so they can be combined with |. They are static
     * but not final.
     */
    public static int SHARE_TO_FLAG_TEXT_AND_IMAGE_URL = 0x01;
    public static int SHARE_TO_FLAG_TEXT_AND_IMAGE_LOCAL = 0x01 << 0x01;


    /**
     * Caches shared by all callers. The getters hand out these same list objects, so changing a
     * returned list changes what later calls get; createItemsByShareType copies them instead.
     */
    private static final List<ShareItem> pinkShareItems = new ArrayList<>();
    private static final List<ShareItem> socialShareItems = new ArrayList<>();


    /**
     * 利用友盟sdk判断用户是否安装了对应分享平台
     */
    public static boolean checkExistFromSharePlatform(Activity mContext, SHARE_MEDIA type) {
        // A null activity or type returns false without a toast.
        boolean isExist = false;
        if (mContext != null && type != null) {
            isExist = UMShareAPI.get(mContext).isInstall(mContext, type);
            // Only the WeChat, QQ and Sina families get an install prompt; any other missing
            // platform, such as SMS, just returns false.
            if (!isExist) {
                switch (type) {
                    case WEIXIN_CIRCLE:
                    case WEIXIN:
                        ToastUtil.makeToast(mContext, "请先安装" + PlatformName.WEIXIN + "客户端");
                        break;
                    case QQ:
                    case QZONE:
                        ToastUtil.makeToast(mContext, "请先安装" + PlatformName.QQ + "客户端");
                        break;
                    case SINA:
                        ToastUtil.makeToast(mContext, "请先安装" + PlatformName.SINA + "客户端");
                        break;
                }
            }
        }
        return isExist;
    }


    /**
     * 获取默认状态下的分享item信息
     */
    public static List<ShareItem> createItemsByShareType(Context mContext, ShareEnumConst.ShareType shareType) {
        List<ShareItem> items = new ArrayList<>();
        // A null type or context gives null rather than an empty list. A ShareType matched by no
        // case gives an empty list, and "all" puts the app's own items before the social ones.
        if (shareType == null || mContext == null)
            return null;
        switch (shareType) {
            case pink:
                items.addAll(getPinkShareItems(mContext));
                break;
            case social:
                items.addAll(getSocialShareItems(mContext));
                break;
            case all:
                items.addAll(getPinkShareItems(mContext));
                items.addAll(getSocialShareItems(mContext));
                break;
        }
        return items;
    }

    /**
     * 获取当前应用分享item数据集合
     */
    public static List<ShareItem> getPinkShareItems(Context mContext) {
        // If Util.listIsValid accepts the cache, it comes back as built earlier. Otherwise IM and
        // DIARY are appended, and with a null context the list stays as it is.
        if (Util.listIsValid(pinkShareItems))
            return pinkShareItems;
        if (mContext != null) {
            Resources resources = mContext.getResources();
            pinkShareItems.add(new ShareItem(resources.getString(R.string.umeng_share_ffuser), R.drawable.share_ff_user_selector, false, ShareEnumConst.PinkShareMode.IM.name()));
            pinkShareItems.add(new ShareItem(resources.getString(R.string.umeng_share_diandi), R.drawable.share_diary_selector, false, ShareEnumConst.PinkShareMode.DIARY.name()));
        }
        return pinkShareItems;
    }


    /**
     * 获取第三方分享item数据集合
     */
    public static List<ShareItem> getSocialShareItems(Context mContext) {
        if (Util.listIsValid(socialShareItems))
            return socialShareItems;
        if (mContext != null) {
            Resources resources = mContext.getResources();
            // Six entries in a fixed order: QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE, SMS. Each code
            // is the SHARE_MEDIA name, so SHARE_MEDIA.valueOf maps it back.
            socialShareItems.add(new ShareItem(resources.getString(R.string.umeng_share_qq), R.drawable.share_qq_selector, true, SHARE_MEDIA.QQ.name()));
            socialShareItems.add(new ShareItem(resources.getString(R.string.umeng_share_qzone), R.drawable.share_qzone_selector, true, SHARE_MEDIA.QZONE.name()));
            socialShareItems.add(new ShareItem(resources.getString(R.string.umeng_share_sina), R.drawable.share_sina_selector, true, SHARE_MEDIA.SINA.name()));
            socialShareItems.add(new ShareItem(resources.getString(R.string.umeng_share_weixin), R.drawable.share_wechat_selector, true, SHARE_MEDIA.WEIXIN.name()));
            socialShareItems.add(new ShareItem(resources.getString(R.string.umeng_share_weixin_circle), R.drawable.share_wx_circle_selector, true, SHARE_MEDIA.WEIXIN_CIRCLE.name()));
            socialShareItems.add(new ShareItem(resources.getString(R.string.umeng_share_sms), R.drawable.share_message_selector, true, SHARE_MEDIA.SMS.name()));
        }
        return socialShareItems;
    }

    public static ShareItem createSocialShareItem(Context mContext, SHARE_MEDIA shareMedia) {
        // Returns null for null media or a value outside the six cases. A null context throws at
        // getResources, because it is not checked here.
        if (shareMedia == null)
            return null;
        ShareItem shareItem = null;
        Resources resources = mContext.getResources();
        switch (shareMedia) {
            case WEIXIN:
                shareItem = new ShareItem(resources.getString(R.string.umeng_share_weixin), R.drawable.share_wechat_selector, true, SHARE_MEDIA.WEIXIN.name());
                break;
            case WEIXIN_CIRCLE:
                shareItem = new ShareItem(resources.getString(R.string.umeng_share_weixin_circle), R.drawable.share_wx_circle_selector, true, SHARE_MEDIA.WEIXIN_CIRCLE.name());
                break;
            case QQ:
                shareItem = new ShareItem(resources.getString(R.string.umeng_share_qq), R.drawable.share_qq_selector, true, SHARE_MEDIA.QQ.name());
                break;
            case QZONE:
                shareItem = new ShareItem(resources.getString(R.string.umeng_share_qzone), R.drawable.share_qzone_selector, true, SHARE_MEDIA.QZONE.name());
                break;
            case SINA:
                shareItem = new ShareItem(resources.getString(R.string.umeng_share_sina), R.drawable.share_sina_selector, true, SHARE_MEDIA.SINA.name());
                break;

            case SMS:
                shareItem = new ShareItem(resources.getString(R.string.umeng_share_sms), R.drawable.share_message_selector, true, SHARE_MEDIA.SMS.name());
                break;
        }
        return shareItem;
    }


    public static ShareItem createPinkShareItem(Context mContext, ShareEnumConst.PinkShareMode pinkShareMode) {
        ShareItem shareItem = null;
        Resources resources = mContext.getResources();
        // A null pinkShareMode throws when the switch runs, and a mode other than IM or DIARY
        // returns null.
        switch (pinkShareMode) {
            case IM:
                shareItem = new ShareItem(resources.getString(R.string.umeng_share_ffuser), R.drawable.share_ff_user_selector, false, ShareEnumConst.PinkShareMode.IM.name());
                break;
            case DIARY:
                shareItem = new ShareItem(resources.getString(R.string.umeng_share_diandi), R.drawable.share_diary_selector, false, ShareEnumConst.PinkShareMode.DIARY.name());
                break;
        }
        return shareItem;
    }
}
