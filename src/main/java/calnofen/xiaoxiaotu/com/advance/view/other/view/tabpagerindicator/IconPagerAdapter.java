package calnofen.xiaoxiaotu.com.advance.view.other.view.tabpagerindicator;

/**
 * Lets a PagerAdapter give TabPageIndicator one icon per page; 0 means no icon.
 */
public interface IconPagerAdapter {
    /**
     * 获取图标资源ID
     *
     * @param index 位置
     * @return 图标资源ID
     */
    int getIconResId(int index);

    /**
     * 获取总数
     *
     * @return 总数
     */
    int getCount();
}
