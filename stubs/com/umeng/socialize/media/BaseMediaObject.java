// Stand-in for the UMeng share SDK (com.umeng.socialize), which no package registry serves.
// What the media to share have in common; the stand-in sends nothing, so none of it is kept.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
