/*
 * Defines a recorder that starts and stops media parts and is fed audio samples and audio errors.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.model.MediaObject;

public interface IMediaRecorder {
    MediaObject.MediaPart startRecord();
    
    void stopRecord();

    void receiveAudioData(byte[] sampleBuffer, int len);
    
    void onAudioError(int what, String message);
}
