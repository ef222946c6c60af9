package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback;

/** 手绘工具栏回调接口 */
public interface BrushToolListener {
	/** 收起设置画笔view */
	void closeBrushView();

	/** 撤销一步 */
	void brushUndo();

	/** 取消撤销一步 */
	void brushRedo();

	/** 更换画笔 */
	void changeBrush();

	/** 开启/关闭画直线 */
	void openDrawLine(boolean isDrawLine);

	/** 更新高亮画笔大小 */
	void setHighLighterBrushSize(float highLighterBrushSize);

}
