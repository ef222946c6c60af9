/*
 * Places a floating "gift" ad icon near the lower right corner of a screen. GiftClasses lists 15
 * screens and GiftAdPositions lists 15 positions, both in the same order. createGiftAdStdTouch
 * turns a position into the icon's pixel size, its margins and a tap point at its center.
 * createOrUpdateGiftView either builds a new overlay with an ImageView sized from those settings,
 * or rebinds an ImageView the caller kept from an earlier call. Either way it loads the ad image,
 * routes clicks to AdManager.clickAd and reports the display.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst.AdPosition;
import calnofen.xiaoxiaotu.com.advance.ui.article.activity.ArticleInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.basket.BasketSelectScreen;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.DiscoverFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.HomeFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.MineFragment;
import calnofen.xiaoxiaotu.com.advance.ui.home.fragment.MyMessageActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.PinkGroupChatActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsChatActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsHomeFrage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsMyInfoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsRecommendUsersActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.AnonymousListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.activity.FmRadioActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.subscription.SubscriptionListActivity;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.GiftAdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class GiftAdUtils {
    public static final float GIFT_AD_WH_RATE = 0.21333334f;

    /**
     * Entries match GiftAdPositions by index, so MyMessageActivity lines up with NEWS_GIFT and
     * FmRadioActivity with FM_RADIO_LIVE.
     */
    @SuppressWarnings("rawtypes")
    public static Class[] GiftClasses = new Class[] {
            HomeFragment.class, // 首页
            SnsHomeFrage.class, // 找找
            MyMessageActivity.class, // 小纸条
            MineFragment.class, // 我的
            DiscoverFragment.class, // 发现
            BasketSelectScreen.class, // 小篮子
            AnonymousListActivity.class, // 小秘密
            PinkGroupChatActivity.class, // 小圈子
            PinkGroupActivity.class, // 小圈子首页
            SnsChatActivity.class, // 最内层聊天室
            SubscriptionListActivity.class, // 关注列表
            SnsRecommendUsersActivity.class, // 推荐关注列表
            SnsMyInfoActivity.class, // 个人中心
            ArticleInfoActivity.class, // 文章详情
            FmRadioActivity.class,// Fm电台直播间

    };
    public static List<AdPosition> GiftAdPositions = Arrays.asList(
            AdPosition.HOME_GIFT,
            AdPosition.SNS_GIFT,
            AdPosition.NEWS_GIFT,
            AdPosition.MINE_GIFT,
            AdPosition.DISCOVER_GIFT,
            AdPosition.BASKET_GIFT,
            AdPosition.ANONYMOUS_GIFT,
            AdPosition.GROUPCHAT_GIFT,
            AdPosition.GROUP_GIFT,
            AdPosition.CHATROOM_GIFT,
            AdPosition.SUBSCRIPTION_GIFT,
            AdPosition.RECOMMENDUSER_GIFT,
            AdPosition.USER_INFO_GIFT,
            AdPosition.ARTICLE_DETAIL_GIFT,
            AdPosition.FM_RADIO_LIVE

    );

    /**
     * Returns {layoutRoot, imageView} for the caller to pass back on later updates. If imageView
     * is null and rootView is not a ViewGroup, nothing is built and the array holds the given
     * layoutRoot and null. Exceptions are printed and swallowed, and the array is still returned.
     */
    public static View[] createOrUpdateGiftView(@NotNull final Context context, @NotNull View rootView, @NotNull RelativeLayout layoutRoot, ImageView imageView, final AdStdNode node, final GiftAdStdTouch setting) {

        try {
            if (imageView == null) {
                if (rootView instanceof ViewGroup) {
                    // On the build path the display is reported before the views exist, while the
                    // reuse path reports it after the image load starts.
                    AdManager.getInstance(context).displayReport(node);
                    ViewGroup container = (ViewGroup) rootView;
                    layoutRoot = new RelativeLayout(context);
                    layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView = new ImageView(context);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(setting.getWidth(), setting.getHeight());
                    // Pins the icon to the bottom right corner using the setting's margins, the
                    // same values createGiftAdStdTouch uses for its left, top and tap point.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParams.setMargins(0, 0, setting.getRightMargin(), setting.getBottomMargin());
                    imageView.setLayoutParams(layoutParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AdManager.getInstance(context).clickAd(node, setting);
                        }
                    });
                    GlideImageLoader.create(imageView).loadImageNoPlaceholder(node.getAdImgUrl());
                    layoutRoot.addView(imageView);
                    // The full-size overlay is added last, so it sits above the container's
                    // earlier children.
                    container.addView(layoutRoot);
                }
            } else {
                // On the reuse path the listener and image are set again, so a new node replaces
                // the old click target. layoutRoot is returned unchanged.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdManager.getInstance(context).clickAd(node, setting);
                    }
                });
                GlideImageLoader.create(imageView).loadImageNoPlaceholder(node.getAdImgUrl());
                AdManager.getInstance(context).displayReport(node);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new View[]{layoutRoot, imageView};
    }
    /**
     * Defaults are a 15dp right margin, a 50dp icon and an 80dp bottom margin. HOME_GIFT and
     * CLOCK_HOME raise the bottom margin to 130dp. FM_RADIO_LIVE uses 5dp, 70dp and 58dp. A null
     * or unknown position keeps the defaults. A null context returns null despite the annotation.
     */
    public static GiftAdStdTouch createGiftAdStdTouch(@NotNull Context context, String position) {
        if (context == null) {
            return null;
        }
        float margin = 15f;
        float size = 50f;
        float bottom = 80;
        if (position != null) {
            AdPosition adPosition = CustomerAdUtils.getAdPosition(position);
            if (adPosition != null) {
                switch (adPosition) {
                    case HOME_GIFT:
                        margin = 15f;
                        size = 50f;
                        bottom = 130;
                        break;
                    case CLOCK_HOME:
                        margin = 15f;
                        size = 50f;
                        bottom = 130;
                        break;
                    case FM_RADIO_LIVE:
                        margin = 5f;
                        size = 70f;
                        bottom = 58f;
                        break;
                }
            }
        }
        int s = DensityUtils.dp2px(context,size);
        int m = DensityUtils.dp2px(context,margin);
        int b = DensityUtils.dp2px(context,bottom);
        int[] wh =  ScreenUtils.getScreenWidthHeight(context);
        // If dp2px scales at 3 px per dp on a 1080x1920 screen with default sizes, then s = 150, m
        // = 45 and b = 240. That gives left = 885, top = 1530, downX = 960 and downY = 1605, the
        // center of the icon.
        int left = wh[0] - m - s;
        int top = wh[1] - b - s;
        int downX = wh[0] - m - (s/2);
        int downY = wh[1] - b - (s/2);
        GiftAdStdTouch setting = new GiftAdStdTouch();
        // The up point equals the down point, so the stored touch describes a tap at the icon
        // center with no movement.
        setting.setDownX(downX);
        setting.setDownY(downY);
        setting.setUpX(downX);
        setting.setUpY(downY);
        setting.setLeft(left);
        setting.setTop(top);
        // Width and height are both s, so the icon is square. The right and bottom margins are
        // reused as layout margins when createOrUpdateGiftView builds the view.
        setting.setWidth(s);
        setting.setHeight(s);
        setting.setRightMargin(m); //  右
        setting.setBottomMargin(b); // 下
        return setting;
    }
}
