/*
 * Shows a paged list of previously played radio entries in a side dialog, plus a row for the entry
 * now playing. Tapping either hands that entry to the FMHistoryItemClick listener and closes the
 * dialog. Loading goes through FMHistoryPresenter, which reports back through the
 * FMHistoryContract.IView methods here. getFMAdListSucceed fills the list and the now-playing row,
 * and failures switch to PinkEmptyView, whose retry calls pinkRefresh. isRefresh, set by whichever
 * refresh or load-more call started the request, decides whether results replace the list or are
 * appended.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.FMHistoryPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.helper.presenter.contract.FMHistoryContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMEntranceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous.fm.moudel.FMHistoryList;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;
import calnofen.xiaoxiaotu.com.databinding.ItemFmHistoryListBinding;

public class FMHistoryDialog extends ProgressDialog implements View.OnClickListener, FMHistoryContract.IView, PinkEmptyView.PinkEmptyRefresh, XRecyclerView.LoadingListener {
    private Context context;
    private XRecyclerView recyclerView;
    private List<FMEntranceNode> list;
    private CommonAdapter<FMEntranceNode> adapter;
    private FMHistoryItemClick itemClick;
    private RelativeLayout playingLayout;
    private FMEntranceNode currentNode;
    private PinkEmptyView emptyView;
    /**
     * Shared by all three load triggers and read only when a result arrives, so it reflects the
     * most recent trigger.
     */
    private boolean isRefresh = true;
    private LottieAnimationView playView;
    private TextView playingText;

    public FMHistoryDialog(Context context) {
        super(context, R.style.fm_radio_history_dialog);
        this.context = context;
    }

    @Override
    public void pinkRefresh() {
        isRefresh = true;
        loadList(0);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        loadList(0);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // The current row count serves as the offset for the next page, e.g. after 20 rows are
        // shown the request asks from 20. This needs list, which exists only once onCreate has
        // run.
        loadList(list.size());
    }

    public void setOnLineView(FMEntranceNode node) {
        // Uses views found in initView, so it must run after onCreate. A null node or one with an
        // empty title hides the now-playing row.
        if (node == null || TextUtils.isEmpty(node.getTitle())) {
            playingLayout.setVisibility(View.GONE);
        } else {
            playingLayout.setVisibility(View.VISIBLE);
            // The looping animation is loaded from the fm_radio assets folder each time a titled
            // node arrives.
            playView.setImageAssetsFolder("fm_radio/");
            playView.setAnimation("fm_radio/music.json");
            playView.loop(true);
            playView.playAnimation();
            playingText.setVisibility(View.VISIBLE);
            playingText.setText("正在播放：" + node.getTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fm_history);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.RIGHT;
        list = new ArrayList<>();
        setCancelable(true);
        initView();
    }

    /**
     * A new presenter is made on every call. Without a connection no request is sent, and the
     * empty view is given false instead of the true that showEmptyState passes.
     */
    private void loadList(int page) {
        FMHistoryPresenter presenter = new FMHistoryPresenter(context, this);
        if (NetUtils.isConnected(context)) {
            // Only page varies between calls; the first two arguments are fixed.
            presenter.getFMList(true, 0, page);
        } else {
            emptyView.setEmptyView(new ArrayList<>(), false);
        }
    }

    public void setItemClick(FMHistoryItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface FMHistoryItemClick {

        void historyOnItemClick(FMEntranceNode node);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerview);
        BaseViewHolder.setRecycleManager(context, recyclerView);
        adapter = new CommonAdapter<FMEntranceNode>(context, R.layout.item_fm_history_list, null) {
            @Override
            protected void convert(BaseViewHolder viewHolder, FMEntranceNode node, int position) {
                bindItem(viewHolder, node, position);
            }

            protected void bindItem(BaseViewHolder holder, final FMEntranceNode node, int position) {
                View convertView = holder.getConvertView();
                ItemFmHistoryListBinding binding = DataBindingUtil.bind(convertView);
                binding.setEntranceNode(node);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener the tap does nothing and the dialog stays open.
                        if (itemClick != null) {
                            itemClick.historyOnItemClick(node);
                            dismiss();
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // The list is loaded through the recycler's refreshing state; loadList itself is reached
        // only from onRefresh, onLoadMore and pinkRefresh.
        recyclerView.setRefreshing(true);
        playingLayout = findViewById(R.id.rlPlaying);
        playingLayout.setOnClickListener(this);
        emptyView = findViewById(R.id.pinkEmptyView);
        emptyView.setOnRefreshListener(this);
        playView = findViewById(R.id.ivPlay);
        playingText = findViewById(R.id.tvPlaying);

    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void setMessage(CharSequence message) {
        if (null != message) {
            super.setMessage(message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlPlaying:
                // currentNode comes from the last successful result, so before any data arrives
                // this tap is ignored.
                if (currentNode == null) {
                    return;
                }
                if (itemClick != null) {
                    itemClick.historyOnItemClick(currentNode);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Left empty; history results arrive through getFMAdListSucceed instead.
     */
    @Override
    public void getFMListSucceed(ArrayList<FMEntranceNode> result) {

    }

    @Override
    public void getFMAdListSucceed(FMHistoryList result) {
        setComplete();
        // A null result on load-more leaves the rows already shown untouched; only a null result
        // on refresh switches to the empty state.
        if (result != null) {
            showEmptyState(false);
            if (isRefresh) {
                list = new ArrayList<>();
            }
            list.addAll(result.getFMS());
            adapter.setNewData(list);
            // Each successful result, page or refresh, replaces the now-playing node.
            currentNode = result.getAudioOnLine();
            setOnLineView(currentNode);
        } else {
            if (isRefresh) {
                showEmptyState(true);
            }
        }
    }

    @Override
    public void getFMListFailure() {
        // Shows the empty state even when a load-more fails, hiding rows already loaded.
        showEmptyState(true);
    }

    private void showEmptyState(boolean isEmpty) {
        if (isEmpty) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setEmptyView(new ArrayList<>(), true);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void setComplete() {
        if (recyclerView != null) {
            // Both the refresh and load-more indicators are cleared, since the result does not say
            // which one started the request.
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }
    }
}
