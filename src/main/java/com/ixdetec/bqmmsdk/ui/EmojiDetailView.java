/*
 * Builds a stemmed emoji-package detail screen entirely in code, wiring every child in the
 * constructor and exposing the ones callers need as public final fields. The root is a vertical
 * LinearLayout with the title bar on top and a FrameLayout below it. In that FrameLayout, a padded
 * content container sits underneath a WebView that starts hidden. The content container holds the
 * pagination layer (bottom bar, separator and badge, hidden at first), the error layer, and a
 * centred preview view. Callers fill the fields and switch their visibility; the class keeps no
 * state beyond the view references.
 */
package com.ixdetec.bqmmsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.resourceutil.IdGenerator;
import com.ixdetec.bqmmsdk.resourceutil.StringResources.ResourceKeys;
import com.ixdetec.bqmmsdk.ui2.EmojiPreviewView;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

public final class EmojiDetailView extends LinearLayout {

    /**
     * Built by TitleBarViews.createView, so its children are reached through the id map stored in
     * its tag, not through fields here.
     */
    public final View titleBar;

    public final TextView titleText;
    /**
     * Added to the FrameLayout after the content container, so when made visible it covers the
     * whole content area under the title bar.
     */
    public final WebView webView;

    /**
     * Parent of both the pagination layer and the error layer; it wraps its content height inside
     * the padded container.
     */
    public final RelativeLayout contentLayout;
    public final EmojiPreviewView previewView;

    /**
     * Starts GONE; it holds the bottom bar, the separator line and the new badge, so hiding it
     * hides all three together.
     */
    public final RelativeLayout paginationLayout;
    public final TextView  subtitleText;
    public final ImageView iconView;
    public final ProgressButton downloadButton;
    /**
     * Sits centred in the bottom bar alongside the icon, text and button; the constructor never
     * hides it, so callers decide when it shows.
     */
    public final ProgressBar progressBar;
    /**
     * Starts GONE and shows an image loaded from the bqmm_new3x.png asset.
     */
    public final ImageView newBadge;

    /**
     * Its visibility is not set here, so it starts visible until a caller hides it.
     */
    public final RelativeLayout errorLayout;

