package android.databinding;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Resource look-ups that the generated binding classes call for expressions such as
 * {@code @color/name} and {@code @drawable/name} picked at bind time.
 */
public class DynamicUtil {

    @SuppressWarnings("deprecation")
    public static int getColorFromResource(View root, int resourceId) {
        // Context.getColor exists only from API 23; older releases fall back to the deprecated
        // Resources call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return root.getContext().getColor(resourceId);
        }
        return root.getResources().getColor(resourceId);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawableFromResource(View root, int resourceId) {
        // Context.getDrawable exists only from API 21; older releases use the deprecated Resources
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return root.getContext().getDrawable(resourceId);
        }
        return root.getResources().getDrawable(resourceId);
    }
}
