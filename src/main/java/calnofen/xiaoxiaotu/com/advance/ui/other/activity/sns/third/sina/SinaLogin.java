/*
 * Keeps the activity passed in, in both the context and activity fields, together with a Handler,
 * behind the login and activity-result entry points for Sina sign-in.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class SinaLogin {
	private String tag = "SinaLogin";
	private Context context;
	private Activity activity;
	private Handler handler;

	public SinaLogin(Activity activity, Handler ha) {
		this.context = activity;
		this.activity = activity;
		this.handler = ha;
		
	}

	public void login() {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
