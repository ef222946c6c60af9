/*
 * Keeps each user's list of emoticon groups as one JSON string in shared preferences and hands it
 * to the UI in several filtered or reordered forms. getEmotionString is the only reader of that
 * stored list, and it seeds the list with the built-in groups whose eids are 0, 1 and 2. The other
 * methods parse its result and edit the parsed list; the ones that persist a change write it back
 * through saveEmotionString, under the same folder path and key. Downloaded packs live in per-eid
 * folders under SystemUtil.getEmotionFolder(), each with a data.json index and m and s subfolders,
 * which doesEmotionExisted, readEmotionJson, getPath and deleteDir read or remove. A recently used
 * group (eid 3) comes from the Emotion table, and recommended packs are cached separately in the
 * content_form preference file; because groups are inserted at fixed indexes 0 to 3, those inserts
 * assume the list already holds enough entries.
 */
package calnofen.xiaoxiaotu.com.advance.util.image.emotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao.EmotionDao;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.Emotion;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DataNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsableEmotionNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.RecommendNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;

/**
 * 表情
 */
public class EmotionUtil {

	/**
	 * Tag passed to LogUtil.d when deleteDir logs the eid it is removing.
	 */
	private static String logTag = EmotionUtil.class.getSimpleName();

	// 商店，本地单图，颜文字   
	private static StringBuilder defaultEmotionJson = new StringBuilder(
			"[{'eid':'0','ename': '商店','type':'0'},")
			.append("{'eid':'1','ename': '本地', 'type':'0','emotions':[{'id':'0','type':'0','ename':'[拳头]'},{'id':'1','type':'0','ename':'[赞]'},{'id':'2','type':'0','ename':'[爱心]'},{'id':'3','type':'0','ename':'[庆祝]'},")
			.append("{'id':'4','type':'0','ename':'[耶]'},{'id':'5','type':'0','ename':'[冒汗]'},{'id':'6','type':'0','ename':'[奸笑]'},{'id':'7','type':'0','ename':'[沉思]'},{'id':'8','type':'0','ename':'[傻笑]'},")
			.append("{'id':'9','type':'0','ename':'[眨眼]'},{'id':'10','type':'0','ename':'[皱眉]'},{'id':'11','type':'0','ename':'[睡觉]'},{'id':'12','type':'0','ename':'[调皮]'},{'id':'13','type':'0','ename':'[不要]'},")
			.append("{'id':'14','type':'0','ename':'[得意]'},{'id':'15','type':'0','ename':'[害怕]'},{'id':'16','type':'0','ename':'[生病]'},{'id':'17','type':'0','ename':'[脸红]'},{'id':'18','type':'0','ename':'[鄙视]'},")
			.append("{'id':'19','type':'0','ename':'[冷汗]'},{'id':'20','type':'0','ename':'[吃惊]'},{'id':'21','type':'0','ename':'[大哭]'},{'id':'22','type':'0','ename':'[大笑]'},{'id':'23','type':'0','ename':'[哭泣]'},{'id':'24','type':'0','ename':'[高兴]'},")
			.append("{'id':'25','type':'0','ename':'[哈哈]'},{'id':'26','type':'0','ename':'[怒了]'},{'id':'27','type':'0','ename':'[亲吻]'},{'id':'28','type':'0','ename':'[调情]'},{'id':'29','type':'0','ename':'[玫瑰]'},")
			.append("{'id':'30','type':'0','ename':'[喝茶]'},{'id':'31','type':'0','ename':'[蛋糕]'},{'id':'32','type':'0','ename':'[下雨]'},{'id':'33','type':'0','ename':'[晚上]'},{'id':'34','type':'0','ename':'[嘿嘿]'},")
			.append("{'id':'35','type':'0','ename':'[失望]'},{'id':'36','type':'0','ename':'[生气]'},{'id':'37','type':'0','ename':'[大便]'},{'id':'38','type':'0','ename':'[鬼脸]'},{'id':'39','type':'0','ename':'[色]'},")
			.append("{'id':'40','type':'0','ename':'[惊恐]'},{'id':'41','type':'0','ename':'[猪头]'},{'id':'42','type':'0','ename':'[灯]'},{'id':'43','type':'0','ename':'[亲亲]'},{'id':'44','type':'0','ename':'[鬼]'},{'id':'45','type':'0','ename':'[骷髅]'},")
			.append("{'id':'46','type':'0','ename':'[拍照]'},{'id':'47','type':'0','ename':'[炸弹]'},{'id':'48','type':'0','ename':'[火箭]'},{'id':'49','type':'0','ename':'[肌肉]'},{'id':'50','type':'0','ename':'[蜡烛]'},")
			.append("{'id':'51','type':'0','ename':'[面条]'},{'id':'52','type':'0','ename':'[漠视]'},{'id':'53','type':'0','ename':'[强笑]'},{'id':'54','type':'0','ename':'[太阳]'},{'id':'55','type':'0','ename':'[吐]'},")
			.append("{'id':'56','type':'0','ename':'[晕]'},{'id':'57','type':'0','ename':'[白沫]'},{'id':'58','type':'0','ename':'[诧异]'},{'id':'59','type':'0','ename':'[呆]'},{'id':'60','type':'0','ename':'[倒霉]'},{'id':'61','type':'0','ename':'[哼]'}")
			.append("]},{'eid':'2','ename': '颜文字','type':'2','emotions':[{'id':'1','type':'2','ename':'(≧ω≦)'},{'id':'2','type':'2','ename':'(＾ｕ＾)'},{'id':'3','type':'2','ename':'∩ˍ∩'},{'id':'4','type':'2','ename':'(*^-^)'},{'id':'5','type':'2','ename':'(o^∇^o)'},")
			.append("{'id':'6','type':'2','ename':'(⌒_⌒)'},{'id':'7','type':'2','ename':'(*^_^*)'},{'id':'8','type':'2','ename':'(^_-)-☆'},{'id':'9','type':'2','ename':'(^_^)/~'},{'id':'10','type':'2','ename':'(゜ロ゜)'},")
			.append("{'id':'11','type':'2','ename':'(/_＜。)'},{'id':'12','type':'2','ename':'ヽ(・＿・；)ノ'},{'id':'13','type':'2','ename':'(0д0)'},{'id':'14','type':'2','ename':'(*・ω・)ﾝ'},{'id':'15','type':'2','ename':'(；゜０゜)'},")
			.append("{'id':'16','type':'2','ename':'(；￣д￣)'},{'id':'17','type':'2','ename':'╮(￣⊿￣\")╭'},{'id':'18','type':'2','ename':'＼(；￢_￢)'},{'id':'19','type':'2','ename':'(/ω＼)'},{'id':'20','type':'2','ename':'￣ε￣'},")
			.append("{'id':'21','type':'2','ename':'(｡･ω･)'},{'id':'22','type':'2','ename':'Σ(・ω・ノ)ノ'},{'id':'23','type':'2','ename':'(′∀`=)'},{'id':'24','type':'2','ename':'(ﾉω`*)ﾉ'},{'id':'25','type':'2','ename':'(●´Ｉ｀●)'},")
			.append("{'id':'26','type':'2','ename':'(*´∀｀*)ゞ'},{'id':'27','type':'2','ename':'(=・ω・=)'},{'id':'28','type':'2','ename':'(┬＿┬)'},{'id':'29','type':'2','ename':'(＞﹏＜)'},{'id':'30','type':'2','ename':'(ㄒoㄒ)'},")
			.append("{'id':'31','type':'2','ename':'╯︿╰'},{'id':'32','type':'2','ename':'o(TヘTo)'},{'id':'33','type':'2','ename':'(つД｀)'},{'id':'34','type':'2','ename':'(╬￣皿￣)凸'},{'id':'35','type':'2','ename':'(〝▼皿▼)'},{'id':'36','type':'2','ename':'ヽ(≧Д≦)ノ'}")
			.append("]}]");
	
