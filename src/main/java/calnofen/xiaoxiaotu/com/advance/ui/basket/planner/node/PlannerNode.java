/*
 * Holds one planner page (its size, paper, brush strokes and stickers, plus list metadata) and
 * converts it to and from several JSON shapes. The three parsing constructors each read the inner
 * planner object from a different source. The File constructor finds it wrapped under "planner".
 * The String constructor gets it bare. The JSONObject constructor finds it as text under "string6"
 * of a record whose "string2" carries the server path. getPlannerNode builds the inner object and
 * getSyncInfo wraps it, so the record constructor reads back what getSyncInfo and getString2
 * produce. getDemoPlanner and getDemoPlannerNode form a separate round trip for demo lists.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node;

import android.text.TextUtils;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class PlannerNode extends MainNode {
	/**
	 * JSON keys used inside the planner object; PLANNER names the wrapper key around it.
	 */
	public static String _ID = "_id";
	public static String TITLE = "title";
	public static String WIDTH = "width";
	public static String HEIGHT = "height";
	public static String PLANNER = "planner";
	private int id;
	/**
	 * Read and written under the JSON key "loaclPath", spelled as here.
	 */
	private String loaclPath;
	/**
	 * Stored under the JSON key "data", both in the planner object and in the string2 object.
	 */
	private String serverPath;
	private int width;
	private int height;
	private String title = "";
	/**
	 * Raw text that getPlannerNode returns when the node has no size and none of the three parts.
	 */
	private String planners;
	private PlannerPaperNode plannerPaperNode;
	private BrushPointNodess brushPointNodess;
	private StickerNodes stickerNodes;
	private int cover;
	private boolean demo;
	private int demoId;
	private String androidVersion;
	private String iosVersion;

	private int randomColor;

	public PlannerNode() {
	}

	public PlannerNode(File file) {
		// Empty or unreadable file content leaves every field at its default.
		String planner_json = FileUtil.getFileValue(file);
		if (!ActivityLib.isEmpty(planner_json)) {
			try {
				// Only the object under "planner" is used. If that key is absent this is null, the
				// next call throws, and the catch leaves all fields at their defaults.
				JSONObject jsonObject = (new JSONObject(planner_json)).optJSONObject(PlannerNode.PLANNER);
				width = jsonObject.optInt(PlannerNode.WIDTH);
				height = jsonObject.optInt(PlannerNode.HEIGHT);
				androidVersion = jsonObject.optString("android_version");
				iosVersion = jsonObject.optString("ios_version");
				loaclPath = jsonObject.optString("loaclPath");
				serverPath = jsonObject.optString("data");
				// optString turns a nested object or array into its text, so each part is accepted
				// whether it is stored as JSON or as a string holding JSON. A missing key gives ""
				// and the part stays null.
				String paper = jsonObject.optString("paper");
				if (!ActivityLib.isEmpty(paper)) {
					JSONObject jsonPaper = new JSONObject(paper);
					plannerPaperNode = new PlannerPaperNode(jsonPaper);
				}
				String brushs = jsonObject.optString("brushs");
				if (!ActivityLib.isEmpty(brushs)) {
					JSONArray jsonBrushs = new JSONArray(brushs);
					brushPointNodess = new BrushPointNodess(jsonBrushs);

				}
				String widgets = jsonObject.optString("widgets");
				if (!ActivityLib.isEmpty(widgets)) {
					JSONArray jsonBrushs = new JSONArray(widgets);
					stickerNodes = new StickerNodes(jsonBrushs);
				}

			} catch (Exception e) {
				// Fields assigned before a parse failure keep their values; the parts after it
				// stay null.
				e.printStackTrace();
			}
		}
	}

	public PlannerNode(String planner_json) {
		if (!ActivityLib.isEmpty(planner_json)) {
			try {
				// Same parsing as the File constructor, but the text is the planner object itself
				// rather than one wrapped under "planner".
				JSONObject jsonObject = (new JSONObject(planner_json));
				width = jsonObject.optInt(PlannerNode.WIDTH);
				height = jsonObject.optInt(PlannerNode.HEIGHT);
				androidVersion = jsonObject.optString("android_version");
				iosVersion = jsonObject.optString("ios_version");
				loaclPath = jsonObject.optString("loaclPath");
				serverPath = jsonObject.optString("data");
				String paper = jsonObject.optString("paper");
				if (!ActivityLib.isEmpty(paper)) {
					JSONObject jsonPaper = new JSONObject(paper);
					plannerPaperNode = new PlannerPaperNode(jsonPaper);
				}
				String brushs = jsonObject.optString("brushs");
				if (!ActivityLib.isEmpty(brushs)) {
					JSONArray jsonBrushs = new JSONArray(brushs);
					brushPointNodess = new BrushPointNodess(jsonBrushs);

				}
				String widgets = jsonObject.optString("widgets");
				if (!ActivityLib.isEmpty(widgets)) {
					JSONArray jsonBrushs = new JSONArray(widgets);
					stickerNodes = new StickerNodes(jsonBrushs);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public PlannerNode(JSONObject jsonObject) {
		// The base class reads its own fields from the record first.
		super(jsonObject);
		if (jsonObject != null) {
			demoId = jsonObject.optInt("demo_id");
			demo = jsonObject.optBoolean("demo");
			title = jsonObject.optString(TITLE);
			cover = jsonObject.optInt("cover");
			// string6 holds the text getSyncInfo produces, the planner object wrapped under
			// "planner". Unlike the other constructors, ios_version and data are not read from it.
			String string6 = jsonObject.optString("string6");
			LogUtil.d("PlannerNode", "s6==" + string6);
			try {
				if (!TextUtils.isEmpty(string6)) {
					// A string6 without "planner" makes this null; the next call throws and the
					// catch skips the remaining planner fields.
					JSONObject plannerJsonObject = (new JSONObject(string6)).optJSONObject(PlannerNode.PLANNER);
					LogUtil.d("PlannerNode", "s622==" + plannerJsonObject.toString());
					width = plannerJsonObject.optInt(PlannerNode.WIDTH);
					height = plannerJsonObject.optInt(PlannerNode.HEIGHT);
					loaclPath = plannerJsonObject.optString("loaclPath");
					androidVersion = plannerJsonObject.optString("android_version");
					String paper = plannerJsonObject.optString("paper");
					if (!ActivityLib.isEmpty(paper)) {
						JSONObject jsonPaper = new JSONObject(paper);
						plannerPaperNode = new PlannerPaperNode(jsonPaper);
					}
					String brushs = plannerJsonObject.optString("brushs");
					if (!ActivityLib.isEmpty(brushs)) {
						JSONArray jsonBrushs = new JSONArray(brushs);
						brushPointNodess = new BrushPointNodess(jsonBrushs);

					}
					String widgets = plannerJsonObject.optString("widgets");
					if (!ActivityLib.isEmpty(widgets)) {
						JSONArray jsonBrushs = new JSONArray(widgets);
						stickerNodes = new StickerNodes(jsonBrushs);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The server path comes from string2, in the shape getString2 writes. It is parsed in
			// its own try, so a bad string6 does not lose it.
			String string2 = jsonObject.optString("string2");
			try {
				if (!TextUtils.isEmpty(string2)) {
					JSONObject serverJsonObject = (new JSONObject(string2));
					serverPath = serverJsonObject.optString("data");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Wraps the planner object under "planner". If getPlannerNode returns text that does not
	 * parse, the exception is caught and "{}" is returned.
	 */
	public String getSyncInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(PlannerNode.PLANNER, new JSONObject(getPlannerNode()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Produces the string2 text from which the JSONObject constructor reads the server path back.
	 */
	public String getString2() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("data", serverPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Missing parts are written as {} or [] so that the "paper", "brushs" and "widgets" keys are
	 * present in the output.
	 */
	public String getPlannerNode() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(PlannerNode.WIDTH, width);
			jsonObject.put(PlannerNode.HEIGHT, height);
			jsonObject.put("android_version", androidVersion);
			jsonObject.put("ios_version", iosVersion);
			jsonObject.put("loaclPath", loaclPath);
			jsonObject.put("data", serverPath);
			if (plannerPaperNode == null) {
				jsonObject.put("paper", new JSONObject());
			} else {
				jsonObject.put("paper", plannerPaperNode.toPlannerJson());
			}
			// A brush set with no points counts as empty, as does a sticker set with no stickers.
			if (brushPointNodess == null || brushPointNodess.getPointBitmapList().size() <= 0) {
				jsonObject.put("brushs", new JSONArray());
			} else {
				jsonObject.put("brushs", brushPointNodess.toJson());
			}
			if (stickerNodes == null || stickerNodes.getStickerNodes().size() <= 0) {
				jsonObject.put("widgets", new JSONArray());
			} else {
				jsonObject.put("widgets", stickerNodes.toPlannerJson());
			}
			// A node with zero size and no parts, such as one from the no-argument constructor,
			// returns the raw planners text instead, which is null unless setPlanners was called.
			if (width == 0 && height == 0 && plannerPaperNode == null && brushPointNodess == null && stickerNodes == null) {
				return getPlanners();
			}
		} catch (Exception e) {
			// Any failure while serializing a part returns the base class's own JSON text instead.
			e.printStackTrace();
			return super.toJson();
		}
		return jsonObject.toString();
	}

	/**
	 * Writes the demo fields next to the planner object, in the shape getDemoPlannerNode reads
	 * back.
	 */
	public JSONObject getDemoPlanner() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("demo_id", demoId);
			jsonObject.put("demo", demo);
			jsonObject.put(TITLE, title);
			jsonObject.put("cover", cover);
			// "planner" is put last. If the planner text fails to parse, the demo fields stay but
			// "planner" is left out, so getDemoPlannerNode would return null for this entry.
			jsonObject.put(PlannerNode.PLANNER, new JSONObject(getPlannerNode()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Builds a new node from a getDemoPlanner entry. It returns null for a null input, a missing
	 * "planner" object or a JSON error. Only width, height and the three parts are read from the
	 * planner object.
	 */
	public PlannerNode getDemoPlannerNode(JSONObject jsonObject) {
		PlannerNode result = null;
		PlannerNode plannerNode = new PlannerNode();
		if (jsonObject != null) {
			plannerNode.setDemoId(jsonObject.optInt("demo_id"));
			plannerNode.setDemo(jsonObject.optBoolean("demo"));
			plannerNode.setTitle(jsonObject.optString(TITLE));
			plannerNode.setCover(jsonObject.optInt("cover"));
			try {
				JSONObject plannerJsonObject = jsonObject.optJSONObject(PlannerNode.PLANNER);
				// A missing "planner" object gives a null result.
				if (plannerJsonObject == null) {
					return null;
				}
				LogUtil.d("PlannerNode", "s622==" + plannerJsonObject.toString());
				plannerNode.setWidth(plannerJsonObject.optInt(PlannerNode.WIDTH));
				plannerNode.setHeight(plannerJsonObject.optInt(PlannerNode.HEIGHT));
				String paper = plannerJsonObject.optString("paper");
				if (!ActivityLib.isEmpty(paper)) {
					JSONObject jsonPaper = new JSONObject(paper);
					// The parsed parts are assigned to this instance's fields as well as to the
					// returned node.
					plannerPaperNode = new PlannerPaperNode(jsonPaper);
					plannerNode.setPlannerPaperNode(plannerPaperNode);
				}
				String brushs = plannerJsonObject.optString("brushs");
				if (!ActivityLib.isEmpty(brushs)) {
					JSONArray jsonBrushs = new JSONArray(brushs);
					brushPointNodess = new BrushPointNodess(jsonBrushs);
					plannerNode.setBrushPointNodess(brushPointNodess);

				}
				String widgets = plannerJsonObject.optString("widgets");
				if (!ActivityLib.isEmpty(widgets)) {
					JSONArray jsonBrushs = new JSONArray(widgets);
					stickerNodes = new StickerNodes(jsonBrushs);
					plannerNode.setStickerNodes(stickerNodes);
				}
				// Set only after all three parts parse, so a partly read entry is not returned.
				result = plannerNode;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public int get_id() {
		return id;
	}

	public void set_id(int id) {
		this.id = id;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public PlannerPaperNode getPlannerPaperNode() {
		return plannerPaperNode;
	}

	public void setPlannerPaperNode(PlannerPaperNode plannerPaperNode) {
		this.plannerPaperNode = plannerPaperNode;
	}

	public BrushPointNodess getBrushPointNodess() {
		return brushPointNodess;
	}

	public void setBrushPointNodess(BrushPointNodess brushPointNodess) {
		this.brushPointNodess = brushPointNodess;
	}

	public StickerNodes getStickerNodes() {
		return stickerNodes;
	}

	public void setStickerNodes(StickerNodes stickerNodes) {
		this.stickerNodes = stickerNodes;
	}

	public int getCover() {
		return cover;
	}

	public void setCover(int cover) {
		this.cover = cover;
	}

	public boolean isDemo() {
		return demo;
	}

	public void setDemo(boolean demo) {
		this.demo = demo;
	}

	public int getDemoId() {
		return demoId;
	}

	public void setDemoId(int demoId) {
		this.demoId = demoId;
	}

	public String getPlanners() {
		return planners;
	}

	public void setPlanners(String planners) {
		this.planners = planners;
	}

	public String getIos_version() {
		return iosVersion;
	}

	public void setIos_version(String ios_version) {
		this.iosVersion = ios_version;
	}

	public String getAndroid_version() {
		return androidVersion;
	}

	public void setAndroid_version(String android_version) {
		this.androidVersion = android_version;
	}

	public int getRandomColor() {
		return randomColor;
	}

	public void setRandomColor(int randomColor) {
		this.randomColor = randomColor;
	}

	/**
	 * Id, title, size, paths and Android version are copied. The paper and brush objects are
	 * shared with the original, while stickers go through StickerNodes.copy(). Cover, demo fields,
	 * iOS version and planners text are not carried over.
	 */
	public Object copy() {
		PlannerNode newNode = (PlannerNode) super.copy(new PlannerNode());
		newNode.set_id(id);
		newNode.setTitle(title);
		newNode.setWidth(width);
		newNode.setHeight(height);
		newNode.setLoaclPath(loaclPath);
		newNode.setServerPath(serverPath);
		newNode.setAndroid_version(androidVersion);
		if (plannerPaperNode != null) {
			newNode.setPlannerPaperNode(plannerPaperNode);
		}
		if (brushPointNodess != null) {
			newNode.setBrushPointNodess(brushPointNodess);
		}
		if (stickerNodes != null) {
			newNode.setStickerNodes(stickerNodes.copy());
		}
		return newNode;
	}

	/**
	 * Returns false for null, then compares titles by hash code, then the serialized planner
	 * objects, then defers to the base comparison. The target must be a PlannerNode or the cast
	 * throws.
	 */
	@Override
	public boolean beCompare(MainNode target) {
		if (target == null) {
			return false;
		}
		PlannerNode plannerNode = (PlannerNode) target;
		if (title.hashCode() != plannerNode.getTitle().hashCode()) {
			return false;
		}
		// Comparing getPlannerNode text covers size, paths, versions and all three parts in one
		// check.
		if (!TextUtils.equals(getPlannerNode(), plannerNode.getPlannerNode())) {
			return false;
		}
		return super.beCompare(target);
	}

	public String getLoaclPath() {
		return loaclPath;
	}

	public void setLoaclPath(String loaclPath) {
		this.loaclPath = loaclPath;
	}

	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

}
