/*
 * Calendar panel built on the drag layout: initView binds the view with id calendar_layout as
 * content, onViewOffset fades an optional cover image, and open and close run the base behaviour
 * and then report the new state to an optional listener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;

/**
 * 日历布局
 * 
 */
public class CalendarLayout extends BaseDragLayout {
	
	private ImageView ivCoverBg;
	private OnCalendarOpenAndCloseListener calendarListener;
	
	public CalendarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public CalendarLayout(Context context) {
		super(context);
	}
	
	/**设置菜单布局展开后覆盖在宿主布局上的背景图片控件
	 * @param ivCoverBg
	 */
	public void setIvCoverBg(ImageView ivCoverBg) {
		this.ivCoverBg = ivCoverBg;
	}

	@Override
	public void onViewStatus(boolean isOpen) {
		
	}

	@Override
	public void onViewOffset(float scale) {
		if(null != ivCoverBg){
			// Alpha is half the scale, so scale 1 gives 0.5 and scale 0 gives 0.
			ivCoverBg.setAlpha((float) ( scale * 0.5));
		}
	}
	
	@Override
	public void close() {
		super.close();
		// The listener hears false only after super.close() returns, and open() reports true the
		// same way.
		if(null != calendarListener){
			calendarListener.onLayoutOpenAndClose(false);
		}
	}

	@Override
	public void open() {
		super.open();
		if(null != calendarListener){
			calendarListener.onLayoutOpenAndClose(true);
		}
	}
	
	public void setOnCalendarListener(
			OnCalendarOpenAndCloseListener calendarListener) {
		this.calendarListener = calendarListener;
	}
	
	@Override
	public void initView() {
		setContentView(findViewById(R.id.calendar_layout));
	}
	
	public interface OnCalendarOpenAndCloseListener{
		public void onLayoutOpenAndClose(boolean isOpen);
	}
}
