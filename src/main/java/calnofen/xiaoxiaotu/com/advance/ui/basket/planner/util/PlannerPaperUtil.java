/*
 * Keeps a per-user cache of planner paper packs and a separate history of single papers, both
 * stored as JSON strings in preferences, and keeps them in step with the pack folders and zip
 * files under the paper folder. readPlannerPaperJson first looks a pack up in the cache and, on a
 * miss, builds it from the pack's data.json and puts it at the front of the cache.
 * getPlannerPaperListData filters the cache by folder presence and VIP status,
 * readHistoryPaperJson prepends to the bounded history, and removePapers takes packs out of both
 * stores and off disk before posting a bus event. getPlannerPaperDrawable turns a paper image into
 * a stretchable or tiled drawable.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerDataNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerExtendNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodess;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.ImageLoaderManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;

public class PlannerPaperUtil {

	private static String logTag = "PlannerPaperUtil";

	public static PlannerPaperNodes readPlannerPaperJson(Context context,
			int paperId, boolean isVip) {

		// The cached string is parsed on every call, so a pack added earlier by this method is
		// found here on the next lookup.
		String datas = getPlannerPaperString(context);

		PlannerPaperNodess paperNode = new PlannerPaperNodess(datas);

		if (paperNode != null) {

			ArrayList<PlannerPaperNodes> papers = paperNode
					.getPlannerPaperNodes();

			if (papers != null && papers.size() > 0) {

				for (int i = 0; i < papers.size(); i++) {

					PlannerPaperNodes p = papers.get(i);

					if (paperId == p.getId()) {
						return p;
					}

				}

			}

		}

		// Cache miss: for paperId 5 the pack is read from the paper folder plus "5/data.json".
		String json_path = SystemUtil.getNewPlannerPaperFolder() + paperId
				+ "/" + "data.json";

		PlannerPaperNodes node = null;
		try {
			if (FileUtil.doesExisted(json_path)) {

				String json = FileUtil.getFileValue(new File(json_path));

				PlannerDataNodes dataNode = new PlannerDataNodes(json);

				List<PlannerDataNode> dataList = dataNode.getPlannerDataNodes();

				JSONObject obj = new JSONObject();

				obj.put("name", dataNode.getName());
				obj.put("id", dataNode.getId());
				obj.put("title", dataNode.getTitle());
				obj.put("cover", dataNode.getCover());
				obj.put("isVip", String.valueOf(isVip));

				JSONArray itemsJson = new JSONArray();

				// When data.json lists no items, nothing is cached and node stays null, so the
				// caller gets null even though the file exists.
				if (dataList != null && dataList.size() > 0) {

					for (int i = 0; i < dataList.size(); i++) {

						PlannerDataNode item = dataList.get(i);

						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject();
							jsonObject.put("id", item.getId());
							jsonObject.put("name", item.getName());
							jsonObject.put("width", item.getWidth());
							jsonObject.put("title", item.getTitle());
							jsonObject.put("height", item.getHeight());
							// Image paths are relative to the paper folder; paperId 5 and item
							// name "a" give "5/m/a.png" and "5/s/a.png".
							jsonObject.put("mpath", paperId + "/" + "m/"
									+ item.getName() + ".png");
							jsonObject.put("spath", paperId + "/" + "s/"
									+ item.getName() + ".png");
							if (item.getPlannerExtendNode() != null)
								jsonObject.put("ext", item
										.getPlannerExtendNode()
										.toPlannerPaperJson());
							// Every item gets its own container record pointing back at the pack
							// id, carrying the VIP flag passed in by the caller.
							PlannerResourceNode host = new PlannerResourceNode(
									dataNode.getId(), "papers");
							host.setVip(isVip);
							jsonObject.put("containerMeta", host.toJson());
							itemsJson.put(jsonObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					obj.put("items", itemsJson);

					ArrayList<PlannerPaperNodes> paperNodes;
					if (paperNode.getPlannerPaperNodes() != null
							&& paperNode.getPlannerPaperNodes().size() > 0) {
						paperNodes = paperNode.getPlannerPaperNodes();
					} else {
						paperNodes = new ArrayList<PlannerPaperNodes>();
					}

					// The new pack goes to the front of the cached list, and the whole list is
					// saved before the return value is built from the same JSON.
					paperNodes.add(0, new PlannerPaperNodes(obj.toString()));

					paperNode.setPlannerPaperNodes(paperNodes);

					savePlannerPaperString(context, paperNode.toString());

					node = new PlannerPaperNodes(obj.toString());

				}

			}

		} catch (Exception e) {
			node = null;
		}

		return node;
	}

	public static void savePlannerPaperString(Context context, String json) {
		// Store name and key both include the current user's uid, so each account has its own
		// cache; getPlannerPaperString builds the same two names and must be changed together with
		// this method.
		SPTool.saveString(
				OldSPUtil.getSp(context),
				SystemUtil.getNewPlannerPaperFolder() + "planner_paper" + "_"
						+ MyPeopleNode.getPeopleNode().getUid(),
				"get_planner_paper_new_"
						+ MyPeopleNode.getPeopleNode().getUid(), json, true);
	}

	public static String getPlannerPaperString(Context context) {
		return SPTool.getString(
				OldSPUtil.getSp(context),
				SystemUtil.getNewPlannerPaperFolder() + "planner_paper" + "_"
						+ MyPeopleNode.getPeopleNode().getUid(),
				"get_planner_paper_new_"
						+ MyPeopleNode.getPeopleNode().getUid(), true);
	}

	/**
	 * History lives in a different preference store from the pack cache, under a key that also
	 * ends in the uid.
	 */
	public static String getHistoryPaperString(Context context) {
		return SPUtil.getString(context, "get_history_planner_paper"
				+ MyPeopleNode.getPeopleNode().getUid());
	}

	public static void saveHistoryPaperString(Context context, String json) {
		SPUtil.put(context, "get_history_planner_paper"
				+ MyPeopleNode.getPeopleNode().getUid(), json);
	}

	/**
	 * 获取所有手账收藏夹数据
	 */
	public static List<PlannerPaperNodes> getPlannerPaperListData(
			Context context) {
		List<PlannerPaperNodes> newCacheList = new ArrayList<PlannerPaperNodes>();
		String json = PlannerPaperUtil.getPlannerPaperString(context);
		// An empty cache skips parsing and the method returns null.
		if (!ActivityLib.isEmpty(json)) {
			PlannerPaperNodess nodes = new PlannerPaperNodess(json);
			ArrayList<PlannerPaperNodes> list = nodes.getPlannerPaperNodes();

			for (int i = 0; i < list.size(); i++) {
				PlannerPaperNodes value = list.get(i);
				if (value != null) {
					// A cached pack is listed only while its folder still exists on disk.
					if (FileUtil.doesExisted(SystemUtil
							.getNewPlannerPaperFolder() + value.getId())) {
						newCacheList.add(value);
					}
					// VIP packs are dropped for non-VIP users and their folder and zip are
					// deleted, even when the folder was already missing.
					if (value.isVip() && !UserUtil.isVip()) {
						newCacheList.remove(value);
						deleteDir(value.getId() + "");
					}
				}
			}

		}

		// Callers receive null, not an empty list, when no pack qualifies.
		return newCacheList.size() != 0 ? newCacheList : null;
	}

	public static void deleteDir(String dir) {
		// dir is a pack id as text; "5" removes the folder "5" and the file "5.zip" under the
		// paper folder.
		String pngPath = SystemUtil.getNewPlannerPaperFolder() + dir;
		LogUtil.d(logTag, dir + "");
		if (FileUtil.doesExisted(pngPath)) {
			deleteDirWihtFile(new File(pngPath));
		}

		if (FileUtil.doesExisted(pngPath + ".zip")) {
			new File(pngPath + ".zip").delete();
		}
	}

	public static void deleteDirWihtFile(File dir) {
		if (dir == null || !dir.exists() || !dir.isDirectory()
				|| dir.listFiles() == null || dir.listFiles().length == 0)
			return;
		// Files are deleted and subfolders are emptied first, because File.delete does not remove
		// a directory that still has entries.
		for (File file : dir.listFiles()) {
			if (file.isFile())
				file.delete(); // 删除所有文件
			else if (file.isDirectory())
				deleteDirWihtFile(file); // 递规的方式删除文件夹
		}
		dir.delete();// 删除目录本身
	}

	public static void readHistoryPaperJson(Context context, PlannerPaperNode p) {

		// p is the paper just used; an id already in the history returns at once, without saving
		// or sending the event.
		String datas = getHistoryPaperString(context);
		PlannerPaperNodes paperNode = new PlannerPaperNodes(datas);
		if (paperNode != null) {
			ArrayList<PlannerPaperNode> papers = paperNode
					.getPlannerPaperNodes();
			if (papers != null && papers.size() > 0) {
				for (int i = 0; i < papers.size(); i++) {

					PlannerPaperNode p2 = papers.get(i);

					if (p.getId() == p2.getId()) {
						return;
					}

				}
			}
			ArrayList<PlannerPaperNode> paperNodes;
			if (paperNode.getPlannerPaperNodes() != null
					&& paperNode.getPlannerPaperNodes().size() > 0) {
				paperNodes = paperNode.getPlannerPaperNodes();
				// A history that already holds 12 entries loses its 12th before the new paper is
				// put first, so a full list stays at 12.
				if (paperNodes.size() >= 12) {
					paperNodes.remove(11);
				}
			} else {
				paperNodes = new ArrayList<PlannerPaperNode>();
			}
			paperNodes.add(0, p);
			paperNode.setPlannerPaperNodes(paperNodes);
			saveHistoryPaperString(context, paperNode.toJson().toString());
		}
		// The event is sent after the history is saved, so listeners reading it see the new entry.
		RxBus.getDefault().send(new RxBusEvent(32030));
	}

	public static void removePapers(Context context,
			ArrayList<PlannerPaperNodes> removePlannerPapers) {
		ArrayList<PlannerPaperNodes> papers = new ArrayList<>();

		String datas = getPlannerPaperString(context);
		PlannerPaperNodess paperNode = new PlannerPaperNodess(datas);
		ArrayList<PlannerPaperNodes> oldPapers = paperNode
				.getPlannerPaperNodes();

		// removeAll matches entries by the element type's equals, and the shortened list is saved
		// back right away.
		oldPapers.removeAll(removePlannerPapers);
		paperNode.setPlannerPaperNodes(oldPapers);
		savePlannerPaperString(context, paperNode.toString());

		// ----------------------------载入历史--------------------------------//
		String hisdata = getHistoryPaperString(context);
		PlannerPaperNodes hisNodes = new PlannerPaperNodes(hisdata);
		ArrayList<PlannerPaperNode> hisPapers = hisNodes.getPlannerPaperNodes();

		for (int i = 0; i < removePlannerPapers.size(); i++) {
			PlannerPaperNodes plannerPaper = removePlannerPapers.get(i);
			papers.add(plannerPaper);
			
			if (hisPapers != null && hisPapers.size() > 0) {
				hisPapers.removeAll(plannerPaper.getPlannerPaperNodes());
			}
			// The zip and the unpacked folder of each removed pack are both deleted.
			FileUtil.deleteFile(SystemUtil.getNewPlannerPaperFolder()
					+ plannerPaper.getId() + ".zip");
			FileUtil.deleteDirectory(SystemUtil.getNewPlannerPaperFolder()
					+ plannerPaper.getId());
		}

		hisNodes.setPlannerPaperNodes(hisPapers);

		saveHistoryPaperString(context, hisNodes.toJson().toString());

		// The event carries a copy of the removed packs, so listeners can update their own lists.
		RxBus.getDefault().send(new RxBusEvent(32047, papers));

	}

	public static Drawable getPlannerPaperDrawable(Context context,
			PlannerPaperNode p, int maxWidth, int maxHeight) {

		Drawable d = null;

		// Null is returned when the image file is missing, the paper has no extend data, or that
		// data has neither edge insets nor repeat.
		if (FileUtil.doesExisted(p.getTmpath())) {

			Bitmap bmp = ImageLoaderManager.getInstance().loadImageSync(
					"file://" + p.getTmpath());

			if (p.getPlannerExtendNode() != null) {
				PlannerExtendNode ext = p.getPlannerExtendNode();
				if ((!ActivityLib.isEmpty(ext.getEdge_insets()))) {

					// The bitmap is scaled before the insets are applied, because bottom and right
					// are measured back from its scaled size.
					bmp = XxtBitmapUtil.zoomRealImg(context, bmp, maxWidth,
							maxHeight);

					int[] edgeInsets = PlannerUtil.getEdgeInset(ext);

					// Only left and bottom are scaled by the height ratio; insets {10,20,30,40},
					// ratio 2 and a 200x300 bitmap give left 20, top 20, bottom 240, right 160.
					int left = (int) (edgeInsets[0] * PlannerUtil
							.getHeightRatio(context));
					int top = edgeInsets[1];
					int bottom = bmp.getHeight()
							- (int) (edgeInsets[2] * PlannerUtil
									.getHeightRatio(context));
					int right = bmp.getWidth() - edgeInsets[3];

					d = NinePatchBitmapFactory
							.createNinePathWithCapInsets(
									context.getResources(), bmp, left, top,
									bottom, right, "");

				} else if (!ActivityLib.isEmpty(ext.getRepeat())) {

					// The repeat case tiles the unscaled bitmap on both axes instead of stretching
					// it.
					d = XxtBitmapUtil.getDrawable(bmp);
					((BitmapDrawable) d).setTileModeXY(Shader.TileMode.REPEAT,
							Shader.TileMode.REPEAT);
					((BitmapDrawable) d).setDither(true);
				}

			}

		}

		return d;
	}

}
