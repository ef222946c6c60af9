package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.model;

/**
 * Pairs a display name with a video URL. The name is also what toString returns, so any list or
 * adapter that calls toString shows it.
 */
public class SwitchVideoModel {

    private String url;

    private String name;

    public SwitchVideoModel(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns name alone, not the URL. A null name therefore gives null.
        return name;
    }
}
