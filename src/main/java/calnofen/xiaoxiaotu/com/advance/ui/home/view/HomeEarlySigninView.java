/*
 * A card that inflates its own layout and opens SignInInitActivity when it is clicked. It shows
 * the consecutive check-in day count after update has queried it through EarlySignInPresenter.
 * Nothing is queried until update is called.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.SignInInitActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.EarlySignStatus;
import calnofen.xiaoxiaotu.com.advance.ui.home.presenter.EarlySignInPresenter;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

/**
 * 首页列表中的早起打卡卡片：显示连续打卡天数，点击进入打卡
 */
public class HomeEarlySigninView extends RelativeLayout implements View.OnClickListener {

    private Context context;
    private TextView daysText;

    public HomeEarlySigninView(Context context) {
        this(context, null);
    }

    public HomeEarlySigninView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.home_early_signin_view, this);
        daysText = (TextView) findViewById(R.id.tvEarlySigninDays);
        // The card itself is the click target, and onClick handles the click.
        setOnClickListener(this);
    }

    /**
     * 重新查询打卡状态；查不到时只显示标题
     */
    public void update() {
        EarlySignInPresenter.getRecordCardStatus(context, new NetCallbacks.LoadResultCallback<EarlySignStatus>() {
            @Override
            public void report(boolean success, EarlySignStatus status) {
                // A failed query or a null status hides the day text, so an earlier count is not
                // left on screen.
                if (success && status != null) {
                    daysText.setVisibility(View.VISIBLE);
                    // The count is turned into a String before formatting, so the resource's
                    // placeholder receives text such as "7".
                    daysText.setText(context.getString(R.string.early_signin_day_size, "" + status.getDays()));
                } else {
                    daysText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        context.startActivity(new Intent(context, SignInInitActivity.class));
    }
}
