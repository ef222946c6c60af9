package calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol;

public interface SnsControlCallBack {

    /**
     * The argument type depends on the sender: an attachment list or a single UpYunNode, either of
     * which may be null.
     */
    void onSuccess(Object node);

    /**
     * Codes seen here: 0 for a null attachment, 1 for a media or icon upload failure.
     */
    void onFail(int errorCode);

}
