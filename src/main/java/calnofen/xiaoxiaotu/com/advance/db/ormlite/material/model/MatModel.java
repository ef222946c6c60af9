/*
 * Stores the shared MatStdModel columns in the mat_model table.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mat_model")
public class MatModel extends MatStdModel {

}
