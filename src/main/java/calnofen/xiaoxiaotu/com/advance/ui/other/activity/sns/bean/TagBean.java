/*
 * Declares nothing of its own beyond a fixed serial version id; every field and accessor comes
 * from EmotionTagNode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.EmotionTagNode;

/**
 * 商城标签, 和 EmotionTagNode 是同一种数据
 */
public class TagBean extends EmotionTagNode {
    private static final long serialVersionUID = 1L;
}
