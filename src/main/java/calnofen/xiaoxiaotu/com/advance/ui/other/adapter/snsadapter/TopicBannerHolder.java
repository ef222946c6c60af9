/*
 * Plain holder of public view references for a topic banner row; it has no behaviour, and callers
 * fill and read its fields directly.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.advance.view.other.view.TopicHotView;

public class TopicBannerHolder {
    public TopicHotView topicHotView;
    public ImageView bannerBack;
    public TextView topicName;
    public RelativeLayout topicBackLay;
    public RelativeLayout topic_banner_rl;
}
