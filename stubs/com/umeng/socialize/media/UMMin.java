// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// A WeChat mini program to share: its page path and original id.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    public UMMin(String url) {
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }
}
