/*
 * Callback receiving a click with a group position and a position.
 */
package calnofen.xiaoxiaotu.com.advance.util.sticky.listener;

public interface OnGroupClickListener {

    void onClick(int groupPosition, int Position);

}
