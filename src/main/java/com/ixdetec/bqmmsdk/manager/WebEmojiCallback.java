package com.ixdetec.bqmmsdk.manager;

import java.util.List;

/**
 * BQMM Web表情的回调接口; E is the emoji class of the list (Emoji for codes looked up by
 * EmojiBatchLoader, WebEmoji for web GIF downloads).
 */
public interface WebEmojiCallback<E> {

    /**
     * 成功后的回调方法
     * @param webEmojiList 表情列表
     */
    void onSuccess(List<E> webEmojiList);

    /**
     * 表情列表为空
     */
    void onEmpty();

}
