/*
 * Callback asking a group name per position and reporting top-group visibility.
 */
package calnofen.xiaoxiaotu.com.advance.util.sticky.listener;

public interface GroupListener {

    String getGroupName(int position);

    void isTopGroupView(boolean showTop);

}
