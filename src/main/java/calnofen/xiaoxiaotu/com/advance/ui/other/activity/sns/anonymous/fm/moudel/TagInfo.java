package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.TagListBean;

/**
 * 用户的标签，即 tag_list 里的一项，与 TagListBean 相同
 */
public class TagInfo extends TagListBean {
}
