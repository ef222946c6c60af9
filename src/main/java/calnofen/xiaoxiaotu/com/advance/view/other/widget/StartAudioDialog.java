/*
 * Reuses ArticleAudioDialog unchanged; the nested OnstopStudio re-exports the parent's callback
 * interface under this class.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.widget;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.view.article.dialog.ArticleAudioDialog;

/**
 * 录音对话框（写日记时添加音频）：和文章里的录音对话框是同一个，录完把文件交给 OnstopStudio。
 */
public class StartAudioDialog extends ArticleAudioDialog {

    public interface OnstopStudio extends ArticleAudioDialog.OnstopStudio {
    }

    public StartAudioDialog(Context context) {
        super(context);
    }
}
