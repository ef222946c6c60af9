/*
 * Overrides nothing, so a vote reply goes through UniversalResponseHandler's Boolean parsing as
 * is.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

/**
 * 投票: 服务器只返回 true/false, 对象为 Boolean
 */
public class VoteTopicResponseHandler extends UniversalResponseHandler {
    public VoteTopicResponseHandler(Context context) {
        super(context);
    }
}
