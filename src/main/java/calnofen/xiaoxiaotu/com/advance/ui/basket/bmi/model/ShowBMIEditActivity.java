/*
 * Entry screen where two rulers set height and weight; confirming saves one BmiNode and moves on
 * to ShowBMIResultActivity. Ruler callbacks keep the height and weight fields and their labels
 * current. saveBmi reads those fields, dates the record and inserts it through BmiStorage. On
 * success it starts a sync, posts bus event 20044 for listeners such as the chart screen, and
 * finishes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.model;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.BmiStorage;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.bmi.view.RulerView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EachDaySta;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.BmiNode;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncControl;
import calnofen.xiaoxiaotu.com.advance.util.sync.CloudSyncUIUtil;

public class ShowBMIEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Day passed in the "date_ime" extra; when present, the record is dated to that day instead of
     * today.
     */
    private EachDaySta eachDaySta = null;

    private TextView heightText, weightText;
    private RulerView heightRuler, weightRuler;

    private BmiStorage bmiStorage;
    private BmiNode bmiNode;

    /**
     * Values saved if no ruler change callback arrives, in kilograms and centimetres.
     */
    private float weight = 50f;
    private float height = 160;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_bmi_edit);
        // initView must run before initData, which attaches listeners to the rulers that initView
        // looks up.
        initView();
        initIntent();
        initData();
        updateSkin();

    }

    @Override
    public void initView() {
        heightText = (TextView) findViewById(R.id.bmi_edit_height_num_tv);
        weightText = (TextView) findViewById(R.id.bmi_edit_weight_num_tv);

        heightRuler = (RulerView) findViewById(R.id.bmi_edit_rulerView_height);
        weightRuler = (RulerView) findViewById(R.id.bmi_edit_rulerView_weight);

        findViewById(R.id.bmi_edit_confirm_lay).setOnClickListener(this);
        findViewById(R.id.bmi_test_back).setOnClickListener(this);
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            eachDaySta = (EachDaySta) intent.getSerializableExtra("date_ime");
        }
        // One node is built per screen and filled at save time, so after a failed insert it is
        // refilled on the next confirm.
        bmiNode = new BmiNode();
        bmiStorage = new BmiStorage(this);
    }

    @Override
    public void initData() {
        heightRuler.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                height = value;
                Log.d(TAG, "onValueChange: height" + height);
                heightText.setText(height + "cm");
            }
        });

        weightRuler.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                weight = value;
                Log.d(TAG, "onValueChange: weight" + weight);
                weightText.setText(value + "kg");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bmi_test_back:
                onBackPressed();
                break;
            case R.id.bmi_edit_confirm_lay:
                saveBmi();
                break;
        }
    }

    private void saveBmi() {
        bmiNode.setWeight(weight);
        bmiNode.setHeight(height);
        int year = CalendarUtil.getYear();
        int month = CalendarUtil.getFixMonth();
        int day = CalendarUtil.getDay();
        if (eachDaySta != null) {
            // The date is packed into one int as yyyymmdd digits, year*10000 + month*100 + day; a
            // clock time is set only for a passed-in day.
            bmiNode.setDate_ymd(eachDaySta.getYear() * 10000 + eachDaySta.getMonth() * 100 + eachDaySta.getDay());
            bmiNode.setTime_hms(CalendarUtil.getNowTime());
        } else {
            bmiNode.setDate_ymd(year * 10000 + month * 100 + day);
        }

        // On a failed insert nothing else happens and the screen stays open.
        boolean flag = bmiStorage.insert(bmiNode);
        if (flag) {
            CloudSyncUIUtil.INSTANCE.showNotSyncMessage(this);
            new CloudSyncControl(this).autoSync();
            RxBus.getDefault().send(new RxBusEvent(20044));
            Intent intent = new Intent(ShowBMIEditActivity.this, ShowBMIResultActivity.class);
            // The result screen gets the saved node, the addBMI flag and from_time_line forwarded
            // from this screen's own intent, defaulting to false.
            intent.putExtra("from_time_line", getIntent().getBooleanExtra("from_time_line", false));
            intent.putExtra("addBMI", true);
            intent.putExtra("object", bmiNode);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void updateSkin() {
        // initSkin registers the views and their skin keys in mapSkin before changeSkin applies
        // them.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(findViewById(R.id.bmi_test_lay), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.bmi_test_toplayout), "s3_top_banner3");
    }
}
