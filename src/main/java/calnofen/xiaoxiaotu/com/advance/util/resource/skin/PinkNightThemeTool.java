/*
 * Recolors the views of a screen for the night or day skin, and turns the app-wide night skin on
 * and off. The Activity constructor walks the window's view tree into the views list before
 * resolving colors. The Context constructor leaves the list empty, so changeSkin does nothing
 * until iteratorView or changeSkinMap fills it. changeSkin swaps text colors on TextViews and
 * line-colored backgrounds on plain views, using the nightMode flag read at construction or
 * refreshed by update. The static methods store the switch, load or restore the skin through
 * NightSkinManager and send an RxBus event.
 */
package calnofen.xiaoxiaotu.com.advance.util.resource.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.feng.skin.manager.listener.ICopySkinListener;
import cn.feng.skin.manager.loader.NightSkinManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class PinkNightThemeTool {
	private static final String arrowMarker = "arrow";
	private Context context;
	private int newColor1,newColor3,newColor4,newColor12,lineColor;
	private int newColor1Night,newColor2Night,newColor3Night,newColor12Night,lineColorNight;
	private boolean nightMode;
	/**
	 * A flat list of visited views, with parents before children; it is never cleared after
	 * construction, so walking a tree again appends its views a second time.
	 */
	private List<View> views = new ArrayList<>();
	/**
	 * Location of the night skin file that openNightMode copies and then loads.
	 */
	private static final String nightSkinPath = SystemUtil.getNightSkinFolder() + "night650.skin";
	private static final String LOG_TAG = "PinkNightThemeTool";

	/***
	 * Activity内使用的构造函数
	 */
	public PinkNightThemeTool(Activity activity) {
		this.context=activity;
		nightMode = SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
		Window window = activity.getWindow();
		if (window!=null){
			// If getDecorView throws, decorView stays null and iteratorView adds nothing.
			View decorView=null;
			try{
				decorView = window.getDecorView();
			}catch (Exception e){
				Log.e("window的getDecorView失败",e.getMessage());
			}
			this.views.clear();
			iteratorView(decorView);
		}
		loadColors();
	}

	public PinkNightThemeTool(Context context) {
		this.context=context;
		nightMode = SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
		this.views.clear();
		loadColors();
	}

	private void loadColors() {
		lineColor= ContextCompat.getColor(context,R.color.line_color);
		newColor1= ContextCompat.getColor(context,R.color.new_color1);
		newColor3= ContextCompat.getColor(context,R.color.new_color3);
		newColor4= ContextCompat.getColor(context,R.color.new_color4);
		newColor12= ContextCompat.getColor(context,R.color.new_color12);
		newColor1Night= ContextCompat.getColor(context,R.color.new_color1_night);
		newColor2Night= ContextCompat.getColor(context,R.color.new_color2_night);
		newColor3Night= ContextCompat.getColor(context,R.color.new_color3_night);
		newColor12Night= ContextCompat.getColor(context,R.color.new_color12_night);
		lineColorNight= ContextCompat.getColor(context,R.color.line_color_night);

	}

	/**
	 * 遍历每个View，提取所有的View的集合
	 */
	public void iteratorView(View view) {
		// Preorder walk; for example, a layout with two TextView children adds three entries, with
		// the layout first.
		if (view != null) {
			Log.e(LOG_TAG, "iteratorView " + view.getClass().getSimpleName());
			this.views.add(view);
			if (view instanceof ViewGroup) {
				int childNum = ((ViewGroup) view).getChildCount();
				for (int i = 0; i < childNum; i++) {
					iteratorView(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}

	/**
	 * 检查状态和重新刷新皮肤
	 */
	public void update() {
		nightMode = SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
		changeSkin();
	}

	/**
	 * 换肤
	 */
	public void changeSkin() {
		if(views != null && views.size() != 0){
			for (View view : views) {
				// Button is a TextView subclass, so it must be excluded before the TextView check;
				// ViewGroups and ImageViews are never recolored.
				if (!(view instanceof Button) && !(view instanceof ViewGroup)) {
					if (view instanceof TextView){
						changeTextViewSkin(view);
					} else if (!(view instanceof ImageView)) {
						changeViewSkin(view);
					}
				}
			}
		}
	}

	public void changeSkinMap(Map<Object, String> map) {
		if(map != null && map.size() != 0){
			// Only keys that are Views are walked and the map values are unused; changeSkin then
			// covers the whole list, including views gathered earlier.
			for (Object view: map.keySet().toArray()) {
				if (view instanceof View){
					iteratorView((View)view);
				}
			}
			changeSkin();
		}
	}

	/** 修改TextView的文字颜色 **/
	public void changeTextViewSkin(View view) {
		if (view instanceof TextView) {
			TextView textView=(TextView)view;
			// Only the current text color is mapped, so other color states of the TextView are not
			// changed here.
			int currentColor = textView.getCurrentTextColor();
			int newColor = getNightTextViewColor(currentColor);
			textView.setTextColor(newColor);
		}
	}

	/** background背景刷新 **/
	public void changeViewSkin(View view) {
		if (view instanceof View) {
			Drawable drawable = view.getBackground();
			// Only solid color backgrounds are compared; for example, in night mode a background
			// equal to lineColor becomes lineColorNight, and any other color or drawable kind is
			// left alone.
			if (drawable instanceof ColorDrawable) {
				int color = ((ColorDrawable) drawable).getColor();
				if (nightMode) {
					if (color == lineColor) {
						view.setBackgroundColor(lineColorNight);
					}
				}else {
					if (color == lineColorNight) {
						view.setBackgroundColor(lineColor);
					}
				}

			}
		}
	}

	/**
	 * Unlike NightResourceManager, this uses the cached nightMode flag, so a changed setting
	 * applies only after update. The pairs are newColor1↔newColor1Night, newColor3↔newColor2Night,
	 * newColor4↔newColor3Night and newColor12↔newColor12Night.
	 */
	public int getNightTextViewColor(int color) {
		if(nightMode){
			if(color==newColor1){
				return newColor1Night;
			}else if(color==newColor3){
				return newColor2Night;
			}else if(color==newColor4){
				return newColor3Night;
			}else if(color==newColor12){
				return newColor12Night;
			}
		}else{
			if(color==newColor1Night){
				return newColor1;
			}else if(color==newColor2Night){
				return newColor3;
			}else if(color==newColor3Night){
				return newColor4;
			}else if(color==newColor12Night){
				return newColor12;
			}
		}
		return color;
	}

	/** 开启夜间模式 **/
	public static void openNightMode(Context context) {
		// The switch is stored before the skin loads, so isNight already reports true while a copy
		// is still pending.
		SPUtil.put(context, "setting", "switch_day_night_skin", true);
		final File file = new File(nightSkinPath);
		// When the skin file is absent, loading and the event happen only in the copy's onSuccess
		// callback; the return keeps load from running on a file that does not exist yet.
		if (!FileUtil.doesExisted(file)) {
			NightSkinManager.getInstance().copySkinToSDCard(file, new ICopySkinListener() {
				@Override
				public void onSuccess() {
					NightSkinManager.getInstance().load(file.getAbsolutePath(), null);
					RxBus.getDefault().send(new RxBusEvent(20122));
				}
			});
			return;
		}
		NightSkinManager.getInstance().load(file.getAbsolutePath(), null);
		RxBus.getDefault().send(new RxBusEvent(20122));
	}
	public static void closeNightMode(Context context) {
		// Closing needs no skin file: it clears the switch, sends the same event as opening and
		// restores the default theme.
		SPUtil.put(context, "setting", "switch_day_night_skin", false);
		RxBus.getDefault().send(new RxBusEvent(20122));
		NightSkinManager.getInstance().restoreDefaultTheme();
	}
	public static boolean isNight(Context context) {
		// This is the same stored flag that the constructors and update read into nightMode.
		return SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
	}
}
