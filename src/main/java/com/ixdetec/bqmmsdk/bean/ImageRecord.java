package com.ixdetec.bqmmsdk.bean;

import java.util.Date;

/**
 * A downloaded image, keyed by the hash of its url. The local file is named after that hash, so
 * it does not move when the stance changes.
 */
public class ImageRecord {
    private int id;
    private String url;
    private int urlHash;
    /**
     * 1 for png, 2 for gif, 0 otherwise.
     */
    private int type;
    /**
     * "CACHE" or "STORAGE".
     */
    private String stance;
    private Date accessTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrlHash() {
        return urlHash;
    }

    public void setUrlHash(int urlHash) {
        this.urlHash = urlHash;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStance(String stance) {
        this.stance = stance;
    }

    public void setAccessTime(Date accessTime) {
        this.accessTime = accessTime;
    }

    /**
     * The last hex digit of the hash spreads the files over 16 folders.
     */
    public String getLocalDirName() {
        // Masking keeps the folder in 0..f even for a negative hash. A hash of 0x1a2b goes to
        // folder b.
        return Integer.toHexString(urlHash & 0xf);
    }

    public String getLocalFileName() {
        // Only type 2 gives .gif; types 0 and 1 both give .png. 0x1a2b with type 2 gives 1a2b.gif,
        // and a hash of -1 gives ffffffff.png.
        return Integer.toHexString(urlHash) + (type == 2 ? ".gif" : ".png");
    }
}
