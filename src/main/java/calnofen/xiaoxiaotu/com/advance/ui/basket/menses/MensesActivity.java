/*
 * Shows the current menstrual-cycle status screen. Each onResume reads the stored settings and
 * records, builds a CalendarMensesController from them, and derives the current phase, a day count
 * and a forecast flag; updateMenseDataView then writes these into the bound layout.
 * MensesPresenter loads tip messages and column content, and the tips are re-filtered whenever the
 * phase changes. The static fields listNodes, mensesSettingNode and mensesDistance are shared
 * state: they are replaced here, updated by RxBus events in call, and reset in onDestroy. The
 * calendar and settings screens are opened with request code 20046, and either one returning
 * RESULT_OK closes this screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.calvovel.userbehaviorsdk.bean.AttributeKeyValue;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesSettingStorage;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarMensesController;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.calendar.CalendarPicker;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.model.MensesSecretMessages;
import calnofen.xiaoxiaotu.com.advance.ui.basket.menses.presenter.MensesPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable.ScrollableLayout;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group.SnsPinkGroupFragmentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MensesSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.MensesCalendarUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.DisplayUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.databinding.ActivityMensesBinding;

public class MensesActivity extends BaseActivity implements View.OnClickListener, OnListener {

    /**
     * Static, so every instance shares it. Event 34011 sets it and onDestroy resets it to 0.
     */
    public static int mensesDistance = 0;
    /**
     * Static list of period records. Every loadData replaces it, and event 20044 replaces it
     * whenever that event carries a non-null list.
     */
    public static List<MensesNode> listNodes;
    /**
     * Static settings shared with other screens. loadData sets it, event 20115 re-reads it from
     * storage, and onDestroy sets it to null, so a static read after this screen is destroyed
     * returns null.
     */
    public static MensesSettingNode mensesSettingNode;
    private ActivityMensesBinding binding;
    private MensesStorage mensesStorage;
    private MensesSettingStorage mensesSettingStorage;
    /**
     * Stays null until loadData finds at least one valid record. It is rebuilt from scratch on
     * each such load.
     */
    private CalendarMensesController calendarController;
    /**
     * Detailed phase for today. It is null until records exist, and updateMenseDataView then
     * clears the forecast line.
     */
    private CalendarPicker.MENSES_TYPE mensesType;
    /**
     * Day count reported by the controller. A value of -1 is stored as 0 before display.
     */
    private int menseDays;
    /**
     * 1000 * 20 milliseconds, which is twenty seconds.
     */
    public final int BARRAGE_TIME = 1000 * 20;

    /**
     * False until the first loadData completes. On that first load the secret-message callback
     * from initRMethod filters the tips, so loadData re-filters them itself only on later resumes.
     */
    private boolean loaded;
    /**
     * Reset to false on every resume, then set from the controller when records exist.
     */
    private boolean forecast = false;
    private MensesPresenter presenter;
    private MensesSecretMessages secretMessages;
    public int[] screenWidthHeight = null;

    /**
     * Cached pixel height of 188dp, computed on the first scroll. Zero means it has not been
     * computed yet.
     */
    private float scrollThreshold = 0.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The binding must exist before the presenter, which receives it. Data is not loaded here;
        // onResume, which runs after onCreate, calls loadData.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_menses);
        mensesStorage = new MensesStorage(this);
        mensesSettingStorage = new MensesSettingStorage(this);
        screenWidthHeight = ScreenUtils.getScreenWidthHeight(this);
        presenter = new MensesPresenter(this, binding);
        initView();
        initRMethod();
        sendCancelAlarm();
        updateSkin();
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps the top background view to a skin resource key, which updateSkin then applies.
        mapSkin.put(R.id.layoutTopBg, "s3_top_banner3");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initView() {
        super.initView();
        binding.layoutMensesClick.setOnClickListener(this);
        binding.ivMensesSetting.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
        binding.scrollableContent.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Fades the top banner in as the content scrolls; see updateTopBgAlpha.
                updateTopBgAlpha(currentY);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        forecast = false;
        loadData();
    }

    /**
     * Collapses the detailed phase and the forecast flag into a simple type, then fills in the
     * phase name, the day count and the forecast description.
     */
    public void updateMenseDataView() {
        CalendarPicker.SimpleMensesType simpleMensesType = CalendarPicker.convertMensesType(mensesType, forecast);
        // The ovulation day uses the ovulation-period label and shows the extra day marker,
        // instead of the simple type's own name.
        if (simpleMensesType == CalendarPicker.SimpleMensesType.OVULATORY_DAY) {
            binding.tvMensesName.setText("排卵期");
            binding.tvOvulatoryDay.setVisibility(View.VISIBLE);
        } else {
            binding.tvMensesName.setText(simpleMensesType.getName());
            binding.tvOvulatoryDay.setVisibility(View.GONE);
        }


        binding.tvMensesDays.setText(String.valueOf(menseDays));
        // In the safe period the controller's day count is replaced by the distance from the last
        // front period start. For example, a between-days result of -5 gives |-5 + 1| = 4, and 5
        // gives 6.
        if (simpleMensesType == CalendarPicker.SimpleMensesType.SAFETY_PERIOD) {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            Calendar beforePeriodCalendar = calendarController.getLastFrontPeriodStartDate(calendar.getTime());
            int niddays = MensesCalendarUtils.getBetweenDays(beforePeriodCalendar, calendar);
            int realNidDays = Math.abs(niddays + 1);
            binding.tvMensesDays.setText(String.valueOf(realNidDays));
        }

        binding.setCurrentMensesType(mensesType);
        if (mensesType == null) {
            binding.tvForcastDesc.setText("");
        } else if (calendarController != null) {
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            switch (simpleMensesType) {
                case MENSES_PERIOD:
                    // During a period, the predicted end date is shown without the year when it
                    // falls in the current year, and with a two-digit year otherwise.
                    Calendar currEndCalendar = calendarController.getCurrMenseEndCalendar(date);
                    if (currEndCalendar != null) {
                        if (currEndCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                            binding.tvForcastDesc.setText("预计经期结束日"
                                    + new SimpleDateFormat("MM月dd日").format(currEndCalendar.getTime()));
                        } else {
                            binding.tvForcastDesc.setText("预计经期结束日"
                                    + new SimpleDateFormat("yy年MM月dd日").format(currEndCalendar.getTime()));
                        }
                    } else {
                        binding.tvForcastDesc.setText("");
                    }
                    break;
                case FORCAST_MENSES_PERIOD:
                    binding.tvForcastDesc.setText("");
                    break;
                case OVULATORY_DAY:
                case SAFETY_PERIOD:
                case OVULATORY_PERIOD:
                    // For the ovulation and safe phases, the line counts days from today to the
                    // next period start. A count of 0 or less leaves it empty.
                    Calendar nextCalendar = calendarController.getLastPeriodStartDate(date);
                    Calendar todayCalendar = Calendar.getInstance();
                    todayCalendar.setTime(new Date());
                    int days = MensesCalendarUtils.getBetweenDays(todayCalendar, nextCalendar);
                    if (days > 0) {
                        binding.tvForcastDesc.setText("距离下个周期" + days + "天");
                    } else {
                        binding.tvForcastDesc.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Registers this screen for listener id 20041 and starts the tip-message load.
     * refresh(RefreshNode) calls this again, which repeats both steps.
     */
    @Override
    public void initRMethod() {
        super.initRMethod();
        ListenerNode.getListenerNode().registerListener(20041, this);

        presenter.loadSecretMessages(new NetCallbacks.LoadResultCallback<MensesSecretMessages>() {
            @Override
            public void report(boolean success, MensesSecretMessages result) {
                // The result is stored even when success is false. Only a successful load
                // refilters the tips, using mensesType and forecast as they are when the callback
                // runs.
                secretMessages = result;
                if (success) {
                    CalendarPicker.SimpleMensesType simpleMensesType = CalendarPicker.convertMensesType(mensesType, forecast);
                    presenter.updateSecretMessages(simpleMensesType, secretMessages);
                }
            }
        });
        presenter.updateRecColumnMessages();
    }


    /**
     * Re-reads the settings and records, then recomputes the phase state and redraws. With no
     * valid records, the controller, mensesType and menseDays keep their earlier values.
     */
    private void loadData() {
        mensesSettingNode = mensesSettingStorage.selectMensesSetting();
        if (mensesSettingNode == null) {
            // With no stored settings, this falls back to a node built from 28 and 6, so
            // mensesSettingNode is never null after this point.
            mensesSettingNode = new MensesSettingNode(28, 6);
        }
        listNodes = mensesStorage.selectAll();
        if (Util.listIsValid(listNodes)) {
            // The record list recalculates the settings node, and the result replaces the stored
            // one before the controller is built from it.
            mensesSettingNode = new MensesUtils(this, listNodes).setMensesAllItems(mensesSettingNode, true);
            new CloudSyncControl(this).autoSync();
            calendarController = new CalendarMensesController(listNodes, mensesSettingNode);
            // The controller expects today's date as the int form that CalendarUtil.getDate
            // produces, not a Date.
            int currentTime = CalendarUtil.getDate(new Date());
            forecast = calendarController.isForecast(currentTime);

            Date selectedDate = new Date();
            mensesType = calendarController.getForecastMenseType(selectedDate);
            menseDays = calendarController.getMensesDays();
            // -1 from the controller becomes 0, so the day field never shows a negative number
            // from this path.
            if (menseDays == -1) {
                menseDays = 0;
            }
        }
        updateMenseDataView();
        if (loaded) {
            CalendarPicker.SimpleMensesType convertType = CalendarPicker.convertMensesType(mensesType, forecast);
            presenter.updateSecretMessages(convertType, secretMessages);
        }
        loaded = true;
    }

    @Override
    protected void onDestroy() {
        // Syncs once more and clears the static state so a later instance starts fresh. Listener
        // 20041 is dropped to match its registration in initRMethod.
        super.onDestroy();
        new CloudSyncControl(this).autoSync();
        mensesSettingNode = null;
        ListenerNode.getListenerNode().unRegisterListener(
                20041);
        mensesDistance = 0;
    }

    @Override
    public void call(RxBusEvent event) {
        super.call(event);
        // These events only update the shared fields and do not redraw the screen. The next
        // loadData overwrites listNodes and mensesSettingNode anyway.
        switch (event.getWhat()) {
            case 20044:
                if (event.getObject() != null) {
                    listNodes = (List<MensesNode>) event.getObject();
                }
                break;
            case 20115:
                mensesSettingNode = mensesSettingStorage.selectMensesSetting();
                break;
            case 34011:
                // The event object must be an Integer, because a null would throw when unboxed.
                mensesDistance = (int) event.getObject();
                break;
        }
    }

    @Override
    public void refresh(int action) {
    }

    @Override
    public void finishListener(int action) {
    }

    @Override
    public void refresh(RefreshNode refreshNode) {
        // Re-registers the listener and reloads the secret and column messages.
        initRMethod();
    }


    /**
     * Broadcasts the cancel-alarm action with type 20; the receivers of that action decide what it
     * cancels.
     */
    private void sendCancelAlarm() {
        Intent intent = new Intent("calnofen.xiaoxiaotu.com.cancel_alarm_action");
        intent.putExtra("type", 20);
        this.sendBroadcast(intent);
    }

    public List<MensesNode> getListNodes() {
        return listNodes;
    }

    /**
     * Writes the static field through this instance, so the new list is seen by every instance and
     * by static readers.
     */
    public void setListNodes(List<MensesNode> listNodes) {
        this.listNodes = listNodes;
    }

    public static MensesSettingNode getMensesSettingNode() {
        return mensesSettingNode;
    }

    public static void setMensesSettingNode(
            MensesSettingNode pensesSettingNode) {
        mensesSettingNode = pensesSettingNode;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.layoutMensesClick:
                PinkClickEvent.onEvent(this, getString(R.string.secret_calendar_btn));
                Intent calendarIntent = new Intent(MensesActivity.this, MensesCalendarActivity.class);
                // The calendar and settings screens share request code 20046, so onActivityResult
                // treats their results the same way.
                startActivityForResult(calendarIntent, 20046);
                break;
            case R.id.ivMensesSetting:
                PinkClickEvent.onEvent(this, getString(R.string.secret_nav_setting_btn));
                Intent mensesMoreIntent = new Intent(MensesActivity.this, MensesMoreActivity.class);
                startActivityForResult(mensesMoreIntent, 20046);
                break;
        }
    }

    public void clickItemArticle(View v, String action, String url) {
        // An empty action does nothing and records no click event. The url is used only as an
        // analytics attribute.
        if (TextUtils.isEmpty(action)) return;
        ActionUtil.stepToWhere(v.getContext(), action, "");
        PinkClickEvent.onEvent(this, getResources().getString(R.string.menses_article), new AttributeKeyValue(url, action));
    }


    /**
     * With a more-action, navigates to it and logs the click. Without one, opens the group screen
     * with action_type 1 and logs nothing.
     */
    public void clickMoreButton(View v, String moreAct, String url) {
        if (!TextUtils.isEmpty(moreAct)) {
            ActionUtil.stepToWhere(v.getContext(), moreAct, "");
            PinkClickEvent.onEvent(this, getResources().getString(R.string.menses_article), new AttributeKeyValue(url, moreAct));
        } else {
            Intent intent = new Intent(this, SnsPinkGroupFragmentActivity.class).putExtra("action_type", 1);
            startActivity(intent);
        }
    }

    /**
     * Banner alpha rises linearly from 0 to 1 over the first 188dp of scroll. For example, at a
     * density of 2 the threshold is 376px, so currentY 94 gives 94 / 376 = 0.25, and anything
     * above 376 gives 1.0.
     */
    private void updateTopBgAlpha(int currentY) {
        if (scrollThreshold <= 0) {
            scrollThreshold = DisplayUtils.dip2px(this, 188.0f);
        }
        if (currentY > scrollThreshold) {
            binding.layoutTopBg.setAlpha(1.0f);
        } else {
            // scrollThreshold is a float, so this division keeps its fraction rather than
            // truncating to 0.
            binding.layoutTopBg.setAlpha(currentY / scrollThreshold);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20046) {
            // RESULT_OK from either child screen closes this screen. Any other result keeps it
            // open, and onResume reloads the data.
            if (resultCode == RESULT_OK) {
                finish();
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }
}
