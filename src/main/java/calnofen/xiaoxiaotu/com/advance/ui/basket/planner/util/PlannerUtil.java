/*
 * Provides static helpers for the planner screens. They scale a fixed 750 by 1120 design page to
 * the device screen and size added pages. They route downloaded or selected resources to per-type
 * tasks and readers, keyed by the string constants below. They also render a planner ScrollView to
 * a PNG for saving or sharing, and write planner JSON to disk and zip it as an attachment. Several
 * methods compare update timestamps, cached in shared preferences, against server values to decide
 * whether a cached list can be reused.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.Options;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.brush.DownBrushManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerExtendNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerResourceNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper.DownPlannerPaperManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.plugin.DownPluginManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.sticker.DownStickerManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.tagsticker.DownTagStickerManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.basket.schedule.util.ZipUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.PlannerUpdateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.DownFontManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

public class PlannerUtil {
	private static String TAG = PlannerUtil.class.getSimpleName();
	/**
	 * Static and mutable, so the value set by one screen stays visible to every later reader until
	 * it is reset.
	 */
	public static boolean isFromSns = false;//判断是否是sns进入的用户预览信息
	public static boolean isFromKeepScrap = false;//判断是否是从收藏剪贴进入的用户预览信息
	public static final String PLANNER_ENGINE_VERSION_IOS = "5000";
	public static final String PLANNER_ENGINE_VERSION_ANDROID = "5.00";
	/**
	 * Resource type keys; downPlannerResource and saveResourceData compare incoming type strings
	 * against these with equals, so a value must match exactly to be handled.
	 */
	public static final String PLANNERPAPER = "plannerPaper";//纸
	public static final String FRAMES = "frames";
	public static final String TEMPLATE = "template";//模板

	public static final String PAPERS = "papers";//纸
	public static final String TAGS = "tags";//标签
	public static final String STICKERS = "stickers";//贴纸
	public static final String BRUSHS = "brushs";//笔
	public static final String FONTS = "fonts";//字体
	public static final String PLUGINS = "plugins";//插件
	public static final String LACE = "lace";//花边
	public static final String NITEPEN = "nitepen";//手写笔

	//手帐shop
	public static final int PLANNER_SHOP = 0;
	//手帐历史
	public static final int PLANNER_HISTORY = 1;
	//手帐原生
	public static final int PLANNER_NATIVE = 2;

	public static final int PHOTO_SELECTOR_MODE = 2;//窗口模式
	public static final int RECORD_SELECTOR_MODE = 1;//窗口模式

	/**
	 * Per-planner history limits on pages and on each kind of element.
	 */
	public final static int HISTORY_MAX_PAGE = 4;//最大页数
	public final static int HISTORY_MAX_BRUSH = 16;//最大笔数
	public final static int HISTORY_MAX_PASTER = 32;//最大贴纸
	public final static int HISTORY_MAX_STICKER = 12;//最大插画
	public final static int HISTORY_MAX_LABEL = 16;//最大标签
	public final static int HISTORY_MAX_PLUGIN = 8;//最大插件

	/**
	 * Design-space page size that all layout is scaled from; standardCenterHeight is the extra
	 * height added per additional page in getAddPageHeight and getRealAddPageHeight.
	 */
	public final static float standardHeight = 1120.0f;//标准高度
	public final static float standardWidth = 750.0f;//标准宽度
	public final static float standardCenterHeight = 560.0f;//标准可画区域高度


	private static int getDp50Px(Context context) {
		return DensityUtils.dp2px(context, 50);
	}


	/**
	 * Height of the top area in pixels: a fixed 103 dp plus the device status bar height.
	 */
	public static int getTopHeight(Context context) {
		return DensityUtils.dp2px(context, 103) + ScreenUtils.getStatusHeight(context);
	}

	/**
	 * 取得指定手帐的高度缩放比例(手帐标准高度与实际手机容器比例)
	 *
	 * @return
	 */
	public static float getHeightRatio(Context context) {
		// The drawable height is the screen height minus the top area, divided by the design
		// height. For example, a 1920 px screen with a 300 px top area gives 1620 / 1120 ≈ 1.446.
		return (SystemUtil.getScreenSize(context)[1] - PlannerUtil.getTopHeight(context)) / PlannerUtil.standardHeight;
	}

	/**
	 * 取得指定手帐的宽度缩放比例(手帐标准宽度与实际手机容器比例)
	 *
	 * @return
	 */
	public static float getWidthRatio(Context context) {
		// Depends only on screen width; for example, 1080 / 750 = 1.44.
		return (SystemUtil.getScreenSize(context)[0]) / PlannerUtil.standardWidth;
	}

	/**
	 * 取得加页的高度
	 *
	 * @return
	 */
	public static int getAddPageHeight(Context context, int double_page) {
		// Both heights are scaled by the width ratio, so the page keeps the design aspect ratio.
		// The result is the larger of this height and getRealAddPageHeight. Example: with width
		// ratio 1.44 and double_page 1, the page is 1612.8 and adding 806.4 gives 2419.2. With a
		// 1920 px screen and a 300 px top area, the real height is 1620 + 806 = 2426, so 2426 is
		// returned.
		float curPageHeight = PlannerUtil.standardHeight * PlannerUtil.getWidthRatio(context);
		float addHeight = curPageHeight + PlannerUtil.standardCenterHeight * PlannerUtil.getWidthRatio(context) * double_page;
		int realHeight = getRealAddPageHeight(context, double_page);
		if (addHeight <= realHeight) {
			return realHeight;
		} else {
			return (int) addHeight;
		}
	}

	public static int getRealAddPageHeight(Context context, int page) {
		// The per-page increment is truncated to int before it is multiplied by page, so any
		// rounding loss grows with the page count.
		return SystemUtil.getScreenSize(context)[1] - PlannerUtil.getTopHeight(context) + (int) (PlannerUtil.standardCenterHeight * PlannerUtil.getWidthRatio(context)) * page;
	}

	/**
	 * Removes every demo planner whose demo id equals demoId from the list stored under
	 * "get_demo_planner", then writes the remaining list back. If the key is empty or the JSON
	 * cannot be parsed, nothing is written and the callback is not called.
	 */
	public static void removeDemoPlanner(Context ctx, int demoId, DaoRequestResultCallback callBack) {
		String response = SPUtil.getString(ctx, "get_demo_planner");
		if (!ActivityLib.isEmpty(response)) {
			PlannerNodes plannerNodes = null;
			try {
				plannerNodes = new PlannerNodes(new JSONArray(response));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (plannerNodes != null && plannerNodes.getPlannerNodes() != null) {
				ArrayList<PlannerNode> planners = new ArrayList<PlannerNode>();
				for (int i = 0; i < plannerNodes.getPlannerNodes().size(); i++) {
					if (plannerNodes.getPlannerNodes().get(i).getDemoId() != demoId) {
						planners.add(plannerNodes.getPlannerNodes().get(i));
					}
				}
				// Writes back the list even when no entry matched, and onSuccess is called in that
				// case too.
				plannerNodes.setPlannerNodes(planners);
				SPUtil.put(ctx, "get_demo_planner", plannerNodes.toJson().toString());
				if (callBack != null) {
					callBack.onSuccess(null);
				}
			}
		}
	}

	/**
	 * Parses the node's comma-separated edge insets into four ints. Each part is trimmed, a blank
	 * part counts as 0, and fractions are truncated, so " 12.7, ,3,4" becomes [12, 0, 3, 4]. The
	 * string must have at least four parts.
	 */
	public static int[] getEdgeInset(PlannerExtendNode extendNode) {
		int[] insets = new int[4];
		String atemp[] = extendNode.getEdge_insets().split(",");
		insets[0] = (int) Float.parseFloat(atemp[0].trim().equals("") ? "0" : atemp[0].trim());
		insets[1] = (int) Float.parseFloat(atemp[1].trim().equals("") ? "0" : atemp[1].trim());
		insets[2] = (int) Float.parseFloat(atemp[2].trim().equals("") ? "0" : atemp[2].trim());
		insets[3] = (int) Float.parseFloat(atemp[3].trim().equals("") ? "0" : atemp[3].trim());
		return insets;
	}

	/******************************************************************************************
	 * 获取自定义手帐数据 第一步:
	 * 获取云端数据列表
	 *  第二步:下载选择需要的云端资源(纸,笔等)
	 * 	第三步:保存纸到bin(尺寸,页数),保存关联资源
	 * 	第四步:读取需要的纸到自定义界面
	 ******************************************************************************************/


	public static void downPlannerResource(String ctxStr, Context ctx, Handler handler, HttpResponse response) {
		// Starts the download task for the given resource type and passes it the response object
		// as a string, with the handler as the task's second argument. Types without a branch
		// here, such as LACE or NITEPEN, start nothing.
		if (PAPERS.equals(ctxStr)) {
			new DownPlannerPaperManagerAsyncTask(ctx, handler).execute(response.getObject().toString());
		} else if (TAGS.equals(ctxStr)) {
			new DownTagStickerManagerAsyncTask(ctx, handler).execute(response.getObject().toString());
		} else if (STICKERS.equals(ctxStr)) {
			new DownStickerManagerAsyncTask(ctx, handler).execute(response.getObject().toString());
		} else if (BRUSHS.equals(ctxStr)) {//下载笔包
			new DownBrushManagerAsyncTask(ctx, handler).execute(response.getObject().toString());
		} else if (FONTS.equals(ctxStr)) {//下载字体
			new DownFontManagerAsyncTask(ctx, handler).execute(response.getObject().toString());
		} else if (PLUGINS.equals(ctxStr)) {//下载插件
			new DownPluginManagerAsyncTask(ctx, handler).execute(response.getObject().toString());
		}
	}


	/**
	 * Loads the resource at swiperPosition into local storage through its type's reader; nothing
	 * happens when the list is null, empty or too short for the index.
	 */
	public static void saveResourceData(Context ctx, int swiperPosition, ArrayList<PlannerResourceNode> rNodes) {
		if (rNodes != null && rNodes.size() != 0 && rNodes.size() > swiperPosition) {
			String type = rNodes.get(swiperPosition).getType();
			int id = rNodes.get(swiperPosition).getId();
			boolean isVip = rNodes.get(swiperPosition).isVip();
			if (PAPERS.equals(type)) {
				PlannerPaperUtil.readPlannerPaperJson(ctx, id, isVip);
			} else if (TAGS.equals(type)) {
				TagStickerUtil.readTagStickerJson(ctx, id, isVip);
			} else if (STICKERS.equals(type)) {
				StickerUtil.readStickerJson(ctx, id, isVip);
			} else if (BRUSHS.equals(type)) {//笔包
				BrushUtil.readBrushJson(ctx, id, isVip);
			} else if (FONTS.equals(type)) {
				// Fonts and plugins are read without the VIP flag; the other types pass it
				// through.
				FontUtil.addSingerFont(ctx, id);
			} else if (PLUGINS.equals(type)) {
				PluginUtil.readPluginJson(ctx, id);
			}
		}
	}


	/**
	 * 创建手帐并且保存手帐分享图片
	 *
	 * @param planner_mng_show_scrollView
	 * @param maxWidth
	 * @return
	 */

	public static String savePlannerBitmap(ScrollView planner_mng_show_scrollView, int maxWidth) {
		// The file name is timestamped, so each call targets a new file path.
		String previewPath = SystemUtil.getPlannerPreviewFolder() + "planner_" + System.currentTimeMillis() + ".png";
		try {
			int h = 0;
			// The first pass, with unspecified width and height, yields the content's natural
			// height. The second pass then fixes the width at maxWidth and the height at that
			// natural height, so the bitmap covers the whole scrollable content and not just the
			// visible part.
			planner_mng_show_scrollView.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			planner_mng_show_scrollView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
					, View.MeasureSpec.makeMeasureSpec(planner_mng_show_scrollView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
			h = planner_mng_show_scrollView.getMeasuredHeight();
			Bitmap bitmap = null;
			// Nothing is drawn when the width or the measured height is zero or less.
			if (maxWidth > 0 && h > 0) {
				bitmap = XxtBitmapUtil.createBitmap(maxWidth, h);
				if (bitmap != null) {
					//利用bitmap生成画布
					Canvas canvas = new Canvas(bitmap);
					//把view中的内容绘制在画布上
					planner_mng_show_scrollView.draw(canvas);
				}
			}
			if (bitmap != null) {
				XxtBitmapUtil.saveBitmapToSD(bitmap, previewPath);
			}
		} catch (Exception e) {}
		// The path is returned whether or not a bitmap was drawn and saved, since exceptions are
		// swallowed above.
		return previewPath;
	}

	/**
	 * Measures the view the same two-pass way as savePlannerBitmap, then stamps the bitmap through
	 * XxtPostMarkUtil before saving; the boolean comes from XxtBitmapUtil.saveBitmap.
	 */
	public static boolean savePlannerBitmapToMedia(Context context, ScrollView planner_mng_show_scrollView, int maxWidth) {
		planner_mng_show_scrollView.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		planner_mng_show_scrollView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY)
				, View.MeasureSpec.makeMeasureSpec(planner_mng_show_scrollView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
		int h = planner_mng_show_scrollView.getMeasuredHeight();
		Bitmap bitmap = null;
		if (maxWidth > 0 && h > 0) {
			bitmap = XxtBitmapUtil.createBitmap(maxWidth, h);
			//利用bitmap生成画布
			Canvas canvas = new Canvas(bitmap);
			//把view中的内容绘制在画布上
			planner_mng_show_scrollView.draw(canvas);
		}
		return XxtBitmapUtil.saveBitmap(new XxtPostMarkUtil(context).postMarkToBitmap(bitmap), context);
	}

	/**
	 * Builds a ShareNode for the local image and opens the share dialog. Logged-in users get share
	 * type "all"; everyone else gets "social".
	 */
	public static void sharePlanner(Activity mContext, String title, String localImagePath) {
		PinkClickEvent.onEvent(mContext, "planner_view_share_third_party");
		ShareNode node = new ShareNode();

		if (FApplication.checkLoginAndToken()) {
			node.setShareTypeNet("all");
		} else {
			node.setShareTypeNet("social");
		}
		node.setTitle(title);
		node.setAction_url("");
		node.setType("diary");
		node.setImageUrl("file://" + localImagePath);
		node.setImagePath(localImagePath);
		node.setExContent(mContext.getString(R.string.umeng_share_planner_txt_ex));
		node.setContent(mContext.getString(R.string.umeng_share_planner_txt));
		ShareWay wy = new ShareWay(mContext, node, Constant.PLANNER_TOPIC_ID, true, true, "planner");
		wy.showNetAlert(mContext, 30003, false);
	}

	/**
	 * Reads the planner update info from the "ad_json" string in shared preferences. It returns
	 * null when that string is empty or unparseable, or when it has no options.
	 */
	public static PlannerUpdateNode getPlannerUpdateNode(Context ctx) {
		AdNode adNode = null;
		PlannerUpdateNode node = null;
		String adJsonStr = SPUtil.getString(ctx, "ad_json");
		try {
			if (!ActivityLib.isEmpty(adJsonStr)) {
				JSONObject jsonObject = new JSONObject(adJsonStr);
				adNode = new AdNode(jsonObject);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (adNode != null && adNode.getOptions() != null) {
			Options o = adNode.getOptions();
			if (o != null) {
				node = o.getPlannerUpdateNode();
			}
		}
		return node;
	}

	/**
	 * These cache-mode getters return 0 regardless of their arguments.
	 */
	public static int getPaperCacheMode(Context ctx, PlannerUpdateNode node) {
		return 0;//保留
	}

	public static int getStickerCacheMode(Context ctx, PlannerUpdateNode node) {
		return 0;//保留
	}

	public static int getTagCacheMode(Context ctx, PlannerUpdateNode node) {
		return 0;//保留
	}

	public static int getBrushCacheMode(Context ctx, PlannerUpdateNode node) {
		return 0;//保留
	}

	public static int getPluginCacheMode(Context ctx, PlannerUpdateNode node) {
		return 0;//保留
	}


	/**
	 * Returns 1 only when a frame-list timestamp is stored (nonzero) and is at least the server's
	 * frames update time; otherwise it returns 0. For example, a stored 500 against a server 400
	 * gives 1, and against 600 gives 0.
	 */
	public static int getFrameCacheMode(Context ctx, PlannerUpdateNode node) {
		if (node != null) {
			long cachetime = SPUtil.getLong(ctx, "planner_frame_update");
			if (cachetime != 0) {//有缓存列表数据,判断是否需要更新
				if (cachetime >= node.getFrames_updatetime()) {//缓存为最新数据,跳过
					return 1;
				} else {//缓存不为最新数据,需要更新
					return 0;
				}
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	public static int getTemplateCacheMode(Context ctx, PlannerUpdateNode node) {
		return 0;//保留
	}

	/**
	 * Same rule as getFrameCacheMode, using the "planner_rec_template_update" key and the template
	 * update time.
	 */
	public static int getRecTemplateCacheMode(Context ctx, PlannerUpdateNode node) {
		if (node != null) {
			long cachetime = SPUtil.getLong(ctx, "planner_rec_template_update");
			if (cachetime != 0) {//有缓存列表数据,判断是否需要更新
				if (cachetime >= node.getTemplets_updatetime()) {//缓存为最新数据,跳过
					return 1;
				} else {//缓存不为最新数据,需要更新
					return 0;
				}
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * Uses the same comparison against the template update time, but returns 2 instead of 0 in the
	 * case where the list needs reloading, including when the node is null or no time is stored.
	 */
	public static int getSelectorTemplateCacheMode(Context ctx, PlannerUpdateNode node) {
		if (node != null) {
			long cachetime = SPUtil.getLong(ctx, "planner_selector_update");
			if (cachetime != 0) {//有缓存列表数据,判断是否需要更新
				if (cachetime >= node.getTemplets_updatetime()) {//缓存为最新数据,跳过
					return 1;
				} else {//缓存不为最新数据,需要更新
					return 2;
				}
			} else {
				return 2;
			}
		} else {
			return 2;
		}
	}


	/**
	 * Writes the node's sync info to a new UUID-named JSON file and records its path on the node.
	 * It then clears the brush-point and sticker lists, leaving that data reachable only through
	 * the file. On an IOException, the path is not set and the lists are kept.
	 */
	public static void savePlannerJson(PlannerNode node) {
		try {
			String plannerPath = SystemUtil.getPlannerJsonFolder() + IOLib.UUID() + ".json";
			FileWriter fileWriter = new FileWriter(plannerPath, true);
			fileWriter.write(node.getSyncInfo());
			fileWriter.flush();
			fileWriter.close();
			node.setLoaclPath(plannerPath);
			node.setBrushPointNodess(null);
			node.setStickerNodes(null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Parses node.getPlanners() as a PlannerNode to find the saved JSON path. If that file exists,
	 * it is zipped next to itself with the extension replaced by ".zip" and returned as a single
	 * attachment of type 5. The method returns null, not an empty list, when there is no file.
	 */
	public static ArrayList<Attachment> getDataAttachment(PlannerNode node) {
		String planners = node.getPlanners();
		String loaclPath = "";
		if (!ActivityLib.isEmpty(planners)) {
			PlannerNode pn = new PlannerNode(planners);
			loaclPath = pn.getLoaclPath();
		}
		ArrayList<Attachment> attachmentList = null;
		if (FileUtil.doesExisted(loaclPath)) {
			String destPath = loaclPath.substring(0, loaclPath.lastIndexOf('.')) + ".zip";
			ZipUtil.zip(loaclPath, destPath);
			Attachment at = new Attachment();
			at.setPath(destPath);
			at.setAttachTyp(5);
			attachmentList = new ArrayList<Attachment>();
			attachmentList.add(at);
		}

		return attachmentList;
	}


	/**
	 * copy sourceList to a new list, only max count
	 * @param sourceList   original dataList
	 * @param count  max count
	 * @param <T>  any
	 * @return  List<T>
	 */
	public static <T> List<T> subList(List<T> sourceList, int count) {
		// Always returns a new list and never null. For a null source or a count of zero or less,
		// the list is empty. For example, with 5 items and a count of 3, it holds the first 3
		// items in order.
		List<T> resultList = new ArrayList<T>();
		if (sourceList != null && count > 0) {
			int sourceSize = sourceList.size();
			if (sourceSize <= count) {
				resultList.addAll(sourceList);
			} else {
				for (int h = 0; h < count; h++) {
					resultList.add(sourceList.get(h));
				}
			}
		}

		return resultList;
	}


}
