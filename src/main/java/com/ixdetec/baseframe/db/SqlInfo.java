package com.ixdetec.baseframe.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A statement with '?' placeholders and the values bound to them, in order.
 */
public class SqlInfo {
    private String sql;
    private final List<Object> bindArgs = new ArrayList<Object>();

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    /**
     * Values must be added in the order of the '?' placeholders they fill.
     */
    public void addValue(Object value) {
        bindArgs.add(value);
    }

    public List<Object> getBindArgs() {
        // Returns the list itself, not a copy.
        return bindArgs;
    }
}
