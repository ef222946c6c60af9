/*
 * Lists the user's early sign-in records page by page, grouped under sticky year headers, and
 * switches to an empty-state layout when nothing can be shown. onCreate wires the views, then
 * initAdapter attaches an empty CommonAdapter and asks the recycler to refresh. The recycler's
 * onRefresh and onLoadMore both end in loadRecords, which asks EarlySignInPresenter for a page
 * keyed by a record id. Each response rewrites or extends signNodes and pushes it into the
 * adapter; the first response also adds the sticky decoration, whose headers read the same
 * signNodes. mRecyclerView and isHeadFresh are inherited fields shared with the base activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.AddAlarmActivity;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.ConflictRelativeLayout;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.EarlySignNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.presenter.EarlySignInPresenter;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.sticky.PowerfulStickyDecoration;
import calnofen.xiaoxiaotu.com.advance.util.sticky.listener.PowerGroupListener;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 功能描述:签到历史
 */
public class EarlySignInHistoryActivity extends BaseActivity implements View.OnClickListener, XRecyclerView.LoadingListener {
    private LinearLayout emptyLayout;
    private RelativeLayout historyLayout;
    private ConflictRelativeLayout conflictLayout;

    /**
     * Records in display order. Null means nothing has loaded yet or the first load failed. A
     * refresh replaces it with a new list rather than clearing the old one.
     */
    private List<EarlySignNode.ListBean> signNodes;

    private CommonAdapter adapter;