	// 颜文字   
	private static StringBuilder colorEmotionJson = new StringBuilder(
			"[{'eid':'2','ename': '颜文字','type':'2','emotions':[{'id':'1','type':'2','ename':'(≧ω≦)'},{'id':'2','type':'2','ename':'(＾ｕ＾)'},{'id':'3','type':'2','ename':'∩ˍ∩'},{'id':'4','type':'2','ename':'(*^-^)'},{'id':'5','type':'2','ename':'(o^∇^o)'},")
			.append("{'id':'6','type':'2','ename':'(⌒_⌒)'},{'id':'7','type':'2','ename':'(*^_^*)'},{'id':'8','type':'2','ename':'(^_-)-☆'},{'id':'9','type':'2','ename':'(^_^)/~'},{'id':'10','type':'2','ename':'(゜ロ゜)'},")
			.append("{'id':'11','type':'2','ename':'(/_＜。)'},{'id':'12','type':'2','ename':'ヽ(・＿・；)ノ'},{'id':'13','type':'2','ename':'(0д0)'},{'id':'14','type':'2','ename':'(*・ω・)ﾝ'},{'id':'15','type':'2','ename':'(；゜０゜)'},")
			.append("{'id':'16','type':'2','ename':'(；￣д￣)'},{'id':'17','type':'2','ename':'╮(￣⊿￣\")╭'},{'id':'18','type':'2','ename':'＼(；￢_￢)'},{'id':'19','type':'2','ename':'(/ω＼)'},{'id':'20','type':'2','ename':'￣ε￣'},")
			.append("{'id':'21','type':'2','ename':'(｡･ω･)'},{'id':'22','type':'2','ename':'Σ(・ω・ノ)ノ'},{'id':'23','type':'2','ename':'(′∀`=)'},{'id':'24','type':'2','ename':'(ﾉω`*)ﾉ'},{'id':'25','type':'2','ename':'(●´Ｉ｀●)'},")
			.append("{'id':'26','type':'2','ename':'(*´∀｀*)ゞ'},{'id':'27','type':'2','ename':'(=・ω・=)'},{'id':'28','type':'2','ename':'(┬＿┬)'},{'id':'29','type':'2','ename':'(＞﹏＜)'},{'id':'30','type':'2','ename':'(ㄒoㄒ)'},")
			.append("{'id':'31','type':'2','ename':'╯︿╰'},{'id':'32','type':'2','ename':'o(TヘTo)'},{'id':'33','type':'2','ename':'(つД｀)'},{'id':'34','type':'2','ename':'(╬￣皿￣)凸'},{'id':'35','type':'2','ename':'(〝▼皿▼)'},{'id':'36','type':'2','ename':'ヽ(≧Д≦)ノ'}")
			.append("]}]");

