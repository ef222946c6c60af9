/*
 * Groups static factories for selector drawables and for loading an asset bitmap as a Drawable.
 * Instances are separate from the factories: they carry the parsed fields of a GIF screen
 * descriptor, which isValid checks. The two rectangle selectors share the same state order, and
 * createRectDrawable reads its border colour from ResourceHelper with a default.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.ixdetec.bqmmsdk.ui2.ResourceHelper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Besides the static drawable factories, instances hold the logical screen descriptor of a GIF,
 * checked by isValid.
 */
public class DrawableUtil {
    public boolean hasGlobalColorTable;
    public int packedFields;
    public int globalColorTableSize;
    public int width;
    public int height;
    public int backgroundColorIndex;
    public int pixelAspectRatio;

    public boolean isValid() {
        // Width and height must be positive; the two trailing bytes may be zero but never
        // negative.
        return width > 0 && height > 0 && backgroundColorIndex >= 0 && pixelAspectRatio >= 0;
    }

    /**
     * StateListDrawable uses the first entry that matches, so the order matters. A disabled view
     * always gets the transparent default. An enabled view that is focused or pressed gets the
     * translucent highlight, because those entries come before the plain enabled one. Any other
     * enabled view gets the transparent entry.
     */
    public static StateListDrawable createTransparentSelector() {
        Drawable defaultDrawable = createColorDrawable(Color.TRANSPARENT);
        Drawable pressedDrawable = createColorDrawable(0x6633b5e5);
        Drawable enabledDrawable = createColorDrawable(Color.TRANSPARENT);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_enabled}, defaultDrawable);
        selector.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
        return selector;
    }

    /**
     * Uses the same state order as createTransparentSelector. The difference is that the idle and
     * disabled states draw a bordered rounded rectangle, while the pressed highlight has no
     * border.
     */
    public static StateListDrawable createBorderedSelector() {
        Drawable defaultDrawable = createRectDrawable(Color.TRANSPARENT);
        Drawable pressedDrawable = createColorDrawable(0x6633b5e5);
        Drawable enabledDrawable = createRectDrawable(Color.TRANSPARENT);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_enabled}, defaultDrawable);
        selector.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);
        return selector;
    }

    private static GradientDrawable createRectDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius of 5 and the stroke width of 1 are raw pixels and are not scaled by density.
        drawable.setCornerRadius(5);
        int borderColor = ResourceHelper.getColor2("bqmm_reload_button_border_color", 0xffbcbcbc);
        drawable.setStroke(1, borderColor);
        return drawable;
    }

    private static GradientDrawable createColorDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Checked is tested first, so a checked view shows the darker oval even when it is enabled. A
     * view that is neither checked nor enabled matches neither entry.
     */
    public static Drawable createOvalSelector() {
        StateListDrawable selector = new StateListDrawable();
        int fillColor = 0xffe6e6e6;
        int pressedColor = 0xff959595;
        ShapeDrawable fillDrawable = new ShapeDrawable(new OvalShape());
        fillDrawable.getPaint().setColor(fillColor);
        ShapeDrawable pressedDrawable = new ShapeDrawable(new OvalShape());
        pressedDrawable.getPaint().setColor(pressedColor);
        selector.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
        selector.addState(new int[]{android.R.attr.state_enabled}, fillDrawable);
        return selector;
    }


    /**
     * If opening the asset throws an IOException, the error is printed and the bitmap stays null.
     * A BitmapDrawable is still returned, but it wraps that null bitmap.
     */
    public static Drawable loadAsset(String name, Context c) {
        AssetManager am = c.getResources().getAssets();
        Bitmap bg = null;
        try {
            InputStream input = am.open(name);
            bg = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(bg);
    }
}
