// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// The platforms the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, SMS, WEIXIN, WEIXIN_CIRCLE
}
