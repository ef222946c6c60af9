/*
 * Extends GroupListener so a caller can also supply a group View per position.
 */
package calnofen.xiaoxiaotu.com.advance.util.sticky.listener;

import android.view.View;

public interface PowerGroupListener extends GroupListener {

    View getGroupView(int position);
}
