/*
 * Displays diary search results as timeline-style cards in a RecyclerView and highlights the
 * search keyword in titles and body text. setNodes supplies the LocalDiaryNode results and
 * refreshes the list, and setSelectStr sets the keyword used on later binds. Both listener setters
 * must be called before a row is tapped or an audio file is reported missing. Each bind fills the
 * title, stick icon, date and time, trimmed content, emotion and weather icons, sync state, city,
 * and the image, audio and video attachments, and hides the parts that have no data. Audio-loss
 * events from PlayAudioView pass through this adapter to the outer listener.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.tool.RegexUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.UIWeatherData;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.emotion.EmotionData;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LocationCityUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.ImageAttView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayAudioView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PlayVideoView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyTextView;

public class SearchDiaryAdapter extends RecyclerView.Adapter implements PlayAudioView.LocalAudioLostListener {

    /**
     * Tag used for the debug log lines written while binding.
     */
    private String logTag = "DiarySearchAdapter";
    private Context context;
    private ArrayList<LocalDiaryNode> nodes;
    private SkinResourceUtil skinUtil;
    /**
     * Keyword passed to StringUtil.getHTMLFormatText on each bind. setSelectStr does not notify,
     * so a change shows only when rows are rebound.
     */
    private String keyword = "";
    /**
     * Keyed by each holder's item layout. It grows with every created holder and is passed to
     * changeSkin as a whole.
     */
    private HashMap<Object, String> skinMap = new HashMap<Object, String>();//添加换肤
    /**
     * Receives the node of a tapped row.
     */
    private TimeLineAdapter.onRecyclerViewItemClickListener itemClickListener;
    /**
     * Target that audioLost forwards missing local audio ids to.
     */
    private ViewDiaryAdapter.localAudioLostListener audioLostListener;

    public SearchDiaryAdapter(Context context) {
        this.context = context;
        skinUtil = new SkinResourceUtil(this.context);
    }

    public void setNodes(ArrayList<LocalDiaryNode> nodes) {
        // A null or empty list replaces earlier results, so the adapter shows no rows.
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    public void setSelectStr(String keyword) {
        this.keyword = keyword;
    }

    public void setLocalAudioLostListener(ViewDiaryAdapter.localAudioLostListener audioLostListener) {
        this.audioLostListener = audioLostListener;
    }

    public void setItemClickListener(TimeLineAdapter.onRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SearchDiaryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.timeline_row_parent, null);
        SearchDiaryViewHolder holder = new SearchDiaryViewHolder(view);

        //添加换肤
        skinMap.put(holder.itemLayout, "rectangle_singel_selector");
        // The whole map, including layouts from earlier holders, is reapplied each time a holder
        // is created; binding does not reskin.
        skinUtil.changeSkin(skinMap);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchDiaryViewHolder diaryView = (SearchDiaryViewHolder) holder;

        LocalDiaryNode diaryNode = null;

        if (nodes != null) {
            diaryNode = nodes.get(position);
        }

        diaryView.itemLayout.setVisibility(View.VISIBLE);

        // An empty title falls back to the generic diary title string without highlighting.
        // Otherwise the title goes with the keyword to getHTMLFormatText so that matches are
        // marked.
        String title = diaryNode.getTitle();
        if (ActivityLib.isEmpty(title)) {
            diaryView.titleView.setText(context.getString(R.string.ui_title_diary));
            diaryView.titleView.setVisibility(View.VISIBLE);
        } else {
            diaryView.titleView.setVisibility(View.VISIBLE);
            diaryView.titleView.setText(StringUtil.getHTMLFormatText(title, keyword));
        }

        // A sticky date of 0 hides the stick icon; any other value shows it.
        if (diaryNode.getStickyDate() == 0) {
            diaryView.stickyIcon.setVisibility(View.GONE);
        } else {
            diaryView.stickyIcon.setVisibility(View.VISIBLE);
        }

        LogUtil.d(logTag, "diaryNode.getDate_ymd()=" + diaryNode.getDate_ymd());
        // updateDateTime leaves the time text untouched when the date value is below 100000.
        updateDateTime(diaryNode.getTime_hms(), diaryNode.getDate_ymd(), diaryView.timeView);

        // Null or empty content becomes an empty string before filtering, so the filter always
        // gets a string. If the filtered text is empty, the content view is hidden.
        String content = ActivityLib.isEmpty(diaryNode.getContent()) ? "" : diaryNode.getContent();
        String filterString = RegexUtils.getFilterString(content, "");

        diaryView.feedLayout.setVisibility(View.VISIBLE);

        if (!ActivityLib.isEmpty(filterString)) {
            // The filtered text is cut by StringUtil.getCutString with bounds 0 and 140 before the
            // keyword is highlighted, which keeps each card's preview short.
            String cutString = StringUtil.getCutString(filterString, 0, 140);
            diaryView.contentView.setSmileyText(StringUtil.getHTMLFormatText(cutString, keyword));
            diaryView.contentView.setVisibility(View.VISIBLE);
        } else {
            diaryView.contentView.setVisibility(View.GONE);
        }

        EmotionData.setEmotion(diaryNode.getEmotion(), diaryView.emotionIcon);
        UIWeatherData.setWeather(diaryNode.getWeather(), diaryView.weatherIcon);

        // The not-synced icon is hidden only when sync_status is nonzero and update_status is not
        // 1. For example, sync_status 1 with update_status 1 still shows it, and so does
        // sync_status 0 with any update_status.
        if (diaryNode.getSync_status() != 0 && 1 != diaryNode.getUpdate_status()) {
            diaryView.unsyncIcon.setVisibility(View.GONE);
        } else {
            diaryView.unsyncIcon.setVisibility(View.VISIBLE);
        }

        // The location row appears only when a geo object with a non-empty city exists. Its text
        // is the first element of the array returned by LocationCityUtil.getCityCode.
        if (diaryNode.getGeo() != null && !TextUtils.isEmpty(diaryNode.getGeo().getCity())) {
            diaryView.locationLayout.setVisibility(View.VISIBLE);
            String[] cityCode = LocationCityUtil.getCityCode(diaryNode.getGeo());
            diaryView.locationText.setText(cityCode[0]);
        } else {
            diaryView.locationLayout.setVisibility(View.GONE);
        }

        // Null and empty attachment lists are both guarded before get(0).
        if (diaryNode.getAttachments() != null && diaryNode.getAttachments().getAttachments() != null &&
                !diaryNode.getAttachments().getAttachments().isEmpty() &&
                diaryNode.getAttachments().getAttachments().get(0) != null) {
            diaryView.imageView.setVisibility(View.VISIBLE);
            // Every attachment is copied into a new list, including null entries after the first,
            // and that list is handed to ImageAttView.
            int imgSize = diaryNode.getAttachments().getAttachments().size();
            List<Attachment> mAttLists = new ArrayList<Attachment>();
            for (int i = 0; i < imgSize; i++) {
                Attachment attachment = diaryNode.getAttachments().getAttachments().get(i);
                mAttLists.add(attachment);
            }

            diaryView.imageView.setParams(mAttLists, context);
        } else {
            diaryView.imageView.setVisibility(View.GONE);
        }

        if (diaryNode.getAudioAttachments() != null
                && diaryNode.getAudioAttachments().getAttachments() != null
                && diaryNode.getAudioAttachments().getAttachments().size() > 0) {
            if (diaryNode.getAudioAttachments().getAttachments().get(0) != null) {
                diaryView.audioView.setVisibility(View.VISIBLE);
                SnsAttachment audioAttachment = new SnsAttachment();
                // Only the first audio attachment is played, after conversion to an SnsAttachment.
                // The row position goes with it, and the adapter registers itself to hear if the
                // local audio file is gone.
                audioAttachment = diaryNode.getAudioAttachments().getAttachments().get(0).toSnsAttachment();
                diaryView.audioView.setDataSource(audioAttachment, position);
                diaryView.audioView.setLocalAudioLostListener(this);
            }
        } else {
            diaryView.audioView.setVisibility(View.GONE);
        }

        if (diaryNode.getVideoAttachments() != null
                && diaryNode.getVideoAttachments().getAttachments() != null
                && diaryNode.getVideoAttachments().getAttachments().size() != 0
                && diaryNode.getVideoAttachments().getAttachments().get(0) != null) {
            diaryView.videoView.setVisibility(View.VISIBLE);
            // Only the first video attachment is shown, even when there are several.
            diaryView.videoView.setAttachment(diaryNode.getVideoAttachments().getAttachments().get(0));
            LogUtil.d(logTag, "进入了有视频数据=" + diaryNode.getVideoAttachments().getAttachments().get(0).toString());
        } else {
            diaryView.videoView.setVisibility(View.GONE);
        }

        // The node is stored in the tag so the click handler reports the node bound last, even
        // after recycling. itemClickListener must be set before any tap.
        diaryView.itemLayout.setTag(diaryNode);
        diaryView.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainNode diaryNode = (MainNode) view.getTag();
                itemClickListener.onItemClick(diaryNode);
            }
        });
    }

    /**
     * 设置日志日期//
     */
    private void updateDateTime(String time, int ymd, TextView textView) {
        // Only date values of at least 100000 are formatted; smaller ones leave the TextView's
        // earlier text in place. The date is rebuilt from its parts as year*10000 + month*100 +
        // day, so 2023, 5 and 7 give 20230507, before CalendarUtil.getBlogDate formats it.
        if (ymd >= 100000) {
            int year = CalendarUtil.getYear(ymd);
            int month = CalendarUtil.getMonth(ymd);
            int day = CalendarUtil.getDay(ymd);

            ymd = year * 10000 + month * 100 + day;
            //获取日期的时候HH:mm才有效

            if (!ActivityLib.isEmpty(time)) {
                // Everything from the last colon on is dropped, so "08:30:15" becomes "08:30". A
                // non-empty time must contain a colon, or subSequence receives -1 as its end and
                // throws.
                int d_index = time.lastIndexOf(":");
                time = time.subSequence(0, d_index).toString();
                String date = CalendarUtil.getBlogDate(context, ymd);
                textView.setText(date + " " + time);
            } else {
                String date = CalendarUtil.getBlogDate(context, ymd);
                textView.setText(date);//timeline_time
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both yield zero rows.
        return nodes != null && nodes.size() > 0 ? nodes.size() : 0;
    }

    @Override
    public void audioLost(int localAudioId) {
        // Forwards the id unchanged. audioLostListener must have been set through
        // setLocalAudioLostListener before any audio view reports a loss.
        this.audioLostListener.audioLostAdapter(localAudioId);
    }

    class SearchDiaryViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;//itemLayout
        public RelativeLayout containLayout;//contain
        public TextView titleView;//title
        public ImageView stickyIcon;//stick
        public SmileyTextView contentView;//content
        public TextView timeView;//time
        public ImageView emotionIcon;//emotion
        public ImageView weatherIcon;//weather
        public ImageView unsyncIcon;//not_sync_img
        public RelativeLayout feedLayout;//feedLayout
        public PlayAudioView audioView;//time_line_play_audio_view
        public ImageAttView imageView;//time_line_imageview
        public View locationLayout;
        public TextView locationText;
        public View splineLine;
        private PlayVideoView videoView;

        public SearchDiaryViewHolder(View view) {
            super(view);

            itemLayout = (RelativeLayout) view.findViewById(R.id.item_lay);
            containLayout = (RelativeLayout) view.findViewById(R.id.timeline_contain);
            titleView = (TextView) view.findViewById(R.id.timeline_title);
            stickyIcon = (ImageView) view.findViewById(R.id.diary_list_stick);
            contentView = (SmileyTextView) view.findViewById(R.id.timeline_content);
            timeView = (TextView) view.findViewById(R.id.timeline_time);
            unsyncIcon = (ImageView) view.findViewById(R.id.not_sync_img);
            audioView = (PlayAudioView) view.findViewById(R.id.time_line_play_audio_view);
            imageView = (ImageAttView) view.findViewById(R.id.time_line_imageview);
            emotionIcon = (ImageView) view.findViewById(R.id.emotion);
            weatherIcon = (ImageView) view.findViewById(R.id.weather);
            feedLayout = (RelativeLayout) view.findViewById(R.id.feed_lay);


            locationLayout = view.findViewById(R.id.show_diary_location);
            // The location text is looked up inside the location layout rather than the whole row,
            // so show_diary_location must exist in timeline_row_parent.
            locationText = (TextView) locationLayout.findViewById(R.id.snsLocationTagInfo);
            splineLine = view.findViewById(R.id.timeline_spline_line);

            videoView = (PlayVideoView) view.findViewById(R.id.time_line_video_view);
        }
    }
}
