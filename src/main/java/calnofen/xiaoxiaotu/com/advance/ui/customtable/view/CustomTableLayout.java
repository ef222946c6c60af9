/*
 * Builds and runs a wide desk scene in which each TableDataBean becomes a draggable wall or
 * desktop image view, placed by absolute margins, or is parked in a storage box (location type 2)
 * that opens as a paged drag grid. Two bean lists run side by side. allList is the real layout
 * that drag callbacks update and saveTableData persists; allPreViewList is a deep copy that shop
 * previews rewrite and that transferPreviewData rebuilds. setItemView must run first with a
 * non-empty list, since most members use the cache, lists and views it creates. Drag views call
 * back into updateViewLocation, isStorageBoxTop, showBoxOpen and the returnOrigin variants, while
 * CustomTableActivity drives previews, the box and the guide overlay.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMensesController;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.activity.CustomTableActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.TableBoxAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool.DragAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool.DragController;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool.DragGridView;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.dragtool.DragScrollView;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.ItemImageBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.RxTableBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableNetItemBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableNetSuitBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.utils.ImageSdkFilterUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.ui.weather.helper.WeatherData;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.CurrentWeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.HardwareUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ViewParamsHelper;

/**
 * 序号描述： 课桌的容器类
 */
public class CustomTableLayout extends RelativeLayout {

    /**
     * Kept for creating child views, inflating layouts and converting dp values through
     * DensityUtils.
     */
    private Context context;
    private SkinResourceUtil skinResourceUtil;

    /**
     * Real layout beans. Each one carries an item type, a location type (0 wall, 1 desktop, 2
     * inside the storage box), coordinates, size and images. Drag callbacks write into these beans
     * and saveTableData writes them out.
     */
    private List<TableDataBean> allList;//真实数据总集合
    /**
     * Deep copy of allList made by transferPreviewData. Previews for RxTableBean type 1 edit only
     * these beans, and the storage box grid is filled from this list's location-type-2 entries.
     */
    private List<TableDataBean> allPreViewList;//预览数据总集合

    /**
     * Desktop views created by initModelData, including views for items already in the box, which
     * are never added as children. previewTableItemView searches this list to decide whether a
     * boxed item previews as a desktop view.
     */
    private ArrayList<DragTableImageView> desktopModelList;//桌面Item
    /**
     * Wall counterpart of desktopModelList. It is searched after it when a boxed item is
     * previewed.
     */
    private ArrayList<DragWallImageView> wallModelList;//墙Item

    /**
     * True from initStrogeBox until closeStrogeBox or hideStrogeBox. While it is true,
     * OpenStorageBoxView does nothing and showBoxOpen skips its fly-in animation.
     */
    private boolean isOpenStorageBox = false;//收纳盒是否打开状态
    /**
     * Set while a temporary preview view floats over the box. It blocks a second box preview until
     * the exit animation in previewBoxViewExit ends.
     */
    private boolean isPreviewBox = false;//预览收纳盒是否是展示状态
    /**
     * Set when a preview wrote into allList beans (RxTableBean type other than 1).
     * transferDesktopPreviewData then rebuilds allPreViewList from allList and clears the flag.
     */
    private boolean isDeskListDataChange = false;//预览信息是否改变

    /**
     * Bubble placed above the cat item. The preference written in initTbaleCatMessage stops it
     * from appearing on later runs.
     */
    private RelativeLayout catTipView; // 猫咪气泡提示
    /**
     * Read from the pink_table_guide preference by initGuide during setItemView, which replaces
     * any earlier setTableGuideFlag value. Stacking, scrolling back to an item and the box-tap
     * callback happen only when it is true; addStrogeBoxData calls initTableGuideFour only when it
     * is false.
     */
    private boolean tableGuideFlag;//新手引导标识
    private CustomTableActivity mActivity;
    /**
     * Outer horizontal scroller. It is handed to the drag views built in initModelData and
     * removeStrogeBoxData, used to centre items, and read for its offset when placing the box
     * panel.
     */
    private TableHorizontalScrollView horizontalScrollView;

    /**
     * Guide overlay added by showGuideBg. Only the most recent one is kept for closeGuideBg.
     */
    private ImageView imageView;

    /**
     * Paged grid inside the box panel. Its current item order is read back when the box closes or
     * hides.
     */
    private DragScrollView dragScrollView;
    /**
     * Inflated storage box panel. It stays null until the box is first opened.
     */
    private View view;

    /**
     * Scratch list refilled from allList or allPreViewList by reset, save, the purchase check and
     * getPreViewAllListData. It is created in initArrayList, so those methods skip it before
     * setItemView has loaded data.
     */
    private List<TableDataBean> list;

    /**
     * Bitmap cache shared by reference with every drag view created here. initData sizes it and
     * onTableDestroy empties it.
     */
    private LruCache<String, Bitmap> orginalBitmapMap;

    /**
     * A box grid page holds NUM_COLUMNS × NUM_LINES = 3 × 2 = 6 items, and the page-dot count in
     * initStrogeBox uses the same product.
     */
    private int NUM_COLUMNS = 3;
    private int NUM_LINES = 2;

    /**
     * Milliseconds for each enter and exit animation of a box preview.
     */
    private int duration = 500;
    /**
     * Created on the thread that constructs the layout. It runs the delayed hand-off into the box
     * and the exit of box previews.
     */
    private Handler handler = new Handler();


    //实例化的入口只指定一个的话，xml布局类型的View就成功不了
    public CustomTableLayout(Context context) {
        this(context, null);
    }

