package com.ixdetec.baseframe.db;

/**
 * Field type of a many-to-one relation that is loaded on first use: O is the owning entity, T the
 * related one. The mapping reads T from the field's type arguments.
 */
public class LazyLoader<O, T> {
}
