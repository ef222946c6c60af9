/*
 * Builds a one-time highlight overlay for the desktop feature through a fluent builder:
 * with(activity), then the setters, then show(). show adds a full-screen GuideLayout to the
 * activity content view, inflates the guide layout into it, and binds the first click id as next
 * and the second as skip; what next does depends on guideStep. Each shown guide is recorded in
 * shared preferences under a key built from label, so a later show returns a Controller without a
 * layout unless alwaysShow is set. GuideLayout paints backgroundColor and clears the rectangle of
 * each highlighted view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.constant.WhatConstants;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.activity.CustomTableActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

/**
 * 桌面新手引导：在界面上盖一层半透明背景，挖出高亮的View，再放上引导布局。
 * setLayoutRes 的第一个id为“下一步”，第二个id为“跳过引导”：
 * 第1步点下一步通知首页开始第2步，第2步点下一步进入桌面编辑；跳过则结束引导并通知首页。
 */
public class NewbieGuide {

    /**
     * Compared in bindClick; with any other step value, next only removes the overlay.
     */
    public static final int GUIDE_STEP_ONE = 1;
    public static final int GUIDE_STEP_TWO = 2;

    private Activity activity;
    private String label;
    private int layoutRes;
    private int guideStep;
    private int[] clickIds;
    /**
     * Defaults to 0, a fully transparent color, so if it is never set the overlay paints nothing
     * visible.
     */
    private int backgroundColor;
    /**
     * When true, a tap on the overlay outside its children removes it.
     */
    private boolean everyWhereCancelable = true;
    private boolean alwaysShow;
    private List<View> highLights = new ArrayList<>();

    private NewbieGuide(Activity activity) {
        this.activity = activity;
    }

    public static NewbieGuide with(Activity activity) {
        return new NewbieGuide(activity);
    }

    /**
     * 已显示过的引导按 label 记录，不再显示（alwaysShow 时除外）
     */
    public NewbieGuide setLabel(String label) {
        this.label = label;
        return this;
    }

    public NewbieGuide setLayoutRes(int layoutRes, int guideStep, int... clickIds) {
        this.layoutRes = layoutRes;
        this.guideStep = guideStep;
        this.clickIds = clickIds;
        return this;
    }

    public NewbieGuide setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public NewbieGuide setEveryWhereCancelable(boolean everyWhereCancelable) {
        this.everyWhereCancelable = everyWhereCancelable;
        return this;
    }

    public NewbieGuide alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /**
     * Null views are skipped, so onDraw never reads a missing target.
     */
    public NewbieGuide addHighLight(Context context, View view) {
        if (view != null) {
            highLights.add(view);
        }
        return this;
    }

    public Controller show() {
        // The key is "newbie_guide_" plus label; a null label becomes "newbie_guide_null" through
        // string concatenation.
        if (!alwaysShow && SpUtils.getFromSP("content_form", "newbie_guide_" + label, false)) {
            return new Controller(null);
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        final GuideLayout guideLayout = new GuideLayout(activity);
        // The guide views are inflated as children of the overlay, so they are drawn above the
        // dimmed background.
        LayoutInflater.from(activity).inflate(layoutRes, guideLayout, true);
        final Controller controller = new Controller(guideLayout);
        // Both ids are optional; an id not found in the layout is skipped by bindClick.
        if (clickIds != null && clickIds.length > 0) {
            bindClick(guideLayout, clickIds[0], controller, true);
        }
        if (clickIds != null && clickIds.length > 1) {
            bindClick(guideLayout, clickIds[1], controller, false);
        }
        // Clickable even when not cancelable, so touches never reach the screen underneath.
        guideLayout.setClickable(true);
        if (everyWhereCancelable) {
            guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.remove();
                }
            });
        }
        content.addView(guideLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Marked as shown as soon as it is displayed, not when the user finishes it.
        SpUtils.saveToSP("content_form", "newbie_guide_" + label, true);
        return controller;
    }

    private void bindClick(View guideLayout, int id, final Controller controller, final boolean next) {
        View view = guideLayout.findViewById(id);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed before any step action, including the start of the editor
                // activity.
                controller.remove();
                if (!next) {
                    // 跳过引导
                    TableDataTool.pinkTableGuideStop();
                    RxBus.getDefault().send(new RxBusEvent(WhatConstants.CUSTOMTABLE.CUSTOM_TABLE_GUIDE_JUMP));
                } else if (guideStep == GUIDE_STEP_ONE) {
                    RxBus.getDefault().send(new RxBusEvent(WhatConstants.CUSTOMTABLE.CUSTOM_TABLE_GUIDE_ONE));
                } else if (guideStep == GUIDE_STEP_TWO) {
                    activity.startActivity(new Intent(activity, CustomTableActivity.class));
                }
            }
        });
    }

    /**
     * 引导背景层：铺满背景色，高亮View所在区域透明
     */
    private class GuideLayout extends FrameLayout {
        private Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context) {
            super(context);
            // FrameLayout skips onDraw by default, so without this the background and the holes
            // would never be painted.
            setWillNotDraw(false);
            // With a software layer, CLEAR punches holes only in this view's own layer instead of
            // drawing black through to the window.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(backgroundColor);
            int[] location = new int[2];
            // Screen coordinates are converted to local ones. For example, with the overlay at
            // (0,75) and a 100x50 view at (40,300), the hole is the rectangle (40,225,140,275).
            getLocationOnScreen(location);
            for (View view : highLights) {
                int[] viewLocation = new int[2];
                view.getLocationOnScreen(viewLocation);
                Rect rect = new Rect(viewLocation[0] - location[0], viewLocation[1] - location[1],
                        viewLocation[0] - location[0] + view.getWidth(), viewLocation[1] - location[1] + view.getHeight());
                canvas.drawRect(rect, clearPaint);
            }
            super.onDraw(canvas);
        }
    }
}