    private LayoutInflater inflater;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_signin_history);
        initView();
        initAdapter();
    }


    @Override
    public void initView() {
        emptyLayout = (LinearLayout) findViewById(R.id.llHistoryNull);
        // Starts with the history shown and the empty state hidden; only a failed load with no
        // records flips them.
        emptyLayout.setVisibility(View.GONE);

        historyLayout = (RelativeLayout) findViewById(R.id.rlHistory);
        historyLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.btnSigninClock).setOnClickListener(this);
        findViewById(R.id.daily_word_btn_back).setOnClickListener(this);


        mRecyclerView = (XRecyclerView) findViewById(R.id.recycleView);
        conflictLayout = (ConflictRelativeLayout) findViewById(R.id.conglictRelativeLayout);

        // Kept for addStickyDecoration, which inflates a header view for each group.
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

    }


    /**
     * 拉取签到打卡记录
     */
    private void loadRecords(final boolean isRefresh,final int lastId) {
        // onRefresh passes 0 and onLoadMore passes the id of the last record shown, so the
        // presenter pages by that id.
        EarlySignInPresenter.recordList(this, lastId, new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean isSuccess, Object data) {
                if (isSuccess) {
                    // A refresh, or a first response, starts a fresh list; later pages are
                    // appended. The response is cast to EarlySignNode, so on success the presenter
                    // must report that type.
                    if(isRefresh || signNodes == null){
                        signNodes = new ArrayList<>();
                        signNodes.addAll(((EarlySignNode) data).getList());
                    }else{
                        signNodes.addAll(((EarlySignNode) data).getList());
                    }
                    emptyLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                } else {
                    // On failure, existing records stay on screen; the empty state replaces the
                    // list only when there were none.
                    if(signNodes == null || signNodes.size() == 0){
                        signNodes = null;
                        emptyLayout.setVisibility(View.VISIBLE);
                        historyLayout.setVisibility(View.GONE);
                    }
                }
                // Runs on every response, successful or not, before any data check.
                updateAdapter();
                // The decoration is added once, after the first response, whether or not it
                // succeeded. The flag stops later pages from stacking further copies.
                if (!decorationAdded) {
                    decorationAdded = true;
                    addStickyDecoration();
                }
            }
        });
    }

    private void updateAdapter() {
        super.setComplete();
        // A null or empty list is never pushed, so the adapter keeps whatever it last showed.
        if(adapter != null && signNodes != null && signNodes.size() != 0) {
            adapter.setNewData(signNodes);
        }
    }
    private boolean decorationAdded = false;

    private void initAdapter() {
        BaseViewHolder.setRecycleManager(this, mRecyclerView);
        // Starts with null data; rows appear only once updateAdapter supplies signNodes.
        adapter = new CommonAdapter<EarlySignNode.ListBean>(this, R.layout.layout_early_history_view, null) {
            @Override
            protected void convert(BaseViewHolder viewHolder, EarlySignNode.ListBean item, int position) {
                bindItem(viewHolder, item, position);
            }
        };
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        // Nothing else in this class starts the first load, so it depends on this refresh request
        // reaching onRefresh through the listener set just above.
        mRecyclerView.setRefreshing(true);
    }

    private void bindItem(BaseViewHolder holder, EarlySignNode.ListBean item, int position) {
        String timestampHourMinute = CalendarUtil.timestampHourMinute(item.getCreate_at());
        // The timestamp becomes an int date whose digits are then read as text. Characters 4–5
        // become the month and 6–7 the day for R.string.month_day, so the value must have at least
        // eight digits.
        int sychDate = CalendarUtil.getSychDate(timestampHourMinute);
        String date = sychDate + "";
        holder.setText(R.id.tvTimeData,getResources().getString(R.string.month_day,date.substring(4,6),date.substring(6,8)));

        int morning_time = item.getMorning_time();
        // 0 marks a missing morning sign-in and shows the placeholder string; any other value is
        // formatted as hour and minute after the morning prefix. The night branch below works the
        // same way.
        if (morning_time != 0) {
            holder.setText(R.id.tvEarlyMorning,"上午"+CalendarUtil.getHourAndMin(Long.valueOf(morning_time)));
        } else {
            holder.setText(R.id.tvEarlyMorning,getResources().getString(R.string.early_signin_history_morning_null));
        }

        int night_time = item.getNight_time();
        if (night_time != 0) {
            holder.setText(R.id.tvEarlyNight, "下午" + CalendarUtil.getHourAndMin(Long.valueOf(night_time)));
        } else {
            holder.setText(R.id.tvEarlyNight,getResources().getString(R.string.early_signin_history_night_null));
        }

    }


    /**
     * 添加头
     */
    private void addStickyDecoration() {
        PowerfulStickyDecoration decoration =
                PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
                    @Override
                    public void isTopGroupView(boolean isTopGroupView) {
                    }

                    @Override
                    public String getGroupName(int position) {
                        // Adapter positions are offset by one for the header counted in
                        // setHeaderCount(1). Position 1 maps to signNodes index 0, while position
                        // 0 or anything past the list has no group.
                        int realPosition = position - 1;
                        if (signNodes == null || realPosition < 0 || signNodes.size() <= realPosition) {
                            return null;
                        }
                        String timestampHourMinute = CalendarUtil.timestampHourMinute(signNodes.get(realPosition).getCreate_at());
                        int sychDate = CalendarUtil.getSychDate(timestampHourMinute);
                        int year = CalendarUtil.getYear(sychDate);
                        // The group name is the record's year, so consecutive records from the
                        // same year share one header.
                        return year + "年";
                    }

                    @Override
                    public View getGroupView(int position) {
                        int realPosition = position - 1;
                        if (signNodes == null || realPosition < 0 || signNodes.size() <= realPosition) {
                            return null;
                        }
                        View groupView = inflater.inflate(R.layout.layout_early_history_title_view, null , false);
                        String timestampHourMinute = CalendarUtil.timestampHourMinute(signNodes.get(realPosition).getCreate_at());
                        int sychDate = CalendarUtil.getSychDate(timestampHourMinute);
                        int year = CalendarUtil.getYear(sychDate);
                        TextView tvTypeName = (TextView) groupView.findViewById(R.id.tvTypeName);
                        tvTypeName.setText(year+"年");
                        return groupView;
                    }
                })
                        .setGroupHeight(DensityUtils.dp2px(this, 46))
                        .setCacheEnable(true)
                        .setStrongReference(true)
                        .setHeaderCount(1)
                        .build();
        // The same decoration is handed to the conflict layout when it exists, as well as being
        // added to the recycler.
        if (null != conflictLayout) {
            conflictLayout.setDecoration(decoration);
        }
        if (null != mRecyclerView) {
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSigninClock:
                // Opens the alarm screen with a fixed long under the key "object3".
                Intent intent = new Intent(this,AddAlarmActivity.class);
                long time = 28800L;
                intent.putExtra("object3",time);
                startActivity(intent);
                break;
            case R.id.daily_word_btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Sets the inherited isHeadFresh flag, and a refresh always restarts from lastId 0.
        isHeadFresh = true;
        loadRecords(true,0);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        // With no records yet, it requests from 0 but appends the result. Otherwise it continues
        // after the last record's id: a last id of 57 becomes loadRecords(false, 57).
        if(signNodes == null || signNodes.size() == 0){
            loadRecords(isHeadFresh, 0);
        }else{
            EarlySignNode.ListBean itemBean = signNodes.get(signNodes.size() - 1);
            loadRecords(isHeadFresh, itemBean.getId());
        }
    }
}
