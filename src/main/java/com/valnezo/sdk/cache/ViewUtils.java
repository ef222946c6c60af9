/*
 * Holds one pagination JSON object and provides static helpers that set a view's background and
 * load a progress drawable by resource id.
 */
package com.valnezo.sdk.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import org.json.JSONObject;

/**
 * The pagination block of an API reply, kept with the parsed reply, and the view helpers of the
 * SDK's widgets.
 */
public final class ViewUtils {
    /**
     * Kept as given; no accessor for it is shown.
     */
    private final JSONObject pagination;

    public ViewUtils(JSONObject pagination) {
        this.pagination = pagination;
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // View.setBackground was added in API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * The drawable resource given as the progress style, or null for 0.
     */
    @SuppressWarnings("deprecation")
    public static Drawable createProgressDrawable(Context context, int progressStyle) {
        // A style of 0 returns null instead of calling getDrawable, which has no resource with id
        // 0.
        return progressStyle == 0 ? null : context.getResources().getDrawable(progressStyle);
    }
}
