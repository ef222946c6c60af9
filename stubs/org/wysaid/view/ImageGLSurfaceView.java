// Stand-in for the GPU image filter engine android-gpuimage-plus (org.wysaid), which no package
// registry serves.
// Only the way an image is fitted into the view is used by the app.
package org.wysaid.view;

public class ImageGLSurfaceView {

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }
}
