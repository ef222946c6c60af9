/*
 * Standard node that adds report URLs for download start, download success, install start and
 * install success, plus a source mark and a package name, to AdStdNode. PinkSSPAdStdNode extends
 * it and inherits these fields. On a fresh node adSourceMark is an empty string, while the four
 * URLs and the package name are null. toString prints only the fields declared here.
 */
package calnofen.xiaoxiaotu.com.advance.util.ad.common;

/**
 * 讯飞广告
 */
public class XunFeiAdStdNode extends AdStdNode {

    private String downStartUrl;
    private String downSuccessUrl;
    private String installStartUrl;
    private String installSuccessUrl;
    /**
     * The empty default means getAdSourceMark needs no null check, unless setAdSourceMark is given
     * null.
     */
    private String adSourceMark = "";
    private String packageName;

    public XunFeiAdStdNode() {
    }

    public String getDownStartUrl() {
        return downStartUrl;
    }

    public void setDownStartUrl(String downStartUrl) {
        this.downStartUrl = downStartUrl;
    }

    public String getDownSuccessUrl() {
        return downSuccessUrl;
    }

    public void setDownSuccessUrl(String downSuccessUrl) {
        this.downSuccessUrl = downSuccessUrl;
    }

    public String getInstallStartUrl() {
        return installStartUrl;
    }

    public void setInstallStartUrl(String installStartUrl) {
        this.installStartUrl = installStartUrl;
    }

    public String getInstallSuccessUrl() {
        return installSuccessUrl;
    }

    public void setInstallSuccessUrl(String installSuccessUrl) {
        this.installSuccessUrl = installSuccessUrl;
    }

    public String getAdSourceMark() {
        return adSourceMark;
    }

    public void setAdSourceMark(String adSourceMark) {
        this.adSourceMark = adSourceMark;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "XunFeiAdStdNode{" +
                "downStartUrl='" + downStartUrl + '\'' +
                ", downSuccessUrl='" + downSuccessUrl + '\'' +
                ", installStartUrl='" + installStartUrl + '\'' +
                ", installSuccessUrl='" + installSuccessUrl + '\'' +
                ", adSourceMark='" + adSourceMark + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
