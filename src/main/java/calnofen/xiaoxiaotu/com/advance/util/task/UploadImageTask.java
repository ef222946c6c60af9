/*
 * Uploads one image file as a photo through UpYunClient on a background thread and returns its
 * URL. The result is null when no path is given, the path is empty, the file does not exist, or
 * formUpload returns no node.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;
import android.text.TextUtils;

import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.up_yun.UpYunNode;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class UploadImageTask extends BaseAsyncTask<String,String>{
    private Context context;

    public UploadImageTask(Context context,NetCallbacks.ResultCallback<String> callback) {
        super(callback);
        this.context = context;
    }

    @Override
    protected String doInChildThread(String... params) {
        if(params==null || params.length == 0|| TextUtils.isEmpty(params[0])){
            return null;
        }
        String filePath = params[0];
        if (!FileUtil.doesExisted(filePath)) {
            return null;
        }
        UpYunClient client = new UpYunClient(context);
        // The photo type is set no matter what kind of file the path names.
        client.setType(UpYunClient.TYPE.photo);
        UpYunNode node = client.formUpload(filePath);
        String url = null;
        if(node!=null){
            url = node.getUrl();
        }
        return url;
    }
    
    
}
