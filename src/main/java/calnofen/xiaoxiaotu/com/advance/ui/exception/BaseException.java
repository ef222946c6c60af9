/*
 * Checked exception that carries an integer error code alongside the usual message and cause; each
 * of the four constructors stores the code and passes the other arguments to Exception.
 */
package calnofen.xiaoxiaotu.com.advance.ui.exception;

/**
 * 基础异常
 */
public class BaseException extends Exception {

    /**
     * 错误类型
     */
    private int code;

    public BaseException(int code) {
        super();
        this.code = code;
    }

    public BaseException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public BaseException(int code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public BaseException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
