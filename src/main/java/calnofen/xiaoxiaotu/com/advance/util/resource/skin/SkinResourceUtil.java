/*
 * Resolves drawables, colors, strings, layouts, animations, dimensions and raw files by name. It
 * prefers the Resources that SkinManager holds for a skin package and falls back to the app's own
 * Resources when no skin is loaded or the name is missing there. changeSkin takes a map from views
 * or view ids to resource names and applies backgrounds, images and text colors, with marker
 * letters in the names choosing what to set. Day and night work on a separate path: a cached
 * nightMode flag read from preferences picks between paired day and night app resources for view
 * groups and divider lines. Each lookup fetches the SkinManager afresh rather than keeping its
 * Resources.
 */
package calnofen.xiaoxiaotu.com.advance.util.resource.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class SkinResourceUtil {

	/** 默认情况下的包 */
	private String defaultPackage = "calnofen.xiaoxiaotu.com";
	/** 压缩包中的包名 */
	private String skinPackage = "calnofen.xiaoxiaotu.com";

	/**
	 * Both tab names get a mipmap fallback in getResApkDrawable(String) when the skin package
	 * lacks them and the skin id is above 0.
	 */
	public static final String NEWS_TAB_RES_NAME = "sns_tab_news_efc";
	public static final String NEWS_TAB_SELECTED_RES_NAME = "tab_item_news_selected";

	/**
	 * Also the Activity that applySkin searches when a map key is an Integer view id, so in that
	 * case it must be an Activity or the cast fails.
	 */
	private Context context;
	/**
	 * The app's own Resources, captured once at construction; every fallback below resolves
	 * against it with defaultPackage.
	 */
	private Resources defaultResources;
	// 昼夜模式切换
	private boolean nightMode = false;

	/**
	 * A null context falls back to FApplication.appContext, and the field keeps that fallback, so
	 * methods that read the field, such as updateDayNight, ContextCompat calls and applySkin, work
	 * in that case too.
	 */
	public SkinResourceUtil(Context context) {
		super();
		if (context == null) {
			context = FApplication.appContext;
		}
		this.context = context;
		defaultResources = context.getResources();
		// nightMode is cached here and refreshed only by updateDayNight, so a changed setting
		// reaches applySkin only after that call.
		nightMode = SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
	}

	/**
	 * 重新读取昼夜模式设置
	 */
	public void updateDayNight() {
		this.nightMode = SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
	}

	/**
	 * 是否是夜间模式
	 */
	public boolean isNight() {
		return nightMode;
	}

	/**
	 * 获取皮肤包中LayoutId
	 * 
	 * @param name
	 *            资源文件名
	 */
	public int getResApkLayoutId(String name) {
		// getIdentifier returns 0 when the name is not found. This method reads skinResource with
		// no null check and no default fallback, so it expects a loaded skin.
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		return calendarUtil.skinResource.getIdentifier(name, "layout", skinPackage);
	}

	/**
	 * 获取皮肤包中的layout 视图
	 * 
	 * @param context
	 * @param layoutName
	 *            资源文件名
	 */
	public View getResApkLayoutView(Context context, String layoutName) {
		// The layout id is resolved in the skin package and parsed from the skin Resources. With a
		// null root the inflated view is returned unattached, and its layout_ attributes get no
		// LayoutParams from a parent.
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		XmlResourceParser xmlResourceParser = calendarUtil.skinResource.getLayout(getResApkLayoutId(layoutName));
		return mInflater.inflate(xmlResourceParser, null);
	}

	/**
	 * 获取皮肤包中View的控件的id
	 * 
	 * @param name
	 *            资源文件名 资源
	 */
	public int getResApkWidgetViewID(String name) {
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		return calendarUtil.skinResource.getIdentifier(name, "id", skinPackage);
	}

	/**
	 * 获取皮肤包中的View视图元素
	 * 
	 * @param view
	 *            视图
	 * @param name
	 *            资源文件名
	 */
	public View getResApkWidgetView(View view, String name) {
		// The id comes from the skin package, so it matches views inflated from skin layouts, such
		// as those from getResApkLayoutView, rather than ids from the app's R class.
		return view.findViewById(getResApkWidgetViewID(name));
	}

	/**
	 * Shared by the skin-side drawable, color state list and getResApkColor lookups; returns 0
	 * when the skin has no drawable of that name.
	 */
	public int getDrawableId(String name){
		SkinManager skinResourceUtil = SkinManager.getSkinManager(context);
		return skinResourceUtil.skinResource.getIdentifier(name, "drawable", skinPackage);
	}

	/**
	 * 首先根据皮肤资源名在皮肤包中获取资源, 找不到就默认
	 * 
	 * @param name
	 *            资源文件名 资源
	 * @param defId
	 *            资源ID
	 */
	public Drawable getResApkDrawable(String name, int defId) {
		// Three cases: with no skin loaded, defId comes from the app; a skin that has the name
		// gives its own drawable; a skin without it (id 0) falls back to defId.
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		Drawable drawable;
        if (calendarUtil.skinResource == null) {
			drawable = defaultResources.getDrawable(defId);
		} else {
			int id = getDrawableId(name);
			if (id > 0) {
				drawable = calendarUtil.skinResource.getDrawable(id);
			} else {
				drawable = defaultResources.getDrawable(defId);
			}
		}

        return drawable;
    }

	// 判断是否换肤
	public int getImgDrawableId(String drawableKey) {
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		int id = 0;
		// The returned id belongs to whichever package was searched, so it has to be resolved
		// through getResources(), which makes the same null choice; 0 means not found.
		if (calendarUtil.skinResource == null) {
			id = getDefaultDrawableId(drawableKey);
		} else {
			id = getDrawableId(drawableKey);
		}
		return id;
	}

	/**
	 * 根据皮肤资源名在皮肤包中获取资源
	 * 
	 * @param name
	 *            资源文件名
	 */
	public Drawable getResApkDrawable(String name) {
		Drawable drawable = null;
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		// Unlike the two-argument form, the default is looked up by the same name in the app, so
		// the name must exist there whenever the skin lacks it.
		if (calendarUtil.skinResource == null) {
			drawable =  getDefaultDrawable(name);
		} else {
			int id = getDrawableId(name);
			if (id > 0) {
				drawable = calendarUtil.skinResource.getDrawable(id);
			} else {
				// For the two news tab names only, a skin id above 0 builds a mipmap name from it.
				// With skinId 3, tab_item_news_selected gives icon_3_theme_tab_item_news_selected,
				// and sns_tab_news_efc gives icon_3_theme_tab_item_news. If that mipmap is
				// missing, the app drawable of the same name is used.
				int skinId = calendarUtil.getSkinId();
				if(skinId > 0 && (NEWS_TAB_RES_NAME.equals(name) || NEWS_TAB_SELECTED_RES_NAME.equals(name))){
					boolean selected = NEWS_TAB_SELECTED_RES_NAME.equals(name);
					String defName = "icon_" + skinId + "_theme_tab_item_news" + (selected ? "_selected" : "");
					id = getDefaultMipmapId(defName);
					if(id > 0){
						drawable = defaultResources.getDrawable(id);
						if (drawable != null) {
							return drawable;
						}
					}
 				}
				drawable = getDefaultDrawable(name);
			}
		}

		return drawable;
	}

	/**
	 * 默认皮肤包Resources
	 */
	public Resources getResources() {
		// Returns the skin Resources when one is loaded; ids from getImgDrawableId and the
		// skin-side lookups belong to this set.
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		return calendarUtil.skinResource == null ? defaultResources : calendarUtil.skinResource;
	}

	public int getResApkStringId(String name) {
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		return calendarUtil.skinResource.getIdentifier(name, "string", skinPackage);
	}

	public String getResApkString(String name,int strId) {
		// Same three-way choice as getResApkDrawable(String, int): strId comes from the app unless
		// a skin is loaded and has a string of this name. When the name is found, it is looked up
		// twice.
		return SkinManager.getSkinManager(context).skinResource == null ? defaultResources.getString(strId) : getResApkStringId(name) > 0 ?
    			SkinManager.getSkinManager(context).skinResource.getString(getResApkStringId(name)) : defaultResources.getString(strId);
	}
	
	public int getResApkAnimId(String name) {
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		// Unlike the other skin lookups, anim and raw names are searched under defaultPackage;
		// both package fields are initialized to the same string.
		return calendarUtil.skinResource.getIdentifier(name, "anim", defaultPackage);
	}
	
	public XmlPullParser getResApkAnimXml(String name){
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		// Resolves through skinResource directly, so this needs a loaded skin and an anim of that
		// name.
		XmlPullParser parser = calendarUtil.skinResource.getAnimation(getResApkAnimId(name));
		return parser;
	}

	public Animation getResApkAnim(Context context, String name) {
		// Xml.asAttributeSet wraps the parser itself, so each animation constructor in
		// parseAnimation reads the attributes of the tag the parser is on at that moment.
		XmlPullParser parser = getResApkAnimXml(name);
		AttributeSet attributes = Xml.asAttributeSet(parser);
		Animation animation = null;
		try {
			// Parse and IO errors are printed and give null, but an unknown tag name raises a
			// RuntimeException that is not caught here.
			animation = parseAnimation(context, parser, null, attributes);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return animation;
	}
	
	private Animation parseAnimation(Context c, XmlPullParser parser,AnimationSet parent, AttributeSet attrs) 
			throws XmlPullParserException , IOException {
		
        Animation anim = null;
        // Make sure we are on a start tag.
        int type;
        // Walks every tag nested below the starting depth and stops at the END_TAG closing that
        // level or at the end of the document. A set tag recurses with itself as parent, so its
        // children are parsed and added before the outer loop goes on. At each level anim holds
        // the last element parsed, so the top call returns the root set or the single animation.
        int depth = parser.getDepth();
        while (((type=parser.next()) != XmlPullParser.END_TAG
                || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {

            // Text, comments and the end tags of children are skipped; only start tags create
            // animations.
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String  name = parser.getName();
            if (name.equals("set")) {
                anim = new AnimationSet(c, attrs);
                parseAnimation(c, parser, (AnimationSet) anim, attrs);
            } else if (name.equals("alpha")) {
                anim = new AlphaAnimation(c, attrs);
            } else if (name.equals("scale")) {
                anim = new ScaleAnimation(c, attrs);
            }  else if (name.equals("rotate")) {
                anim = new RotateAnimation(c, attrs);
            } else if (name.equals("translate")) {
                anim = new TranslateAnimation(c, attrs);
            } else {
            	throw new RuntimeException("Unknown animation name: " + parser.getName());
            }

            // Only nested calls have a parent; the top-level call just returns the animation it
            // built.
            if (parent != null) {
                parent.addAnimation(anim);
            }
        }
        return anim;
    }
	
	public int getDefaultDrawableId(String name) {
		// getIdentifier returns 0 for a missing name, and passing that 0 to getDrawable or
		// getColor in the methods below throws Resources.NotFoundException.
		return defaultResources.getIdentifier(name, "drawable", defaultPackage);
	}

	/**
	 * 获取默认包中mipmap资源id
	 */
	public int getDefaultMipmapId(String name) {
		// Used by the news tab fallback in getResApkDrawable(String); returns 0 when no such
		// mipmap exists.
		return defaultResources.getIdentifier(name, "mipmap", defaultPackage);
	}

	/**
	 * 获取默认包中mipmap资源
	 */
	public Drawable getDefaultMipmap(String name) {
		return defaultResources.getDrawable(defaultResources.getIdentifier(name, "mipmap", defaultPackage));
	}

	public Drawable getDefaultDrawable(String name) {
		return defaultResources.getDrawable(getDefaultDrawableId(name));
	}

	public int getDefaultColor(String name) {
		return defaultResources.getColor(defaultResources.getIdentifier(name, "color", defaultPackage));
	}

	/**
	 * 获取皮肤包中颜色资源id
	 * 
	 * @param name
	 *            资源文件名
	 */
	public int getResApkColorId(String name) {
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		return calendarUtil.skinResource.getIdentifier(name, "color", skinPackage);
	}
	
	public int getResApkColor(String name,int colorId) {
        // Same choice as getResApkString, with colorId as the app default and a skin color of the
        // same name taking precedence.
        return SkinManager.getSkinManager(context).skinResource == null ? defaultResources.getColor(colorId) : getResApkColorId(name) > 0 ?
        		SkinManager.getSkinManager(context).skinResource.getColor(getResApkColorId(name)) : defaultResources.getColor(colorId);
	}
	
	/**
	 * Returns either a ColorStateList or an Integer, so callers test the result with instanceof. A
	 * name found under the drawable type is read as a color state list, which covers selector XML
	 * kept in drawable folders; otherwise it is read as a plain color. With a skin loaded the
	 * order is skin drawable, then skin color, then app color.
	 */
	public Object getResApkColor(String name) {
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
        Object obj;
		if (calendarUtil.skinResource == null) {
			int id = getDefaultDrawableId(name);
			if(id > 0) {
				obj = defaultResources.getColorStateList(id);
			} else {
				obj = getDefaultColor(name);
			}
		} else {
			int id = getDrawableId(name);
			if(id > 0) {
				obj = calendarUtil.skinResource.getColorStateList(id);
			} else {
				int color = getResApkColorId(name);
				if (color > 0) {
					obj = calendarUtil.skinResource.getColor(color);
				} else {
					obj = getDefaultColor(name);
				}
			}
			
		}
		return obj;
	}
	
	public ColorStateList getResApkColorStateList(String name,int colId) {
		// The state list is looked up under the drawable type, as in getResApkColor(String), and
		// falls back to colId from the app.
		return SkinManager.getSkinManager(context).skinResource == null ? defaultResources.getColorStateList(colId) : getDrawableId(name) > 0 ?
				SkinManager.getSkinManager(context).skinResource.getColorStateList(getDrawableId(name)) : defaultResources.getColorStateList(colId);
	}
	
	public int getResApkDimensId(String name){
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		return calendarUtil.skinResource.getIdentifier(name, "dimen", skinPackage);
	}
	
	public float getResApkDimens(String name){
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		// getDimension returns the value converted to pixels with the skin Resources' display
		// metrics; a name missing from the skin gives id 0, and the lookup throws.
		return calendarUtil.skinResource.getDimension(getResApkDimensId(name));
	}
	
	/**
	 * 获取皮肤包中raw目录的资源，比如（html/txt/音频等第三方资源）
	 * @param name raw资源文件名
	 */
	public InputStream getResApkRaw(String name){
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		// The caller owns the returned stream and has to close it.
		return calendarUtil.skinResource.openRawResource(getRawId(name));
	}

	private int getRawId(String name){
		SkinManager calendarUtil = SkinManager.getSkinManager(context);
		return calendarUtil.skinResource.getIdentifier(name, "raw", defaultPackage);
	}
	
	/**
	 * 刷新背景
	 */
	public Drawable getBgDrawable() {
		// Each of these getters passes a resource name together with the app's R id of the same
		// name, so a skin can override it while the app copy stays the default.
		Drawable mBgDrawable = getResApkDrawable("s2_tile_big_bg_efc",R.drawable.s2_tile_big_bg_efc);
		return mBgDrawable;
	}

	public Drawable getCalendarDrawable() {
		Drawable mBgDrawable = getResApkDrawable("state_mense_normal",
				R.drawable.state_mense_normal);
		return mBgDrawable;
	}

	/**
	 * 顶部背景
	 */
	public Drawable getTopDrawable() {
		Drawable mBgDrawable = getResApkDrawable("s3_top_banner3",
				R.drawable.s3_top_banner3);
		return mBgDrawable;
	}
	
	public Drawable getTagBtnDrawable() {
		Drawable mBgDrawable = getResApkDrawable("sns_tag_back_efc", R.drawable.sns_tag_back_efc);
		return mBgDrawable;
	}

	/**
	 * 获取字体颜色
	 */
	public int getNewColor3(){
		int mColor = getResApkColor("new_color3",R.color.new_color3);
		return mColor;
	}
	
	public int getNewColor1() {
		int mTextColor = getResApkColor("new_color1",R.color.new_color1);
		return mTextColor;
	}
	
	public int getNewColor6() {
		// Unlike its neighbors, this color is read from the app through the stored context and
		// never from a skin package.
		int mTextColor = ContextCompat.getColor(context, R.color.new_color6);
		return mTextColor;
	}
	
	public int getNewColor2(){
		int mTextColor = getResApkColor("new_color2",R.color.new_color2);
		return mTextColor;
	}

	/**
	 * 初始化皮肤所有资源
	 */
	public void changeSkin(Map map) {
		// Each map key is either a View or an Integer view id found in the Activity context. Each
		// value is a resource name, which may carry the C or A markers that applySkin reads.
		if (map == null || map.size() == 0) {
			return;
		}
		Object[] keys = map.keySet().toArray();
		try {
	        // The whole loop runs inside one try, so an exception on one entry, such as a failed
	        // cast, stops every entry after it in key order.
	        applySkin(map,keys);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 是否为Tab等支持换肤的ImageView资源名
	 * @param resName
	 */
	private boolean isTabResName(String resName){
		// Only these names are applied to ImageViews by applySkin; ImageView entries with any
		// other name are left unchanged.
		switch (resName) {
		case "sns_tab_plaza_efc":
		case "sns_tab_like_efc":
		case "sns_tab_write_efc":
		case "sns_tab_feed_efc":
		case "sns_tab_news_efc":
		case "sns_tab_mine_efc":
		case "sns_main_tab_cross_efc":
		case "s3_top_banner3":
			return true;
		default:
			return false;
		}
	}

	private void applySkin(Map map,Object[] keys) {
        for (int i = 0; i < keys.length; i++) {
            if(keys[i] == null){
            	continue;
            }

            Object object;
            // Non-View keys are cast to Integer and looked up in the Activity; an id that is not
            // found gives null, which matches none of the branches below and is skipped.
            if (!(keys[i] instanceof View)) {
            	object = ((Activity) context).findViewById((Integer) keys[i]);
            } else {
            	object = keys[i];
            }

            // Button is tested before TextView because Button extends TextView; in the other order
            // it would fall into the TextView branch, which does nothing.
            String resName = (String) map.get(keys[i]);
            if (object instanceof ImageView) {
                if(isTabResName(resName)){//只支持Tab
                	// A C in the name marks a color: every C is removed and the rest is looked up
                	// by getResApkColor. A B marks a background drawable; otherwise the name is
                	// set as the image.
                	if (resName.contains("C")) {
                		Object colorObj = getResApkColor(resName.replace("C",""));
                		((ImageView) object).setBackgroundColor((Integer) colorObj);
                	} else if (resName.contains("B")) {
                		((ImageView) object).setBackgroundDrawable(getResApkDrawable(resName.replace("B", "")));
                	} else {
                		((ImageView) object).setImageDrawable(getResApkDrawable(resName));
                	}
                }
            } else if (object instanceof Button) {
            	// C is checked before A, so a name with both is treated as a color. Removing every
            	// C turns new_color1C into new_color1, whose result may be a state list or a plain
            	// color.
            	if (resName.contains("C")) {
            		Object colorObj = getResApkColor(resName.replace("C",""));
            		if(colorObj instanceof ColorStateList){
            			((Button) object).setTextColor(((ColorStateList) colorObj));
            		}else{
            			((Button) object).setTextColor((Integer)colorObj);
            		}
                } else if(resName.contains("A")){
                	// An A splits background from text color: sns_btnAnew_color2 sets the
                	// background from sns_btn and the text color from new_color2, and an empty
                	// side, as in Anew_color2, is skipped.
                	String[] result = resName.split("A");
                   	if(!ActivityLib.isEmpty(result[0])){
                   		// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
                   		// the deprecated setBackgroundDrawable.
                   		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    		((Button) object).setBackgroundDrawable(getResApkDrawable(result[0]));
                		}else{
                			((Button) object).setBackground(getResApkDrawable(result[0]));
                		}
                	}
                	
                	if(!ActivityLib.isEmpty(result[1])){
                		Object colorObj = getResApkColor(result[1]);
						if(colorObj instanceof ColorStateList){
							((Button) object).setTextColor(((ColorStateList) colorObj));
						}else{
							((Button) object).setTextColor((Integer)colorObj);
						}
                	}
                } else {
                	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                		((Button) object).setBackgroundDrawable(getResApkDrawable(resName));
            		}else{
            			((Button) object).setBackground(getResApkDrawable(resName));
            		}
                }
            } else if (object instanceof TextView) {
                // TextView 不做处理
            } else if (object instanceof ViewGroup) {
            	// ViewGroups are handled by name in applyGroupBackground, which picks day or night
            	// resources from the app.
            	applyGroupBackground(resName, (ViewGroup)object);
            }  else if (object != null) {//当皮肤包中没有的资源需要主题切换时，用这种方式
				// Views of other types respond only to these two names, switching between the day
				// and night line colors from the app; any other name leaves them unchanged.
				if ("new_color6_30C".equals(resName) || "line_color".equals(resName)) {
					if (nightMode) {
						((View) object).setBackgroundColor(context.getResources().getColor(R.color.line_color_night));
					} else {
						((View) object).setBackgroundColor(context.getResources().getColor(R.color.line_color));
					}
				}
            }
        }
	}

	/**
	 * 可用这种方式切换日夜模式
	 */
	private void applyGroupBackground(String resName, ViewGroup group) {
		// Each known name maps to a fixed day and night pair of app resources chosen by nightMode,
		// and the method returns after applying it; names not listed leave the background
		// unchanged. Some pairs are colors set with setBackgroundColor, while most are drawables
		// set by resource id.
		if ("s2_tile_big_bg_efc".equals(resName)) {//背景会用颜色表示
			if (nightMode) {
				group.setBackgroundColor(ContextCompat.getColor(context, R.color.home_bg_night));
			} else {
				group.setBackgroundColor(ContextCompat.getColor(context, R.color.home_bg));
			}
			return;
		}
		if ("rectangle_top_selector".equals(resName)) {
			if (nightMode) {
				group.setBackgroundResource(R.drawable.rectangle_top_night_selector);
			} else {
				group.setBackgroundResource(R.drawable.rectangle_top_selector);
			}
			return;
		}
		if ("rectangle_center_selector".equals(resName)) {
			if (nightMode) {
				group.setBackgroundResource(R.drawable.rectangle_center_night_selector);
			} else {
				group.setBackgroundResource(R.drawable.rectangle_center_selector);
			}
			return;
		}
		if ("rectangle_bottom_selector".equals(resName)) {
			if (nightMode) {
				group.setBackgroundResource(R.drawable.rectangle_bottom_night_selector);
			} else {
				group.setBackgroundResource(R.drawable.rectangle_bottom_selector);
			}
			return;
		}
		if ("rectangle_singel_selector".equals(resName)) {
			if (nightMode) {
				group.setBackgroundResource(R.drawable.rectangle_singel_night_selector);
			} else {
				group.setBackgroundResource(R.drawable.rectangle_singel_selector);
			}
			return;
		}
		if ("home_bg_selector".equals(resName)) {
			if (nightMode) {
				group.setBackgroundResource(R.drawable.home_bg_night_selector);
			} else {
				group.setBackgroundResource(R.drawable.home_bg_selector);
			}
			return;
		}

		if ("sns_choozen_bg".equals(resName)) {
			if (nightMode) {
				group.setBackgroundResource(R.drawable.sns_choozen_bg_night);
			} else {
				group.setBackgroundResource(R.drawable.sns_choozen_bg);
			}
			return;
		}
		if ("v2_time_split".equals(resName)) {
			if (nightMode) {
				group.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.v2_time_split_night));
			} else {
				group.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.v2_time_split));
			}
			return;
		}
			if ("rectangle_bottom".equals(resName)) {
				if (nightMode) {
				group.setBackgroundResource(R.drawable.rectangle_bottom_night);
			} else {
				group.setBackgroundResource(R.drawable.rectangle_bottom);
			}
			return;
		}

			//账单
			if("account_list_bottom".equals(resName)){
				if (nightMode) {
					group.setBackgroundResource(R.drawable.account_list_bottom_night);
				} else {
					group.setBackgroundResource(R.drawable.account_list_bottom);
				}
				return;
			}
			if("white".equals(resName)){
				if (nightMode) {
					group.setBackgroundColor(ContextCompat.getColor(context, R.color.white_night));
				} else {
					group.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
				}
				return;
			}
			if ("account_list_group_bg".equals(resName)) {
				if (nightMode) {
					group.setBackgroundColor(ContextCompat.getColor(context, R.color.account_list_group_bg_night));
				} else {
					group.setBackgroundColor(ContextCompat.getColor(context, R.color.account_list_group_bg));
				}
				return;
			}

			if ("link_bg".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.link_bg_night);
				} else {
					group.setBackgroundResource(R.drawable.link_bg);
				}
				return;
			}

			if ("pink_top_indicator_bg".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.pink_top_indicator_night_bg);
				} else {
					group.setBackgroundResource(R.drawable.pink_top_indicator_bg);
				}
				return;
			}
			if ("pink_search_day_bg".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.pink_search_night_bg);
				} else {
					group.setBackgroundResource(R.drawable.pink_search_day_bg);
				}
				return;
			}
			if ("home_bg_selector".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.home_bg_night_selector);
				} else {
					group.setBackgroundResource(R.drawable.home_bg_selector);
				}
				return;
			}
			if ("pink_timeline_article_bg".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.pink_timeline_article_night_bg);
				} else {
					group.setBackgroundResource(R.drawable.pink_timeline_article_bg);
				}
				return;
			}
			if ("home_shadow_bg_selector".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.home_shadow_bg_night);
				} else {
					group.setBackgroundResource(R.drawable.home_shadow_bg_selector);
				}
				return;
			}

			if ("home_account_view_bg_selector".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.home_account_view_bg_night);
				} else {
					group.setBackgroundResource(R.drawable.home_account_view_bg_selector);
				}
				return;
			}
			if ("home_shadow_note_bg_selector".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.home_note_night);
				} else {
					group.setBackgroundResource(R.drawable.home_shadow_note_bg_selector);
				}
				return;
			}

			if ("pink_chat_edit_day_bg".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.pink_chat_edit_night_bg);
				} else {
					group.setBackgroundResource(R.drawable.pink_chat_edit_day_bg);
				}
				return;
			}
			if ("shape_bg_column_day".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.shape_bg_column_night);
				} else {
					group.setBackgroundResource(R.drawable.shape_bg_column_day);
				}
				return;
			}
			//回放间
			if ("home_playback_room_day_bg".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.home_playback_room_night_bg);
				} else {
					group.setBackgroundResource(R.drawable.home_playback_room_day_bg);
				}
				return;
			}
			if ("daily_word_history_bg".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.daily_word_history_night_bg);
				} else {
					group.setBackgroundResource(R.drawable.daily_word_history_bg);
				}
				return;
			}

			if ("rectangle_top".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.rectangle_top_night);
				} else {
					group.setBackgroundResource(R.drawable.rectangle_top);
				}
				return;
			}

			// This name and s3_btm_bg2 behave differently: at night they use an app mipmap, but by
			// day they go through getResApkDrawable, so a loaded skin can supply the daytime
			// background.
			if ("s3_top_banner3".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.mipmap.top_bar_night);
				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					group.setBackgroundDrawable(getResApkDrawable(resName));
				} else {
					group.setBackground(getResApkDrawable(resName));
				}
				return;
			}

			if ("s3_btm_bg2".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.mipmap.main_bottom_bg_night);
				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					group.setBackgroundDrawable(getResApkDrawable(resName));
				} else {
					group.setBackground(getResApkDrawable(resName));
				}
				return;
			}

			//列表连接线
			if ("icon_column_connector".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.mipmap.icon_column_connector_night);
				} else {
					group.setBackgroundResource(R.mipmap.icon_column_connector);
				}
				return;
			}
			if ("center_mall_optimum_bg_day".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.center_mall_optimum_bg_night);
				} else {
					group.setBackgroundResource(R.drawable.center_mall_optimum_bg_day);
				}
				return;
			}

			if ("s4_top_banner_day".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.s4_top_banner_night);
				} else {
					group.setBackgroundResource(R.drawable.s4_top_banner_day);
				}
				return;
			}

			if ("mine_top_bg_day".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.drawable.mine_top_bg_night);
				} else {
					group.setBackgroundResource(R.drawable.mine_top_bg_day);
				}
				return;
			}

			if ("mine_bg".equals(resName)) {
				if (nightMode) {
					group.setBackgroundResource(R.mipmap.mine_bg_night);
				} else {
					group.setBackgroundResource(R.mipmap.mine_bg_day);
				}
				return;
			}
	}

}
