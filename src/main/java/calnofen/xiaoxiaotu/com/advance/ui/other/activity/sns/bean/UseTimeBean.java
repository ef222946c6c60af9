/*
 * Adds nothing to UseTime except a fixed serial version id, so it carries exactly the inherited
 * fields.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.UseTime;

/**
 * 使用期限, 和 UseTime 是同一种数据
 */
public class UseTimeBean extends UseTime {
    private static final long serialVersionUID = 1L;
}
