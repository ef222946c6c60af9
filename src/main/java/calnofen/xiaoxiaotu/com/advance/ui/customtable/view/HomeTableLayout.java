/*
 * Builds a home desk scene from a list of TableDataBean items, placing one positioned image view
 * per item and stacking them so items lower on screen draw in front. setItemTableData stores the
 * list and runs initView. initView clears the children, removes one item type for one channel,
 * adds the views, orders the wall (location type 0) and floor (location type 1) items, and then
 * fills in the calendar, weather, secret and light items. A speech bubble above the "cat" item
 * cycles through ad categories and entries. The next entry and the time of the last show are kept
 * in SharedPreferences, and MyHandler hides and advances the bubble after a delay. Light state and
 * day/night skin choices are also read from and written to preferences, by updataSkin,
 * itemClickEvent and tableUpdateSkin.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ActivityNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.ActivityNodes;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.HomeCatItemNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.HomeCatNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.Options;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMensesController;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableItemClickEvent;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.activity.WeatherActivity;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.WeatherData;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.CurrentWeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.DeskUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * The layout only draws something after setItemTableData is given a non-empty list. initData
 * should run before it, so that each image view receives a non-null bitmap cache.
 */
public class HomeTableLayout extends RelativeLayout {
    private Context context;
    private AdNode adNode;
    private TableDataBean thisItem;
    private TableItemClickEvent event;
    private MyHandler myHandler;
    private CustomTableBoxDialog customTableBoxDialog;
    private ImageView imageViewLight;
    private ImageView imageViewNight;
    private RelativeLayout catTipView = null;
    private SkinResourceUtil skinResourceUtil;
    /**
     * An empty action means tapping the bubble does nothing in clickCatOrDialog, and the bubble
     * text uses new_color3 instead of new_color6.
     */
    private String dialogAction = "";//点击进入后的跳转标签
    /**
     * Holds the bubble text. The one-shot layout listener in showCatMessageView shows the bubble
     * only when this is non-empty.
     */
    private String homeCatDialog = "";//设置仓鼠时所需的message

    private Vibrator mVibrator;              //震动
    /**
     * Shared with every HomeTableImageView. It stays null until initData runs, and onTableDestroy
     * evicts it.
     */
    private LruCache<String, Bitmap> orginalBitmapMap;

    private TextView tvHomeCatDialog;
    private List<TableDataBean> list;
    /**
     * Stays true until setCatShow shows an entry. While it is true, clickCatOrDialog does not
     * navigate to the bubble's action, so the first tap after a reset only advances the text.
     */
    private boolean isFirst = true;
    /**
     * Makes the layout listener in showCatMessageView reposition the bubble only once per call. It
     * is reset to false each time that method registers a listener.
     */
    boolean hasGetParams = false;

    public HomeTableLayout(Context context) {
        this(context, null);
    }

    public HomeTableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // A Handler built with no Looper binds to the Looper of the current thread, so this view
        // must be constructed on a thread that has one, normally the UI thread.
        myHandler = new MyHandler(context);
        skinResourceUtil = new SkinResourceUtil(context);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * The caller's list is kept by reference. initHuaWei may remove an entry from it, so the
     * caller sees that removal too.
     */
    public void setItemTableData(List<TableDataBean> list) {
        this.list = list;
        this.isFirst = true;
        initView();
    }

