package calnofen.xiaoxiaotu.com.advance.backstage.receiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.ui.weex.manager.VAudioManager;
import calnofen.xiaoxiaotu.com.advance.util.media.video.MediaPlayerUtil;
import calnofen.xiaoxiaotu.com.advance.view.article.dialog.ArticleAudioDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.StartAudioDialog;

/**
 * 监听home键
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    /**
     * Each constructor sets one audio source. The no-argument constructor leaves all of them
     * unset, so only the shared VAudioManager is paused.
     */
    private MediaPlayerUtil mediaPlayer;
    private Dialog dialog;
    /**
     * 1 means a dialog was passed in. -1 means no dialog, and the dialog branch is skipped.
     */
    private int dialogMode = -1;
    private String reasonKey = "reason";
    private String homeKeyReason = "homekey";
    private String recentAppsReason = "recentapps";

    public HomeKeyReceiver() {
    }

    public HomeKeyReceiver(MediaPlayerUtil mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public HomeKeyReceiver(Dialog dialog) {
        this.dialog = dialog;
        this.dialogMode = 1;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            // Closing the system dialogs carries a "reason" extra. Only the home key and recent
            // apps reasons stop playback. Other reasons, such as a dialog closing, are ignored.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKeyReason) || TextUtils.equals(reason, recentAppsReason)) {
                    if (mediaPlayer != null) {
                        mediaPlayer.stopPlay();
                    }
                    VAudioManager.getVAudioManager(context).pause();
                    if (dialogMode == 1) {// 音频弹窗
                        if (dialog instanceof StartAudioDialog) {
                            ((StartAudioDialog) dialog).stopAudio();
                        } else if (dialog instanceof ArticleAudioDialog) {
                            ((ArticleAudioDialog) dialog).stopAudio();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here is printed and swallowed, so the broadcast never crashes the app. A
            // null action also ends up here.
            e.printStackTrace();
        }
    }
}
