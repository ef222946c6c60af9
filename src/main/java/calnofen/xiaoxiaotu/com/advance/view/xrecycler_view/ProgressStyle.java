package calnofen.xiaoxiaotu.com.advance.view.xrecycler_view;

/**
 * 刷新样式
 *
 */
public class ProgressStyle {
    /**
     * 小球收缩
     */
    public static final int BallPulse = 0;

    /**
     * 系统默认，同ListView顶部样式相同
     */
    public static final int SysProgress = -1;

}
