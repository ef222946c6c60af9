/*
 * Shows one recommended alarm-clock item: setData loads the item's cover as a circular image, sets
 * its name as the title and shows the recommend badge only when the item has a first tag with
 * text. Tapping the cover opens PreviewAndBuyActivity with the item's id, so setData must be
 * called first; before that, taps do nothing.
 */
package calnofen.xiaoxiaotu.com.advance.view.alarmclock;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.activity.PreviewAndBuyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.TagBean;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class RecommendClockView extends RelativeLayout implements View.OnClickListener {
    /**
     * Used as the source of the Intent and to start the preview activity in onClick.
     */
    private Context context;

    private ImageView alarmClockImage;
    private ImageView recommendImage;
    private TextView titleText;
    private RecommendClockBaen clockData;

    public RecommendClockView(Context context) {
        this(context, null);
        this.context = context;
    }

    public RecommendClockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public RecommendClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * A null argument is ignored and leaves any earlier item, image and title in place.
     */
    public void setData(RecommendClockBaen clockData){
        if(clockData != null){
            this.clockData = clockData;
            GlideImageLoader.create(alarmClockImage).loadCircleImage(clockData.getCover_s());
            titleText.setText(clockData.getName());

            List<TagBean> tag = clockData.getTag();
            // The badge depends only on the first tag: tags ["", "hot"] still hide it, because the
            // text of entry 0 is empty.
            if(tag == null || tag.size() == 0 || TextUtils.isEmpty(tag.get(0).getText())){
                recommendImage.setVisibility(View.GONE);
            }else{
                recommendImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_alarm_remind, this);
        alarmClockImage = (ImageView) view.findViewById(R.id.ivAlarmClock);
        recommendImage = (ImageView) view.findViewById(R.id.ivRecommend);
        titleText = (TextView) view.findViewById(R.id.tvAlarmClock);

        // Only the cover image listens for clicks; the title and badge do not.
        alarmClockImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAlarmClock:
                // Guards against taps that arrive before setData has stored an item.
                if(clockData != null){
                    Intent intent = new Intent(context, PreviewAndBuyActivity.class);
                    // The item id travels under the "cid" extra key.
                    intent.putExtra("cid", clockData.getId());
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

}
