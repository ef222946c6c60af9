/*
 * Shows memorial-day records passed in by the launching intent as a snapping, horizontally
 * scrolled carousel of cards, with a page indicator. onCreate runs initView, then initIntent,
 * which loads the records and the start position and calls setupPager to build the adapter. Each
 * card bind flows through bindItemView, initItemViewData and bindNodeData, which write into the
 * view fields just captured from that card. Editing opens AddMemoryActivity, and deleting goes
 * through AddMemoryActivity.deleteMemory. RxBus event 20029 updates or removes the matching record
 * and rebuilds the pager, and sharing renders the current card to a JPEG for a share dialog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.memory.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.EnumConst;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MemorialDayStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.helper.MemoryDayHelper;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.model.MemoryTag;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.PageIndicatorView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ShareNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MemorialDayNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.XxtChineseCalendar;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview.DiscreteScrollView;
import calnofen.xiaoxiaotu.com.advance.view.discrete_scrollview.transform.ScaleTransformer;
import calnofen.xiaoxiaotu.com.advance.view.image.RoundCornerImageView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.ShareWay;

/**
 * Acts as the click listener for the toolbar buttons and as the skin-update target; it also
 * overrides the RxBus callback call to react to record changes.
 */
public class MemoryShowActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {

    /**
     * Holds one entry per card. It is filled only by initIntent and changed in place by call, so a
     * rebuild through setupPager shows the edited contents.
     */
    private ArrayList<MemorialDayNode> memoryList;//小纪念日list

    /**
     * These card view fields are reassigned on every adapter bind, so they refer to the most
     * recently bound card, which is not necessarily the centred one.
     */
    private TextView titleView;
    private LinearLayout totalDayLayout;
    private TextView alreadyView;
    private TextView distanceView;
    private TextView lunarView;
    private RoundCornerImageView detailImage;
    private PageIndicatorView indicatorView;
    private RelativeLayout itemLayout;
    private LinearLayout dayDescLayout;

    private DiscreteScrollView scrollView;
    private CommonAdapter<MemorialDayNode> adapter;

