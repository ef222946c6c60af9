/*
 * A horizontal scroll view that tracks whether it has reached its right end. When a touch is
 * released at the end and FApplication reports a valid login and token, it opens a fixed in-app
 * route through ActionUtil. onScrollChanged updates the flag, and onTouchEvent reads it on
 * ACTION_UP.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class ScrollHorizontalView extends HorizontalScrollView {
	/**
	 * True when the visible right edge reaches the scroll range. For example, width 300 and range
	 * 1000 make it true for l of 700 or more.
	 */
	private boolean atEnd;
	private Context context;
	public ScrollHorizontalView(Context context) {
		super(context);
		this.context=context;
	}
	
	
	public ScrollHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public ScrollHorizontalView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) 
	{
		atEnd = false;
		if(l+ getWidth() >= computeHorizontalScrollRange())
		{
			atEnd = true;
		}
		 
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if(atEnd)
			{
				FApplication mApplication = FApplication.mApplication;
				
				if(FApplication.checkLoginAndToken())
				{
					ActionUtil.goActivity("pinksns://community/topic/hot",context);
				}
			}
			break;
		}
		
		// Every event still goes to the normal scroll handling, including the release that
		// triggers navigation.
		return super.onTouchEvent(event);
	}
	
}
