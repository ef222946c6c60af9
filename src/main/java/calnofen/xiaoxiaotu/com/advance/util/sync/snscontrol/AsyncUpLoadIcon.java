/*
 * Request task that uploads every attachment path with the avatar type, through a client built on
 * the application context. If every upload returns a node, the attachments, now with their server
 * paths set, go to onSuccess. SnsControl.uploadIcon submits it to the thread pool.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode;

@Deprecated
public class AsyncUpLoadIcon extends BaseRequest {

    private String tag = "AsyncUpLoadIcon";

    private ArrayList<SnsAttachment> attachments;

    private SnsControlCallBack callBack;

    public AsyncUpLoadIcon(SnsControlCallBack callBack, ArrayList<SnsAttachment> attachments) {
        this.attachments = attachments;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        if (callBack == null) {
            return;
        }
        if (attachments == null || attachments.size() == 0) {
            // Null or empty input goes back unchanged through onSuccess.
            callBack.onSuccess(attachments);
        } else {
            // Every entry is uploaded with the avatar type; the first failed upload is reported
            // through onFail and no result is sent.
            UpYunClient client = new UpYunClient(FApplication.appContext);
            UpYunNode node;
            ArrayList<SnsAttachment> attachments2Request = new ArrayList<>();
            for (int i = 0; i < attachments.size(); i++) {
                SnsAttachment a = attachments.get(i);
                node = client.setType(UpYunClient.TYPE.avatar).formUpload(a.getAttachmentPath());
                if (node != null) {
                    // Attachments uploaded before a later failure keep this server path even
                    // though onFail is reported and the collected list is discarded.
                    a.setServerPath(node.getUrl());
                    attachments2Request.add(a);
                } else {
                    callBack.onFail(1);
                    return;
                }
            }
            callBack.onSuccess(attachments2Request);
        }
    }
}
