/*
 * Uploads a local file to UpYun under a name built from the current user's uid and the given file
 * name. On success it posts that web name to the Handler with the caller's message code. params[0]
 * is the local path and params[1] the file name. The result is false, and no message is sent, when
 * the file does not exist or writeFile throws.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.File;

import calnofen.xiaoxiaotu.com.advance.thirdtool.upyun.UpYun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class UploadImageAsyncTask extends AsyncTask<Object, Object, Boolean> {
	private String fileName, filePath;
	private String tag = "UploadImageAsyncTask";
	private Handler handler;
	private String webFileName = "";
	private int uid;
	private boolean uploaded;
	private int messageWhat;

	public UploadImageAsyncTask(Handler handler, int messageWhat) {
		LogUtil.d(tag,"UploadImageAsyncTask");
		this.handler = handler;
		this.messageWhat = messageWhat;
		// The uid is read once, on the thread that builds the task, not at upload time.
		uid = MyPeopleNode.getPeopleNode().getUid();
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		filePath = (String) params[0];// 上传文件的路径
		fileName = (String) params[1];// 要保存上传文件的名字
		UpYun test = new UpYun("YOUR_UPYUN_BUCKET", "YOUR_UPYUN_OPERATOR", "YOUR_UPYUN_PASSWORD");
		
		// The web name is computed before the existence check, so it is set even when no upload
		// happens.
		webFileName = test.getWebFileName(uid,fileName);
		
		// 需要上传的文件
		File file = new File(filePath);
		uploaded = false;
		if (!FileUtil.doesExisted(file)) {
			return uploaded; // 文件不存在
		}
		try {
			// 上传文件
			uploaded = test.writeFile(webFileName, file, true);
		} catch (Exception e) {
			return uploaded;
		}
		
		if(uploaded){
			Message message = handler.obtainMessage();
			message.obj = webFileName;
			message.what = messageWhat;
			handler.sendMessage(message);
		}
		return uploaded;
		
	}

}
