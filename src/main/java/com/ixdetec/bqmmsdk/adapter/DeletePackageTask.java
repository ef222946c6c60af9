/*
 * Removes one emoji package off the UI thread. It deletes the package's two cached folders and its
 * gif preference group, purges its emoji codes from BqmmManager's shared map, and deletes its
 * package and emoji records through EmojiDao. It then appends its id to the persisted list of
 * deleted package ids. Last, it posts a message to the adapter's handler, which updates the list
 * and dialog on that handler's thread.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.os.Message;

import com.ixdetec.baseframe.util.AdSession;
import com.ixdetec.baseframe.util.FileUtils2;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;
import com.ixdetec.bqmmsdk.manager.BqmmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DeletePackageTask implements Runnable {
    private DeleteClickListener listener;
    private EmojiPackage emojiPackage;

    DeletePackageTask(DeleteClickListener listener, EmojiPackage emojiPackage) {
        this.listener = listener;
        this.emojiPackage = emojiPackage;
    }

    @Override
    public final void run() {
        FileUtils2.deleteFromFilesDir(this.listener.adapter.context, "mmemoji_cache" + File.separator + this.emojiPackage.getGuid());
        FileUtils2.deleteFromFilesDir(this.listener.adapter.context, "bqmm_gif" + File.separator + this.emojiPackage.getGuid());
        PreferenceHelper.getInstance().clearGifGroup(this.emojiPackage.getGuid());
        // Only a package with a non-null id that is flagged as emoji purges the shared map, which
        // is keyed by each emoji's code.
        if (this.emojiPackage.getGuid() != null && this.emojiPackage.is_emoji()) {
            for (Emoji emoji : this.listener.adapter.emojiManager.findEmojisByPackageId(this.emojiPackage.getGuid())) {
                if (BqmmManager.getInstance().getEmojiMap().get(emoji.getEmoCode()) != null) {
                    BqmmManager.getInstance().getEmojiMap().remove(emoji.getEmoCode());
                }
            }
        }
        this.listener.adapter.emojiManager.deleteEmojiPackage(this.emojiPackage.getGuid());
        this.listener.adapter.emojiManager.deleteEmojisByPackageId(this.emojiPackage.getGuid());
        PreferenceHelper.getInstance();
        String packageId = this.emojiPackage.getGuid();
        List<String> delList = new ArrayList();
        // Starts from the stored list when one exists, so earlier deletions are kept; with none
        // stored, this id becomes the only entry.
        if (PreferenceHelper.getDeletedEmojiPackageIds() != null) {
            delList = PreferenceHelper.getDeletedEmojiPackageIds();
        }
        delList.add(packageId);
        AdSession.putObject(BqmmManager.getInstance().getContext(), "deleted_emoji_package", "deleted_emoji_package_ids", delList);
        Message msg = new Message();
        // PackageDeleteHandler matches this same code; the package object travels in obj so the
        // handler can remove that exact entry from the adapter's list.
        msg.what = 74599;
        msg.obj = this.emojiPackage;
        this.listener.adapter.handler.sendMessage(msg);
    }
}
