/*
 * Loads Weex mini-app pages, preferring a locally unzipped bundle over rendering straight from the
 * network URL. getApplets stores the server's applet list in SharedPreferences under
 * "weex_applet_list", and loadWeex reads it back to find the aid, version and zip URL for the
 * requested page. If the cached app.json version is at least the listed version and app.js exists,
 * the local bundle is rendered. Otherwise the zip is downloaded and unzipped, and if that fails
 * the page is rendered from the URL. The appJson that ends up loaded decides which event APIs
 * canInvokeEventApi allows.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.WeexBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.weex.bean.WeexAppJsonBean;
import calnofen.xiaoxiaotu.com.advance.ui.weex.bean.WeexAppletBean;
import calnofen.xiaoxiaotu.com.advance.ui.weex.bean.WeexAppletBeans;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtZip;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

public class WeexManager {
    private String tag = "WeexManager";

    /**
     * Created lazily on the first getWeexManager call, so later calls ignore the context they
     * pass.
     */
    private static WeexManager instance;

    private Context context;

    private WXSDKInstance wxInstance;

    /**
     * Passed to renderByUrl, and its "bundleUrl" entry is overwritten on every network load.
     */
    public Map<String, Object> options;
    /**
     * currentUrl and wxInstance are stored so the asynchronous download callbacks can still fall
     * back to the most recently requested page.
     */
    private String currentUrl;
    /**
     * Set by isCacheValid from a cached app.json and reset to null by loadWeexNetWork, so it
     * describes only a locally rendered app.
     */
    private WeexAppJsonBean appJson;

    public static WeexManager getWeexManager(Context context) {
        if (instance == null) {
            instance = new WeexManager(context);
        }
        return instance;
    }

    private WeexManager(Context context) {
        this.context = context;
        options = new HashMap<>();
    }

    //查询所有小程序信息
    public void getApplets(final Application application) {
        HttpClient.getInstance().enqueue(WeexBuild.getApplets(), new BaseResponseHandler<WeexAppletBeans>(application, WeexAppletBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                WeexAppletBeans appletBeans = (WeexAppletBeans) response.getObject();
                // An empty or missing list is stored as an empty string, so loadWeex then takes
                // the plain network path.
                if (appletBeans != null && appletBeans.getCount() > 0) {
                    SPUtil.put(application, "weex_applet_list", PinkJSON.toJSONString(appletBeans));
                } else {
                    SPUtil.put(application, "weex_applet_list", "");
                }
            }

            @Override
            public void onFailure(int code, ResponseNode errorNode) {
                super.onFailure(code, errorNode);
                // A failed request also clears the list, so a stale list is never used.
                SPUtil.put(application, "weex_applet_list", "");
            }
        });
    }

    //加载新的app
    //需要校验，校验aid 校验版本
    public void loadWeex(String url, WXSDKInstance wxInstance) {
        String aid = "";
        String version = "";
        String zipUrl = "";
        currentUrl = url;
        this.wxInstance = wxInstance;
        String weexAppletsInfo = SPUtil.getString(context, "weex_applet_list");
        if (TextUtils.isEmpty(weexAppletsInfo)) {
            loadWeexNetWork(currentUrl, wxInstance);
        } else {
            WeexAppletBeans appletBeans = PinkJSON.parseObject(weexAppletsInfo, WeexAppletBeans.class);
            if (appletBeans != null && appletBeans.getCount() > 0) {
                // The base URL is stripped and the first path segment becomes the aid, so base +
                // "abc/index" gives aid "abc".
                url = url.replace(ApiUtil.WXAPP_FFRJ_URL, "");
                String[] urlFrom = url.split("/");
                aid = urlFrom[0];
                LogUtil.d(tag, "aid" + aid);
                List<WeexAppletBean> appletList = appletBeans.getList();
                for (WeexAppletBean bean : appletList) {
                    if (aid.equals(bean.getAid())) {
                        zipUrl = bean.getZip_url();
                        version = bean.getVersion();
                        break;
                    }
                }
                // isCacheValid renders the cached bundle itself when it returns true, so nothing
                // more is needed on that branch.
                if (!isCacheValid(aid, version)) {
                    // When no listed applet matches the aid, zipUrl stays empty and the page is
                    // loaded from the network.
                    if (TextUtils.isEmpty(zipUrl)) {
                        loadWeexNetWork(currentUrl, wxInstance);
                    } else {
                        downloadApplet(zipUrl, aid, version);
                    }
                }
            } else {
                loadWeexNetWork(currentUrl, wxInstance);
            }
        }
    }

    public void loadWeexNetWork(String url, WXSDKInstance wxInstance) {
        // Clearing appJson here makes canInvokeEventApi allow every event API for network-rendered
        // pages.
        appJson = null;
        options.put("bundleUrl", url);
        wxInstance.renderByUrl(context.getString(R.string.app_name), url, options, null, WXRenderStrategy.APPEND_ONCE);
    }

    //下载app
    private void downloadApplet(String url, String aid, String version) {
        //下载
        final String dest = SystemUtil.getWeexFolder() + aid + ".zip";
        HttpRequest httpRequest = new HttpRequest.Builder()
                .request(HttpClient.getRequest(url))
                .ex_object(dest)
                .hint_error(false)
                .build();
        HttpClient.getInstance().download(httpRequest, new DownResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                String filePath = (String) response.getEx_object();
                // The download handler passes back the destination path given to ex_object, which
                // is SystemUtil.getWeexFolder() + aid + ".zip".
                boolean succeed = unzipApplet(filePath, aid);
                if (!succeed) {
                    loadWeexNetWork(currentUrl, wxInstance);
                } else {
                    // Re-checking after unzipping both validates the new files and renders them.
                    // If the unzipped app.json is still older than the listed version, or app.js
                    // is missing, the page falls back to the network.
                    if (!isCacheValid(aid, version)) {
                        loadWeexNetWork(currentUrl, wxInstance);
                    }
                }
            }

            @Override
            public void onFailure(int code, ResponseNode errorNode) {
                super.onFailure(code, errorNode);
                LogUtil.d(tag, "onFailure");
                loadWeexNetWork(currentUrl, wxInstance);
            }
        });
    }

    //解压文件
    private boolean unzipApplet(String filePath, String aid) {
        String destPath = SystemUtil.getWeexFolder() + aid + "/";
        //Zip解压，失败时重试一次
        XxtZip xxtZip = new XxtZip(2049);
        // One retry is made before the unzip counts as failed.
        boolean b = xxtZip.unZip2(filePath, destPath);
        if (!b) {
            b = xxtZip.unZip2(filePath, destPath);
        }
        return b;
    }

    //是否存在缓存
    private boolean isCacheValid(String aid, String version) {
        String api_js_path = SystemUtil.getWeexFolder() + aid + "/app.js";
        String app_json_path = SystemUtil.getWeexFolder() + aid + "/app.json";
        try {
            boolean isCacheValid;
            if (FileUtil.doesExisted(app_json_path)) {
                //app.json文件存在 & 版本号 不小于 version
                String content_of_app_json = FileUtil.getFileValue(new File(app_json_path));
                appJson = PinkJSON.parseObject(content_of_app_json, WeexAppJsonBean.class);
                if (appJson == null)
                    return false;
                String appJsonVersion = appJson.getVersion();
                // The cache is accepted when the listed version is not newer than the cached one.
                // For example, listed "1.2" against cached "1.10" gives -1, so the cache is
                // accepted.
                isCacheValid = (compareVersion(version, appJsonVersion) <= 0);
                if (isCacheValid) {
                    //版本满足 & app.js 文件存在
                    isCacheValid = FileUtil.doesExisted(api_js_path);
                    if (isCacheValid) {
                        renderCachedApp(api_js_path);
                    }
                }
            } else {
                isCacheValid = false;
            }
            // Any exception, including a non-numeric version segment from compareVersion, is
            // treated as no valid cache.
            return isCacheValid;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //按段比较版本号
    private static int compareVersion(String a, String b) {
        // The split uses the regex "\\." because a bare "." would match every character.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing segments count as 0, so "1.0" and "1" compare equal. Integer.parseInt throws
            // on non-numeric text, which callers must handle.
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    //渲染app
    private void renderCachedApp(String filePath) {
        // The script is read from the unzipped app.js path and rendered in place of a URL, with no
        // options map.
        wxInstance.render(context.getString(R.string.app_name), WXFileUtils.loadFileOrAsset(filePath, context), null, null, WXRenderStrategy.APPEND_ONCE);
    }

    //是否可以调用callBack
    public boolean canInvokeEventApi(String eventApi) {
        // With no app.json loaded, no restriction applies and every event API is allowed.
        if (appJson == null) {
            return true;
        } else {
            List<String> eventApiList = appJson.getEventApiList();
            if (eventApiList != null) {
                for (String api : eventApiList) {
                    // Only exact, case-sensitive matches in the app's event API list are allowed,
                    // and a null list denies everything.
                    if (eventApi.equals(api))
                        return true;
                }
            }
        }
        return false;
    }
}
