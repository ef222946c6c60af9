/*
 * Shows the locally saved diary drafts in a list and lets the user reopen or delete them. DiaryDao
 * runs its queries and deletes with the fragment's handler, so results come back as messages that
 * handleMessage turns into either the filled list or the empty reminder. Message 7003, listener id
 * 20025 and RxBus event 20025 each start a fresh selectAll, which keeps the list in step with the
 * store. A long press records the row in a field that the delete dialog's callback reads later. A
 * tap opens either the video sender or the diary editor in draft mode.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.PauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsKeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.DiaryDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.SendSmallVideoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.DiaryDraftsAdapter;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

public class SnsDiaryDraftsFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnListener {

    private String TAG = "SnsDiaryDraftsFragment";
    private ListView lvDrafts;
    private DiaryDraftsAdapter diaryDraftsAdapter;
    private DiaryDao diaryDao;
    private List<DiaryNode> drafts;
    private Activity activity;
    private View view;
    /**
     * Position of the last long-pressed row, shared with deleteChoiceListener because the dialog
     * callback receives only the chosen item index.
     */
    private int pos;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sns_diary_drafts_list_layout, container, false);
        initView();
        initViewData();
        return view;
    }

    @Override
    public void initView() {
        // The DAO is given the fragment's handler, so query results arrive in handleMessage
        // instead of as return values; it must exist before initViewData calls selectAll.
        diaryDao = new DiaryDao(activity, handler);
        // While registered, refresh(int) reloads the drafts; onDestroy unregisters the same id.
        ListenerNode.getListenerNode().registerListener(20025, this);
        lvDrafts = (ListView) view.findViewById(R.id.snslist_drafts_contlistview);

        lvDrafts.setOnItemClickListener(this);
        lvDrafts.setOnItemLongClickListener(this);

        diaryDraftsAdapter = new DiaryDraftsAdapter(activity);
        lvDrafts.setAdapter(diaryDraftsAdapter);
        emptyView = (EmptyRemindView) view.findViewById(R.id.empty_view);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 7010 and 7013 both show the empty reminder, 7003 starts a new query, and 7007
        // carries the loaded List<DiaryNode> in msg.obj.
        switch (msg.what) {
            case 7010:
                showEmptyView();
                break;
            case 7013:
                showEmptyView();
                break;
            case 7003:
                initViewData();
                break;
            case 7007: {
                // The field is replaced rather than appended to; both click handlers index into
                // it, so it must be the same list the adapter shows.
                drafts = (List<DiaryNode>) msg.obj;
                diaryDraftsAdapter.setList(drafts);
                diaryDraftsAdapter.notifyDataSetChanged();
                hideEmptyView();
            }

            // The break outside the braces still ends case 7007 and stops it falling into default.
            break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEmptyView(true, drafts, true, 58);

        if (lvDrafts != null)
            lvDrafts.setVisibility(View.GONE);

    }

    public void hideEmptyView() {
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);

        if (lvDrafts != null)
            lvDrafts.setVisibility(View.VISIBLE);

    }


    @Override
    public void initViewData() {
        // A blank DiaryNode is passed to selectAll; nothing is returned here, and the rows come
        // back later as message 7007.
        DiaryNode diaryNode = new DiaryNode();
        diaryDao.selectAll(diaryNode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, replacing any scroll listener the ListView already had.
        lvDrafts.setOnScrollListener(new PauseOnScrollListener(
                getActivity()));
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ListenerNode.getListenerNode().unRegisterListener(20025);
    }

    private OnAlertSelectId deleteChoiceListener = new OnAlertSelectId() {

        @Override
        public void onClick(int id) {
            // Item 0 deletes the long-pressed draft and item 1 deletes every draft; the order
            // follows R.array.drafts_item.
            switch (id) {
                case 0:
                    // The bounds check compares pos with the current drafts list, which a reload
                    // may have replaced with a shorter list since the long press.
                    if (pos < drafts.size()) {
                        diaryDao.delete(drafts.get(pos));
                    }
                    break;
                case 1:
                    if (pos < drafts.size()) {
                        diaryDao.deleteAll();
                    }
                    break;
            }
        }
    };

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        pos = position;
        FFAlertDialog2 dialog = new FFAlertDialog2(activity);
        String[] items = activity.getResources().getStringArray(R.array.drafts_item);
        dialog.showAlert(items, deleteChoiceListener);
        // Returning true consumes the long press, so onItemClick is not also delivered for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A draft with a non-empty video path goes to SendSmallVideoActivity, and any other draft
        // goes to SnsKeepDiaryActivity. Both get the DiaryNode under "action_parm" and isDrafts
        // set to true.
        if (!ActivityLib.isEmpty(drafts.get(position).getVideoPath())) {
            Intent intent = new Intent(activity, SendSmallVideoActivity.class);
            intent.putExtra("action_parm", drafts.get(position));
            intent.putExtra("isDrafts", true);//是否是草稿
            startActivity(intent);
        } else {
            Intent intent = new Intent(activity, SnsKeepDiaryActivity.class);
            intent.putExtra("action_parm", drafts.get(position));
            intent.putExtra("isDrafts", true);//是否是草稿
            startActivity(intent);
        }

    }

    private boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }


    @Override
    public void refresh(int listenedId) {
        // Reached through the 20025 registration made in initView.
        initViewData();
    }

    @Override
    public void finishListener(int listenedId) {

    }

    @Override
    public void refresh(RefreshNode node) {

    }

    @Override
    public void call(RxBusEvent what) {
        super.call(what);
        // The RxBus route for 20025 reloads the list in the same way as the listener route.
        switch (what.getWhat()) {
            case 20025:
                initViewData();
                break;
            default:

                break;
        }
    }
}
