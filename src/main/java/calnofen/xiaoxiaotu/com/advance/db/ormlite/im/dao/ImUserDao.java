/*
 * Stores chat users in the ImUser table. queryByUid finds one user by the id column, and
 * createList inserts a batch of users inside a single transaction on the helper's connection
 * source.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao;

import android.content.Context;

import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImUser;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;

public class ImUserDao extends OrmLiteBaseDao {

	public ImUserDao(Context context) throws SQLException {
		super(context, ImUser.class);
	}

	public ImUser queryByUid(long userId) {
		ImUser user = null;
		try {
			// Returns null when no user has this id, and also when the query throws.
			user = (ImUser) queryBuilder().where().eq("id", userId).queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}

	public boolean createList(final List<ImUser> users) {
		synchronized (this) {
			synchronized (this) {
				// All inserts share one transaction, so if any create throws, callInTransaction
				// rolls back the earlier inserts and the method falls through to return false.
				final TransactionManager transactionManager = new TransactionManager(helper.getConnectionSource());
				Callable callable = new Callable() {
					@Override
					public Boolean call() throws Exception {
						for (ImUser user : users) {
							create(user);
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
