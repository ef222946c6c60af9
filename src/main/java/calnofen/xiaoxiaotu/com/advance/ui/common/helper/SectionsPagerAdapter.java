/*
 * Builds one fragment per entry in types when the pager asks for a page, and reports types.length
 * pages. titles is read at the same position, so it needs at least as many entries as types.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.helper;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsHotRecommendFragment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsRecommendUserFragment;

/**
 * 推荐用户的分页：每个 type 一页，标题按顺序取自 titles。
 * 活跃(12)和热门(18)是活跃用户列表，其余是按标签推荐的用户列表。
 * 每页的参数是 baseBundle 的副本，再加上 "type"。
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private int[] types;
    private String[] titles;
    private Bundle baseBundle;

    public SectionsPagerAdapter(int[] types, String[] titles, FragmentManager fm, Bundle baseBundle) {
        super(fm);
        this.types = types;
        this.titles = titles;
        this.baseBundle = baseBundle;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (types[position]) {
            case 12:
            case 18:
                fragment = new SnsHotRecommendFragment();
                break;
            default:
                fragment = new SnsRecommendUserFragment();
                break;
        }
        // Each page gets its own copy, so putting "type" never changes baseBundle or another
        // page's arguments. Example: with types {12, 5}, page 0 is SnsHotRecommendFragment with
        // type 12 and page 1 is SnsRecommendUserFragment with type 5.
        Bundle bundle = new Bundle(baseBundle);
        bundle.putInt("type", types[position]);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return types.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
