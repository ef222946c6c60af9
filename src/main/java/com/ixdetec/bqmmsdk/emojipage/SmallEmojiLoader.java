/*
 * Runs on the worker thread that SmallEmojiFragment.initData starts. It reads the package's emojis
 * from EmojiDao, adds a "delete_flag" cell after every group of 20 and posts the list to the
 * fragment's handler. No message is sent when the fragment has no package.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.os.Message;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

import java.util.List;

final class SmallEmojiLoader implements Runnable {
    private SmallEmojiFragment fragment;

    SmallEmojiLoader(SmallEmojiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        EmojiDao emojiDao = EmojiDao.getInstance();
        if (fragment.emojiPackage != null) {
            List<Emoji> existingEmojiList = emojiDao.findEmojisByPackageId(fragment.emojiPackage.getGuid());
            int size = existingEmojiList.size();
            // Number of groups, ceil(size / 20): 45 emojis give 3.
            int n = (size % 20 == 0 ? 0 : 1) + (size / 20);
            // A delete key closes every group of 20 emojis, giving 21 cells per page
            for (int i = 0; i < n; i++) {
                Emoji emptyEmoji = new Emoji();
                emptyEmoji.setEmoCode("delete_flag");
                if (i == n - 1) {
                    existingEmojiList.add(emptyEmoji);
                } else {
                    // Each earlier insertion shifts later positions by one, hence the + i. With 45
                    // emojis, delete cells land at 20 and 41, and the last one is appended at 47.
                    existingEmojiList.add((i + 1) * 20 + i, emptyEmoji);
                }
            }
            Message message = new Message();
            message.what = 74600;
            message.obj = existingEmojiList;
            fragment.handler.sendMessage(message);
        }
    }
}
