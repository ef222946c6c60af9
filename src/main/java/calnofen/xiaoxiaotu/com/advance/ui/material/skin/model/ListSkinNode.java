/*
 * Holds one skin entry for the skin list. Its JSON constructor fills it from a server-style
 * object, and the node can be turned back into JSON or into a MatStdModel for the material layer.
 * The JSON constructor also stores the coin and jewel prices on the MatPriceStdModel base through
 * its setters, and createStdModel later copies them out. skinJson builds three built-in skins in
 * the same key layout the constructor reads, so each entry of its "skins" array can be passed back
 * into new ListSkinNode(entry). toJsonString and toJson write only small subsets of the fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.skin.model;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionTagNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Name_tag;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class ListSkinNode extends MatPriceStdModel implements Serializable {
	public int id;
	public String name;
	public String priceMoney; // 价格
	public String desc;
	public String skinApkName; // 皮肤包名称
	public String download_url;// 皮肤包下载地址
	/**
	 * Split form of thumbnail; it stays null for a node built with the no-arg constructor or when
	 * the constructor finds the thumbnail string empty.
	 */
	public String[] thumbnails; // 预览图
	public String thumbnail; // 预览图
	public String label;
	public String cover_s;
	public int price_orign;
	public int price_final;
	public String copyright;
	public int category; // 皮肤类型
	public int status;
	public EmotionTagNodes tag;
	public Name_tag name_tag;
	public Task task;
	/**
	 * Read with optInt, so a missing "own" key gives 0.
	 */
	public int own; // 是否拥有
	public String price_rmb_first;
	public String use_rmb_action;
	public String version;
	public String price_rmb_final;
	public String dateline;
	public String price_rmb_second;
	public int price_desc;
	/**
	 * Read from the "is_local" key; skinJson marks each of its three built-in skins true.
	 */
	public boolean isLocal;//是否本地的

	public ListSkinNode() {
	}

	/**
	 * 从json中解析皮肤数据
	 */
	public ListSkinNode(JSONObject object) {
		// A null object leaves every field at its Java default, the same state the no-arg
		// constructor gives.
		if (object != null) {
			// optInt and optString do not throw on a missing key; they fall back to 0 and an empty
			// string, so absent numbers and text read as 0 and "" rather than null.
			id = object.optInt("id");
			name = object.optString("name");
			priceMoney = object.optString("price");
			skinApkName = object.optString("apk_name");
			desc = object.optString("desc");
			thumbnail = object.optString("thumbnail");
			// Example: "a.jpg,b.jpg,c.jpg" splits into three entries; when ActivityLib.isEmpty
			// reports the string empty, thumbnails is left null.
			if (!ActivityLib.isEmpty(thumbnail)) {
				thumbnails = thumbnail.split(",");
			}
			label = object.optString("label");
			cover_s = object.optString("cover_s");
			price_orign = object.optInt("price_orign");
			price_final = object.optInt("price_final");
			copyright = object.optString("copyright");
			category = object.optInt("category");
			status = object.optInt("status");
			// optJSONArray and optJSONObject return null for a missing or mistyped key, and that
			// null is passed straight into these constructors.
			tag = new EmotionTagNodes(object.optJSONArray("tag"));
			name_tag = new Name_tag(object.optJSONObject("name_tag"));
			task = new Task(object.optJSONObject("task"));
			own = object.optInt("own");
			download_url = object.optString("download_url");
			isLocal = object.optBoolean("is_local");
			version = object.optString("version");
			price_rmb_final = object.optString("price_rmb_final");
			price_rmb_first = object.optString("price_rmb_first");
			price_rmb_second = object.optString("price_rmb_second");
			use_rmb_action = object.optString("use_rmb_action");
			// These prices go to the MatPriceStdModel base; createStdModel later reads them back
			// through its getters.
			super.setCoin_final(object.optString("coin_final"));
			super.setCoin_origin(object.optString("coin_origin"));
			super.setCoin_svip(object.optString("coin_svip"));
			super.setJewel_final(object.optString("Jewel_final"));
			super.setJewel_origin(object.optString("Jewel_origin"));
			super.setJewel_svip(object.optString("Jewel_svip"));
			dateline = object.optString("dateline");
		}
	}

	/**
	 * Reads the node passed in rather than this; with org.json, put with a null value removes the
	 * key, so a null name, apk name or download URL is left out of the string.
	 */
	public String toJsonString(ListSkinNode node) {
		JSONObject jsonObject = new JSONObject();
		String jsonString = null;
		try {
			jsonObject.put("id", node.id);
			jsonObject.put("name", node.name);
			jsonObject.put("apk_name", node.skinApkName);
			jsonObject.put("download_url", node.download_url);
			jsonObject.put("is_local", node.isLocal);

			jsonString = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			jsonString = toJsonString(node);
		}
		return jsonString;
	}

	/**
	 * 把本地皮肤转换成json格式
	 */
	public JSONObject skinJson(Context context) {
		// Result shape is {"skins":[...]} with three entries whose ids are 1, 2 and 3; all three
		// take their price text from the same pink_free string resource.
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject1 = null;
		try {
			JSONArray skinArray = new JSONArray();
			//默认粉红皮肤
			JSONObject skinJson1 = new JSONObject();
			skinJson1.put("id", 1);
			skinJson1.put("name", context.getString(R.string.pink_skin));
			skinJson1.put("price", context.getString(R.string.pink_free));
			// The pink skin has an empty apk name, while the green and night skins each name a zip
			// file.
			skinJson1.put("apk_name", "");
			skinJson1.put("desc", context.getString(R.string.pink_skin_desc));
			skinJson1.put("cover_s", "http://static.example/web/static/paper-default/sns_skin_pink_img.png");
			skinJson1.put("thumbnail", "http://static.example/web/static/paper-default/sns5.3_pink_skin_preview1.jpg,http://static.example/web/static/paper-default/sns5.3_pink_skin_preview2.jpg,http://static.example/web/static/paper-default/sns5.3_pink_skin_preview3.jpg");
			skinJson1.put("is_local", true);

			skinArray.put(skinJson1);

			//绿色皮肤
			JSONObject skinJson2 = new JSONObject();
			skinJson2.put("id", 2);
			skinJson2.put("name", context.getString(R.string.green_skin));
			skinJson2.put("price", context.getString(R.string.pink_free));
			skinJson2.put("apk_name", "green_skin.zip");
			skinJson2.put("desc", context.getString(R.string.green_skin_desc));
			skinJson2.put("cover_s","http://static.example/web/static/paper-default/sns_skin_green_img.png" );
			skinJson2.put("thumbnail", "http://static.example/web/static/paper-default/sns4.9_green_skin_preview1.png,http://static.example/web/static/paper-default/sns4.9_green_skin_preview2.png,http://static.example/web/static/paper-default/sns4.9_green_skin_preview3.png");
			skinJson2.put("is_local", true);

			skinArray.put(skinJson2);

			//黑夜皮肤
			JSONObject skinJson3 = new JSONObject();
			skinJson3.put("id", 3);
			skinJson3.put("name", context.getString(R.string.night_skin));
			skinJson3.put("price", context.getString(R.string.pink_free));
			skinJson3.put("apk_name", "night_skin.zip");
			skinJson3.put("desc", context.getString(R.string.night_skin_desc));
			skinJson3.put("cover_s","http://static.example/web/static/paper-default/sns_skin_night_img.jpg" );
			skinJson3.put("thumbnail", "http://static.example/web/static/paper-default/sns4.9_night_skin_preview1.png,http://static.example/web/static/paper-default/sns4.9_night_skin_preview2.png,http://static.example/web/static/paper-default/sns4.9_night_skin_preview3.png");
			skinJson3.put("is_local", true);

			skinArray.put(skinJson3);
			jsonObject.put("skins", skinArray);
			// The finished object is rebuilt by parsing its own text, so the returned value shares
			// no JSONObject instances with the ones built above.
			jsonObject1 = new JSONObject(jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject1 = skinJson(context);
		}
		return jsonObject1;
	}

	/**
	 * 将对象放入到json对象中
	 */
	public JSONObject toJson() {
		JSONObject jsonObject = null;
		try {
			// Only id, name and version are written; a null name or version drops that key,
			// because put with null removes it.
			jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("name", name);
			jsonObject.put("version", version);

			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;

	}

	/**
	 * 由皮肤详情生成ListSkinNode对象
	 */
	public static ListSkinNode copy(SkinDetail sd) {
		ListSkinNode lsn = null;
		// A null detail gives a null result rather than an empty node.
		if (sd != null) {
			lsn = new ListSkinNode();
			// Values come through SkinDetail's getters, which return its own private fields
			// (skinId, skinName, downloadUrl), not the public fields it inherits from this class;
			// apk name and isLocal are not copied, unlike SkinDetail.toListSkinNode.
			lsn.id = MathUtil.parseInt(sd.getId());
			lsn.name = sd.getName();
			lsn.download_url = sd.getDownload_url();
		}
		return lsn;
	}

	/**
	 * 生成通用的MatStdModel对象
	 */
	public MatStdModel createStdModel(int materilType) {
		MatStdModel mm = new MatStdModel();
		mm.setMaterilType(materilType);
		// Ownership is set to "1" here whatever the own field holds.
		mm.setOwn("1");
		mm.setId(id);
		// MallProductsDetialTool.getType derives the limit type from task; when it returns 1, the
		// task's number also becomes the material grade.
		mm.setMatLimit(MallProductsDetialTool.getType(task));
		mm.setDateline(dateline);
		mm.setMaterilType(4);
		mm.setDownload_url(download_url);
		if (MallProductsDetialTool.getType(task) == 1) {
			mm.setMaterialGrade((task.getNum()));
		}
		// These are the coin and jewel values the JSON constructor stored in the base; a node made
		// with the no-arg constructor passes on whatever the base holds.
		mm.setCoin_origin(getCoin_origin());
		mm.setCoin_final(getCoin_final());

		mm.setJewel_origin(getJewel_origin());
		mm.setJewel_final(getJewel_final());
		mm.setJewel_svip(getJewel_svip());
		mm.setCoin_svip(getCoin_svip());
		return mm;
	}

}
