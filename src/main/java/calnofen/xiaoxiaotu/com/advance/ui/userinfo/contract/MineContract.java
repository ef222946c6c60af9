/*
 * Empty class with no fields or methods.
 */
package calnofen.xiaoxiaotu.com.advance.ui.userinfo.contract;

public class MineContract {
}
