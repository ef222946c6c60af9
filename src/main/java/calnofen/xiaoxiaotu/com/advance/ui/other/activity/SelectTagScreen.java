/*
 * Lets the user pick one weather tag and one emotion tag from two icon grids and hands both
 * choices back to the calling screen. The current choices and a layout mode arrive as int extras
 * under wea, emo and param. Each grid is built from a list of TagNode objects whose ids come from
 * the position tables below, and the node matching the incoming id is marked selected. Tapping a
 * cell stores that node's id and re-marks its list. Either confirm button returns the two ids with
 * RESULT_OK, and mode 1 swaps in a different header look and confirm button.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TagNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.TagGridViewAdapter;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;

public class SelectTagScreen extends BaseActivity implements View.OnClickListener {

    private String   logTag   = "SelectTagScreen";

    public static final String TAG_WEATHER  = "wea";
    public static final String TAG_EMOTION  = "emo";
    public static final String TAG_TAGS     = "tag";
    public static final String TAG_PARAM    = "param";

    private int              mWeather = 0;                                                                          // 记录传递过来的天气
    private int              mEmotion  = 0;                                                                          // 记录传递过来的心情
    /**
     * Layout mode read from the param extra. A value of 1 selects the alternate header in
     * bindViews, and it is never put into the result.
     */
    private int              mParam  = 0;
    private RelativeLayout   mTopLayout;
    private TextView       mTopTitle;
    /**
     * Number of weather cells built; createWeatherNodes reads this many entries from both
     * weatherID and the weather icon array.
     */
    private static final int WEATHER_COUNT = 15;

    private GridView          mWeatherGridView;
    private List<TagNode>     weatherList;
    private TagGridViewAdapter       mWeatherAdapter;
    private GridView          mEmotionGridView;
    private List<TagNode>     emotionList;
    private TagGridViewAdapter       mEmotionAdapter;
    private Button mSure;
    private ImageView         mSnsSure;
    
    private ImageView mBack;
    /**
     * Maps grid position to the tag id that is stored and returned. Position i shows icon i but
     * carries weatherID[i], so position 1 holds id 4 and position 2 holds id 12.
     */
    private int[]             weatherID    = { 0, 4, 12, 1, 2, 6, 3, 7, 8, 9, 10, 11, 5, 14, 15 };
    /**
     * Same position-to-id mapping for the emotion grid: position 3 carries id 7 and position 4
     * carries id 10.
     */
    private int[]             emotionID    = { 0, 4, 8, 7, 10 };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_select_tag);
        // initGridViews must run before bindViews, because it reads mParam from the intent and
        // bindViews branches on it.
        initGridViews();
        bindViews();
        updateSkin();
    }

    private void initGridViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0, which matches the first node of each list (id 0), so
            // that cell shows as selected.
            mEmotion = intent.getIntExtra(TAG_EMOTION, 0);
            mWeather = intent.getIntExtra(TAG_WEATHER, 0);
            mParam = intent.getIntExtra(TAG_PARAM, 0);
        }
        
        LogUtil.d(logTag, "mEmotion="+mEmotion+"&&mWeather="+mWeather);
        // Lists are only built when param is 1 or 0, and both branches build the same two lists.
        if(mParam == 1) {
            createWeatherNodes();
            createEmotionNodes();
        } else if (mParam == 0) {
            createWeatherNodes();
            createEmotionNodes();
        }

        mWeatherGridView = (GridView) findViewById(R.id.select_tag_gridview_weather);
        mWeatherAdapter = new TagGridViewAdapter(this, weatherList);
        mWeatherGridView.setAdapter(mWeatherAdapter);
        mWeatherGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the node, not the position, so tapping position 2 in the
                // weather grid sets mWeather to 12.
                mWeather = weatherList.get(position).getIndexId();
                refreshSelection(weatherList, mWeather, mWeatherAdapter, mWeatherGridView);
            }
        });

        mEmotionGridView = (GridView) findViewById(R.id.select_tag_gridview_emotion);
        mEmotionAdapter = new TagGridViewAdapter(this, emotionList);
        mEmotionGridView.setAdapter(mEmotionAdapter);
        mEmotionGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEmotion = emotionList.get(position).getIndexId();
                refreshSelection(emotionList, mEmotion, mEmotionAdapter, mEmotionGridView);
            }
        });

    }

    private void bindViews() {
        mBack = (ImageView) findViewById(R.id.select_tag_btn_back);
        mBack.setOnClickListener(this);
        mSure = findViewById(R.id.select_tag_sure);
        mSnsSure = findViewById(R.id.sns_iv_sure);
        mSure.setOnClickListener(this);
        mSnsSure.setOnClickListener(this);
        mTopLayout = (RelativeLayout) findViewById(R.id.select_tag_toplayout);
        mTopTitle = findViewById(R.id.top_title);
        
        if(mParam == 1) {
            mBack.setImageResource(R.drawable.sns_btn_back_efc);
            mTopLayout.setBackgroundResource(R.drawable.s3_top_banner3);
            ViewGroup.LayoutParams lp = mTopLayout.getLayoutParams();
            // Header height is fixed at 48dp, converted to pixels for the device density.
            lp.height = DensityUtils.dp2px(this, 48.0f);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mTopLayout.setLayoutParams(lp);
            mTopTitle.setText(getString(R.string.ui_weather_emotion));
            // In mode 1 the plain confirm button is hidden and the image confirm is shown; both
            // lead to returnResult.
            mSure.setVisibility(View.GONE);
            mSnsSure.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Clears every node's flag and sets it only where the node id equals index, so an id found in
     * the table selects exactly one cell and an unknown id selects none. It then gives the grid a
     * new adapter over the same list so the cells redraw; the mWeatherAdapter and mEmotionAdapter
     * fields still refer to the first adapters.
     */
    private void refreshSelection(List<TagNode> list, int index,  TagGridViewAdapter adapter, GridView gridView) {
        TagNode node;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            node = list.get(i);
            node.setSelected(false);
            if (node.getIndexId() == index) {
                node.setSelected(true);
            }
            list.set(i, node);
        }
        gridView.setAdapter(new TagGridViewAdapter(this, list));
    }

    private void createWeatherNodes() {
        weatherList = new ArrayList<TagNode>();
        TagNode node;
        int index = 0;
        int resId;

        int[] weatherIcons = ImgResArray.getWeather();

        // An incoming weather id that is not in weatherID, such as 13, leaves every node
        // unselected.
        for (int i = 0; i < WEATHER_COUNT; i++) {
            index = weatherID[i];
            node = new TagNode();
            resId = weatherIcons[i];
            node.setIconResId(resId);
            node.setIndexId(index);
            if (mWeather == index) {
                node.setSelected(true);
            } else {
                node.setSelected(false);
            }
            weatherList.add(node);
        }
    }

    private void createEmotionNodes() {
        emotionList = new ArrayList<TagNode>();

        TagNode node;

        int index = 0;

        int resId;

        int[] emoIcons = ImgResArray.getEmotion();
        // The icon array sets the loop length, while each id is taken from emotionID at the same
        // position.
        for (int i = 0; i < emoIcons.length; i++) {

            index = emotionID[i];

            node = new TagNode();

            resId = emoIcons[i];

            node.setIconResId(resId);

            node.setIndexId(index);

            if (mEmotion == index) {
                node.setSelected(true);
            } else {
                node.setSelected(false);
            }
            emotionList.add(node);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_tag_btn_back:
                // Leaves through the base back handling without calling setResult, so no tag
                // extras are returned.
                super.onBackPressed();
                break;
            case R.id.sns_iv_sure:
            case R.id.select_tag_sure:
                returnResult();
                break;
        }
    }

    private void returnResult() {
        Intent intent = new Intent();
        // Only the two tag ids are returned, under the same wea and emo keys that were read on
        // entry.
        intent.putExtra(TAG_WEATHER, mWeather);
        intent.putExtra(TAG_EMOTION, mEmotion);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void updateSkin() {
        // Pairs each view id with a skin resource name, then applies the whole map in one call.
        mapSkin.put(R.id.select_tag_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.select_tag_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.emotion_rl, "rectangle_singel_selector");
        mapSkin.put(R.id.weather_rl, "rectangle_singel_selector");
        skinResourceUtil.changeSkin(mapSkin);
    }
}
