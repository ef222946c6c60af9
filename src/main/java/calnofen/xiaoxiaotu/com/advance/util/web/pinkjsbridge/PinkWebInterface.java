/*
 * Contract a host gives PinkWebView: its activity, a thread pool, a message sink, title setting
 * and result handoff on leaving.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public interface PinkWebInterface {
    public Activity getWebActivity();

    public ExecutorService getThreadPool();

    public Object onMessage(String key, Object data);

    public void setWebActivityTitle(String title);

    public void setCallbackResult(JSONObject callbackResult);

    public void goBack(JSONObject result);
}
