/*
 * Stores chat groups in the ImGroup table. queryByUid finds one group by its gid column, and
 * createList inserts a batch of groups inside a single transaction on the helper's connection
 * source.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao;

import android.content.Context;

import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImGroup;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;

public class ImGroupDao extends OrmLiteBaseDao {

	public ImGroupDao(Context context) throws SQLException {
		super(context, ImGroup.class);
	}

	public ImGroup queryByUid(long gid) {
		ImGroup imGroup = null;
		try {
			// queryForFirst yields null when no row matches, and a thrown exception is printed and
			// also leaves null.
			imGroup = (ImGroup) queryBuilder().where().eq("gid", gid).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imGroup;
	}

	public boolean createList(final List<ImGroup> groups) {
		synchronized (this) {
			synchronized (this) {
				// All inserts share one transaction, so if any create throws, callInTransaction
				// rolls back the earlier inserts and the method falls through to return false.
				final TransactionManager transactionManager = new TransactionManager(helper.getConnectionSource());
				Callable callable = new Callable() {
					@Override
					public Boolean call() throws Exception {
						for (ImGroup group : groups) {
							create(group);
						}
						return true;
					}
				};
				try {
					return (Boolean) transactionManager.callInTransaction(callable);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
