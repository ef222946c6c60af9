/*
 * Combined text-editing contract covering alignment, font, line and word spacing, fill and stroke
 * color, the text itself, and a hide notification.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/**
 * 调整文字信息
 */
public interface PlannerTextToolsCallback {
	void textAlignCallback(int curpos);

	void textTypefaceCallback(int curpos);

	void textLineSpaceCallback(int linespace);
	
	void textWordSpaceCallback(int wordspace);

	void textColorCallback(String color);

	void textStrokeCallback(String stroke);

	void textCallback(String text);//改变文字
	
	void hideCallback();
}
