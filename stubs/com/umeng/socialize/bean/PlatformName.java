// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// The names shown for the platforms.
package com.umeng.socialize.bean;

public class PlatformName {
    public static String QQ = "QQ";
    public static String SINA = "新浪微博";
    public static String WEIXIN = "微信";
}
