/*
 * Declares an empty generic interface with type parameter M, no members.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model;

public interface MatOriginalModel<M> {

}
