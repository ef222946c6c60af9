/*
 * doInBackground picks the file path and the target space and runs a blocking form upload on the
 * worker thread. onPostExecute then calls the callback on the main thread, where success means a
 * non-null UpYunNode.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.upyun;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 把一个附件用表单上传到又拍云（图片传到图片空间，其余传到音频空间），
 * 结果在主线程回报：成功时带上又拍云返回的 UpYunNode
 */
public class UpyUpLoadAsyncTask extends AsyncTask<Void, Void, UpYunNode> {

    private Context context;
    private SnsAttachment attachment;
    private NetCallbacks.LoadResultCallback<UpYunNode> callback;

    public UpyUpLoadAsyncTask(Context context, SnsAttachment attachment, NetCallbacks.LoadResultCallback<UpYunNode> callback) {
        this.context = context;
        this.attachment = attachment;
        this.callback = callback;
    }

    @Override
    protected UpYunNode doInBackground(Void... params) {
        // The source path wins when it is non-empty; otherwise the attachment path is used, even
        // if that is empty too.
        String path = TextUtils.isEmpty(attachment.getSourcePath()) ? attachment.getAttachmentPath() : attachment.getSourcePath();
        UpYunClient client = new UpYunClient(context);
        // Type 1 goes to the photo space; every other type value goes to the media space.
        client.setType(attachment.getAttachmentType() == 1 ? UpYunClient.TYPE.photo : UpYunClient.TYPE.media);
        return client.formUpload(path);
    }

    @Override
    protected void onPostExecute(UpYunNode node) {
        if (callback != null) {
            callback.report(node != null, node);
        }
    }
}
