/*
 * Stores the shared MatStdModel columns in the mat_paper table.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mat_paper")
public class MatPaper extends MatStdModel {

}
