/*
 * Shows a horizontal row of identical topic_hot images, one for each block of 20 items, and
 * rebuilds the row from scratch each time setData is called.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calnofen.xiaoxiaotu.com.R;

public class TopicHotView extends LinearLayout {
	
	/**
	 * The number of items that each image stands for.
	 */
	private static int itemsPerImage = 20;
	private Context context;

	public TopicHotView(Context context) {
		super(context);
		this.context = context;
		setupView();
	}

	public TopicHotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupView();
	}

	public TopicHotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setupView();
	}

	public void setData(int dataCount) {
		removeAllViews();
		// Rounds up. For example, 45 items give 2 full blocks plus a remainder, so 3 images; 40
		// items give exactly 2; 0 items give none.
		int count = dataCount / itemsPerImage;
		if(dataCount % itemsPerImage !=0){
			count++;
		}
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(getLayouytParam());
			imageView.setImageResource(R.drawable.topic_hot);
			addView(imageView);
		}
	}
	
	private LinearLayout.LayoutParams getLayouytParam(){
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	private void setupView() {
		// Sets a horizontal orientation and wrap-content params for the view itself; a parent that
		// adds this view with its own params replaces them.
		removeAllViews();
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(getLayouytParam());
	}
}
