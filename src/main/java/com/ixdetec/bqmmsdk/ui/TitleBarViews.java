/*
 * Builds the title bar view tree in code and also keeps one shared instance of drawable ids looked
 * up by name. createView gives fixed ids to the back button, title text, settings image and sort
 * text, and stores them in a map set as the root's tag, so callers find children through that map.
 * The shared instance is null until setInstance runs, and each call to setInstance replaces it.
 * createView takes its icons from DrawableIds, not from this class's fields.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.resource.DrawableIds;
import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.util.HashMap;
import java.util.Map;

public class TitleBarViews {
    /**
     * Each field is a drawable id found by name in the app's own package; Resources.getIdentifier
     * returns 0 when no resource has that name.
     */
    public final int videoProgressRes;
    public final int backRes;
    public final int loadingRes;
    public final int loadFailureRes;

    /**
     * Private, so instances are made only through setInstance.
     */
    private TitleBarViews(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();
        videoProgressRes = resources.getIdentifier("dt_video_progress", "drawable", packageName);
        backRes = resources.getIdentifier("dt_back", "drawable", packageName);
        loadingRes = resources.getIdentifier("dt_loading", "drawable", packageName);
        loadFailureRes = resources.getIdentifier("dt_load_failure", "drawable", packageName);
    }

    /**
     * Static and shared across callers; it holds the last instance set.
     */
    private static TitleBarViews instance;

    /**
     * Looks all four ids up again and replaces the previous instance on each call.
     */
    public static void setInstance(Context context) {
        instance = new TitleBarViews(context);
    }

    /**
     * Returns null until setInstance has run once.
     */
    public static TitleBarViews getInstance() {
        return instance;
    }

    /**
     * Returns a RelativeLayout with the back button on the left, a centred title and a right-hand
     * slot whose two views start GONE; its tag maps child names to their fixed ids.
     */
    public static View createView(Context context) {
        Map<String, Integer> ids = new HashMap<String, Integer>();
        RelativeLayout.LayoutParams layoutParamsHeader;

        RelativeLayout view = new RelativeLayout(context);
        view.setBackgroundColor(ResourceHelper.getColor2("bqmm_titlebar_bg", 0xff2e2e2e));
        layoutParamsHeader = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ResourceHelper.getDimension("bqmm_titlebar_height", Math.round(DensityUtil.dpToPx(55.0f))));
        view.setLayoutParams(layoutParamsHeader);

        RelativeLayout.LayoutParams layoutParams;

        LinearLayout back = new LinearLayout(context);
        back.setId(0x1e000001);
        ids.put("titleViewButtonBack", 0x1e000001);
        // A 40x30dp tap area at the left edge, centred vertically, with 10dp left padding before
        // the image.
        layoutParams = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dpToPx(40.0f)),
                Math.round(DensityUtil.dpToPx(30.0f)));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        back.setPadding(Math.round(DensityUtil.dpToPx(10.0f)), 0, 0, 0);
        back.setLayoutParams(layoutParams);

        ImageView backImage = new ImageView(context);
        LinearLayout.LayoutParams layoutParamsBack = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The back icon id comes from the DrawableIds singleton, not from backRes in this class.
        backImage.setBackgroundResource(DrawableIds.getInstance().backIconId);
        layoutParamsBack.gravity = android.view.Gravity.CENTER_VERTICAL;

        backImage.setLayoutParams(layoutParamsBack);
        back.addView(backImage);
        view.addView(back);

        TextView textView = new TextView(context);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        textView.setId(0x1e000002);
        ids.put("titleViewTextViewText", 0x1e000002);
        textView.setTextColor(ResourceHelper.getColor2("bqmm_titletext_tc", 0xFFFFFFFF));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimension("bqmm_title_text_size", 19));
        textView.setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
        // MARQUEE ellipsizing scrolls only while the TextView is focused or selected, so the view
        // is made focusable here.
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setLayoutParams(layoutParams);
        view.addView(textView);

        // Right-hand slot with a 15dp right margin that holds the sort text and the settings image
        // on top of one another.
        FrameLayout frameLayout = new FrameLayout(context);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, Math.round(DensityUtil.dpToPx(15.0f)), 0);
        frameLayout.setLayoutParams(layoutParams);

        ImageView imageViewAdd = new ImageView(context);
        layoutParams = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dpToPx(30.0f)),
                Math.round(DensityUtil.dpToPx(30.0f)));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, Math.round(DensityUtil.dpToPx(15.0f)), 0);

        imageViewAdd.setId(0x1e000003);
        ids.put("titleViewImageViewAdd", 0x1e000003);
        // The settings icon id also comes from DrawableIds; the view stays GONE until a caller
        // shows it.
        imageViewAdd.setBackgroundResource(DrawableIds.getInstance().settingIconId);
        imageViewAdd.setVisibility(View.GONE);
        imageViewAdd.setLayoutParams(layoutParams);

        TextView textViewSort = new TextView(context);
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(0, 0, Math.round(DensityUtil.dpToPx(15.0f)), 0);
        textViewSort.setId(0x1e000004);
        ids.put("titleViewTextViewSort", 0x1e000004);
        // The sort text size is used as raw pixels, read from the named dimension with 20 given
        // alongside.
        textViewSort.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ResourceHelper.getDimension("bqmm_sort_button_text_size", 20));
        textViewSort.setTextColor(ResourceHelper.getColor2("bqmm_sort_button_color", 0xFFFFFFFF));
        textViewSort.setVisibility(View.GONE);
        textViewSort.setLayoutParams(layoutParams);
        frameLayout.addView(textViewSort);
        // The image is added after the sort text, so it draws over the text if both are made
        // visible.
        frameLayout.addView(imageViewAdd);
        view.addView(frameLayout);
        // Callers read this map from the tag to find the back button, title, settings image and
        // sort text.
        view.setTag(ids);

        return view;
    }


}