    /**
     * 初始化一些参数
     */
    public void initData() {
        //得到最大内存
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        //拿我们应用程序的1/8内存
        int maxSize = maxMemory / 8;
        // The budget is one eighth of the maximum heap in bytes. For example, a 256 MB heap gives
        // 32 MB. Each bitmap is charged rowBytes × height, so a 100×100 ARGB_8888 bitmap counts
        // 400 × 100 = 40,000 bytes.
        orginalBitmapMap = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * The steps run in a fixed order. Views must exist before the ordering and lookup steps,
     * because getItemImageView searches the current children. removeAllViews also detaches the
     * bubble and the curtain overlays, while their fields still point to them.
     */
    private void initView() {
        if (list == null || list.size() <= 0) {
            return;
        }
        this.removeAllViews();//先清空所有view
        initHuaWei();
        initTableDataList();
        updateWallItemView();
        updateTableItemView();
        updateTableItem();
    }


    /*****************************************************************
     * huawei 渠道不需要显示书店
     ******************************************************************/
    private void initHuaWei() {
        if (list == null || list.size() == 0) {
            return;
        }
        // For one specific channel name, only the first item of type "bookshop" is removed. For
        // any other channel the list is left unchanged.
        String name = HardwareUtil.getUmengChannel(FApplication.appContext);
        TableDataBean bookShopBean = null;
        if ("huawei".equals(name)) {
            for (TableDataBean item : list) {
                if ("bookshop".equals(item.getItemtype())) {
                    bookShopBean = item;
                    break;
                }
            }
        }
        if (bookShopBean != null) {
            list.remove(bookShopBean);
        }
    }

    /*****************************************************************
     * 按照list列表给图片视图设置图片和位置
     ******************************************************************/
    private void initTableDataList() {
        for (TableDataBean item : list) {
            // Items with location type 2 get no view, so getItemImageView never finds their type.
            if (item.getItemlocationtype() == 2) {
                //type=2的地面为路面item图片暂不显示
                continue;
            }
            HomeTableImageView imageView = new HomeTableImageView(context, item.getItemtype());
            imageView.setItemImg(item.getItemImage());
            imageView.setOrginalBitmapMap(orginalBitmapMap);
            imageView.setLocationtype(item.getItemlocationtype());
            // Size and position come straight from the bean as pixel values. The margins place
            // each view relative to this layout's top-left corner.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(item.getItemW(), item.getItemH());
            params.leftMargin = item.getItemX();
            params.topMargin = item.getItemY();
            this.addView(imageView, params);
        }
    }


    /*****************************************************************
     * 设置墙面item前后位置关系
     ******************************************************************/
    private void updateWallItemView() {
        // getViewItemListData returns a new list, so the sorting and moving below never reorder
        // the field list.
        List<TableDataBean> wallitemlist = getViewItemListData(0);
        if (wallitemlist == null || wallitemlist.size() <= 0) {
            return;
        }
        TableDataBean desktop = null;
        TableDataBean weather = null;
        TableDataBean lamp = null;
        for (TableDataBean item : wallitemlist) {
            if ("desktop".equals(item.getItemtype())) {
                desktop = item;
            } else if ("weather".equals(item.getItemtype())) {
                weather = item;
            }
        }
        // Desktop and weather are taken out of the ordering, so they keep their insertion order
        // beneath every wall item that is brought to front.
        if (desktop != null) {
            wallitemlist.remove(desktop);
        }
        if (weather != null) {
            wallitemlist.remove(weather);
        }
        Collections.sort(wallitemlist, new Comparator<TableDataBean>() {
            @Override
            public int compare(TableDataBean o1, TableDataBean o2) {
                // Sorts by bottom edge (y + h), largest first. Each bringToFront moves a view on
                // top, so later entries end up above earlier ones. For example, A with a bottom
                // edge of 300 and B with 200 sort as A, B, and B is drawn above A.
                int r = o2.getItemY() + o2.getItemH() - (o1.getItemY() + o1.getItemH());
                return r;
            }
        });
        TableDataBean love = null;
        TableDataBean sill = null;
        TableDataBean curtain = null;
        for (TableDataBean item : wallitemlist) {
            if ("sill".equals(item.getItemtype())) {
                sill = item;
            } else if ("curtain".equals(item.getItemtype())) {
                curtain = item;
            } else if ("love".equals(item.getItemtype())) {
                love = item;
            } else if ("lamp".equals(item.getItemtype())) {
                lamp = item;
            }
        }
        // love and then sill are moved to the head of the list, so sill lands below love and below
        // the rest of the group. curtain and then lamp go to the tail, so lamp ends up topmost.
        if (love != null) {
            wallitemlist.remove(love);
            wallitemlist.add(0, love);
        }
        if (sill != null) {
            wallitemlist.remove(sill);
            wallitemlist.add(0, sill);
        }
        if (curtain != null) {
            wallitemlist.remove(curtain);
            wallitemlist.add(curtain);
        }

        if (lamp != null) {
            wallitemlist.remove(lamp);
            wallitemlist.add(lamp);
        }

        for (TableDataBean item : wallitemlist) {
            // getItemImageView returns the first view of a type, so when two items share a type,
            // only that first view is reordered.
            HomeTableImageView homeTableImageView = getItemImageView(item.getItemtype());
            if (homeTableImageView != null) {
                homeTableImageView.bringToFront();
            }
        }
    }

    /*****************************************************************
     * 设置地面item前后位置关系
     ******************************************************************/
    private void updateTableItemView() {
        List<TableDataBean> table_items = getViewItemListData(1);
        if (table_items == null || table_items.size() <= 0) {
            return;
        }
        Collections.sort(table_items, new Comparator<TableDataBean>() {
            @Override
            public int compare(TableDataBean o1, TableDataBean o2) {
                // Floor items sort by bottom edge, smallest first, so the item reaching lower on
                // screen is brought to front last. For example, an item with a bottom edge of 500
                // is drawn over one with 400.
                return o1.getItemY() + o1.getItemH() - (o2.getItemY() + o2.getItemH());
            }
        });
        for (TableDataBean item : table_items) {
            HomeTableImageView homeTableImageView = getItemImageView(item.getItemtype());
            if (homeTableImageView != null) {
                homeTableImageView.bringToFront();
            }
        }
    }

    /*****************************************************************
     * 设置item其他功能
     ******************************************************************/
    private void updateTableItem() {
        // 隐藏灯光图片
        HomeTableImageView homeLight = getItemImageView("light");
        if (homeLight != null) {
            homeLight.bringToFront();
            homeLight.setVisibility(View.GONE);
        }

        //桌灯bringToFront
        HomeTableImageView homelamp = getItemImageView("lamp");
        if (homelamp != null) {
            homelamp.bringToFront();
        }

        // 更新日历
        HomeTableImageView homeCalendar = getItemImageView("calendar");
        if (homeCalendar != null) {
            initCalendar(homeCalendar);
        }

        // 更新天气背景
        HomeTableImageView homeWeatherbg = getItemImageView("weather");
        if (homeWeatherbg != null) {
            initWeatherBackground(homeWeatherbg);
        }
        // 更新窗台
        HomeTableImageView sill = getItemImageView("sill");
        if (sill != null) {
            initWeather(sill);
        }
        // 根据经期状态更新秘密
        HomeTableImageView love = getItemImageView("secret");
        if (love != null) {
            // Opens the secret item only when today's forecast is a period day.
            boolean isMenses = isMensesStorage();
            if (isMenses) {
                love.setOpenLove(true);
            } else {
                love.setOpenLove(false);
            }
        }

        // The bubble is built only when the pink_table_guide flag is true, and only for the first
        // "cat" item. It is added without layout params, so RelativeLayout gives it wrap-content
        // defaults until showCatMessageView positions it.
        boolean item_guide_one = SpUtils.getFromSP("content_form", "pink_table_guide", false);
        if (item_guide_one) {
            for (TableDataBean item : list) {
                if (item.getItemtype() != null && item.getItemtype().equals("cat")) {
                    //在这里加入仓鼠提示
                    catTipView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.home_table_cat_dialog, null);
                    tvHomeCatDialog = (TextView) catTipView.findViewById(R.id.tvHomeCatDialog);
                    tvHomeCatDialog.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
                    HomeTableLayout.this.addView(catTipView);

                    showCatMessageView();
                    catTipView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On tap, the bubble runs the action of the entry currently shown
                            // before setHomeCatDialog replaces dialogAction with the next entry.
                            PinkClickEvent.onEvent(context, getResources().getString(R.string.home_cat_dialog));
                            catTipView.setVisibility(View.GONE);
                            clickCatOrDialog();
                            setHomeCatDialog();
                        }
                    });
                    catTipView.bringToFront();
                    break;
                }
            }
            // This runs even when the list has no "cat" item. setHomeCatDialog then returns at
            // once unless an earlier call left catTipView set.
            setHomeCatDialog();
        }
        // Applies the stored light and curtain state after all items exist, so the "light" and
        // "love" views can be found.
        updataSkin();
    }

    /**
     * Picks and shows the next bubble text, from the cached "ad_json" ad data when it has category
     * entries, otherwise from a local greeting. The ad data is parsed here from preferences, not
     * taken from the adNode field set by setAd. A JSON error leaves the local variable null and
     * falls back to the greeting.
     */
    public void setHomeCatDialog() {
        if (catTipView == null) {
            return;
        }
        SPUtil.put(context, "homecat_time_show", System.currentTimeMillis());

        String ad_json = SPUtil.getString(context, "ad_json");
        AdNode adNode = null;
        if (!ActivityLib.isEmpty(ad_json)) {
            try {
                JSONObject object = new JSONObject(ad_json);
                adNode = new AdNode(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (adNode != null && adNode.getOptions() != null && adNode.getOptions().getHomeCatNodes() != null && adNode.getOptions().getHomeCatNodes().getHomeCats() != null && adNode.getOptions().getHomeCatNodes().getHomeCats().size() > 0) {
            //广告态取广告数据
            String position_id = SPUtil.getString(context, "homecat_list_position_id");
            int realCatIndex = 0;
            int realItemIndex = 0;
            String realCatId = "";
            Log.e("get", "position: " + position_id);
            String homecat_time = SPUtil.getString(context, "homecat_time");
            // The stored date is not today, so the rotation restarts from the first entry and
            // today's date is saved.
            if (!TextUtils.isEmpty(homecat_time) && !homecat_time.equals(CalendarUtil.getYYYYMMDDTime())) {
                //非今天的记录，认为第一次点击
                this.isFirst = true;
                this.dialogAction = "";
                SPUtil.put(context, "homecat_time", CalendarUtil.timestamp3Date(System.currentTimeMillis() / 1000));
            } else if (!TextUtils.isEmpty(position_id)) {
                // The stored id has the form category_item_categoryId. For example, "1_2_abc"
                // gives category 1, item 2 and id "abc".
                String[] multiPos = position_id.split("_", -1);
                realCatIndex = MathUtil.parseInt(multiPos[0]);
                realItemIndex = MathUtil.parseInt(multiPos[1]);
                realCatId = multiPos[2];
            } else {
                //positon_id清除认为是第一条
                this.isFirst = true;
                this.dialogAction = "";
            }
            // The first run has no stored date, so today's date is recorded and no day reset
            // happens.
            if (TextUtils.isEmpty(homecat_time)) {
                //记录今天的日期
                SPUtil.put(context, "homecat_time", CalendarUtil.timestamp3Date(System.currentTimeMillis() / 1000));
            }
            ArrayList<HomeCatNode> catNodes = adNode.getOptions().getHomeCatNodes().getHomeCats();
            if (realCatIndex < catNodes.size()) {
                // If the category at the stored index now has a different id, the ad list has
                // changed, so the rotation restarts at 0,0 instead of using stale indexes.
                if (!TextUtils.isEmpty(realCatId) && !TextUtils.isEmpty(catNodes.get(realCatIndex).getId()) && !catNodes.get(realCatIndex).getId().equals(realCatId)) {
                    //广告里面的位置和当前缓存的位置id不一致的时候，要清零，避免取越位
                    realCatIndex = 0;
                    realItemIndex = 0;
                } else if (realItemIndex >= catNodes.get(realCatIndex).getItemNodes().size()) {
                    //下标越界时取最后一个
                    realItemIndex = catNodes.get(realCatIndex).getItemNodes().size() - 1;
                }

            } else {
                // If the stored category index is past the end of the list, the last category is
                // used and the item index is clamped to its last entry.
                realCatIndex = catNodes.size() - 1;
                if (realItemIndex >= catNodes.get(realCatIndex).getItemNodes().size()) {
                    //下标越界时取最后一个
                    realItemIndex = catNodes.get(realCatIndex).getItemNodes().size() - 1;
                }
            }
            // A category with no items makes the clamp above produce -1, and this turns it back to
            // 0.
            if (realCatIndex < 0) {
                realCatIndex = 0;
            }
            if (realItemIndex < 0) {
                realItemIndex = 0;
            }
            SPUtil.put(context, "homecat_time_show", System.currentTimeMillis());

            //positon_id记录的是下一条数据，需要假装这个应该是最后显示的数据
            if (isFirst && !TextUtils.isEmpty(position_id)) {
                realItemIndex -= 1;
                if (realItemIndex < 0) {
                    //置为0了，假装是前一条
                    realCatIndex -= 1;
                    if (realCatIndex < 0) {
                        realCatIndex = catNodes.size() - 1;
                    }
                    realItemIndex = catNodes.get(realCatIndex).getItemNodes().size() - 1;
                }
                if (realCatIndex < 0) {
                    realCatIndex = 0;
                }
            }
            // homecat_time still holds the old date even though today's date was just saved above.
            // So a new day also lands here and forces 0,0, overriding the step back.
            if (!TextUtils.isEmpty(homecat_time) && !homecat_time.equals(CalendarUtil.getYYYYMMDDTime())) {
                //时间和当前时间不是同一天了，当做第一次
                this.isFirst = true;
                realCatIndex = 0;
                realItemIndex = 0;
                this.dialogAction = "";
            }

            // setCatShow displays the chosen entry and saves the position of the entry after it.
            setCatShow(catNodes, realCatIndex, realItemIndex);

            //提示已隐藏时，15秒后重新显示
            if (catTipView.getVisibility() == View.GONE) {
                this.isFirst = true;
                this.dialogAction = "";
                myHandler.sendEmptyMessageDelayed(26038, 1000 * 15);
            }
        } else {
            //无广告数据时显示本地问候语
            String homeCatDialog = DeskUtil.getDayGreeting(context);
            if (!TextUtils.isEmpty(homeCatDialog)) {
                this.dialogAction = "";
                this.homeCatDialog = homeCatDialog;
                catTipView.setVisibility(VISIBLE);
                tvHomeCatDialog.setText(homeCatDialog);
                tvHomeCatDialog.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
                showCatMessageView();
                myHandler.sendEmptyMessageDelayed(26038, 1000 * 5);//5秒后自动消失
            }
        }
    }

    /**
     * 设置显示的内容信息
     */
    private void setCatShow(ArrayList<HomeCatNode> catNodes, int realCatIndex, int realItemIndex) {
        if (catTipView == null || catNodes == null || catNodes.size() == 0 || realCatIndex >= catNodes.size()) {
            return;
        }
        this.dialogAction = "";
        String position_id;
        List<HomeCatItemNode> itemNodes = catNodes.get(realCatIndex).getItemNodes();
        if (itemNodes != null && itemNodes.size() != 0 && realItemIndex < itemNodes.size()) {
            catTipView.setVisibility(VISIBLE);
            this.homeCatDialog = itemNodes.get(realItemIndex).getTitle();
            this.dialogAction = itemNodes.get(realItemIndex).getAction();
            tvHomeCatDialog.setText(itemNodes.get(realItemIndex).getTitle());
            if (TextUtils.isEmpty(this.dialogAction)) {
                tvHomeCatDialog.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
            } else {
                tvHomeCatDialog.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
            }

            // Works out the next position. With 3 categories where category 1 has 2 items, showing
            // 1/1 saves "2_0_<id of 2>", showing 1/0 saves "1_1_<id of 1>", and the last item of
            // the last category wraps to "0_0_<id of 0>".
            if (realItemIndex >= itemNodes.size() - 1) {
                if (realCatIndex < catNodes.size() - 1) {
                    position_id = (realCatIndex + 1) + "_0_" + catNodes.get(realCatIndex + 1).getId();
                } else {
                    position_id = "0_0_" + catNodes.get(0).getId();
                }
            } else {
                position_id = realCatIndex + "_" + (realItemIndex + 1) + "_" + catNodes.get(realCatIndex).getId();
            }
            SPUtil.put(context, "homecat_list_position_id", position_id);
            Log.e("save", "position: " + position_id);
        } else {
            catTipView.setVisibility(VISIBLE);
            this.dialogAction = catNodes.get(realCatIndex).getAction();
            this.homeCatDialog = catNodes.get(realCatIndex).getTitle();
            tvHomeCatDialog.setText(catNodes.get(realCatIndex).getTitle());
            if (TextUtils.isEmpty(this.dialogAction)) {
                tvHomeCatDialog.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
            } else {
                tvHomeCatDialog.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
            }
            // In the category-only case, the next position advances the category and keeps the
            // same item index. It wraps to 0_0 after the last category.
            if (realCatIndex < catNodes.size() - 1) {
                position_id = (realCatIndex + 1) + "_" + realItemIndex + "_" + catNodes.get(realCatIndex + 1).getId();
            } else {
                position_id = "0_0_" + catNodes.get(0).getId();
            }
            SPUtil.put(context, "homecat_list_position_id", position_id);
        }
        showCatMessageView();
        this.isFirst = false;
    }

    /**
     * Registers a listener for every "cat" item in the list, so thisItem ends as the last such
     * item. Each listener waits for a layout pass in which the bubble has a non-zero size,
     * positions it once, and then removes itself.
     */
    private void showCatMessageView() {
        for (TableDataBean item : list) {
            if (item.getItemtype() != null && item.getItemtype().equals("cat")) {
                this.thisItem = item;

                hasGetParams = false;
                final ViewTreeObserver vto = catTipView.getViewTreeObserver();
                if (vto != null && vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (!hasGetParams && catTipView != null && thisItem != null && catTipView.getWidth() > 0 && catTipView.getHeight() > 0) {
                                hasGetParams = true;
                                RelativeLayout.LayoutParams re_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Centers the bubble over the item and puts its bottom edge on the
                                // item's top edge. An item at x = 100, width 80, with a bubble 60
                                // wide gives left = 100 + 40 − 30 = 110. An item at y = 300 with a
                                // bubble 50 tall gives top = 250.
                                re_lp.leftMargin = thisItem.getItemX() + thisItem.getItemW() / 2 - catTipView.getWidth() / 2;
                                re_lp.topMargin = thisItem.getItemY() - catTipView.getHeight();
                                catTipView.setLayoutParams(re_lp);

                                if (TextUtils.isEmpty(dialogAction)) {
                                    tvHomeCatDialog.setTextColor(ContextCompat.getColor(context, R.color.new_color3));
                                } else {
                                    tvHomeCatDialog.setTextColor(ContextCompat.getColor(context, R.color.new_color6));
                                }

                                if (!TextUtils.isEmpty(homeCatDialog)) {
                                    tvHomeCatDialog.setText(homeCatDialog);
                                    catTipView.setVisibility(VISIBLE);
                                } else {
                                    catTipView.setVisibility(GONE);
                                }
                                if (vto != null && vto.isAlive()) {
                                    vto.removeGlobalOnLayoutListener(this);
                                }
                            }

                        }
                    });
                }
            }
        }
    }


    /**
     * Keeps the bubble above the curtain overlays, which are added after it and would otherwise
     * cover it.
     */
    private void catBringToFront() {
        if (catTipView != null) {
            catTipView.bringToFront();
        }
    }

    /**
     * Reads the night-skin setting (default false) and the light switch state (default true), and
     * applies both through initTableOpenLight.
     */
    public void updataSkin() {
        boolean switch_day_night_skin = SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
        boolean switch_state = SpUtils.getFromSP("content_form", "switch_state", true);
        if (CalendarUtil.getNowMode() == 1) {
            initTableOpenLight(switch_state, switch_day_night_skin);
        } else {
            initTableOpenLight(switch_state, switch_day_night_skin);
        }
    }


    /**
     * Clears both manual-switch date markers. In night mode (getNowMode() == 1) it stores today's
     * date under the day marker when the night-skin setting is on, or under the night marker
     * otherwise. tableUpdateSkin uses these markers so that a manual switch holds only for that
     * date.
     */
    private void switchNightDayMode(boolean switch_night_skin) {
        SPUtil.put(context, "hand_movement_switch_day_skin", 0);
        SPUtil.put(context, "hand_movement_switch_night_skin", 0);
        if (CalendarUtil.getNowMode() == 1) {
            boolean switch_day_night_skin = SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
            if (switch_day_night_skin) {
                SPUtil.put(context, "hand_movement_switch_day_skin", CalendarUtil.getNowDate());
            } else {
                SPUtil.put(context, "hand_movement_switch_night_skin", CalendarUtil.getNowDate());
            }
        }
        if (switch_night_skin) {
            // 切换成夜间皮肤
            PinkNightThemeTool.openNightMode(context);
        } else {
            // 切换成日间皮肤
            PinkNightThemeTool.closeNightMode(context);
        }
    }

    /****************************************
     * 夜间模式换窗帘打开的背景
     ****************************************/
    public void initTableLightBackground() {
        // Only one curtain overlay exists at a time. Both are removed before the new one is added
        // last, which puts it above every item until catBringToFront raises the bubble.
        if (imageViewLight != null) {
            this.removeView(imageViewLight);
        }
        if (imageViewNight != null) {
            this.removeView(imageViewNight);
        }
        int w = 953;
        int h = 404;
        // The fixed sizes are passed through DensityUtils.dpRatio2px, so the overlay scales with
        // the device.
        w = DensityUtils.dpRatio2px(context, w);
        h = DensityUtils.dpRatio2px(context, h);
        imageViewLight = new ImageView(context);
        imageViewLight.setBackgroundResource(R.mipmap.table_curtain_night_open);
        LayoutParams params = new LayoutParams(w, h);
        this.addView(imageViewLight, params);
        catBringToFront();
    }

    /****************************************
     * 夜间模式换窗帘关闭的背景
     ****************************************/
    public void initTableBackground() {
        // Same steps as initTableLightBackground, but it adds the closed-curtain image instead of
        // the open one.
        if (imageViewLight != null) {
            this.removeView(imageViewLight);
        }
        if (imageViewNight != null) {
            this.removeView(imageViewNight);
        }

        int w = 953;
        int h = 404;
        w = DensityUtils.dpRatio2px(context, w);
        h = DensityUtils.dpRatio2px(context, h);
        imageViewNight = new ImageView(context);
        imageViewNight.setBackgroundResource(R.mipmap.table_curtain_night_close);
        LayoutParams params = new LayoutParams(w, h);
        this.addView(imageViewNight, params);
        catBringToFront();
    }


    /**
     * switch_state true hides the light view and, with the night skin on, shows the closed
     * curtain. false shows the light view and, with the night skin on, shows the open curtain.
     * Without the night skin, both overlays are removed. Overlays change only when a "light" item
     * exists. The "love" view is opened exactly when switch_state is false.
     */
    public void initTableOpenLight(boolean switch_state, boolean switch_day_night_skin) {
        if (switch_state) {
            HomeTableImageView homelight = getItemImageView("light");
            if (homelight != null) {
                homelight.setVisibility(View.GONE);
                if (switch_day_night_skin) {
                    initTableBackground();
                } else {
                    initTabDaytime();
                }
            }
            HomeTableImageView reCurtain = getItemImageView("love");
            if (reCurtain != null) {
                reCurtain.setOpenLove(switch_state ? false : true);
            }
        } else {
            HomeTableImageView homelight = getItemImageView("light");
            if (homelight != null) {
                homelight.setVisibility(View.VISIBLE);
                if (switch_day_night_skin) {
                    initTableLightBackground();
                } else {
                    initTabDaytime();
                }
            }
            HomeTableImageView reCurtain = getItemImageView("love");
            if (reCurtain != null) {
                reCurtain.setOpenLove(switch_state ? false : true);
            }
        }
    }


    /****************************************
     * 日间模式换背景
     ****************************************/
    public void initTabDaytime() {
        // Removes both overlays without adding one. The fields keep their references, so later
        // calls remove them again before adding a new one.
        if (imageViewLight != null) {
            this.removeView(imageViewLight);
        }
        if (imageViewNight != null) {
            this.removeView(imageViewNight);
        }
    }


    /**
     * itemtype must be non-null, since equals is called on it. Whatever branch matches, the type
     * is still passed to event.startAction at the end.
     */
    public void itemClickEvent(String itemtype) {
        if (itemtype.equals("signin")) {
            snsCheckins();
        }

        if (itemtype.equals("cat")) {
            // The current entry's action runs first, then the bubble advances to the next entry.
            clickCatOrDialog();
            setHomeCatDialog();
            PinkClickEvent.onEvent(context, context.getResources().getString(R.string.home_desk_cat_btn));
        }

        if (itemtype.equals("lamp")) {
            PinkClickEvent.onEvent(context, this.getResources().getString(R.string.home_desk_light_btn));
            boolean switch_night_state = SpUtils.getFromSP("content_form", "switch_state", true);
            //总开关
            SpUtils.saveToSP("content_form", "switch_state", !switch_night_state);
            if (CalendarUtil.getNowMode() == 1) {
                switchNightDayMode(switch_night_state ? false : true);
            } else {
                boolean switch_day_night_skin = SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false);
                if (switch_day_night_skin) {
                    //夜晚皮肤
                    switchNightDayMode(switch_night_state ? false : true);
                } else {
                    //白天皮肤,使用一次皮肤即可
                    initTableOpenLight(switch_night_state ? false : true, false);
                }
            }

        }
        // The click handler is created lazily, on the first click of any type.
        if (event == null) {
            event = new TableItemClickEvent(context);
        }

        if (itemtype.equals("storagebox")) {
            PinkClickEvent.onEvent(context, this.getResources().getString(R.string.home_desk_box_btn));
            // The storage box opens a dialog. The chosen type is started through the same event
            // object, then the dialog is dismissed.
            customTableBoxDialog = new CustomTableBoxDialog(context, new CustomTableBoxDialog.PaymentCallback() {
                @Override
                public void eventClick(String type) {
                    event.startAction(type);
                    customTableBoxDialog.dismiss();
                }
            });
            customTableBoxDialog.show();
        }
        event.startAction(itemtype);
    }


    /**
     * Does nothing when the bubble has no action. A logged-out user whose action starts with
     * "pinksns" and needs login is sent to login, and isFirst is set back to true. In every other
     * case the action runs only when isFirst is false.
     */
    private void clickCatOrDialog() {
        if (TextUtils.isEmpty(this.dialogAction)) {
            return;
        }
        if (!FApplication.checkLoginAndToken()) {
            if (this.dialogAction.startsWith("pinksns") && Util.cheekNeedLoginActivity(this.dialogAction)) {
                //登录相关页面
                this.isFirst = true;
                ActionUtil.goLogin("", context);
            } else {
                if (!this.isFirst) {
                    ActionUtil.stepToWhere(context, this.dialogAction, "");
                }
            }

        } else {
            if (!this.isFirst) {
                ActionUtil.stepToWhere(context, this.dialogAction, "");
            }
        }
    }

    /**
     * Inner handler: it reads catTipView and calls setHomeCatDialog on the enclosing layout.
     * onTableDestroy clears its queue.
     */
    class MyHandler extends Handler {
        private Context context;

        MyHandler(Context context) {
            this.context = context;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The delayed message queued by setHomeCatDialog. It hides the bubble, then shows
                // the next entry.
                case 26038:
                    if (catTipView != null) {
                        catTipView.setVisibility(View.GONE);
                        setHomeCatDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Stores the ad used by snsCheckins. If a show time is recorded, more than 5 minutes (300,000
     * ms) have passed, and no next position is stored, the bubble is refreshed. For example, a
     * bubble last shown 6 minutes ago refreshes.
     */
    public void setAd(AdNode adNode) {
        this.adNode = adNode;
        String position_id = SPUtil.getString(context, "homecat_list_position_id");
        long time = SPUtil.getLong(context, "homecat_time_show");
        if (time != 0 && System.currentTimeMillis() - time > 1000 * 60 * 5) {
            if (TextUtils.isEmpty(position_id)) {
                setHomeCatDialog();
            }
        }
    }

    /**
     * Public refresh that reuses the same two setup steps as updateTableItem, without rebuilding
     * the layout.
     */
    public void updateWeather() {
        // 更新天气背景
        HomeTableImageView homeWeatherbg = getItemImageView("weather");
        if (homeWeatherbg != null) {
            initWeatherBackground(homeWeatherbg);
        }
        // 更新窗台
        HomeTableImageView sill = getItemImageView("sill");
        if (sill != null) {
            initWeather(sill);
        }
    }

    /**
     * Public refresh that rebuilds the calendar item's month and day text.
     */
    public void updateCalendar() {
        HomeTableImageView homeCalendar = getItemImageView("calendar");
        if (homeCalendar != null) {
            initCalendar(homeCalendar);
        }
    }

    //查询今天是否处于经期
    public boolean isMensesStorage() {
        // Returns true only when stored period records and period settings both exist, and the
        // forecast for now is PERIOD_START, PERIOD or PERIOD_END. In every other case it returns
        // false.
        boolean isMenses = false;
        MensesStorage storage = new MensesStorage(context);
        ArrayList<MensesNode> nodes = storage.selectAll();
        if (nodes != null) {
            //表示用户已经填写数据
            MensesSettingStorage mensesSettingStorage = new MensesSettingStorage(context);
            MensesSettingNode mensesSettingNode = mensesSettingStorage.selectMensesSetting();
            if (mensesSettingNode != null) {
                CalendarMensesController controller = new CalendarMensesController(nodes, mensesSettingNode);
                if (controller != null) {
                    CalendarPicker.MENSES_TYPE type = controller.getForecastMenseType(new Date(System.currentTimeMillis()));
                    if (type == CalendarPicker.MENSES_TYPE.PERIOD_START || type == CalendarPicker.MENSES_TYPE.PERIOD || type == CalendarPicker.MENSES_TYPE.PERIOD_END) {
                        isMenses = true;
                    }
                }
            }
        }
        return isMenses;
    }


    /**
     * 功能描述：设置天气背景的时候初始化
     */
    public void initWeatherBackground(HomeTableImageView homeWeatherbg) {
        // With no cached weather, or a background tag missing from WeatherData.home_weather, the
        // fine-day background is used.
        CurrentWeatherNode currentWeatherNode = SpUtils.getObjectSP("table_form", "pink_table_weather", CurrentWeatherNode.class);
        if (currentWeatherNode == null) {
            homeWeatherbg.setBackgroundResource(R.drawable.home_weather_bg_fine_day);
        } else {
            int weatherimg = R.drawable.home_weather_bg_fine_day;
            String weatherbgName = currentWeatherNode.getWeather_bg_tag();
            if (WeatherData.home_weather.containsKey(weatherbgName)) {
                weatherimg = WeatherData.home_weather.get(weatherbgName);
            }
            homeWeatherbg.setBackgroundResource(weatherimg);
        }
    }


    /**
     * 功能描述：设置天气转台的时候初始化
     */
    public void initWeather(final HomeTableImageView homeWeather) {
        // Clears the sill's earlier children so that repeated calls from updateWeather do not
        // stack weather views.
        homeWeather.removeAllViews();
        String weatherTxt = SpUtils.getFromSP("table_form", "pink_table_weather_info", "");
        final CurrentWeatherNode currentWeatherNode = SpUtils.getObjectSP("table_form", "pink_table_weather", CurrentWeatherNode.class);

        View view = View.inflate(context, R.layout.table_weather_view, null);
        final ImageView weatherImg = (ImageView) view.findViewById(R.id.weather_img);
        TextView weatherTemp = (TextView) view.findViewById(R.id.weather_temp);
        TextView weatherText = (TextView) view.findViewById(R.id.weather_text);
        // Text is white in night mode (getNowMode() == 1) and uses the day colour otherwise.
        if (CalendarUtil.getNowMode() == 1) {
            weatherTemp.setTextColor(getResources().getColor(R.color.white));
            weatherText.setTextColor(getResources().getColor(R.color.white));
        } else {
            weatherTemp.setTextColor(getResources().getColor(R.color.table_weather_daybg));
            weatherText.setTextColor(getResources().getColor(R.color.table_weather_daybg));
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PinkClickEvent.onEvent(context, getResources().getString(R.string.home_desk_weather_btn));
                context.startActivity(new Intent(context, WeatherActivity.class));
            }
        });

        // The value named height becomes the top margin (from 92) and the value named width
        // becomes the left margin (from 50), both scaled by dpRatio2px.
        int height = 92;
        int width = 50;
        height = DensityUtils.dpRatio2px(context, height);
        width = DensityUtils.dpRatio2px(context, width);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = width;
        params.topMargin = height;
        homeWeather.addView(view, params);

        // The network icon, temperature and text are set only when both the cached weather object
        // and the info text exist. Otherwise only the default icon is set, and the texts keep
        // their inflated values.
        if (context != null && currentWeatherNode != null && !TextUtils.isEmpty(weatherTxt)) {
            //网络图片
            Glide.with(context.getApplicationContext()).load(currentWeatherNode.getWeather_img_url()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (weatherImg != null) {
                        // View.setBackground exists only from API 16 (JELLY_BEAN), so older
                        // devices use setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            weatherImg.setBackgroundDrawable(resource);
                        } else {
                            weatherImg.setBackground(resource);
                        }
                    }
                }
            });

            weatherTemp.setText(currentWeatherNode.getTemp() + "°");
            weatherText.setText(weatherTxt);
        } else {
            weatherImg.setBackgroundResource(R.drawable.weather_day_fine);
        }
    }

    /**
     * 功能描述：设置日历转台的时候初始化
     */
    public void initCalendar(final HomeTableImageView homeCalendar) {
        // Clears earlier children so that repeated calls from updateCalendar do not stack labels.
        homeCalendar.removeAllViews();
        TextView textView1 = new TextView(context);
        // Adds 1 to CalendarUtil.getMonth() before formatting it into the wheel_month string.
        textView1.setText(String.format(context.getResources().getString(R.string.wheel_month), CalendarUtil.getMonth() + 1));
        textView1.setTextColor(ContextCompat.getColor(context, R.color.table_calendar_month));
        // setTextSize(float) takes scaled pixels (sp).
        textView1.setTextSize(12);
        textView1.setGravity(Gravity.CENTER);
        {
            int height = 15;
            int width = 16;
            height = DensityUtils.dpRatio2px(context, height);
            width = DensityUtils.dpRatio2px(context, width);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.leftMargin = 0;
            // The value named width is used as the top offset: 16 for the month label here and 37
            // for the day label below, both scaled by dpRatio2px.
            params.topMargin = width;
            homeCalendar.addView(textView1, params);
        }
        TextView textView2 = new TextView(context);
        // Pads the day to two digits, so 7 shows as "07" and 15 shows as "15".
        if (CalendarUtil.getDay() < 10) {
            textView2.setText("0" + CalendarUtil.getDay());
        } else {
            textView2.setText("" + CalendarUtil.getDay());
        }
        textView2.setTextColor(ContextCompat.getColor(context, R.color.table_calendar_day));
        textView2.setTextSize(15);
        textView2.setGravity(Gravity.CENTER);
        {
            int height = 18;
            int width = 37;
            height = DensityUtils.dpRatio2px(context, height);
            width = DensityUtils.dpRatio2px(context, width);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.leftMargin = 0;
            params.topMargin = width;
            homeCalendar.addView(textView2, params);
        }
    }


    /**
     * Logs the click and stops if ActionUtil.needLogin reports that login is required. Otherwise
     * it opens the action of the first activity in the ad set by setAd, and does nothing when any
     * level of that data is missing.
     */
    private void snsCheckins() {
        PinkClickEvent.onEvent(context, this.getResources().getString(R.string.home_desk_checkin_btn));
        if (ActionUtil.needLogin(context)) {
            return;
        }

        if (adNode != null && adNode.getOptions() != null) {
            Options options = adNode.getOptions();
            if (options != null) {
                ActivityNodes activityNodes = options.getActivityNodes();
                if (activityNodes != null) {
                    ArrayList<ActivityNode> activityList = activityNodes.getActivityList();
                    if (activityList != null && activityList.size() > 0) {
                        ActivityNode activityNode = activityList.get(0);
                        if (activityNode != null) {
                            String action = activityNode.getAction();
                            ActionUtil.stepToWhere(context, action, "");
                        }
                    }
                }
            }
        }
    }

    public void onTableDestroy() {
        // Drops every pending message, so no delayed hide-and-advance runs after destroy.
        myHandler.removeCallbacksAndMessages(null);
        // Eviction runs on the shared thread pool rather than the calling thread.
        ImageSdkFilterUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (orginalBitmapMap != null) {
                    orginalBitmapMap.evictAll();
                }
            }
        });

    }

    //--------------------------------- 单点 日夜间皮肤 开始----------------------------------------------------

    /**
     * 手动切换的皮肤只在切换当天有效，否则按光控日夜间切换
     *
     * @param handAuto true  光控自动切换
     *                 false 手动点击切换日夜间皮肤
     */
    public void tableUpdateSkin(boolean handAuto) {
        // Precedence: a day marker equal to today forces day, then a night marker equal to today
        // forces night. Otherwise the mode follows getNowMode(). At night, handAuto true opens the
        // night theme unless the day marker is today, and false closes it.
        int handMovementSwitchDaySkin = SPUtil.getInt(context, "hand_movement_switch_day_skin");
        int handMovementSwitchNightSkin = SPUtil.getInt(context, "hand_movement_switch_night_skin");
        if (handMovementSwitchDaySkin == CalendarUtil.getNowDate()) {//如果是手动设置白天,今天就是白天
            PinkNightThemeTool.closeNightMode(context);
        } else if (handMovementSwitchNightSkin == CalendarUtil.getNowDate()) {//如果是手动设置夜间,今天就是夜间
            PinkNightThemeTool.openNightMode(context);
        } else {//跟随系统,使用光控日夜间
            if (CalendarUtil.getNowMode() == 0) {
                PinkNightThemeTool.closeNightMode(context);
            } else {//晚上
                if (handAuto) {
                    if (SPUtil.getInt(context, "hand_movement_switch_day_skin") == CalendarUtil.getNowDate()) {
                        PinkNightThemeTool.closeNightMode(context);
                    } else {
                        PinkNightThemeTool.openNightMode(context);
                    }
                } else {
                    PinkNightThemeTool.closeNightMode(context);
                }
            }
        }
    }
    //--------------------------------- 单点 日夜间皮肤 结束--------------------------------------------------

    public List<TableDataBean> getViewItemListData(int locationtype) {
        // Returns a new list of the items with the given location type, so callers may sort or
        // remove entries freely. The field list must be non-null.
        List<TableDataBean> data = new ArrayList<>();
        for (TableDataBean item : list) {
            if (locationtype == item.getItemlocationtype()) {
                data.add(item);
            }
        }
        return data;
    }

    /**
     * Scans the children in order and returns the first HomeTableImageView whose type matches. It
     * returns null for an empty type or when no child matches.
     */
    private HomeTableImageView getItemImageView(String itemtype) {
        HomeTableImageView homeTableImageView = null;
        if (TextUtils.isEmpty(itemtype)) {
            return homeTableImageView;
        }
        int childCount = HomeTableLayout.this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = HomeTableLayout.this.getChildAt(i);
            if (childAt == null) {
                continue;
            }
            if (!(childAt instanceof HomeTableImageView)) {
                continue;
            }
            HomeTableImageView itemView = (HomeTableImageView) childAt;
            if (itemtype.equals(itemView.getItemType())) {
                homeTableImageView = itemView;
                break;
            }
        }
        return homeTableImageView;
    }
}
