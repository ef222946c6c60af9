/*
 * Plain holder whose public fields keep the topic, vote, link-image and group-name views of one
 * row; each array holds one view per repeated item, and the class has no behaviour of its own.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SnsHotDiaryRecHolder{
	/**
	 * 推荐话题
	 */
	public RelativeLayout[] recTopicLay;
	public TextView recTopicTv;
	public Button topicMoreTv;
	/**
	 * 推荐投票
	 */
	public RelativeLayout hot_topic_lay;
	public RelativeLayout[] voteLay;
	public ImageView[] voteImage;

	public ImageView[] urlImages;
	public TextView[] urlTitles;
	public TextView[] groupNames;
	public RelativeLayout[] groupNamesLay;
	public View line3;

}
