package calnofen.xiaoxiaotu.com.advance.util.share;

import java.io.Serializable;

/**
 * 本地分享的文本封装类
 *
 */
public class LocalShareModel implements Serializable, ShareModelInterface {
}
