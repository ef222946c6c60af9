/*
 * Abstract base that gives subclasses a Context, a Handler field for posting results and helpers
 * to send messages. Its static entry points queue the media and icon upload tasks on
 * DefaultThreadPool. Results of those uploads come back only through the given SnsControlCallBack,
 * called from the task's run method. The constructor does not set the handler field, so a subclass
 * must assign it before sendErrorMsg has any effect.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.manager.CacheManager;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;

@Deprecated
public abstract class SnsControl {

    private String tag = "SnsControl";

    public static final int REQUEST_SERVER_RESPONSE_ERROR = 100001;

    protected static ArrayList<BaseRequest> requestList = null;

    protected Context mContext;
    protected Handler handler;

    public SnsControl(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * handle发送消息
     *
     * @param handler
     * @param handleId
     */
    protected void sendEmptyMessage(Handler handler, int handleId) {
        // Uses the handler passed in, not the handler field; a null handler drops the message with
        // no error.
        if (handler != null)
            handler.sendEmptyMessage(handleId);
    }

    /**
     * 返回系统错误
     *
     * @param obj
     */
    protected void sendErrorMsg(ResponseNode obj) {
        // Posts REQUEST_SERVER_RESPONSE_ERROR with the ResponseNode as obj, then clears
        // CacheManager's cache; with no handler neither step happens.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = SnsControl.REQUEST_SERVER_RESPONSE_ERROR;
            message.obj = obj;
            handler.sendMessage(message);
            CacheManager.getCacheManager().clearCache();
        }
    }

    public void downloadFile(String url, int type, String savePath) {

    }

    /**
     * upload media to upyun
     * file can be image or media
     *
     * @param attachments
     */

    public static void uploadMedia(ArrayList<SnsAttachment> attachments, SnsControlCallBack snsControlCallBack) {
        // Returns at once; the outcome arrives later through snsControlCallBack.
        AsyncUpLoadMedia AsyncUpLoadMedia = new AsyncUpLoadMedia(snsControlCallBack, attachments);
        DefaultThreadPool.getInstance().execute(AsyncUpLoadMedia);
    }

    /**
     * upload icon to upyun
     *
     * @param attachments
     */

    public static void uploadIcon(ArrayList<SnsAttachment> attachments, SnsControlCallBack snsControlCallBack) {
        // Like uploadMedia, returns at once, and the avatar upload result or onFail(1) arrives
        // later through the callback.
        AsyncUpLoadIcon AsyncUpLoadIcon = new AsyncUpLoadIcon(snsControlCallBack, attachments);
        DefaultThreadPool.getInstance().execute(AsyncUpLoadIcon);
    }

}
