/*
 * Contract for one pager page's data: an image address and a click action.
 */
package calnofen.xiaoxiaotu.com.advance.ui.common.adapter.pager_adapter;

/**
 * ViewPager 一页的数据：图片地址和点击后的跳转
 */
public interface ViewPagerItemModel {

    String itemImageUrl();

    String itemAction();
}
