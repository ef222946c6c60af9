/*
 * Runnable version of the attachment upload that a caller can stop between uploads with
 * setInterrupt(true). One UpYunClient is shared by the whole loop. Each path is uploaded without
 * the null, empty or "http" checks of the Thread version. A successful entry gets its server path,
 * plus width,height info for types 1 and 5, and the collected list goes to onSuccess.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol;

import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode;

public class AsyncUpLoadAttachmentRunnable implements Runnable {

    private boolean interrupt;

    private ArrayList<SnsAttachment> attachments;

    private SnsControlCallBack callBack;

    private Context context;

    public AsyncUpLoadAttachmentRunnable(Context context, SnsControlCallBack callBack, ArrayList<SnsAttachment> attachments) {
        this.context = context;
        this.attachments = attachments;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        if (callBack == null) {
            return;
        }
        if (attachments == null || attachments.size() == 0) {
            callBack.onSuccess(attachments);
        } else {
            UpYunClient client = new UpYunClient(context);
            UpYunNode node;
            ArrayList<SnsAttachment> attachments2Request = new ArrayList<>();
            for (SnsAttachment a : attachments) {
                // Checked once before each attachment, so an upload already in progress finishes;
                // after breaking, onSuccess still receives the entries uploaded so far.
                if (interrupt) {
                    break;
                }
                // Because the client is reused, an attachment of a type other than 1, 2 or 5 is
                // uploaded with the type set for the previous attachment.
                if (a.getAttachmentType() == 1 || a.getAttachmentType() == 5) {
                    client.setType(UpYunClient.TYPE.photo);
                } else if (a.getAttachmentType() == 2) {
                    client.setType(UpYunClient.TYPE.media);
                }
                node = client.formUpload(a.getAttachmentPath());
                // An entry whose upload returns null is left out of the result with no onFail
                // call.
                if (node != null) {
                    a.setServerPath(node.getUrl());
                    if (a.getAttachmentType() == 1 || a.getAttachmentType() == 5) {
                        a.setInfo(node.getImage_width() + "," + node.getImage_heigh());
                    }
                    attachments2Request.add(a);
                }
            }
            callBack.onSuccess(attachments2Request);
        }
    }

    public boolean isInterrupt() {
        return interrupt;
    }

    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }
}
