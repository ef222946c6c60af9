/*
 * Declares a two-argument generic callback for reporting tab item clicks.
 */
package calnofen.xiaoxiaotu.com.advance.ui.keyborad.helper;

public class KeyBoardCallback {

    public interface ResultCallback<T,B> {

        void tabViewItemClick(T t , B b);

    }
}
