/*
 * Merges preload packages fetched in the background into a staged copy of the shown list, and
 * marks each recommended package as downloaded or not. Results go only into the manager's pending
 * fields; the live lists change when applyPending runs.
 */
package com.ixdetec.bqmmsdk.manager;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

final class PackageListAdapter implements EmojiPackageManager.PackageListCallback {

    private EmojiPackageManager.RecommendTask task;
    private List packages;

    PackageListAdapter(EmojiPackageManager.RecommendTask task, List packages) {
        this.task = task;
        this.packages = packages;
    }

    @Override
    public final void onPackagesLoaded(List<EmojiPackage> packages) {
        EmojiPackageManager manager = task.outer;

        // Loaded packages are walked from last to first, and each kept one is inserted at index 0,
        // so they keep their own order ahead of the shown ones. For example, loaded [P,Q] with
        // shown [S] gives [P,Q,S].
        if (packages != null && packages.size() > 0) {
            List<EmojiPackage> _packages = new ArrayList<EmojiPackage>();
            _packages.addAll(manager.showingPackages);

            PreferenceHelper.getInstance();
            List<String> deletedIds = PreferenceHelper.getDeletedEmojiPackageIds();
            for (int i = packages.size() - 1; i >= 0; i--) {
                EmojiPackage p = packages.get(i);
                // The flag ends false only when the guid is in the deleted-id list, and such
                // packages are skipped, so preloading does not bring back removed packages.
                Boolean deleted = true;
                if (deletedIds != null) {
                    for (String delId : deletedIds) {
                        if (delId.equals(p.getGuid())) {
                            deleted = false;
                            break;
                        }
                    }
                }
                if (!deleted) {
                    continue;
                }
                Boolean isExisted = false;
                for (EmojiPackage item : manager.showingPackages) {
                    if (item.getGuid().equals(p.getGuid())) {
                        isExisted = true;
                        break;
                    }
                }
                if (!isExisted) {
                    _packages.add(0, p);
                }
            }
            manager.pendingShowingPackages = _packages;
            EmojiPackageManager.persistGuids(_packages);

            // Recommendations are marked against the staged list, so preloads just added count as
            // downloaded.
            for (EmojiPackage item : (List<EmojiPackage>) this.packages) {
                item.setDownstate("0");
                for (EmojiPackage tmpItem : _packages) {
                    if (item.getGuid().equals(tmpItem.getGuid())) {
                        item.setDownstate("1");
                        break;
                    }
                }
            }
        } else {
            // With no details loaded, recommendations are marked against the current shown list
            // instead.
            for (EmojiPackage item : (List<EmojiPackage>) this.packages) {
                item.setDownstate("0");
                for (EmojiPackage tmpItem : manager.showingPackages) {
                    if (item.getGuid().equals(tmpItem.getGuid())) {
                        item.setDownstate("1");
                        break;
                    }
                }
            }
        }

        manager.pendingRecommendedPackages = this.packages;
    }
}
