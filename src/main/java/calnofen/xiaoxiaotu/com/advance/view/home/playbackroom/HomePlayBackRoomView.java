/*
 * Home-screen card that shows one remembered record. initData asks MainStorage for records that
 * match a fixed type list at a date, picks the first one with an image or video attachment, and
 * shows that picture, or a default background when none has one. The chosen address and date are
 * kept in a HomePlayBackBean. The queried records and the caller's list are held in fields so
 * onClick can pass both to PlayBackRoomActivity. initData must run before a tap on the card, or
 * the extras carry null and an empty list.
 */
package calnofen.xiaoxiaotu.com.advance.view.home.playbackroom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.main.MainStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.calendar.CalendarScreen;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.PlayBackRoomActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.home.bean.HomePlayBackBean;

/**
 * 首页的回忆小屋
 */

public class HomePlayBackRoomView extends RelativeLayout implements View.OnClickListener {

    /**
     * Used here only as the type filter passed to storage.selectPlayRoom together with the date.
     */
    public static final String[] type = {"1", "16", "8", "21", "10", "9", "12", "14", "4"};
    public SkinResourceUtil skinResourceUtil;
    private String TAG = "HomePlayBackRoomView";
    private Context context;
    private MainStorage storage;
    /**
     * Address chosen by the last initData pass. It keeps its old value when a later pass finds no
     * attachment, so the display step checks the bean's url rather than this field.
     */
    private String url = "";
    private ImageView image;
    private ImageView maskImage;
    private RelativeLayout playRoomContainer;
    private LinearLayout emptyLayout;
    private HomePlayBackBean playBackBean = null;
    private TextView dateText;
    private TextView memoryText;
    /**
     * Maps views to skin resource keys for changeSkin; initView fills it once with the card
     * background.
     */
    public Map<Object, String> mapSkin = new HashMap<>();
    /**
     * Records returned by the last selectPlayRoom query; null until initData runs, and sent to
     * PlayBackRoomActivity as the "object" extra.
     */
    private ArrayList<MainNode> nodes;
    /**
     * Caller's list, sent as the "object4" extra; it starts empty and is replaced by whatever
     * initData receives, null included.
     */
    private ArrayList<MainNode> nodeList = new ArrayList<>();

    public HomePlayBackRoomView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomePlayBackRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HomePlayBackRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * All three constructors end here. The card and the empty placeholder get the same height, the
     * screen width divided by 1.875, so a 1080-pixel-wide screen gives 576 and switching between
     * them keeps the layout height.
     */
    private void initView() {
        skinResourceUtil = new SkinResourceUtil(context);
        int height = (int) (ScreenUtils.getScreenWidth(context) / 1.875f);
        storage = new MainStorage(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.home_playback_room_view, this);
        ((TextView) findViewById(R.id.home_title)).setText(context.getString(R.string.play_back_room));
        playRoomContainer = (RelativeLayout) findViewById(R.id.rlHomePlay);
        playRoomContainer.setOnClickListener(this);
        emptyLayout = (LinearLayout) findViewById(R.id.rlEmpty);

        image = (ImageView) findViewById(R.id.iv);
        maskImage = (ImageView) findViewById(R.id.ivMask);
        dateText = (TextView) findViewById(R.id.tvDate);
        memoryText = (TextView) findViewById(R.id.tvMemory);
        findViewById(R.id.btnLookCalender).setOnClickListener(this);
        XxtBitmapUtil.setViewHeight(playRoomContainer, height);
        XxtBitmapUtil.setViewHeight(emptyLayout, height);
        findViewById(R.id.home_item_arrow_down).setVisibility(View.GONE);
        mapSkin.put(findViewById(R.id.rlHomePlayBackRoom), "home_playback_room_day_bg");
        // Applies the current skin once at build time; changeSkin can be called again later.
        changeSkin();
    }

