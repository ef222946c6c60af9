// Stand-in for the GPU image filter engine android-gpuimage-plus (org.wysaid), which no package
// registry serves. A plain stand-in for its filtered camera-recording view: there is no camera or
// GL engine behind it, so it shows nothing and records nothing.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraRecordGLSurfaceView extends SurfaceView {

    public CameraRecordGLSurfaceView(Context context) {
        super(context);
    }

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
