/*
 * Uploads an attachment's local file to coverPath through the UpYun client and returns coverPath
 * on success; a missing local file gives a local paint-folder path instead.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import java.io.File;
import java.io.FileNotFoundException;

import calnofen.xiaoxiaotu.com.advance.thirdtool.upyun.UpYun;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;

public class ModelUpLoadCover{
	private String logTag = "ModelUpLoadCover";
	
	/**
	 * Returns null for a null path, a failed write or an ordinary exception, and returns
	 * "timeerror" for that error.
	 */
	public String upLoadModelCover(Attachment a,int uId,String coverPath) throws FileNotFoundException{
        String attachUrl = null;
        LogUtil.d("UpYunModel", "pathNode==" + SecurityLib.getUpyunNode(MyPeopleNode.getPeopleNode().getAccount() + uId) + "&&uId=" + uId);
        UpYun upyun = new UpYun("YOUR_BUCKET", "YOUR_OPERATOR", "YOUR_PASSWORD");
        LogUtil.d(logTag, "coverPath=" + coverPath);
        if(a.getPath() != null){
        	File localFile = new File(a.getPath());
        	if(!localFile.exists()){
        		// No upload is tried; the caller gets a path inside the paint folder.
        		attachUrl = SystemUtil.getPaintPath() + "paint_11111111111.png";
        	}else{
        		boolean result = false;
				try {
					result = upyun.writeFile(coverPath, localFile,true);
				} catch (Exception e) {
					// Only an exception whose message is exactly "timeerror" is passed back as
					// that string.
					if("timeerror".equals(e.getMessage()))
						return "timeerror";
					return null;
				}
                // A false result leaves attachUrl null.
                if (result) {
                    attachUrl = coverPath;
                }
        	}
        }
        LogUtil.d(logTag, "attachUrl==" + attachUrl);
        return attachUrl;
	}
}
