/*
 * Request task that makes sure each attachment has a server path for the current user, uploading
 * local files with UpYun.writeFile when needed. Type 1 entries go to the photo bucket under a name
 * ending in "Image"; every other type goes to the audio bucket under "Media". Both names are
 * prefixed by SecurityLib.getUpyunNode of the account plus uid. The first local-file failure
 * reports onFail(1) and stops the loop, and onSuccess runs only if no failure occurred.
 * SnsControl.uploadMedia submits it to the thread pool.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.thirdtool.upyun.UpYun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;

@Deprecated
public class AsyncUpLoadMedia extends BaseRequest {

    private String tag = "AsyncUpLoadMedia";

    private ArrayList<SnsAttachment> attachments;

    private SnsControlCallBack callBack;

    public AsyncUpLoadMedia(SnsControlCallBack callBack, ArrayList<SnsAttachment> attachments) {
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
            // The current MyPeopleNode supplies the account and uid that form the remote name
            // prefix for every upload in this run.
            MyPeopleNode myNode = MyPeopleNode.getPeopleNode();
            String account = myNode.getAccount();
            int uid = myNode.getUid();

            ArrayList<SnsAttachment> attachments2Request = new ArrayList<>();
            boolean isOK = true;
            for (int i = 0; i < attachments.size(); i++) {
                UpYun upYunClient;
                // The input is the same on every pass, so all attachments share this prefix; only
                // the suffix and the generated file name differ.
                String md5Name = SecurityLib.getUpyunNode(account + uid);
                String savedWebFileName;
                SnsAttachment a = attachments.get(i);
                if (a.getAttachmentType() == 1) {
                    upYunClient = new UpYun("YOUR_PHOTO_BUCKET", "YOUR_UPYUN_OPERATOR", "YOUR_UPYUN_PASSWORD");
                    savedWebFileName = md5Name + "Image";
                } else {
                    upYunClient = new UpYun("YOUR_AUDIO_BUCKET", "YOUR_UPYUN_OPERATOR", "YOUR_UPYUN_PASSWORD");
                    savedWebFileName = md5Name + "Media";
                }
                String attachmentPath = a.getAttachmentPath();
                String serverPath = a.getServerPath();
                // An attachment that already has a server path is kept as it is and nothing is
                // uploaded.
                if (!TextUtils.isEmpty(serverPath)) {
                    a.setServerPath(serverPath);
                    attachments2Request.add(a);
                } else if (!TextUtils.isEmpty(attachmentPath) && attachmentPath.startsWith("http") && TextUtils.isEmpty(serverPath)) {
                    a.setServerPath(attachmentPath);
                    attachments2Request.add(a);
                } else {
                    LogUtil.d(tag, "savedWebFileName==savedWebFileName=");
                    // When both paths are empty, the attachment is neither added nor reported
                    // through onFail, so it drops out of the result.
                    if (!ActivityLib.isEmpty(attachmentPath)) {
                        String generateFileName = IOLib.generateFileName(attachmentPath);
                        // The remote name is the prefix with its suffix, a separator, then
                        // IOLib.generateFileName of the local path; on success this relative name,
                        // not a URL, becomes the server path.
                        savedWebFileName += File.separator + generateFileName;
                        File file = new File(attachmentPath);
                        LogUtil.d(tag, "savedWebFileName===" + file.getAbsolutePath());
                        // A missing local file fails the whole run.
                        if (file.exists()) {
                            int j = 0;
                            boolean flag = false;
                            try {
                                // up to two upload attempts
                                while (j < 2) {
                                    LogUtil.d(tag, "savedWebFileName===" + savedWebFileName);
                                    flag = upYunClient.writeFile(savedWebFileName, file, true);
                                    LogUtil.d(tag, "savedWebFileName==flag=" + flag);
                                    // A false return spends one attempt: with two false results j
                                    // goes 0, 1, 2, the loop ends and flag stays false.
                                    if (!flag) {
                                        j++;
                                        continue;
                                    }
                                    break;
                                }
                                if (flag) {
                                    a.setServerPath(savedWebFileName);
                                    attachments2Request.add(a);
                                } else {
                                    // Setting isOK to false keeps onSuccess from firing after
                                    // onFail, and break abandons the remaining attachments.
                                    isOK = false;
                                    callBack.onFail(1);
                                    break;
                                }
                            } catch (Exception e) {
                                // An exception from writeFile is treated like a failed upload.
                                isOK = false;
                                callBack.onFail(1);
                                LogUtil.d(tag, "Exception===" + e.toString());
                                break;
                            }
                        } else {
                            LogUtil.d(tag, "savedWebFileName===111111111111111111");
                            isOK = false;
                            callBack.onFail(1);
                            break;
                        }
                    }
                }
            }
            if (isOK) {
                callBack.onSuccess(attachments2Request);
            }
        }
    }
}
