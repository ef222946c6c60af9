/*
 * Keeps an ordered list of shown emoji packages and a list of recommended packages, and is
 * observable so views can redraw when either changes. The single instance builds both lists when
 * it is created, from saved preferences and the local package store. It then listens on a local
 * broadcast for packages being added or removed, or the preset package being restored, and updates
 * the lists and persists the shown order after each change. refreshRecommendIfExpired starts a
 * network chain: RecommendQueryCallback posts a RecommendTask, which fetches preload details
 * through PackageDetailCallback and PackageListAdapter. These only stage pending lists, which take
 * effect when applyPending is called.
 */
package com.ixdetec.bqmmsdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.valnezo.sdk.DensityUtil;
import com.valnezo.store.model.Category;
import com.valnezo.store.model.EmoticonPackage;
import com.valnezo.store.api.request.CategoryApi;
import com.valnezo.store.api.request.PackageApi;
import com.ixdetec.baseframe.util.AdSession;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.ConnectionUtil;
import com.ixdetec.bqmmsdk.cache.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;

public class EmojiPackageManager extends Observable {

    /**
     * Volatile, so the double-checked locking in getInstance only publishes a reference to a fully
     * constructed instance.
     */
    private static volatile EmojiPackageManager instance;

    /**
     * Recommended packages from the last fetch or the saved copy. Each item's downstate is "1"
     * when its guid is found among local packages and "0" otherwise. The list is null when nothing
     * was saved.
     */
    private List<EmojiPackage> recommendedPackages;
    /**
     * Shown packages in display order. It is package-private because PackageListAdapter reads it,
     * and its guids are what persistGuids saves.
     */
    List<EmojiPackage> showingPackages;

    /**
     * Set while a recommendation query is in flight, so refreshRecommendIfExpired does not start a
     * second one. RecommendQueryCallback clears it on both success and failure.
     */
    Boolean requesting = false;

    /**
     * Lists staged by PackageListAdapter after a background fetch. They stay null until then, and
     * they replace the live lists only in applyPending, which sets them back to null.
     */
    List<EmojiPackage> pendingRecommendedPackages;
    List<EmojiPackage> pendingShowingPackages;

    private LocalBroadcastManager broadcastManager;
    private PackageChangeReceiver receiver;
    private IntentFilter filter;

