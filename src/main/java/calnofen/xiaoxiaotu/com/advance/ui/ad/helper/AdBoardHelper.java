/*
 * Decides whether the home popup notice should be shown, remembers per notice id whether the user
 * already acted on it, and shows it in an AdBoardDialog. The record is one AdBoardAppearNode
 * stored as JSON under a fixed preference file and key. checkToShowBoardDialog reads the record
 * and rewrites it for the current notice, and the dialog callbacks later mark it executed on click
 * or close. One static dialog reference is shared, so a newer popup dismisses the one still on
 * screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdBoardAppearNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class AdBoardHelper {

    private static final String BOARD_APPEAR_KEY = "board_appear";
    private static final String HOME_POPUP_KEY = "home_popup";
    /**
     * Holds the dialog shown last; the click callback reads it to dismiss, and a new check
     * dismisses it before replacing it.
     */
    private static AdBoardDialog dialog;

    //显示的广告信息持久化
    public static void saveAdBoardShowToSp(AdBoardAppearNode appearNode) {
        if (appearNode != null) {
            String jsonStr = JSON.toJSONString(appearNode);
            SpUtils.saveToSP("ad_board_form", BOARD_APPEAR_KEY, jsonStr);
        }
    }

    /**
     * Returns null when nothing has been saved, which callers treat like a never-seen notice.
     */
    public static AdBoardAppearNode getAdBoardShowFromSp() {
        String jsonStr = SpUtils.getFromSP("ad_board_form", BOARD_APPEAR_KEY, "");
        return TextUtils.isEmpty(jsonStr) ? null : JSON.parseObject(jsonStr, AdBoardAppearNode.class);
    }

    /**
     * Any exception thrown while checking or showing is caught and printed here rather than passed
     * to the caller.
     */
    public static void checkToShowBoardDialog(final Fragment fragment, NoticeNodes noticeNodes) {
        try {
            if (fragment != null && fragment.getContext() != null) {
                if (noticeNodes != null) {
                    if (Util.listIsValid(noticeNodes.getNoticeNodes())) {
                        final Context context = fragment.getContext();

                        NoticeNode tmpNode = null;
                        // Only the first non-null notice whose type is "popup" is used; later
                        // popups in the list are ignored.
                        for (NoticeNode notice : noticeNodes.getNoticeNodes()) {
                            if (notice != null) {
                                if ("popup".equals(notice.getType())) {
                                    tmpNode = notice;
                                    break;
                                }
                            }
                        }
                        final NoticeNode noticeNode = tmpNode;
                        // A popup needs an image, a positive id and an action; otherwise nothing
                        // is saved or shown.
                        if (noticeNode != null && !TextUtils.isEmpty(noticeNode.getImage()) && noticeNode.getId() > 0
                                && !TextUtils.isEmpty(noticeNode.getAction())) {
                            boolean canShow = false;

                            AdBoardAppearNode appearNode = getAdBoardShowFromSp();
                            // Shows again for a new id, or when the stored record is not marked
                            // executed. Example: stored {id 5, executed} with incoming id 5 gives
                            // canShow false; incoming id 7 gives canShow true.
                            if (appearNode == null || appearNode.getId() != noticeNode.getId() || !appearNode.isHasExecute()) {
                                canShow = true;
                            }

                            if (appearNode == null) {
                                appearNode = new AdBoardAppearNode();
                            }

                            // The record always ends up holding the current id. Executed stays
                            // false until the user clicks or closes, so a popup that was shown but
                            // never acted on reappears on the next check.
                            if (canShow) {
                                appearNode.setHasExecute(false);
                                appearNode.setId(noticeNode.getId());
                            } else {
                                appearNode.setHasExecute(true);
                                appearNode.setId(noticeNode.getId());
                            }

                            saveAdBoardShowToSp(appearNode);

                            if (canShow) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                final AdBoardAppearNode finalAppearNode = appearNode;
                                // A click proceeds only if the action needs no login or the user
                                // is logged in. Then the dialog is dismissed, the record is marked
                                // executed before navigating, and a click event is logged.
                                // Otherwise the login screen opens and the dialog stays, with the
                                // record still unexecuted.
                                dialog = new AdBoardDialog(fragment.getContext(), noticeNode, new AdBoardDialog.AdBoardCallback() {
                                    @Override
                                    public void click(NoticeNode notice) {
                                        if (!Util.cheekNeedLoginActivity(notice.getAction()) || FApplication.checkLoginAndToken()) {
                                            dialog.dismiss();


                                            //点击后设置执行
                                            finalAppearNode.setHasExecute(true);
                                            saveAdBoardShowToSp(finalAppearNode);

                                            ActionUtil.stepToWhere(context, notice.getAction(), "");

                                            PinkClickEvent.onEvent(fragment, HOME_POPUP_KEY
                                                    , new AttributeKeyValue("click", String.valueOf(finalAppearNode.getId())));
                                        } else {
                                            Intent intent = new Intent(context, LoginSreen.class);
                                            context.startActivity(intent);
                                        }
                                    }

                                    // Runs after AdBoardDialog has already dismissed itself, so
                                    // only the record needs updating here.
                                    @Override
                                    public void close(NoticeNode notice) {
                                        //取消后设置执行
                                        finalAppearNode.setHasExecute(true);
                                        saveAdBoardShowToSp(finalAppearNode);
                                    }
                                });

                                // Fires on every dismissal, including after a successful click or
                                // when a newer popup replaces this one, so a "close" event is
                                // logged in those cases too.
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        PinkClickEvent.onEvent(fragment, HOME_POPUP_KEY
                                                , new AttributeKeyValue("close", String.valueOf(finalAppearNode.getId())));
                                    }
                                });

                                dialog.show();

                                PinkClickEvent.onEvent(fragment, HOME_POPUP_KEY
                                        , new AttributeKeyValue("show", String.valueOf(appearNode.getId())));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
