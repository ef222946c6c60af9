package calnofen.xiaoxiaotu.com.advance.util.share;

/**
 * 分享的内容封装父类.
 *
 */
public interface ShareModelInterface {
}
