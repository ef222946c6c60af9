// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// The screen WeChat returns to; the app's own WXEntryActivity handles what comes back.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