	/**
	 * 返回表情json串
	 * 
	 * @param context
	 * @return
	 */
	public static String getEmotionString(Context context) {

		// Returns the stored group list for the current uid and seeds it when needed. uid 0 always
		// gets defaultEmotionJson, which holds the groups with eids 0, 1 and 2, and nothing is
		// written. For a signed-in uid, an empty cache is filled with the same defaults and the
		// ywz flag is set, so the kaomoji insertion below is not done again.
		String emotionString = "";
		SharedPreferences sp = OldSPUtil.getSp(context);
		// uid 0 is treated as not signed in. The uid is also part of both the preference path and
		// the key, so each user keeps a separate list.
		int uid = MyPeopleNode.getPeopleNode().getUid();
		// 获得存放表情目录的sp文件名
		String path = SystemUtil.getEmotionFolder() + "emotion" + "_"
				+ uid;
		// 表情列表key
		String key = "get_emotion_"
				+ uid;
		// 未登录返回默认的商店，本地单图，颜文字，否则从缓存中取
		if (uid == 0) {
			emotionString = defaultEmotionJson.toString();
		} else {
			// The trailing true is passed to SPTool on both the read and the write of this list.
			// saveEmotionString uses the same path, key and flag, so the two must stay in step.
			emotionString = SPTool.getString(sp, path, key, true);
			if (ActivityLib.isEmpty(emotionString)) {
				SPTool.saveString(sp, path, key, defaultEmotionJson.toString(), true);
				// The ywz flag lives in the shared common file rather than under the per-uid path.
				// Once it is set for one user, it also reads as 1 when another user's cached list
				// is loaded.
				SPTool.saveInt(sp, "common", "ywz", 1);// 记录已加入颜文字
				emotionString = defaultEmotionJson.toString();
			} else {
				// 增加颜文字
				if (SPTool.getInt(sp, "common", "ywz") == 0) {
					// A flag of 0 means the cached list predates the kaomoji group. The eid 2
					// group is parsed from colorEmotionJson, inserted into the cached list and
					// written back.
					SPTool.saveInt(sp, "common", "ywz", 1);// 记录已加入颜文字
					List<LocalUsableEmotionNodes> colorEmotionNodes = PinkJSON
							.parseArray(colorEmotionJson.toString(),
									LocalUsableEmotionNodes.class);
					List<LocalUsableEmotionNodes> allEmotionNodes = PinkJSON
							.parseArray(emotionString,
									LocalUsableEmotionNodes.class);
					// Index 2 places kaomoji after the eid 0 and eid 1 groups, matching the order
					// of defaultEmotionJson. add(2, ...) needs the cached list to hold at least
					// two entries, or it throws IndexOutOfBoundsException.
					allEmotionNodes.add(2, colorEmotionNodes.get(0));
					emotionString = PinkJSON.toJSONString(allEmotionNodes);
					SPTool.saveString(sp, path, key, emotionString, true);
				}
			}
		}
		return emotionString;
	}
	
	/**
	 * 返回表情json串
	 * 
	 * @param context
	 * @return
	 */
	public static String getNormalEmotionString(Context context) {
		// Builds a fresh list containing only the eid 1 and eid 2 groups, with no store group and
		// no preference read, so context is unused. The eid 2 text repeats colorEmotionJson and
		// the tail of defaultEmotionJson, so an edit to one copy must be repeated in the others to
		// keep the groups alike.
		StringBuilder emotionString = new StringBuilder("[")
		.append("{'eid':'1','ename': '本地', 'type':'0','emotions':[{'id':'0','type':'0','ename':'[拳头]'},{'id':'1','type':'0','ename':'[赞]'},{'id':'2','type':'0','ename':'[爱心]'},{'id':'3','type':'0','ename':'[庆祝]'},")
		.append("{'id':'4','type':'0','ename':'[耶]'},{'id':'5','type':'0','ename':'[冒汗]'},{'id':'6','type':'0','ename':'[奸笑]'},{'id':'7','type':'0','ename':'[沉思]'},{'id':'8','type':'0','ename':'[傻笑]'},")
		.append("{'id':'9','type':'0','ename':'[眨眼]'},{'id':'10','type':'0','ename':'[皱眉]'},{'id':'11','type':'0','ename':'[睡觉]'},{'id':'12','type':'0','ename':'[调皮]'},{'id':'13','type':'0','ename':'[不要]'},")
		.append("{'id':'14','type':'0','ename':'[得意]'},{'id':'15','type':'0','ename':'[害怕]'},{'id':'16','type':'0','ename':'[生病]'},{'id':'17','type':'0','ename':'[脸红]'},{'id':'18','type':'0','ename':'[鄙视]'},")
		.append("{'id':'19','type':'0','ename':'[冷汗]'},{'id':'20','type':'0','ename':'[吃惊]'},{'id':'21','type':'0','ename':'[大哭]'},{'id':'22','type':'0','ename':'[大笑]'},{'id':'23','type':'0','ename':'[哭泣]'},{'id':'24','type':'0','ename':'[高兴]'},")
		.append("{'id':'25','type':'0','ename':'[哈哈]'},{'id':'26','type':'0','ename':'[怒了]'},{'id':'27','type':'0','ename':'[亲吻]'},{'id':'28','type':'0','ename':'[调情]'},{'id':'29','type':'0','ename':'[玫瑰]'},")
		.append("{'id':'30','type':'0','ename':'[喝茶]'},{'id':'31','type':'0','ename':'[蛋糕]'},{'id':'32','type':'0','ename':'[下雨]'},{'id':'33','type':'0','ename':'[晚上]'},{'id':'34','type':'0','ename':'[嘿嘿]'},")
		.append("{'id':'35','type':'0','ename':'[失望]'},{'id':'36','type':'0','ename':'[生气]'},{'id':'37','type':'0','ename':'[大便]'},{'id':'38','type':'0','ename':'[鬼脸]'},{'id':'39','type':'0','ename':'[色]'},")
		.append("{'id':'40','type':'0','ename':'[惊恐]'},{'id':'41','type':'0','ename':'[猪头]'},{'id':'42','type':'0','ename':'[灯]'},{'id':'43','type':'0','ename':'[亲亲]'},{'id':'44','type':'0','ename':'[鬼]'},{'id':'45','type':'0','ename':'[骷髅]'},")
		.append("{'id':'46','type':'0','ename':'[拍照]'},{'id':'47','type':'0','ename':'[炸弹]'},{'id':'48','type':'0','ename':'[火箭]'},{'id':'49','type':'0','ename':'[肌肉]'},{'id':'50','type':'0','ename':'[蜡烛]'},")
		.append("{'id':'51','type':'0','ename':'[面条]'},{'id':'52','type':'0','ename':'[漠视]'},{'id':'53','type':'0','ename':'[强笑]'},{'id':'54','type':'0','ename':'[太阳]'},{'id':'55','type':'0','ename':'[吐]'},")
		.append("{'id':'56','type':'0','ename':'[晕]'},{'id':'57','type':'0','ename':'[白沫]'},{'id':'58','type':'0','ename':'[诧异]'},{'id':'59','type':'0','ename':'[呆]'},{'id':'60','type':'0','ename':'[倒霉]'},{'id':'61','type':'0','ename':'[哼]'}")
		.append("]},{'eid':'2','ename': '颜文字','type':'2','emotions':[{'id':'1','type':'2','ename':'(≧ω≦)'},{'id':'2','type':'2','ename':'(＾ｕ＾)'},{'id':'3','type':'2','ename':'∩ˍ∩'},{'id':'4','type':'2','ename':'(*^-^)'},{'id':'5','type':'2','ename':'(o^∇^o)'},")
		.append("{'id':'6','type':'2','ename':'(⌒_⌒)'},{'id':'7','type':'2','ename':'(*^_^*)'},{'id':'8','type':'2','ename':'(^_-)-☆'},{'id':'9','type':'2','ename':'(^_^)/~'},{'id':'10','type':'2','ename':'(゜ロ゜)'},")
		.append("{'id':'11','type':'2','ename':'(/_＜。)'},{'id':'12','type':'2','ename':'ヽ(・＿・；)ノ'},{'id':'13','type':'2','ename':'(0д0)'},{'id':'14','type':'2','ename':'(*・ω・)ﾝ'},{'id':'15','type':'2','ename':'(；゜０゜)'},")
		.append("{'id':'16','type':'2','ename':'(；￣д￣)'},{'id':'17','type':'2','ename':'╮(￣⊿￣\")╭'},{'id':'18','type':'2','ename':'＼(；￢_￢)'},{'id':'19','type':'2','ename':'(/ω＼)'},{'id':'20','type':'2','ename':'￣ε￣'},")
		.append("{'id':'21','type':'2','ename':'(｡･ω･)'},{'id':'22','type':'2','ename':'Σ(・ω・ノ)ノ'},{'id':'23','type':'2','ename':'(′∀`=)'},{'id':'24','type':'2','ename':'(ﾉω`*)ﾉ'},{'id':'25','type':'2','ename':'(●´Ｉ｀●)'},")
		.append("{'id':'26','type':'2','ename':'(*´∀｀*)ゞ'},{'id':'27','type':'2','ename':'(=・ω・=)'},{'id':'28','type':'2','ename':'(┬＿┬)'},{'id':'29','type':'2','ename':'(＞﹏＜)'},{'id':'30','type':'2','ename':'(ㄒoㄒ)'},")
		.append("{'id':'31','type':'2','ename':'╯︿╰'},{'id':'32','type':'2','ename':'o(TヘTo)'},{'id':'33','type':'2','ename':'(つД｀)'},{'id':'34','type':'2','ename':'(╬￣皿￣)凸'},{'id':'35','type':'2','ename':'(〝▼皿▼)'},{'id':'36','type':'2','ename':'ヽ(≧Д≦)ノ'}")
		.append("]}]");
		return emotionString.toString();
	}

