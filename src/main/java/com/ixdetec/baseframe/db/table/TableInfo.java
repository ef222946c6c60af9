/*
 * Builds and caches the mapping of each entity class once per process. The mapping holds the table
 * name, the id column with its accessors, plain columns and many-to-one columns, all taken from
 * DensityUtil and FieldUtils. DbHelper reads this mapping and uses its checkDatabase flag to
 * create each table only once.
 */
package com.ixdetec.baseframe.db.table;

import com.valnezo.sdk.DensityUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The mapping of one entity class, built once and cached: table name, id and columns.
 */
public class TableInfo {
    /**
     * Keyed by the fully qualified class name. It is only touched inside the synchronized get.
     */
    private static final HashMap<String, TableInfo> tables = new HashMap<String, TableInfo>();

    /**
     * Keyed by column name in the order DensityUtil returns the fields. A later field with the
     * same column name replaces an earlier one.
     */
    public final LinkedHashMap<String, PropertyColumn> propertyMap = new LinkedHashMap<String, PropertyColumn>();
    public final LinkedHashMap<String, ManyToOneColumn> manyToOneMap = new LinkedHashMap<String, ManyToOneColumn>();

    private String tableName;
    private IdColumn id;
    /**
     * True once the table is known to exist in the database.
     */
    private boolean checkDatabase;

    public static synchronized TableInfo get(Class<?> clazz) {
        // A class with no id field throws on every call, because nothing is cached for it.
        TableInfo info = tables.get(clazz.getName());
        if (info == null) {
            info = new TableInfo();
            info.tableName = DensityUtil.getTableName(clazz);
            Field idField = DensityUtil.findIdField(clazz);
            if (idField == null) {
                throw new RuntimeException("the class[" + clazz + "]'s idField is null");
            }
            IdColumn id = new IdColumn();
            // The id column takes its name from the id field, like every other column.
            id.setColumn(FieldUtils.getColumnByField(idField));
            id.setFieldName(idField.getName());
            id.setDataType(idField.getType());
            id.setGetter(FieldUtils.getFieldGetMethod(clazz, idField));
            id.setSetter(FieldUtils.getFieldSetMethod(clazz, idField));
            id.setField(idField);
            info.id = id;
            for (PropertyColumn column : DensityUtil.getColumnFields(clazz)) {
                info.propertyMap.put(column.getColumn(), column);
            }
            for (ManyToOneColumn column : DensityUtil.getRelationFields(clazz)) {
                info.manyToOneMap.put(column.getColumn(), column);
            }
            // The entry is stored only after the whole mapping is built, so a failure part way
            // leaves nothing cached.
            tables.put(clazz.getName(), info);
        }
        return info;
    }

    public String getTableName() {
        return tableName;
    }

    public IdColumn getId() {
        return id;
    }

    public boolean isCheckDatabase() {
        return checkDatabase;
    }

    public void setCheckDatabase(boolean checkDatabase) {
        // Process-wide state. It is never reset here, even if the database file changes
        // underneath.
        this.checkDatabase = checkDatabase;
    }
}
