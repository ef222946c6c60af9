/*
 * Deprecated serializable record of a file path, how many times it has been uploaded and its
 * last-modified time. toString prints all three fields in readable form.
 */
package net.calvovel.userbehaviorsdk.bean;

import java.io.Serializable;

@Deprecated
public class UploadLogBean implements Serializable {
    private String path;
    /**
     * Nothing here increments or bounds this count; callers set it directly through the
     * constructor or setter.
     */
    private int uploadCount;
    private long lastModified;
    public UploadLogBean(){
        super();
    }
    public UploadLogBean(String path, int uploadCount,long lastModified) {
        this.path = path;
        this.uploadCount = uploadCount;
        this.lastModified = lastModified;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    @Override
    public String toString() {
        return "UploadLogBean{" +
                "path='" + path + '\'' +
                ", uploadCount=" + uploadCount +
                ", lastModified=" + lastModified +
                '}';
    }
}
