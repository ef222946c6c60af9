/*
 * Opens the author homepage for an emoji package from the package detail screen, passing the
 * author's guid, icon, name and description as intent extras.
 */
package com.valnezo.store.activity;

import android.content.Intent;
import android.view.View;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

final class AuthorHomepageClickListener implements View.OnClickListener {
    // 反向持有PackageDetailFindCallback，注意内存泄漏
    private PackageDetailFindCallback callback;
    private EmojiPackage emojiPackage;
    AuthorHomepageClickListener(PackageDetailFindCallback callback, EmojiPackage emojiPackage) {
        this.callback = callback;
        this.emojiPackage = emojiPackage;
    }
    @Override
    public void onClick(View v) {
        // The activity is reached through the callback's field, so the listener uses the callback
        // only as the source of its context.
        Intent authorHomepageActivityIntent = new Intent(callback.activity,
                DTStoreAuthorHomepageActivity.class);
        authorHomepageActivityIntent.putExtra("author_guid", emojiPackage
                .getAuthorGUID());
        authorHomepageActivityIntent.putExtra("author_icon", emojiPackage
                .getAuthorIcon());
        authorHomepageActivityIntent.putExtra("author_name", emojiPackage
                .getAuthorName());
        authorHomepageActivityIntent.putExtra("author_description",
                emojiPackage.getAuthorDescription());
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an author homepage already running
        // in the task, rather than stacking another copy.
        authorHomepageActivityIntent
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callback.activity.startActivity(authorHomepageActivityIntent);
    }
}
