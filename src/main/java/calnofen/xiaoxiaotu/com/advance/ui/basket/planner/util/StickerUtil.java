/*
 * Keeps each user's downloaded sticker packs and recently used stickers in preferences keyed by
 * the current uid. readStickerJson returns a stored pack, or builds one from the pack's data.json
 * and puts it at the front of the stored list. getStickerListData assembles the packs shown to the
 * user, with a history pack first, and removes VIP packs, including their files, for users who are
 * not VIP. readHistoryStickerJson moves a used sticker to the front of the history. removeStickers
 * drops packs from both stores and deletes their files. History and removal changes are announced
 * as RxBus events.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodess;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class StickerUtil {
	public static final String PLANS = "plans";
	public static final String STICKERS = "stickers";
	public static final String MEMORIES = "memories";
	public static final String BILLS = "bills";
	public static final String DATES = "dates";
	public static final String PHOTOS = "photos";
	public static final String LOCATIONS = "locations";
	public static final String TAGS = "tags";
	public static final String TEXTS = "texts";
	public static final String WEIGHTS = "weights";
	public static  final int TEXT_START = 0;
	public static final int TEXT_CENTER = 1;
	public static final int TEXT_END = 2;
	public static String stickerType;

	/**
	 * Looks up the pack by id in the stored list first. Otherwise it reads <sticker
	 * folder>/<id>/data.json and converts it into the stored pack format. Returns null when the
	 * file is absent, lists no items, or any step throws, because the outer catch discards the
	 * error and stickerNodes is still null.
	 */
	public static StickerNodes readStickerJson(Context context, int id, boolean isVip){
		String stickerString = getStickerString(context);
		StickerNodess stickerNodess = new StickerNodess(stickerString);
		if(stickerNodess != null){
			ArrayList<StickerNodes> chats = stickerNodess.getStickerNodess();
			if (chats != null && chats.size() > 0) {
				StickerNodes data = null;
				for (int i = 0; i < chats.size(); i++) {
					data= chats.get(i);
					if(id == data.getId()){
						return data; //已经存在，直接返回
					}
				}
			}
		}

		//读取新的
		String filePath = SystemUtil.getNewStickerFolder() + id +"/data.json";
		// Set only after the file has been read and at least one item has been collected, so it is
		// never a half-built pack.
		StickerNodes stickerNodes = null;
		try {
			boolean isExist = FileUtil.doesExisted(filePath);
			if (isExist) {
				String fileString = FileUtil.getFileValue(new File(filePath));
				PlannerDataNodes dataNodes = new PlannerDataNodes(fileString);
				ArrayList<PlannerDataNode> items = dataNodes.getPlannerDataNodes();
				JSONObject json = new JSONObject();
				json.put("name", dataNodes.getName());
				json.put("id", dataNodes.getId());
				json.put("title", dataNodes.getTitle());
				json.put("cover", dataNodes.getCover());
				// Stored as the string "true" or "false" rather than a JSON boolean.
				json.put("isVip", String.valueOf(isVip));
				JSONArray array = new JSONArray();
				if(items != null && items.size() >0){
					for (int i = 0; i < items.size(); i++) {
						PlannerDataNode data = items.get(i);
						try {
							JSONObject item = new JSONObject();
							item.put("id", data.getId());
							item.put("t", data.getType());
							item.put("n", data.getName());
							item.put("title", data.getTitle());
							// Sizes from data.json are integer strings scaled by the screen width
							// ratio. For example, a height of "100" with a ratio of 1.5 gives 150.
							// A non-integer string makes parseInt throw, and the inner catch then
							// skips just that item.
							item.put("h", Integer.parseInt(data.getHeight())* PlannerUtil.getWidthRatio(context));
							item.put("w", Integer.parseInt(data.getWidth())* PlannerUtil.getWidthRatio(context));
							// Paths are relative to the sticker folder, such as "7/s/star.png" for
							// pack 7. getHistoryStickersData checks spath against that folder to
							// see whether the image is still on disk.
							item.put("mpath", id + "/m/" + data.getName() + ".png");
							item.put("spath", id + "/s/" + data.getName() + ".png");
							// Each item carries its pack id, the STICKERS type and the VIP flag.
							// getHistoryStickersData later reads the VIP flag from here.
							PlannerResourceNode plannerResourceNode = new PlannerResourceNode(dataNodes.getId(), StickerUtil.STICKERS);
							plannerResourceNode.setVip(isVip);
							item.put("cm", plannerResourceNode.toJson());
							array.put(item);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					json.put("items", array);

					// Reuses the stored list when it has entries and otherwise starts a new one.
					// The new pack goes to index 0, so the most recently read pack comes first.
					ArrayList<StickerNodes> stickerNodessList = stickerNodess.getStickerNodess() != null && stickerNodess.getStickerNodess().size()>0? stickerNodess.getStickerNodess():new ArrayList<StickerNodes>();
					stickerNodessList.add(0, new StickerNodes(json));
					stickerNodess.setStickerNodess(stickerNodessList);
					saveStickerString(context, stickerNodess.toString());
					stickerNodes = new StickerNodes(json);
				}
			}
		}catch (Exception e){
		}
		return stickerNodes;
	}

	/**
	 * The path and key both end in the current uid, so each account has its own pack list.
	 * saveStickerString must build the same path and key for reads to find what was written.
	 */
	public static String getStickerString(Context context){
		SharedPreferences sp = OldSPUtil.getSp(context);
		String path = SystemUtil.getNewStickerFolder() + "sticker" +"_" + MyPeopleNode.getPeopleNode().getUid();
		String key = "get_sticker_new" + "_" + MyPeopleNode.getPeopleNode().getUid();
		return SPTool.getString(sp, path, key, true);
	}
	public static void saveStickerString(Context context, String stickerString){
		SharedPreferences sp = OldSPUtil.getSp(context);
		String path = SystemUtil.getNewStickerFolder() + "sticker" +"_" + MyPeopleNode.getPeopleNode().getUid();
		String key = "get_sticker_new" + "_" + MyPeopleNode.getPeopleNode().getUid();
		SPTool.saveString(sp, path, key, stickerString, true);
	}

	/**
	 * No separator comes before the uid, so uid 42 gives the key "get_history_sticker42".
	 * saveHistoryStickerString must use the same form.
	 */
	public static String getHistoryStickerString(Context context) {
		String key = "get_history_sticker" + MyPeopleNode.getPeopleNode().getUid();
		return SPUtil.getString(context, key);
	}

	public static void saveHistoryStickerString(Context context, String stickerString) {
		String key = "get_history_sticker" + MyPeopleNode.getPeopleNode().getUid();
		SPUtil.put(context, key, stickerString);
	}

	/**
	 * Builds a pseudo-pack with id 1, titled with the history_used string, from the stored
	 * history. It keeps only stickers whose small image still exists. Returns null when the
	 * history is empty or no sticker survives the checks, so callers must handle null.
	 */
	public static StickerNodes getHistoryStickersData(Context context){
		StickerNodes stickerNodes = new StickerNodes();
		String stickerString = getHistoryStickerString(context);
		if(!ActivityLib.isEmpty(stickerString)){
			StickerNodes stickerNodess = new StickerNodes(stickerString);
			ArrayList<StickerNode> list = new ArrayList<>();
			if(stickerNodess.getStickerNodes() != null ){
				for (int i = 0; i < stickerNodess.getStickerNodes().size(); i++) {
					StickerNode stickerNode = stickerNodess.getStickerNodes().get(i);
					if(stickerNode != null && !TextUtils.isEmpty(stickerNode.getSpath()) && FileUtil.doesExisted(SystemUtil.getNewStickerFolder()+stickerNode.getSpath())){
						// Stickers flagged VIP are dropped for users who are not VIP, and
						// deleteDir is called before moving on to the next sticker.
						if(stickerNode.getPlannerResourceNode().isVip()){
							if(!UserUtil.isVip()){
								deleteDir(stickerNodess.getId() + "");
								continue;
							}
						}
						list.add(stickerNode);
					}
				}
			}
			stickerNodes.setId(1);
			stickerNodes.setTitle(context.getResources().getString(R.string.history_used));
			stickerNodes.setStickerNodes(list);

		}
		if(stickerNodes.getStickerNodes() == null || stickerNodes.getStickerNodes().size() == 0){
			stickerNodes = null;
		}
		return stickerNodes;
	}

	/**
	 * Keeps stored packs whose folder exists. A VIP pack is removed from the result and its files
	 * deleted whenever the user is not VIP, whether or not its folder was found. The history pack,
	 * if any, is inserted at index 0. Returns null instead of an empty list.
	 */
	public static List<StickerNodes> getStickerListData(Context context){
		List<StickerNodes> list = new ArrayList<>();
		String stickerString = getStickerString(context);
		if(!ActivityLib.isEmpty(stickerString)) {
			StickerNodess stickerNodess = new StickerNodess(stickerString);
			ArrayList<StickerNodes> stickerNodesList = stickerNodess.getStickerNodess();
			// The loop needs stored data that parses into a list. getStickerNodess returning null
			// here would throw.
			for (int i = 0; i < stickerNodesList.size(); i++) {
				StickerNodes stickerNodes = stickerNodesList.get(i);
				if (stickerNodes != null) {
					if (FileUtil.doesExisted(SystemUtil.getNewStickerFolder() + stickerNodes.getId())) {
						list.add(stickerNodes);
					}
					if(stickerNodes.isVip()){
						if(!UserUtil.isVip()){
							// remove does nothing if the pack was never added because its folder
							// was missing, and deleteDir still runs.
							list.remove(stickerNodes);
							deleteDir(stickerNodes.getId() + "");
						}
					}
				}
			}
		}
		StickerNodes historys = getHistoryStickersData(context);
		if(historys != null){
			list.add(0,historys);
		}

		if(list.size() == 0){
			list = null;
		}
			return list;
	}

	/**
	 * Deletes <sticker folder>/<name> recursively and the matching <name>.zip archive, skipping
	 * whichever does not exist.
	 */
	public static void deleteDir(String name) {
		String filePath = SystemUtil.getNewStickerFolder() + name;
		boolean isExist = FileUtil.doesExisted(filePath);
		if (isExist) {
			deleteDirWihtFile(new File(filePath));
		}
		if (FileUtil.doesExisted(filePath + ".zip")) {
			new File(filePath + ".zip").delete();
		}
	}

	/**
	 * Returns without deleting anything when dir is null, missing, not a directory, or empty.
	 * Otherwise it deletes files, recurses into subdirectories, and removes dir last, after its
	 * contents.
	 */
	public static void deleteDirWihtFile(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory() || dir.listFiles() == null || dir.listFiles().length == 0) {
			return;
		}
		File[] files = dir.listFiles();
		for (final File file : files) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				deleteDirWihtFile(file);
			}
		}
		dir.delete();
	}

	/**
	 * Records a used sticker at the front of the history. If a sticker with the same id is stored,
	 * it is removed and the passed object takes its place at index 0. Otherwise, a list of 32 or
	 * more drops index 31 before inserting. For example, 32 entries become 31 and then 32 again.
	 */
	public static void readHistoryStickerJson(Context context, StickerNode sticker){
		String stickerString = getHistoryStickerString(context);
		StickerNodes stickerNodess = new StickerNodes(stickerString);
		if(stickerNodess != null){
			ArrayList<StickerNode> chats = stickerNodess.getStickerNodes();
			StickerNode data = null;
			if (chats != null && chats.size() > 0) {
				for (int i = 0; i < chats.size(); i++) {
					StickerNode stickerNode = chats.get(i);
					// The loop runs to the end without breaking, so if ids repeat, the last match
					// is the one removed.
					if(sticker.getId() == stickerNode.getId()){
						data = stickerNode;
					}
				}
			}
			if(data != null && chats != null && chats.size() != 0){
				chats.remove(data);
				chats.add(0, sticker);
			}else {
				chats = stickerNodess.getStickerNodes() != null && stickerNodess.getStickerNodes().size() > 0 ? stickerNodess.getStickerNodes() : new ArrayList<StickerNode>();
				if(chats.size() >= 32){
					chats.remove(31);
				}
				chats.add(0, sticker);
			}

			stickerNodess.setStickerNodes(chats);
			saveHistoryStickerString(context, stickerNodess.toJson().toString());
		}
		// history sticker list changed
		RxBus.getDefault().send(new RxBusEvent(32012));
	}

	/**
	 * Removes the given packs from the stored pack list. It then removes their stickers from the
	 * history and deletes each pack's zip and folder. Matching by removeAll depends on the equals
	 * methods of StickerNodes and StickerNode.
	 */
	public static void removeStickers(Context context, ArrayList<StickerNodes> nodess){
		ArrayList<StickerNodes> removes = new ArrayList<>();
		String stickerString = getStickerString(context);
		StickerNodess stickerNodess = new StickerNodess(stickerString);
		ArrayList<StickerNodes> stickerNodessList = stickerNodess.getStickerNodess();
		stickerNodessList.removeAll(nodess);
		stickerNodess.setStickerNodess(stickerNodessList);
		saveStickerString(context, stickerNodess.toString());

		String stickerHistoryString = getHistoryStickerString(context);
		StickerNodes stickerNodesHistory = new StickerNodes(stickerHistoryString);
		ArrayList<StickerNode> stickerHistorys = stickerNodesHistory.getStickerNodes();
		for (int i = 0; i < nodess.size(); i++) {
			StickerNodes nodes = nodess.get(i);
			// Collects the packs that were handled so the RxBus event sent at the end carries
			// them.
			removes.add(nodes);
			if(stickerHistorys != null && stickerHistorys.size() > 0){
				stickerHistorys.removeAll(nodes.getStickerNodes());
			}
			FileUtil.deleteFile( SystemUtil.getNewStickerFolder() + nodes.getId() +".zip");
			FileUtil.deleteDirectory( SystemUtil.getNewStickerFolder() + nodes.getId());
		}
		stickerNodesHistory.setStickerNodes(stickerHistorys);
		// The history is saved even if it was empty, keeping its stored form in step with the pack
		// list saved above.
		saveHistoryStickerString(context, stickerNodesHistory.toJson().toString());
		// sticker packs removed
		RxBus.getDefault().send(new RxBusEvent(32044, removes));

	}
}
