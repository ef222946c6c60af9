/*
 * Lists the available alarm voices and lets the user pick one, returning the pick over RxBus as
 * event 37001 when the on-screen back button is tapped. The current choice arrives as the intent
 * extra "object" and is matched by name to flag one item. initData asks AlarmClockTool for the
 * list, and both of its callbacks post message 37002 to the activity handler. handleMessage then
 * stores the list and calls initViewData, which either shows the empty view or refreshes the
 * adapter. Item clicks only change selectedResource; nothing is sent until the back button is
 * tapped.
 */
package calnofen.xiaoxiaotu.com.advance.ui.alarm.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.adapter.AlarmVoiceListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.help.AlarmClockTool;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.OnRecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

public class AlarmVoiceListActivity extends BaseActivity implements OnRecyclerViewItemClickListener{

    private RecyclerView recyclerView;
    /**
     * Starts empty from the constructor, is replaced wholesale by the loaded list, and becomes
     * null after a failed load.
     */
    private ArrayList<AlarmResourceBean> resourceList;
    /**
     * Resource sent back on exit; it must be non-null before updateSelection because its name is
     * compared.
     */
    private AlarmResourceBean selectedResource;
    private AlarmVoiceListAdapter adapter;

    public AlarmVoiceListActivity() {
        this.resourceList = new ArrayList<AlarmResourceBean>();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_alarm_voice_list);
        this.initIntent();
        this.initView();
        this.initData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        this.selectedResource = (AlarmResourceBean) this.getIntent().getSerializableExtra("object");
    }

    @Override
    public void initView() {
        super.initView();
        this.findViewById(R.id.alarmVoiceListBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only this button returns the choice; the hardware back key in onKeyDown finishes
                // without sending it.
                RxBus.getDefault().send(new RxBusEvent(37001, AlarmVoiceListActivity.this.selectedResource));
                AlarmVoiceListActivity.this.finish();
            }
        });
        this.emptyView = (EmptyRemindView) this.findViewById(R.id.empty_view);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.alarmVoiceList);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.adapter = new AlarmVoiceListAdapter(this);
        this.adapter.setOnRecyclerViewItemClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void initViewData() {
        super.initViewData();
        // A failed load leaves resourceList null because the failure message carries no obj, so
        // both null and empty lead to the empty view.
        if (this.resourceList == null || this.resourceList.size() == 0) {
            this.emptyView.setEmptyView(true, this.resourceList, true, 64);
            return;
        }
        this.updateSelection();
    }

    @Override
    public void initData() {
        super.initData();
        AlarmClockTool.getInstance(this).getVoiceList(new AlarmClockTool.LoadVoiceCallBack() {
            @Override
            public void loadVoiceSuccess(final Object obj) {
                final Message obtainMessage = AlarmVoiceListActivity.this.handler.obtainMessage();
                obtainMessage.what = 37002;
                obtainMessage.obj = obj;
                AlarmVoiceListActivity.this.handler.sendMessage(obtainMessage);
            }

            @Override
            public void loadVoiceFailure() {
                // Reuses 37002 with a null obj so that handleMessage takes the same path and the
                // empty view appears.
                AlarmVoiceListActivity.this.handler.sendEmptyMessage(37002);
            }
        });
    }

    /**
     * Flags only the entries whose name equals the selected one's, then hands the list to the
     * adapter. For example, names Rain, Bird and Bell with Bird selected leave only Bird flagged.
     */
    private void updateSelection() {
        for (final AlarmResourceBean alarmResourceBean : this.resourceList) {
            if (alarmResourceBean.getData().getName().equals(this.selectedResource.getData().getName())) {
                alarmResourceBean.setSelect(true);
            } else {
                alarmResourceBean.setSelect(false);
            }
        }
        this.adapter.setBeanArrayList(this.resourceList);
        this.adapter.notifyDataSetChanged();
    }

    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // Finishes on back, then still passes the key on to the base class.
        if (n == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(n, keyEvent);
    }

    @Override
    public boolean handleMessage(final Message message) {
        switch (message.what) {
            // There is no break, so after updating the view this case falls into default and also
            // calls the base handler.
            case 37002: {
                this.resourceList = (ArrayList<AlarmResourceBean>) message.obj;
                this.initViewData();
            }
            default: {
                return super.handleMessage(message);
            }
        }
    }

    @Override
    public void onItemClick(final View view) {
        // The tag holds the item's position as an Integer; it indexes resourceList directly, so it
        // must be within range.
        final int intValue = (Integer) view.getTag();
        if (this.resourceList != null && this.resourceList.size() > 0) {
            this.selectedResource = this.resourceList.get(intValue);
            // Logs the click under the voice name; the selection flags are not recomputed here.
            PinkClickEvent.onEvent(this, "add_alarm_clock_voice_" + this.selectedResource.getData().getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the adapter that the activity is going away.
        this.adapter.activityDestory();
    }
}
