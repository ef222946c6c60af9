/*
 * A LinearLayout header inflated from a layout, holding a tappable comment entry and an
 * unread-count badge. The badge starts hidden; a tap clears it and opens PinkGroupCommentActivity,
 * but only when NetUtils reports a connection, otherwise the tap does nothing at all.
 */
package calnofen.xiaoxiaotu.com.advance.view.common;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupCommentActivity;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.thirdtool.gtpush.push.BdPushUtil;

/**
 * 动态列表的头部：帖子评论的入口，带未读数角标；点开评论列表时清掉角标
 */
public class DynamicTopView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private TextView topicUnReadText;

    public DynamicTopView(Context context) {
        this(context, null);
    }

    public DynamicTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dynamic_top_view, this);
        topicUnReadText = (TextView) findViewById(R.id.tvTopicUnRead);
        findViewById(R.id.llTopicComment).setOnClickListener(this);
        // The badge stays hidden until a caller supplies a count.
        setTopicUnReadNum(0);
    }

    /**
     * 0 隐藏角标，其它数由 BdPushUtil 显示
     */
    public void setTopicUnReadNum(int num) {
        // Only exactly zero hides the badge; every other value, negative ones too, goes to
        // BdPushUtil.showPushImg.
        if (num == 0) {
            topicUnReadText.setVisibility(GONE);
        } else {
            BdPushUtil.showPushImg(num, topicUnReadText);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llTopicComment) {
            if (!NetUtils.isNetConnected(context)) {
                return;
            }
            // The badge is cleared before the comment list opens, so it stays hidden on return
            // unless a caller sets a new count.
            setTopicUnReadNum(0);
            context.startActivity(new Intent(context, PinkGroupCommentActivity.class));
        }
    }
}
