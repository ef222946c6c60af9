/*
 * Turns ViewPager paging into a fan-like swing: each page is shifted back against the pager's
 * slide, then rotated around a pivot set below its top, centered horizontally.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.pagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class HeadViewPagerTransformer implements ViewPager.PageTransformer 
{
	private static final float MIN_SCALE = 0.7f;
	private static final float ROTATION_ANGLE = 20f; // 自转的角度
	private Context context;

	public HeadViewPagerTransformer(Context context) 
	{
		super();
		this.context = context;
	}

	private float rotation;

	private String tag="HeadViewPagerTransformer";
	@Override
	public void transformPage(View view, float position) 
	{
		// Moving by minus one screen width per unit of position cancels the slide, so a page at
		// position 1 sits over the current one.
		view.setTranslationX(-ScreenUtils.getScreenWidth(context)*position);
		// Tilt grows linearly, e.g. position -0.5 gives -10 degrees.
		rotation = ROTATION_ANGLE * position;
		LogUtil.d(tag, "view.getPivotX()="+view.getPivotX());
		LogUtil.d(tag, "view.getPivotY()="+view.getPivotY());
		view.setPivotY(ScreenUtils.getScreenWidth(context)/0.4908f); 
		view.setPivotX(ScreenUtils.getScreenWidth(context)/2); 
		view.setRotation(rotation);
		LogUtil.d(tag, "position>0="+position);
	}

}
