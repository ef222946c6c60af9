package com.ixdetec.baseframe.util;

/**
 * Helpers for SQL text built by hand.
 */
public class SqlUtils {

    /**
     * Doubles single quotes so the value can stand inside '...'.
     */
    public static String escape(String value) {
        // Null stays null, and it's becomes it''s. The caller adds the outer quotes.
        return value == null ? null : value.replace("'", "''");
    }
}
