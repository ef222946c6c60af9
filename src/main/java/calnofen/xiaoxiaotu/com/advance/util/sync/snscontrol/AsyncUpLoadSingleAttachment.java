/*
 * Thread that uploads one attachment's path and reports the raw UpYunNode through onSuccess,
 * choosing the upload type from the attachment type as the list uploaders do. A null attachment
 * reports onFail(0), and the attachment itself is never modified.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode;

public class AsyncUpLoadSingleAttachment extends Thread {

    private SnsAttachment attachment;

    private SnsControlCallBack callBack;

    private Context context;

    public AsyncUpLoadSingleAttachment(Context context, SnsControlCallBack callBack, SnsAttachment attachment) {
        this.context = context;
        this.attachment = attachment;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        if (callBack == null) {
            return;
        }
        if (attachment == null) {
            callBack.onFail(0);
        } else {
            UpYunClient client = new UpYunClient(context);
            if (attachment.getAttachmentType() == 1 || attachment.getAttachmentType() == 5) {
                client.setType(UpYunClient.TYPE.photo);
            } else if (attachment.getAttachmentType() == 2) {
                client.setType(UpYunClient.TYPE.media);
            }
            UpYunNode node = client.formUpload(attachment.getAttachmentPath());
            // The node can be null, as the null checks in the other uploaders show, and it is
            // still delivered through onSuccess rather than onFail, so the callback must check for
            // it.
            callBack.onSuccess(node);
        }

    }

}