    public final RelativeLayout bottomBar;

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public EmojiDetailView(Context context) {
        super(context);
        // The white background shows wherever the content views leave gaps.
        setBackgroundColor(android.graphics.Color.WHITE);
        // Vertical orientation stacks the title bar above the main FrameLayout in the order they
        // are added.
        this.setOrientation(LinearLayout.VERTICAL);
        titleBar = TitleBarViews.createView(context);
        addView(titleBar);
        // A FrameLayout lets the WebView lie over the content container, since both are sized
        // MATCH_PARENT in the same frame.
        FrameLayout mainContentLayout = new FrameLayout(context);
        mainContentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        /*主要内容区*/
        RelativeLayout contentContainerLayout = new RelativeLayout(context);
        contentContainerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Applies 14dp horizontal padding on both sides; Math.round turns the float pixel value
        // into the int that setPadding takes.
        contentContainerLayout.setPadding(Math.round(DensityUtil.dpToPx(14.0F)), 0, Math.round(DensityUtil.dpToPx(14.0F)), 0);

        contentLayout = new RelativeLayout(context); //主要内容区布局
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        paginationLayout = new RelativeLayout(context);
        // Gets an id because the preview container's ABOVE rule refers to it by id.
        paginationLayout.setId(IdGenerator.generateId());
        paginationLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        paginationLayout.setVisibility(GONE);

        /*底部显示/下载 包裹层*/
        bottomBar = new RelativeLayout(context);
        // The id must be set now because lineView's ABOVE rule reads it through getId later.
        bottomBar.setId(IdGenerator.generateId());
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.setLayoutParams(bottomLayoutParams);
        // The 10dp top and bottom padding spaces the row inside the bar.
        bottomBar.setPadding(0, Math.round(DensityUtil.dpToPx(10.0F)), 0, Math.round(DensityUtil.dpToPx(10.0F)));

        progressBar = new ProgressBar(context);
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dpToPx(25.0F)), Math.round(DensityUtil.dpToPx(25.0F)));
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The 20dp vertical margins make the spinner reserve height in the bar even though it is
        // only 25dp square.
        progressBarLayoutParams.setMargins(0, Math.round(DensityUtil.dpToPx(20.0F)), 0, Math.round(DensityUtil.dpToPx(20.0F)));

        progressBar.setLayoutParams(progressBarLayoutParams);
        bottomBar.addView(progressBar);
        iconView = new ImageView(context);
        // setId must come before textLayout's RIGHT_OF rule calls getId; otherwise the rule would
        // record View.NO_ID and the text would not be placed beside the icon.
        iconView.setId(IdGenerator.generateId());
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dpToPx(55.0F)), Math.round(DensityUtil.dpToPx(55.0F)));
        // The 55dp icon is vertically centred with 5dp vertical margins and no horizontal rule, so
        // it sits at the bar's left edge.
        imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageViewParams.setMargins(0, Math.round(DensityUtil.dpToPx(5.0F)), 0, Math.round(DensityUtil.dpToPx(5.0F)));
        iconView.setLayoutParams(imageViewParams);
        bottomBar.addView(iconView);

        downloadButton = new ProgressButton(context);
        // This id must also exist before textLayout's LEFT_OF rule reads it.
        downloadButton.setId(IdGenerator.generateId());
        // A transparent selector replaces the default button background, so only the
        // ProgressButton's own drawing and text show.
        downloadButton.setBackgroundDrawable(DrawableUtil.createTransparentSelector());
        downloadButton.setGravity(Gravity.CENTER);
        downloadButton.setPadding(0, 0, 0, 0);
        downloadButton.setTextColor(0XFF1AC6DF);
        // The colour for the button's downloading dots is read from a named colour resource
        // through ResourceHelper, with a literal given alongside.
        downloadButton.setDotColor(ResourceHelper.getColor2(
                "bqmm_download_button_text_color_downloading", 0xFFFFFFFF));
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A fixed 65x35dp button pinned to the right edge and centred vertically.
        RelativeLayout.LayoutParams downloadButtonLayoutParams = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dpToPx(65.0F)), Math.round(DensityUtil.dpToPx(35.0F)));
        downloadButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadButton.setLayoutParams(downloadButtonLayoutParams);
        bottomBar.addView(downloadButton);
        // Column for the title and subtitle, placed between the icon and the button by the
        // RIGHT_OF and LEFT_OF rules below.
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayoutLayoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        textLayoutLayoutParams.addRule(RelativeLayout.LEFT_OF, downloadButton.getId());
        // The 2dp right margin keeps the text from touching the download button.
        textLayoutLayoutParams.setMargins(0, 0, Math.round(DensityUtil.dpToPx(2.0F)), 0);
        textLayout.setLayoutParams(textLayoutLayoutParams);
        titleText = new TextView(context);
        RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleText.setLayoutParams(titleTextLayoutParams);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTextColor(0XFF303030);
        // TruncateAt.valueOf("END") gives the same constant as TruncateAt.END, so a long title
        // ends with an ellipsis.
        titleText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        titleText.setGravity(Gravity.START);
        // Single line plus end ellipsis keeps the title to one row, however long the package name
        // is.
        titleText.setSingleLine(true);
        textLayout.addView(titleText);
        subtitleText = new TextView(context);
        RelativeLayout.LayoutParams subtitleTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        subtitleText.setTextColor(0XFFBCBCBC);
        subtitleText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        subtitleTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The subtitle may wrap to two lines; text beyond that is cut with an ellipsis.
        subtitleText.setMaxLines(2);
        subtitleText.setGravity(Gravity.START);
        subtitleText.setLayoutParams(subtitleTextLayoutParams);
        textLayout.addView(subtitleText);
        bottomBar.addView(textLayout);

        // The bottom bar is added to paginationLayout first; the separator and badge are
        // positioned relative to it afterwards.
        paginationLayout.addView(bottomBar);
        // A plain TextView used only as a grey separator line, 2 raw pixels high (not converted
        // from dp), stretched full width.
        TextView lineView = new TextView(context);
        lineView.setId(IdGenerator.generateId());
        RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        // Places the separator directly above the bottom bar, which relies on bottomBar's id set
        // earlier.
        textViewParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
        lineView.setBackgroundColor(0XFFBCBCBC);
        lineView.setLayoutParams(textViewParams);
        newBadge = new ImageView(context);
        RelativeLayout.LayoutParams newBadgeParams = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dpToPx(40.0F)), Math.round(DensityUtil.dpToPx(40.0F)));
        // BELOW refers to lineView's id, which was generated a few lines earlier, before this rule
        // reads it.
        newBadgeParams.addRule(RelativeLayout.BELOW, lineView.getId());
        newBadge.setLayoutParams(newBadgeParams);
        newBadge.bringToFront();
        newBadge.setVisibility(GONE);
        newBadge.setImageDrawable(DrawableUtil.loadAsset("bqmm_new3x.png", context));
        paginationLayout.addView(newBadge);
        // lineView is added after newBadge, so where they overlap the line is drawn on top of the
        // badge.
        paginationLayout.addView(lineView);
        contentLayout.addView(paginationLayout);

        /*底部显示/下载 包裹层*/


        /*底部失败层*/
        errorLayout = new RelativeLayout(context);
        // Error layer, 82dp tall and aligned to the bottom of contentLayout, built as a sibling of
        // the pagination layer.
        errorLayout.setId(IdGenerator.generateId());
        RelativeLayout.LayoutParams failLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Math.round(DensityUtil.dpToPx(82.0F)));
        failLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        errorLayout.setLayoutParams(failLayoutParams);
        errorLayout.setBackgroundColor(0XBCBCBC);
        TextView lineViewFail = new TextView(context);
        RelativeLayout.LayoutParams lineViewFailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        lineViewFailParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, errorLayout.getId());
        lineViewFail.setBackgroundColor(0XFFBCBCBC);
        lineViewFail.setLayoutParams(lineViewFailParams);
        errorLayout.addView(lineViewFail);
        // A horizontal row, centred in the error layer, holding the warning image and its message
        // side by side.
        LinearLayout linearLayoutFailRight = new LinearLayout(context);
        linearLayoutFailRight.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutFailRight.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams linearLayoutFailRightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutFailRightParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayoutFailRight.setLayoutParams(linearLayoutFailRightParams);
        ImageView imageViewWarn = new ImageView(context);
        imageViewWarn.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams imageViewWarnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageViewWarnLayoutParams.gravity = Gravity.CENTER;
        imageViewWarn.setLayoutParams(imageViewWarnLayoutParams);
        // The warning image comes from the bqmm_emoji_detail_error.png asset and is set as the
        // background.
        imageViewWarn.setBackgroundDrawable(DrawableUtil.loadAsset("bqmm_emoji_detail_error.png", context));
        linearLayoutFailRight.addView(imageViewWarn);
        TextView textWarn = new TextView(context);
        textWarn.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textWarnLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textWarnLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        // A 5dp left margin separates the message from the warning image.
        textWarnLayoutParams.setMargins(Math.round(DensityUtil.dpToPx(5.0f)), 0, 0, 0);
        textWarn.setLayoutParams(textWarnLayoutParams);
        textWarn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The message is looked up by resource name with a ResourceKeys entry alongside; the empty
        // Object array means no format arguments are passed.
        textWarn.setText(ResourceHelper.getLocalizedString("bqmm_failed_get_package_text", ResourceKeys.failedGetPackageText, new Object[0]));
        textWarn.setTextColor(ResourceHelper.getColor2("bqmm_failed_get_package_text_color", 0XFFBCBCBC));
        linearLayoutFailRight.addView(textWarn);
        errorLayout.addView(linearLayoutFailRight);

        // Adding errorLayout after paginationLayout makes it draw above it where the two overlap
        // at the bottom.
        contentLayout.addView(errorLayout);

        /*底部失败层*/

        contentContainerLayout.addView(contentLayout);

        /*主要内容区*/


        /*表情预览包裹层*/
        RelativeLayout imagePreviewContainer = new RelativeLayout(context);
        // Added to the container after contentLayout and sized MATCH_PARENT, so the preview draws
        // above the content layers.
        RelativeLayout.LayoutParams emojiPreviewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        emojiPreviewLayoutParams.addRule(RelativeLayout.ABOVE, paginationLayout.getId());
        imagePreviewContainer.setLayoutParams(emojiPreviewLayoutParams);

        /*表情预览*/
        previewView = new EmojiPreviewView(context);
        RelativeLayout.LayoutParams previewViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centres the wrap-content preview inside its full-size container.
        previewViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewView.setLayoutParams(previewViewParams);
        /*表情预览*/
        imagePreviewContainer.addView(previewView);
        contentContainerLayout.addView(imagePreviewContainer);
        /*表情预览包裹层*/
        mainContentLayout.addView(contentContainerLayout);

        /*WebView*/
        webView = new WebView(context);
        RelativeLayout.LayoutParams webviewLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        webviewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        webviewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        webviewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        webviewLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        webView.setLayoutParams(webviewLayoutParam);
        // Hidden until a caller shows it, so the native content is what appears first.
        webView.setVisibility(GONE);
        webView.setWebViewClient(new LinkWebViewClient(this));//若这里不加，会是用系统自带的浏览器。
        WebSettings settings = webView.getSettings();
        // Lets loaded pages run JavaScript and read files, and keeps their database and DOM
        // storage between loads.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        // LOAD_DEFAULT uses the normal HTTP cache rules.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadWithOverviewMode(false);
        mainContentLayout.addView(webView);
        /*WebView*/
        this.addView(mainContentLayout);
    }

}
