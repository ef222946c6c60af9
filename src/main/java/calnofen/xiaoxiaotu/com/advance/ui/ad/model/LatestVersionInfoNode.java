/*
 * Holds the latest app version data: new and minimum version strings, download address, versions
 * that must update, change log and update mode. AdNode fills it through PinkJSON.parseObject from
 * the "latest_version_info" object; the class has no parsing logic of its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.model;

import java.util.List;

public class LatestVersionInfoNode {
    /**
     * These are the two update-mode values this class names, but nothing here checks that
     * updateMode holds one of them.
     */
    public static final String UPDATE_MODE_CUSTOMER = "customer";
    public static final String UPDATE_MODE_AUTO = "auto";

    private String versionNew;
    private String minVersion;
    private String downloadUrl;
    private List<String> forcedUpdatedVersions;
    private String updatedLog;
    /**
     * Starts as "customer", so an instance whose mode is never set reports that mode.
     */
    private String updateMode = UPDATE_MODE_CUSTOMER;

    public String getVersion_new() {
        return versionNew;
    }

    public void setVersion_new(String versionNew) {
        this.versionNew = versionNew;
    }

    public String getMin_version() {
        return minVersion;
    }

    public void setMin_version(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getDownload_url() {
        return downloadUrl;
    }

    public void setDownload_url(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public List<String> getForced_updated_versions() {
        return forcedUpdatedVersions;
    }

    public void setForced_updated_versions(List<String> forcedUpdatedVersions) {
        this.forcedUpdatedVersions = forcedUpdatedVersions;
    }

    public String getUpdated_log() {
        return updatedLog;
    }

    public void setUpdated_log(String updatedLog) {
        this.updatedLog = updatedLog;
    }

    public String getUpdate_mode() {
        return updateMode;
    }

    public void setUpdate_mode(String updateMode) {
        this.updateMode = updateMode;
    }
}
