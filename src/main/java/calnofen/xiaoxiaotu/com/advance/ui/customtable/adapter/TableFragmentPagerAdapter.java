/*
 * Shows a fixed list of fragments as pages, titled with the goods type at the same index. The page
 * count comes from fragments alone, so when goodsTypes is given it must have at least as many
 * entries.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.GoodsTypeBean;

/**
 * 我的装扮右侧分页，页标题为对应商品分类名
 */
public class TableFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;
    private List<GoodsTypeBean> goodsTypes;

    public TableFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<GoodsTypeBean> goodsTypes) {
        super(fm);
        this.fragments = fragments;
        this.goodsTypes = goodsTypes;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a type list every title is empty text.
        return goodsTypes == null ? "" : goodsTypes.get(position).getName();
    }
}
