/*
 * Shows messages on the user's anonymous cards and offers a multi-select delete mode. The
 * presenter loads pages and answers through the IMessageView callbacks, which swap the shared
 * messages list into the adapter and update the empty view. Each node's selected flag is the only
 * record of what a delete will send. The tvDelete button both enters the mode and submits it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousMessageNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.AnonymousContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.AnonymousPresenter;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 匿名消息：别人对我的匿名卡片的评论。可进入删除模式多选删除。
 */
public class AnonymousMessageActivity extends BaseActivity implements View.OnClickListener,
        AnonymousContract.IMessageView, XRecyclerView.LoadingListener, RecyclerViewItemClickListener {

    private AnonymousPresenter presenter;
    private AnonymousMessageAdapter adapter;
    private List<AnonymousMessageNode> messages = new ArrayList<>();
    private TextView deleteView;
    private boolean deleteMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anonymous_message_layout);
        // The presenter and adapter are built before initView, which hands the adapter to the
        // recycler view, so the adapter must already exist.
        presenter = new AnonymousPresenter(this, this);
        adapter = new AnonymousMessageAdapter(this);
        adapter.setParams(messages);
        adapter.setListener(this);
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        deleteView = (TextView) findViewById(R.id.tvDelete);
        deleteView.setOnClickListener(this);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // A refresh passes true with both numeric arguments at 0; onLoadMore differs only in
        // passing false and the last held id.
        presenter.getAnonymousMessageList(true, 0, 0);
    }

    @Override
    public void onLoadMore() {
        // 以最后一条消息的 id 取下一页
        int lastId = messages.isEmpty() ? 0 : messages.get(messages.size() - 1).getId();
        presenter.getAnonymousMessageList(false, lastId, 0);
    }

    @Override
    public void getMessageSuccess(boolean isRefresh, List<AnonymousMessageNode> anonymous) {
        // A null page becomes an empty list, so the adapter, the click bounds check and
        // selectedIds never meet null; the adapter gets the new list object because messages now
        // points elsewhere.
        messages = anonymous == null ? new ArrayList<AnonymousMessageNode>() : anonymous;
        adapter.setParams(messages);
        adapter.notifyDataSetChanged();
        setComplete();
        // The third argument is true here and false in getMessageFail, which keeps the old list
        // and only ends the loading state.
        emptyView.setEmptyView(isRefresh, messages, true, 52);
    }

    @Override
    public void getMessageFail(boolean isRefresh) {
        setComplete();
        emptyView.setEmptyView(isRefresh, messages, false, 52);
    }

    @Override
    public void removeMessageSuccess() {
        // Selected nodes are removed before setDeleteMode(false) because that call clears every
        // selected flag, and reversing the order would remove nothing. The iterator allows removal
        // while walking the list.
        Iterator<AnonymousMessageNode> it = messages.iterator();
        while (it.hasNext()) {
            if (it.next().isSelected()) {
                it.remove();
            }
        }
        setDeleteMode(false);
        emptyView.setEmptyView(true, messages, true, 52);
    }

    @Override
    public void removeMessageFail() {
        ToastUtil.makeToast(this, R.string.anonymous_message_delete_fail);
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        if (position < 0 || position >= messages.size()) {
            return;
        }
        AnonymousMessageNode node = messages.get(position);
        if (deleteMode) {
            node.setSelected(!node.isSelected());
            adapter.notifyDataSetChanged();
        } else if (node.getStatus() == 0) {
            Intent intent = new Intent(this, AnonymousDetailActivity.class);
            intent.putExtra("bodyId", node.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvDelete:
                if (!deleteMode) {
                    setDeleteMode(true);
                } else {
                    // With nothing selected, the second tap just leaves delete mode. A failed
                    // delete only shows a toast, so the mode and its selection stay in place for
                    // another try.
                    String ids = selectedIds();
                    if (ids.length() == 0) {
                        setDeleteMode(false);
                    } else {
                        presenter.removeMessage(ids);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选中消息的 id，以逗号分隔
     */
    private String selectedIds() {
        // Keeps display order and puts a comma before every id but the first: selected ids 3 and 7
        // give "3,7", and no selection gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (AnonymousMessageNode node : messages) {
            if (node.isSelected()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(node.getId());
            }
        }
        return builder.toString();
    }

    private void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Leaving the mode clears every selection so the next entry starts empty; entering it
        // leaves the flags untouched.
        if (!deleteMode) {
            for (AnonymousMessageNode node : messages) {
                node.setSelected(false);
            }
        }
        deleteView.setText(deleteMode ? R.string.dialog_delete : R.string.edit);
        adapter.showDelete(deleteMode);
        adapter.notifyDataSetChanged();
    }
}
