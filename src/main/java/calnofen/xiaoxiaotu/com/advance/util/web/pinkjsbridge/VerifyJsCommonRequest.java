/*
 * Data holder for a JS API verification request: host, app id, timestamp and the requested JS API
 * names; the subclasses add a signature field.
 */
package calnofen.xiaoxiaotu.com.advance.util.web.pinkjsbridge;

import java.util.List;

public class VerifyJsCommonRequest {
    private String host;
    private String appId;
    private String timestamp;
    private List<String> jsApiList;

    public String getHost() {
        return host;
    }

    public VerifyJsCommonRequest() {
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show through here.
     */
    public VerifyJsCommonRequest(String host, String appId, String timestamp, List<String> jsApiList) {
        this.host = host;
        this.appId = appId;
        this.timestamp = timestamp;
        this.jsApiList = jsApiList;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public List<String> getJsApiList() {
        return jsApiList;
    }

    public void setJsApiList(List<String> jsApiList) {
        this.jsApiList = jsApiList;
    }
}
