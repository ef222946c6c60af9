package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view;

/**
 * recyclerview 下拉刷新头部布局view
 */
public interface BaseRefreshHeader {
	//常规状态，头部高度为0的时候
	public static final int STATE_NORMAL = 0;
	//准备刷新状态，当我们下拉高度大于指定高度，松手即可刷新
	public static final int STATE_RELEASE_TO_REFRESH = 1;
	// 正在刷新状态
	public static final int STATE_REFRESHING = 2;
	// 刷新完成状态
	public static final int STATE_DONE = 3;


	//刷新完成的时候的操作，可以恢复状态，高度都是设置为0
	public void refreshComplete();

	//松手时候的操作，比如状态变换，可以执行自己想要的动画效果
	public boolean releaseAction();

	//滑动头部高度回调
	public void onMove(float offSet);
}
