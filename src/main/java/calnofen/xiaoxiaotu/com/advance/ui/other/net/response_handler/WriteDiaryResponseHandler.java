/*
 * Overrides no methods and inherits all handling from DiaryShareResponseHandler.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

/**
 * 发表日记: 和分享转发是同一个请求, 结果同样是新日记的 bodyId
 */
public class WriteDiaryResponseHandler extends DiaryShareResponseHandler {
    public WriteDiaryResponseHandler(Context context) {
        super(context);
    }
}
