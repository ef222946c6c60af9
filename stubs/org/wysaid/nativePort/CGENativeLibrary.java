// Stand-in for the GPU image filter engine android-gpuimage-plus (org.wysaid), which no package
// registry serves.
// The native filter engine is not here: nothing ever asks the callback for a filter image.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    /** No engine loads filter images, so the callback is not needed. */
    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    }
}
