/*
 * Callback pair reporting which tab position was selected or reselected.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
