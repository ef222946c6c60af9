package calnofen.xiaoxiaotu.com.advance.ui.home.helper;

/**
 * recyclerView滚动中的状态辅助类
 */
public class RecyclerViewStateUtil {
}
