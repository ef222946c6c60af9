/*
 * Background thread that turns a list of attachments into ones carrying server paths and hands the
 * survivors to SnsControlCallBack.onSuccess. Null attachments and empty paths are skipped. Paths
 * starting with "http" are reused as the server path without uploading. Other paths are uploaded
 * through a new UpYunClient per entry, and an entry whose upload returns null is dropped without
 * any onFail call. The attachments passed in are modified in place, and onSuccess is called even
 * when nothing survives.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode;

public class AsyncUpLoadAttachment extends Thread {


    private ArrayList<SnsAttachment> attachments;

    private SnsControlCallBack callBack;

    private Context context;

    public AsyncUpLoadAttachment(Context context, SnsControlCallBack callBack, ArrayList<SnsAttachment> attachments) {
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
            // A null or empty input is passed straight back, so onSuccess can receive null.
            callBack.onSuccess(attachments);
        } else {
            ArrayList<SnsAttachment> attachments2Request = new ArrayList<SnsAttachment>();
            for (SnsAttachment attachment : attachments) {
                if (attachment == null || TextUtils.isEmpty(attachment.getAttachmentPath())) {
                    continue;
                }
                if (attachment.getAttachmentPath().startsWith("http")) {
                    attachment.setServerPath(attachment.getAttachmentPath());
                    if (attachment.getAttachmentType() == 1 || attachment.getAttachmentType() == 5) {
                        // Types 1 and 5, which are uploaded as photos, carry a width,height info
                        // string; a remote entry has no upload node reporting its size, so it gets
                        // "0,0".
                        attachment.setInfo("0,0");
                    }
                    attachments2Request.add(attachment);
                } else {
                    UpYunClient client = new UpYunClient(context);
                    // A type other than 1, 2 or 5 calls no setType, so the new client keeps the
                    // type it starts with.
                    if (attachment.getAttachmentType() == 1 || attachment.getAttachmentType() == 5) {
                        client.setType(UpYunClient.TYPE.photo);
                    } else if (attachment.getAttachmentType() == 2) {
                        client.setType(UpYunClient.TYPE.media);
                    }
                    UpYunNode node = client.formUpload(attachment.getAttachmentPath());
                    if (node != null) {
                        attachment.setServerPath(node.getUrl());
                        if (attachment.getAttachmentType() == 1 || attachment.getAttachmentType() == 5) {
                            // The info string joins the node's reported width and height with a
                            // comma, for example "640,480".
                            attachment.setInfo(node.getImage_width() + "," + node.getImage_heigh());
                        }
                        attachments2Request.add(attachment);
                    }
                }
            }
            callBack.onSuccess(attachments2Request);
        }

    }

}
