/*
 * Smiley panel on the same drag layout: initView binds view rlSmiley as content and onViewOffset
 * fades an optional cover image, with no open or close callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;

/**
 * 表情布局
 */
public class SmileyLayout extends BaseDragLayout {
	
	private ImageView ivCoverBg;
	
	public SmileyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SmileyLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public SmileyLayout(Context context) {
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
			// Alpha is half the scale: scale 1 gives 0.5, and scale 0 hides the cover fully.
			ivCoverBg.setAlpha((float) ( scale * 0.5));
		}
	}
	
	@Override
	public void initView() {
		setContentView(findViewById(R.id.rlSmiley));
	}
}
