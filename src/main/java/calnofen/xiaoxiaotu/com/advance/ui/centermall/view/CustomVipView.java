/*
 * Bottom VIP banner that inflates its layout into itself and reads the first VIP activity action
 * from the ad JSON cached in shared preferences. It shows the open-VIP prompt only to non-VIP
 * users. A tap on the banner first logs an analytics event keyed by that action and the user's VIP
 * status. It then sends the user to login, the stored action, or the open-VIP page. Construction
 * runs view binding, action loading and visibility setup in that order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ActivityNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.Options;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class CustomVipView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private RelativeLayout vipBadgeLayout;
    private RelativeLayout vipOpenLayout;

    private String sourceStr = "";// 统计id

    /**
     * Stays null when nothing is cached or parsing throws before it is reset, and becomes empty
     * when the JSON holds no VIP activity; both cases count as empty for the click logic.
     */
    private String vipAction;

    public CustomVipView(Context context) {
        this(context, null);
    }

    public CustomVipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so init runs exactly once whichever constructor the
     * inflater uses.
     */
    public CustomVipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        init();
    }

    /**
     * bindViews must come before initData, which dereferences vipBadgeLayout and vipOpenLayout and
     * would hit null fields otherwise.
     */
    private void init() {
        bindViews();

        loadVipAction();

        initData();
    }

    private void bindViews() {
        // Inflating with this view as root attaches the layout's children directly to
        // CustomVipView, which is why findViewById on this finds them.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.vip_bottom_view, CustomVipView.this);

        // Only rlVip receives clicks; rlVip1 and rlVip2 are just shown or hidden by initData.
        RelativeLayout vipPartLayout = (RelativeLayout) findViewById(R.id.rlVip);
        vipPartLayout.setOnClickListener(this);

        vipBadgeLayout = (RelativeLayout) findViewById(R.id.rlVip1);
        vipOpenLayout = (RelativeLayout) findViewById(R.id.rlVip2);
    }

    private void loadVipAction() {
        String adJsonStr = SPUtil.getString(context, "ad_json");
        if (!ActivityLib.isEmpty(adJsonStr)) {
            try {
                JSONObject adJSON;
                adJSON = new JSONObject(adJsonStr);

                AdNode adNode = new AdNode(adJSON);
                vipAction = "";
                if (adNode != null && adNode.getOptions() != null) {
                    Options options = adNode.getOptions();
                    if (options.getVipNodes() != null && options.getVipNodes().getActivityList() != null
                            && !options.getVipNodes().getActivityList().isEmpty()) {
                        // Only the first activity's action is kept, even when the list holds
                        // several.
                        vipAction = options.getVipNodes().getActivityList().get(0).getAction();
                    }
                }
            } catch (JSONException e) {
                // A malformed cache is only logged, leaving vipAction null so the view still works
                // without an action.
                e.printStackTrace();
            }
        }
    }

    public void setSourceStr(String sourceStr) {
        this.sourceStr = sourceStr;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before navigation, so the click is logged even when the user is sent to
        // login instead.
        switch (v.getId()) {
            case R.id.rlVip:
                trackClick();
                onVipClick();
                break;
        }
    }

    /**
     * Public so callers can refresh visibility after the VIP status changes; the badge is hidden
     * in both branches, and only the open prompt depends on status.
     */
    public void initData() {
        if (UserUtil.isVip()) {// 是vip隐藏
            vipBadgeLayout.setVisibility(GONE);
            vipOpenLayout.setVisibility(GONE);
        } else {// 不显示标识
            vipBadgeLayout.setVisibility(GONE);
            vipOpenLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Outcomes: not logged in opens login; a non-VIP user goes to OPEN_VIP_URL; a VIP user goes to
     * vipAction, or nowhere if it is empty.
     */
    private void onVipClick() {
        if (FApplication.checkLoginAndToken()) {
            if (UserUtil.isVip()) {
                if (!ActivityLib.isEmpty(vipAction)) {
                    ActionUtil.stepToWhere(context, vipAction, "");
                }
            } else {
                ActionUtil.stepToWhere(context, ApiUtil.OPEN_VIP_URL, "");
            }
        } else {
            ActionUtil.goLogin("", context);
        }
    }

    /**
     * The event string is picked from vipAction and VIP status: for example, "paper" with a
     * non-VIP user logs paper_click_bottom_vip_dredge. Matching is exact and case-sensitive, and
     * an empty or unknown action logs nothing.
     */
    private void trackClick() {
        if (!ActivityLib.isEmpty(vipAction)) {
            if ("shop".equals(vipAction)) {
                if (UserUtil.isVip()) {// vip
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.shop_click_bottom_vip_page));
                } else {
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.shop_click_bottom_vip_dredge));
                }
            } else if ("paper".equals(vipAction)) {
                if (UserUtil.isVip()) {// vip
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.paper_click_bottom_vip_page));
                } else {
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.paper_click_bottom_vip_dredge));
                }
            } else if ("skin".equals(vipAction)) {
                if (UserUtil.isVip()) {// vip
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.skin_click_bottom_vip_page));
                } else {
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.skin_click_bottom_vip_dredge));
                }
            } else if ("emotion".equals(vipAction)) {
                if (UserUtil.isVip()) {// vip
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.emotion_click_bottom_vip_page));
                } else {
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.emotion_click_bottom_vip_dredge));
                }
            } else if ("font".equals(vipAction)) {
                if (UserUtil.isVip()) {// vip
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.font_click_bottom_vip_page));
                } else {
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.font_click_bottom_vip_dredge));
                }
            } else if ("desktop".equals(vipAction)) {
                if (UserUtil.isVip()) {// vip
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.desktop_click_bottom_vip_page));
                } else {
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.desktop_click_bottom_vip_dredge));
                }
            }
        }
    }
}
