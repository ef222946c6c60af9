package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable;

import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;

/**
 * 放在 ScrollableLayout 的 ViewPager 中的页面，向头部布局提供自己的可滚动内容。
 */
public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
}
