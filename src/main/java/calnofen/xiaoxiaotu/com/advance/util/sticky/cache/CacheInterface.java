/*
 * Position-keyed store contract: put, look up, drop one entry, or clear all.
 */
package calnofen.xiaoxiaotu.com.advance.util.sticky.cache;

public interface CacheInterface<T> {

    void put(int position, T view);

    T get(int position);

    void remove(int position);

    void clean();
}
