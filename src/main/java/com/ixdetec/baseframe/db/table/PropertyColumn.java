/*
 * Holds one entity field's mapping, meaning its column name, Java type and accessors. It moves
 * values between a Java object and the database. Reads prefer the getter, and writes prefer the
 * setter. The Field is the fallback for both.
 */
package com.ixdetec.baseframe.db.table;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * One mapped field: its column, its type and how to read and write it on an entity. The getter and
 * setter are used when the entity has them, the field itself otherwise.
 */
public class PropertyColumn {
    private String column;
    /**
     * Used only to name the field in the wrapped exception messages.
     */
    private String fieldName;
    private Class<?> dataType;
    private String defaultValue;
    private Method getter;
    private Method setter;
    private Field field;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Class<?> getDataType() {
        return dataType;
    }

    public void setDataType(Class<?> dataType) {
        this.dataType = dataType;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setGetter(Method getter) {
        this.getter = getter;
    }

    public void setSetter(Method setter) {
        this.setter = setter;
    }

    public void setField(Field field) {
        this.field = field;
        // Made accessible so private fields work when an entity has no getter or setter.
        field.setAccessible(true);
    }

    public Object getValue(Object entity) {
        try {
            // Any reflective failure, including an exception thrown by the getter, comes out
            // wrapped in a RuntimeException. With neither a getter nor a field set, the result is
            // null.
            if (getter != null) {
                return getter.invoke(entity);
            }
            return field == null ? null : field.get(entity);
        } catch (Exception e) {
            throw new RuntimeException("get " + fieldName + " failed", e);
        }
    }

    /**
     * Converts a value read from the database (String, Long, Double, byte[] or null) to the
     * field's type and sets it.
     */
    public void setValue(Object entity, Object value) {
        // Conversion runs outside the try, so a bad number such as "abc" for an int throws
        // NumberFormatException unwrapped.
        Object converted = convert(value);
        // A null meant for a primitive field is skipped, because setting null on a primitive would
        // fail.
        if (converted == null && dataType.isPrimitive()) {
            return;
        }
        try {
            if (setter != null) {
                setter.invoke(entity, converted);
            } else if (field != null) {
                field.set(entity, converted);
            }
        } catch (Exception e) {
            throw new RuntimeException("set " + fieldName + " failed", e);
        }
    }

    /**
     * Every input is first turned into text, so a Long 42, a String "42" and a Double 42.0 all go
     * through the same parse. "42.0" would fail for an int type.
     */
    private Object convert(Object value) {
        if (value == null) {
            return null;
        }
        String text = String.valueOf(value);
        if (dataType == String.class) {
            return text;
        } else if (dataType == int.class || dataType == Integer.class) {
            return Integer.valueOf(text);
        } else if (dataType == long.class || dataType == Long.class) {
            return Long.valueOf(text);
        } else if (dataType == float.class || dataType == Float.class) {
            return Float.valueOf(text);
        } else if (dataType == double.class || dataType == Double.class) {
            return Double.valueOf(text);
        } else if (dataType == short.class || dataType == Short.class) {
            return Short.valueOf(text);
        } else if (dataType == byte.class || dataType == Byte.class) {
            return Byte.valueOf(text);
        } else if (dataType == boolean.class || dataType == Boolean.class) {
            // Only "1" or "true" in any case gives true. Any other text, such as "0", gives false.
            return "1".equals(text) || "true".equalsIgnoreCase(text);
        } else if (dataType == char.class || dataType == Character.class) {
            // An empty string gives null, which setValue then skips for a primitive char.
            return text.length() > 0 ? text.charAt(0) : null;
        } else if (dataType == Date.class) {
            // Expects epoch milliseconds. For example, "1000" becomes the Date one second after
            // the epoch.
            return new Date(Long.parseLong(text));
        } else if (dataType == java.sql.Date.class) {
            return new java.sql.Date(Long.parseLong(text));
        }
        // Types not listed above receive the value as it came from the database.
        return value;
    }
}
