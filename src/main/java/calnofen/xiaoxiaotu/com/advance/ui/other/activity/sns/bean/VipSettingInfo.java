/*
 * Wraps a nested SettingInfo that carries one boolean push preference; both levels are
 * Serializable, so the whole tree serializes together.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean;

import java.io.Serializable;

/**
 * 会员设置. Bound by field name through PinkJSON.
 */
public class VipSettingInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set, so check it before calling isUnFollowPush.
     */
    private SettingInfo settingInfo;

    public SettingInfo getSettingInfo() {
        return settingInfo;
    }

    public void setSettingInfo(SettingInfo settingInfo) {
        this.settingInfo = settingInfo;
    }

    /**
     * 会员的推送设置
     */
    public static class SettingInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A boolean field defaults to false, so the option is off when never set.
         */
        private boolean unFollowPush; // 不接收未关注的人的消息

        public boolean isUnFollowPush() {
            return unFollowPush;
        }

        public void setUnFollowPush(boolean unFollowPush) {
            this.unFollowPush = unFollowPush;
        }
    }
}
