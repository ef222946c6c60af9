/*
 * Data access object for MatStdModel rows, built on the generic OrmLiteBaseDao; its constructor
 * passes the context and model class and lets SQLException escape.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.material.dao;

import android.content.Context;

import java.sql.SQLException;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;

public class MaterialBaseDao extends OrmLiteBaseDao<MatStdModel> {

    public MaterialBaseDao(Context context) throws SQLException {
        super(context, MatStdModel.class);
    }
}
