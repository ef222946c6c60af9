package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.util.media.video.MediaPlayerUtil;
import calnofen.xiaoxiaotu.com.advance.view.article.dialog.ArticleAudioDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.AudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.StartAudioDialog;

/**
 * 监听来电响铃状态
 */
public class PhoneStatusReceiver extends BroadcastReceiver {
    private MediaPlayerUtil mediaPlayer;
    private Dialog dialog;
    private int sourceType = -1;
    private AudioView audioView;

    /**
     * sourceType 0 is an AudioView, 1 is a dialog. A MediaPlayerUtil source leaves it at -1 and
     * only stops that player.
     */
    public PhoneStatusReceiver(AudioView audioView) {
        this.audioView = audioView;
        this.sourceType = 0;
    }

    public PhoneStatusReceiver(MediaPlayerUtil mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public PhoneStatusReceiver(Dialog dialog) {
        this.dialog = dialog;
        this.sourceType = 1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This throws if the intent has no action. There is no try block here.
        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only a ringing call stops playback. Going off hook or back to idle does nothing.
            if (tm.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                if (mediaPlayer != null) {
                    mediaPlayer.stopPlay();
                }
                VAudioManager.getVAudioManager(context).pause();
                if (sourceType == 0) {// 音频控件
                    // With sourceType 0 the view was set by its constructor, so it is not null
                    // here unless null was passed in.
                    audioView.closePlayAudio();
                } else if (sourceType == 1) {// 音频弹窗
                    if (dialog instanceof StartAudioDialog) {
                        ((StartAudioDialog) dialog).stopAudio();
                    } else if (dialog instanceof ArticleAudioDialog) {
                        ((ArticleAudioDialog) dialog).stopAudio();
                    }
                }

            }
        }
    }

}