    /**
     * Lists are loaded before the receiver is registered, so no broadcast can reach the handlers
     * while showingPackages is still unset.
     */
    private EmojiPackageManager() {
        loadPackages();
        filter = new android.content.IntentFilter();
        filter.addAction("notification_package");
        receiver = new PackageChangeReceiver();
        broadcastManager = LocalBroadcastManager.getInstance(BqmmManager.getInstance().getContext());
        broadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second null
     * check stops two racing threads from each building one.
     */
    public static EmojiPackageManager getInstance() {
        if (instance == null) {
            synchronized (EmojiPackageManager.class) {
                if (instance == null) {
                    instance = new EmojiPackageManager();
                }
            }
        }
        return instance;
    }

    @Override
    protected void finalize() throws Throwable {
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
        super.finalize();
    }

    /**
     * Builds showingPackages from one of three orderings, in priority order: the saved list of
     * shown guids, else the JSON key order from PreferenceHelper, else the stored packages
     * reversed. It then adds the preset package and loads the saved recommendations, marking each
     * one by whether it is present locally.
     */
    private void loadPackages() {
        PreferenceHelper.getInstance();
        @SuppressWarnings("unchecked")
        List<String> showingGuids = (List<String>) AdSession.getObject(BqmmManager.getInstance().getContext(), "showing_emoji_package", "showing_emoji_package_ids");

        EmojiDao dao = EmojiDao.getInstance();
        List<EmojiPackage> result = dao.loadEmojiPackages();
        if (result == null) {
            result = new ArrayList<EmojiPackage>();
        }

        // A saved guid order wins. Packages are kept in that order with their emojis loaded, and
        // guids with no stored package are dropped. result is left holding every stored package,
        // so a recommendation is later counted as local if it is stored at all.
        if (showingGuids != null) {
            List<EmojiPackage> packages = new ArrayList<EmojiPackage>();
            for (int i = 0; i < showingGuids.size(); i++) {
                String guid = showingGuids.get(i);
                for (int j = 0; j < result.size(); j++){
                    EmojiPackage emojiPackage = result.get(j);
                    if (guid.equals(emojiPackage.getGuid())) {
                        emojiPackage.setEmojis(dao.findEmojisByPackageId(emojiPackage.getGuid()));
                        packages.add(emojiPackage);
                        break;
                    }
                }
            }
            showingPackages = packages;
        } else {
            PreferenceHelper.getInstance();
            String order = PreferenceHelper.getKeyOrder();
            // The key order is a JSON array of guids. For example, order ["b","a"] against stored
            // [a,b,c] gives [b,a]; c is absent from the order, so it is not shown.
            if (!TextUtils.isEmpty(order)) {
                try {
                    JSONArray array = new JSONArray(order);
                    List<String> ids = new ArrayList<String>();
                    for (int i = 0; i < array.length(); i++) {
                        ids.add(array.getString(i));
                    }
                    List<EmojiPackage> packages = new ArrayList<EmojiPackage>();
                    for (int i = 0; i < ids.size(); i++) {
                        for (int j = 0; j < result.size(); j++) {
                            if (ids.get(i).equals(result.get(j).getGuid())) {
                                packages.add(result.get(j));
                                // Removing each match means a stored package is picked at most
                                // once, even if its guid repeats in the order.
                                result.remove(j);
                                break;
                            }
                        }
                    }
                    showingPackages = packages;
                } catch (JSONException e) {
                    showingPackages = result;
                }
            } else {
                // With no order saved, stored packages show in reverse of the order the store
                // returned them.
                Collections.reverse(result);
                showingPackages = result;
            }
            // From here result is the same list object as showingPackages, so the preset package
            // appended next is also counted when marking recommendations.
            result = showingPackages;
        }

        addPresetPackage();

        PreferenceHelper.getInstance();
        @SuppressWarnings({"unchecked"})
        List<EmojiPackage> recommends = (List<EmojiPackage>) AdSession.getObject(BqmmManager.getInstance().getContext(), "recommend_and_preload_category_file", "recommend_packages");
        // Each recommendation starts at downstate "0" and becomes "1" when a package with the same
        // guid is in result.
        if (recommends != null){
            for (EmojiPackage item : recommends){
                item.setDownstate("0");
                for (EmojiPackage tmpItem : result){
                    if (tmpItem.getGuid().equals(item.getGuid())){
                        item.setDownstate("1");
                        break;
                    }
                }
            }
        }
        recommendedPackages = recommends;
    }

    /**
     * Loads each shown package's emojis from the store, then appends the preset package at the end
     * unless it is already shown or its guid is in the deleted list. The shown guids are persisted
     * either way.
     */
    private void addPresetPackage() {
        EmojiDao dao = EmojiDao.getInstance();
        // the condition is always false, so the default preset package is used
        EmojiPackage presetPackage = "English".equals(null)
                ? DensityUtil.getEnglishPresetPackage() : DensityUtil.getPresetPackage();
        boolean exists = false;
        for (EmojiPackage ep : showingPackages) {
            ep.setEmojis(dao.findEmojisByPackageId(ep.getGuid()));
            if (TextUtils.equals(ep.getGuid(), presetPackage.getGuid())) {
                exists = true;
            }
        }

        boolean deleted = false;
        PreferenceHelper.getInstance();
        List<String> deletedIds = PreferenceHelper.getDeletedEmojiPackageIds();
        if (null != deletedIds&&deletedIds.size() > 0){
            for(int i = 0 ; i < deletedIds.size() ; i++){
                if (deletedIds.get(i).equals(presetPackage.getGuid())){
                    deleted = true;
                }
            }
        }
        if (!exists && !deleted){
            showingPackages.add(presetPackage);
        }
        persistGuids(showingPackages);
    }

    /**
     * Queries the server for the recommend and preload categories, unless a query is already
     * running or the saved expire time is still in the future.
     */
    public final void refreshRecommendIfExpired() {
        if (requesting) {
            return;
        }

        PreferenceHelper.getInstance();
        SharedPreferences sp = BqmmManager.getInstance().getContext()
                .getSharedPreferences("recommend_and_preload_category_file", Context.MODE_PRIVATE);
        // The default used when no time is saved is ten seconds in the past. For example, now
        // 100000 gives 90000, which is below now, so a query starts.
        long expireTime = System.currentTimeMillis() - 10000;
        long expiretime = sp.getLong("recommend_and_preload_category_expiretime", expireTime);
        if (expiretime >= System.currentTimeMillis()) {
            return;
        }
        requesting = true;
        CategoryApi api = new CategoryApi();
        // requesting is cleared by RecommendQueryCallback once the server answers.
        api.getPreloadCategories(new RecommendQueryCallback(this));
    }

    /**
     * Saves only the guids, in list order, through PreferenceHelper. Callers pass the staged list
     * instead when one exists, so the saved order matches what applyPending will install.
     */
    static void persistGuids(List<EmojiPackage> packages) {
        List<String> guids = new ArrayList<String>(packages.size());
        for (EmojiPackage ep : packages) {
            guids.add(ep.getGuid());
        }
        PreferenceHelper.getInstance();
        PreferenceHelper.setShowingEmojiPackageIds(guids);
    }

    /**
     * Installs the staged lists from a finished background fetch. Observers are notified once, and
     * only if at least one list was staged.
     */
    public final void applyPending() {
        Boolean updated = false;

        if (pendingRecommendedPackages != null) {
            recommendedPackages = pendingRecommendedPackages;
            pendingRecommendedPackages = null;
            updated = true;
        }

        if (pendingShowingPackages != null) {
            showingPackages = pendingShowingPackages;
            pendingShowingPackages = null;
            updated = true;
        }

        if (updated) {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Returns a shallow copy, so callers may reorder or trim it without changing the manager's
     * list; the package objects themselves are shared.
     */
    public final List<EmojiPackage> getShowingPackages() {
        return new ArrayList<EmojiPackage>(showingPackages);
    }

    /**
     * Replaces the shown list and notifies observers. When a staged list exists, its packages
     * missing from the new list are kept first, followed by the new list, and that merge becomes
     * the staged and persisted list. For example, staged [A,B,C] with new [C,A] gives [B,C,A].
     */
    public final void setShowingPackages(List<EmojiPackage> packages) {
        if (pendingShowingPackages != null) {
            List<EmojiPackage> _packages = new ArrayList<EmojiPackage>();
            for (int i = 0; i < pendingShowingPackages.size(); i++) {
                EmojiPackage p = pendingShowingPackages.get(i);
                Boolean exists = false;
                for (EmojiPackage __package : packages) {
                    if (p.getGuid().equals(__package.getGuid())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    _packages.add(p);
                }
            }
            _packages.addAll(packages);
            pendingShowingPackages = _packages;
            persistGuids(_packages);
        } else {
            persistGuids(packages);
        }
        // The live list takes the caller's list as given; the merge reaches it only when
        // applyPending runs.
        showingPackages = packages;
        setChanged();
        notifyObservers();
    }

    /**
     * Returns null when there are no recommendations. Otherwise it returns those with downstate
     * "0", which may be an empty list.
     */
    public final List<EmojiPackage> getNotDownloadedRecommends() {
        List recommendeds = this.recommendedPackages;
        List<EmojiPackage> packages = null;
        if (hasItems(recommendeds)) {
            packages = new ArrayList<EmojiPackage>();
            for (int i = 0; i < recommendeds.size(); i++) {
                EmojiPackage p = (EmojiPackage) recommendeds
                        .get(i);
                if (p.getDownstate().equals("0")) {
                    packages.add(p);
                }
            }
        }
        return packages;
    }

    private static <T> boolean hasItems(List<T> list) {
        return list != null && list.size() > 0;
    }

    /**
     * Handles local broadcasts with the notification_package action. Each branch requires the
     * notification_package extra to be "1" and dispatches on the packagechange_action extra.
     */
    final class PackageChangeReceiver extends BroadcastReceiver {
        private EmojiPackageManager outer = EmojiPackageManager.this;

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("notification_package")) {
                String systemPackage = intent.getStringExtra("notification_package");
                String action = intent.getStringExtra("packagechange_action");
                String content;
                if (systemPackage.equals("1")
                        && action.equals("packagechange_action_add")) {
                    // The guid comes from the serialized package when one is attached, otherwise
                    // from the packagechange_content extra. With neither, the broadcast is
                    // ignored.
                    EmojiPackage emojiPackage = (EmojiPackage) intent
                            .getSerializableExtra("packagechange_package");
                    content = intent.getStringExtra("packagechange_content");
                    if (emojiPackage != null) {
                        content = emojiPackage.getGuid();
                    }
                    if (content == null) {
                        return;
                    }

                    Boolean updated = false;

                    Boolean exists = false;
                    for (EmojiPackage item : outer.showingPackages) {
                        if (item.getGuid().equals(content)) {
                            exists = true;
                            break;
                        }
                    }

                    // A matching recommendation is marked downloaded even when the package was
                    // already shown.
                    if (hasItems(outer.recommendedPackages)) {
                        for (EmojiPackage item : outer.recommendedPackages) {
                            if (item.getGuid().equals(content)) {
                                item.setDownstate("1");
                                updated = true;
                                break;
                            }
                        }
                    }

                    // A new package goes to the front of the shown list. If a staged list exists,
                    // the package is moved to its front too and the staged list is persisted, so a
                    // later applyPending keeps the addition.
                    if (!exists) {
                        outer.showingPackages.add(0, emojiPackage);
                        updated = true;
                        if (outer.pendingShowingPackages != null) {
                            for (int i = 0; i < outer.pendingShowingPackages.size(); i++) {
                                EmojiPackage item = outer.pendingShowingPackages.get(i);
                                if (item.getGuid().equals(content)) {
                                    outer.pendingShowingPackages.remove(i);
                                    break;
                                }
                            }
                            outer.pendingShowingPackages.add(0, emojiPackage);
                            persistGuids(outer.pendingShowingPackages);
                        } else {
                            persistGuids(outer.showingPackages);
                        }
                    }

                    if (updated) {
                        outer.setChanged();
                        outer.notifyObservers();
                    }
                } else if (systemPackage.equals("1")
                        && action.equals("packagechange_action_remove")) {
                    EmojiPackage emojiPackage = (EmojiPackage) intent
                            .getSerializableExtra("packagechange_package");
                    String guid = intent.getStringExtra("packagechange_content");
                    if (emojiPackage != null) {
                        guid = emojiPackage.getGuid();
                    }
                    if (guid == null) {
                        return;
                    }

                    Boolean updated = false;

                    // Removal notifies observers before the staged list is touched, and the guid
                    // order is persisted even when nothing matched.
                    for (int i = 0; i < outer.showingPackages.size(); i++) {
                        EmojiPackage item = outer.showingPackages.get(i);
                        if (item.getGuid().equals(guid)) {
                            outer.showingPackages.remove(i);
                            updated = true;
                            break;
                        }
                    }

                    if (hasItems(outer.recommendedPackages)) {
                        for (EmojiPackage item : outer.recommendedPackages) {
                            if (item.getGuid().equals(guid)) {
                                item.setDownstate("0");
                                updated = true;
                                break;
                            }
                        }
                    }

                    if (updated) {
                        outer.setChanged();
                        outer.notifyObservers();
                    }

                    if (outer.pendingShowingPackages != null) {
                        for (int i = 0; i < outer.pendingShowingPackages.size(); i++) {
                            EmojiPackage item = outer.pendingShowingPackages.get(i);
                            if (item.getGuid().equals(guid)) {
                                outer.pendingShowingPackages.remove(i);
                                break;
                            }
                        }
                        persistGuids(outer.pendingShowingPackages);
                    } else {
                        persistGuids(outer.showingPackages);
                    }
                } else if (systemPackage.equals("1")
                        && action.equals("packagechange_action_queryrecommendandpreload")) {
                    // Clearing empties the recommendations at once. The refresh that follows may
                    // still return early if a query is running or the saved expire time has not
                    // passed.
                    outer.recommendedPackages.clear();
                    outer.refreshRecommendIfExpired();
                } else if (systemPackage.equals("1") && action.equals("packagechange_action_add_presetemojipackage")){
                    // Re-adds the preset package unless it is already shown or recorded as
                    // deleted.
                    outer.addPresetPackage();
                }
            }
        }
    }

    /**
     * Runs on the background handler with the server's categories. It converts the recommend and
     * preloads categories to packages, requests details for the preloads, saves the
     * recommendations and stores the new expire time.
     */
    final class RecommendTask implements Runnable {
        private List<Category> entries;
        private long expireTime;
        EmojiPackageManager outer = EmojiPackageManager.this;

        RecommendTask(List<Category> entries, long expireTime) {
            this.entries = entries;
            this.expireTime = expireTime;
        }

        @Override
        public final void run() {
            List<EmojiPackage> recommendedPackages = null;
            List<EmojiPackage> preloadPackages = null;

            // If a code appears more than once, the last matching category wins.
            for (Category category : entries) {
                if ("recommend".equals(category.getCode())) {
                    List<EmoticonPackage> emoticonPackages = category.getEmoticonPackages();
                    recommendedPackages = DensityUtil.toEmojiPackages(BqmmManager.getInstance().getContext(), emoticonPackages);
                } else if ("preloads".equals(category.getCode())) {
                    List<EmoticonPackage> preloadEmoticonPackages = category.getEmoticonPackages();
                    preloadPackages = DensityUtil.toEmojiPackages(BqmmManager.getInstance().getContext(), preloadEmoticonPackages);
                }
            }

            if (preloadPackages != null && preloadPackages.size() > 0) {
                List<String> guids = new ArrayList<String>(preloadPackages.size());
                for (EmojiPackage ep : preloadPackages) {
                    guids.add(ep.getGuid());
                }

                // Guids are joined with "$" and no trailing separator; for example, [a,b,c]
                // becomes "a$b$c".
                String guidBatch = "";
                for (int i = 0; i < guids.size(); i++) {
                    if (i != guids.size() - 1) {
                        guidBatch = guidBatch + guids.get(i) + "$";
                    } else {
                        guidBatch = guidBatch + guids.get(i);
                    }
                }

                // Without a network the detail request is skipped and no pending lists are staged,
                // but the recommendations and expire time below are still saved.
                if (!ConnectionUtil.isNetworkUnavailable()) {
                    // The adapter gets the recommended list so it can mark download states once
                    // preload details arrive; this call returns before they do.
                    new PackageApi().getPackageBatch(guidBatch, new PackageDetailCallback(outer, BqmmManager.getInstance().getContext(), new PackageListAdapter(this, recommendedPackages)));
                }
            }

            if (recommendedPackages != null) {
                PreferenceHelper.getInstance();
                AdSession.putObject(BqmmManager.getInstance().getContext(), "recommend_and_preload_category_file", "recommend_packages", recommendedPackages);
            }
            PreferenceHelper.getInstance();
            // The expire time is stored even when no recommend category came back.
            PreferenceHelper.setRecommendExpireTime(expireTime);
        }
    }

    /**
     * Writes fetched package details to the local store on the background handler, packages from
     * last to first and every emoji of each, then calls EmojiManager's next.
     */
    final class CacheUpdateTask implements Runnable {
        private List<EmojiPackage> packages;
        private EmojiPackageManager outer = EmojiPackageManager.this;

        CacheUpdateTask(List<EmojiPackage> packages) {
            this.packages = packages;
        }

        @Override
        public final void run() {
            if (packages != null) {
                EmojiDao dao = EmojiDao.getInstance();
                for (int i = packages.size() - 1; i >= 0; i--) {
                    EmojiPackage item = packages.get(i);
                    dao.saveEmojiPackage(item);
                    for (int j = 0; j < item.getEmojis().size(); j++) {
                        Emoji emoji = item.getEmojis().get(j);
                        dao.saveEmoji(emoji);
                    }
                }
                com.ixdetec.bqmmsdk.image.EmojiManager.getInstance().next();
            }
        }
    }

    /**
     * Receives the detailed packages after a batch detail request succeeds.
     */
    interface PackageListCallback {
        public void onPackagesLoaded(List<EmojiPackage> packages);
    }
}
