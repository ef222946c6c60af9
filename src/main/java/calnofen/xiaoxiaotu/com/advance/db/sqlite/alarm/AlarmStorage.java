/*
 * Stores alarms as entries of the shared main table, tagged with type 40, and replaces plain
 * deletes and updates with sync-aware versions. A node whose sync status is 0 is deleted or
 * updated directly. Any other status instead marks the node, with sync status 3 for a delete and
 * update status 1 for an update, and writes it back through the parent's synchronousUpdate.
 * Listing leaves out rows whose sync status is 3.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AlarmStorage extends MainStorage
{

	public AlarmStorage(Context context)
	{
		super(context);
	}

	public boolean insert(AlarmBean mBean)
	{
		// Tagging the bean with type 40 before inserting it is what lets selectByType find it
		// later.
		mBean.setM_type(40);
		return super.insert(mBean);
	}

	@Override
	public boolean delete(MainNode mainNode)
	{
		boolean sign = false;
		// Status 0 removes the row outright. Any other value keeps the row and stores sync status
		// 3, which hides it from selectByType.
		if (mainNode.getSync_status() == 0)
		{
			sign = super.delete(mainNode);
		} else
		{
			mainNode.setSync_status(3);
			sign = super.synchronousUpdate(mainNode);
		}
		return sign;
	}

	@Override
	public boolean synchronousUpdate(Object obj)
	{
		boolean sign = false;
		MainNode mainNode = (MainNode) obj;
		if (mainNode.getSync_status() == 0)
		{
			sign = super.synchronousUpdate(obj);
		} else
		{
			mainNode.setUpdate_status(1);
			sign = super.synchronousUpdate(mainNode);
		}
		return sign;
	}

	/**
	 * Returns type-40 rows whose sync status is not 3, sorted newest first by date and then by
	 * time. The list from parseData is cast to ArrayList.
	 */
	public ArrayList<AlarmBean> selectByType()
	{
		StringBuilder sql=new StringBuilder("select * from ");
		sql.append("main").append(" where ");
		sql.append(MainNode.SYNC_STATUS).append(" <> ").append(3) .append(" and ");
		sql.append(MainNode.M_TYPE).append(" = ").append(40);
		sql.append(" order by ").append(MainNode.DATE_YMD).append(" desc ").append(" , ").append(MainNode.TIME_HMS).append(" desc ");
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		LogUtil.d(TAG, "selectByType=->sql="+sql.toString());
		return (ArrayList)parseData(mainDao.select(sql.toString(), db));
	}
}