    /**
     * Created lazily the first time delete is chosen from the menu.
     */
    private MemorialDayStorage storage;
    /**
     * Index of the centred card. It is seeded from the "position" extra, updated by the
     * item-change listener and by call, and clamped into range by setupPager before it scrolls
     * there.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initIntent, because initIntent calls setupPager, which
        // looks up the indicator and carousel views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memory_detail_layout);
        initView();
        initIntent();
        updateSkin();
    }

    @Override
    public void initView() {
        findViewById(R.id.memory_detail_back).setOnClickListener(this);

        findViewById(R.id.memory_more_img).setOnClickListener(this);

        findViewById(R.id.share_memory_img).setOnClickListener(this);
    }

    private void setupPager() {

        // If the list fails Util.listIsValid, the screen closes and no adapter is built. This also
        // happens when a delete event removes the last record.
        if (!Util.listIsValid(memoryList)) {
            finish();
        } else {
            // Each card is 0.7131579 of the screen width, so a 1080 px wide screen gives (int)
            // 770.21 = 770 px.
            final int width = (int) (0.7131579f * ScreenUtils.getScreenWidthHeight(this)[0]);
            DisplayUtils.dip2px(this, 1f);

            indicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
            // The indicator gets one dot per record, so it has to be re-initialised whenever the
            // list size changes, which this rebuild does.
            indicatorView.initIndicator(memoryList.size());

            scrollView = (DiscreteScrollView) findViewById(R.id.discreteScrollView);
            // A new adapter is created on every setupPager call, and that is how updates, deletes
            // and the post-share refresh take effect.
            adapter = new CommonAdapter<MemorialDayNode>(this, R.layout.item_memory_detail, memoryList) {
                @Override
                protected void convert(BaseViewHolder holder, MemorialDayNode node, int position) {
                    bindItemView(holder, node, position);
                }

                protected void bindItemView(BaseViewHolder holder, final MemorialDayNode node, final int i) {

                    // The shared fields are overwritten here for every card bound, and
                    // initItemViewData below relies on them pointing at this card.
                    itemLayout = holder.getView(R.id.layoutItemMemory);
                    totalDayLayout = holder.getView(R.id.layoutTotalDay);
                    titleView = holder.getView(R.id.memory_title_tv);
                    distanceView = holder.getView(R.id.memory_distance);
                    lunarView = holder.getView(R.id.memory_lunar_calendar);
                    detailImage = holder.getView(R.id.memory_detail_iv);
                    dayDescLayout = holder.getView(R.id.layoutDayDesc);

                    LinearLayout contentLayout = holder.getView(R.id.layoutContent);
                    LinearLayout dateLayout = holder.getView(R.id.layoutDate);

                    // Each resize happens only when the view exists and already has layout params.
                    // The image is made square at width by width, and the other containers only
                    // get their width set.
                    if (width > 0 && itemLayout != null && itemLayout.getLayoutParams() != null) {
                        XxtBitmapUtil.setViewWidth(itemLayout, width);
                    }

                    if (width > 0 && detailImage != null && detailImage.getLayoutParams() != null) {
                        XxtBitmapUtil.setViewLay(detailImage, width, width);
                    }

                    if (width > 0 && dateLayout != null && dateLayout.getLayoutParams() != null) {
                        XxtBitmapUtil.setViewWidth(dateLayout, width);
                    }

                    if (width > 0 && contentLayout != null && contentLayout.getLayoutParams() != null) {
                        XxtBitmapUtil.setViewWidth(contentLayout, width);
                    }

                    if (width > 0 && contentLayout != null && contentLayout.getLayoutParams() != null) {
                        XxtBitmapUtil.setViewWidth(contentLayout, width);
                    }

                    alreadyView = holder.getView(R.id.memory_day_already_tv);

                    // This must come after the field assignments above, because bindNodeData and
                    // the image load write through those fields.
                    initItemViewData(node);
                }
            };
            scrollView.setAdapter(adapter);

            // Cards away from the centre shrink toward 80 percent of their size as they scroll.
            scrollView.setItemTransformer(new ScaleTransformer.Builder()//
                    .setMinScale(0.8f)//
                    .build());

            scrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener() {

                @Override
                public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolde, int i) {
                    bindCurrentItem((BaseViewHolder) viewHolde, i);
                }

                public void bindCurrentItem(@Nullable BaseViewHolder holder, final int i) {
                    // Recording the index here lets a later setupPager call, such as the one after
                    // sharing, scroll back to the same card.
                    currentPosition = i;
                    indicatorView.setSelectedPage(i);

                    // The indicator is still updated when no holder is available; only the hint
                    // and the click handler are skipped.
                    if (holder == null) {
                        return;
                    }

                    TextView tvHint = holder.getView(R.id.tvDefaultHint);
                    if (tvHint != null) {
                        // The default hint is shown only on the first card and hidden (keeping its
                        // space) on all others.
                        if (i == 0) {
                            tvHint.setVisibility(View.VISIBLE);
                        } else {
                            tvHint.setVisibility(View.INVISIBLE);
                        }
                    }

                    // The click handler captures i, so tapping the card opens the record at that
                    // index. A card only gets this handler once it has become the current item.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openEditActivity(memoryList.get(i));
                        }
                    });
                }

            });

            // Clamps the requested start index into the list. For example, position 5 with 3
            // records becomes 2, and a negative position becomes 0.
            if (currentPosition < 0) {
                currentPosition = 0;
            } else if (memoryList.size() > 0 && currentPosition >= memoryList.size()) {
                currentPosition = memoryList.size() - 1;
            }

            // Index 0 is where the carousel already starts, so it scrolls only for later cards.
            if (currentPosition > 0) {
                scrollView.scrollToPosition(currentPosition);
            }

        }
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        try {
            // The "object" extra may hold either a single record or a list of records. A single
            // record is wrapped into a one-element list, and any other value is cast to an
            // ArrayList.
            Serializable serializable = intent.getSerializableExtra("object");

            if (serializable != null) {
                if (serializable instanceof MemorialDayNode) {
                    MemorialDayNode oneNode = (MemorialDayNode) serializable;
                    if (oneNode != null) {
                        memoryList = new ArrayList<>();
                        memoryList.add(oneNode);
                    }
                } else {
                    memoryList = (ArrayList<MemorialDayNode>) serializable;
                }
            } else {
                // finish does not stop this method. The code below still runs, and setupPager then
                // finishes again because no list was set.
                finish();
            }
        } catch (Exception e) {
            // On any exception, the code retries reading the extra as a single record.
            e.printStackTrace();
            MemorialDayNode oneNode = (MemorialDayNode) intent.getSerializableExtra("object");

            if (oneNode != null) {
                memoryList = new ArrayList<>();
                memoryList.add(oneNode);
            }
        }

        if (Util.listIsValid(memoryList)) {
            for (MemorialDayNode node : memoryList) {
                // A distance of 0 is treated as not yet computed and is filled in by
                // MemoryDayHelper.getDistanceDay. A record whose true distance is 0 is therefore
                // recomputed each time.
                if (node != null && node.getDistanceDay() == 0) {
                    node.setDistanceDay(MemoryDayHelper.getDistanceDay(node, false));
                }
            }
        }

        // The position is read after the list is built, so setupPager can clamp it against the
        // list size.
        currentPosition = intent.getIntExtra("position", 0);

        setupPager();
    }

    /**
     * 绑定单个纪念日的数据并加载图片
     */
    public void initItemViewData(MemorialDayNode node) {
        // The image is loaded into detailImage, which the adapter has just set to the card being
        // bound.
        bindNodeData(node);

        //加载图片
        MemoryDayHelper.loadMemoryImage(detailImage, node);
    }

