/*
 * Holds a list of FontDetailNode entries with a separate count. No parsing happens here, and
 * counts is not tied to the list size.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;
import java.util.List;

public class ListFontNodes implements Serializable{

	private List<FontDetailNode> fonts;
	private int counts;
	public List<FontDetailNode> getFonts() {
		return fonts;
	}

	public void setFonts(List<FontDetailNode> fonts) {
		this.fonts = fonts;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

}
