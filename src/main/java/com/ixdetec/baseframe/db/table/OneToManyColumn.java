package com.ixdetec.baseframe.db.table;

/**
 * A list field of entities that point back at the owner.
 */
public class OneToManyColumn extends PropertyColumn {
    /**
     * The entity class of the list's elements.
     */
    private Class<?> relatedClass;

    public void setRelatedClass(Class<?> relatedClass) {
        this.relatedClass = relatedClass;
    }
}
