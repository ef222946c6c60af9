/*
 * Plain holder for a new-emoticon count and the text timestamp of that data. NewEmojiCountParser
 * fills it through the setters and leaves count 0 and timestamp null when the JSON lacks them.
 */
package com.valnezo.store.model;

/**
 * 新表情数量
 */
public final class NewEmojiCount {

    /**
     * 新表情个数
     */
    private int newEmojiCount;

    /**
     * 数据更新时间
     */
    private String timestamp;

    public final int getNewEmojiCount() {
        return newEmojiCount;
    }

    public final void setNewEmojiCount(int newEmojiCount) {
        this.newEmojiCount = newEmojiCount;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
