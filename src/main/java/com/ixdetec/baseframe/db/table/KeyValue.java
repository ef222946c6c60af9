package com.ixdetec.baseframe.db.table;

/**
 * A column name with the value to write into it.
 */
public class KeyValue {
    private final String key;
    /**
     * May be null. The pair does not change once built.
     */
    private final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
