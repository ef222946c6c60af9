// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// Share settings; the stand-in has no platform to sign in to, so they are not kept.
package com.umeng.socialize;

public class UMShareConfig {

    public void isNeedAuthOnGetUserInfo(boolean need) {
    }
}
