/*
 * Runs on the EmojiManager handler thread and carries the download pass forward as a chain of
 * messages. Message 0 reloads the package guids from EmojiDao and starts at index 0. Message 1
 * fetches the missing images of the package at arg1, then posts message 1 for the next index,
 * either directly or through DownloadCallback. Each message carries the run tag in arg2, and a tag
 * that no longer matches manager.currentIndex triggers a restart.
 */
package com.ixdetec.bqmmsdk.image;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.manager.EmojiDao;

import java.util.ArrayList;
import java.util.List;

final class EmojiMessageCallback implements Handler.Callback {

    private EmojiManager manager;

    EmojiMessageCallback(EmojiManager manager) {
        this.manager = manager;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                List<EmojiPackage> emojiPackages = EmojiDao.getInstance().loadEmojiPackages();
                List<String> guids = new ArrayList<String>();

                for (int i = 0; i < emojiPackages.size(); i++) {
                    guids.add(emojiPackages.get(i).getGuid());
                }

                if (guids.size() > 0) {

                    // Each reload raises the run tag by one. From -1 it becomes 0; from -2
                    // (finished) it becomes -1, which the next check clamps to 0.
                    manager.currentIndex++;
                    if (manager.currentIndex < 0) {

                        manager.currentIndex = 0;
                    }
                    manager.guids = guids;

                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = 0;
                    message.arg2 = manager.currentIndex;
                    manager.handler.sendMessage(message);

                } else {

                    // With no packages, the pass is marked finished, so a later start does nothing
                    // but next will rerun it.
                    manager.currentIndex = -2;
                }
                break;

            case 1:

                int index = msg.arg1;
                int currentIndex = msg.arg2;

                // Stale message: for example, next raised the tag from 0 to 1 while a message
                // tagged 0 was queued. Instead of continuing, a fresh message 0 reloads the list
                // and raises the tag to 2.
                if (currentIndex != manager.currentIndex) {

                    Message message = Message.obtain();
                    message.what = 0;
                    manager.handler.sendMessage(message);

                } else {

                    if (index < manager.guids.size()) {

                        EmojiDao dao = EmojiDao.getInstance();
                        String guid = manager.guids.get(index);
                        List<Emoji> emojis = dao.findEmojisByPackageId(guid);
                        List<Emoji> notDownloadEmojis = new ArrayList<Emoji>();

                        for (Emoji emoji : emojis) {

                            // An emoji counts as not downloaded when either its image path or its
                            // thumbnail path is null or empty.
                            if (TextUtils.isEmpty(emoji.getPathofImage())
                                    || TextUtils.isEmpty(emoji.getPathofThumb())) {

                                notDownloadEmojis.add(emoji);
                            }
                        }

                        if (notDownloadEmojis.size() > 0) {

                            EmojiRemoteLoader.getInstance();
                            EmojiRemoteLoader.loadEmojis(notDownloadEmojis, new DownloadCallback(manager, guid, index, currentIndex));
                        } else {

                            // When nothing in this package is missing, the pass skips straight to
                            // the next index under the same tag.
                            Message message = Message.obtain();
                            message.what = 1;
                            message.arg1 = index + 1;
                            message.arg2 = currentIndex;
                            manager.handler.sendMessage(message);
                        }

                    } else {

                        // The index is past the last package, so the pass is marked finished.
                        manager.currentIndex = -2;
                    }
                }
                break;

            default:
                break;
        }
        // Returning false also lets the Handler's own handleMessage run; that method is not
        // overridden here.
        return false;
    }
}
