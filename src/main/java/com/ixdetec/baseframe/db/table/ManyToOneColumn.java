package com.ixdetec.baseframe.db.table;

/**
 * A field holding another entity; its column stores that entity's id.
 */
public class ManyToOneColumn extends PropertyColumn {
    /**
     * The entity class that the stored id refers to.
     */
    private Class<?> relatedClass;

    public Class<?> getRelatedClass() {
        return relatedClass;
    }

    public void setRelatedClass(Class<?> relatedClass) {
        this.relatedClass = relatedClass;
    }
}
