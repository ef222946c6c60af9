package com.ixdetec.baseframe.db.table;

import com.ixdetec.baseframe.db.LazyLoader;
import com.ixdetec.baseframe.db.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;

/**
 * Reflection helpers of the entity mapping: which fields are columns and how to reach them.
 */
public class FieldUtils {

    /**
     * Transient and static fields are not mapped.
     */
    public static boolean isTransient(Field field) {
        int modifiers = field.getModifiers();
        return Modifier.isTransient(modifiers) || Modifier.isStatic(modifiers);
    }

    public static boolean isBaseDataType(Field field) {
        Class<?> type = field.getType();
        // java.sql.Date counts as well, and PropertyColumn reads it back as that type.
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Float.class || type == Double.class || type == Short.class || type == Byte.class
                || type == Boolean.class || type == Character.class || type == Date.class
                || type == java.sql.Date.class;
    }

    /**
     * A field whose type is an entity (a class with @Table) or a LazyLoader.
     */
    public static boolean isManyToOne(Field field) {
        Class<?> type = field.getType();
        // A LazyLoader field counts whatever its type arguments are.
        return type == LazyLoader.class || type.getAnnotation(Table.class) != null;
    }

    /**
     * A collection field whose element type is an entity (a class with @Table).
     */
    public static boolean isOneToMany(Field field) {
        if (!Collection.class.isAssignableFrom(field.getType())
                || !(field.getGenericType() instanceof ParameterizedType)) {
            return false;
        }
        Type[] args = ((ParameterizedType) field.getGenericType()).getActualTypeArguments();
        // The last type argument is the element, so List<Note> gives Note. A wildcard or type
        // variable is not a Class and yields false.
        Type element = args[args.length - 1];
        return element instanceof Class && ((Class<?>) element).getAnnotation(Table.class) != null;
    }

    /**
     * The column is named after the field.
     */
    public static String getColumnByField(Field field) {
        return field.getName();
    }

    /**
     * Fields carry no declared default, so a null value is left out of the statement.
     */
    public static String getPropertyDefaultValue(Field field) {
        return null;
    }

    public static Method getFieldGetMethod(Class<?> clazz, Field field) {
        String name = field.getName();
        if (field.getType() == boolean.class || field.getType() == Boolean.class) {
            // A field already named like "isDone" looks for isDone, not isIsDone. Without an
            // is-method, the get-method is tried.
            Method method = findMethod(clazz, name.startsWith("is") ? name : "is" + capitalize(name));
            if (method != null) {
                return method;
            }
        }
        return findMethod(clazz, "get" + capitalize(name));
    }

    public static Method getFieldSetMethod(Class<?> clazz, Field field) {
        return findMethod(clazz, "set" + capitalize(field.getName()), field.getType());
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        try {
            // Finds public methods only, inherited ones included. A setter must take exactly the
            // field's type.
            return clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String capitalize(String name) {
        // Upper-cases only the first letter, so "name" gives "Name".
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }
}