    /**
     * Rebuilds the card on each call. The query date is the date_ymd of the last element of
     * nodeList, or today's date from CalendarUtil when the list is null or empty.
     */
    public void initData(ArrayList<MainNode> nodeList) {
        this.nodeList = nodeList;
        int todayYmd = CalendarUtil.getNowDate();
        int dateYmd;
        if (nodeList != null && nodeList.size() > 0) {
            dateYmd = nodeList.get(nodeList.size() - 1).getDate_ymd();
        } else {
            dateYmd = todayYmd;
        }
        // Cleared so that a bean left from a previous call cannot stop the loop below on its first
        // pass.
        playBackBean = null;
        nodes = (ArrayList<MainNode>) storage.selectPlayRoom(type, dateYmd);
        // With no matching record, the empty layout replaces the card and the image and texts are
        // left as they were.
        if (nodes == null || nodes.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            playRoomContainer.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        playRoomContainer.setVisibility(View.VISIBLE);
        // Each pass either builds the bean and breaks or moves on. A record without attachments on
        // the last pass gets a bean with an empty url, so after the loop the bean is never null.
        // With three records where only the second has a video, the loop ends at i = 1 with that
        // video's address.
        for (int i = 0, len = nodes.size(); i < len; i++) {
            MainNode node = nodes.get(i);
            if (playBackBean != null) {
                break;
            }
            if (node.getAttachments() != null && node.getAttachments().getAttachments() != null &&
                    node.getAttachments().getAttachments().size() > 0) {
                // Only the first image is used. An empty list is skipped, as in the video branch
                // below.
                Attachment attachment = node.getAttachments().getAttachments().get(0);
                // A local file at the attachment path is preferred over any download.
                if (FileUtil.doesExisted(attachment.getPath())) {
                    url = attachment.getPath();
                } else {
                    url = attachment.getServerPath();
                    // Absolute server paths are used as given; relative ones get the image host
                    // prefix and then go through UrlUtil.getWebpUrl.
                    if (url.startsWith("http")) {
                        url = attachment.getServerPath();
                    } else {
                        url = "http://img.journal.example" + attachment.getServerPath();
                        url = UrlUtil.getWebpUrl(url);
                    }
                }
                playBackBean = new HomePlayBackBean(url, node.getDate_ymd());
                break;
            } else if (node.getVideoAttachments() != null && node.getVideoAttachments().getAttachments() != null &&
                    node.getVideoAttachments().getAttachments().size() > 0 && node.getVideoAttachments().getAttachments().get(0)
                    != null) {
                url = node.getVideoAttachments().getAttachments().get(0).getPath();
                // If the local video file is missing, the server path with the media host prefix
                // is used. When the server path is empty, the local path is kept, so the url stays
                // non-empty.
                if (!FileUtil.doesExisted(url)) {
                    String videoUrl = node.getVideoAttachments().getAttachments().get(0).getServerPath();
                    url = TextUtils.isEmpty(videoUrl) ? url : "http://media.journal.example" + videoUrl;
                }
                playBackBean = new HomePlayBackBean(url, node.getDate_ymd());
                break;
            } else if (i == len - 1) {
                playBackBean = new HomePlayBackBean("", node.getDate_ymd());
                break;
            }
        }
        // An empty url means the default background: the mask image is hidden and both texts take
        // new_color6. Otherwise the texts turn white over the mask, and Glide loads the url
        // without a placeholder.
        if (TextUtils.isEmpty(playBackBean.getUrl())) {
            maskImage.setVisibility(View.GONE);
            dateText.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
            memoryText.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
            image.setImageResource(R.mipmap.home_playback_room_default_bg);
        } else {
            dateText.setTextColor(Color.WHITE);
            memoryText.setTextColor(Color.WHITE);
            maskImage.setVisibility(View.VISIBLE);
            LogUtil.d(TAG, url + "==url");
            GlideImageLoader.create(image).loadImageNoPlaceholder(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tap first reports a PinkClickEvent named by a string resource. The card opens
        // PlayBackRoomActivity with both lists as serializable extras, and the calendar button
        // opens CalendarScreen.
        switch (v.getId()) {
            case R.id.rlHomePlay: // 回忆小屋
                PinkClickEvent.onEvent(context, getResources().getString(R.string.home_playback_home_btn));
                Intent intent = new Intent(context, PlayBackRoomActivity.class);
                intent.putExtra("object", nodes);
                intent.putExtra("object4", nodeList);
                context.startActivity(intent);
                break;
            case R.id.btnLookCalender:
                PinkClickEvent.onEvent(context, getResources().getString(R.string.home_desk_calendar_btn));
                Intent calenderIntent = new Intent(context, CalendarScreen.class);
                context.startActivity(calenderIntent);
                break;
        }
    }

    /**
     * Each call refreshes the day/night state and then reapplies every entry of mapSkin.
     */
    public void changeSkin() {
        skinResourceUtil.updateDayNight();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