    public CustomTableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        skinResourceUtil = new SkinResourceUtil(context);
        this.context = context;
    }

    public boolean isOpenStorageBox() {
        return isOpenStorageBox;
    }

    /**
     * 设置新手引导标识
     */
    public void setTableGuideFlag(Boolean isTrue) {
        // Has a lasting effect only after setItemView, because initGuide inside it replaces the
        // value with the stored preference.
        this.tableGuideFlag = isTrue;
    }

    /**
     * Entry point that binds the activity, the real data and the scroller. The init steps run in a
     * fixed order. The cache and lists must exist before views are built, and the channel filter
     * must drop items before views are made. The guide flag must be read before the cat bubble,
     * views must exist before calendar, weather and stacking are applied, and the preview copy is
     * taken last from the final allList. A null or empty list skips everything. The passed list is
     * kept as is, not copied, so later reordering shows in the caller's list.
     */
    public void setItemView(CustomTableActivity activity, List<TableDataBean> list, TableHorizontalScrollView scrollView) {
        this.mActivity = activity;
        this.allList = list;
        this.horizontalScrollView = scrollView;

        if (this.allList != null && this.allList.size() > 0) {
            initData();
            initGuide();
            initArrayList();
            initHuaWei();
            initModelData();
            initNetData();
            initWallItemsite();
            initTableItemsite();
            initTbaleCatMessage();
            transferPreviewData();
        }
    }

    /**
     * When the channel string from HardwareUtil equals one fixed value, the first bean of type
     * bookshop is dropped from allList before any view is built. That item then gets no view and
     * no preview entry. Other channels leave the list unchanged.
     */
    private void initHuaWei() {
        if (allList == null || allList.size() == 0) {
            return;
        }
        TableDataBean mTableDataBean = null;
        if ("huawei".equals(HardwareUtil.getUmengChannel(FApplication.appContext))) {
            for (TableDataBean bean : allList) {
                if ("bookshop".equals(bean.getItemtype())) {
                    mTableDataBean = bean;
                    break;
                }
            }
        }
        if (mTableDataBean != null) {
            allList.remove(mTableDataBean);
        }
    }

    /**
     * Recreated on each setItemView call that has data.
     */
    private void initArrayList() {
        list = new ArrayList<>();
        allPreViewList = new ArrayList<>();
        wallModelList = new ArrayList<>();
        desktopModelList = new ArrayList<>();
    }

    /**
     * 确保图片的引用不会丢失，也不会产生内存溢出
     */
    private void initData() {
        // The budget is one eighth of the heap limit in bytes. For example, a 256 MB limit
        // (268,435,456 bytes) gives 33,554,432 bytes.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheSize = maxMemory / 8;
        // 给LruCache分配1/8
        orginalBitmapMap = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bitmaps are weighed in bytes so the total matches the byte budget. A 1080×1920
                // ARGB_8888 bitmap has 4320 row bytes and weighs 8,294,400, so about four of them
                // fit in 32 MB.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /*
     * 界面销毁的时候清理内存
     */
    public void onTableDestroy() {
        // Eviction runs on the shared image thread pool. LruCache synchronizes its methods, so
        // eviction on that thread and reads from the views do not interleave.
        ImageSdkFilterUtils.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Null when setItemView never received data.
                if (orginalBitmapMap != null) {
                    orginalBitmapMap.evictAll();
                }
            }
        });
    }

    /**
     * 初始化模型数据
     */
    public void initModelData() {
        // Location type 0 builds a wall view and type 1 a desktop view. Each is given the shared
        // scroller and cache, positioned by margins from the bean's x, y, width and height, and
        // added as a child. Every view is also recorded in the matching model list for later
        // previews.
        for (TableDataBean bean : allList) {
            if (bean.getItemlocationtype() == 0) {
                DragWallImageView wallImageView = new DragWallImageView(context);
                wallImageView.setItemType(bean.getItemtype());
                wallImageView.setItemImg(bean.getItemImage());
                wallImageView.setTableHorizontalScrollView(horizontalScrollView);
                wallImageView.setOrginalBitmapMap(orginalBitmapMap);
                wallModelList.add(wallImageView);
                LayoutParams params = new LayoutParams(bean.getItemW(), bean.getItemH());
                params.leftMargin = bean.getItemX();
                params.topMargin = bean.getItemY();
                this.addView(wallImageView, params);
            } else if (bean.getItemlocationtype() == 1) {
                DragTableImageView desktopImageView = new DragTableImageView(context);
                desktopImageView.setItemType(bean.getItemtype());
                desktopImageView.setItemImg(bean.getItemImage());
                desktopImageView.setTableHorizontalScrollView(horizontalScrollView);
                desktopImageView.setOrginalBitmapMap(orginalBitmapMap);
                desktopModelList.add(desktopImageView);
                LayoutParams params = new LayoutParams(bean.getItemW(), bean.getItemH());
                params.leftMargin = bean.getItemX();
                params.topMargin = bean.getItemY();
                this.addView(desktopImageView, params);
            } else {
                // Boxed item: a view is built and recorded according to the type's fixed location
                // so previewTableItemView can tell a wall type from a desktop type. It is not
                // attached, so child searches by type will not find it.
                if (getItemTypeLocation(bean.getItemtype()) == 0) {
                    DragWallImageView wallImageView = new DragWallImageView(context);
                    wallImageView.setItemType(bean.getItemtype());
                    wallImageView.setItemImg(bean.getItemImage());
                    wallImageView.setTableHorizontalScrollView(horizontalScrollView);
                    wallImageView.setOrginalBitmapMap(orginalBitmapMap);
                    wallModelList.add(wallImageView);
                    LayoutParams params = new LayoutParams(bean.getItemW(), bean.getItemH());
                    params.leftMargin = bean.getItemX();
                    params.topMargin = bean.getItemY();
                } else if (1 == getItemTypeLocation(bean.getItemtype())) {
                    DragTableImageView desktopImageView = new DragTableImageView(context);
                    desktopImageView.setItemType(bean.getItemtype());
                    desktopImageView.setItemImg(bean.getItemImage());
                    desktopImageView.setTableHorizontalScrollView(horizontalScrollView);
                    desktopImageView.setOrginalBitmapMap(orginalBitmapMap);
                    desktopModelList.add(desktopImageView);
                    LayoutParams params = new LayoutParams(bean.getItemW(), bean.getItemH());
                    params.leftMargin = bean.getItemX();
                    params.topMargin = bean.getItemY();
                    desktopImageView.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 初始化网络数据
     */
    private void initNetData() {
        //处理日历模型数据
        DragWallImageView calendarImageView = getItemWallImageView("calendar");
        // initNetData fills live content into views that are already attached. The calendar gets
        // today's month and day, the weather view gets cached weather, the light view is hidden,
        // and the secret desktop view is set open only while isMensesStorage reports a period day.
        // A type whose item sits in the box has no attached view, so its step is skipped.
        if (calendarImageView != null) {
            initCalendar(calendarImageView);
        }

        //处理天气模型数据
        DragWallImageView weatherImageView = getItemWallImageView("weather");
        if (weatherImageView != null) {
            initWeather(weatherImageView);
        }

        //处理灯光模型数据
        DragWallImageView lightImageView = getItemWallImageView("light");
        if (lightImageView != null) {
            lightImageView.setVisibility(View.GONE);
        }

        // 处理例假状态模型数据
        DragTableImageView boxImageView = getItemImageView("secret");
        if (boxImageView != null) {
            if (isMensesStorage()) {
                boxImageView.setOpenStorageBox(true);
            } else {
                boxImageView.setOpenStorageBox(false);
            }
        }
    }

    /**
     * cat气泡提示
     */
    private void initTbaleCatMessage() {
        // The bubble appears only in guide mode and only while the pink_table_edit_cat_info
        // preference is false. The preference is set to true before the bubble is shown, so it
        // appears at most once. Only the first cat item gets a bubble.
        if (tableGuideFlag) {
            if (!SpUtils.getFromSP("content_form", "pink_table_edit_cat_info", false)) {
                SpUtils.saveToSP("content_form", "pink_table_edit_cat_info", true);
                for (final TableDataBean thisItem : allList) {
                    if (thisItem.getItemtype() != null && thisItem.getItemtype().equals("cat")) {
                        catTipView = (RelativeLayout) LayoutInflater.from(context).inflate(
                                R.layout.home_table_cat_dialog, null);
                        TextView tvHomeCatDialog = (TextView) catTipView.findViewById(R.id.tvHomeCatDialog);
                        String resetTableStr = getResources().getString(R.string.shark_it_off_reset_table);
                        tvHomeCatDialog.setText(resetTableStr);
                        // Added before positioning because showCatMessageView uses the bubble's
                        // measured width and height, which exist only once it is laid out as a
                        // child.
                        CustomTableLayout.this.addView(catTipView);
                        showCatMessageView();
                        catTipView.setVisibility(View.VISIBLE);
                        catTipView.bringToFront();
                        // Hidden, not removed, after 5000 ms by a new Handler on the current
                        // thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                catTipView.setVisibility(View.GONE);
                            }
                        }, 5000);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Once ViewParamsHelper reports the bubble's size, the bubble is centred over the cat with its
     * bottom on the cat's top. For a cat at x 400, width 120, y 300 and a 200×80 bubble:
     * leftMargin = 400 + 60 − 100 = 360 and topMargin = 300 − 80 = 220.
     */
    private void showCatMessageView() {
        for (final TableDataBean thisItem : allList) {
            if (thisItem.getItemtype() != null && thisItem.getItemtype().equals("cat")) {
                new ViewParamsHelper(catTipView).addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {
                    @Override
                    public void report(View view, int width, int height, int l, int t) {
                        if (view != null && thisItem != null) {
                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                            params.leftMargin = thisItem.getItemX() + (thisItem.getItemW() / 2) - (view.getWidth() / 2);
                            params.topMargin = thisItem.getItemY() - view.getHeight();
                            view.setLayoutParams(params);
                        }
                    }
                });
            }
        }
    }

    /**
     * 重新布局桌面背景
     */
    public void updateTableDesktopBg() {
        // Re-measures the attached wall view of type desktop. Nothing happens when no such view is
        // attached.
        DragWallImageView wallImageView = getItemWallImageView("desktop");
        if (wallImageView != null) {
            wallImageView.requestLayout();
        }
    }

    /**
     * 1、初始化新手引导标识
     */
    private void initGuide() {
        // Default false, so guide-only behaviour stays off until the preference holds true.
        tableGuideFlag = SpUtils.getFromSP("content_form", "pink_table_guide", false);
    }

    /**
     * 2、新手引导打开时给课桌设置背景
     */
    public void showGuideBg() {
        // Screen-sized tinted overlay placed 150 dp down (converted by DensityUtils.dpRatio2px),
        // with a dimmer colour resource at night. It is added above every existing child, so the
        // storagebox and secret views are then brought in front to stay visible above it.
        int backgroundColor = getResources().getColor(R.color.table_storage_box_bg);
        boolean isNight = PinkNightThemeTool.isNight(context);
        if (isNight) {
            backgroundColor = getResources().getColor(R.color.table_storage_box_bg_30);
        }
        int[] screenSize = SystemUtil.getScreenSize(context);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        int moveDis = 150;
        int guideBgMove = DensityUtils.dpRatio2px(context, moveDis);
        LayoutParams params = new LayoutParams(screenWidth, screenHeight);
        params.topMargin = guideBgMove;
        imageView = new ImageView(context);
        imageView.setBackgroundColor(backgroundColor);
        CustomTableLayout.this.addView(imageView, params);

        //收纳盒置顶
        DragTableImageView boxImageView = getItemImageView("storagebox");
        if (boxImageView != null) {
            boxImageView.bringToFront();
        }
        //怡宝置顶
        DragTableImageView secretImageView = getItemImageView("secret");
        if (secretImageView != null) {
            secretImageView.bringToFront();
        }
    }

    /**
     * 3、移除新手引导背景色
     */
    public void closeGuideBg() {
        // Removes only the overlay from the latest showGuideBg call.
        if (imageView != null) {
            CustomTableLayout.this.removeView(imageView);
        }
    }

    /**
     * 4、初始化选中数据的位置(正序)
     */
    private void initTableItemsite() {
        // Desktop items are stacked by bottom edge. They are sorted ascending by y + height and
        // brought to front in that order, so the item reaching lowest on screen ends on top: for
        // bottoms 500 and 620, the 620 item comes forward last and covers the other. An entry
        // typed desktop is skipped. The sort works on a fresh list, so allList keeps its order.
        List<TableDataBean> tableItemList = getViewItemListData(1);
        if (tableItemList != null && tableItemList.size() > 0) {
            Collections.sort(tableItemList, new Comparator<TableDataBean>() {
                @Override
                public int compare(TableDataBean lhs, TableDataBean rhs) {
                    int lhsBottom = lhs.getItemY() + lhs.getItemH();
                    int rhsBottom = rhs.getItemY() + rhs.getItemH();
                    return lhsBottom - rhsBottom;
                }
            });

            for (TableDataBean bean : tableItemList) {
                if (!bean.getItemtype().equals("desktop")) {
                    DragTableImageView desktopImageView = getItemImageView(bean.getItemtype());
                    if (desktopImageView != null) {
                        desktopImageView.bringToFront();
                    }
                }
            }
        }
    }

    /**
     * 5、初始化选中数据的位置(反序)
     */
    private void initWallItemsite() {
        // Wall items are stacked by the reverse rule plus fixed exceptions. desktop and weather
        // are left out, so they stay behind every view brought forward here. The rest are sorted
        // by descending bottom edge; then sill and love are moved to the head and curtain and lamp
        // to the tail.
        List<TableDataBean> tableItemList = getViewItemListData(0);
        if (tableItemList != null && tableItemList.size() > 0) {
            TableDataBean desktopBean = null;
            TableDataBean weatherBean = null;
            TableDataBean sillBean = null;
            TableDataBean curtainBean = null;
            TableDataBean loveBean = null;
            TableDataBean lampBean = null;
            for (TableDataBean bean : tableItemList) {
                if ("desktop".equals(bean.getItemtype())) {
                    //桌面
                    desktopBean = bean;
                } else if ("weather".equals(bean.getItemtype())) {
                    //天气
                    weatherBean = bean;
                }
            }
            if (desktopBean != null) {
                tableItemList.remove(desktopBean);
            }
            if (weatherBean != null) {
                tableItemList.remove(weatherBean);
            }
            // Descending by y + height. Bottoms 300, 700 and 500 sort to 700, 500, 300, so the
            // item reaching highest is brought forward last.
            Collections.sort(tableItemList, new Comparator<TableDataBean>() {
                @Override
                public int compare(TableDataBean lhs, TableDataBean rhs) {
                    int lhsBottom = lhs.getItemY() + lhs.getItemH();
                    int rhsBottom = rhs.getItemY() + rhs.getItemH();
                    return rhsBottom - lhsBottom;
                }
            });
            for (TableDataBean bean : tableItemList) {
                if ("sill".equals(bean.getItemtype())) {
                    //窗台
                    sillBean = bean;
                } else if ("curtain".equals(bean.getItemtype())) {
                    //窗帘
                    curtainBean = bean;
                } else if ("love".equals(bean.getItemtype())) {
                    //暖心
                    loveBean = bean;
                } else if ("lamp".equals(bean.getItemtype())) {
                    //灯
                    lampBean = bean;
                }
            }
            // Inserting sill at index 0 after love puts it first, and appending lamp after curtain
            // puts it last, giving [sill, love, …, curtain, lamp].
            if (loveBean != null) {
                tableItemList.remove(loveBean);
                tableItemList.add(0, loveBean);
            }
            if (sillBean != null) {
                tableItemList.remove(sillBean);
                tableItemList.add(0, sillBean);
            }
            if (curtainBean != null) {
                tableItemList.remove(curtainBean);
                tableItemList.add(curtainBean);
            }
            if (lampBean != null) {
                tableItemList.remove(lampBean);
                tableItemList.add(lampBean);
            }
            // Bringing each view forward in list order leaves lamp topmost and sill lowest among
            // the moved views.
            for (TableDataBean bean : tableItemList) {
                DragWallImageView wallImageView = getItemWallImageView(bean.getItemtype());
                if (wallImageView != null) {
                    wallImageView.bringToFront();
                }
            }
        }

    }

    /**
     * 6、滚动到指定位置
     */
    public void itemSmoothScrollTo(String type) {
        // Centres the item horizontally with x = itemX − screenWidth/2 + itemW/2: a 200-wide item
        // at x 2000 on a 1080 screen scrolls to 2000 − 540 + 100 = 1560. Only allList beans are
        // looked up, so a type not in allList does nothing.
        if (horizontalScrollView != null) {
            int screenWidth = SystemUtil.getScreenSize(context)[0];
            TableDataBean bean = getViewItemData(type);
            if (bean != null) {
                int x = bean.getItemX() - screenWidth / 2 + bean.getItemW() / 2;
                horizontalScrollView.smoothScrollTo(x, 0);
            }
        }
    }

    /**
     * 7、设置选中IteM是否可以点击
     */
    public void setChildViewNoEnable(boolean isNo) {
        // Passing true enables every drag child and lets desktop views scroll; false disables
        // both. Children of other classes, such as the bubble or the overlay, are not touched.
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child != null && child instanceof DragTableImageView) {
                DragTableImageView desktopImageView = (DragTableImageView) child;
                desktopImageView.setScroll(isNo);
                child.setEnabled(isNo);
            } else if (child != null && child instanceof DragWallImageView) {
                child.setEnabled(isNo);
            }
        }
    }

    /**
     * 8、设置餐桌指定Item可点击
     */
    public void openEnabled(String type) {
        // Re-enables only attached desktop views of the given type; wall views are not checked.
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = this.getChildAt(i);
            if (child != null && child instanceof DragTableImageView) {
                DragTableImageView desktopImageView = (DragTableImageView) child;
                if (desktopImageView.getItemType().equals(type)) {
                    child.setEnabled(true);
                }
            }
        }
    }

    /**
     * 9、拖拽后更新位置数据和布局
     */
    public void updateViewLocation(BaseDragView dragView, int left, int top) {
        // Commits a drag. The allList bean takes the new left and top, and the view gets new
        // params at its current size. The preview copy is not updated here. A type not in allList
        // leaves both bean and view unchanged.
        TableDataBean bean = getViewItemData(dragView.getItemType());
        if (bean != null) {
            bean.setItemX(left);
            bean.setItemY(top);
            updateLayoutParams(dragView, dragView.getWidth(), dragView.getHeight(), left, top);
        }
    }

    /**
     * 10、更新布局参数
     */
    public void updateLayoutParams(BaseDragView dragView, int w, int h, int x, int y) {
        // Every child is placed by margins in this RelativeLayout, so leftMargin and topMargin act
        // as absolute x and y within the scene.
        LayoutParams params = new LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;
        updateViewLayout(dragView, params);
    }

    /**
     * 11、拖动Item返回原处
     */
    public void returnOrigin(BaseDragView dragView) {
        // Re-applying the view's own params lays it out again at the margins they still hold. In
        // guide mode the scroller also recentres on the item.
        updateViewLayout(dragView, dragView.getLayoutParams());
        if (tableGuideFlag) {
            itemSmoothScrollTo(dragView.getItemType());
        }
    }

    /**
     * 11、拖动Item返回原处，墙Item提示不能放在窗台
     */
    public void returnOriginSillToast(BaseDragView dragView) {
        updateViewLayout(dragView, dragView.getLayoutParams());
        if (tableGuideFlag) {
            itemSmoothScrollTo(dragView.getItemType());
        }
        // Only wall-located types get the sill hint; desktop types return without a toast.
        if (getItemTypeLocation(dragView.getItemType()) == 0) {
            ToastUtil.makeToast(context, getResources().getString(R.string.table_item_hint_no_sill));
        }

    }

    /**
     * 11、拖动Item返回原处，并提示不能放在桌面或墙上
     */
    public void returnOriginToast(BaseDragView dragView) {
        updateViewLayout(dragView, dragView.getLayoutParams());
        if (tableGuideFlag) {
            itemSmoothScrollTo(dragView.getItemType());
        }
        // Wall types get the no-desktop hint, and every other type gets the no-wall hint.
        if (getItemTypeLocation(dragView.getItemType()) == 0) {
            ToastUtil.makeToast(context, getResources().getString(R.string.table_item_hint_no_desktop));
        } else {
            ToastUtil.makeToast(context, getResources().getString(R.string.table_item_hint_no_wall));
        }
    }

    /**
     * 12、Item放入收纳盒
     */
    public void showBoxOpen(final BaseDragView dragImg) {
        // Needs a storagebox bean in allList, otherwise nothing happens. While the box is closed,
        // the dragged view flies to the box centre and shrinks to zero over 250 ms. Translation
        // runs centre to centre: box x 100 and width 200 give centre 200, view left 500 and width
        // 100 give centre 550, so translationX = 200 − 550 = −350. The vertical offset is computed
        // the same way.
        TableDataBean boxBean = getViewItemData("storagebox");
        if (boxBean != null) {
            if (!isOpenStorageBox) {
                int boxCenterX = boxBean.getItemX() + boxBean.getItemW() / 2;
                int boxCenterY = boxBean.getItemY() + boxBean.getItemH() / 2;
                int dragCenterX = dragImg.getLeft() + dragImg.getWidth() / 2;
                int dragCenterY = dragImg.getTop() + dragImg.getHeight() / 2;
                int boxY = boxCenterY - dragCenterY;
                int boxX = boxCenterX - dragCenterX;
                ObjectAnimator.ofFloat(dragImg, "translationY", new float[]{boxY}).setDuration(250L).start();
                ObjectAnimator.ofFloat(dragImg, "translationX", new float[]{boxX}).setDuration(250L).start();
                ObjectAnimator.ofFloat(dragImg, "scaleX", new float[]{0f}).setDuration(250L).start();
                ObjectAnimator.ofFloat(dragImg, "scaleY", new float[]{0f}).setDuration(250L).start();
            }
            // Posted whether or not the animation ran. 220 ms is shorter than the 250 ms
            // animation, so the view is removed just before the animation ends.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addStrogeBoxData(dragImg);
                }
            }, 220);

        }
    }

    /**
     * 13、移除桌面Item后，重新更新桌面所有Item(保证最先出现的Item在最下面)
     */
    public void updateTableItem() {
        // Guide mode only; otherwise desktop stacking stays as it is.
        if (tableGuideFlag) {
            initTableItemsite();
        }
    }

    /**
     * 14、移除墙Item后，重新更新墙所有Item(保证最先出现的Item在最上面)
     */
    public void updateWallItem() {
        // Guide mode only; otherwise wall stacking stays as it is.
        if (tableGuideFlag) {
            initWallItemsite();
        }
    }

    /**
     * 15、收纳盒打开时，动态设置ImageView的背景图片
     */
    public void showBoxOpenStatus() {
        // The side follows isLocationRight, and the open image is loaded from its local path. An
        // empty path keeps the current background.
        DragTableImageView boxImageView = getItemImageView("storagebox");
        if (boxImageView != null) {
            if (boxImageView.isLocationRight()) {
                String rightUrl = boxImageView.getItemImg().getItemImgOpenRight();
                if (!TextUtils.isEmpty(rightUrl)) {
                    Bitmap openBitmap = ImageSdkFilterUtils.getLoacalBitmap(rightUrl);
                    boxImageView.setBackgroundDrawable(new BitmapDrawable(openBitmap));
                }
            } else {
                String leftUrl = boxImageView.getItemImg().getItemImgOpenLeft();
                if (!TextUtils.isEmpty(leftUrl)) {
                    Bitmap openBitmap = ImageSdkFilterUtils.getLoacalBitmap(leftUrl);
                    boxImageView.setBackgroundDrawable(new BitmapDrawable(openBitmap));
                }
            }
        }
    }

    /**
     * 16、收纳盒关闭时，动态设置ImageView的背景图片
     */
    public void closeStrogeBoxStatus() {
        // Mirror of showBoxOpenStatus that uses the closed left and right images.
        DragTableImageView boxImageView = getItemImageView("storagebox");
        if (boxImageView != null) {
            if (boxImageView.isLocationRight()) {
                String rightUrl = boxImageView.getItemImg().getItemImgRight();
                if (!TextUtils.isEmpty(rightUrl)) {
                    Bitmap openBitmap = ImageSdkFilterUtils.getLoacalBitmap(rightUrl);
                    boxImageView.setBackgroundDrawable(new BitmapDrawable(openBitmap));
                }
            } else {
                String leftUrl = boxImageView.getItemImg().getItemImgLeft();
                if (!TextUtils.isEmpty(leftUrl)) {
                    Bitmap openBitmap = ImageSdkFilterUtils.getLoacalBitmap(leftUrl);
                    boxImageView.setBackgroundDrawable(new BitmapDrawable(openBitmap));
                }
            }
        }
    }

    /**
     * 17、桌面Item拖拽到收纳盒，更新数据并重置allList的集合
     */
    public void addStrogeBoxData(BaseDragView dragImg) {
        // Hands a dropped item to the box. Both bean copies are marked location 2, the view is
        // detached, and updateBoxListData moves both beans to the start of the box section.
        // Outside guide mode the activity's initTableGuideFour is called. The
        // pink_table_item_change preference records that the layout changed.
        if (dragImg != null) {
            TableDataBean bean = getViewItemData(dragImg.getItemType());
            if (bean != null) {
                bean.setItemlocationtype(2);
            }
            TableDataBean preTableDataBean = getPreViewItemData(dragImg.getItemType());
            if (preTableDataBean != null) {
                preTableDataBean.setItemlocationtype(2);
            }
            this.removeView(dragImg);
            // bean is null when the type is not in allList; updateBoxListData then does nothing.
            updateBoxListData(bean);
            if (!tableGuideFlag) {
                if (mActivity != null) {
                    mActivity.initTableGuideFour();
                }
            }
            SpUtils.saveToSP("content_form", "pink_table_item_change", true);
        }
    }

    /**
     * 18、收纳盒中Item拖拽到餐桌上，更新数据并添加View
     */
    public void removeStrogeBoxData(TableDataBean bean) {
        // Brings a boxed item back out. TableDataTool.initBoxToTableXY assigns its coordinates,
        // and the type's fixed location decides whether a desktop or a wall view is created.
        // Precondition: allList must hold a bean of the same type, since its location is set
        // directly. A new calendar view is refilled with today's date; other live content is not
        // refreshed here.
        if (bean != null) {
            //初始化课桌位置
            TableDataTool.initBoxToTableXY(context, bean);
            //获取模型类型
            int itemViewLocation = getItemTypeLocation(bean.getItemtype());
            // Both the passed bean and the allList bean get the new location so the two lists
            // agree.
            bean.setItemlocationtype(itemViewLocation);
            TableDataBean dataBean = getViewItemData(bean.getItemtype());
            dataBean.setItemlocationtype(itemViewLocation);
            if (1 == itemViewLocation) {
                //桌面
                DragTableImageView desktopImageView = new DragTableImageView(context);
                desktopImageView.setItemType(bean.getItemtype());
                desktopImageView.setItemImg(bean.getItemImage());
                desktopImageView.setOrginalBitmapMap(orginalBitmapMap);
                desktopImageView.setTableHorizontalScrollView(horizontalScrollView);
                LayoutParams params = new LayoutParams(bean.getItemW(), bean.getItemH());
                params.leftMargin = bean.getItemX();
                params.topMargin = bean.getItemY();
                this.addView(desktopImageView, params);
            } else if (itemViewLocation == 0) {
                //墙
                DragWallImageView wallImageView = new DragWallImageView(context);
                wallImageView.setItemType(bean.getItemtype());
                wallImageView.setItemImg(bean.getItemImage());
                wallImageView.setOrginalBitmapMap(orginalBitmapMap);
                wallImageView.setTableHorizontalScrollView(horizontalScrollView);
                LayoutParams params = new LayoutParams(bean.getItemW(), bean.getItemH());
                params.leftMargin = bean.getItemX();
                params.topMargin = bean.getItemY();
                this.addView(wallImageView, params);
                if ("calendar".equals(wallImageView.getItemType())) {
                    initCalendar(wallImageView);
                }
            }
            //更新墙和桌面Item
            updateWallItem();
            updateTableItem();
            if (tableGuideFlag) {
                itemSmoothScrollTo(bean.getItemtype());
            }
            SpUtils.saveToSP("content_form", "pink_table_item_change", true);
        }
    }

    /**
     * 19、关闭收纳盒
     */
    public void closeStrogeBox() {
        // Closing copies the grid's current order back into both lists, marks the box closed,
        // restores the closed box image, clears DragController and detaches the panel; the next
        // open inflates a new panel. Nothing happens if the box was never opened.
        if (this.view != null) {
            if (dragScrollView != null) {
                List<TableDataBean> dataBeans = dragScrollView.getGridviewListData();
                if (dataBeans != null && dataBeans.size() > 0) {
                    openClostBoxListData(dataBeans);
                }
            }
            isOpenStorageBox = false;
            closeStrogeBoxStatus();
            DragController.getInstance().clear();
            this.removeView(view);
        }
    }

    public void hideStrogeBox() {
        // Same steps as closeStrogeBox, except that the panel stays attached and is only hidden,
        // and DragController is not cleared.
        if (this.view != null) {
            if (dragScrollView != null) {
                List<TableDataBean> dataBeans = dragScrollView.getGridviewListData();
                if (dataBeans != null && dataBeans.size() > 0) {
                    openClostBoxListData(dataBeans);
                }
            }
            isOpenStorageBox = false;
            closeStrogeBoxStatus();
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 20、重置盒子数据
     */
    private void openClostBoxListData(List<TableDataBean> dataBeans) {
        // Moves boxed items to the end of both lists in grid order. Grid beans go into
        // allPreViewList as they are, while for allList the beans of the same type are collected
        // first. Example: allList [a, b, c], with b and c boxed and grid order [c, b], becomes [a,
        // c, b]. removeAll and addAll match beans with TableDataBean.equals.
        List<TableDataBean> boxDataBeans = new ArrayList<>();
        for (TableDataBean bean : dataBeans) {
            for (TableDataBean dataBean : allList) {
                if (bean.getItemtype().equals(dataBean.getItemtype())) {
                    boxDataBeans.add(dataBean);
                }
            }
        }
        allPreViewList.removeAll(dataBeans);
        allPreViewList.addAll(dataBeans);

        allList.removeAll(boxDataBeans);
        allList.addAll(boxDataBeans);
    }

    /**
     * 21、放入收纳盒时，更新数据集合
     */
    private void updateBoxListData(TableDataBean bean) {
        // Moves the bean of the given type to the first box position in each list. The bean is
        // removed before getBoxItemLocation runs. For [w, d, x, b] with x just marked 2, removing
        // x gives [w, d, b]; the first location-2 index is 2, so x goes back there, ahead of b.
        // With no other boxed item the index is size − 1, so [w, d] plus x becomes [w, x, d].
        if (bean != null) {
            TableDataBean dataBean = getViewItemData(bean.getItemtype());
            if (dataBean != null && allList != null) {
                allList.remove(dataBean);
                allList.add(getBoxItemLocation(), dataBean);
            }
            TableDataBean preDataBean = getPreViewItemData(bean.getItemtype());
            if (preDataBean != null && allPreViewList != null) {
                allPreViewList.remove(preDataBean);
                allPreViewList.add(getBoxItemLocation(), preDataBean);
            }
        }
    }

    /**
     * 22、初始化收纳盒数据
     */
    private void initStrogeBox() {
        // Builds the box panel. DragController is reset and its delete function disabled; outside
        // guide mode setNoChangeLoaction(false) is also called. The empty listener on llBox
        // consumes taps inside the panel so they do not reach the outer listener, which in guide
        // mode asks the activity to remove the box.
        DragController.getInstance().clear();
        DragController.getInstance().disableDelFunction();
        SpUtils.saveToSP("content_form", "pink_table_box_drag", true);
        if (!tableGuideFlag) {
            DragController.getInstance().setNoChangeLoaction(false);
        }
        view = LayoutInflater.from(context).inflate(R.layout.custom_table_box, null);
        dragScrollView = (DragScrollView) view.findViewById(R.id.vpStorageBox);
        view.findViewById(R.id.llBox).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 分页圆点指示器
        final CircularPageIndicator circularIndicator = (CircularPageIndicator) view.findViewById(R.id.circularIndicator);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tableGuideFlag) {
                    if (mActivity != null) {
                        mActivity.tableBoxRemove();
                    }
                }
            }
        });
        // Marked open before the grid is filled. The grid shows the preview copy's boxed items, so
        // previews and box contents match.
        isOpenStorageBox = true;
        final List<TableDataBean> datas = getPreViewItemListData(2);
        dragScrollView.setAdapter(datas, new DragScrollView.ICallback<TableDataBean>() {

            @Override
            public int getColumnNumber() {
                return NUM_COLUMNS;
            }

            @Override
            public int getLineNumber() {
                return NUM_LINES;
            }

            @Override
            public DragAdapter<TableDataBean> getAdapter(List<TableDataBean> subList) {
                return new TableBoxAdapter(context, subList);
            }

            @Override
            public DragGridView<TableDataBean> getItemView() {
                return (DragGridView<TableDataBean>) LayoutInflater.from(context).inflate(
                        R.layout.table_box_gridview, null);
            }
        });
        // Pages = ceil(count / 6). 14 items give 2 full pages plus a remainder of 2, so 3 dots; 12
        // items give 2 dots; an empty box gives 0.
        int pageNum = datas.size() / (NUM_COLUMNS * NUM_LINES);
        // 不满一页的剩余记录也占一页
        if (datas.size() % (NUM_COLUMNS * NUM_LINES) > 0) {
            circularIndicator.addIndicator(pageNum + 1);
        } else {
            circularIndicator.addIndicator(pageNum);
        }
        dragScrollView.setPageListener(new DragScrollView.PageListener() {
            @Override
            public void page(int index) {
                circularIndicator.updateIndicator(index);
            }
        });
    }

    /**
     * 23、初始化收纳盒View的信息
     */
    private void initStrogeBoxSize() {
        // Must run after initStrogeBox, which inflates view. The panel is screen-sized and shifted
        // 150 dp down. Its left margin equals the scroller's current offset, so it covers the
        // visible part of the wide scene rather than the scene's start. bringToFront keeps it
        // above every item.
        int[] screenSize = SystemUtil.getScreenSize(context);
        int screenWidth = screenSize[0];
        int screenHeight = screenSize[1];
        int boxTranstion = 150;
        int boxTransMove = DensityUtils.dpRatio2px(context, boxTranstion);
        int leftMove = horizontalScrollView.getTableScrollX();
        LayoutParams params = new LayoutParams(screenWidth, screenHeight);
        params.leftMargin = leftMove;
        params.topMargin = boxTransMove;
        view.setLayoutParams(params);
        this.addView(view);
        view.bringToFront();
    }

    /**
     * 24、打开收纳盒View
     */
    public void OpenStorageBoxView() {
        // Only while closed: build the panel, attach it, and call the activity's
        // setScrollViewEnable(true).
        if (!isOpenStorageBox) {
            initStrogeBox();
            initStrogeBoxSize();
            if (mActivity != null) {
                mActivity.setScrollViewEnable(true);
            }
        }
    }

    /**
     * 工具方法：判断当前DragImageView是否在收纳盒上面
     */
    public boolean isStorageBoxTop(BaseDragView dragImg, boolean flag) {
        // Tests whether the dragged view overlaps the box's inner area, which is the box rectangle
        // inset 29 dp left and right, 44 dp at the top and 14 dp at the bottom. The overlap test
        // uses strict inequalities on both axes, so rectangles that only touch do not count. The
        // box view itself never reports true. With flag true, the box image switches to open on a
        // hit and to closed otherwise.
        if (!dragImg.getItemType().equals("storagebox")) {
            TableDataBean bean = getViewItemData("storagebox");
            if (bean != null) {
                int leftX = bean.getItemX() + DensityUtils.dpRatio2px(context, 29);
                int leftY = bean.getItemY() + DensityUtils.dpRatio2px(context, 44);
                int rightX = bean.getItemX() + bean.getItemW() - DensityUtils.dpRatio2px(context, 29);
                int rightY = bean.getItemY() + bean.getItemH() - DensityUtils.dpRatio2px(context, 14);
                int sx1 = dragImg.getLeft();
                int sy1 = dragImg.getTop();
                int sx2 = sx1 + dragImg.getWidth();
                int sy2 = sy1 + dragImg.getHeight();
                // Example with converted insets: inner area x 130..270, y 440..586, and a view at
                // x 250..350, y 500..600. Since 130 < 350, 270 > 250, 440 < 600 and 586 > 500, the
                // two overlap.
                if (leftX < sx2 && rightX > sx1 && leftY < sy2 && rightY > sy1) {
                    // cat, diarybook and signin may not enter the box. For them a hint is shown
                    // and the result is false even on overlap.
                    if (getNoMoveOnBox(dragImg.getItemType())) {
                        ToastUtil.makeToast(context, getResources().getString(R.string.table_item_hint_no_box));
                        if (flag) {
                            closeStrogeBoxStatus();
                        }
                        return false;
                    }
                    if (flag) {
                        showBoxOpenStatus();
                    }
                    return true;
                }
                if (flag) {
                    closeStrogeBoxStatus();
                }
            } else {
                if (flag) {
                    closeStrogeBoxStatus();
                }
            }
        }
        return false;
    }

    private boolean getNoMoveOnBox(String itemType) {
        if ("cat".equals(itemType)
                || "diarybook".equals(itemType)
                || "signin".equals(itemType)) {
            return true;
        }
        return false;
    }

    /**
     * 25、初始化天气
     */
    private void initWeather(DragWallImageView weather) {
        // Rebuilds the weather content from values cached in the table_form preferences. Old
        // children are removed first, so repeated calls do not stack copies.
        weather.removeAllViews();
        final String weather_info = SpUtils.getFromSP("table_form",
                "pink_table_weather_info", "");
        CurrentWeatherNode weatherNode = SpUtils.getObjectSP(
                "table_form", "pink_table_weather",
                CurrentWeatherNode.class);
        View weatherView = View.inflate(context, R.layout.table_weather_view, null);
        final ImageView ivWeather = (ImageView) weatherView.findViewById(R.id.weather_img);
        TextView mTVTemp = (TextView) weatherView.findViewById(R.id.weather_temp);
        TextView mTVWeather = (TextView) weatherView.findViewById(R.id.weather_text);
        int nowMode = CalendarUtil.getNowMode();
        // Mode 1 from CalendarUtil.getNowMode selects white text; any other value uses the day
        // colour.
        if (nowMode == 1) {
            mTVTemp.setTextColor(getResources().getColor(R.color.white));
            mTVWeather.setTextColor(getResources().getColor(R.color.white));
        } else {
            mTVTemp.setTextColor(getResources().getColor(R.color.table_weather_daybg));
            mTVWeather.setTextColor(getResources().getColor(R.color.table_weather_daybg));
        }
        int topWeatherSize = DensityUtils.dpRatio2px(context, 92);
        int leftWeatherSize = DensityUtils.dpRatio2px(context, 50);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = leftWeatherSize;
        params.topMargin = topWeatherSize;
        weather.addView(weatherView, params);
        // Needs both the cached node and a non-empty info text. Otherwise only the default
        // fine-day icon is set, and the text views keep their layout defaults.
        if (weatherNode != null && !TextUtils.isEmpty(weather_info)) {
            Glide.with(context).load(weatherNode.getWeather_img_url()).into(
                    new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Glide delivers the icon later, so it is applied only when the
                            // context is an Activity that is not yet destroyed.
                            if (context instanceof Activity && !SystemUtil.isActivityDestroyed((Activity) context)) {
                                if (ivWeather != null) {
                                    ivWeather.setBackground(resource);
                                }
                            }
                        }
                    });
            mTVTemp.setText(weatherNode.getTemp() + "°");
            mTVWeather.setText(weather_info);
            // The background is taken from WeatherData.home_weather by the node's tag, falling
            // back to the fine-day drawable for a tag not in the map.
            if (WeatherData.home_weather.containsKey(weatherNode.getWeather_bg_tag())) {
                weather.setBackgroundResource(WeatherData.home_weather.get(weatherNode.getWeather_bg_tag()));
            } else {
                weather.setBackgroundResource(R.drawable.home_weather_bg_fine_day);
            }
        } else {
            ivWeather.setBackgroundResource(R.drawable.weather_day_fine);
        }
    }

    /**
     * 26、初始化日历
     */
    private void initCalendar(DragWallImageView wallImageView) {
        // Replaces the calendar's children with a month line and a day line, both full width and
        // centred, placed 16 dp and 37 dp from the top.
        if (wallImageView != null) {
            wallImageView.removeAllViews();
            // 显示当前月份
            TextView tvCalendarMonth = new TextView(context);
            String nowMonth = String.format(context.getResources().getString(R.string.wheel_month), CalendarUtil.getMonth() + 1);
            tvCalendarMonth.setText(nowMonth);
            tvCalendarMonth.setTextColor(ContextCompat.getColor(context, R.color.table_calendar_month));
            tvCalendarMonth.setTextSize(12);
            tvCalendarMonth.setGravity(Gravity.CENTER);
            int monthHeight = DensityUtils.dpRatio2px(context, 15);
            int monthTopSize = DensityUtils.dpRatio2px(context, 16);
            LayoutParams monthParams = new LayoutParams(LayoutParams.MATCH_PARENT, monthHeight);
            monthParams.leftMargin = 0;
            monthParams.topMargin = monthTopSize;
            wallImageView.addView(tvCalendarMonth, monthParams);

            // 显示当前日期
            TextView tvCalendarDay = new TextView(context);
            // Days below 10 get a leading zero: 7 shows as 07, and 23 as 23.
            if (CalendarUtil.getDay() < 10) {
                tvCalendarDay.setText("0" + CalendarUtil.getDay());
            } else {
                tvCalendarDay.setText(CalendarUtil.getDay() + "");
            }
            tvCalendarDay.setTextColor(ContextCompat.getColor(context, R.color.table_calendar_day));
            tvCalendarDay.setTextSize(15);
            tvCalendarDay.setGravity(Gravity.CENTER);
            int dayHeight = DensityUtils.dpRatio2px(context, 18);
            int dayTopSize = DensityUtils.dpRatio2px(context, 37);
            LayoutParams dayParams = new LayoutParams(LayoutParams.MATCH_PARENT, dayHeight);
            dayParams.leftMargin = 0;
            dayParams.topMargin = dayTopSize;
            wallImageView.addView(tvCalendarDay, dayParams);
        }
    }

    /***********************************************下面是关于商品预览的模块*********************************************************/

    /**
     * 27、传输预览数据
     */
    public void transferPreviewData() {
        // Discards any preview. allPreViewList becomes a fresh deep copy of allList, and every
        // attached view of a non-boxed type gets its real image and bounds back. Only the first
        // child matching each type is updated.
        allPreViewList.clear();
        allPreViewList.addAll(TableDataTool.deepCopy(allList));
        for (TableDataBean bean : allList) {
            if (bean.getItemlocationtype() != 2) {
                for (int i = 0; i < this.getChildCount(); i++) {
                    View view = this.getChildAt(i);
                    if (view != null && view instanceof DragWallImageView) {
                        DragWallImageView wallImg = (DragWallImageView) view;
                        if (wallImg.getItemType().equals(bean.getItemtype())) {
                            wallImg.setItemImg(bean.getItemImage());
                            updateLayoutParams(wallImg, bean.getItemW(), bean.getItemH(), bean.getItemX(), bean.getItemY());
                            break;
                        }
                    } else if (view != null && view instanceof DragTableImageView) {
                        DragTableImageView dragImg = (DragTableImageView) view;
                        if (dragImg.getItemType().equals(bean.getItemtype())) {
                            dragImg.setItemImg(bean.getItemImage());
                            updateLayoutParams(dragImg, bean.getItemW(), bean.getItemH(), bean.getItemX(), bean.getItemY());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 28、恢复桌面预览数据
     */
    public void transferDesktopPreviewData() {
        // After a preview that edited allList directly, rebuilds the preview copy from it so both
        // lists hold the same values; otherwise nothing changes.
        if (isDeskListDataChange) {
            allPreViewList.clear();
            allPreViewList.addAll(TableDataTool.deepCopy(allList));
            isDeskListDataChange = false;
        }
    }

    /**
     * 29、获取Item预览数据
     */
    public void previewTableItemView(RxTableBean bean) {
        // Previews one shop item whose files sit under bean.getPath(). The earlier preview is
        // undone first, then the item is applied, then the preview copy is resynced. Nothing
        // happens when the item JSON cannot be read.
        TableNetItemBean itemJsonBean = TableDataTool.getTableJsonBean(bean.getPath());
        if (itemJsonBean != null) {
            String type = itemJsonBean.getType();
            transferPreviewData();
            previewCreatTableModel(bean, itemJsonBean, type);
            transferDesktopPreviewData();
        }
    }

    /**
     * 30、获取单品模型数据
     */
    private void previewCreatTableModel(RxTableBean bean, TableNetItemBean itemJsonBean, String type) {
        // RxTableBean type 1 writes into the preview copy only. Any other type writes into the
        // real allList bean and sets the change flag. Only the first bean of the item's type is
        // used, and a type with no bean does nothing.
        if (bean.getType() == 1) {
            for (TableDataBean dataBean : allPreViewList) {
                if (dataBean.getItemtype().equals(type)) {
                    previewTableItemModel(dataBean.getItemlocationtype(), itemJsonBean, dataBean, bean);
                    break;
                }
            }
        } else {
            for (TableDataBean dataBean : allList) {
                if (dataBean.getItemtype().equals(type)) {
                    previewTableItemModel(dataBean.getItemlocationtype(), itemJsonBean, dataBean, bean);
                    isDeskListDataChange = true;
                    break;
                }
            }
        }
    }

    /**
     * 31、获取单品模型数据
     */
    public void previewTableItemModel(int itemlocationtype, TableNetItemBean itemJsonBean, TableDataBean dataBean, RxTableBean rxTableBean) {
        // Image paths are the item folder plus the file names from its JSON. Wall items take one
        // wall image; desktop items take left, right, open-left and open-right images, each set
        // only when named. The id string is parsed with Integer.valueOf, which throws
        // NumberFormatException for a non-numeric id. Sizes come from
        // TableDataTool.initPreviewTableDataSize.
        String headPath = rxTableBean.getPath() + "/";
        if (itemlocationtype == 0) {
            //墙
            ItemImageBean imageBean = new ItemImageBean();
            if (itemJsonBean.getDefaultX() != null) {
                imageBean.setItemImgWall(headPath + itemJsonBean.getDefaultX());
            }
            dataBean.setItemImage(imageBean);
            dataBean.setOwn(rxTableBean.getOwn());
            dataBean.setId(Integer.valueOf(itemJsonBean.getId()));
            TableDataTool.initPreviewTableDataSize(context, itemJsonBean, dataBean);
            previewTableItemView(0, dataBean);
        } else if (itemlocationtype == 1) {
            //桌面
            ItemImageBean imageBean = new ItemImageBean();
            if (itemJsonBean.getDefaultX() != null) {
                imageBean.setItemImgLeft(headPath + itemJsonBean.getDefaultX());
            }
            if (itemJsonBean.getRight() != null) {
                imageBean.setItemImgRight(headPath + itemJsonBean.getRight());
            }
            if (itemJsonBean.getOpen() != null) {
                imageBean.setItemImgOpenLeft(headPath + itemJsonBean.getOpen());
            }
            if (itemJsonBean.getOpen_right() != null) {
                imageBean.setItemImgOpenRight(headPath + itemJsonBean.getOpen_right());
            }
            dataBean.setItemImage(imageBean);
            dataBean.setOwn(rxTableBean.getOwn());
            dataBean.setId(Integer.valueOf(itemJsonBean.getId()));
            TableDataTool.initPreviewTableDataSize(context, itemJsonBean, dataBean);
            previewTableItemView(1, dataBean);
        } else {
            //预览数据已经移动到收纳盒
            if (getItemTypeLocation(dataBean.getItemtype()) == 0) {
                //墙
                ItemImageBean imageBean = new ItemImageBean();
                // A boxed item gets the image set of its fixed location and is shown through case
                // 2, which animates a temporary view over the box.
                if (itemJsonBean.getDefaultX() != null) {
                    imageBean.setItemImgWall(headPath + itemJsonBean.getDefaultX());
                }
                dataBean.setItemImage(imageBean);
                dataBean.setOwn(rxTableBean.getOwn());
                dataBean.setId(Integer.valueOf(itemJsonBean.getId()));
                TableDataTool.initPreviewTableDataSize(context, itemJsonBean, dataBean);
                previewTableItemView(2, dataBean);
            } else if (1 == getItemTypeLocation(dataBean.getItemtype())) {
                //桌面
                ItemImageBean imageBean = new ItemImageBean();
                if (itemJsonBean.getDefaultX() != null) {
                    imageBean.setItemImgLeft(headPath + itemJsonBean.getDefaultX());
                }
                if (itemJsonBean.getRight() != null) {
                    imageBean.setItemImgRight(headPath + itemJsonBean.getRight());
                }
                if (itemJsonBean.getOpen() != null) {
                    imageBean.setItemImgOpenLeft(headPath + itemJsonBean.getOpen());
                }
                if (itemJsonBean.getOpen_right() != null) {
                    imageBean.setItemImgOpenRight(headPath + itemJsonBean.getOpen_right());
                }
                dataBean.setItemImage(imageBean);
                dataBean.setOwn(rxTableBean.getOwn());
                dataBean.setId(Integer.valueOf(itemJsonBean.getId()));
                TableDataTool.initPreviewTableDataSize(context, itemJsonBean, dataBean);
                previewTableItemView(2, dataBean);
            }
        }
    }

    /**
     * 32、加载预览数据
     */
    public void previewTableItemView(final int itemlocationtype, final TableDataBean dataBean) {
        // Cases 0 and 1 update the attached view of that type with the new image and bounds and
        // play a spring pop. Case 2 shows a temporary view rising out of the box. Before the
        // search, the scroller recentres on the type's allList position.
        if (itemlocationtype == 0) {
            itemSmoothScrollTo(dataBean.getItemtype());
            for (int i = 0; i < this.getChildCount(); i++) {
                View view = this.getChildAt(i);
                if (view != null && view instanceof DragWallImageView) {
                    final DragWallImageView wallImg = (DragWallImageView) view;
                    if (wallImg.getItemType().equals(dataBean.getItemtype())) {
                        wallImg.setItemImg(dataBean.getItemImage());
                        wallImg.requestLayout();
                        LayoutParams params = new LayoutParams(dataBean.getItemW(), dataBean.getItemH());
                        params.leftMargin = dataBean.getItemX();
                        params.topMargin = dataBean.getItemY();
                        updateViewLayout(wallImg, params);
                        // The Rebound spring starts at 0 and moves toward end value 1 with tension
                        // 60 and friction 2, so it overshoots and oscillates. Scale = 1.2 − 0.2 ×
                        // value starts at 1.2 and settles at 1.0; an overshoot to 1.3 gives 0.94.
                        SpringSystem mSpringSystem = SpringSystem.create();
                        Spring mScaleSpring = mSpringSystem.createSpring();
                        mScaleSpring.addListener(new SimpleSpringListener() {
                            @Override
                            public void onSpringUpdate(Spring spring) {
                                float value = (float) spring.getCurrentValue();
                                wallImg.setScaleX(1.2f - 0.2f * value);
                                wallImg.setScaleY(1.2f - 0.2f * value);
                            }

                            @Override
                            public void onSpringAtRest(Spring spring) {
                                super.onSpringAtRest(spring);
                                spring.removeAllListeners();
                            }
                        });
                        // setEndValue starts the motion. At rest the listener is removed, so the
                        // spring no longer touches the view.
                        mScaleSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(60, 2)).setEndValue(1);
                        break;
                    }
                }
            }
        } else if (itemlocationtype == 1) {
            itemSmoothScrollTo(dataBean.getItemtype());
            for (int i = 0; i < this.getChildCount(); i++) {
                View view = this.getChildAt(i);
                if (view != null && view instanceof DragTableImageView) {
                    final DragTableImageView dragImg = (DragTableImageView) view;
                    if (dragImg.getItemType().equals(dataBean.getItemtype())) {
                        dragImg.setItemImg(dataBean.getItemImage());
                        dragImg.requestLayout();
                        LayoutParams params = new LayoutParams(dataBean.getItemW(), dataBean.getItemH());
                        params.leftMargin = dataBean.getItemX();
                        params.topMargin = dataBean.getItemY();
                        updateViewLayout(dragImg, params);
                        SpringSystem mSpringSystem = SpringSystem.create();
                        Spring mScaleSpring = mSpringSystem.createSpring();
                        mScaleSpring.addListener(new SimpleSpringListener() {
                            @Override
                            public void onSpringUpdate(Spring spring) {
                                float value = (float) spring.getCurrentValue();
                                dragImg.setScaleX(1.2f - 0.2f * value);
                                dragImg.setScaleY(1.2f - 0.2f * value);
                            }

                            @Override
                            public void onSpringAtRest(Spring spring) {
                                super.onSpringAtRest(spring);
                                spring.removeAllListeners();
                            }
                        });
                        mScaleSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(60, 2)).setEndValue(1);
                        break;
                    }
                }
            }
        } else {
            //收纳盒创建临时的View显示
            if (!isPreviewBox) {
                // Only one box preview runs at a time, and the box's preview bean supplies the
                // anchor. desktopModelList is searched before wallModelList, so a type found in
                // both previews as a desktop view.
                TableDataBean preTableDataBean = getPreViewItemData("storagebox");
                if (preTableDataBean != null) {
                    for (DragTableImageView view : desktopModelList) {
                        if (view.getItemType().equals(dataBean.getItemtype())) {
                            //桌面
                            isPreviewBox = true;
                            itemSmoothScrollTo("storagebox");
                            DragTableImageView loadImageView = new DragTableImageView(context);
                            loadImageView.setItemType(dataBean.getItemtype());
                            loadImageView.setItemImg(dataBean.getItemImage());
                            loadImageView.setOrginalBitmapMap(orginalBitmapMap);
                            LayoutParams params = new LayoutParams(dataBean.getItemW(), dataBean.getItemH());
                            //Item位于收纳盒中心点
                            int itemX = (preTableDataBean.getItemW() - dataBean.getItemW()) / 2;
                            // The temporary view is centred horizontally in the box, with its
                            // centre 20 dp above the box centre. Box width 300 and item width 100
                            // give an x offset of 100. Box height 200, item height 80 and 20 dp
                            // converted to 60 px give a y offset of 100 − 60 − 40 = 0.
                            int itemY = preTableDataBean.getItemH() / 2 - DensityUtils.dpRatio2px(context, 20) - (dataBean.getItemH() / 2);
                            params.leftMargin = itemX + preTableDataBean.getItemX();
                            params.topMargin = preTableDataBean.getItemY() + itemY;
                            // The enter animation starts before addView; its translation and alpha
                            // take effect once the view is attached.
                            previewBoxViewEnter(loadImageView);
                            this.addView(loadImageView, params);
                            return;
                        }
                    }
                    for (DragWallImageView view : wallModelList) {
                        if (view.getItemType().equals(dataBean.getItemtype())) {
                            //墙
                            isPreviewBox = true;
                            itemSmoothScrollTo("storagebox");
                            DragWallImageView loadWallImageView = new DragWallImageView(context);
                            loadWallImageView.setItemType(dataBean.getItemtype());
                            loadWallImageView.setItemImg(dataBean.getItemImage());
                            loadWallImageView.setOrginalBitmapMap(orginalBitmapMap);
                            LayoutParams params = new LayoutParams(dataBean.getItemW(), dataBean.getItemH());
                            //Item位于收纳盒中心点
                            int itemX = (preTableDataBean.getItemW() - dataBean.getItemW()) / 2;
                            int itemY = preTableDataBean.getItemH() / 2 - DensityUtils.dpRatio2px(context, 20) - (dataBean.getItemH() / 2);
                            params.leftMargin = itemX + preTableDataBean.getItemX();
                            params.topMargin = preTableDataBean.getItemY() + itemY;
                            previewBoxViewEnter(loadWallImageView);
                            this.addView(loadWallImageView, params);
                            break;
                        }
                    }
                }
            }
        }
    }

    /*
     * 33、收纳盒中预览View进入
     */
    public void previewBoxViewEnter(final View view) {
        // Rises 20 dp from its laid-out spot while fading in over duration ms, sets the box image
        // open, and schedules the exit 2000 ms later.
        ObjectAnimator desktopObjYAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0, DensityUtils.dpRatio2px(context, -20)}).setDuration(duration);
        desktopObjYAnimator.start();
        ObjectAnimator.ofFloat(view, "alpha", new float[]{0, 1}).setDuration(duration).start();
        previewBoxOpenClose(true);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                previewBoxViewExit(view);
            }
        }, 2000);
    }

    /*
     * 34、收纳盒中预览View退出
     */
    public void previewBoxViewExit(final View view) {
        // Moves back down and fades out. When the animation ends, the guard flag is cleared, the
        // box image closes and the temporary view is removed.
        ObjectAnimator desktopObjYAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{DensityUtils.dpRatio2px(context, -20), 0}).setDuration(duration);
        ObjectAnimator.ofFloat(view, "alpha", new float[]{1, 0}).setDuration(duration).start();
        desktopObjYAnimator.start();
        desktopObjYAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isPreviewBox = false;
                previewBoxOpenClose(false);
                CustomTableLayout.this.removeView(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * 35、获取模型套装预览数据
     */
    public void previewTableSuit(RxTableBean bean) {
        // Previews a suit. The earlier preview is undone, suit-level images are applied, then each
        // contained item is read from its own folder and applied like a single item. The preview
        // copy is resynced only when the suit lists contained items.
        TableNetSuitBean suitJsonBean = TableDataTool.getTableSuitJsonBean(bean.getPath());
        if (suitJsonBean != null) {
            transferPreviewData();
            previewTableSuitOtherView(suitJsonBean, bean);
            List<TableNetSuitBean.ContainsBean> containsList = suitJsonBean.getContains();
            if (containsList != null) {
                for (TableNetSuitBean.ContainsBean containsBean : containsList) {
                    int id = containsBean.getId();
                    String type = containsBean.getType();
                    // SystemUtil.getDesktopFolder() is joined directly with the type, then a slash
                    // and the numeric id.
                    String path = SystemUtil.getDesktopFolder() + type + "/" + id;
                    previewTableSuitView(path, bean);
                }
                transferDesktopPreviewData();
            }
        }
    }

    /**
     * 初始化模型套装其他预览数据(桌面、灯光、台灯、窗帘、窗台、暖心)
     */
    public void previewTableSuitOtherView(TableNetSuitBean suitJsonBean, RxTableBean bean) {
        // Fixed suit parts are matched by type. desktop, light, lamp, curtain and sill each get
        // one wall image, and love gets wallpaper and wallpaper_light as its left and open-left
        // images. All are refreshed through case 0, which only finds attached wall views. Type 1
        // edits the preview copy; other types edit allList.
        String headPath = bean.getPath() + "/";
        if (bean.getType() == 1) {
            for (TableDataBean dataBean : allPreViewList) {
                if (dataBean.getItemtype().equals("desktop")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgWall(headPath + suitJsonBean.getDefaultX());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                } else if (dataBean.getItemtype().equals("light")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgWall(headPath + suitJsonBean.getLight());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                } else if (dataBean.getItemtype().equals("lamp")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgWall(headPath + suitJsonBean.getLamp());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                } else if (dataBean.getItemtype().equals("curtain")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgWall(headPath + suitJsonBean.getCurtain());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                } else if (dataBean.getItemtype().equals("sill")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgWall(headPath + suitJsonBean.getSill());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                } else if (dataBean.getItemtype().equals("love")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgLeft(headPath + suitJsonBean.getWallpaper());
                    imageBean.setItemImgOpenLeft(headPath + suitJsonBean.getWallpaper_light());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                }
            }
        } else {
            for (TableDataBean dataBean : allList) {
                if (dataBean.getItemtype().equals("desktop")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgWall(headPath + suitJsonBean.getDefaultX());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                } else if (dataBean.getItemtype().equals("light")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgWall(headPath + suitJsonBean.getLight());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                } else if (dataBean.getItemtype().equals("lamp")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgWall(headPath + suitJsonBean.getLamp());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                } else if (dataBean.getItemtype().equals("curtain")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgWall(headPath + suitJsonBean.getCurtain());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                } else if (dataBean.getItemtype().equals("sill")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgWall(headPath + suitJsonBean.getSill());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                } else if (dataBean.getItemtype().equals("love")) {
                    ItemImageBean imageBean = new ItemImageBean();
                    imageBean.setItemImgLeft(headPath + suitJsonBean.getWallpaper());
                    imageBean.setItemImgOpenLeft(headPath + suitJsonBean.getWallpaper_light());
                    dataBean.setItemImage(imageBean);
                    dataBean.setOwn(bean.getOwn());
                    dataBean.setId(Integer.valueOf(suitJsonBean.getId()));
                    previewTableSuitView(0, dataBean);
                }
            }
        }
    }

    /**
     * 36、获取模型套装预览数据
     */
    public void previewTableSuitView(String path, RxTableBean bean) {
        // Reads one contained item's JSON from path and applies it to the first bean of its type.
        // Type 1 uses the preview copy; any other type uses allList and sets the change flag.
        TableNetItemBean netSuitBean = TableDataTool.getTableJsonBean(path);
        if (netSuitBean != null) {
            String type = netSuitBean.getType();
            if (bean.getType() == 1) {
                for (TableDataBean dataBean : allPreViewList) {
                    if (dataBean.getItemtype().equals(type)) {
                        previewTableSuitModel(dataBean.getItemlocationtype(), netSuitBean, dataBean, path, bean);
                        break;
                    }
                }
            } else {
                for (TableDataBean dataBean : allList) {
                    if (dataBean.getItemtype().equals(type)) {
                        previewTableSuitModel(dataBean.getItemlocationtype(), netSuitBean, dataBean, path, bean);
                        isDeskListDataChange = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 32、获取套装中单品模型数据
     */
    public void previewTableSuitModel(int itemlocationtype, TableNetItemBean itemJsonBean, TableDataBean dataBean, String path, RxTableBean rxTableBean) {
        // Same rules as previewTableItemModel, but paths are rooted at the contained item's folder
        // and views refresh without scrolling or animation. Boxed items go to case 2, which
        // previewTableSuitView(int, ...) ignores, so only their data changes.
        String headPath = path + "/";
        if (itemlocationtype == 0) {
            //墙
            ItemImageBean imageBean = new ItemImageBean();
            if (itemJsonBean.getDefaultX() != null) {
                imageBean.setItemImgWall(headPath + itemJsonBean.getDefaultX());
            }
            dataBean.setItemImage(imageBean);
            dataBean.setOwn(rxTableBean.getOwn());
            dataBean.setId(Integer.valueOf(itemJsonBean.getId()));
            TableDataTool.initPreviewTableDataSize(context, itemJsonBean, dataBean);
            previewTableSuitView(0, dataBean);
        } else if (itemlocationtype == 1) {
            //桌面
            ItemImageBean imageBean = new ItemImageBean();
            if (itemJsonBean.getDefaultX() != null) {
                imageBean.setItemImgLeft(headPath + itemJsonBean.getDefaultX());
            }
            if (itemJsonBean.getRight() != null) {
                imageBean.setItemImgRight(headPath + itemJsonBean.getRight());
            }
            if (itemJsonBean.getOpen() != null) {
                imageBean.setItemImgOpenLeft(headPath + itemJsonBean.getOpen());
            }
            if (itemJsonBean.getOpen_right() != null) {
                imageBean.setItemImgOpenRight(headPath + itemJsonBean.getOpen_right());
            }
            dataBean.setItemImage(imageBean);
            dataBean.setOwn(rxTableBean.getOwn());
            dataBean.setId(Integer.valueOf(itemJsonBean.getId()));
            TableDataTool.initPreviewTableDataSize(context, itemJsonBean, dataBean);
            previewTableSuitView(1, dataBean);
        } else {
            //预览数据已经移动到收纳盒
            if (getItemTypeLocation(dataBean.getItemtype()) == 0) {
                //墙
                ItemImageBean imageBean = new ItemImageBean();
                if (itemJsonBean.getDefaultX() != null) {
                    imageBean.setItemImgWall(headPath + itemJsonBean.getDefaultX());
                }
                dataBean.setItemImage(imageBean);
                dataBean.setOwn(rxTableBean.getOwn());
                dataBean.setId(Integer.valueOf(itemJsonBean.getId()));
                TableDataTool.initPreviewTableDataSize(context, itemJsonBean, dataBean);
                previewTableSuitView(2, dataBean);
            } else if (1 == getItemTypeLocation(dataBean.getItemtype())) {
                //桌面
                ItemImageBean imageBean = new ItemImageBean();
                if (itemJsonBean.getDefaultX() != null) {
                    imageBean.setItemImgLeft(headPath + itemJsonBean.getDefaultX());
                }
                if (itemJsonBean.getRight() != null) {
                    imageBean.setItemImgRight(headPath + itemJsonBean.getRight());
                }
                if (itemJsonBean.getOpen() != null) {
                    imageBean.setItemImgOpenLeft(headPath + itemJsonBean.getOpen());
                }
                if (itemJsonBean.getOpen_right() != null) {
                    imageBean.setItemImgOpenRight(headPath + itemJsonBean.getOpen_right());
                }
                dataBean.setItemImage(imageBean);
                dataBean.setOwn(rxTableBean.getOwn());
                dataBean.setId(Integer.valueOf(itemJsonBean.getId()));
                TableDataTool.initPreviewTableDataSize(context, itemJsonBean, dataBean);
                previewTableSuitView(2, dataBean);
            }
        }
    }

    /**
     * 37、加载预览数据
     */
    public void previewTableSuitView(int itemlocationtype, TableDataBean dataBean) {
        // Value 0 refreshes the attached wall view of the type and value 1 the desktop view. Any
        // other value, or a type with no attached view, changes nothing on screen.
        if (itemlocationtype == 0) {
            DragWallImageView wallImageView = getItemWallImageView(dataBean.getItemtype());
            if (wallImageView != null) {
                wallImageView.setItemImg(dataBean.getItemImage());
                updateLayoutParams(wallImageView, dataBean.getItemW(), dataBean.getItemH(), dataBean.getItemX(), dataBean.getItemY());
            }
        } else if (itemlocationtype == 1) {
            DragTableImageView desktopImageView = getItemImageView(dataBean.getItemtype());
            if (desktopImageView != null) {
                desktopImageView.setItemImg(dataBean.getItemImage());
                updateLayoutParams(desktopImageView, dataBean.getItemW(), dataBean.getItemH(), dataBean.getItemX(), dataBean.getItemY());
            }
        }
    }

    /**
     * 30、收纳盒开关
     */
    public void previewBoxOpenClose(boolean open) {
        // Sets the box view's open flag and requests a layout so it redraws open or closed.
        DragTableImageView boxImageView = getItemImageView("storagebox");
        if (boxImageView != null) {
            boxImageView.setOpenStorageBox(open);
            boxImageView.requestLayout();
        }
    }

    /**
     * 31、Item点击事件
     */
    public void itemClickEvent(String itemType) {
        // Tapping storagebox opens the box panel. Every tap, that one included, also selects the
        // item's tab in the activity. itemType must not be null.
        if (itemType.equals("storagebox")) {
            OpenStorageBoxView();
        }
        if (mActivity != null) {
            mActivity.selectTabPager(itemType);
        }
    }

    /**
     * 是否例假状态
     */
    public boolean isMensesStorage() {
        // True only when period records and a period setting both exist and the forecast for the
        // current time is PERIOD_START, PERIOD or PERIOD_END. Both storages are read on every
        // call.
        ArrayList<MensesNode> mensesNodes = new MensesStorage(context).selectAll();
        if (mensesNodes != null) {
            MensesSettingStorage mensesSettingStorage = new MensesSettingStorage(context);
            MensesSettingNode mensesSettingNode = mensesSettingStorage.selectMensesSetting();
            if (mensesSettingNode != null) {
                CalendarMensesController calendarMensesController = new CalendarMensesController(mensesNodes, mensesSettingNode);
                if (calendarMensesController != null) {
                    CalendarPicker.MENSES_TYPE menses_type = calendarMensesController.getForecastMenseType(new Date(System.currentTimeMillis()));
                    if (menses_type == CalendarPicker.MENSES_TYPE.PERIOD_START || menses_type == CalendarPicker.MENSES_TYPE.PERIOD || menses_type == CalendarPicker.MENSES_TYPE.PERIOD_END) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 55、重置课桌数据的位置
     */
    public void resetTableDataLocation() {
        // TableDataTool.resetTableDataListLocation resets positions for the preview beans and then
        // the real beans, with list as the carrier. Next, boxed preview items whose default role
        // location is wall or desktop get new views, and attached items whose role location is the
        // box are detached. Finally every bean in both lists takes its role location.
        if (this.list != null) {
            this.list.clear();
            this.list.addAll(allPreViewList);
            TableDataTool.resetTableDataListLocation(context, list);
            this.list.clear();
            this.list.addAll(allList);
            TableDataTool.resetTableDataListLocation(context, list);
        }
        // These views are built from preview beans, so they show the preview images and positions.
        List<TableDataBean> addViewList = getPreViewItemListData(2);
        for (TableDataBean dataBean : addViewList) {
            if (getRoleTypeLocation(dataBean.getItemtype()) == 0) {
                DragWallImageView wallImageView = new DragWallImageView(context);
                wallImageView.setItemType(dataBean.getItemtype());
                wallImageView.setItemImg(dataBean.getItemImage());
                wallImageView.setOrginalBitmapMap(orginalBitmapMap);
                LayoutParams params = new LayoutParams(dataBean.getItemW(), dataBean.getItemH());
                params.leftMargin = dataBean.getItemX();
                params.topMargin = dataBean.getItemY();
                this.addView(wallImageView, params);
            } else if (1 == getRoleTypeLocation(dataBean.getItemtype())) {
                DragTableImageView desktopImageView = new DragTableImageView(context);
                desktopImageView.setItemType(dataBean.getItemtype());
                desktopImageView.setItemImg(dataBean.getItemImage());
                desktopImageView.setOrginalBitmapMap(orginalBitmapMap);
                LayoutParams params = new LayoutParams(dataBean.getItemW(), dataBean.getItemH());
                params.leftMargin = dataBean.getItemX();
                params.topMargin = dataBean.getItemY();
                this.addView(desktopImageView, params);
            }
        }
        // Views are collected first and removed after the scan, because removing children while
        // indexing by getChildCount would shift the later indices.
        List<BaseDragView> removeView = new ArrayList<>();
        for (TableDataBean bean : allPreViewList) {
            if (2 != bean.getItemlocationtype()) {
                for (int i = 0; i < this.getChildCount(); i++) {
                    View view = this.getChildAt(i);
                    if (view != null && view instanceof DragTableImageView) {
                        DragTableImageView dragImg = (DragTableImageView) view;
                        if (dragImg.getItemType().equals(bean.getItemtype())) {
                            if (2 == getRoleTypeLocation(bean.getItemtype())) {
                                removeView.add(dragImg);
                            } else {
                                updateLayoutParams(dragImg, bean.getItemW(), bean.getItemH(), bean.getItemX(), bean.getItemY());
                            }
                            break;
                        }
                    } else if (view != null && view instanceof DragWallImageView) {
                        DragWallImageView wallImg = (DragWallImageView) view;
                        if (wallImg.getItemType().equals(bean.getItemtype())) {
                            if (2 == getRoleTypeLocation(bean.getItemtype())) {
                                removeView.add(wallImg);
                            } else {
                                updateLayoutParams(wallImg, bean.getItemW(), bean.getItemH(), bean.getItemX(), bean.getItemY());
                            }
                            break;
                        }
                    }
                }
            }
        }
        if (removeView.size() > 0) {
            for (BaseDragView view : removeView) {
                this.removeView(view);
            }
        }
        for (TableDataBean bean : allPreViewList) {
            bean.setItemlocationtype(getRoleTypeLocation(bean.getItemtype()));
        }
        for (TableDataBean bean : allList) {
            bean.setItemlocationtype(getRoleTypeLocation(bean.getItemtype()));
        }
        // Items whose role location is the box move to the end of each list in the order
        // TableDataTool.getRoleLocationList(2) gives, matching the box-at-end order that
        // openClostBoxListData keeps.
        List<TableDataBean> roleList = TableDataTool.getRoleLocationList(2);
        List<TableDataBean> tempRoleList = new ArrayList<>();
        List<TableDataBean> preViewRoleList = getPreViewItemListData(2);
        for (TableDataBean bean : roleList) {
            for (TableDataBean tableDataBean : preViewRoleList) {
                if (bean.getItemtype().equals(tableDataBean.getItemtype())) {
                    tempRoleList.add(tableDataBean);
                }
            }
        }
        if (tempRoleList.size() > 0) {
            allPreViewList.removeAll(tempRoleList);
            allPreViewList.addAll(tempRoleList);
            tempRoleList.clear();
        }
        List<TableDataBean> viewRoleList = getViewItemListData(2);
        for (TableDataBean bean : roleList) {
            for (TableDataBean tableDataBean : viewRoleList) {
                if (bean.getItemtype().equals(tableDataBean.getItemtype())) {
                    tempRoleList.add(tableDataBean);
                }
            }
        }
        if (tempRoleList.size() > 0) {
            allList.removeAll(tempRoleList);
            allList.addAll(tempRoleList);
            tempRoleList.clear();
        }
        // Stacking is redone (in guide mode only), and the calendar, weather, light and secret
        // states are reapplied to the rearranged views.
        updateWallItem();
        updateTableItem();
        initNetData();
    }

    /**
     * 56、按真实数据恢复课桌View
     */
    public void restoreTableData() {
        // Returns every attached view whose type is in allList to its real image and bounds,
        // without touching allPreViewList.
        for (TableDataBean bean : allList) {
            for (int i = 0; i < this.getChildCount(); i++) {
                View view = this.getChildAt(i);
                if (view != null && view instanceof DragWallImageView) {
                    DragWallImageView wallImg = (DragWallImageView) view;
                    if (wallImg.getItemType().equals(bean.getItemtype())) {
                        wallImg.setItemImg(bean.getItemImage());
                        updateLayoutParams(wallImg, bean.getItemW(), bean.getItemH(), bean.getItemX(), bean.getItemY());
                        break;
                    }
                } else if (view != null && view instanceof DragTableImageView) {
                    DragTableImageView dragImg = (DragTableImageView) view;
                    if (dragImg.getItemType().equals(bean.getItemtype())) {
                        dragImg.setItemImg(bean.getItemImage());
                        updateLayoutParams(dragImg, bean.getItemW(), bean.getItemH(), bean.getItemX(), bean.getItemY());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 57、保存课桌数据
     */
    public void saveTableData() {
        // Persists allList in its current order, box section included, through
        // TableDataTool.saveTableDataJson. Nothing is saved before setItemView has loaded data.
        if (list != null) {
            list.clear();
            list.addAll(allList);
            TableDataTool.saveTableDataJson(list);
        }
    }

    /**
     * 58、判断是否有未购买的商品
     */
    public boolean isNoBuyGoods() {
        // Returns false at the first preview item with own == 0, after scrolling to it and
        // selecting its tab. Returns true when every item is owned or no data was loaded.
        if (list != null) {
            list.clear();
            list.addAll(allPreViewList);
            for (final TableDataBean tableDataBean : list) {
                if (tableDataBean.getOwn() == 0) {
                    itemSmoothScrollTo(tableDataBean.getItemtype());
                    if (mActivity != null) {
                        mActivity.selectTabPager(tableDataBean.getItemtype());
                    }
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 59、获取预览所有数据集合
     */
    public List<TableDataBean> getPreViewAllListData() {
        // Returns the shared scratch list refilled from the preview copy, so its contents change
        // when save, reset or the purchase check run later. It is null before setItemView has
        // loaded data.
        if (list != null) {
            list.clear();
            list.addAll(allPreViewList);
        }
        return list;
    }

    /**
     * 59、获取预览指定数据集合
     */
    public List<TableDataBean> getPreViewItemListData(int type) {
        // Builds a new list on each call, in allPreViewList's order, holding the same bean
        // objects. Callers may sort it without reordering allPreViewList, but edits to beans are
        // shared.
        List<TableDataBean> dataBeans = new ArrayList<>();
        for (TableDataBean bean : allPreViewList) {
            if (type == bean.getItemlocationtype()) {
                dataBeans.add(bean);
            }
        }
        return dataBeans;
    }

    /**
     * 59、获取本地课桌指定数据集合
     */
    public List<TableDataBean> getViewItemListData(int type) {
        // Same as getPreViewItemListData but filters allList, so sorting the result does not
        // reorder allList.
        List<TableDataBean> dataBeans = new ArrayList<>();
        for (TableDataBean bean : allList) {
            if (type == bean.getItemlocationtype()) {
                dataBeans.add(bean);
            }
        }
        return dataBeans;

    }

    /**
     * 60、获取预览指定类型数据
     */
    public TableDataBean getPreViewItemData(String itemType) {
        // Returns the first preview bean of the type, or null. itemType must not be null.
        for (TableDataBean bean : allPreViewList) {
            if (itemType.equals(bean.getItemtype())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 61、获取本地指定类型数据
     */
    public TableDataBean getViewItemData(String itemType) {
        // Returns the first real bean of the type, or null. itemType must not be null.
        for (TableDataBean bean : allList) {
            if (itemType.equals(bean.getItemtype())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * 62、获取位置类型
     */
    public int getItemTypeLocation(String itemType) {
        // Fixed location of a type from TableDataTool; callers branch on 0 for wall and 1 for
        // desktop.
        return TableDataTool.getItemViewLocation(itemType);
    }

    /**
     * 63、获取角色位置类型
     */
    public int getRoleTypeLocation(String type) {
        // Default location of a type, used by resetTableDataLocation; there, 2 means the type
        // starts in the box.
        return TableDataTool.getRoleViewLocation(type);
    }

    /**
     * 65、获取收纳盒放到Item的位置
     */
    public int getBoxItemLocation() {
        // Index of the first boxed bean in allList, where the box section begins. With no boxed
        // bean it returns size − 1, and 0 for a null or empty list.
        if (allList != null && allList.size() > 0) {
            for (int i = 0; i < allList.size(); i++) {
                if (2 == allList.get(i).getItemlocationtype()) {
                    return i;
                }
            }
            return allList.size() - 1;
        }
        return 0;
    }

    /**
     * 66、获取桌面指定类型的View
     */
    private DragTableImageView getItemImageView(String itemType) {
        // Searches only attached children, so boxed items and unattached model views are not
        // found. A null or empty type returns null.
        DragTableImageView tempImageView = null;
        if (!TextUtils.isEmpty(itemType)) {
            for (int i = 0; i < this.getChildCount(); i++) {
                View view = this.getChildAt(i);
                if (view != null && view instanceof DragTableImageView) {
                    tempImageView = (DragTableImageView) view;
                    if (itemType.equals(tempImageView.getItemType())) {
                        return tempImageView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 67、获取墙指定类型的View
     */
    private DragWallImageView getItemWallImageView(String itemType) {
        // Wall-view counterpart of getItemImageView, with the same attached-only search.
        DragWallImageView wallImageView = null;
        if (!TextUtils.isEmpty(itemType)) {
            for (int i = 0; i < this.getChildCount(); i++) {
                View view = this.getChildAt(i);
                if (view != null && view instanceof DragWallImageView) {
                    wallImageView = (DragWallImageView) view;
                    if (itemType.equals(wallImageView.getItemType())) {
                        return wallImageView;
                    }
                }
            }
        }
        return null;
    }
}
