/*
 * Holds the app.json of a mini program: its version string and the list of event API names it may
 * call.
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.bean;

import java.util.List;

/**
 * 小程序目录下 app.json：版本与可调用的事件接口
 */
public class WeexAppJsonBean {
    private String version;
    private List<String> eventApiList;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<String> getEventApiList() {
        return eventApiList;
    }

    public void setEventApiList(List<String> eventApiList) {
        this.eventApiList = eventApiList;
    }
}
