/*
 * Callback pair reporting a DAO call's result object or its failure.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.common;

public interface DaoRequestResultCallback {

    void onSuccess(Object object);

    void onFail();
}
