/*
 * Supplies one fragment per emoji package tab of a ViewPager and draws each tab's icon. getItem
 * chooses the fragment type from the package's tab type and its default and emoji flags: a
 * recommendation page, a preload page, a default panel, a small-emoji grid or a sticker grid.
 * Destroyed panel, small-emoji and sticker fragments go into a cache, and getItem searches it by
 * class name plus package id before creating a new fragment. getItemPosition reports each of these
 * page types as gone, so every data change rebuilds them. Packages must be set before pages are
 * requested; until then getCount reports 0.
 */
package com.ixdetec.bqmmsdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdetec.baseframe.ui.BaseFragment;
import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.bean.EmojiPackage;
import com.ixdetec.bqmmsdk.cache.EmojiSpanUtil;
import com.ixdetec.bqmmsdk.cache.ImageLoader2;
import com.ixdetec.bqmmsdk.emojipage.BigEmojiFragment;
import com.ixdetec.bqmmsdk.emojipage.EmojiPackagePageFragment;
import com.ixdetec.bqmmsdk.emojipage.EmojiPanel;
import com.ixdetec.bqmmsdk.emojipage.PagerSlidingTabStrip2;
import com.ixdetec.bqmmsdk.emojipage.PreloadDataListener;
import com.ixdetec.bqmmsdk.emojipage.PackageDownloadListener;
import com.ixdetec.bqmmsdk.emojipage.RecommendPackageFragment;
import com.ixdetec.bqmmsdk.emojipage.SmallEmojiFragment;
import com.ixdetec.bqmmsdk.ui.DrawableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EmojiTabPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip2.TabViewListener {
    /**
     * Holds fragments removed from the pager and kept for reuse; destroyItem and
     * findCachedFragment lock on this list before touching it.
     */
    private final ArrayList<Fragment> cachedFragments = new ArrayList();
    private Context context;
    private PreloadDataListener emojiListener;
    /**
     * Emoji lists keyed by package guid: emojiMapByGuid feeds preload pages and stickerMap feeds
     * sticker pages.
     */
    private Map<String, List<Emoji>> emojiMapByGuid = new HashMap();
    private List<EmojiPackage> packages;
    private PackageDownloadListener pageListener;
    private List<EmojiPackage> subPackages;
    private Map<String, List<Emoji>> stickerMap = new HashMap();
    /**
     * Always 1, so getCount and getItem always take their per-package branches.
     */
    private final int tabMode = 1;

    public EmojiTabPagerAdapter(FragmentManager fm, int tabMode, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public final void updateTab(int position, View selectedTab) {
        // The tab's tag is a map from names to view ids; the image view's id is stored under
        // tabItemImageView.
        ImageView tabImageView = (ImageView) selectedTab.findViewById(((Integer) ((Map) selectedTab.getTag()).get("tabItemImageView")).intValue());
        EmojiPackage ep = this.packages.get(position);
        // Tab type 0 shows a bundled asset and type 1 loads the preload image. Otherwise, a
        // default package with no chat icon path gets the shared default icon, and every other
        // package loads its chat icon over a placeholder asset.
        String tabType = ep.getTab_type();
        if (TextUtils.equals(tabType, "0")) {
            tabImageView.setImageDrawable(DrawableUtil.loadAsset("bqmm_recommand3x.png", this.context));
        } else if (TextUtils.equals(tabType, "1")) {
            ImageLoader2.with(tabImageView).load((Object) ep.getPreload());
        } else if (ep.getPathofchatIcon() == null && TextUtils.equals(ep.getIsDefaultPackage(), "0")) {
            tabImageView.setImageDrawable(EmojiSpanUtil.getDefaultChatIcon());
        } else {
            ImageLoader2.with(tabImageView).placeholder(DrawableUtil.loadAsset("bqmm_default_not_download_chaticon.png", selectedTab.getContext())).load((Object) ep.getChatIcon());
        }
    }

    @Override
    public final int getCount() {
        if (this.tabMode == 1) {
            // One page per package; 0 while packages has not been set.
            return this.packages == null ? 0 : this.packages.size();
        } else {
            return 1;
        }
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle;
        // The package is read before any branch, so packages must be set and must hold this
        // position.
        EmojiPackage emojiPackage = this.packages.get(position);
        if (this.tabMode == 1) {
            if ("0".equals(emojiPackage.getTab_type())) {
                // Recommendation pages are always created new and are never taken from the cache.
                fragment = new RecommendPackageFragment(position);
                if (this.pageListener != null) {
                    ((RecommendPackageFragment) fragment).setListener(this.pageListener);
                }
                if (this.subPackages != null && this.subPackages.size() > 0) {
                    ((RecommendPackageFragment) fragment).setVisiblePackages(this.subPackages);
                }
                bundle = new Bundle();
                bundle.putSerializable("face_folder_path", this.packages.get(position));
                fragment.setArguments(bundle);
            } else if ("1".equals(emojiPackage.getTab_type())) {
                // Reuses a cached preload page for this package when one matches;
                // findCachedFragment re-enables its download button on the way out.
                fragment = findCachedFragment(EmojiPackagePageFragment.class.getName() + emojiPackage.getGuid());
                if (fragment == null) {
                    fragment = new EmojiPackagePageFragment(position);
                }
                ((EmojiPackagePageFragment) fragment).setPageType(position);
                if (this.emojiListener != null) {
                    ((EmojiPackagePageFragment) fragment).setPreloadListener(this.emojiListener);
                }
                if (this.emojiMapByGuid != null && this.emojiMapByGuid.get(emojiPackage.getGuid()) != null) {
                    ((EmojiPackagePageFragment) fragment).setEmojis(this.emojiMapByGuid.get(emojiPackage.getGuid()));
                }
                bundle = new Bundle();
                bundle.putSerializable("face_folder_path", this.packages.get(position));
                // A reused fragment already has arguments, so the package entry is merged in and
                // its other keys are kept; only a fresh fragment gets setArguments.
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putAll(bundle);
                } else {
                    fragment.setArguments(bundle);
                }
            } else if (emojiPackage.getIsDefaultPackage().equals("0")) {
                fragment = findCachedFragment(EmojiPanel.class.getName() + emojiPackage.getGuid());
                if (fragment == null) {
                    fragment = new EmojiPanel(position, EmojiPanel.PanelState.READY);
                }
                ((EmojiPanel) fragment).setStartMode(position);
                bundle = new Bundle();
                bundle.putSerializable("face_folder_path", this.packages.get(position));
                if (fragment.getArguments() != null) {
                    fragment.getArguments().putAll(bundle);
                } else {
                    fragment.setArguments(bundle);
                }
            } else if (emojiPackage.is_emoji()) {
                // This bundle reaches only a newly created fragment through instantiate; a cached
                // fragment keeps the arguments it was created with.
                bundle = new Bundle();
                bundle.putSerializable("face_folder_path", this.packages.get(position));
                fragment = findCachedFragment(SmallEmojiFragment.class.getName() + emojiPackage.getGuid());
                if (fragment == null) {
                    fragment = SmallEmojiFragment.instantiate(this.context, SmallEmojiFragment.class.getName(), bundle);
                }
                ((SmallEmojiFragment) fragment).setMode(position);
            } else {
                bundle = new Bundle();
                bundle.putSerializable("face_folder_path", this.packages.get(position));
                fragment = findCachedFragment(BigEmojiFragment.class.getName() + emojiPackage.getGuid());
                if (fragment == null) {
                    fragment = BigEmojiFragment.instantiate(this.context, BigEmojiFragment.class.getName(), bundle);
                }
                ((BigEmojiFragment) fragment).setMode(position);
                // Stickers are handed over only when the map holds a list for this package's guid.
                if (this.stickerMap != null && this.stickerMap.get(emojiPackage.getGuid()) != null) {
                    ((BigEmojiFragment) fragment).setEmojis(this.stickerMap.get(emojiPackage.getGuid()));
                }
            }
        }
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Only panel, small-emoji and sticker fragments are cached; the superclass still removes
        // every destroyed page from the pager.
        synchronized (this.cachedFragments) {
            // keep destroyed package pages so they can be reused by findCachedFragment
            if ((object instanceof BigEmojiFragment) || (object instanceof EmojiPanel) || (object instanceof SmallEmojiFragment)) {
                this.cachedFragments.add((Fragment) object);
            }
            super.destroyItem(container, position, object);
        }
    }

    private Fragment findCachedFragment(String key) {
        // A null or empty key skips the search and leaves the cache untouched, trimming included.
        if (key == null || key.equals("")) {
            return null;
        }
        synchronized (this.cachedFragments) {
            Iterator<Fragment> it = this.cachedFragments.iterator();
            while (it.hasNext()) {
                Fragment fragment = it.next();
                // An entry that is not a BaseFragment cannot supply a key, so it is dropped during
                // the scan.
                if (BaseFragment.class.isInstance(fragment)) {
                    String tag = ((BaseFragment) fragment).getCacheKey();
                    if (tag != null && tag.equals(key)) {
                        if (tag.startsWith(EmojiPackagePageFragment.class.getName())) {
                            ((EmojiPackagePageFragment) fragment).enableDownloadButton();
                        }
                        // A hit is removed from the cache, so the same fragment is never handed
                        // out twice.
                        it.remove();
                        return fragment;
                    }
                } else {
                    it.remove();
                }
            }
            // On a miss the cache is trimmed from its oldest end down to 8; for example, with 11
            // entries cached, the first 3 are removed.
            while (this.cachedFragments.size() > 8) {
                this.cachedFragments.remove(0);
            }
            return null;
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE: these pages are always recreated on data change
        if (object.getClass().getName().equals(RecommendPackageFragment.class.getName()) || object.getClass().getName().equals(SmallEmojiFragment.class.getName()) || object.getClass().getName().equals(BigEmojiFragment.class.getName()) || object.getClass().getName().equals(EmojiPackagePageFragment.class.getName()) || object.getClass().getName().equals(EmojiPanel.class.getName())) {
            return -2;
        }
        // Class names are compared exactly, so a subclass of these pages falls through to here and
        // gets the superclass result, POSITION_UNCHANGED.
        return super.getItemPosition(object);
    }

    public final void setPackages(List<EmojiPackage> packages) {
        // Copies the caller's list, so later changes to it reach the adapter only through another
        // call; getPackages returns this copy.
        this.packages = new ArrayList(packages);
    }

    public final List<EmojiPackage> getPackages() {
        return this.packages;
    }

    /**
     * This setter and the ones below affect only fragments that later getItem calls create or
     * reuse; pages already built keep what they were given.
     */
    public final void setPageListener(PackageDownloadListener listener) {
        this.pageListener = listener;
    }

    public final void setSubPackages(List<EmojiPackage> subPackages) {
        this.subPackages = subPackages;
    }

    public final void setStickerMap(Map<String, List<Emoji>> stickerMap) {
        this.stickerMap = stickerMap;
    }

    public final void setEmojiListener(PreloadDataListener emojiListener) {
        this.emojiListener = emojiListener;
    }

    public final void setEmojiMap(Map<String, List<Emoji>> map) {
        this.emojiMapByGuid = map;
    }
}
