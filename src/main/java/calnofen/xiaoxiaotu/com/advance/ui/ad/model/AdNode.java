/*
 * Parses the ad configuration response into typed parts: banner, launch and board lists, nested
 * top-recommend lists, options, task and top nodes, a group banner list, version info and an ad
 * limit. Both parsing constructors read the same keys in the same order. The String form first
 * parses the text and wraps all of its work in a try block, while the JSONObject form starts from
 * an already parsed object. Fields that no key fills stay null, and the getters return them as
 * stored. getMallNode then searches the parsed task sub-nodes for the store entry.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.BannerNodes;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AdNode implements Serializable{
	/**
	 * Log tag for the debug output of the received JSON; toString also prints it.
	 */
	private String tag = "AdNode";
	private BannerNodes bannerNodes;

	private LaunchNodes launchNodes;

	private NoticeNodes noticeNodes;
	
	private List<NoticeNodes> toprecommendNodes;

	private Options options;

	private TaskNode taskNode;

	private TaskSubNode topNode;

	private LatestVersionInfoNode latestVersionInfoNode;

	private List<BannerBean> groupBanner;

	private ToutiaoAdLimit toutiaoAdLimit;

	/**
	 * Empty or null text leaves every field null. If the text is not valid JSON, the outer catch
	 * prints the stack trace and every field stays null. An exception later in the block keeps
	 * whatever was assigned before it.
	 */
	public AdNode(String response){

		if (!TextUtils.isEmpty(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				LogUtil.d(tag, "jsonObject=" + jsonObject);

				JSONArray bannerArray = jsonObject.optJSONArray("banner");

				bannerNodes = new BannerNodes(bannerArray);

				JSONArray launchArray = jsonObject.optJSONArray("launch");

				// A missing "launch" key still yields a LaunchNodes object, but its inner list is
				// null. Callers must check that list, not just this field.
				launchNodes = new LaunchNodes(launchArray);

				JSONArray boardArray = jsonObject.optJSONArray("board");

				// As with launch, a missing or empty "board" array gives a NoticeNodes whose list
				// is null.
				noticeNodes = new NoticeNodes(boardArray);
				
				JSONArray toprecommendArray = jsonObject.optJSONArray("toprecommend");
				
				// toprecommendNodes stays null when the key is missing, and becomes an empty list
				// for an empty array. Each element must itself be an array. For example, [[{...}],
				// {...}, [{...}]] gives two NoticeNodes: getJSONArray throws on the object
				// element, recommendArray stays null, and the loop skips it.
				if (toprecommendArray != null){
					toprecommendNodes = new ArrayList<NoticeNodes>();
					
					int length = toprecommendArray.length();
					
					for (int i = 0; i < length; i++) {
						JSONArray recommendArray = null;
						try {
							recommendArray = toprecommendArray.getJSONArray(i);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						if (recommendArray == null) {
							continue;
						}
						
						NoticeNodes nNode = new NoticeNodes(recommendArray);
						
						toprecommendNodes.add(nNode);
					}
				}

				JSONObject optionsObject = jsonObject.optJSONObject("options");

				// Options, TaskNode and TaskSubNode each receive the optJSONObject result
				// directly, which is null when the key is missing.
				options = new Options(optionsObject);

				JSONObject taskObject = jsonObject.optJSONObject("task");

				taskNode = new TaskNode(taskObject);

				JSONObject topObject = jsonObject.optJSONObject("top");

				topNode = new TaskSubNode(topObject);

				// These three parses share one try block. A missing "group_banner" leaves only that
				// field null. For the other keys, a missing key makes optJSON* return null, and the
				// toString call then throws. That skips the later assignments in the block.
				try {
					JSONArray groupBannerArray = jsonObject.optJSONArray("group_banner");
					groupBanner = groupBannerArray == null ? null : PinkJSON.parseArray(groupBannerArray.toString(), BannerBean.class);

					JSONObject versionInfoNodeObject = jsonObject.optJSONObject("latest_version_info");
					latestVersionInfoNode = PinkJSON.parseObject(versionInfoNodeObject.toString(),
							LatestVersionInfoNode.class);

					JSONObject toutiaoAdLimitObject = jsonObject.optJSONObject("toutiao_ad_limit");
					toutiaoAdLimit = PinkJSON.parseObject(toutiaoAdLimitObject.toString(), ToutiaoAdLimit.class);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads the same keys as the String constructor, starting from an already parsed object; a
	 * null object leaves every field null. Unlike the String form, only the last three parses sit
	 * inside a try block.
	 */
	public AdNode(JSONObject jsonObject) {

		if (jsonObject != null) {
			LogUtil.d(tag, "jsonObject=" + jsonObject);

			JSONArray bannerArray = jsonObject.optJSONArray("banner");

			bannerNodes = new BannerNodes(bannerArray);

			JSONArray launchArray = jsonObject.optJSONArray("launch");

			launchNodes = new LaunchNodes(launchArray);

			JSONArray boardArray = jsonObject.optJSONArray("board");

			noticeNodes = new NoticeNodes(boardArray);
			
			JSONArray toprecommendArray = jsonObject.optJSONArray("toprecommend");
			
			if (toprecommendArray != null){
				toprecommendNodes = new ArrayList<NoticeNodes>();
				
				int length = toprecommendArray.length();
				
				for (int i = 0; i < length; i++) {
					JSONArray recommendArray = null;
					
					try {
						recommendArray = toprecommendArray.getJSONArray(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (recommendArray == null) {
						continue;
					}
					
					NoticeNodes nNode = new NoticeNodes(recommendArray);
					
					toprecommendNodes.add(nNode);
				}

			}

			JSONObject optionsObject = jsonObject.optJSONObject("options");

			options = new Options(optionsObject);

			JSONObject taskObject = jsonObject.optJSONObject("task");

			taskNode = new TaskNode(taskObject);

			JSONObject topObject = jsonObject.optJSONObject("top");

			topNode = new TaskSubNode(topObject);

			// Same shared try block as in the String constructor. A missing "group_banner" leaves
			// only that field null.
			try {
				JSONArray groupBannerArray = jsonObject.optJSONArray("group_banner");
				groupBanner = groupBannerArray == null ? null : PinkJSON.parseArray(groupBannerArray.toString(), BannerBean.class);

				JSONObject versionInfoNodeObject = jsonObject.optJSONObject("latest_version_info");
				latestVersionInfoNode = PinkJSON.parseObject(versionInfoNodeObject.toString(),
						LatestVersionInfoNode.class);

				JSONObject toutiaoAdLimitObject = jsonObject.optJSONObject("toutiao_ad_limit");
				toutiaoAdLimit = PinkJSON.parseObject(toutiaoAdLimitObject.toString(), ToutiaoAdLimit.class);
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

	}

	/**
	 * Empty instance with every field null, filled through the setters.
	 */
	public AdNode() {

	}

	public BannerNodes getBannerNodes() {
		return bannerNodes;
	}

	public void setBannerNodes(BannerNodes bannerNodes) {
		this.bannerNodes = bannerNodes;
	}

	public LaunchNodes getLaunchNodes() {
		return launchNodes;
	}

	public void setLaunchNodes(LaunchNodes launchNodes) {
		this.launchNodes = launchNodes;
	}

	public NoticeNodes getNoticeNodes() {
		return noticeNodes;
	}

	public void setNoticeNodes(NoticeNodes noticeNodes) {
		this.noticeNodes = noticeNodes;
	}

	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	public TaskNode getTaskNode() {
		return taskNode;
	}

	public void setTaskNode(TaskNode taskNode) {
		this.taskNode = taskNode;
	}

	public TaskSubNode getTopNode() {
		return topNode;
	}

	public void setTopNode(TaskSubNode topNode) {
		this.topNode = topNode;
	}

	public List<BannerBean> getGroup_banner() {
		return groupBanner;
	}

	public void setGroup_banner(List<BannerBean> groupBanner) {
		this.groupBanner = groupBanner;
	}

	public List<NoticeNodes> getToprecommendNodes() {
		return toprecommendNodes;
	}

	public void setToprecommendNodes(List<NoticeNodes> toprecommendNodes) {
		this.toprecommendNodes = toprecommendNodes;
	}

	public LatestVersionInfoNode getLatestVersionInfoNode() {
		return latestVersionInfoNode;
	}

	public void setLatestVersionInfoNode(LatestVersionInfoNode latestVersionInfoNode) {
		this.latestVersionInfoNode = latestVersionInfoNode;
	}

	public ToutiaoAdLimit getToutiao_ad_limit() {
		return toutiaoAdLimit;
	}

	public void setToutiao_ad_limit(ToutiaoAdLimit toutiaoAdLimit) {
		this.toutiaoAdLimit = toutiaoAdLimit;
	}

	/**
	 * Returns the first task sub-node whose id equals "mall". It returns null when there is no
	 * task node, when the sub-node list is absent or has zero count, or when no id matches. The
	 * loop bound comes from getCount while the elements come from getTaskList, so the two must
	 * agree.
	 */
	public TaskSubNode getMallNode() {
		TaskSubNode lTaskSubNode = null;
		
		if (this != null && getTaskNode() != null){
            TaskSubNodes taskSubNodes = getTaskNode().getTaskSubNodes();

            if (taskSubNodes != null && taskSubNodes.getCount() != 0) {
                for (int i = 0; i < taskSubNodes.getCount(); i++) {
                    TaskSubNode taskSubNode = taskSubNodes.getTaskList().get(i);

                    // 商城地址
                    if (taskSubNode.getId().equals("mall")){
                    	lTaskSubNode = taskSubNode;
                    	break;
                    }
                }
            }
        }
		
		return lTaskSubNode;
	}
	
	/**
	 * Prints every parsed part and the log tag; nested parts print through their own toString.
	 */
	@Override
	public String toString() {
		return "AdNode{" +
				"bannerNodes=" + bannerNodes +
				", launchNodes=" + launchNodes +
				", noticeNodes=" + noticeNodes +
				", toprecommendNodes=" + toprecommendNodes +
				", options=" + options +
				", taskNode=" + taskNode +
				", topNode=" + topNode +
				", latestVersionInfoNode=" + latestVersionInfoNode +
				", toutiao_ad_limit=" + toutiaoAdLimit +
				", group_banner=" + groupBanner +
				", TAG='" + tag + '\'' +
				'}';
	}
}
