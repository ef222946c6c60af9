/*
 * Displays one pinned message inside the radio screen. When tapped, it logs a click event with the
 * message's body id and action, then opens that action through ActionUtil. setInform supplies the
 * message and id, and the view inflates its own layout when constructed.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMInformNode;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class FMInformView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private FMInformNode inform;
    private TextView contentView;
    /**
     * Stays -1 until setInform is called, and is then sent in the click event as text, e.g. "-1"
     * or "42".
     */
    private int bodyId = -1;

    public FMInformView(Context context) {
        this(context, null);
    }

    public FMInformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FMInformView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_fm_inform, this);
        findViewById(R.id.rlInform).setOnClickListener(this);
        contentView = findViewById(R.id.tvInformContent);
    }

    public void setInform(FMInformNode node, int id) {
        inform = node;
        this.bodyId = id;
        // A null node or empty content leaves the previous text on screen, though inform is still
        // replaced.
        if (inform != null && !TextUtils.isEmpty(inform.getContent())) {
            contentView.setText(inform.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlInform:
                // Taps do nothing unless the current message has a non-empty action, so a message
                // with no action is display-only.
                if (inform != null && !TextUtils.isEmpty(inform.getAction())) {
                    // 埋点：点击置顶弹幕
                    PinkClickEvent.onEvent(context, getResources().getString(R.string.fm_click_stick_barrage), new AttributeKeyValue("body_id", bodyId + ""), new AttributeKeyValue("action", inform.getAction()));
                    ActionUtil.stepToWeather(context, inform.getAction());
                }
                break;
        }
    }
}