	/**
	 * 表情包是否存在,存在的话里面静态包和动态包的表情列表都是存在
	 * @param context
	 * @param eid
	 * @return
	 */
	public static boolean doesEmotionExisted(Context context, int eid) {
		
		// Returns true only when data.json exists, lists at least one item, and for every item
		// both m/<n>.<e> and s/<n>.png exist in the pack folder. For example, eid 7 with an item
		// n="a", e="gif" checks 7/m/a.gif and then 7/s/a.png under the emotion folder. Any missing
		// file returns false at once.
		String data_json = SystemUtil.getEmotionFolder() + eid + "/" + "data.json";
		String folPath = eid+"";
		boolean bln = false;
		
		if(FileUtil.doesExisted(data_json)){
			EmotionNodes eNodes = PinkJSON.parseObject(FileUtil.getFileValue(new File(data_json)), EmotionNodes.class);
			List<DataNode> dataList = eNodes.getEmotions();
			String mpath = SystemUtil.getEmotionFolder() + folPath + "/" + "m" + "/";
			String spath = SystemUtil.getEmotionFolder() + folPath + "/" + "s" + "/";
			
			// A missing or empty item list leaves bln false, so a pack with no items counts as
			// absent.
			if (dataList != null && dataList.size() > 0) {
				for (int i=0;i<dataList.size();i++) {
					DataNode node = dataList.get(i);
					String mFilePath = mpath + node.getN() + "." + node.getE();
					
					// 表情列表和表情文件存在就是存在表情包，否则是不存在
					if(!FileUtil.doesExisted(mFilePath)){
						return bln;
					}
				}
				
				// Every m file is checked before any s file. bln becomes true only after both
				// passes finish without a miss.
				if ( dataList != null && dataList.size() > 0) {
					for (int i=0;i<dataList.size();i++) {
						DataNode node = dataList.get(i);
						String sFilePath = spath + node.getN() + "." + "png";
						
						// 表情列表和表情文件存在就是存在表情包，否则是不存在
						if(!FileUtil.doesExisted(sFilePath)){
							return bln;
						}
					}
					
					bln = true;
				}
			}
		}

		return bln;
	}

