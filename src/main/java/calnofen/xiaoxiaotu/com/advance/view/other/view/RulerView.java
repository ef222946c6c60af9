/*
 * A horizontally scrolling ruler in which each integer from minValue up to maxValue fills one
 * 150-pixel cell, and the scroll offset maps to a value rounded to one decimal place. The ruler is
 * built when window focus changes and then scrolled to defaultValue. Every scroll reports the
 * current value to the RulerClickListener. When a touch is released, the position snaps 500 ms
 * later to the exact offset of the rounded value. The listener must be set before the view
 * scrolls, because every scroll and touch handler calls it.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.RulerClickListener;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;

public class RulerView extends HorizontalScrollView implements OnTouchListener {//scrollview  的触摸事件
	//标尺最小值
	private int minValue;
	//标尺最大值  
	private int maxValue;
	
	/**
	 * Visible width in pixels: 9/10 of the screen width from init, or of the width passed to
	 * setWidth. Half of it pads each end of the content.
	 */
	private int rulerWidth;
	//初始居中显示的值
	private double defaultValue;
	//产生一个线性布局 
	private LinearLayout contentLayout;
	//点击
	private RulerClickListener clickListener;
	
	/**
	 * Supplies the skinned text color for the cell labels.
	 */
	private SkinResourceUtil skinResourceUtil;
	

	/**
	 * Kept so buildRuler can create child views.
	 */
	Context context;
	/**
	 * Each constructor runs init, so rulerWidth starts at 9/10 of the screen width even before
	 * setWidth is called.
	 */
	public RulerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
		
	}
	
	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public RulerView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	/**
	 * 初始化皮肤工具并计算标尺宽度
	 */
	private void init() {
		skinResourceUtil = new SkinResourceUtil(context);
		// Division happens before multiplication: a 1080-pixel screen gives 108*9 = 972, and 1085
		// also gives 972.
		rulerWidth = ScreenUtils.getScreenWidth(context)/10*9;
	}
	
	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	@SuppressWarnings("deprecation")
	private void buildRuler() {
		// Clears the previous content so that a rebuild on each focus change does not stack a
		// second ruler.
		removeAllViews();
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(rulerWidth,LayoutParams.WRAP_CONTENT);
		setLayoutParams(par);
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		contentLayout.setGravity(Gravity.BOTTOM);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		View leftview = new View(context);
		// With the left spacer rulerWidth/2 wide, the start of the minValue cell sits at the
		// view's horizontal center when scrollX is 0. That is what lets scrollX/150 be read as an
		// offset from minValue.
		int width = rulerWidth/2;
		// When the half width exceeds one cell, the padding splits into a blank spacer plus one
		// 150-pixel tick image, so ticks continue left of minValue. For example, 972 gives 486,
		// split into 336 blank and 150 ticks. Here -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		if (width >150) {
			leftview.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width - 150,-1));
			contentLayout.addView(leftview);
			ImageView leftScale = new ImageView(context);
			leftScale.setLayoutParams(new android.widget.FrameLayout.LayoutParams(150,-2));
			leftScale.setBackgroundResource(R.drawable.rulerscale_horizontal);
			contentLayout.addView(leftScale);
		}else {
			leftview.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width,-1));
			contentLayout.addView(leftview);
		}
		
		// The upper bound is exclusive, so a range of 0 to 10 adds 10 cells, or 1500 pixels of
		// content plus padding.
		for(int i = minValue; i < maxValue; i ++) {
			// Each cell is a vertical stack of a label over a tick image, exactly 150 pixels wide,
			// which matches the divisor used in every value conversion.
			LinearLayout rulerLayout = new LinearLayout(context);
			rulerLayout.setLayoutParams(new LayoutParams(150, LayoutParams.WRAP_CONTENT));
			rulerLayout.setOrientation(LinearLayout.VERTICAL);
			TextView valueTextView = new TextView(context);
			valueTextView.setTextColor((Integer) skinResourceUtil.getResApkColor("new_color6"));
			// The label is the R.string.empty resource formatted with the integer i.
			valueTextView.setText(getResources().getString(R.string.empty,i));
			rulerLayout.addView(valueTextView);
			ImageView rulerScale = new ImageView(context);
			rulerScale.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
			rulerScale.setBackgroundResource(R.drawable.rulerscale_horizontal);
			rulerLayout.addView(rulerScale);
			contentLayout.addView(rulerLayout);
		}
		View rightview = new View(context);
		
		// The end padding mirrors the start, with a tick image (rulerscale_horizontal2) followed
		// by a spacer. Scrolling fully right therefore brings the maxValue position to the center,
		// for example scrollX 150*(maxValue-minValue) when rulerWidth is even.
		if (width>150) {
			ImageView rightScale = new ImageView(context);
			rightScale.setLayoutParams(new android.widget.FrameLayout.LayoutParams(150,-2));
			rightScale.setBackgroundResource(R.drawable.rulerscale_horizontal2);
			contentLayout.addView(rightScale);
			width = width - 150;
			rightview.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width,-1));
			contentLayout.addView(rightview);
		}else {
			rightview.setLayoutParams(new android.widget.FrameLayout.LayoutParams(width,-1));
			contentLayout.addView(rightview);
		}
		this.addView(contentLayout);
		// Touch handling is attached only after content exists.
		this.setOnTouchListener(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Float division gives a fractional cell count. For example, minValue 30 and scrollX 230
		// give 31.533, which rounds half-up to 31.5.
		BigDecimal value = new BigDecimal(minValue + (float)getScrollX()/150);
		//将滑动转化
		double doubleValue = value.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		clickListener.rulerClick(doubleValue);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// On release, the position is read again 500 ms later, after any fling has moved it,
			// and then snapped.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					BigDecimal value = new BigDecimal(minValue + (float)getScrollX()/150);
					double doubleValue = value.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
					clickListener.rulerClick(doubleValue);
					// Converts the rounded value back to pixels, for example (31.5-30)*150 = 225.
					// Resting positions therefore land on 15-pixel steps, one tenth of a cell.
					BigDecimal bigDecimal=new BigDecimal((doubleValue-minValue) * 150);
					scrollTo(bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue(), 0);
				}
			}, 500);
			break;

		default:
			break;
		}
		// Returning false leaves the event to HorizontalScrollView, so normal dragging and
		// flinging still work.
		return false;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {//滑动事件
		super.onScrollChanged(l, t, oldl, oldt);
		BigDecimal value = new BigDecimal(minValue + (float)getScrollX()/150);
		//将滑动转化
		double doubleValue = value.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		// Every scroll change, including the programmatic scrollTo calls, reports the current
		// value and keeps it as defaultValue for the next rebuild.
		defaultValue = doubleValue;
		clickListener.rulerClick(doubleValue);
	}
	/**
	 * set the listener
	 * @param clickListener
	 */
	public void setRulerClickListener(RulerClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * set the range
	 * @param minValue
	 * @param maxValue
	 */
	public void setRange(int minValue, int maxValue) {
		// Stored only; the new range takes effect at the next buildRuler, which runs on a window
		// focus change.
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	/**
	 * set the center value
	 * @param defaultValue
	 */
	public void setDefaultValue(double defaultValue) {
		// Read by the scroll posted in onWindowFocusChanged; later scrolling overwrites it.
		this.defaultValue = defaultValue;
	}
	
	public void setWidth(int width){
		// Same 9/10 rule as init, for example 500 becomes 450. It applies only at the next
		// rebuild.
		rulerWidth = width/10*9;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The ruler is rebuilt on every window focus change and scrolled to defaultValue, which
		// follows the user's scrolling, so the chosen value is kept.
		buildRuler();
		// Posted rather than run at once, because scrollTo clamps against the child's width and
		// the rebuilt content has not been laid out yet.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				//得到初始位置的滑动的距离的列表位置
				BigDecimal bigDecimal=new BigDecimal((defaultValue - minValue) * 150);
				int defaultPostion = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				scrollTo(defaultPostion, 0);
			}
		});
	}

}
