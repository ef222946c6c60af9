/*
 * Turns an attachment's local path into an UpYun upload and reduces the outcome to a string: the
 * remote path, null or "timeerror".
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.upyun;

import java.io.File;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

/**
 * 手帐附件上传到又拍云
 */
public class UpYunModel {

    private String logTag = "UpYunModel";

    /**
     * 上传附件，返回它在空间里的路径；本地文件不存在或上传失败为 null，
     * 服务器认为请求时间不对时为 "timeerror"
     */
    public String upAttachment(Attachment a, int uId) {
        if (a.getPath() == null) {
            return null;
        }
        File localFile = new File(a.getPath());
        if (!localFile.exists()) {
            return null;
        }
        UpYun upyun = new UpYun("YOUR_BUCKET", "YOUR_OPERATOR", "YOUR_PASSWORD");
        // This runs outside the try, so an exception from getWebFileName reaches the caller
        // instead of becoming null.
        String webFileName = upyun.getWebFileName(uId, IOLib.ExtractFileName(a.getPath()));
        LogUtil.d(logTag, "webFileName=" + webFileName);
        try {
            return upyun.writeFile(webFileName, localFile, true) ? webFileName : null;
        } catch (Exception e) {
            // Only the timeerror message gets its own result; every other failure looks the same
            // as a refused upload.
            if ("timeerror".equals(e.getMessage())) {
                return "timeerror";
            }
            return null;
        }
    }
}
