/*
 * Identifies one mini program by aid, together with its version string and the address of its zip
 * package. Fields and accessors keep the response's snake_case (zip_url).
 */
package calnofen.xiaoxiaotu.com.advance.ui.weex.bean;

/**
 * 一个小程序：aid、版本、压缩包地址
 */
public class WeexAppletBean {
    private String aid;
    private String version;
    private String zip_url;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getZip_url() {
        return zip_url;
    }

    public void setZip_url(String zip_url) {
        this.zip_url = zip_url;
    }
}
