// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// A link to share, with title, description and thumbnail.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    public UMusic(String url) {
    }

    /** The page the music card opens. */
    public void setmTargetUrl(String url) {
    }
}
