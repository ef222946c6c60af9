/*
 * Stores and reads records of type code 21 in the shared main table through MainStorage. Inserts
 * stamp the type on the node before delegating. Deletes and updates branch on sync_status: a row
 * still at 0 is removed or updated directly, while any other row is kept and written through an
 * update, marked with sync_status 3 on delete or update_status 1 on update. Reads either return
 * all type 21 rows via selectByType(21), or run a one-month query in selectByData that hides rows
 * marked 3 and keeps only rows for the current uid or uid 0.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class MensesStorage extends MainStorage{
	
	public MensesStorage(Context context) {
		super(context);
	}
	
	/**
	 * Casts to MainNode, so any other argument throws ClassCastException; the caller's node is
	 * changed in place to type 21 before the inherited insert runs.
	 */
	public boolean insert(Object object) {
		LogUtil.d("11111111111111111111111111111111111111111111111111111===insert");
		MainNode mainNode = (MainNode)object;
		mainNode.setM_type(21);
		
		return super.insert(mainNode);
	}
	
	public boolean insert(MensesNode mensesNode){
		LogUtil.d("11111111111111111111111111111111111111111111111111111===insert");
		
		mensesNode.setM_type(21);
		return super.insert(mensesNode);
	}
	
    /**
     * Unlike the single-argument delete, this path leaves m_type as the caller set it. Rows with
     * sync_status 0 are deleted at once; any other row becomes status 3 and goes through the
     * asynchronous update, and the callback gets the result of whichever call ran.
     */
    public void delete(Object object,DaoRequestResultCallback daoRequestResultCallback) {
    	LogUtil.d("11111111111111111111111111111111111111111111111111111===delete");
    	MainNode mainNode = (MainNode) object;
    	if (mainNode.getSync_status() == 0) {
    		super.delete(mainNode,daoRequestResultCallback);
		} else {
			// 等待同步删除中
			mainNode.setSync_status(3);
			super.update(mainNode, daoRequestResultCallback);
		}
    }
    
    @Override
    public boolean delete(MainNode mainNode) {
    	LogUtil.d("11111111111111111111111111111111111111111111111111111===delete");
    	mainNode.setM_type(21);
    	if (mainNode.getSync_status() == 0) {
			return super.delete(mainNode);
		} else {
			// 等待同步删除中
			mainNode.setSync_status(3);
			return super.synchronousUpdate(mainNode);
		}
    }
    
    public boolean deleteAll(int xxt_user_id) {
    	return super.deleteAll(xxt_user_id);
    }
    
    /**
     * Both branches call the same inherited update; the only difference is that a row with
     * non-zero sync_status gets update_status 1 first.
     */
    public void update(Object object,DaoRequestResultCallback requestResultCallback) {
    	LogUtil.d("11111111111111111111111111111111111111111111111111111===update");
    	MainNode mainNode = (MainNode) object;
		if (mainNode.getSync_status() == 0) {
			super.update(object, requestResultCallback);

		} else {
			// 已经在服务器中
			mainNode.setUpdate_status(1);
			super.update(mainNode, requestResultCallback);
		}
    }

	@Override
	public boolean synchronousUpdate(Object object) {
		LogUtil.d("11111111111111111111111111111111111111111111111111111===update");
    	MainNode mainNode = (MainNode) object;
		if (mainNode.getSync_status() == 0) {
			return super.synchronousUpdate(object);
		} else {
			// 已经在服务器中
			mainNode.setUpdate_status(1);
			return super.synchronousUpdate(mainNode);
		}
	}
    /**
     * 选择数据 
     * @return 数据列表
     */
    public ArrayList<MensesNode> selectAll(){
		LogUtil.d("11111111111111111111111111111111111111111111111111111===selectAll");
    	return selectByType();
    }
    /**
     * 根据特定的type选择数据
     */
    public ArrayList<MensesNode> selectByType(){
    	ArrayList<MensesNode> list;
    	try {
    		list = (ArrayList<MensesNode>)super.selectByType(21);
    	} catch (Exception e) {
    		e.printStackTrace();
    		list = new ArrayList<MensesNode>();
    	}

    	
    	return list;
    }
    
    /**
     * Builds the SQL by concatenation: type 21, date_ymd within the current month, sync_status not
     * 3, owned by the current uid or by 0, newest date first. It then passes the string, with a
     * MyCallback wrapping requestResultCallback, to mainDao.select.
     */
    public void selectByData(DaoRequestResultCallback requestResultCallback) {
    	int year = CalendarUtil.getYear();
    	int month = CalendarUtil.getMonth();
    	// The day part is 00 because the value is year*10000 + month*100, so every date_ymd with
    	// day 01 to 31 of the current month lies between this value and value + 31.
    	int start_date_ymd = year*10000+ month*100;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("select * from ");
		stringBuilder.append("main");
		stringBuilder.append(" where ");
		stringBuilder.append(MainNode.M_TYPE);
		stringBuilder.append(" = ");
		stringBuilder.append(21);
		stringBuilder.append(" and ");
		stringBuilder.append(MainNode.DATE_YMD);
		stringBuilder.append(" >= ");
		stringBuilder.append(start_date_ymd);
		stringBuilder.append(" and ");
		stringBuilder.append(MainNode.DATE_YMD);
		stringBuilder.append(" <= ");
		// The upper bound is start + 31, e.g. 20240531, so the 31st of a month is included.
		stringBuilder.append(start_date_ymd+31);
		stringBuilder.append(" and ");
		stringBuilder.append(MainNode.SYNC_STATUS);
		stringBuilder.append(" != ");
		stringBuilder.append(3);// 等待同步删除中的不显示
		stringBuilder.append(" and ");
		stringBuilder.append(" ( ");
		stringBuilder.append(MainNode.XXT_USER_ID);
		stringBuilder.append(" = ");
		// The uid is read from MyPeopleNode on every call rather than cached, so each query uses
		// whatever uid it holds at that moment.
		stringBuilder.append(MyPeopleNode.getPeopleNode().getUid());
		stringBuilder.append(" or ");
		stringBuilder.append(MainNode.XXT_USER_ID);
		stringBuilder.append(" =0");
		stringBuilder.append(" )");
		stringBuilder.append(" order by ");
		stringBuilder.append(MainNode.DATE_YMD);
		stringBuilder.append(" desc ");
		MyCallback callback = new MyCallback(requestResultCallback);
		LogUtil.d(TAG,"selectByData->sql=" + stringBuilder.toString());
		mainDao.select(stringBuilder.toString(), callback);
	}
    
}
