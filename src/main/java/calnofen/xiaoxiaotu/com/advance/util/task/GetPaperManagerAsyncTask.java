/*
 * Picks a paper bitmap on a background thread and hands it to the Handler as a message with what
 * 14001; the return value is always null. PaperUtil supplies the user's paper packs.
 * findUsablePaper then matches either a "pid_name" string against packs with pid above 5, or a
 * numeric id against packs with pid 5 or below, and reports the result through a map under the
 * three key constants. A match above 5 loads a file through ImageLoaderManager, a match at 5 or
 * below reads a theme resource, and no packs or no match posts the first theme image.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;

public class GetPaperManagerAsyncTask extends AsyncTask<Object,Object,Object> {
	
    private Context context;
    private Handler handler;
    
    private final String KEY_PAPER_CONTAIN = "key_paper_contain";
    private final String KEY_PAPER_ID = "key_paper_id";//返回图纸所属图纸包id
    private final String KEY_PAPER_OBJECT = "key_paper_object"; 
    
    private String tag = "GetPaperManagerAsyncTask";
    
	public GetPaperManagerAsyncTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	// params[0]为图纸名(可为null)，params[1]为图纸id
	@Override
	protected Object doInBackground(Object... params) {	
		//当前用户已有图纸list
		List<LocalUsablePaperNodes> paperList = PaperUtil.getPaperList(context);
		Message message;
		if(paperList == null || paperList.size() == 0){
			sendDefaultBitmap();
		}else{
			// The cast unboxes params[1], so it must be a non-null Integer. A null or empty
			// params[0] becomes "", which sends findUsablePaper down the local id search.
			int paperInSqlPid = (Integer)params[1];
			String paperNameInSql = params[0] == null ? "":params[0].toString();
			Map<String,Object> map = findUsablePaper(paperList, paperInSqlPid, paperNameInSql);
			boolean contain = (Boolean)map.get(KEY_PAPER_CONTAIN);
			if(contain){
				int pid = (Integer)map.get(KEY_PAPER_ID);
				LocalUsablePaperNode usablePaperNode = (LocalUsablePaperNode)map.get(KEY_PAPER_OBJECT);					
				// The pack pid from the map chooses the source. The online search matches only
				// packs above 5 and the local search only packs at 5 or below, so pid 7 takes this
				// branch and pid 3 takes the resource branch.
				if(pid > 5){//在线图片
					String paperInLocal = PaperUtil.getPaperInLocal(paperNameInSql);
					Bitmap bitmap = ImageLoaderManager.getInstance().loadImageSync("file://" + paperInLocal);					
					// If the image loader returns null, this path posts no message at all.
					if(bitmap != null){
						message = handler.obtainMessage();
						message.obj = bitmap;
						message.what = 14001;
						handler.sendMessage(message);
					}
				}else{//本地图片
					int[] themeImgResArray = ImgResArray.getTheme();    //取出资源图片数组
		            int defaultRes = themeImgResArray[0];               //默认图片
		            		            
					// Falls back to the first theme image when the id is outside the array: with
					// 10 themes, id 3 picks element 3, while -1 or 12 pick element 0.
					int ImgRes = paperInSqlPid >= 0 && paperInSqlPid < themeImgResArray.length ? themeImgResArray[paperInSqlPid] : defaultRes;
					Bitmap bitmap = XxtBitmapUtil.readBitMap(context, ImgRes);
					message = handler.obtainMessage();
					message.obj = bitmap;
					message.what = 14001;
					handler.sendMessage(message);
				}
			}else{
				sendDefaultBitmap();
			}				
		}
		
		return null;
	}
	
	//从当前用户的可用图纸中，寻找与paperNameInSql或paperInSqlPid匹配的图纸
	private Map<String,Object> findUsablePaper(List<LocalUsablePaperNodes> paperList,int paperInSqlPid,String paperNameInSql){
		Map<String,Object> map = new HashMap<String, Object>();
		if(!TextUtils.isEmpty(paperNameInSql)){//需要寻找在线图纸
			// For "7_abc" parsePid gives 7 and getPaperName gives "abc"; the pid must equal the
			// pack pid and the name must equal a paper's file name.
			int pid = parsePid(paperNameInSql);
			String paperName = getPaperName(paperNameInSql);
			for (LocalUsablePaperNodes paperNodes : paperList) {
				List<LocalUsablePaperNode> paper = paperNodes.getPapers();
				if(paper == null) continue;
				int currentPaperPid = paperNodes.getPid();//当前图纸包id
				if(currentPaperPid > 5){//大于5则是在线图片
					if(paperNodes.getPid() == pid){
						for (LocalUsablePaperNode usablePaperNode : paper) {
							// Takes the text between the last "/" and the last "." of the path, so
							// "/x/papers/abc.png" gives "abc" to compare with paperName.
							String name = usablePaperNode.getMpath().substring(usablePaperNode.getMpath().lastIndexOf("/") + 1,usablePaperNode.getMpath().lastIndexOf("."));
							if(TextUtils.isEmpty(name)) continue;
							
							if(name.equals(paperName)){
								map.put(KEY_PAPER_CONTAIN, true);
								map.put(KEY_PAPER_ID, paperNodes.getPid());
								map.put(KEY_PAPER_OBJECT, usablePaperNode);
								return map;
							}
						}
					}
				}				
			}
		}else{//寻找本地图纸
			for (LocalUsablePaperNodes paperNodes : paperList) {
				List<LocalUsablePaperNode> paper = paperNodes.getPapers();
				if(paper == null) continue;
				int currentPaperPid = paperNodes.getPid();//当前图纸包id
				if(currentPaperPid <= 5){
					for (LocalUsablePaperNode usablePaperNode : paper) {
						if(usablePaperNode.getId() == paperInSqlPid){
							map.put(KEY_PAPER_CONTAIN, true);
							map.put(KEY_PAPER_ID, paperNodes.getPid());
							map.put(KEY_PAPER_OBJECT, usablePaperNode);
							return map;
						}
					}
				}				
			}
		}
		// The id 2 stored on a miss is not read in this class, because doInBackground reads
		// KEY_PAPER_ID only when KEY_PAPER_CONTAIN is true.
		map.put(KEY_PAPER_CONTAIN, false);
		map.put(KEY_PAPER_ID, 2);//返回图纸所属图纸包id
		map.put(KEY_PAPER_OBJECT, null);
		return map;
	}
	
	//从paperNameInSql获取"_"之后的paperName
	private String getPaperName(String paperNameInSql){
		if (TextUtils.isEmpty(paperNameInSql)) {
			return "";
		}
				
		// Only the first "_" splits, so "7_a_b" gives "a_b"; without any "_", indexOf gives -1 and
		// the whole string is returned.
		return paperNameInSql.substring(paperNameInSql.indexOf("_") + 1);
	}

	//解析pid
	private int parsePid(String paperNameInSql){
		if(TextUtils.isEmpty(paperNameInSql)){
			return -1;
		}
		
		// Reads the digits before the first "_", so "12_abc" yields 12.
		return Integer.valueOf(paperNameInSql.substring(0, paperNameInSql.indexOf("_")));
	}
	
	//发送默认图片
    private void sendDefaultBitmap() {
        int[] themeImgResArray = ImgResArray.getTheme();    //取出资源图片数组
        int defaultRes = themeImgResArray[0];               //默认图片
        Bitmap bitmap = XxtBitmapUtil.readBitMap(context, defaultRes);
        Message message = handler.obtainMessage();
        message.obj = bitmap;
        message.what = 14001;
        handler.sendMessage(message);
    }
}
