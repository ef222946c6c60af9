/*
 * Uploads SNS attachments to UpYun on a background thread and returns, in input order, those that
 * now have a server path. Entries are changed in place. A path starting with "http" counts as
 * already uploaded and is copied to the server path. A local path is sent through a new
 * UpYunClient. Null entries, empty paths and uploads that return no node are left out of the
 * result.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class UpLoadAttachmentAsyncTask extends BaseAsyncTask<ArrayList<SnsAttachment>,ArrayList<SnsAttachment>> {
    
    private Context context;
    public UpLoadAttachmentAsyncTask(Context context,NetCallbacks.ResultCallback<ArrayList<SnsAttachment>> callback) {
        super(callback);
        this.context = context;
    }
    @Override
    protected ArrayList<SnsAttachment> doInChildThread(ArrayList<SnsAttachment>[] params) {
        ArrayList<SnsAttachment> attachmentList = params[0];
        // A null or empty input is returned as it is, not as a new list.
        if(attachmentList == null || attachmentList.size() == 0){
            return attachmentList;
        }
        
        ArrayList<SnsAttachment> result = new ArrayList<SnsAttachment>();
        for (SnsAttachment snsAttachment : attachmentList) {
            if(snsAttachment == null ||TextUtils.isEmpty(snsAttachment.getAttachmentPath())){
                continue;
            }
            if(snsAttachment.getAttachmentPath().startsWith("http")){
                snsAttachment.setServerPath(snsAttachment.getAttachmentPath());
                //类型1和5 存储宽和高
                if(snsAttachment.getAttachmentType() == 1 || snsAttachment.getAttachmentType() == 5) {
                    // Types 1 and 5 keep "width,height" in info; a remote path gives no size here,
                    // so "0,0" is stored.
                    snsAttachment.setInfo("0,0");
                }
                result.add(snsAttachment);
                continue;
            }
            UpYunClient client = new UpYunClient(context);
            //设置上传类型
            if(snsAttachment.getAttachmentType() == 1 || snsAttachment.getAttachmentType() == 5){
                // For types other than 1, 5 and 2, no setType call is made before the upload.
                client.setType(UpYunClient.TYPE.photo);
            }else if(snsAttachment.getAttachmentType() == 2){
                client.setType(UpYunClient.TYPE.media);
            } 
            
            UpYunNode node = client.formUpload(snsAttachment.getAttachmentPath());
            
            if(node != null){
                snsAttachment.setServerPath(node.getUrl());
                //图片 存储 宽和高
                if(snsAttachment.getAttachmentType() == 1 || snsAttachment.getAttachmentType() == 5){
                    // A 640 by 480 photo gets info "640,480".
                    snsAttachment.setInfo(node.getImage_width() + "," + node.getImage_heigh());
                }
                result.add(snsAttachment);
            }
        }
        return result;
    }

}
