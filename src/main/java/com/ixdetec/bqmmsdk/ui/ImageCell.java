/*
 * Builds the 50 by 60 keyboard cell that holds a single 30 by 30 image, the same shape
 * UnicodeEmojiAdapter uses for its image. Instances pair an image name with its JSON manifest.
 */
package com.ixdetec.bqmmsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valnezo.sdk.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ImageCell {
    public final String name;
    public final JSONObject json;

    /**
     * Unlike the adapters, this leaves the id map as the cell's tag. Callers find the image
     * through the key "keyboardimageview" instead of through a holder.
     */
    public static View create(Context context) {
        Map<String, Integer> info = new HashMap<>();
        RelativeLayout cellLayout = new RelativeLayout(context);
        cellLayout.setLayoutParams(new AbsListView.LayoutParams(Math.round(DensityUtil.dpFromPx(50)), Math.round(DensityUtil.dpFromPx(60))));
        cellLayout.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(context);
        int imageViewId = 301989889;
        iv.setId(imageViewId);
        info.put("keyboardimageview", imageViewId);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(DensityUtil.dpFromPx(30)), Math.round(DensityUtil.dpFromPx(30)));
        iv.setLayoutParams(layoutParams);
        // The centring rule is added after setLayoutParams, and it applies because the ImageView
        // keeps this same params object.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv.setAdjustViewBounds(true);
        iv.setBackgroundColor(Color.TRANSPARENT);
        iv.setContentDescription(null);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cellLayout.addView(iv);
        cellLayout.setTag(info);
        return cellLayout;
    }

    /**
     * Both references are stored as given, so later changes to the JSONObject are visible through
     * json.
     */
    public ImageCell(String img, JSONObject manifest) {
        name = img;
        json = manifest;
    }
}
