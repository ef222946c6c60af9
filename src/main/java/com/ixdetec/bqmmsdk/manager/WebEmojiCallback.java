package com.ixdetec.bqmmsdk.manager;

import com.ixdetec.bqmmsdk.bean.WebEmoji;

import java.util.List;

/**
 * BQMM Web表情的回调接口
 */
public interface WebEmojiCallback {

    /**
     * 成功后的回调方法
     * @param webEmojiList 表情列表
     */
    void onSuccess(List<WebEmoji> webEmojiList);

    /**
     * 表情列表为空
     */
    void onEmpty();

}