    private void shareMemoryView(final MemorialDayNode node, ViewGroup viewGroup) {
        try {
            // The target file sits in the SNS photo folder, with a name derived by
            // IOLib.extractUUIdName.
            String path = SystemUtil.getSnsPhotoFolder() + IOLib.extractUUIdName(SystemUtil.getImageFolder() + "memory_share.jpg");

            // Any old file is removed first, so the existence check after writing reflects only
            // this capture.
            if (FileUtil.doesExisted(path)) {
                FileUtil.deleteFile(new File(path));
            }

            // A white background keeps transparent areas from turning black, since JPEG has no
            // alpha channel.
            viewGroup.setBackgroundColor(getResources().getColor(R.color.white));

            viewGroup.setDrawingCacheEnabled(true);
            // The card is measured with UNSPECIFIED specs and laid out at the origin, so the
            // drawing cache captures it at its full wanted size rather than its on-screen bounds.
            viewGroup.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            viewGroup.layout(0, 0, viewGroup.getMeasuredWidth(),
                    viewGroup.getMeasuredHeight());

            viewGroup.buildDrawingCache(true);
            Bitmap bmp = viewGroup.getDrawingCache(true);

            // A null drawing cache leads to the failure toast.
            if (bmp != null) {
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(path);
                    if (outputStream != null) {
                        // Compresses at JPEG quality 90.
                        bmp.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is flushed and closed whether or not compression succeeded.
                    if (outputStream != null) {
                        try {
                            outputStream.flush();
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Success is judged by whether the file exists, not by the return value of
                // compress.
                if (FileUtil.doesExisted(path)) {
                    PinkClickEvent.onEvent(this, "my_memory_share");
                    ShareNode shareNode = new ShareNode();
                    // Logged-in users with a valid token get the "all" share type; everyone else
                    // gets "social".
                    if (FApplication.checkLoginAndToken()) {
                        shareNode.setShareTypeNet("all");
                    } else {
                        shareNode.setShareTypeNet("social");
                    }
                    shareNode.setTitle(getString(R.string.app_name));
                    shareNode.setAction_url("");
                    shareNode.setType("diary");
                    shareNode.setImageUrl("file://" + path);
                    shareNode.setImagePath(path);
                    shareNode.setExContent(getString(R.string.umeng_share_memory_txt));
                    shareNode.setContent(node.getContent() + getString(R.string.memory_share_content));

                    ShareWay shareWay = new ShareWay(this, shareNode, Constant.MEMORIAL_TOPIC_ID, true, true, "memorial");
                    shareWay.showNetAlert(this, 30003, false);
                    viewGroup.setDrawingCacheEnabled(false);
                } else {
                    ToastUtil.makeToast(this, "分享失败");
                }
            } else {
                ToastUtil.makeToast(this, "分享失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.makeToast(this, "分享失败");
        } finally {
            // Runs on every outcome. The rebuild rebinds the cards, so the one that was
            // re-measured, re-laid-out and recoloured for the capture is redrawn from the adapter,
            // and currentPosition keeps the same card centred.
            setupPager();//再重新加载
        }
    }

    /**
     * 绑定数据
     */
    private int bindNodeData(MemorialDayNode node) {
        // The sign of day picks the label. For example, -12 shows the "still" text with 12, and
        // +12 shows "already" with 12. At 0 both the label and the total-day row are hidden.
        int day = node.getDistanceDay();

        if (day < 0) {
            alreadyView.setText(getString(R.string.still));
            alreadyView.setVisibility(View.VISIBLE);
            totalDayLayout.setVisibility(View.VISIBLE);
        } else if (day > 0) {
            alreadyView.setText(getString(R.string.already));
            alreadyView.setVisibility(View.VISIBLE);
            totalDayLayout.setVisibility(View.VISIBLE);
        } else {
            alreadyView.setText("");
            alreadyView.setVisibility(View.GONE);
            totalDayLayout.setVisibility(View.GONE);
        }

        distanceView.setText(String.valueOf(Math.abs(day)));

        // The next occurrence is taken from CalendarUtil.getNextDay on the absolute distance and
        // split into year, month and day. The month is decremented before building
        // XxtChineseCalendar, the same way as for the record's own date below.
        int nextDay = CalendarUtil.getNextDay(Math.abs(day));
        int year = CalendarUtil.getYear(nextDay);
        int month = CalendarUtil.getMonth(nextDay);  //阳历月
        int dday = CalendarUtil.getDay(nextDay);
        XxtChineseCalendar calendar = new XxtChineseCalendar(year, month - 1, dday);

        XxtChineseCalendar modelCalendar = new XxtChineseCalendar(
                CalendarUtil.getYear(node.getDate_ymd()),
                CalendarUtil.getMonth(node.getDate_ymd()) - 1,
                CalendarUtil.getDay(node.getDate_ymd())
        );

        // A repeat value of 0 shows the record's own date; any other repeat value shows the
        // computed next occurrence. A calendar_type of 1 uses the Chinese calendar string;
        // otherwise CalendarUtil.getBlogDate formats it.
        if (node.getRepeat() == 0) {
            if (node.getCalendar_type() == 1) {
                lunarView.setText(modelCalendar.getChineseDateString());
            } else {
                lunarView.setText(CalendarUtil.getBlogDate(node.getDate_ymd()));
            }
        } else {
            if (node.getCalendar_type() == 1) {
                lunarView.setText(calendar.getChineseDateString());
            } else {
                lunarView.setText(CalendarUtil.getBlogDate(year, month, dday));
            }
        }

        if (node.getRepeat() == 4) {//每年,周年
            MemoryTag memoryTag = MemoryDayHelper.findMemoryTag(this, node.getType_text());
            // The span is measured from the record's year to the next occurrence's year. A record
            // from year Y whose next occurrence falls in Y+10 gives span 10, shown as "10岁" for a
            // birthday tag and "10周年" otherwise. A span of 0 shows only the content.
            int yearSpan = Math.abs(year - CalendarUtil.getYear(node.getDate_ymd()));
            if (yearSpan > 0) {
                boolean isBirth = false;
                if (memoryTag != null && memoryTag.getCode().equals("birthday")) {
                    isBirth = true;
                }
                titleView.setText(node.getContent() + "\t" + yearSpan + (isBirth ? "岁" : "周年"));
            } else {
                titleView.setText(node.getContent());
            }
        } else {
            titleView.setText(node.getContent());
        }

        return day;
    }

    /**
     * 打开编辑页面
     */
    private void openEditActivity(MemorialDayNode node) {
        Intent intent = new Intent();
        intent.setClass(MemoryShowActivity.this, AddMemoryActivity.class);
        // The record goes in the "object" extra, the same key initIntent reads.
        intent.putExtra("object", node);
        intent.putExtra("start_type", 2);
        startActivity(intent);
    }

    @Override
    public void call(RxBusEvent msg) {
        super.call(msg);
        switch (msg.getWhat()) {

            case 20029:
                // Acts only on a payload of exactly two non-null objects: the changed record and
                // its CommonAction. ADD is ignored, because a new record does not belong to this
                // list.
                if (msg.getObjects() != null && msg.getObjects().length == 2 && msg.getObjects()[0] != null && msg.getObjects()[1] != null) {
                    MemorialDayNode node = (MemorialDayNode) msg.getObjects()[0];
                    EnumConst.CommonAction action = (EnumConst.CommonAction) msg.getObjects()[1];
                    if (node == null || !Util.listIsValid(memoryList) || action == null || action == EnumConst.CommonAction.ADD) {
                        return;
                    }
                    int position = 0;
                    for (MemorialDayNode node1 : memoryList) {
                        // Records are matched by _id. UPDATE replaces the entry in place, and
                        // DELETE removes it. Either way the pager is rebuilt around that index,
                        // and setupPager clamps it; for example, deleting index 2 of 3 leaves
                        // currentPosition at 1.
                        if (node1 != null && node1.get_id() == node.get_id()) {//id相同
                            if (action == EnumConst.CommonAction.UPDATE) {
                                memoryList.set(position, node);
                                currentPosition = position;
                                setupPager();
                            } else if (action == EnumConst.CommonAction.DELETE) {
                                memoryList.remove(position);
                                currentPosition = position;
                                setupPager();
                            }
                            // Stopping at the first match is required after a remove, because
                            // continuing the for-each over the modified list would throw
                            // ConcurrentModificationException.
                            break;
                        }
                        position++;
                    }
                }

                break;

            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.memory_detail_back:
                finish();
                break;
            case R.id.memory_more_img://编辑或删除
                FFAlertDialog alertDialog = new FFAlertDialog(this);
                alertDialog.showAlert(getResources().getStringArray(R.array.memory_show_edit_or_delete), new OnAlertSelectId() {
                    @Override
                    public void onClick(int whichId) {
                        // Option 1 edits and option 2 deletes the centred record, both chosen by
                        // scrollView.getCurrentItem rather than currentPosition.
                        switch (whichId) {
                            case 1:
                                openEditActivity(memoryList.get(scrollView.getCurrentItem()));
                                break;
                            case 2:
                                if (storage == null) {
                                    storage = new MemorialDayStorage(MemoryShowActivity.this);
                                }
                                AddMemoryActivity.deleteMemory(MemoryShowActivity.this, memoryList.get(scrollView.getCurrentItem()), storage);
                                break;
                        }
                    }
                });
                break;
            case R.id.share_memory_img://分享
                if (adapter != null) {
                    // The layout is read from the centred card's own holder, not the shared
                    // itemLayout field, which may point at a different, last-bound card. Nothing
                    // happens if that holder is not available.
                    BaseViewHolder baseViewHolder = (BaseViewHolder) scrollView.getViewHolder(scrollView.getCurrentItem());
                    if (baseViewHolder != null) {
                        RelativeLayout itemLayout = baseViewHolder.getView(R.id.layoutItemMemory);
                        if (itemLayout != null) {
                            shareMemoryView(memoryList.get(scrollView.getCurrentItem()), itemLayout);
                        }
                    }

                }

                break;

        }
    }

    @Override
    public void updateSkin() {
        // Maps view ids to skin resource names in the inherited mapSkin, then applies them all in
        // a single changeSkin call.
        mapSkin.put(R.id.memory_detail_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.memory_detail_toplayout, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

}
