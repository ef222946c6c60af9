// Stand-in for the GPU image filter engine android-gpuimage-plus (org.wysaid), which no package
// registry serves. A plain stand-in for its filtered camera-recording view: there is no camera or
// GL engine behind it, so it shows nothing and records nothing; a recording that is asked for does
// not start.
package org.wysaid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CameraRecordGLSurfaceView extends SurfaceView {

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    public CameraRecordGLSurfaceView(Context context) {
        super(context);
    }

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The camera and recording settings: with no camera behind the view there is nothing to set.
    public void presetCameraForward(boolean front) {
    }

    public void presetRecordingSize(int width, int height) {
    }

    public void switchCamera() {
    }

    /** No camera, so no flash: the mode is not taken. */
    public boolean setFlashLightMode(String mode) {
        return false;
    }

    /** No GL engine: no filter is applied. */
    public void setFilterWithConfig(String config) {
    }

    /** No camera to record from: the callback hears that the recording did not start. */
    public void startRecording(String filename, StartRecordingCallback callback) {
        if (callback != null) {
            callback.startRecordingOver(false);
        }
    }

    /** Nothing is being recorded, so ending is done at once. */
    public void endRecording(EndRecordingCallback callback) {
        if (callback != null) {
            callback.endRecordingOK();
        }
    }

    /**
     * Always false in this stub, while the library reports whether a recording is under way.
     */
    public boolean isRecording() {
        return false;
    }

    // No camera or render thread to pause or resume.
    public void onResume() {
    }

    public void onPause() {
    }
}
