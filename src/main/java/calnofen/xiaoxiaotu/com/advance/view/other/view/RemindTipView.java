/*
 * Inflates a layout holding an image, a text line and a button into this vertical LinearLayout,
 * then fills them with the network-error image and strings. Button clicks are forwarded to a
 * RemindRefresh callback, and setRemindRefresh shows or hides the button depending on whether a
 * callback is set. setTopImage and setFirstLine overwrite single parts after construction.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;

/**
 * 提示view：一张图、一行字，设置了刷新回调时再加一个重新加载按钮。
 * 默认是网络异常的样子；setTopImage / setFirstLine 换成别的提示。
 */
public class RemindTipView extends LinearLayout implements View.OnClickListener {

    // 网络异常，可以重新加载
    public static final int NET_WORK_ERROR = 1;

    private ImageView topImage;
    private TextView firstLine;
    private Button refreshButton;
    private int mtype;
    private RemindRefresh remindRefresh;

    public RemindTipView(Context context) {
        this(context, null);
    }

    public RemindTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's children to this view and returns this
        // view, so the lookups search those children.
        View view = LayoutInflater.from(context).inflate(R.layout.remind_tip_view, this);
        topImage = (ImageView) view.findViewById(R.id.remind_tip_image);
        firstLine = (TextView) view.findViewById(R.id.remind_tip_text);
        refreshButton = (Button) view.findViewById(R.id.remind_tip_btn);
        refreshButton.setOnClickListener(this);
        setMtype(NET_WORK_ERROR);
    }

    /**
     * Only NET_WORK_ERROR changes the content; other values are just stored in mtype.
     */
    public void setMtype(int mtype) {
        this.mtype = mtype;
        if (mtype == NET_WORK_ERROR) {
            topImage.setImageResource(R.mipmap.network_anomaly);
            setFirstLine(getResources().getString(R.string.error_network));
            refreshButton.setText(R.string.try_refresh);
        }
    }

    public void setTopImage(int imageId) {
        topImage.setImageResource(imageId);
    }

    public void setFirstLine(String text) {
        firstLine.setText(text);
        // Empty or null text hides the line so it takes no space.
        firstLine.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 有回调才显示重新加载按钮
     */
    public void setRemindRefresh(RemindRefresh remindRefresh) {
        this.remindRefresh = remindRefresh;
        refreshButton.setVisibility(remindRefresh == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remind_tip_btn && remindRefresh != null) {
            remindRefresh.refreshView();
        }
    }

    public interface RemindRefresh {
        void refreshView();
    }
}
