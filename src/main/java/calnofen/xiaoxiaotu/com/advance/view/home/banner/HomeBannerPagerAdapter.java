/*
 * Builds one ViewPager page per home banner by inflating a banner item, loading the banner's image
 * into it and opening the banner's action when the page is tapped. The inflater and context fields
 * it uses come from BasePageAdapter.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.HomeBanner;
import calnofen.xiaoxiaotu.com.advance.ui.common.adapter.pager_adapter.BasePageAdapter;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class HomeBannerPagerAdapter extends BasePageAdapter<HomeBanner> {

    public HomeBannerPagerAdapter(Context context, List<HomeBanner> list) {
        super(context, list, false);
    }

    @Override
    public View createItemView(final HomeBanner banner, final int position) {
        // Called once per page. Each call inflates a fresh view, so pages share no views.
        View contentView = inflater.inflate(R.layout.item_home_banner_view, null);
        ImageView ivBanner = (ImageView) contentView.findViewById(R.id.ivBanner);
        GlideImageLoader.create(ivBanner).loadImage(banner.getImage());
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按banner的action跳转
                ActionUtil.stepToWhere(context, banner.getAction(), "");
            }
        });
        return contentView;
    }
}
