/*
 * Runs on the worker thread that BigEmojiFragment.initData starts, taking the package's stickers
 * and posting them to the fragment's handler under the code that handler checks. When there is no
 * package, nothing is posted.
 */
package com.ixdetec.bqmmsdk.emojipage;

import android.os.Message;

import com.ixdetec.baseframe.util.LogUtil2;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

final class BigEmojiLoader implements Runnable {
    private BigEmojiFragment fragment;

    BigEmojiLoader(BigEmojiFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EmojiDao emojiDao = EmojiDao.getInstance();
        if (fragment.emojiPackage != null) {
            Message message = new Message();
            message.what = 74599;
            message.obj = fragment.emojiPackage.getEmojis();
            fragment.handler.sendMessage(message);
            LogUtil2.logInfo("FaceFragment sendMessage -----ssss" + fragment.emojiPackage.getName());
        }
    }
}
