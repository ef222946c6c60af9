/*
 * Isolates the API 16 View.postOnAnimation call in one static method annotated for that level; it
 * runs the action on the next animation frame.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.annotation.TargetApi;
import android.view.View;

/**
 * 调用 API 16 才有的 View.postOnAnimation
 */
@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View v, Runnable action) {
		v.postOnAnimation(action);
	}

}
