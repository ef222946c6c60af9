/*
 * Callback interface with one method passing two ints, box and circle.
 */
package calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push;

public interface PushListener {
    void changed(int box, int circle);
}
