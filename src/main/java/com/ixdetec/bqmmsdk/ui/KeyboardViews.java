/*
 * Builds two view trees in code: the emoji keyboard page and a recommendation card. Each factory
 * assigns fixed ids to the children callers need and records them in a String-to-Integer map
 * stored as the root's tag. Callers read that map back and use the ids with findViewById instead
 * of keeping field references. In the keyboard tree, the FrameLayout stacks its children in the
 * order added: first the pager with its radio indicator, then a preload overlay, a GIF preview and
 * an error layout, the last three all hidden at first. The key and source fields belong to
 * instances and are not used by the static factories.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.api.InfoCallback;
import com.valnezo.sdk.DensityUtil;
import com.ixdetec.bqmmsdk.ui.loadview.FailedLoadLayout;
import com.ixdetec.bqmmsdk.ui2.EmojiGifMovieView;
import com.ixdetec.bqmmsdk.ui2.ProgressButton;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

public class KeyboardViews {

    /**
     * Set once by the constructor; neither static factory reads these fields.
     */
    public final String key;
    public final InfoCallback source;

    public KeyboardViews(String key, InfoCallback source) {
        this.key = key;
        this.source = source;
    }

    /**
     * Returns a full-size FrameLayout whose tag holds the map of child names to ids; later
     * children draw above earlier ones when visible.
     */
    public static View createKeyboardView(Context context) {
        // Each put uses the same literal as the setId just before it, so the map and the real ids
        // stay in step only if both are changed together.
        Map<String, Integer> ids = new HashMap<String, Integer>();
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The pager layer gets its background from the bqmm_keyboard_background_color resource,
        // with a literal given alongside the name.
        FrameLayout frameLayoutRadio = new FrameLayout(context);
        frameLayoutRadio.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        frameLayoutRadio.setBackgroundColor(ResourceHelper.getColor2("bqmm_keyboard_background_color", 0x22BCBCBC));

        RelativeLayout relativeLayoutViewPager = new RelativeLayout(context);
        LinearLayout.LayoutParams linearLayoutParamsViewPagerRelative = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayoutParamsViewPagerRelative.weight = 1;
        relativeLayoutViewPager.setLayoutParams(linearLayoutParamsViewPagerRelative);
        ViewPager viewPager = new ViewPager(context);
        // A fixed literal id, not a generated one, so it matches the entry put into the map below.
        viewPager.setId(0x16000001);
        ids.put("fragmentChildViewPager", 0x16000001);
        RelativeLayout.LayoutParams layoutParamsViewPager = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParamsViewPager.addRule(RelativeLayout.CENTER_HORIZONTAL);
        viewPager.setLayoutParams(layoutParamsViewPager);
        relativeLayoutViewPager.addView(viewPager);
        frameLayoutRadio.addView(relativeLayoutViewPager);

        // A second full-size layer over the pager; it only positions the radio indicator at the
        // bottom centre.
        RelativeLayout relativeLayoutRadio = new RelativeLayout(context);
        relativeLayoutRadio.setLayoutParams(new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setId(0x16000002);
        ids.put("fragmentRadioGroup", 0x16000002);
        RelativeLayout.LayoutParams layoutParamsRadioGroup = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                Math.round(DensityUtil.dpToPx(15.0F)));
        layoutParamsRadioGroup.setMargins(0, 0, 0,
                Math.round(DensityUtil.dpToPx(5.0F)));
        layoutParamsRadioGroup.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParamsRadioGroup.addRule(RelativeLayout.CENTER_HORIZONTAL);

        radioGroup.setGravity(14);

        // Horizontal orientation lays the page indicators out in a row.
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setLayoutParams(layoutParamsRadioGroup);
        relativeLayoutRadio.addView(radioGroup);
        frameLayoutRadio.addView(relativeLayoutRadio);

        frameLayout.addView(frameLayoutRadio);

        // Overlay shown while a package still has to be downloaded; it starts GONE.
        LinearLayout linearLayoutPreload = new LinearLayout(context);
        linearLayoutPreload.setId(0x16000003);
        ids.put("fragmentPreloadLinearLayout", 0x16000003);
        linearLayoutPreload
                .setBackgroundColor(ResourceHelper.getColor2("bqmm_preload_covered_layout_background_color", 0x88000000));
        linearLayoutPreload.setGravity(Gravity.CENTER);
        linearLayoutPreload.setOrientation(LinearLayout.VERTICAL);
        // Making it clickable lets the overlay take touch events, so taps do not reach the pager
        // underneath while it is shown.
        linearLayoutPreload.setClickable(true);
        linearLayoutPreload.setVisibility(View.GONE);

        TextView textViewPreloadName = new TextView(context);
        textViewPreloadName.setId(0x16000004);
        ids.put("fragmentTextViewPreloadName", 0x16000004);
        textViewPreloadName.setLayoutParams(
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textViewPreloadName.setTextColor(
                ResourceHelper.getColor2("bqmm_preload_package_name_text_color", 0xFFFFFFFF));
        // COMPLEX_UNIT_PX uses the dimension from ResourceHelper as raw pixels, so the value it
        // returns must already be in pixels.
        textViewPreloadName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceHelper.getDimension("bqmm_preload_package_name_text_size", 18));
        linearLayoutPreload.addView(textViewPreloadName);

        // An 80x35dp download button with a 30dp top margin below the package name.
        ProgressButton progressButtonPreloadDownLoad = new ProgressButton(context);
        LinearLayout.LayoutParams layoutParamsProgressBarPreloadDownLoad = new LinearLayout.LayoutParams(
                Math.round(DensityUtil.dpToPx(80.0F)), Math.round(DensityUtil.dpToPx(35.0F)));
        progressButtonPreloadDownLoad.setId(0x16000005);
        ids.put("fragmentButtonPreloadDownLoad", 0x16000005);
        layoutParamsProgressBarPreloadDownLoad
                .setMargins(0, Math.round(DensityUtil.dpToPx(30.0F)), 0, 0);
        progressButtonPreloadDownLoad.setGravity(Gravity.CENTER);
        progressButtonPreloadDownLoad.setTextColor(ResourceHelper.getColor2("bqmm_preload_button_text_color_download", 0xFFFFFFFF));
        // Each colour of the button is read by resource name with a literal given alongside, so a
        // host app can restyle it.
        progressButtonPreloadDownLoad.setDotColor(ResourceHelper.getColor2(
                "bqmm_preload_button_text_color_downloading", 0xFFFFFFFF));

        progressButtonPreloadDownLoad.setBorderColor(ResourceHelper.getColor2("bqmm_preload_button_border_color", 0xFFFFFFFF));
        progressButtonPreloadDownLoad.setProgressStartColor(ResourceHelper.getColor2("bqmm_preload_button_progress_color", 0xFF1AC6DF));
        progressButtonPreloadDownLoad.setBackgroundColor(ResourceHelper.getColor2("bqmm_preload_button_background_color", 0xFFFFFFFF));
        progressButtonPreloadDownLoad.setProgressEndColor(ResourceHelper.getColor2(
                "bqmm_preload_button_progress_background_color", 0xFFFFFFFF));
        // The border width is a bare 2.0F handed straight to ProgressButton, with no dp conversion
        // here.
        progressButtonPreloadDownLoad.setBorderWidth(2.0F);
        // The transparent selector set after setBackgroundColor becomes the background drawable,
        // so the earlier colour call does not remain as the background.
        progressButtonPreloadDownLoad.setBackgroundDrawable(
                DrawableUtil.createTransparentSelector());
        progressButtonPreloadDownLoad.setLayoutParams(layoutParamsProgressBarPreloadDownLoad);
        linearLayoutPreload.addView(progressButtonPreloadDownLoad);
        frameLayout.addView(linearLayoutPreload);

        // A GIF preview centred in the frame; it is GONE until a caller shows it over the
        // keyboard.
        EmojiGifMovieView emojiPreviewView = new EmojiGifMovieView(context);
        FrameLayout.LayoutParams layoutParamsImagePreview = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        emojiPreviewView.setId(0x14000007);
        ids.put("defaultEmojiGifMovieView", 0x14000007);
        layoutParamsImagePreview.gravity = Gravity.CENTER;
        emojiPreviewView.setLayoutParams(layoutParamsImagePreview);
        emojiPreviewView.setVisibility(View.GONE);
        frameLayout.addView(emojiPreviewView);

        // Error layout added last, so when shown it covers every other layer of the frame.
        FailedLoadLayout fragmentErrorLayout = new FailedLoadLayout(context);
        fragmentErrorLayout.setId(0x16000006);
        ids.put("defaultFragmentErrorLayout", 0x16000006);
        LinearLayout.LayoutParams layoutParamsFragmentErrorLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        fragmentErrorLayout.setLayoutParams(layoutParamsFragmentErrorLayout);
        fragmentErrorLayout.setVisibility(View.GONE);
        frameLayout.addView(fragmentErrorLayout);
        // The id map becomes the root's tag; callers cast it back to a Map to find children.
        frameLayout.setTag(ids);
        return frameLayout;
    }

    /**
     * Returns a full-size RelativeLayout holding a 120dp image with a name and a download button
     * in a column to its right; its tag holds the id map.
     */
    public static View createRecommendView(Context mContext) {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        RelativeLayout mTrackContainer = new RelativeLayout(mContext);
        mTrackContainer
                .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        mTrackContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView mTrackImageView = new ImageView(mContext);
        // setId must run before the column's RIGHT_OF rule calls getId, or the column would not be
        // placed next to the image.
        mTrackImageView.setId(0x17000001);
        ids.put("recommendImageView", 0x17000001);
        RelativeLayout.LayoutParams relativeLayoutParamsTrackImageView = new RelativeLayout.LayoutParams(
                Math.round(DensityUtil.dpToPx(120.0F)),
                Math.round(DensityUtil.dpToPx(120.0F)));
        relativeLayoutParamsTrackImageView
                .addRule(RelativeLayout.CENTER_VERTICAL);
        mTrackImageView.setLayoutParams(relativeLayoutParamsTrackImageView);

        mTrackContainer.addView(mTrackImageView);

        LinearLayout mVerticalTrackContainer = new LinearLayout(mContext);
        RelativeLayout.LayoutParams layoutParamsVerticalTrackContainer = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsVerticalTrackContainer.addRule(RelativeLayout.RIGHT_OF,
                mTrackImageView.getId());
        layoutParamsVerticalTrackContainer.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 20dp left margin separates the column from the image.
        layoutParamsVerticalTrackContainer.setMargins(Math.round(DensityUtil.dpToPx(20.0f)), 0, 0, 0);
        mVerticalTrackContainer.setLayoutParams(layoutParamsVerticalTrackContainer);
        mVerticalTrackContainer.setGravity(Gravity.CENTER);
        mVerticalTrackContainer.setOrientation(LinearLayout.VERTICAL);

        TextView mTrackStickerNameText = new TextView(mContext);
        mTrackStickerNameText.setId(0x17000002);
        ids.put("recommendTextViewName", 0x17000002);
        mTrackStickerNameText.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // maxEms 6 caps the name's width at about six em, so longer names wrap instead of widening
        // the column.
        mTrackStickerNameText.setMaxEms(6);
        mTrackStickerNameText.setGravity(Gravity.CENTER);
        mTrackStickerNameText.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18 );
        mTrackStickerNameText.setTextColor(Color.BLACK);
        mVerticalTrackContainer.addView(mTrackStickerNameText);

        // An 80x35dp button with a 10dp top margin under the name, and a transparent selector in
        // place of the default background.
        ProgressButton mDownloadButton = new ProgressButton(mContext);
        LinearLayout.LayoutParams layoutParamsDownloadButton = new LinearLayout.LayoutParams(
                Math.round(DensityUtil.dpToPx(80.0F)),
                Math.round(DensityUtil.dpToPx(35.0F)));
        mDownloadButton.setId(0x17000003);
        ids.put("recommendButtonDownLoad", 0x17000003);
        layoutParamsDownloadButton
                .setMargins(0, Math.round(DensityUtil.dpToPx(10.0F)), 0,
                        0);
        mDownloadButton.setTextColor(0XFF1AC6DF);
        mDownloadButton.setDotColor(ResourceHelper.getColor2(
                "bqmm_download_button_text_color_downloading", 0xFFFFFFFF));
        mDownloadButton.setGravity(Gravity.CENTER);
        mDownloadButton.setBackgroundDrawable(
                DrawableUtil.createTransparentSelector());
        mDownloadButton.setLayoutParams(layoutParamsDownloadButton);
        mVerticalTrackContainer.addView(mDownloadButton);
        mTrackContainer.addView(mVerticalTrackContainer);

        // Same tag convention as the keyboard view, so callers look both trees up the same way.
        mTrackContainer.setTag(ids);
        return mTrackContainer;
    }
}
