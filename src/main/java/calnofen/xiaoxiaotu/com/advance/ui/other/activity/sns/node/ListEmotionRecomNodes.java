/*
 * Splits one JSON response into three lists (papers, emotions and fonts) plus a newGoodsTime
 * value. Each section runs the same steps: read its key as text, parse it into a JSONObject, take
 * the array of the same name inside it, and map each element through ListPaperNode,
 * ListEmotionNode or ListFontNode. The sections are independent, so a failure in one leaves its
 * list null without stopping the others.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListEmotionRecomNodes implements Serializable{
	private ArrayList<ListPaperNode> listPaperNodes;
	private ArrayList<ListEmotionNode> listEmotionNodes;
	private ArrayList<ListFontNode> listFontNodes;
	private long newGoodsTime;
 	public ListEmotionRecomNodes() {

	}

 	/**
 	 * The argument must not be null, because each section reads from it directly.
 	 */
 	public ListEmotionRecomNodes(JSONObject jsonObject) {

 		JSONObject paperObject=null;
 		try {
			// Reading the value as a string and parsing it again accepts both an embedded object
			// and a JSON string that holds an object. A missing key yields "", which fails to
			// parse, so the exception is printed and listPaperNodes stays null rather than empty.
			paperObject=new JSONObject(jsonObject.optString("papers"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
 		// papers
 		if (paperObject!=null) {
 			JSONArray paperArray=paperObject.optJSONArray("papers");
 			// Once the wrapper object parses, the list exists even if the inner array is missing
 			// or empty. So null means the section failed, and empty means it had no items.
 			listPaperNodes=new ArrayList<ListPaperNode>();
 			if (paperArray!=null && paperArray.length()>0) {
				for (int i = 0; i < paperArray.length(); i++) {
					// optJSONObject returns null for an element that is not an object, and that
					// null is still passed on, so every array position adds one node.
					JSONObject itemObject=paperArray.optJSONObject(i);
					listPaperNodes.add(new ListPaperNode(itemObject));
				}
			}
 		}

 		//emotion
 		JSONObject emotionObject=null;
 		try {
 			emotionObject=new JSONObject(jsonObject.optString("emotions"));
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		if (emotionObject!=null) {
 			JSONArray emotionArray=emotionObject.optJSONArray("emotions");
 			listEmotionNodes=new ArrayList<ListEmotionNode>();
 			if (emotionArray!=null && emotionArray.length()>0) {
 				for (int i = 0; i < emotionArray.length(); i++) {
 					JSONObject itemObject=emotionArray.optJSONObject(i);
 					listEmotionNodes.add(new ListEmotionNode(itemObject));
 				}
 			}
 		}

		//fonts
		JSONObject fontsObject = null;
		try {
			fontsObject = new JSONObject(jsonObject.optString("fonts"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (fontsObject!=null) {
			JSONArray fontArray = fontsObject.optJSONArray("fonts");
			listFontNodes = new ArrayList<ListFontNode>();
			if (fontArray!=null && fontArray.length()>0) {
				for (int i = 0; i < fontArray.length(); i++) {
					JSONObject itemOBject = fontArray.optJSONObject(i);
					listFontNodes.add(new ListFontNode(itemOBject));
				}
			}
		}

 		// A missing key gives 0.
 		newGoodsTime=jsonObject.optLong("newGoodsTime");
	}

	public ArrayList<ListEmotionNode> getListEmotionNodes() {
		return listEmotionNodes;
	}

	public void setListEmotionNodes(ArrayList<ListEmotionNode> listEmotionNodes) {
		this.listEmotionNodes = listEmotionNodes;
	}

	public ArrayList<ListPaperNode> getListPaperNodes() {
		return listPaperNodes;
	}

	public void setListPaperNodes(ArrayList<ListPaperNode> listPaperNodes) {
		this.listPaperNodes = listPaperNodes;
	}

	public long getNewGoodsTime() {
		return newGoodsTime;
	}

	public void setNewGoodsTime(long newGoodsTime) {
		this.newGoodsTime = newGoodsTime;
	}

	public ArrayList<ListFontNode> getListFontNodes() {
		return listFontNodes;
	}

	public void setListFontNodes(ArrayList<ListFontNode> listFontNodes) {
		this.listFontNodes = listFontNodes;
	}
}
