/*
 * Serializable base for stored entities, giving each one an integer primary key generated by the
 * database.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.util;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class OrmLiteBaseDbModel implements Serializable {

	/**
	 * ID is the column name ORMLite uses for the id field, which makes it usable when building
	 * queries.
	 */
	public static final String ID = "id";
	/**
	 * generatedId lets the database assign the id on insert, so new objects leave it at 0 before
	 * create.
	 */
	@DatabaseField(generatedId=true)
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "OrmLiteBaseDbModel{" +
				"id=" + id +
				'}';
	}
}
