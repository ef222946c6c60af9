/*
 * Home-screen entry button for the anonymous section. update hides it before 20:00; later, if the
 * device is online, it loads the discover card groups and shows the view only when a group holds
 * exactly one card with id "anonymoushot", keeping that card's action. Tapping sends logged-out
 * users to login, and otherwise opens the stored action or, when none was found, the anonymous
 * list screen.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.AnonymousListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.sns.discover.presenter.DiscoverManager;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroup;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCardGroups;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 首页匿名板块入口
 */
public class HomeAnonymousView extends RelativeLayout implements View.OnClickListener {
    private Context context;

    /**
     * Set only when a matching card is found and never cleared, so it may still hold a value from
     * an earlier successful update.
     */
    private String actionUrl;
    private DiscoverManager discoverManager;

    public HomeAnonymousView(Context context) {
        this(context, null);
    }

    public HomeAnonymousView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAnonymousView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // Created before update runs, because update uses it for the network request.
        discoverManager = new DiscoverManager(context);

        LayoutInflater.from(context).inflate(R.layout.home_anonymous_view, this);

        findViewById(R.id.btnEnter).setOnClickListener(this);

        // update is public, so callers can re-run the time and network checks after construction.
        update();
    }

    public void update() {
        // Before 20:00 by CalendarUtil's hour the view is hidden and no request is made.
        if (CalendarUtil.getHour() < 20) {// 20点前不显示
            setVisibility(View.GONE);
            return;
        }

        // When offline, neither visibility nor actionUrl changes, so the view keeps whatever state
        // it already had.
        if (NetUtils.isConnected(context)) {
            discoverManager.loadCardGroupsByNet(new NetCallbacks.LoadResultCallback() {
                @Override
                public void report(boolean result, Object obj) {
                    showHotEntry(result, (MineCardGroups) obj);
                }

                public void showHotEntry(boolean result,
                                          MineCardGroups minCardGroups) {
                    if (result && minCardGroups != null && minCardGroups.getCards() != null) {
                        for (MineCardGroup mineCardGroup : minCardGroups.getCards()) {
                            // The card must be the only member of its group; the first group that
                            // matches sets the action and shows the view.
                            if (mineCardGroup != null && mineCardGroup.getGroup() != null
                                    && mineCardGroup.getGroup().size() == 1
                                    && mineCardGroup.getGroup().get(0) != null
                                    && "anonymoushot".equals(mineCardGroup.getGroup().get(0).getId())) {
                                actionUrl = mineCardGroup.getGroup().get(0).getAction();
                                setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                    }

                    // Any failed load, missing data or absence of the "anonymoushot" card hides
                    // the view.
                    setVisibility(View.GONE);
                }
            }, false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEnter:
                if (!FApplication.checkLoginAndToken()) {//未登录
                    ActionUtil.goLogin("", context);
                } else {
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.home_anonymous_btn));

                    // Without a stored action, the button falls back to opening
                    // AnonymousListActivity directly.
                    if (TextUtils.isEmpty(actionUrl)) {
                        context.startActivity(new Intent(context, AnonymousListActivity.class));
                    } else {
                        ActionUtil.stepToWhere(context, actionUrl, "");
                    }
                }
                break;
        }
    }
}
