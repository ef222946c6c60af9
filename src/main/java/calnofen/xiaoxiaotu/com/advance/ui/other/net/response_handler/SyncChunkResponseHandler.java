/*
 * Turns a sync reply into a SyncChunk with PinkJSON. The chunk is either posted as message what 0
 * or returned directly to a synchronous caller.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.sync.SyncChunk;

public class SyncChunkResponseHandler extends BaseResponseHandler {
    public SyncChunkResponseHandler(Context context) {
        super(context);
    }

    @Override
    public void sendSuccessMessage(HttpResponse response) throws Exception {
        // Nothing is posted when handleData returns null.
        HttpResponse handleData = handleData(response);
        if (handleData != null) {
            SyncChunk syncChunk = PinkJSON.parseObject(handleData.getResult(), SyncChunk.class);
            handleData.setObject(syncChunk);
            sendMessage(obtainMessage(0, handleData));
        }
    }

    @Override
    public Object syncHandleData(HttpResponse response) throws Exception {
        // The synchronous path goes through syncParseData instead of handleData; a rejected reply
        // returns null in place of a chunk.
        HttpResponse handleData = syncParseData(response);
        if (handleData == null) {
            return null;
        } else {
            SyncChunk chunk = PinkJSON.parseObject(handleData.getResult(), SyncChunk.class);
            return chunk;
        }
    }
}
