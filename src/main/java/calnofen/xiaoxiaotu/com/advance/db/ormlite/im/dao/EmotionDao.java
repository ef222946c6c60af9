/*
 * Records how often a user picks each emotion, in the Emotion table through the base DAO.
 * createEmotion uses findEmotion to decide whether to insert or update: an unknown eid and uid
 * pair gets a new row with click count 1, and a known pair has its count raised by one.
 * selectByClickCount then reads back a user's most-clicked emotions.
 */
package calnofen.xiaoxiaotu.com.advance.db.ormlite.im.dao;

import android.content.Context;

import java.sql.SQLException;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.Emotion;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.util.OrmLiteBaseDao;

/**
 * 表情
 *
 */
public class EmotionDao extends OrmLiteBaseDao {

	public EmotionDao(Context context) throws SQLException {
		super(context, Emotion.class);
	}

	public void createEmotion(int eid, int parentId, int resId, int type, long uid, String name) {
		// findEmotion returns null both when no row exists and when the lookup throws, so a failed
		// lookup also leads to inserting a new row.
		Emotion emotion = findEmotion(eid, uid);
		if (emotion == null) {
			emotion = new Emotion();
			emotion.setEid(eid);
			emotion.setParent_id(parentId);
			emotion.setE_resource_id(resId);
			emotion.setE_type(type);
			emotion.setUid(uid);
			emotion.setE_name(name);
			emotion.setClick_count(1);
			create(emotion);
		} else {
			emotion.setClick_count(emotion.getClick_count() + 1);
			update(emotion);
		}
	}

	private Emotion findEmotion(int eid, long uid) {
		Emotion emotion = null;
		try {
			emotion = (Emotion) clazzDao.queryBuilder().where().eq("eid", eid).and().eq("uid", uid)
					.queryForFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return emotion;
	}

	public List<Emotion> selectByClickCount(long uid, int click_count, long limit) {
		List<Emotion> plist = null;
		try {
			// Rows are filtered to this uid with click_count at least the given value, sorted by
			// click_count descending and capped at limit; for example, click_count 2 and limit 5
			// gives at most five rows with two or more clicks. The method returns null if the
			// query throws.
			plist = clazzDao.queryBuilder().limit(limit).orderBy("click_count", false).where().ge("click_count", click_count).and()
					.eq("uid", uid).query();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plist;
	}
}
