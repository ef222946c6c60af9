/*
 * Checked exception that carries an int type code alongside an optional message; constructors
 * without a type leave it at 0, and four named codes are offered for callers to pass in.
 */
package calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage;

public class StorageException extends Exception {

    private int type;
    public static final int ACCOUNT_FIND = 5;
    public static final int PLAN_FIND = 6;
    public static final int REMEMBER_FIND = 7;
    public static final int NOTE_FIND = 8;

    public StorageException(){

    }

    public StorageException(int type){
        this.type=type;
    }

    public StorageException(String msg){
        super(msg);
    }

    public StorageException(String msg, int type){
        super(msg);
        this.type=type;
    }

    public int getType() {
        return type;
    }
}
