/*
 * Empty marker interface that MatBaseManager implements; it declares no methods.
 */
package calnofen.xiaoxiaotu.com.advance.util.material.common.helper;

public interface MatBaseManagerInterface {
}
