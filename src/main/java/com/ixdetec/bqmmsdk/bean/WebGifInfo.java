package com.ixdetec.bqmmsdk.bean;

/**
 * A decoded web GIF kept on disk; the row remembers its frame count and when it was last shown,
 * so EmojiDao.trimWebGifs can drop the least recently shown ones.
 */
public class WebGifInfo {
    /**
     * Row id; 0 until set.
     */
    private int id;
    private String gifGuid;
    private String packageGuid;
    private int gifFrameCount;
    /**
     * Has a setter but no getter here; nothing in this class reads it back.
     */
    private long lastVisitTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGifGuid() {
        return gifGuid;
    }

    public void setGifGuid(String gifGuid) {
        this.gifGuid = gifGuid;
    }

    public String getPackageGuid() {
        return packageGuid;
    }

    public void setPackageGuid(String packageGuid) {
        this.packageGuid = packageGuid;
    }

    public int getGifFrameCount() {
        return gifFrameCount;
    }

    public void setGifFrameCount(int gifFrameCount) {
        this.gifFrameCount = gifFrameCount;
    }

    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }
}
