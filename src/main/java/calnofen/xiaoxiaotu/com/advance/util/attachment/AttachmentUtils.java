/*
 * Uploads a list of social-post attachments and returns the ones that end up with a server path.
 * Each entry is updated in place. Entries already holding an http(s) path are kept as they are.
 * The rest are sent one at a time through a new UpYunClient, and the method waits for each result.
 * For image types the width and height are saved in the entry's info field.
 */
package calnofen.xiaoxiaotu.com.advance.util.attachment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode;

public class AttachmentUtils
{
    public static ArrayList<SnsAttachment> uploadAttachments(@NonNull Context activity, ArrayList<SnsAttachment> attachment2s)
    {
        ArrayList<SnsAttachment> success_attachment2s=null;
        // A null or empty input list is returned as it is, not as a new list.
        if (attachment2s == null)
        {
            return attachment2s;
        }
        if (attachment2s.size() == 0)
        {
            return attachment2s;
        }
        success_attachment2s = new ArrayList<>();
        for (SnsAttachment attachment2 : attachment2s)
        {
            if (attachment2 == null)
            {
                continue;
            }
            if (TextUtils.isEmpty(attachment2.getAttachmentPath()))
            {
                continue;
            }
            // Any path starting with "http" (so also "https") is taken as already uploaded. Its
            // server path is the same string, and images get a "0,0" size because none is known.
            if (attachment2.getAttachmentPath().startsWith("http"))
            {
                attachment2.setServerPath(attachment2.getAttachmentPath());
                //保存图片的info值
                if (attachment2.getAttachmentType() == 1)//图片
                {
                    attachment2.setInfo("0,0");
                }
                if (attachment2.getAttachmentType() == 5)//扫码带图
                {
                    attachment2.setInfo("0,0");
                }
                success_attachment2s.add(attachment2);
                continue;
            }
            // Each local attachment gets its own client. Types 1 and 5 use the photo type and type
            // 2 uses media. Any other type leaves the client's type unset.
            UpYunClient client = new UpYunClient(activity);
            if (attachment2.getAttachmentType() == 1)//图片
            {
                client.setType(UpYunClient.TYPE.photo);
            } else if (attachment2.getAttachmentType() == 5)//扫码图片
            {
                client.setType(UpYunClient.TYPE.photo);
            } else if (attachment2.getAttachmentType() == 2)//大文件
            {
                client.setType(UpYunClient.TYPE.media);
            }
            //开始上传
            UpYunNode upYunNode = client.formUpload(attachment2.getAttachmentPath());
            // A null node means the upload failed. That entry is then left out of the returned
            // list, so the result can be shorter than the input.
            if (upYunNode != null)
            {
                //上传成功
                attachment2.setServerPath(upYunNode.getUrl());
                //保存图片的info值
                if (attachment2.getAttachmentType() == 1)//图片
                {
                    // Info is stored as "width,height", for example "640,480".
                    attachment2.setInfo(upYunNode.getImage_width() + "," + upYunNode.getImage_heigh());
                }
                if (attachment2.getAttachmentType() == 5)//扫码带图
                {
                    attachment2.setInfo(upYunNode.getImage_width() + "," + upYunNode.getImage_heigh());
                }
                success_attachment2s.add(attachment2);
            }
        }
        return success_attachment2s;
    }
}
