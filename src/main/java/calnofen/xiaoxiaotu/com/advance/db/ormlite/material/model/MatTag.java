package calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * Tag materials kept in their own table with the MatStdModel columns.
 */
@DatabaseTable(tableName = "mat_tag")
public class MatTag extends MatStdModel {

}
