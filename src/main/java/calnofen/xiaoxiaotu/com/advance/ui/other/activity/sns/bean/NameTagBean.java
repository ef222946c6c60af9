/*
 * Reuses Name_tag unchanged, adding only its own fixed serialVersionUID.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Name_tag;

/**
 * 名字标签, 和 Name_tag 是同一种数据
 */
public class NameTagBean extends Name_tag {
    private static final long serialVersionUID = 1L;
}
