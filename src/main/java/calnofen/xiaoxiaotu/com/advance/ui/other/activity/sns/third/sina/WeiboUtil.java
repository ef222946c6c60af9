/*
 * Groups Weibo entry points for sharing text, following an account by uid and name, and fetching
 * user info by token, around a Context and Handler given at construction.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.third.sina;

import android.content.Context;
import android.os.Handler;

public class WeiboUtil {
	public static final long FFRI_WEIBO_ACOUNT = 1353436321L;
	private String tag = "WeiboUtil";
	private Context context;
	private Handler handler;

	public WeiboUtil(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void weiboShare(String content) {
	}



	public void attentionFF(long uid, String name, final Handler ss) {
	}

	public void getUserInfo(String token) {
	}

	private int weiboRequestCode = 2003;

}
