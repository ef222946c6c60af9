package com.ixdetec.baseframe.db.table;

/**
 * The primary key of an entity; an int key is assigned by the database on insert.
 */
public class IdColumn extends PropertyColumn {
}
