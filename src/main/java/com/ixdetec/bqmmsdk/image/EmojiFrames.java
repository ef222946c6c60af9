/*
 * Holds the frame data of a GIF animation so it can be serialized: frame count, path prefix,
 * per-frame paths and delays, and the directory. It holds plain fields with no checks, so nothing
 * ties the sizes of the two lists to frameCount; callers must keep them consistent.
 */
package com.ixdetec.bqmmsdk.image;

import java.io.Serializable;
import java.util.List;

public final class EmojiFrames implements Serializable {

    /**
     * GIF动画的帧数量
     */
    private int frameCount;
    /**
     * GIF图路径的前缀名
     */
    private String prefix;
    /**
     * 每一帧对应GIF图路径
     */
    private List<String> paths;
    /**
     * 每一帧对应GIF图间隔时长
     */
    private List<Integer> delays;
    /**
     * GIF图存放的目录
     */
    private String directory;

    public final int getFrameCount() {
        return frameCount;
    }

    public final void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public final List<String> getPaths() {
        return paths;
    }

    /**
     * Stores the caller's list reference as given, with no copy and no null check.
     */
    public final void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public final List<Integer> getDelays() {
        return delays;
    }

    public final void setDelays(List<Integer> delays) {
        this.delays = delays;
    }

    public final String getDirectory() {
        return directory;
    }

    public final void setDirectory(String directory) {
        this.directory = directory;
    }
}
