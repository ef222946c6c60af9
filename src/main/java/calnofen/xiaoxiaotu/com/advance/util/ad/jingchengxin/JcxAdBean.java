/*
 * A serializable holder for one ad entry in the service's JSON reply, filled by fastjson through
 * its setters when JcxManager parses the reply into a JcxAdNode. JcxAdNode reads only the first
 * entry of its list, and from it only src, title, desc, imp, clk, url and action. The imp field
 * carries raw JSON text that JcxAdNode parses itself, unlike the list fields, which fastjson fills
 * directly. Fields absent from the reply stay null, or 0 for the int fields.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.jingchengxin;

import java.io.Serializable;
import java.util.List;

public class JcxAdBean implements Serializable {
    private String sid;
    private String aid;
    private String mime;
    /**
     * Image URL copied into the standard node; checkImageSrc in JcxAdNode turns a null or empty
     * value into "".
     */
    private String src;
    private List<String> ext_urls;
    private int width;
    private int height;
    /**
     * Raw text of a JSON object whose values are arrays of display report URLs, e.g.
     * {"a":["u1","u2"],"b":["u3"]}; createAdStdNode flattens it to u1, u2, u3.
     */
    private String imp;
    /**
     * Click report URLs, handed to the standard node unchanged; JcxAdNode.replaceClickReportUrl
     * can fill touch-coordinate placeholders in such a URL.
     */
    private List<String> clk;
    private String title;
    private String desc;
    /**
     * checkClickUrl returns this only when action is exactly 1.
     */
    private String url;
    /**
     * Any other value, including the default 0 when the key is missing, makes checkClickUrl return
     * "" even if url is set.
     */
    private int action;//1为点击跳转
    private int price;
    private String app;
    private List<String> download_urls;
    private List<String> downloaded_urls;
    private List<String> install_urls;
    private List<String> installed_urls;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public List<String> getExt_urls() {
        return ext_urls;
    }

    /**
     * Setter names keep the underscore so that fastjson maps the JSON key of the same spelling
     * onto the field.
     */
    public void setExt_urls(List<String> ext_urls) {
        this.ext_urls = ext_urls;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImp() {
        return imp;
    }

    public void setImp(String imp) {
        this.imp = imp;
    }

    public List<String> getClk() {
        return clk;
    }

    public void setClk(List<String> clk) {
        this.clk = clk;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public List<String> getDownload_urls() {
        return download_urls;
    }

    public void setDownload_urls(List<String> download_urls) {
        this.download_urls = download_urls;
    }

    public List<String> getDownloaded_urls() {
        return downloaded_urls;
    }

    public void setDownloaded_urls(List<String> downloaded_urls) {
        this.downloaded_urls = downloaded_urls;
    }

    public List<String> getInstall_urls() {
        return install_urls;
    }

    public void setInstall_urls(List<String> install_urls) {
        this.install_urls = install_urls;
    }

    public List<String> getInstalled_urls() {
        return installed_urls;
    }

    public void setInstalled_urls(List<String> installed_urls) {
        this.installed_urls = installed_urls;
    }

    @Override
    public String toString() {
        // Unlike the other string fields, imp is printed without quotes, so its JSON text appears
        // as is.
        return "JcxAdBean{" +
                "sid='" + sid + '\'' +
                ", aid='" + aid + '\'' +
                ", mime='" + mime + '\'' +
                ", src='" + src + '\'' +
                ", ext_urls=" + ext_urls +
                ", width=" + width +
                ", height=" + height +
                ", imp=" + imp +
                ", clk=" + clk +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", url='" + url + '\'' +
                ", action=" + action +
                ", price=" + price +
                ", app='" + app + '\'' +
                ", download_urls=" + download_urls +
                ", downloaded_urls=" + downloaded_urls +
                ", install_urls=" + install_urls +
                ", installed_urls=" + installed_urls +
                '}';
    }
}
