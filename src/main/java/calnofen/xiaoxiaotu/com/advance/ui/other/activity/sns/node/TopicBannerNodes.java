/*
 * Turns a JSON array of banner objects into an ordered list of TopicBannerNode, one per element.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicBannerNodes implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private ArrayList<TopicBannerNode> bannerNodes;

	public TopicBannerNodes(){
		super();
	}
	
	public TopicBannerNodes(JSONArray jsonArray){
		// A null or empty array leaves the list null rather than empty.
		if (null != jsonArray && jsonArray.length() >0) {
			this.bannerNodes = new ArrayList<TopicBannerNode>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is expected to be an object, since TopicBannerNode reads its
				// argument without a null check.
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				this.bannerNodes.add(new TopicBannerNode(jsonObject));
			}
		}
		
		
	}

	public ArrayList<TopicBannerNode> getBannerNodes() {
		return bannerNodes;
	}

	public void setBannerNodes(ArrayList<TopicBannerNode> bannerNodes) {
		this.bannerNodes = bannerNodes;
	}
	
}
