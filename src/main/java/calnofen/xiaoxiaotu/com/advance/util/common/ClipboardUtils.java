/*
 * Reads the text of the first clipboard item and returns an empty string when there is nothing to
 * read.
 */
package calnofen.xiaoxiaotu.com.advance.util.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardUtils {

    /**
     * 剪贴板里第一项的文字，没有时为 ""
     */
    public static CharSequence pasteToResult(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Every missing piece returns "" instead of null: no clipboard service, no clip, or a clip
        // with no items. Callers can therefore use the result directly.
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns items that are not plain text, such as URIs or intents, into
        // text, so the result is not limited to copied text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text;
    }
}
