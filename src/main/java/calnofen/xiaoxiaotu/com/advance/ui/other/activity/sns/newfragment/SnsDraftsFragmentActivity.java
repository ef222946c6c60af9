/*
 * Lists locally saved diary drafts and lets the user reopen or delete them. DiaryDao is built with
 * this activity's handler, so query results arrive as handler messages. Message 7007 carries the
 * draft list, 7010 and 7013 show the empty view, and 7003 reruns the query. A reload is also
 * started by listener code 20025, registered in initView, and by RxBus event 20025. A tap opens
 * the video or diary editor with the chosen draft, and a long press offers delete or delete-all
 * through a dialog.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diary.activity.SnsKeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data.DiaryDao;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.SendSmallVideoActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.DiaryDraftsAdapter;
import calnofen.xiaoxiaotu.com.advance.util.interf.OnAlertSelectId;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.FFAlertDialog2;

public class SnsDraftsFragmentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        OnListener, SkinManager.ISkinUpdate {
    private ListView listView;
    private DiaryDraftsAdapter adapter;
    /**
     * Null until the first 7007 message arrives. After that it is the same list the adapter shows,
     * so list positions index into it directly.
     */
    private List<DiaryNode> drafts;
    private DiaryDao diaryDao;
    private String logTag = "SnsDraftsFragmentActivity";
    private ImageView backButton;
    private TextView progressText;

    /**
     * Set on long press and read later by the dialog callback once the user picks an entry.
     */
    private int selectedPosition;

    /**
     * Choice indexes follow the R.array.drafts_item entries shown by onItemLongClick. The list
     * itself is not changed here; the view updates only when a later handler message reaches
     * handleMessage.
     */
    private OnAlertSelectId alertSelectListener = new OnAlertSelectId() {
        @Override
        public void onClick(final int which) {
            switch (which) {
                case 0:// 删除
                    if (selectedPosition < drafts.size()) {
                        diaryDao.delete(drafts.get(selectedPosition));
                    }
                    break;
                case 1://全部删除
                    // Delete-all also runs only while the long-pressed position still falls within
                    // the current list.
                    if (selectedPosition < drafts.size()) {
                        diaryDao.deleteAll();
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sns_drafts_layout);
        initView();
        initViewData();
        updateSkin();
    }

    @Override
    public void initView() {
        super.initView();
        // Built with the handler so that results arrive in handleMessage. It must exist before
        // initViewData queries through it.
        diaryDao = new DiaryDao(this, handler);
        // Registering this activity makes refresh(int) run initViewData when code 20025 is fired
        // through ListenerNode.
        ListenerNode.getListenerNode().registerListener(
                20025, this);//注册刷新监听
        listView = (ListView) findViewById(R.id.snslist_drafts_contlistview);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter = new DiaryDraftsAdapter(this);
        listView.setAdapter(adapter);
        emptyView = (EmptyRemindView) findViewById(R.id.empty_view);
        backButton = (ImageView) findViewById(R.id.snslist_drafts_back);
        backButton.setOnClickListener(this);
        progressText = (TextView) findViewById(R.id.sns_video_send_progress_tv);
    }

    @Override
    public void initViewData() {
        // Asks the DAO for all drafts, passing a new DiaryNode. The outcome arrives later as a
        // handler message, not as a return value.
        diaryDao.selectAll(new DiaryNode());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.snslist_drafts_back:
                this.closePage();
                break;
        }
    }

    private void closePage() {
        this.finish();
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.sns_drafts_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.snslist_drafts_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.indicator_container, "sns_choozen_bg");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()){
            case 5247:
                // Codes 5247 to 5249 all hand the event to the same helper together with
                // progressText.
                ProgressTipShowUtils.parseRxBusEventForProgressTip(this, progressText, rxBusEvent);
                break;
            case 5248:
                ProgressTipShowUtils.parseRxBusEventForProgressTip(this, progressText, rxBusEvent);
                break;
            case 5249:
                ProgressTipShowUtils.parseRxBusEventForProgressTip(this, progressText, rxBusEvent);
                break;
            case 20025:
                initViewData();
                break;
            case 20122:
                updateSkin();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A non-empty video path opens the draft in SendSmallVideoActivity, and any other draft
        // opens in SnsKeepDiaryActivity. Both get the draft under action_parm and isDrafts set to
        // true.
        if (!ActivityLib.isEmpty(drafts.get(position).getVideoPath())) {//视频
            Intent intent = new Intent(this, SendSmallVideoActivity.class);
            intent.putExtra("action_parm", drafts.get(position));
            intent.putExtra("isDrafts", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SnsKeepDiaryActivity.class);
            intent.putExtra("action_parm", drafts.get(position));
            intent.putExtra("isDrafts", true);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        FFAlertDialog2 alert = new FFAlertDialog2(this);
        alert.showAlert(this.getResources().getStringArray(R.array.drafts_item),
                alertSelectListener);
        // Returning true consumes the long press, so the ordinary item click does not fire as
        // well.
        return true;
    }

    @Override
    public void refresh(int type) {
        // Whatever type is passed, the draft list is queried again.
        initViewData();
    }

    @Override
    public void refresh(RefreshNode node) {

    }

    @Override
    public void finishListener(int type) {

    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 7003:
                initViewData();
                break;
            case 7007:
                // Replaces drafts with the DAO's list, so the adapter and drafts now share this
                // list.
                drafts = (List<DiaryNode>) msg.obj;
                //查询草稿箱后的列表
                adapter.setList(drafts);
                adapter.notifyDataSetChanged();
                hideEmptyView();
                break;
            case 7010:
                showEmptyView();
                break;
            case 7013:
                showEmptyView();
                break;
        }
        return super.handleMessage(msg);
    }

    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        // drafts may still be null here if no list has arrived yet. It is passed on together with
        // true for the head-refresh argument.
        emptyView.setEmptyView(true, drafts, true, 58);
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Both views are null-checked, so this call does nothing to a view that has not been found.
     */
    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }
}
