package android.support.v4.c;

import android.support.v4.util.LongSparseArray;

/**
 * A map from long keys to values: the support library's LongSparseArray under the short names
 * that its callers use.
 */
public class f extends LongSparseArray<Object> {

    public Object a(long key) {
        return get(key);
    }

    public void a(long key, Object value) {
        put(key, value);
    }

    public int a() {
        return size();
    }

    public long a(int index) {
        return keyAt(index);
    }

    public Object b(int index) {
        return valueAt(index);
    }

    public void b() {
        clear();
    }
}
