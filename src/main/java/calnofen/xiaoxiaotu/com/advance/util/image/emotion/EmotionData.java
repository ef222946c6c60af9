/*
 * Holds two independent lookups: a static table sorting integer codes into groups 1 to 5, and
 * setEmotion, which picks one of six drawables for an ImageView from a code.
 */
package calnofen.xiaoxiaotu.com.advance.util.image.emotion;

import android.widget.ImageView;

import java.util.HashMap;

import calnofen.xiaoxiaotu.com.R;

public class EmotionData {

	/**
	 * Filled once by the static block when the class loads; get returns null for any code not put
	 * below.
	 */
	public static HashMap<Integer, Integer> emotion = new HashMap<Integer, Integer>();

	static {
		emotion.put(0, 1);
		emotion.put(3, 1);
		emotion.put(5, 1);
		emotion.put(1,1);
		emotion.put(108,1);
		
		emotion.put(4, 2);
		emotion.put(6, 2);
		emotion.put(13, 2);

		emotion.put(7, 3);
		emotion.put(11, 3);
		emotion.put(9, 3);
		emotion.put(2, 3);
		emotion.put(14, 3);
		emotion.put(15, 3);
		
		emotion.put(8, 5);
		
		emotion.put(10, 4);
		emotion.put(12, 4);
	}

	public static void setEmotion(int value, ImageView img) {
		switch (value) {
		case 0:
			img.setImageResource(R.drawable.emotion1);
			break;
		case 4:
			img.setImageResource(R.drawable.emotion2);
			break;
		case 7:
			img.setImageResource(R.drawable.emotion4);
			break;
		case 8:
			img.setImageResource(R.drawable.emotion3);
			break;
		case 10:
			img.setImageResource(R.drawable.emotion5);
			break;
		case 20:
			img.setImageResource(R.drawable.emotion6);
			break;

		// Any code without its own case, such as 3 or 108, shows emotion1, the same image as code
		// 0.
		default:
			img.setImageResource(R.drawable.emotion1);
			break;
		}
	}

}
