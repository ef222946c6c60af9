/*
 * Looks up string, colour, dimension and drawable resources by name through
 * DensityUtil.resourceId, using the context held by BqmmManager. When the lookup throws
 * ClassNotFoundException or Resources.NotFoundException, each helper returns a default.
 * BqmmManager must hold a context, since every helper calls methods on it. Instances only carry a
 * name and a timestamp, which none of the static helpers read.
 */
package com.ixdetec.bqmmsdk.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.valnezo.sdk.DensityUtil;
import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.manager.BqmmManager;
import com.ixdetec.bqmmsdk.resourceutil.DefaultResValues;

import java.lang.reflect.Field;

public class ResourceHelper {

    public final String name;

    public final long timestamp;

    public ResourceHelper(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public static String getLocalizedString(final String key, final String defaultValue,
                                            final Object... args) {
        final Context context = BqmmManager.getInstance().getContext();

        String localizedText;

        try {
            final int id;
            if ("English".equals(null)) {
                id = DensityUtil.resourceId(context, "string", key + "_en");
            } else {
                id = DensityUtil.resourceId(context, "string", key);
            }
            // getString(id, args) formats the resource text with args in the same way as
            // String.format.
            localizedText = context.getResources().getString(id, args);
        } catch (ClassNotFoundException e) {
            LogUtil2.logInfo("String \"" + key + "\" was not found among resources." +
                    " Using default value.");
            // Falls back to formatting defaultValue with the device locale: " %s %%" with 42 gives
            // " 42 %".
            localizedText = String.format(context.getResources().getConfiguration().locale,
                    defaultValue, args);
        } catch (Resources.NotFoundException e) {
            LogUtil2.logInfo("String \"" + key + "\" was not found among resources." +
                    " Using default value.");
            localizedText = String.format(context.getResources().getConfiguration().locale,
                    defaultValue, args);
        }
        return localizedText;
    }

    public static int getDefaultColor(String colorName) {
        int color = 0;
        try {
            // For example, "title" reads DefaultResValues.DEFAULT_COLOR_TITLE as a static field
            // with a null receiver; colorName must not be null.
            Field field = DefaultResValues.class.getDeclaredField("DEFAULT_COLOR_" + colorName.toUpperCase());
            final int defaultColor = field.getInt(null);
            // The constant is only the fallback; a colour resource with the same name takes
            // priority.
            color = getColor2(colorName, defaultColor);
        } catch (final NoSuchFieldException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
            color = Color.BLACK;
        }
        return color;
    }


    public static int getColor2(final String colorName, final int defaultColor) {
        int color;
        final Context context = BqmmManager.getInstance().getContext();
        try {
            final int id = DensityUtil.resourceId(context, "color", colorName);
            color = context.getResources().getColor(id);
        } catch (final ClassNotFoundException e) {
            LogUtil2.logInfo("Color \"" + colorName + "\" was not found among resources."
                    + " Using default value.");
            color = defaultColor;
        } catch (final Resources.NotFoundException e) {
            LogUtil2.logInfo("Color \"" + colorName + "\" was not found among resources."
                    + " Using default value.");
            color = defaultColor;
        }

        return color;
    }

    /**
     * The name the store screens call getColor2 by.
     */
    public static int getColor(final String colorName, final int defaultColor) {
        return getColor2(colorName, defaultColor);
    }

    public static int getDimension(final String dimenName, final int defaultValue) {
        int dimension;

        final Context context = BqmmManager.getInstance().getContext();

        try {
            final int id = DensityUtil.resourceId(context, "dimen", dimenName);
            // getDimensionPixelSize converts to whole pixels, rounding so that a non-zero
            // dimension is at least 1 px.
            dimension = context.getResources().getDimensionPixelSize(id);
        } catch (final ClassNotFoundException e) {
            LogUtil2.logInfo("Dimension \"" + dimenName + "\" was not found among resources."
                    + " Using default value.");
            dimension = defaultValue;
        } catch (final Resources.NotFoundException e) {
            LogUtil2.logInfo("Dimension \"" + dimenName + "\" was not found among resources."
                    + " Using default value.");
            dimension = defaultValue;
        }
        return dimension;
    }

    /**
     * Returns defaultDrawable when the drawable cannot be found.
     */
    public static Drawable getDrawable2(String drawableName, Drawable defaultDrawable) {
        // Starts as the default, so a failed lookup returns it unchanged, and that may be null.
        Drawable drawable = defaultDrawable;

        final Context context = BqmmManager.getInstance().getContext();

        try {
            final int id = DensityUtil.resourceId(context, "drawable", drawableName);
            // Context.getDrawable exists from API 21; older versions go through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getDrawable(id);
            } else {
                drawable = context.getResources().getDrawable(id);
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return drawable;
    }

    public static int getResourceId(String defType, String name) {
        // A failed lookup returns 0, which is never a valid resource id.
        int resId = 0;
        try {
            resId = DensityUtil
                    .resourceId(BqmmManager.getInstance().getContext(), defType, name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return resId;
    }
}
