/*
 * Converts text colors between a fixed set of day colors and their night counterparts. getInstance
 * builds one shared instance on its first call. Its constructor resolves every color resource once
 * through loadColors. getNightTextViewColor rereads the stored day/night switch on each call, so
 * toggling the setting takes effect without rebuilding the instance.
 */
package calnofen.xiaoxiaotu.com.advance.util.resource.skin;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * Singleton that maps day text colors to night colors and back; the colors are read once at
 * construction and the night flag is read again on each conversion.
 */
public class NightResourceManager {
	private Context context;
	private int newColor1,newColor3,newColor4,newColor12,lineColor;
	private int newColor1Night,newColor2Night,newColor3Night,newColor12Night,lineColorNight;
	private boolean nightSwitchOn;
	public static NightResourceManager mManager;

	private NightResourceManager(Context mContext) {
		this.context=mContext;
		loadColors();
	}
	public static NightResourceManager getInstance(Context context)
	{
		// Only the context from the first call is kept and used for colors and settings; contexts
		// passed later are ignored.
		if(mManager==null)
		{
			mManager=new NightResourceManager(context);
		}
		return mManager;
	}

	private void loadColors() {
		// This flag is overwritten by every getNightTextViewColor call, so the value read here
		// only matters until the first conversion.
		nightSwitchOn=SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
		lineColor= ContextCompat.getColor(context, R.color.line_color);
		newColor1= ContextCompat.getColor(context, R.color.new_color1);
		newColor3= ContextCompat.getColor(context, R.color.new_color3);
		newColor4= ContextCompat.getColor(context, R.color.new_color4);
		newColor12= ContextCompat.getColor(context, R.color.new_color12);
		newColor1Night= ContextCompat.getColor(context, R.color.new_color1_night);
		newColor2Night= ContextCompat.getColor(context, R.color.new_color2_night);
		newColor3Night= ContextCompat.getColor(context, R.color.new_color3_night);
		newColor12Night= ContextCompat.getColor(context, R.color.new_color12_night);
		lineColorNight= ContextCompat.getColor(context, R.color.line_color_night);

	}


	/** 修改TextView的文字颜色 **/
	public int getNightTextViewColor(int color) {
		// Rereading the switch here picks up changes made through the setting since construction.
		nightSwitchOn=SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
		if(nightSwitchOn){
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
		// Colors outside the table fall through unchanged, as do colors already in the target set;
		// for example, with night on, passing newColor1Night returns newColor1Night.
		return color;
	}
}