	/**
	 * 删除表情包目录
	 * @param eid
	 */
	public static void deleteDir(String eid){
		// Removes both the unpacked folder <emotion folder><eid> and the archive <eid>.zip beside
		// it; either one may be absent. filterAndSaveEmotions calls this for VIP packs when the
		// user is not a VIP.
		String path = SystemUtil.getEmotionFolder() + eid;
		LogUtil.d(logTag, eid + "");
		if(FileUtil.doesExisted(path)){
			deleteDirWihtFile(new File(path));
		}
		
		if(FileUtil.doesExisted(path + ".zip")){
			new File(path + ".zip").delete();
		}
		
	}
	
	/**递归删除文件
	 * @param dir
	 */
	public static void deleteDirWihtFile(File dir) {
		// Returns without action for a null, missing or non-directory argument. Files are deleted
		// first and subfolders recursively, because File.delete() removes a directory only once it
		// is empty. Delete results are not checked.
		if (dir == null || !dir.exists() || !dir.isDirectory() || dir.listFiles() == null || dir.listFiles().length == 0)
			return;
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete();
			else if (file.isDirectory())
				deleteDirWihtFile(file);
		}
		// The directory itself is removed last, after its contents.
		dir.delete();
	}
	
	/**
	 * 保存表情json串到sharedpreference
	 * @param emotionJson
	 * @param context
	 */
	public static void saveEmotionString(Context context, String emotionJson) {
		// Overwrites the whole stored list for the current uid with emotionJson, using the same
		// path, key and trailing flag that getEmotionString reads. With uid 0 the value goes under
		// the _0 key, which getEmotionString never reads because it returns the defaults for uid
		// 0.
		SharedPreferences sp = OldSPUtil.getSp(context);
		String folname = SystemUtil.getEmotionFolder() + "emotion" + "_"+MyPeopleNode.getPeopleNode().getUid();
		SPTool.saveString(sp,folname , "get_emotion_"+MyPeopleNode.getPeopleNode().getUid(), emotionJson,true);
	}

	/**
	 * 获得新的表情列表
	 * @param context
	 * @param list 推荐的表情包列表
	 * @return
	 */
	public static List<LocalUsableEmotionNodes> getRecommendEmotion(Context context, ArrayList<ListEmotionNode> list) {
		// Parses the stored list, caches the recommended packs, and then moves or inserts each one
		// at index 1. The merged list is returned but not written back to storage.
		List<LocalUsableEmotionNodes> allEmotionNodes = PinkJSON.parseArray(getEmotionString(context),
				LocalUsableEmotionNodes.class);
		if (list != null) {
			saveRecommendList(list);	
			// Each merge inserts at index 1, so later items end up ahead of earlier ones. For
			// recommendations [A, B], A goes to index 1, then B goes to index 1 and A shifts to
			// index 2.
			for (ListEmotionNode emotion : list) {
				mergeRecommendNode(allEmotionNodes, emotion);
			}
		}
		return allEmotionNodes;
	}

	/**
	 * 过滤后的表情列表，最近使用放在下标1的位置
	 * @param context
	 * @return
	 */
	public static List<LocalUsableEmotionNodes> getEmotionList(Context context) {
		// Must run first: it prunes incomplete, expired and disallowed VIP packs and saves the
		// result, so the read that follows sees the pruned list.
		filterAndSaveEmotions(context);
		List<LocalUsableEmotionNodes> allEmotionNodes = PinkJSON.parseArray(getEmotionString(context),
				LocalUsableEmotionNodes.class);
		
		// 获取最近使用的
		LocalUsableEmotionNodes recentUsedNodes = getRecentUsedEmotions(context);
		// getRecentUsedEmotions never returns null, so the group is added only when the database
		// gave at least one row. Index 1 puts it right after the first entry, which assumes the
		// list is not empty.
		if (recentUsedNodes != null) {
			ArrayList<LocalUsableEmotionNode> nodeList = recentUsedNodes.getEmotions();
			if (nodeList != null && nodeList.size() != 0) {
				allEmotionNodes.add(1, recentUsedNodes);
			}
		}
		return allEmotionNodes;
	}
	
	/**
	 * 本地，颜文字，最近使用放在最前
	 * @param context
	 * @return
	 */
	public static List<LocalUsableEmotionNodes> getNormalEmotionList(Context context) {
		// filterAndSaveEmotions runs here only for its effect on the stored list. The groups
		// returned come from the fixed getNormalEmotionString text, not from storage.
		filterAndSaveEmotions(context);
		List<LocalUsableEmotionNodes> allEmotionNodes = PinkJSON.parseArray(getNormalEmotionString(context),
				LocalUsableEmotionNodes.class);
		
		// 获取最近使用的
		LocalUsableEmotionNodes recentUsedNodes = getRecentUsedEmotions(context);
		if (recentUsedNodes != null) {
			ArrayList<LocalUsableEmotionNode> nodeList = recentUsedNodes.getEmotions();
			if (nodeList != null && nodeList.size() != 0) {
				// Index 0 puts the recent group ahead of the local and kaomoji groups, since this
				// list has no store entry.
				allEmotionNodes.add(0, recentUsedNodes);
			}
		}
		return allEmotionNodes;
	}
	
	/**
	 * 返回商店,本地单图,颜文字
	 * @param context
	 * @return
	 */
	public static List<LocalUsableEmotionNodes> getNoNetEmotionList(Context context) {
		// Keeps only the built-in groups (eid 0, 1 and 2) in their stored order, skipping null
		// entries. getNetEmotionList returns the complement.
		List<LocalUsableEmotionNodes> allEmotionNodes = PinkJSON.parseArray(getEmotionString(context),
				LocalUsableEmotionNodes.class);
		List<LocalUsableEmotionNodes> list = new ArrayList<LocalUsableEmotionNodes>();
		for (LocalUsableEmotionNodes node : allEmotionNodes) {
			if (null != node) {
				int eid = node.getEid();
				if (0 == eid || 1 == eid || 2 == eid) {
					list.add(node);
				}
			}
		}
		return list;
	}
	
	/**
	 * 两个列表都不为空时，把表情列表追加到商店，本地，颜文字之后并保存
	 * @param context
	 * @param materialList
	 */
	public static void saveMaterialListData(Context context,List<LocalUsableEmotionNodes> materialList){
		// The stored list becomes the built-in groups followed by materialList. Any stored pack
		// not in materialList, including ones added by readEmotionJson, is dropped. Nothing is
		// saved if either list is null or empty.
		List<LocalUsableEmotionNodes> allEmotionNodes = getNoNetEmotionList(context);
		if(null == allEmotionNodes || allEmotionNodes.size() == 0 
				|| null == materialList || materialList.size() == 0){
			return;
		}
		allEmotionNodes.addAll(materialList);
		saveEmotionString(context, PinkJSON.toJSONString(allEmotionNodes));
	}
	
	/**
	 * 返回更新表情列表时需要的表情列表,	不含商店，本地，颜文字 
	 * @param context
	 * @return
	 */
	public static List<LocalUsableEmotionNodes> getNetEmotionList(Context context) {
		// Keeps every non-null group whose eid is not 0, 1 or 2, such as downloaded and
		// recommended packs, in stored order.
		List<LocalUsableEmotionNodes> allEmotionNodes = PinkJSON.parseArray(getEmotionString(context),
				LocalUsableEmotionNodes.class);
		List<LocalUsableEmotionNodes> list = new ArrayList<LocalUsableEmotionNodes>();
		for (LocalUsableEmotionNodes node : allEmotionNodes) {
			if (null != node) {
				int eid = node.getEid();
				if (0 != eid && 1 != eid && 2 != eid) {
					list.add(node);
				}
			}
		}
		return list;
	}

	/**
	 * 获取最近使用,从Emotion表中获取前50个
	 * @param context
	 * @return
	 */
	private static LocalUsableEmotionNodes getRecentUsedEmotions(Context context) {
		// Builds a synthetic group with eid 3, type 0 and an empty item list that is filled below.
		// It is returned even when the query fails, so callers get an empty group rather than
		// null.
		LocalUsableEmotionNodes emotions = new LocalUsableEmotionNodes();
		ArrayList<LocalUsableEmotionNode> emotionList = new ArrayList<LocalUsableEmotionNode>();
		emotions.setEmotions(emotionList);
		emotions.setType(0);
		emotions.setEid(3);// 最近使用的eid为3
		emotions.setEname("最近使用");
		try {
			EmotionDao dao = new EmotionDao(context);
			if (null != dao) {
				// 首先从“最近使用”查出50个
				List<Emotion> recentList = dao.selectByClickCount(MyPeopleNode.getPeopleNode().getUid(), 50,
						17L);
				// Up to 50 rows for the current uid are requested through selectByClickCount. Each
				// row is copied into a node, with the row's eid as the node id and its parent_id
				// as the node's eid.
				if (null != recentList) {
					for (Emotion good : recentList) {
						LocalUsableEmotionNode node = new LocalUsableEmotionNode();
						node.setId(good.getEid());
						node.setEid(good.getParent_id());
						node.seteResourceId(good.getE_resource_id());
						node.setType(good.getE_type());
						node.setEname(good.getE_name());
						emotionList.add(node);
					}
				}
			}
		} catch (SQLException e) {
			// A SQLException is only printed. The copy happens after the query returns, so the
			// group is returned empty.
			e.printStackTrace();
		}

		return emotions;
	}

	/**
	 * 处理表情
	 * 1.表情包文件不完整的删除；
	 * 2.过期的删除；
	 * 3.会员表情在非会员时删除，并删除目录
	 * @param context
	 */
	private static void filterAndSaveEmotions(Context context) {
		// Parses the stored list, drops unusable packs, and always writes the result back, even
		// when nothing changed.
		List<LocalUsableEmotionNodes> allEmotionNodes = PinkJSON.parseArray(getEmotionString(context),LocalUsableEmotionNodes.class);
		List<LocalUsableEmotionNodes> deleteNodes = new ArrayList<LocalUsableEmotionNodes>();
		if (allEmotionNodes != null) {
			// 删除文件不完整的表情包
			for(int i=0; i<allEmotionNodes.size(); i++){
				LocalUsableEmotionNodes  emotioninfo = allEmotionNodes.get(i);
				// Only eids above 5 are checked on disk, since the built-in and recent groups have
				// no pack folder. For example, eid 12 with a missing s/<n>.png is queued for
				// removal.
				if(emotioninfo.getEid() > 5 && !doesEmotionExisted(context, emotioninfo.getEid())){
					deleteNodes.add(0,emotioninfo);
				}
			}
			// removeAll matches by equals, so the order of deleteNodes, which is filled at index
			// 0, does not matter.
			allEmotionNodes.removeAll(deleteNodes);
		}
		// The second pass walks a copy, so removing from allEmotionNodes inside the loop does not
		// shift the indexes being iterated.
		List<LocalUsableEmotionNodes> deleteNodeCopy = new ArrayList<LocalUsableEmotionNodes>();
		deleteNodeCopy.addAll(allEmotionNodes);
		for (int i=0; i<deleteNodeCopy.size(); i++) {
			LocalUsableEmotionNodes  emotioninfo = deleteNodeCopy.get(i);
			
			// 处理有时间限制
			if(emotioninfo.getEmotionTime() != 0){
				// emotionTime is compared in seconds, and 0 means no limit. With emotionTime 1000
				// and now 1500, the pack is removed. An expired pack loses only its list entry;
				// its files stay on disk.
				long nowTime = System.currentTimeMillis()/1000;
				if(nowTime >= emotioninfo.getEmotionTime()){
					allEmotionNodes.remove(emotioninfo);
				}
			}
			
			// 会员表情，非会员时删除
			if(emotioninfo.getIsVip() == 1 && MyPeopleNode.getPeopleNode().is_vip == 0){
				// A pack with isVip 1, for a user whose is_vip is 0, is removed from the list, and
				// its folder and zip are deleted. If the pack also expired above, this second
				// remove finds nothing, but the folder is still deleted.
				allEmotionNodes.remove(emotioninfo);
				deleteDir(""+emotioninfo.getEid());
			}
		}
		
		saveEmotionString(context, PinkJSON.toJSONString(allEmotionNodes));
	}

	
	// 把推荐的表情包放到列表下标1的位置
	private static void mergeRecommendNode(List<LocalUsableEmotionNodes> allEmotionNodes, ListEmotionNode emotion) {
		// Moves a recommended pack to index 1, or inserts a placeholder there if it is not listed
		// yet. A null recommendation changes nothing.
		if (emotion == null) {
			return;
		}
		LocalUsableEmotionNodes tempNode = null;
		if(allEmotionNodes != null && allEmotionNodes.size() > 0 ) {
			for (int i=0; i<allEmotionNodes.size(); i++) {
				tempNode = allEmotionNodes.get(i);
				// Matching compares the recommendation id with each group's eid. The first match
				// is taken out, flagged isRecommend 1, given the recommendation's cover and put
				// back at index 1. The return stops there, so duplicates further down stay where
				// they are.
				if(emotion.getId() == tempNode.getEid()) {
					allEmotionNodes.remove(tempNode);
					tempNode.setIsRecommend(1);
					tempNode.setCover(emotion.getCover_s());
					allEmotionNodes.add(1, tempNode);
					return;
				}
			}
		}
		// An unlisted pack gets a type 3 group with no emotions, carrying only name, eid as text,
		// cover and the recommend flag. add(1, ...) needs the list to hold at least one entry.
		JSONObject json = new JSONObject();
		try {
			json.put("ename", emotion.getName());
			json.put("eid", emotion.getId() + "");
			json.put("type", 3);
			json.put("cover", emotion.getCover_s());
			json.put("isRecommend", 1);
			allEmotionNodes .add(
					1, PinkJSON.parseObject(json.toString(), LocalUsableEmotionNodes.class));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到缓存的推荐表情列表
	 * @param context
	 * @return
	 */
	public static List<LocalUsableEmotionNodes> getCacheReommendEmotion(Context context) {
		// Rebuilds recommendations from the pink_emotion_remmend value in the content_form file
		// and merges them through getRecommendEmotion.
		ArrayList<ListEmotionNode> list = new ArrayList<ListEmotionNode>();
		String pack = SpUtils.getFromSP("content_form", "pink_emotion_remmend", "");
		if (!TextUtils.isEmpty(pack)) {
			try {
				List<RecommendNode> emotionlist= JSON.parseArray(pack, RecommendNode.class);
				// The first two entries are used only when at least two are cached, and a null
				// entry among them is skipped. With fewer entries, or on any parse error, list
				// stays empty and the plain stored list is returned below.
				if(null != emotionlist && emotionlist.size() >= 2){
					for (int i=0; i<2; i++) {
						RecommendNode emotion = emotionlist.get(i);
						if (emotion != null) {
							ListEmotionNode baseNode = new ListEmotionNode();
							baseNode.setId(emotion.getId());
							baseNode.setName(emotion.getName());
							baseNode.setCover_s(emotion.getImage());
							list.add(baseNode);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (null == list || list.size() <= 0) {
			return PinkJSON.parseArray(getEmotionString(context), LocalUsableEmotionNodes.class);
		}else{
			// getRecommendEmotion writes the recommendations back to the same preference entry
			// through saveRecommendList before merging them.
			return getRecommendEmotion(context, list);
		}
		
	}

	/**
	 * 缓存推荐列表
	 * @param list
	 */
	private static void saveRecommendList(ArrayList<ListEmotionNode> list) {
		// Writes id, name and image for each recommendation, the field names RecommendNode is read
		// with in getCacheReommendEmotion. Each object's text is appended in turn between the
		// brackets. An entry whose put throws is left out.
		String pack = "[";
		for (ListEmotionNode emotion : list) {
			JSONObject json = new JSONObject();
			try {
				json.put("id", emotion.getId());
				json.put("name", emotion.getName());
				json.put("image", emotion.getCover_s());
				pack = pack + json.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		pack += "]";
		SpUtils.saveToSP("content_form", "pink_emotion_remmend", pack);
	}

	/**
	 * 把已下载的表情包加入表情列表（已存在则移到下标3的位置）
	 * @param context
	 * @param eid
	 * @param time 
	 * @param isVip 
	 */
	public static void readEmotionJson(Context context, String eid, int time, int isVip, int dateline, String freeType) {
		// Adds a downloaded pack to the stored list at index 3, built from the pack's data.json.
		// eid must be numeric text: Integer.parseInt runs outside the try, so other text throws
		// NumberFormatException to the caller.
		List<LocalUsableEmotionNodes> allEmotionNodes = PinkJSON.parseArray(getEmotionString(context),
				LocalUsableEmotionNodes.class);
		List<LocalUsableEmotionNodes> allEmotionNodesCopy = new ArrayList<LocalUsableEmotionNodes>();
		allEmotionNodesCopy.addAll(allEmotionNodes);
		int size = 0;
		if(null != allEmotionNodesCopy && allEmotionNodesCopy.size() > 0){
			for(LocalUsableEmotionNodes node : allEmotionNodesCopy){
				// A pack that is already listed ends the method at its first match, before
				// data.json is read.
				if(Integer.parseInt(eid) == node.getEid()){
					allEmotionNodes.remove(node);
					allEmotionNodes.add(3, node);
					return;
				}
				
				ArrayList<LocalUsableEmotionNode> list = node.getEmotions();
				if(null != list && list.size() > 0){
					// size sums the item counts of every group, so new item ids continue past all
					// existing ones. For example, groups with 62 and 36 items give size 98, and
					// the new pack's items get ids 98, 99 and so on.
					size = size + list.size();
				}
			}
		}
		
		try {
			String path = SystemUtil.getEmotionFolder() + eid + "/data.json";
			if(FileUtil.doesExisted(path)){
				EmotionNodes node = PinkJSON.parseObject(FileUtil.getFileValue(new File(path)), EmotionNodes.class);
				List<DataNode> dataNodes = node.getEmotions();
				
				// time, dateline and isVip are stored as emotionTime, dateline and isVip;
				// filterAndSaveEmotions later reads emotionTime and isVip for expiry and VIP
				// pruning. The cover and item paths are relative to the emotion folder and start
				// with the eid.
				JSONObject json = new JSONObject();
				json.put("ename", node.getTitle());
				json.put("eid", node.getEid());
				json.put("type", 1);
				json.put("emotionTime", time);
				json.put("dateline", dateline);
				json.put("isVip", isVip);
				json.put("freeType", freeType);
				json.put("cover", eid + "/" + node.getCover());
				JSONArray emotionsArr = new JSONArray();
				if (dataNodes != null && dataNodes.size() > 0) {
					for (int i=0; i<dataNodes.size(); i++) {
						DataNode data = dataNodes.get(i);
						try {
							JSONObject dataJson = new JSONObject();
							dataJson.put("id", size + i);
							dataJson.put("type", 1);
							dataJson.put("edname", data.getD());
							// Each item's ename wraps its r value as #[...]. Its m path keeps the
							// data extension e, while the s path is always .png, matching what
							// doesEmotionExisted checks.
							dataJson.put("ename", "#[" + data.getR() + "]");
							dataJson.put("eid", eid);
							dataJson.put("mpath", eid + "/m/" + data.getN() + "." + data.getE());
							dataJson.put("spath", eid + "/s/" + data.getN() + ".png");
							emotionsArr.put(dataJson);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					json.put("emotions", emotionsArr);
					// Insertion and saving happen only when data.json lists at least one item.
					// add(3, ...) needs at least three existing groups. Any exception from here on
					// is swallowed without a trace.
					allEmotionNodes.add(3,PinkJSON.parseObject(json.toString(), LocalUsableEmotionNodes.class));
					saveEmotionString(context, PinkJSON.toJSONString(allEmotionNodes));
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * 显示表情
	 * @param eid 表情包ID
	 * @param extra 表情显示
	 * @param type 0 静态 1动态
	 * @return
	 */
	public static String getPath(int eid, String extra, int type) {
		// Returns the emotion-folder-relative path of the item whose d value equals extra, or an
		// empty string when data.json is missing or nothing matches. type 0 gives s/<n>.png and
		// any other type gives m/<n>.gif, whatever extension data.json records.
		String path = "";
		
		String data_json_path = SystemUtil.getEmotionFolder() + eid + "/data.json";
		if(extra.contains("#[") && extra.contains("_") && extra.contains("]")){
			// Text of the form #[prefix_name] is cut to what lies between the first underscore and
			// the last character, so "#[abc_smile]" becomes "smile". extra must not be null.
			extra = extra.substring(extra.indexOf("_") + 1, extra.length() - 1);
		}

		if(FileUtil.doesExisted(data_json_path)){
			EmotionNodes eNodes = PinkJSON.parseObject(FileUtil.getFileValue(new File(data_json_path)), EmotionNodes.class);
			List<DataNode> dataList = eNodes.getEmotions();
			
			if (dataList != null) {
				for (DataNode node : dataList) {
					// The loop does not stop on a match, so if several items share the d value,
					// the last one wins. Every item's d value must be non-null, since equals is
					// called on it.
					path = node.getD().equals(extra)?(type == 0?eid + File.separator + "s" + File.separator + node.getN()
							+ ".png":eid + File.separator + "m" + File.separator + node.getN()+".gif"):path;
				}
			}
		}
		return path;
	}
	
	/**
	 * 发送信息 判断表情名字是否重复
	 * @param content 文字
	 * @param list 本地表情（ 本地图片颜文字）
	 * @return true：有表情重复  false：没有表情重复
	 */
	public static boolean isSameName(String content, List<LocalUsableEmotionNodes> list){
		// Returns true as soon as any group reports a name match for content, checking groups in
		// list order; a null or empty list gives false. The comparison itself is delegated to
		// LocalUsableEmotionNodes.isSameName.
		if(null == list){
			return false;
		}
		int size = list.size();
		if (size > 0) {
			for (int i=0; i<size; i++) {
				LocalUsableEmotionNodes es = list.get(i);
				if (es.isSameName(content)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 发送信息 判断表情名字是否重复
	 * @param content 文字
	 * @param list 本地表情（ 本地图片颜文字）
	 * @return 返回表情对象 
	 */
	public static LocalUsableEmotionNode getSameNode(String content, List<LocalUsableEmotionNodes> list){
		// Walks the groups the same way as isSameName, but returns the first matching node from
		// the first group that has one. It returns null when no group matches or list is null.
		if(null == list){
			return null;
		}
		int size = list.size();
		if (size > 0) {
			for (int i=0; i<size; i++) {
				LocalUsableEmotionNodes es = list.get(i);
				LocalUsableEmotionNode emotionNode = es.getSameNode(content);
				if (null != emotionNode) {
					return emotionNode;
				}
			}
		}
		return null;
	}
	
	
}
