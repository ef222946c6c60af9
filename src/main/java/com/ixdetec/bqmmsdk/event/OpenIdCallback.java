/*
 * Completes EventTracker.sendEvent: when an open id arrives it is set on the pending event, and
 * the event is saved to the database through EmojiDao.
 */
package com.ixdetec.bqmmsdk.event;

import com.ixdetec.bqmmsdk.manager.EmojiDao;
import com.ixdetec.sop.api.models.open.forms.BQMMEvent;

/**
 * 获取open id后保存事件的回调
 */
 final class OpenIdCallback implements com.valnezo.api.OpenIdCallback {

    private BQMMEvent event;//待保存事件
    private EventTracker tracker;//持有外部引用

    OpenIdCallback(EventTracker tracker, BQMMEvent event) {
        this.tracker = tracker;
        this.event = event;
    }


    @Override
    public void onOpenIdReceived(String openId) {
        event.setOpen_id(openId);
        // On every call the tracker's shared eventManager field is set before it is used.
        tracker.eventManager = EmojiDao.getInstance();
        //事件持久化到数据库
        tracker.eventManager.saveEvent(event);
    }

}
