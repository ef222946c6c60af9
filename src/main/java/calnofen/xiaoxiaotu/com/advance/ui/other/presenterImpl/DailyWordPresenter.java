/*
 * Handles the two actions on the daily word screen: saving a rendered view as an image, and
 * opening a share sheet. Each action first logs a click event. The download renders the view and
 * saves it synchronously, guarded by the saving flag. The share path turns a NoticeNode into a
 * ShareNode and hands it to ShareWay.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.DailyWordContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

public class DailyWordPresenter implements DailyWordContract.IPrenster {
    private Context context;
    private DailyWordContract.IView view;
    private String tag = "DailyWordPresenter";
    private boolean saving = false;

    public DailyWordPresenter(Context context, DailyWordContract.IView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void downLoadDailyWord(View downLoadView) {
        PinkClickEvent.onEvent(context, "daily_word_download");

        // The bitmap is drawn before the flag is checked, so rendering happens even when a save is
        // already under way.
        Bitmap bitmap = XxtBitmapUtil.loadBitmapFromView(downLoadView);
        // saving blocks a second save while one is running; it is reset once the save has ended,
        // whether it succeeded or failed, so a later download can try again.
        if (!saving) {
            saving = true;

            // The result comes back directly. True tells the view, while false is only logged and
            // the view gets no failure callback.
            boolean boo = XxtBitmapUtil.savePostBitmap(bitmap, context, 2);

            if (boo) {//bitmap保存成功
                view.downLoadDailyWordSuccess();
            } else {
                LogUtil.d("savePostBitmap=" + boo);
            }
            saving = false;
        }
    }

    @Override
    public void shareDailyWord(NoticeNode node) {
        PinkClickEvent.onEvent(context, "daily_word_share");

        ShareNode shareNode = new ShareNode();
        // Users with a valid login and token get the full set of share targets; everyone else is
        // limited to the social ones.
        if (FApplication.checkLoginAndToken()) {
            shareNode.setShareTypeNet("all");
        } else {
            shareNode.setShareTypeNet("social");
        }
        LogUtil.d(tag, "shareDailyWord->=" + node.toString());
        // Fields come from the MainNode conversion. main_term becomes the action URL and
        // mainExtend the target URL, and the background text fills both the content and the extra
        // content.
        MainNode mainNode = node.toMainNode();
        shareNode.setAction_url(mainNode.getMain_term());
        shareNode.setImageUrl(node.getImage_large());
        shareNode.setTitle("\u6bcf\u65e5\u4e00\u8bed");
        shareNode.setTargetUrl(mainNode.getMainExtend());
        shareNode.setExContent(mainNode.getBack_ground());
        shareNode.setContent(mainNode.getBack_ground());


        // The context must be an Activity, or this cast throws ClassCastException.
        ShareWay shareWay = new ShareWay((Activity) context, shareNode, 0);
        shareWay.showNetAlert(context, 30003, false);

    }
}
