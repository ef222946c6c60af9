/*
 * Holds a list of EmotionDetailNode entries with a separate count. Nothing parses JSON here or
 * keeps counts equal to the list size.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.model.EmotionDetailNode;

public class ListEmotionNodes {
	public ListEmotionNodes() {
		
	}
	private List<EmotionDetailNode> emotions;
	private int counts;
	public List<EmotionDetailNode> getEmotions() {
		return emotions;
	}
	public void setEmotions(List<EmotionDetailNode> emotions) {
		this.emotions = emotions;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}

}
