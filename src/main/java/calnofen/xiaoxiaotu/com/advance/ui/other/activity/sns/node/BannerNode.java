/*
 * Adds only its own serialVersionUID to the mall BannerNode it extends, whose setters BannerNodes
 * calls.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import java.io.Serializable;

/**
 * 社区里的 banner, 和商城 banner 是同一种数据
 */
public class BannerNode extends calnofen.xiaoxiaotu.com.advance.ui.centermall.model.BannerNode implements Serializable {
    private static final long serialVersionUID = 1L;
}
