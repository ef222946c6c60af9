/*
 * Stores the shared MatStdModel columns in the mat_plugin table.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mat_plugin")
public class MatPlugin extends MatStdModel {

}
