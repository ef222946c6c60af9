/*
 * Opens deep links in other apps and routes in-app news links to the list or detail screens. The
 * three deep-link methods share one gate that rejects a null context, empty links and http/https
 * links. They then ask isHandledByOtherApp whether a package other than this one resolves a view
 * intent, and two of them start it if so. shouldOverrideUrlLoading reads a link's query and picks
 * the list or detail helper by protocolType, returning whether it acted. The navigation helpers
 * add the MyPeopleNode uid as "muid" only when it is positive.
 */
package calnofen.xiaoxiaotu.com.advance.util.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.activity.ToutiaoDetialActivity;
import calnofen.xiaoxiaotu.com.advance.ui.toutiao.activity.ToutiaoListActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;

public class WebUtils {
    /**
     * @return 是否有其他应用可以处理这个uri
     */
    private static boolean isHandledByOtherApp(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Only the first resolved activity is inspected: if it belongs to this app the result
            // is false even when other apps could also handle the intent, and any exception also
            // yields false.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            boolean isFound = !list.isEmpty();
            if (isFound) {
                ResolveInfo info = list.get(0);
                //检测找到的Activity是否属于自身的包名
                String packageName = info.activityInfo.packageName;
                String myPkgName = AppUtils.getPackageInfo(context).packageName;
                if (packageName.equals(myPkgName)) {
                    //找到了应用自身来处理该URI
                    return false;
                }
            }
            return isFound;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean deepLinkIsValid(Context context, String deepLink) {
        // Only lowercase "http:" and "https:" prefixes are rejected, so web links return false
        // before any package query.
        if (context == null || TextUtils.isEmpty(deepLink) || deepLink.startsWith("http:") || deepLink.startsWith("https:")) {
            return false;
        }
        Uri uri = Uri.parse(deepLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        boolean handledByOtherApp = isHandledByOtherApp(context, intent);
        return handledByOtherApp;
    }

    public static boolean checkDeepLinkAndClearTask(Context context, String deepLink) {
        if (context == null || TextUtils.isEmpty(deepLink) || deepLink.startsWith("http:") || deepLink.startsWith("https:")) {
            return false;
        }
        Uri uri = Uri.parse(deepLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The application context is used only for the package lookup; the caller's context still
        // starts the activity.
        boolean handledByOtherApp = isHandledByOtherApp(context.getApplicationContext(), intent);

        if (handledByOtherApp) {
            // 清除目标任务栈，并在新任务中启动
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
        	return false;
        }
    }

    public static boolean checkDeepLinkInApplication(Context context, String deepLink) {
        if (context == null || TextUtils.isEmpty(deepLink) || deepLink.startsWith("http:") || deepLink.startsWith("https:")) {
            return false;
        }
        Uri uri = Uri.parse(deepLink);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        boolean handledByOtherApp = isHandledByOtherApp(context.getApplicationContext(), intent);

        if (handledByOtherApp) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 检查URL地址是否为https协议，如果是则将https替换成http
     */
    public static String checkToReplaceHttps(final String url) {
        String result = url;
        if (!TextUtils.isEmpty(result)) {
        	// Only the all-lowercase and all-uppercase prefixes are rewritten; other casings such
        	// as "Https" pass through unchanged.
        	if (result.startsWith("https")){
        		result = result.replace("https", "http");
        	} else if (result.startsWith("HTTPS")) {
        		result = result.replace("HTTPS", "http");
        	}
        }
        return result;
    }

	public static boolean gotoFFHeadlinesHome(@NotNull Activity activity,boolean isShowToolbar,int current) {
		if(activity == null){
			return false;
		}
		int uid = MyPeopleNode.getPeopleNode().uid;
		Intent intent = new Intent(activity, ToutiaoListActivity.class);
		intent.putExtra("action_type", 1);
		intent.putExtra("isShowToolbar", isShowToolbar);
		intent.putExtra("currentPage", current);
		// A uid of 0 or below leaves the muid extra absent rather than sending a non-positive
		// value.
		if(uid >0){
			intent.putExtra("muid", uid);
		}
		activity.startActivity(intent);
		return true;
	}

	public static void gotoFFNewsDetail(@NotNull Activity activity,final int newsId) {
		if(activity == null || newsId <=0){
			return;
		}
		int uid = MyPeopleNode.getPeopleNode().uid;
		Intent intent = new Intent();
		intent.setClass(activity, ToutiaoDetialActivity.class);
		intent.putExtra("id", String.valueOf(newsId));
		if(uid > 0){
			intent.putExtra("muid", uid);
		}
		activity.startActivity(intent);
	}

	public static void directToFFNewsDetail(@NotNull Activity activity,
											final int newsId, String url) {
		if(activity == null ||  newsId <=0){
			return;
		}
		int uid = MyPeopleNode.getPeopleNode().uid;
		Intent intent = new Intent();
		intent.setClass(activity, ToutiaoDetialActivity.class);
		intent.putExtra("id", String.valueOf(newsId));
		if(uid > 0){
			intent.putExtra("muid", uid);
		}
		intent.putExtra("from", url);
		activity.startActivity(intent);
		// When the caller is already a detail screen it finishes after starting the new one, so
		// detail screens replace each other instead of stacking.
		if(activity instanceof ToutiaoDetialActivity){
			activity.finish();
		}
	}

	/**
	 * 根据url解析出点击事件，打开新闻首页或新闻详情
	 *
	 * @param url
	 *            链接地址
	 * @param protocolType
	 *            协议类型
	 */
	public static boolean shouldOverrideUrlLoading(Activity activity, String url, String protocolType) {
		try {
			if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				// A null protocolType throws here and, like any parse failure below, ends in the
				// catch and returns false.
				switch (protocolType) {
				case "fenfentoutiao":// 首页新闻tab页
					String tab = uri.getQueryParameter("c_id");
					int currentPage = 0;
					if (!TextUtils.isEmpty(tab) && tab.contains("_")) {
						// The page is the number before the first underscore in c_id, made
						// zero-based: "3_x" gives 2, "0_x" stays 0, and a c_id without an
						// underscore gives 0.
						currentPage = Integer.parseInt(tab.split("_")[0]);
						if (currentPage > 0) {
							currentPage = currentPage - 1;
						}
					}
					gotoFFHeadlinesHome(activity, true, currentPage);
					// The click is logged with the uid and the zero-based tab after the list
					// screen has been started.
					PinkClickEvent.onEvent(activity,
							activity.getResources().getString(R.string.toutiao_feed),
							new AttributeKeyValue("uid", String.valueOf(MyPeopleNode.getPeopleNode().getUid())),
							new AttributeKeyValue("tab", String.valueOf(currentPage)));
					return true;
				case "fenfentoutiao_news":// 新闻详情页
					String newsId = uri.getQueryParameter("id");
					int id = 0;
					if (!TextUtils.isEmpty(newsId)) {
						id = Integer.parseInt(newsId);
					}
					// An id that is missing or not positive leaves the switch and returns false; a
					// non-numeric id throws into the catch.
					if (id > 0) {
						gotoFFNewsDetail(activity, id);
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
