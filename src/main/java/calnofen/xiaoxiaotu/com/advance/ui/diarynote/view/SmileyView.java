/*
 * Lets a note writer pick one weather icon and one mood icon from two grids. Construction builds
 * both tag lists first, then the grids whose adapters show them. A tap stores the tapped tag's
 * index id, marks only that tag selected and reports both current ids to the listener.
 * setSelectData rebuilds both lists around ids chosen from outside and refreshes the grids without
 * calling the listener. Both ids start at 0, so the tags with index id 0 show selected until
 * something else is picked.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TagGridViewAdapter;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;

/**
 * @功能描述: 记录笔记 表情天气选择控件
 */

public class SmileyView extends LinearLayout {

    /**
     * Number of weather tags built; icons and weatherIndexIds are both read at positions 0 to 13,
     * so each needs at least this many entries.
     */
    private static final int WEATHER_COUNT = 14;

    /**
     * Index id of the weather tag at each grid position, so position and id differ: position 1
     * carries id 4 and position 13 carries id 14.
     */
    private int[] weatherIndexIds = new int[] {0, 4, 12, 1, 2, 6, 3, 7, 8, 9, 10, 11, 5, 14};

    /**
     * Index ids for emotion positions 0 to 5; the emotion loop runs over the icon array's length,
     * so that array can hold no more than these six entries.
     */
    private int[] emotionIndexIds = new int[] {0, 4, 8, 7, 10, 20};

    private GridView weatherGrid;

    private TagGridViewAdapter weatherAdapter;

    private List<TagNode> weatherTags;

    private GridView emotionGrid;

    private TagGridViewAdapter emotionAdapter;

    private List<TagNode> emotionTags;

    private Context context;

    private int weatherId;

    private int emotionId;

    /**
     * Both shorter constructors chain here, so init runs for every way the view is created.
     */
    public SmileyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public SmileyView(Context context) {
        this(context, null);
    }

    public SmileyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Data comes first because initViews hands the tag lists to the adapters.
     */
    private void init() {
        initData();
        initViews();
    }

    /**
     * 加载控件
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.diary_smiley_view, this);

        weatherGrid = (GridView) findViewById(R.id.select_tag_gridview_weather);
        weatherAdapter = new TagGridViewAdapter(context, weatherTags);
        weatherGrid.setAdapter(weatherAdapter);
        weatherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the tapped position to its index id, e.g. position 2 gives id 12, which is
                // what is stored and reported.
                weatherId = weatherTags.get(i).getIndexId();
                setSelection(weatherTags, weatherId, weatherAdapter);
            }
        });

        emotionGrid = (GridView) findViewById(R.id.select_tag_gridview_emotion);
        emotionAdapter = new TagGridViewAdapter(context, emotionTags);
        emotionGrid.setAdapter(emotionAdapter);
        emotionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                emotionId = emotionTags.get(i).getIndexId();
                setSelection(emotionTags, emotionId, emotionAdapter);
            }
        });
    }

    private void initData() {
        weatherTags = new ArrayList<>();
        emotionTags = new ArrayList<>();

        buildWeatherTags();
        buildEmotionTags();
    }

    /**
     * 设置备选项
     */
    public void setSelectData(int weatherid, int emotionId) {
        // Ids are stored before the rebuild because the build methods mark as selected the tag
        // whose index id equals the stored id.
        this.weatherId = weatherid;
        this.emotionId = emotionId;
        buildWeatherTags();
        buildEmotionTags();

        if (weatherAdapter != null) {
            weatherAdapter.notifyDataSetChanged();
        }
        if (emotionAdapter != null) {
            emotionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置选中备选项
     */
    private void setSelection(List<TagNode> data, int id, TagGridViewAdapter adapter) {
        // Every flag is cleared and set only where the index id matches, so at most one tag per
        // list is selected; an id matching no tag leaves none selected.
        for (int i = 0; i < data.size(); i++) {
            TagNode temp = data.get(i);
            temp.setSelected(false);
            if (temp.getIndexId() == id) {
                temp.setSelected(true);
            }

            data.set(i, temp);
        }
        adapter.notifyDataSetChanged();

        // The listener gets both current ids, not only the one just changed, e.g. a weather tap to
        // id 12 while emotion is 8 reports (12, 8).
        if (listener != null) {
            listener.onSmileyWeather(weatherId, emotionId);
        }
    }

    /**
     * 构建天气备选项
     */
    private void buildWeatherTags() {
        if (weatherTags == null) {
            return;
        }

        // The list is cleared and refilled rather than replaced, so the list objects handed to the
        // adapters stay the same ones.
        weatherTags.clear();

        int[] icons = ImgResArray.getWeather();

        for (int i = 0; i < WEATHER_COUNT; i++) {
            int id = weatherIndexIds[i];

            TagNode temp = new TagNode();
            temp.setIconResId(icons[i]);
            temp.setIndexId(id);
            if (weatherId == id) {
                temp.setSelected(true);
            } else {
                temp.setSelected(false);
            }

            weatherTags.add(temp);
        }

    }

    /**
     * 构建表情备选项
     */
    private void buildEmotionTags() {
        if (emotionTags == null) {
            return;
        }

        emotionTags.clear();

        int[] icons = ImgResArray.getEmotion();

        for (int i = 0; i < icons.length; i++) {
            int id = emotionIndexIds[i];
            TagNode temp = new TagNode();
            temp.setIconResId(icons[i]);
            temp.setIndexId(id);
            if (emotionId == id) {
                temp.setSelected(true);
            } else {
                temp.setSelected(false);
            }

            emotionTags.add(temp);
        }
    }

    private OnSmileyWeatherListener listener;

    public interface OnSmileyWeatherListener {
        void onSmileyWeather(int weatherId, int emotionId);
    }

    public void setOnSmileyWeatherListener(OnSmileyWeatherListener listener) {
        this.listener = listener;
    }
}
