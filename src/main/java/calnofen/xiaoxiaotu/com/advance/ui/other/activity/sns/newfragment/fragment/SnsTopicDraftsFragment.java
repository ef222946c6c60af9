/*
 * Shows the locally saved topic drafts and lets the user open or delete them. TopicDao does the
 * queries and deletes and reports back through the fragment's handler, so every list change
 * arrives in handleMessage rather than as a return value. Tapping a row opens SnsKeepTopicActivity
 * with that draft marked as a draft. A long press first records the row, then shows a two-choice
 * dialog whose listener deletes either that draft or all drafts. Reloads are started by messages
 * 12029, by refresh(int) and by RxBus event 20024.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.group.adapter.PinkGroupTopicAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.TopicDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group.SnsKeepTopicActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.TopicNode;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * @description: 说明：用于话题草稿
 */
@Deprecated
public class SnsTopicDraftsFragment extends BaseFragment implements RecyclerItemClickListener.OnItemClickListener, OnListener {

    private View rootView;
    /**
     * Set in onAttach, which runs before onCreateView, so it is ready when initView builds the
     * adapter, the DAO and the click intents.
     */
    private Activity hostActivity;
    private PinkGroupTopicAdapter topicAdapter;
    private List<TopicNode> topics;
    private TopicDao topicDao;
    /**
     * Index into topics, already shifted down by one from the recycler position; the dialog
     * listener reads it after the dialog closes.
     */
    private int longClickPosition; // 长按的位置

    private String tag = "SnsDiaryDraftsFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sns_drafts_list_layout, container, false);

        initView();
        initViewData();
        return rootView;
    }

    @Override
    public void initView() {
        topicAdapter = new PinkGroupTopicAdapter(hostActivity);
        topicAdapter.isShowGroup(true);
        topicAdapter.setMode(1);
        topicAdapter.setType(1);
        topicAdapter.setTopicDraft(true);
        // The DAO is given the fragment's handler, and its query and delete results come back as
        // messages to handleMessage.
        topicDao = new TopicDao(hostActivity, handler);
        mRecyclerView = (XRecyclerView) rootView.findViewById(R.id.mXRecyclerView);
        emptyView = (EmptyRemindView) rootView.findViewById(R.id.empty_view);
        mRecyclerView.setRefreshing(false);
        // Pull-to-refresh is off, so the list changes only through DAO messages, refresh(int) or
        // the RxBus event.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(topicAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, this));
    }

    @Override
    public void initViewData() {
        // Starts an asynchronous query for all drafts with a new TopicNode; the list is filled in
        // later from message 12024 or marked empty by 12026.
        topicDao.selectAll(new TopicNode());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 12024:// 查询话题成功
                // Replaces the whole list with the query result; the click handlers and the delete
                // dialog index into this same list.
                topics = (List<TopicNode>) msg.obj;
                topicAdapter.setList(topics);
                topicAdapter.notifyDataSetChanged();
                hideEmptyView();
                break;
            case 12026:// 没有话题
                showEmptyView();
                break;
            case 12029:
                // Message 12029 reloads every draft from the DAO instead of patching the list in
                // place.
                initViewData();
                break;
            case 12031:
                showEmptyView();
                break;
        }
        // Every message, handled here or not, is still passed on to the base class.
        return super.handleMessage(msg);
    }

    /**
     * 显示无数据
     */
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        // topics may still be null here if no query has succeeded yet; it is passed to the empty
        // view as it is, with the constant 59.
        emptyView.setEmptyView(true, topics, true, 59);
        if (null != mRecyclerView) {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏无数据
     */
    public void hideEmptyView() {
        // Null checks let this run safely even if a message arrives before initView has set the
        // views.
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }
        if (null != mRecyclerView) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh(int action) {
        initViewData();
    }

    @Override
    public void finishListener(int index) {

    }

    @Override
    public void refresh(RefreshNode node) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(hostActivity, SnsKeepTopicActivity.class);
        // Recycler positions count one above the list index, so position 1 opens topics[0] and
        // position 0 does nothing.
        if (position > 0) {
            intent.putExtra("object", topics.get(position - 1));
            intent.putExtra("isDrafts", true);
            startActivity(intent);
        }
    }

    @Override
    public void onLongClick(View view, int position) {
        // Example: a long press on recycler position 3 stores 2, which is the third draft in
        // topics.
        longClickPosition = position - 1;
        FFAlertDialog2 alert = new FFAlertDialog2(hostActivity);
        alert.showAlert(hostActivity.getResources().getStringArray(R.array.drafts_item), alertListener);
    }

    private OnAlertSelectId alertListener = new OnAlertSelectId() {

        @Override
        public void onClick(int id) {
            switch (id) {
                case 0:
                    // Choice 0 deletes the long-pressed draft; the DAO's follow-up message updates
                    // the list.
                    if (longClickPosition < topics.size()) {
                        topicDao.delete(topics.get(longClickPosition));
                    }
                    break;
                case 1:
                    // Choice 1 deletes every draft, but only passes the same upper-bound position
                    // check as choice 0.
                    if (longClickPosition < topics.size()) {
                        topicDao.deleteAll();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void call(RxBusEvent event) {
        super.call(event);

        switch (event.getWhat()) {
            case 20024:
                // RxBus event 20024 runs the same reload as initViewData, after the base class has
                // seen the event.
                initViewData();
                break;
        }
    }
}
