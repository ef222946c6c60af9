/*
 * Keeps income and payment categories as type-25 rows of the main table. createInitType seeds the
 * built-in categories from TypeUtil and string-array resources, keying each by the MD5 of its
 * display name. It inserts a category only when selectSyncType finds no row with that key and
 * money type. Deletes and updates follow the shared pattern: nodes with sync status 0 are written
 * or removed directly, and others are kept and flagged with sync status 3 or update status 1.
 * Lookups walk type-25 main rows, resolve each body through accountTypeDao.selectByMd5Type and
 * copy the main-row columns onto the result, which is either returned or passed to a callback.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBUtil;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.node.TypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.util.TypeUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.AccountTypeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.math.MD5;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class AccountTypeStorage extends MainStorage {

    /**
     * Kept so that createInitType can read the income and payment string arrays.
     */
    private Context context;

    public AccountTypeStorage(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 创建初始化数据
     */
    public void createInitType() {

        AccountTypeNode accountNode;
        // Money type 1 is used for this list, and every node built from it gets money type 1.
        ArrayList<TypeNode> incomeTypes = (ArrayList<TypeNode>) TypeUtil.getTypeNodes(1);
        // Each TypeNode's type value indexes this array, so the array needs an entry for every
        // type that TypeUtil returns here; otherwise the lookup throws
        // ArrayIndexOutOfBoundsException.
        String[] incomeStrings = context.getResources().getStringArray(R.array.income_content);
        for (TypeNode node : incomeTypes) {
            accountNode = new AccountTypeNode();
            accountNode.setTypeIcon(node.getIconId());
            accountNode.setMoneyType(1);
            accountNode.setTypeName(incomeStrings[node.getType()]);
            // The identifier is the MD5 of the display name, so the same name gives the same key
            // on every run, and that makes the existence check below repeatable.
            accountNode.setIdentifier(MD5.getMD5Str(accountNode.getTypeName()));
            accountNode.setM_type(25);

            //只有没有这种类型，才插入数据库。
            if (ActivityLib.isEmpty(selectSyncType(accountNode.getIdentifier(), accountNode.getMoneyType()))) {
                LogUtil.d("nnn", "accountTypeNode=" + accountNode.toString());
                // This calls the AccountTypeNode overload below, which stamps type 25 before
                // delegating.
                insert(accountNode);
            }
        }

        // The payment pass mirrors the income pass with money type 0 and the pay_content array.
        // Because the existence check includes the money type, a name present in both arrays gets
        // one row per money type.
        ArrayList<TypeNode> paymentTypes = (ArrayList<TypeNode>) TypeUtil.getTypeNodes(0);
        String[] paymentString = context.getResources().getStringArray(R.array.pay_content);
        for (TypeNode node : paymentTypes) {
            accountNode = new AccountTypeNode();
            accountNode.setTypeIcon(node.getIconId());
            accountNode.setMoneyType(0);
            accountNode.setTypeName(paymentString[node.getType()]);
            accountNode.setIdentifier(MD5.getMD5Str(accountNode.getTypeName()));
            accountNode.setM_type(25);
            if (ActivityLib.isEmpty(selectSyncType(accountNode.getIdentifier(), accountNode.getMoneyType()))) {//只有没有这种类型，才插入数据库。
                LogUtil.d("nnn", "accountTypeNode=" + accountNode.toString());
                insert(accountNode);
            }
        }
    }

    /**
     * 添加账户自定义类型
     */
    public boolean insert(AccountTypeNode accountTypeNode) {
        // Stamped so that selectAllType, selectType and selectSyncType, which all query type 25,
        // can find the row.
        accountTypeNode.setM_type(25);
        return super.insert(accountTypeNode);
    }

    @Override
    public void delete(Object objc, DaoRequestResultCallback callback) {
        MainNode mainNode = (MainNode) objc;
        // Status 0 deletes the row asynchronously. Otherwise the row is kept, given sync status 3
        // and written by an asynchronous update, and the callback receives the result of that
        // path.
        if (mainNode.getSync_status() == 0) {
            super.delete(mainNode, callback);
        } else {
            mainNode.setSync_status(3);
            super.update(mainNode, callback);
        }
    }

    @Override
    public void update(Object objc, DaoRequestResultCallback callback) {
        MainNode mainNode = (MainNode) objc;
        // A status-0 node is updated as given; any other status gets update status 1 before the
        // asynchronous write.
        if (mainNode.getSync_status() == 0) {
            super.update(objc, callback);
        } else {
            mainNode.setUpdate_status(1);
            super.update(mainNode, callback);
        }
    }

    @Override
    public boolean synchronousUpdate(Object objc) {
        MainNode mainNode = (MainNode) objc;
        // Type 25 is re-stamped even when the caller's node carries another code.
        mainNode.setM_type(25);
        boolean bRet;
        if (mainNode.getSync_status() == 0) {
            bRet = super.synchronousUpdate(objc);
        } else {
            mainNode.setUpdate_status(1);
            bRet = super.synchronousUpdate(mainNode);
        }
        return bRet;

    }

    /**
     * 获取所有账户类型
     */
    public Object selectAllType() {
        // Returns whatever MainStorage.selectByTypeEx(25) yields, without the per-row body lookup
        // that the other selects perform.
        return super.selectByTypeEx(25);
    }

    /**
     * 通过类型标识和收支类型获取账户类型
     */
    public void selectType(final String typeName, final int moneyState,
                           final DaoRequestResultCallback callback) {
        // The cursor arrives asynchronously in onSuccess. Each type-25 row is resolved by its
        // second id, the name key and the money state, and the caller's callback receives a List
        // of the nodes that matched.
        super.selectByTypeEx(25, new DaoRequestResultCallback() {

            @Override
            public void onSuccess(Object obj) {
                Cursor cursor = (Cursor) obj;
                MainNode mainNode;
                List<MainNode> list = new ArrayList<MainNode>();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        // Reset per row so a row of another type adds nothing.
                        mainNode = null;
                        int id = DBUtil.getIntValue(cursor, MainNode.ID);
                        int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                        int mType = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                        int syncStatus = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                        int syncVersion = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                        int updateStatus = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                        int bodyId = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                        int xxtUserId = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                        int dateYmd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                        String timeHms = DBUtil.getString(cursor, MainNode.TIME_HMS);

                        switch (mType) {
                            case 25:
                                // Qualified with the outer instance because this code runs inside
                                // the anonymous callback.
                                mainNode = (MainNode) AccountTypeStorage.this.accountTypeDao.selectByMd5Type(secondId, typeName, moneyState);
                                break;
                        }

                        if (mainNode != null) {
                            mainNode.setId(id);
                            mainNode.setSecond_id(secondId);
                            mainNode.setM_type(mType);
                            mainNode.setSync_status(syncStatus);
                            mainNode.setSync_version(syncVersion);
                            mainNode.setBody_id(bodyId);
                            mainNode.setTime_hms(timeHms);
                            mainNode.setDate_ymd(dateYmd);
                            mainNode.setUpdate_status(updateStatus);
                            mainNode.setXxt_user_id(xxtUserId);
                            list.add(mainNode);
                        }
                    } while (cursor.moveToNext());
                    cursor.close();
                }
                // Called even when the cursor is null or empty, so a successful query reports an
                // empty list rather than onFail.
                callback.onSuccess(list);
            }

            @Override
            public void onFail() {
                // Failures from the parent query are passed straight to the caller's callback.
                callback.onFail();
            }
        });
    }

    /**
     * 从cursor中分析出所有要同步的账户类型数据
     *
     * @return 要同步的账单类型 ArrayList<MainNode>
     */
    public ArrayList<MainNode> selectSyncType(String typeName, int moneyState) {
        MainNode mainNode;
        // Reads rows through selectSyncSameType and runs on the calling thread, so createInitType
        // gets the answer before it decides whether to insert.
        Cursor cursor = super.selectSyncSameType(25);
        ArrayList<MainNode> list = new ArrayList<MainNode>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                mainNode = null;
                int id = DBUtil.getIntValue(cursor, MainNode.ID);
                int secondId = DBUtil.getIntValue(cursor, MainNode.SECOND_ID);
                int mType = DBUtil.getIntValue(cursor, MainNode.M_TYPE);
                int syncStatus = DBUtil.getIntValue(cursor, MainNode.SYNC_STATUS);
                int syncVersion = DBUtil.getIntValue(cursor, MainNode.SYNC_VERSION);
                int updateStatus = DBUtil.getIntValue(cursor, MainNode.UPDATE_STATUS);
                int bodyId = DBUtil.getIntValue(cursor, MainNode.BODY_ID);
                int xxtUserId = DBUtil.getIntValue(cursor, MainNode.XXT_USER_ID);
                int dateYmd = DBUtil.getIntValue(cursor, MainNode.DATE_YMD);
                String timeHms = DBUtil.getString(cursor, MainNode.TIME_HMS);

                switch (mType) {
                    case 25:
                        mainNode = (MainNode) accountTypeDao.selectByMd5Type(secondId, typeName, moneyState);
                        break;
                }

                // Only rows whose body matches typeName and moneyState reach the list. An empty
                // result therefore means no such category exists, and createInitType uses that to
                // avoid duplicates.
                if (mainNode != null) {
                    mainNode.setId(id);
                    mainNode.setSecond_id(secondId);
                    mainNode.setM_type(mType);
                    mainNode.setSync_status(syncStatus);
                    mainNode.setSync_version(syncVersion);
                    mainNode.setBody_id(bodyId);
                    mainNode.setTime_hms(timeHms);
                    mainNode.setDate_ymd(dateYmd);
                    mainNode.setUpdate_status(updateStatus);
                    mainNode.setXxt_user_id(xxtUserId);
                    list.add(mainNode);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
    }

}
