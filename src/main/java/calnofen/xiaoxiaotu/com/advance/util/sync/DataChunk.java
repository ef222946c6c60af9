/*
 * Mutable holder for one record's id, version, saveTime and status integers, all 0 until set.
 * SyncChunk.getMaxTime reads saveTime from a list of these to find the latest save time.
 */
package calnofen.xiaoxiaotu.com.advance.util.sync;

public class DataChunk {

    private int id;
    private int version;
    private int saveTime;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
