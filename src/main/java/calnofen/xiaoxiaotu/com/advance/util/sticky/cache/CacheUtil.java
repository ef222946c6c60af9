/*
 * Position-keyed cache that is off by default and keeps values either as direct references in one
 * SparseArray or wrapped in SoftReference in another, chosen by a flag. Call isCacheable and
 * isStrongReference to set the mode before use. While caching is off, put, get and remove do
 * nothing, and get returns null. put and get touch only the array for the current mode, so entries
 * stored before the reference flag is switched are not found afterwards. Both arrays are created
 * lazily on the first put or get, and clean empties both whatever the flags are.
 */
package calnofen.xiaoxiaotu.com.advance.util.sticky.cache;

import android.util.SparseArray;

import java.lang.ref.SoftReference;

public class CacheUtil<T> implements CacheInterface<T> {

    //Caching
    private boolean cacheable = false;
    //Strong reference
    private boolean strongReference = false;
    //strong references
    private SparseArray<T> strongCache;
    //Soft reference
    private SparseArray<SoftReference<T>> softCache;

    //Caching
    public void isCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    //Strong references
    public void isStrongReference(boolean strongReference) {
        this.strongReference = strongReference;
    }

    @Override
    public void put(int position, T view) {
        if (cacheable) {
            if (strongReference) {
                if (strongCache == null) {
                    strongCache = new SparseArray<T>();
                }
                strongCache.put(position, view);
            } else {
                if (softCache == null) {
                    softCache = new SparseArray<SoftReference<T>>();
                }
                // A soft-referenced value may be cleared by the garbage collector, after which get
                // returns null for that position just as for a position never stored.
                SoftReference<T> softReference = new SoftReference<T>(view);
                softCache.put(position, softReference);
            }
        }
    }

    @Override
    public T get(int position) {
        T view = null;
        if (cacheable) {
            if (strongReference) {
                if (strongCache == null) {
                    strongCache = new SparseArray<T>();
                }
                view = strongCache.get(position);
            } else {
                if (softCache == null) {
                    softCache = new SparseArray<SoftReference<T>>();
                }
                SoftReference<T> softReference = softCache.get(position);
                if (softReference != null) {
                    view = softReference.get();
                } else {
                    view = null;
                }
            }
        }
        return view;
    }

    @Override
    public void remove(int position) {
        // Clears the position from both arrays, so the entry is dropped whichever mode stored it.
        if (cacheable) {
            if (strongCache != null) {
                strongCache.remove(position);
            }
            if (softCache != null) {
                softCache.remove(position);
            }
        }
    }

    @Override
    public void clean() {
        // Runs even when caching is off, and skips an array that was never created.
        if (strongCache != null) {
            strongCache.clear();
        }
        if (softCache != null) {
            softCache.clear();
        }
    }

}
