/*
 * Holds a list of PaperDetail entries with a separate count. No parsing happens here, so both stay
 * null or 0 until set, and counts is not tied to the list size.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;

public class ListPaperNodes {
	public ListPaperNodes() {
		
	}
	private List<PaperDetail> papers;
	private int counts;
	public List<PaperDetail> getPapers() {
		return papers;
	}
	public void setPapers(List<PaperDetail> papers) {
		this.papers = papers;
	}
	public int getCounts() {
		return counts;
	}
	public void setCounts(int counts) {
		this.counts = counts;
	}
	
}
