/*
 * Turns a progress value into display text for CircularProgressIndicator by passing it to
 * String.format with the pattern given at construction; for example, "%.0f%%" and 42.0 give "42%".
 */
package calnofen.xiaoxiaotu.com.advance.ui.toutiao.view;

import android.support.annotation.NonNull;

public final class PatternProgressTextAdapter implements CircularProgressIndicator.ProgressTextAdapter{
    private String pattern;

    public PatternProgressTextAdapter(String s) {
        pattern = s;
    }

    @Override
    @NonNull
    public String formatText(double progress) {
        return String.format(pattern, progress);
    }
}
