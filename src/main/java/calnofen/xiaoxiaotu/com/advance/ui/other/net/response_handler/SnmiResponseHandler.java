/*
 * Maps a reply's result text to a SnmiNode with PinkJSON and posts it as message what 0, for both
 * live and cached replies.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnmiNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;

public class SnmiResponseHandler extends BaseResponseHandler {
    public SnmiResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {

        // The live path skips handleData and parses the raw result directly, so no reply is
        // filtered out before parsing.
        SnmiNode snmiNode = PinkJSON.parseObject(response.getResult(), SnmiNode.class);

        response.setObject(snmiNode);
        sendMessage(obtainMessage(0, response));
    }

    @Override
    public void handleCacheMessage(HttpResponse response) throws Exception {
        super.handleCacheMessage(response);

        SnmiNode snmiNode = PinkJSON.parseObject(response.getResult(), SnmiNode.class);
        response.setObject(snmiNode);
        sendMessage(obtainMessage(0, response));
    }
}
