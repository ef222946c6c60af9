/*
 * A card-style layout that inflates the ad layout and fills its avatar, nickname, title, content
 * and banner image from an AdStdNode. It reports taps on the banner image to AdManager. setAdNodes
 * should run before any tap, because onTouch passes whatever node is stored at that moment to
 * clickAd. One AdStdTouch is reused across gestures. ACTION_DOWN writes the down point, and
 * ACTION_UP adds the up point, screen offset and size, then sends it. Two display flags are kept:
 * hasDisplay lives on the node, and detailDisplayed lives on this view.
 */
package calnofen.xiaoxiaotu.com.advance.view.ad;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.util.ad.AdManager;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdNode;
import calnofen.xiaoxiaotu.com.advance.util.ad.common.AdStdTouch;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class AdView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Created lazily on the first down or up event and then reused, so fields from an earlier
     * gesture stay until they are overwritten.
     */
    private AdStdTouch touch ;
    private Context context;
    private ImageView portraitView;// 头像
    private ImageView superscriptView;//角标
    private TextView nameView;// 昵称
    private TextView titleView;
    private TextView contentView;
    private ImageView adImageView;//广告投放的图片
    private RelativeLayout adLayout;
    private AdStdNode adNode;
    private String imageUrl;
    /**
     * Kept only on this view and changed only through setDetailDisplay; it is separate from the
     * node's hasDisplay flag.
     */
    private boolean detailDisplayed = false;
    private EnumConst.AdPosition adPosition;


    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates into this layout, so the looked-up views are children of this RelativeLayout; every
     * other method relies on these fields being set here.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.ad_view,this);
        portraitView = (ImageView) findViewById(R.id.ivPortrait);
        nameView = (TextView) findViewById(R.id.tvName);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        adImageView = (ImageView) findViewById(R.id.ivAd);
        adLayout = (RelativeLayout) findViewById(R.id.rlAd);
        // The height is the screen width minus 30dp, times 288/648. For a 1080px screen at density
        // 3: (1080 − 90) × 288 / 648 = 440px. Multiplying before dividing keeps integer precision.
        XxtBitmapUtil.setViewHeight(adImageView, ((ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context,30)) * 288) / 648);
        XxtBitmapUtil.setViewHeight(adLayout, ((ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context,30)) * 288) / 648);
        // No click listener: taps on the image are reported through onTouch instead.
        adImageView.setOnClickListener(null);
        adImageView.setOnTouchListener(this);
        superscriptView = (ImageView) findViewById(R.id.ivSuperscript);
    }

    /**
     * 设置广告位
     *
     */
    public void setAdType(EnumConst.AdPosition adPosition){
        this.adPosition = adPosition;
    }

    /**
     * 获取广告位
     *
     */
    public EnumConst.AdPosition getAdType(){
        return  adPosition;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    /**
     * The node is stored before the checks, so getAdNodes and the display flags still see it even
     * when the view ends up hidden. The view is GONE for a null node, a sync-VIP user or an empty
     * image URL.
     */
    public void setAdNodes(AdStdNode adNode) {
        this.adNode = adNode;
        if (adNode == null || UserUtil.isSyncVip()){
            this.setVisibility(GONE);
            return;
        }
        imageUrl = adNode.getAdImgUrl();
        if(TextUtils.isEmpty(imageUrl)) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        GlideImageLoader.create(portraitView).loadCirclePortrait(adNode.getPortraitUrl());
        nameView.setText(adNode.getNickName());
        // Text is set even when empty; only visibility depends on emptiness. Calling this after
        // hideTop shows the title and content again.
        if (TextUtils.isEmpty(adNode.getContent())) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setVisibility(VISIBLE);
        }
        contentView.setText(adNode.getContent());
        if (TextUtils.isEmpty(adNode.getTitle())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        titleView.setText(adNode.getTitle());
        GlideImageLoader.create(adImageView).loadImageForColorPlaceholder(imageUrl);

    }

    /**
     * Hides the header row, title and content, and shows the corner badge. Call it after
     * setAdNodes, which resets the title and content visibility but never touches the header row
     * or the badge.
     */
    public void hideTop() {
        findViewById(R.id.rlTop).setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        superscriptView.setVisibility(View.VISIBLE);

    }

    /**
     * getX is relative to the image and getRawX to the screen, so raw minus local gives the
     * image's screen origin. For example, rawX 300 and x 120 give left 180. The returned value
     * comes from this layout's onTouchEvent, applied to the image's event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touch == null) {
                    touch = new AdStdTouch();
                }
                touch.setDownX(Math.round(event.getX()));
                touch.setDownY(Math.round(event.getY()));
                break;
            case MotionEvent.ACTION_UP:
                if (touch == null) {
                    touch = new AdStdTouch();
                }
                touch.setUpX(Math.round(event.getX()));
                touch.setUpY(Math.round(event.getY()));
                touch.setLeft(Math.round(event.getRawX() - event.getX()));
                touch.setTop(Math.round(event.getRawY() - event.getY()));

                if (v != null) {
                    int w = v.getWidth();
                    int h = v.getHeight();
                    if (w < 0 && h < 0) {
                        Rect rect = new Rect();
                        v.getGlobalVisibleRect(rect);
                        touch.setLeft(rect.left);
                        touch.setLeft(rect.top);
                        w = rect.width();
                        h = rect.height();
                    }
                    // The image's laid-out size in pixels is sent along with the tap position.
                    touch.setWidth(w);
                    touch.setHeight(h);
                }
                // Runs on every ACTION_UP, whatever the movement since ACTION_DOWN. The node
                // passed is the one last given to setAdNodes.
                AdManager.getInstance(context).clickAd(adNode, touch);
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * False when no node has been set.
     */
    public boolean isHasDisplay() {
       return adNode != null && adNode.isHasDisplay();
    }
    /**
     * Does nothing without a node, so the flag is lost if it is set before setAdNodes.
     */
    public void setHasDisplay(boolean hasDisplay) {
        if(adNode != null) {
            adNode.setHasDisplay(hasDisplay);
        }
    }

    public AdStdNode getAdNodes() {
        return adNode;
    }

    public boolean isDetailDisplay() {
        return detailDisplayed;
    }

    public void setDetailDisplay(boolean detailDisplayed) {
        this.detailDisplayed = detailDisplayed;
    }
}
