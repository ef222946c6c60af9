/*
 * Nests only the ProgressTextAdapter callback, whose implementations must return non-null display
 * text for a progress value.
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.view;

import android.support.annotation.NonNull;

/**
 * 圆形进度指示器的文字格式
 */
public class CircularProgressIndicator {

    /**
     * 把进度值转成显示的文字
     */
    public interface ProgressTextAdapter {
        @NonNull
        String formatText(double progress);
    }
}
