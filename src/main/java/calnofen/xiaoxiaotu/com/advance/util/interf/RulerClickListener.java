/*
 * Callback passing one double value through rulerClick.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

public interface RulerClickListener {
    void rulerClick(double number);

}
