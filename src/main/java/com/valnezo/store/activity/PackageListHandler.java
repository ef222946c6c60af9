/*
 * Runs shop-page work on the handler's thread, chosen by message code. Code 74502 passes a list of
 * emoji packages to refreshDownloadStates, and code 0 moves the banner pager forward one page. Any
 * other code is ignored.
 */
package com.valnezo.store.activity;

import android.os.Handler;
import android.os.Message;

import com.ixdetec.bqmmsdk.bean.EmojiPackage;

import java.util.List;

final class PackageListHandler extends Handler {
    // 反向持有DTStorePackageListActivity，注意内存泄漏
    private DTStorePackageListActivity activity;
    PackageListHandler(DTStorePackageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 74502:
                // msg.obj must hold a List of EmojiPackage. The cast is unchecked, so a wrong
                // element type fails only later, when an element is used.
                List<EmojiPackage> adEmojiPackages = (List<EmojiPackage>)
                        msg.obj;
                activity.refreshDownloadStates(adEmojiPackages);
                break;

            case 0:
                // 自动横向滚动banner
                activity.bannerPager.setCurrentItem(activity.bannerPager
                        .getCurrentItem() + 1);
                break;
            default:
                break;
        }
    }
}
