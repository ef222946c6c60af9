/*
 * Shows one unit-conversion panel, chosen by an integer intent extra, and wires its input fields
 * to a UnitConversionPresenter. The same screen also hosts a clothing-size picker driven by height
 * and a bra-size picker driven by bust and underbust. onCreate reads the extras, builds the views
 * and the three wheels, then applies the skin; each generic panel hands its edit texts and clear
 * icons to the presenter together with a CALCULATE_TYPE. The size and cup panels keep their own
 * state: text watchers map typed numbers to wheel indexes and labels, wheel listeners record the
 * picked index, and the OK buttons write preset numbers back into the fields. Auto-fill flags
 * shared by the watchers, listeners and OK handlers decide whether a confirmation may overwrite
 * what the user typed, and the exchange panel starts from built-in rates that an asynchronous
 * request replaces on success.
 */
package calnofen.xiaoxiaotu.com.advance.ui.unit.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.adapter.MemoryTypeAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.wheelview.widget.WheelView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.ExchangeDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.ExchangeRateNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.ExchangeResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.unit.activity.presenter.UnitConversionPresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomUnitEditText;

/**
 * Acts as the single click listener for every picker button, clear icon and field registered in
 * setupViews, and as an ISkinUpdate so the skin can be reapplied through updateSkin.
 */
public class ShowUnitScreen extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    /**
     * True while the underbust wheel choice may overwrite the underbust field when the underwear
     * OK button is pressed. The underbust wheel listener sets it again, and any valid typed
     * underbust clears it, so typing wins until the wheel is moved.
     */
    private boolean underbustAutoFill = true;
    private TextView customSizeDisplay;
    private TextView cupLetterDisplay;
    private TextView cupNumberDisplay;
    private RelativeLayout cupDisplayLayout;
    private UnitConversionPresenter presenter;
    private CustomUnitEditText shoeSizeEditText;
    private CustomUnitEditText bustEditText;
    private CustomUnitEditText underbustEditText;
    private WheelView customSizeWheel;
    private WheelView underwearDownCupWheel;
    private WheelView underwearAlfCupWheel;
    private TextView exchangeRatesText;
    /**
     * Underbust labels indexed by underbustIndex; the underbust watcher and the underwear OK
     * handler read entries 0 to 5, so the array must keep exactly six entries.
     */
    private String[] needwheelitems2;//罩杯数字
    /**
     * Clothing-size labels indexed by heightIndex; position i matches the i-th height bucket in
     * the height watcher and the i-th preset height in the size OK handler.
     */
    private String[] needwheelitems;
    /**
     * Entry i pairs with bust offset i used when deriving the bust: 7.5, 10, 12.5, 15, 17.5 and 19
     * for indexes 0 to 5.
     */
    private String[] needwheelitems4;//罩杯字母
    /**
     * Selects the panel setupViews shows: 1 weight, 2 length, 3 area, 4 volume, 5 temperature, 6
     * energy, 7 shoe, 8 clothing size, 9 underwear, 10 exchange. Any other value, including the
     * default 0, leaves every panel hidden.
     */
    private int actionParam;
    private String titleText;
    /**
     * Set only by a successful rate response; updateExchangeRate reads its list, so that method
     * must not run before the callback has stored it.
     */
    private ExchangeRateNode exchangeRate;
    /**
     * Built by initWheelStyle before any wheel is created, then shared by all three wheels so they
     * pick up the same day or night colours.
     */
    private WheelView.WheelViewStyle style;
    private RelativeLayout exchangeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cnt_show_unit);
        readIntentExtras();
        setupViews();
        initViewData();
        updateSkin();
    }

    /**
     * Each read sits in its own try block, so a failure on one extra does not affect the other. A
     * failed int read keeps actionParam at 0, which shows no panel, and a failed string read falls
     * back to the default unit title resource.
     */
    private void readIntentExtras() {
        try {
            actionParam = getIntent().getIntExtra("action_parm", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            titleText = getIntent().getStringExtra("action_parm1");
        } catch (Exception e) {
            titleText = getString(R.string.ui_title_unit);
        }
    }

    /**
     * Looks up every panel but makes at most one visible, based on actionParam, and then builds
     * the three wheels. The preset texts are written before the watchers are attached, so those
     * writes do not run them; that is why the size and cup labels are set by hand here.
     */
    private void setupViews() {
        // initWheelStyle must run first, because every wheel created further down is given the
        // style it builds.
        initWheelStyle();
        // The presenter is created before any setup method for a panel runs, since each of them
        // passes views to it.
        presenter = new UnitConversionPresenter(this);
        findViewById(R.id.memory_type_selector_cancel).setOnClickListener(this);
        findViewById(R.id.memory_type_selector_ok1).setOnClickListener(this);
        findViewById(R.id.memory_type_selector_cancel1).setOnClickListener(this);
        findViewById(R.id.memory_type_selector_ok).setOnClickListener(this);

        RelativeLayout weightLayout = (RelativeLayout) findViewById(R.id.weight_lay);
        RelativeLayout lengthLayout = (RelativeLayout) findViewById(R.id.length_lay);
        findViewById(R.id.customClearImageView1).setOnClickListener(this);
        findViewById(R.id.cupClearImageView1).setOnClickListener(this);
        findViewById(R.id.cupClearImageView2).setOnClickListener(this);
        exchangeLayout = (RelativeLayout) findViewById(R.id.exchange_lay);
        RelativeLayout areaLayout = (RelativeLayout) findViewById(R.id.square_lay);
        RelativeLayout volumeLayout = (RelativeLayout) findViewById(R.id.vol_lay);
        RelativeLayout temperatureLayout = (RelativeLayout) findViewById(R.id.temp_lay);
        RelativeLayout energyLayout = (RelativeLayout) findViewById(R.id.energy_lay);
        RelativeLayout shoeLayout = (RelativeLayout) findViewById(R.id.shoe_lay);
        RelativeLayout customLayout = (RelativeLayout) findViewById(R.id.custom_lay);
        shoeSizeEditText = (CustomUnitEditText) findViewById(R.id.tool_custom1);
        shoeSizeEditText.setOnClickListener(this);
        RelativeLayout underwearLayout = (RelativeLayout) findViewById(R.id.underwear_lay);
        bustEditText = (CustomUnitEditText) findViewById(R.id.tool_underwear1);
        bustEditText.setOnClickListener(this);
        underbustEditText = (CustomUnitEditText) findViewById(R.id.tool_underwear2);
        underbustEditText.setOnClickListener(this);
        TextView tvUnitTitle = (TextView) findViewById(R.id.unit_title);
        // The title resource is a format string that receives titleText as its argument.
        tvUnitTitle.setText(getResources().getString(R.string.ui_title_unit, titleText));
        // The presets agree with each other: height 160 falls in the M bucket, underbust 80 is
        // wheel entry 2, and bust 92.5 minus 80 gives 12.5, which the bust watcher maps to cup B.
        // All three therefore match index 2 on their wheels and the defaults of heightIndex and
        // alphaCupIndex.
        shoeSizeEditText.setText("160");
        // The clear icons start hidden; the watchers and field clicks show them once the user
        // works with a field.
        shoeSizeEditText.setClearIconVisible(false);
        shoeSizeEditText.setSelection(shoeSizeEditText.getText().length());
        underbustEditText.setText("80");
        underbustEditText.setSelection(underbustEditText.getText().length());
        underbustEditText.setClearIconVisible(false);
        bustEditText.setText("92.5");
        bustEditText.setSelection(bustEditText.getText().length());
        bustEditText.setClearIconVisible(false);
        customSizeDisplay = (TextView) findViewById(R.id.tool_custom1CustomDisplay);
        customSizeDisplay.setOnClickListener(this);
        // Set by hand because the height watcher is not attached yet; "M" is what the watcher
        // would derive from the preset 160.
        customSizeDisplay.setText("M");

        cupLetterDisplay = (TextView) findViewById(R.id.tool_Cup2Display);
        cupNumberDisplay = (TextView) findViewById(R.id.tool_Cup1Display);
        // Also set by hand, matching underbust "80" and the cup "B" derived from 92.5 and 80.
        cupNumberDisplay.setText("80");
        cupLetterDisplay.setText("B");
        cupDisplayLayout = (RelativeLayout) findViewById(R.id.cupDisplay);
        cupDisplayLayout.setOnClickListener(this);
        findViewById(R.id.cupClearImageView2).setOnClickListener(this);
        findViewById(R.id.cupClearImageView1).setOnClickListener(this);
        // Attached after the preset texts so the defaults do not change any auto-fill flag. From
        // here on every setText on these three fields, including the ones in onClick, runs its
        // watcher.
        watchHeightInput();
        watchUnderbustInput();
        watchBustInput();
        // Each check is independent, but actionParam holds one value, so at most one branch runs.
        if (actionParam == 1) {
            weightLayout.setVisibility(View.VISIBLE);
            setupWeight();
        }
        if (actionParam == 2) {
            lengthLayout.setVisibility(View.VISIBLE);
            setupLength();
        }

        if (actionParam == 3) {
            areaLayout.setVisibility(View.VISIBLE);
            setupArea();
        }

        if (actionParam == 4) {
            volumeLayout.setVisibility(View.VISIBLE);
            setupVolume();
        }

        if (actionParam == 5) {
            temperatureLayout.setVisibility(View.VISIBLE);
            setupTemperature();
        }

        if (actionParam == 6) {
            energyLayout.setVisibility(View.VISIBLE);
            setupHeat();
        }

        if (actionParam == 7) {
            shoeLayout.setVisibility(View.VISIBLE);
            setupShoe();
        }

        if (actionParam == 8) {
            // Panels 8 and 9 need no presenter call; the watchers and wheels built in this method
            // drive them.
            customLayout.setVisibility(View.VISIBLE);
        }
        if (actionParam == 9) {
            underwearLayout.setVisibility(View.VISIBLE);
        }
        if (actionParam == 10) {
            exchangeLayout.setVisibility(View.VISIBLE);
            // Looked up before the request is sent because the success callback and
            // updateExchangeRate both write to this text view.
            exchangeRatesText = (TextView) findViewById(R.id.tv_update_exchange_rates_unit);
            // The request is asynchronous, so setupExchange on the next line normally gives the
            // presenter the default rates first; the callback hands over the updated array later.
            requestExchangeRate();
            setupExchange();
        }
        // The back button only closes the screen; no state is saved.
        findViewById(R.id.btn_unit_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //尺码
        customSizeWheel = (WheelView) findViewById(R.id.custom_size);
        needwheelitems = new String[]{"XS", "S", "M", "L", "XL", "XXL"};

        // The labels are copied into a List<Object> because setWheelData takes that type; the same
        // copy loop repeats for the other two wheels.
        List<Object> sizeList = new ArrayList<Object>();
        for (int i = 0; i < needwheelitems.length; i++) {
            sizeList.add(needwheelitems[i]);
        }
        MemoryTypeAdapter sizeAdapter = new MemoryTypeAdapter(this);
        customSizeWheel.setWheelAdapter(sizeAdapter); // 文本数据源
        customSizeWheel.setSkin(WheelView.Skin.Holo); // common皮肤
        customSizeWheel.setWheelData(sizeList);  // 数据集合
        // Index 2 ("M") matches the heightIndex default and the preset height 160.
        customSizeWheel.setSelection(2);//初始化时显示的数据
        customSizeWheel.setStyle(style);
        customSizeWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Only records the choice; the height field is rewritten from it when the size OK
                // button is pressed, and the height watcher compares typed buckets against it.
                heightIndex = position;
            }
        });

        //罩杯数字
        underwearDownCupWheel = (WheelView) findViewById(R.id.underwear_down_cup);
        needwheelitems2 = new String[]{"70", "75", "80", "85", "90", "95"};

        List<Object> underbustList = new ArrayList<Object>();
        // The bound is taken from needwheelitems rather than needwheelitems2, so the two arrays
        // must keep the same length of six for this copy to fill every entry.
        for (int i = 0; i < needwheelitems.length; i++) {
            underbustList.add(needwheelitems2[i]);
        }
        MemoryTypeAdapter underbustAdapter = new MemoryTypeAdapter(this);
        underwearDownCupWheel.setWheelAdapter(underbustAdapter); // 文本数据源
        underwearDownCupWheel.setSkin(WheelView.Skin.Holo); // common皮肤
        underwearDownCupWheel.setWheelData(underbustList);  // 数据集合
        // Index 2 ("80") matches the preset underbust text.
        underwearDownCupWheel.setSelection(2);//初始化时显示的数据
        underwearDownCupWheel.setStyle(style);
        underwearDownCupWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                // Moving the wheel re-enables underbustAutoFill, so OK writes the chosen value
                // over one the user typed earlier.
                underbustIndex = i;
                underbustAutoFill = true;
            }
        });

        //罩杯字母
        underwearAlfCupWheel = (WheelView) findViewById(R.id.underwear_alf_cup);
        needwheelitems4 = new String[]{"AA", "A", "B", "C", "D", "E+"};

        List<Object> cupList = new ArrayList<Object>();
        // Same loop bound as above; needwheelitems4 must also keep six entries.
        for (int i = 0; i < needwheelitems.length; i++) {
            cupList.add(needwheelitems4[i]);
        }
        MemoryTypeAdapter cupAdapter = new MemoryTypeAdapter(this);
        underwearAlfCupWheel.setWheelAdapter(cupAdapter); // 文本数据源
        underwearAlfCupWheel.setSkin(WheelView.Skin.Holo); // common皮肤
        underwearAlfCupWheel.setWheelData(cupList);  // 数据集合
        // Index 2 ("B") matches the alphaCupIndex default and the cup derived from the preset
        // fields.
        underwearAlfCupWheel.setSelection(2);//初始化时显示的数据
        underwearAlfCupWheel.setStyle(style);
        underwearAlfCupWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                // Re-enables alphaCupAutoFill, so OK derives the bust from this letter even after
                // a manual bust entry had turned it off.
                alphaCupIndex = i;
                alphaCupAutoFill = true;
            }
        });
    }

    /**
     * Starts from the day colours and overrides all three when skinResourceUtil reports night
     * mode, so the wheels follow the current skin only at creation time.
     */
    private void initWheelStyle() {
        style = new WheelView.WheelViewStyle();
        style.holoBorderColor = getResources().getColor(R.color.home_bg);
        style.textColor = Color.GRAY;
        style.selectedTextColor = Color.BLACK;
        if (skinResourceUtil.isNight()) {
            style.holoBorderColor = getResources().getColor(R.color.home_bg_night);
            style.textColor = ContextCompat.getColor(this, R.color.new_color4_night);
            style.selectedTextColor = ContextCompat.getColor(this, R.color.new_color1_night);
        }
    }

    private void requestExchangeRate() {
        // The handler's own onSuccess runs first through super, and the response object is then
        // cast to ExchangeRateNode.
        HttpClient.getInstance().enqueue(CommonBuild.getExchangeRate(), new ExchangeResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse hrp) {
                super.onSuccess(hrp);
                exchangeRate = (ExchangeRateNode) hrp.getObject();
                // The update time comes from the first list entry and is parsed as a decimal long
                // before timestamp3Date formats it for display.
                String millSec = exchangeRate.getLists().get(0).getTime();
                exchangeUpdateDate = CalendarUtil.timestamp3Date(Long.parseLong(millSec));
                // updateExchangeRate changes exchangeRates in place, and the same array is then
                // handed to the presenter so it sees the new values.
                updateExchangeRate();
                presenter.setExchanges(exchangeRates);
                // Replaces the text updateExchangeRate just set from the stored update time with
                // the time carried in this response.
                exchangeRatesText.setText(getResources().getString(R.string.unit_udpate_exchange_rates, exchangeUpdateDate));
            }
        });
    }

    /**
     * Formatted time of the latest response; written only in the success callback.
     */
    String exchangeUpdateDate;
    // 默认汇率，获取到最新汇率后更新
    private Float[] exchangeRates = {6.3559f, 7.75f, 32.66f, 0.892f, 1f, 0.6593f, 120.30f, 1166.39f, 1.4063f, 1.4255f, 36.35f, 0f, 0f, 0f};

    /**
     * Indexes the response entries by name, then copies each known currency's parsed price into
     * its fixed slot. When two entries share a name the later one wins, and a null parse result
     * leaves the earlier value in that slot. It depends on exchangeRate being set, so it is called
     * only from the success callback.
     */
    public void updateExchangeRate() {
        int size = exchangeRate.getLists().size();
        List<ExchangeDetailNode> list = exchangeRate.getLists();
        Map<String, ExchangeDetailNode> exchangeRateMap = new HashMap<String, ExchangeDetailNode>();
        for (int i = 0; i < size; i++) {
            exchangeRateMap.put(list.get(i).getName(), list.get(i));
        }
        // USD is read first but stored in slot 4; slots follow the field order of the exchange
        // panel, not the order in which currencies are read here.
        Float usd = StringUtil.parseFloat(exchangeRateMap.get("USD").getPrice());
        if (usd != null) {
            exchangeRates[4] = usd;
        }
        Float cny = StringUtil.parseFloat(exchangeRateMap.get("CNY").getPrice());
        if (cny != null) {
            exchangeRates[0] = cny;
        }
        Float hkd = StringUtil.parseFloat(exchangeRateMap.get("HKD").getPrice());
        if (hkd != null) {
            exchangeRates[1] = hkd;
        }
        Float twd = StringUtil.parseFloat(exchangeRateMap.get("TWD").getPrice());
        if (twd != null) {
            exchangeRates[2] = twd;
        }
        Float eur = StringUtil.parseFloat(exchangeRateMap.get("EUR").getPrice());
        if (eur != null) {
            exchangeRates[3] = eur;
        }
        Float gbp = StringUtil.parseFloat(exchangeRateMap.get("GBP").getPrice());
        if (gbp != null) {
            exchangeRates[5] = gbp;
        }
        Float jpy = StringUtil.parseFloat(exchangeRateMap.get("JPY").getPrice());
        if (jpy != null) {
            exchangeRates[6] = jpy;
        }
        Float krw = StringUtil.parseFloat(exchangeRateMap.get("KRW").getPrice());
        if (krw != null) {
            exchangeRates[7] = krw;
        }
        Float aud = StringUtil.parseFloat(exchangeRateMap.get("AUD").getPrice());
        if (aud != null) {
            exchangeRates[8] = aud;
        }
        Float sgd = StringUtil.parseFloat(exchangeRateMap.get("SGD").getPrice());
        if (sgd != null) {
            exchangeRates[9] = sgd;
        }
        Float thb = StringUtil.parseFloat(exchangeRateMap.get("THB").getPrice());
        if (thb != null) {
            exchangeRates[10] = thb;
        }
        Float inr = StringUtil.parseFloat(exchangeRateMap.get("INR").getPrice());
        if (inr != null) {
            exchangeRates[11] = inr;
        }
        // Shows the time stored under "exchange_update_time" in the "common" preferences, falling
        // back to the current date when nothing is stored; the success callback overwrites this
        // text right after.
        exchangeRatesText.setText(getResources().getString(R.string.unit_udpate_exchange_rates, SPUtil.getString(this, "common", "exchange_update_time", "" + CalendarUtil.getNowDate())));
    }

    /**
     * Maps a typed height to a size bucket: up to 145 is XS, 146 to 155 S, 156 to 160 M, 161 to
     * 165 L, 166 to 170 XL, and above 170 XXL. The wheel selection and the size label both follow,
     * so typing 163 selects index 3 and shows "L".
     */
    private void watchHeightInput() {
        shoeSizeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logging only; it has no effect on the bucket chosen below.
                if (shoeSizeEditText.isFocused()) {
                    LogUtil.d(TAG, "cusHeight.isFocused()->=" + shoeSizeEditText.isFocused());
                }
                // An empty field only hides the clear icon and leaves the wheel and label at their
                // last values.
                if (!ActivityLib.isEmpty(shoeSizeEditText.getText().toString())) {
                    findViewById(R.id.customClearImageView1).setVisibility(View.VISIBLE);
                    // Parsed as a whole number; the upper and lower bounds below are inclusive and
                    // exclusive respectively, so 155 is S and 156 is M.
                    int value = Integer.parseInt(shoeSizeEditText.getText().toString());

                    if (value <= 145) {
                        // When the typed value lands in a different bucket from the last wheel
                        // choice, auto-fill is turned off so pressing OK keeps the typed height
                        // instead of the wheel's preset.
                        if (heightIndex != 0)
                            heightAutoFill = false;
                        customSizeWheel.setSelection(0);
                        customSizeDisplay.setText(needwheelitems[0]);
                    } else if (value <= 155 && value > 145) {
                        if (heightIndex != 1)
                            heightAutoFill = false;
                        customSizeWheel.setSelection(1);
                        customSizeDisplay.setText(needwheelitems[1]);
                    } else if (value <= 160 && value > 155) {
                        if (heightIndex != 2)
                            heightAutoFill = false;
                        customSizeWheel.setSelection(2);
                        customSizeDisplay.setText(needwheelitems[2]);
                    } else if (value <= 165 && value > 160) {
                        if (heightIndex != 3)
                            heightAutoFill = false;
                        customSizeWheel.setSelection(3);
                        customSizeDisplay.setText(needwheelitems[3]);
                    } else if (value <= 170 && value > 165) {
                        if (heightIndex != 4)
                            heightAutoFill = false;
                        customSizeWheel.setSelection(4);
                        customSizeDisplay.setText(needwheelitems[4]);
                    } else if (value > 170) {
                        if (heightIndex != 5)
                            heightAutoFill = false;
                        customSizeWheel.setSelection(5);
                        customSizeDisplay.setText(needwheelitems[5]);
                    }
                } else {
                    findViewById(R.id.customClearImageView1).setVisibility(View.GONE);

                }
            }
        });
    }
    /**
     * Decides whether the size OK button overwrites the height with the preset for heightIndex.
     * The height watcher clears it on a mismatch and the OK handler resets it to true after every
     * confirmation.
     */
    private boolean heightAutoFill = true;
    /**
     * Maps a valid typed underbust to the band whose label is at or above it: up to 70 gives "70",
     * each 5-wide band up to 90 gives its upper label, and anything above 90 gives "95". For
     * example, 82.5 falls in the band above 80 up to 85 and selects index 3, "85".
     */
    private void watchUnderbustInput() {
        underbustEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Both the emptiness and isNumerEX checks must pass before Float.parseFloat runs;
                // otherwise only the underbust clear icon is hidden.
                if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
                    findViewById(R.id.cupClearImageView2).setVisibility(View.VISIBLE);
                    // Any accepted typed value marks the underbust as user-entered, so the
                    // underwear OK button keeps it until the underbust wheel is moved again.
                    // Writes from the OK handler also pass through here and clear it.
                    underbustAutoFill = false;
                    Float value = Float.parseFloat(underbustEditText.getText().toString());

                    if (value <= 70) {
                        underwearDownCupWheel.setSelection(0);
                        cupNumberDisplay.setText(needwheelitems2[0]);
                    } else if (value <= 75 && value > 70) {
                        underwearDownCupWheel.setSelection(1);
                        cupNumberDisplay.setText(needwheelitems2[1]);
                    } else if (value <= 80 && value > 75) {
                        underwearDownCupWheel.setSelection(2);
                        cupNumberDisplay.setText(needwheelitems2[2]);
                    } else if (value <= 85 && value > 80) {
                        underwearDownCupWheel.setSelection(3);
                        cupNumberDisplay.setText(needwheelitems2[3]);
                    } else if (value <= 90 && value > 85) {
                        underwearDownCupWheel.setSelection(4);
                        cupNumberDisplay.setText(needwheelitems2[4]);
                    } else if (value > 90) {
                        underwearDownCupWheel.setSelection(5);
                        cupNumberDisplay.setText(needwheelitems2[5]);
                    }
                } else {
                    findViewById(R.id.cupClearImageView2).setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Derives the cup letter from bust minus underbust and syncs the letter wheel and label. It
     * needs valid numbers in both fields; otherwise the bust clear icon is hidden and the cup is
     * left unchanged.
     */
    private void watchBustInput() {
        bustEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!ActivityLib.isEmpty(bustEditText.getText().toString()) && ActivityLib.isNumerEX(bustEditText.getText().toString())) {
                    if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
                        findViewById(R.id.cupClearImageView1).setVisibility(View.VISIBLE);
                        Float value = Float.parseFloat(bustEditText.getText().toString());
                        Float value2 = Float.parseFloat(underbustEditText.getText().toString());
                        // The difference picks the cup. For the presets, 92.5 - 80 = 12.5 fails
                        // the 7.5 and 10 checks and passes the 12.5 check, giving index 2, "B".
                        Float value3 = value - value2;

                        if (value3 <= 7.5f) {
                            // As with height, a computed cup that differs from the last wheel
                            // choice turns alphaCupAutoFill off, so OK keeps the typed bust.
                            if (alphaCupIndex != 0)
                                alphaCupAutoFill = false;
                            cupLetterDisplay.setText(needwheelitems4[0]);
                            underwearAlfCupWheel.setSelection(0);
                        } else if (value3 <= 10 && value > 7.5f) {
                            if (alphaCupIndex != 1)
                                alphaCupAutoFill = false;
                            underwearAlfCupWheel.setSelection(1);
                            cupLetterDisplay.setText(needwheelitems4[1]);
                        } else if (value3 <= 12.5f && value > 10) {
                            if (alphaCupIndex != 2)
                                alphaCupAutoFill = false;
                            underwearAlfCupWheel.setSelection(2);
                            cupLetterDisplay.setText(needwheelitems4[2]);
                        } else if (value3 <= 15 && value > 12.5f) {
                            if (alphaCupIndex != 3)
                                alphaCupAutoFill = false;
                            underwearAlfCupWheel.setSelection(3);
                            cupLetterDisplay.setText(needwheelitems4[3]);
                        } else if (value3 <= 17.5f && value > 15) {
                            if (alphaCupIndex != 4)
                                alphaCupAutoFill = false;
                            underwearAlfCupWheel.setSelection(4);
                            cupLetterDisplay.setText(needwheelitems4[4]);
                        } else if (value3 > 17.5f) {
                            if (alphaCupIndex != 5)
                                alphaCupAutoFill = false;
                            underwearAlfCupWheel.setSelection(5);
                            cupLetterDisplay.setText(needwheelitems4[5]);
                        } else if (value < value2) {
                            alphaCupAutoFill = true;
                        }

                    } else {
                        findViewById(R.id.cupClearImageView1).setVisibility(View.GONE);

                    }
                } else {
                    findViewById(R.id.cupClearImageView1).setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Lets the underwear OK button rewrite the bust from the chosen cup letter; the cup wheel
     * listener sets it and the bust watcher clears it on a mismatch.
     */
    private boolean alphaCupAutoFill = true;

    /**
     * Re-derives the bust from the underbust for the current cup index, using offsets of 7.5, 10,
     * 12.5, 15, 17.5 and 19 for indexes 0..5.
     */
    private void fillBustByCupIndex() {
        //1.输入了罩杯字母的值
        switch (alphaCupIndex) {
            // Each case writes bustEditText, which runs the bust watcher. The offsets sit at the
            // top of their bands, so the watcher maps the result back to the same index: underbust
            // 75 with index 3 gives "90.0", a difference of 15 and cup "D".
            case 0:
                sethideBustRate();
                break;
            case 1:
                sethideBustRate2();
                break;
            case 2:
                sethideBustRate3();
                break;
            case 3:
                sethideBustRate4();
                break;
            case 4:
                // Index 4 computes inline with the same 17.5 offset that the underwear OK handler
                // uses for that index.
                if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
                    bustEditText.setText("" + (Float.parseFloat(underbustEditText.getText().toString()) + 17.5f));
                }
                break;
            case 5:
                sethideBustRate6();
                break;
        }
    }

    /**
     * Last underbust wheel choice; read only by the underwear OK handler to pick the preset
     * underbust.
     */
    private int underbustIndex = 0;
    /**
     * Last cup wheel choice, starting at 2 to match the "B" preset; fillBustByCupIndex and the
     * underwear OK handler both read it.
     */
    private int alphaCupIndex = 2;
    /**
     * Last size wheel choice, starting at 2 to match "M"; the height watcher compares buckets
     * against it and the size OK handler picks the preset height from it.
     */
    private int heightIndex = 2;

    /**
     * Sets the bust to underbust plus 7.5, the offset for index 0; with underbust 80 the field
     * becomes "87.5". Does nothing when the underbust is empty or fails isNumerEX.
     */
    private void sethideBustRate() {
        if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
            Float value = Float.parseFloat(underbustEditText.getText().toString());
            bustEditText.setText("" + (value + 7.5f));
        }


    }

    /**
     * Sets the bust to underbust plus 12.5, the offset for index 2; with underbust 80 the field
     * becomes "92.5", the preset pair.
     */
    private void sethideBustRate3() {
        if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
            Float value = Float.parseFloat(underbustEditText.getText().toString());
            bustEditText.setText("" + (value + 12.5f));
        }
    }

    /**
     * Adds the same 17.5 offset as index 4 but writes only while underbustAutoFill is true;
     * otherwise it behaves like the other helpers.
     */
    private void sethideBustRate5() {
        if (underbustAutoFill) {
            if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
                Float value = Float.parseFloat(underbustEditText.getText().toString());
                bustEditText.setText("" + (value + 17.5f));
            }
        }
    }

    /**
     * Sets the bust to underbust plus 10, the offset for index 1; with underbust 70 the field
     * becomes "80.0", and the difference of 10 maps back to "A".
     */
    private void sethideBustRate2() {
        if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
            Float value = Float.parseFloat(underbustEditText.getText().toString());
            bustEditText.setText("" + (value + 10f));
        }
    }

    /**
     * Sets the bust to underbust plus 15, the offset for index 3; with underbust 85 the field
     * becomes "100.0".
     */
    private void sethideBustRate4() {
        if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
            Float value = Float.parseFloat(underbustEditText.getText().toString());
            bustEditText.setText("" + (value + 15f));
        }
    }

    /**
     * Sets the bust to underbust plus 19, the offset for index 5; with underbust 80 the field
     * becomes "99.0", and the difference of 19 is above 17.5, so the watcher keeps "E+".
     */
    private void sethideBustRate6() {
        if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
            Float value = Float.parseFloat(underbustEditText.getText().toString());
            bustEditText.setText("" + (value + 19f));
        }
    }

    /**
     * Hands the five weight fields and their clear icons to the presenter, tagged WEIGHT. Both
     * argument lists use the same row order.
     */
    private void setupWeight() {
        CustomUnitEditText weightEditText = (CustomUnitEditText) findViewById(R.id.tool_weight1);
        CustomUnitEditText gramEditText = (CustomUnitEditText) findViewById(R.id.tool_weight2);
        CustomUnitEditText poundEditText = (CustomUnitEditText) findViewById(R.id.tool_weight3);
        CustomUnitEditText ounceEditText = (CustomUnitEditText) findViewById(R.id.tool_weight4);
        CustomUnitEditText moriEditText = (CustomUnitEditText) findViewById(R.id.tool_weight5);

        ImageView weightClear = (ImageView) findViewById(R.id.weightClearImageView1);
        ImageView gramClear = (ImageView) findViewById(R.id.weightClearImageView2);
        ImageView kiloClear = (ImageView) findViewById(R.id.weightClearImageView3);
        ImageView jinClear = (ImageView) findViewById(R.id.weightClearImageView4);
        ImageView hundredAlliumClear = (ImageView) findViewById(R.id.weightClearImageView5);

        presenter.setClearImageView(weightClear, gramClear, kiloClear, jinClear, hundredAlliumClear);
        presenter.calculateWeight(UnitConversionPresenter.CALCULATE_TYPE.WEIGHT, weightEditText, gramEditText, poundEditText, ounceEditText, moriEditText);
    }

    /**
     * Same pattern as setupWeight with seven length fields tagged LENGTH, clear icons listed in
     * the same row order.
     */
    private void setupLength() {

        CustomUnitEditText lengthEditText = (CustomUnitEditText) findViewById(R.id.tool_weight6);
        CustomUnitEditText kiloEditText = (CustomUnitEditText) findViewById(R.id.tool_weight7);
        CustomUnitEditText rzEditText = (CustomUnitEditText) findViewById(R.id.tool_weight8);
        CustomUnitEditText jinEditText = (CustomUnitEditText) findViewById(R.id.tool_weight9);
        CustomUnitEditText hundredAlliumEditText = (CustomUnitEditText) findViewById(R.id.tool_weight10);
        CustomUnitEditText kiloMeterEditText = (CustomUnitEditText) findViewById(R.id.tool_weight11);
        CustomUnitEditText kiloMeterSquareEditText = (CustomUnitEditText) findViewById(R.id.tool_weight12);

        ImageView lengthClear = (ImageView) findViewById(R.id.lengthClearImageView1);
        ImageView kiloClear = (ImageView) findViewById(R.id.lengthClearImageView2);
        ImageView rzClear = (ImageView) findViewById(R.id.lengthClearImageView3);
        ImageView jinClear = (ImageView) findViewById(R.id.lengthClearImageView4);
        ImageView hundredAlliumClear = (ImageView) findViewById(R.id.lengthClearImageView5);
        ImageView kiloClear2 = (ImageView) findViewById(R.id.lengthClearImageView6);
        ImageView kiloSquareClear = (ImageView) findViewById(R.id.areaClearImageView7);

        presenter.setClearImageView(lengthClear, kiloClear, rzClear, jinClear, hundredAlliumClear, kiloClear2, kiloSquareClear);
        presenter.calculateWeight(UnitConversionPresenter.CALCULATE_TYPE.LENGTH, lengthEditText, kiloEditText, rzEditText, jinEditText, hundredAlliumEditText, kiloMeterEditText, kiloMeterSquareEditText);
    }

    /**
     * Same pattern with seven area fields tagged AREA.
     */
    private void setupArea() {
        CustomUnitEditText areaEditText = (CustomUnitEditText) findViewById(R.id.tool_weight13);
        CustomUnitEditText rzEditText = (CustomUnitEditText) findViewById(R.id.tool_weight14);
        CustomUnitEditText kiloEditText = (CustomUnitEditText) findViewById(R.id.tool_weight15);
        CustomUnitEditText jinEditText = (CustomUnitEditText) findViewById(R.id.tool_weight16);
        CustomUnitEditText hundredRzEditText = (CustomUnitEditText) findViewById(R.id.tool_weight17);
        CustomUnitEditText kiloMeterEditText = (CustomUnitEditText) findViewById(R.id.tool_weight18);
        CustomUnitEditText acresEditText = (CustomUnitEditText) findViewById(R.id.tool_weight19);

        ImageView areaClear = (ImageView) findViewById(R.id.areaClearImageView1);
        ImageView rzClear = (ImageView) findViewById(R.id.areaClearImageView2);
        ImageView kiloClear = (ImageView) findViewById(R.id.areaClearImageView3);
        ImageView jinClear = (ImageView) findViewById(R.id.areaClearImageView4);
        ImageView hundredRzClear = (ImageView) findViewById(R.id.areaClearImageView5);
        ImageView kiloClear2 = (ImageView) findViewById(R.id.areaClearImageView6);
        ImageView kiloSquareClear = (ImageView) findViewById(R.id.areaClearImageView7);

        presenter.setClearImageView(areaClear, rzClear, kiloClear, jinClear, hundredRzClear, kiloClear2, kiloSquareClear);
        presenter.calculateWeight(UnitConversionPresenter.CALCULATE_TYPE.AREA, areaEditText, rzEditText, kiloEditText, jinEditText, hundredRzEditText, kiloMeterEditText, acresEditText);
    }

    /**
     * Same pattern with seven volume fields tagged VOLUME.
     */
    private void setupVolume() {
        CustomUnitEditText milliliterEditText = (CustomUnitEditText) findViewById(R.id.toolVolume);
        CustomUnitEditText milliliterEditText1 = (CustomUnitEditText) findViewById(R.id.toolVolume1);
        CustomUnitEditText cubicEditText = (CustomUnitEditText) findViewById(R.id.toolVolume2);
        CustomUnitEditText milliliterEditText2 = (CustomUnitEditText) findViewById(R.id.toolVolume3);
        CustomUnitEditText milliliterEditText3 = (CustomUnitEditText) findViewById(R.id.toolVolume4);
        CustomUnitEditText pintEditText = (CustomUnitEditText) findViewById(R.id.toolVolume5);
        CustomUnitEditText fluidOunceEditText = (CustomUnitEditText) findViewById(R.id.toolVolume6);

        ImageView milliliterClear = (ImageView) findViewById(R.id.volClearImageView1);
        ImageView milliliterClear1 = (ImageView) findViewById(R.id.volClearImageView2);
        ImageView cubicClear = (ImageView) findViewById(R.id.volClearImageView3);
        ImageView milliliterClear2 = (ImageView) findViewById(R.id.volClearImageView4);
        ImageView milliliterClear3 = (ImageView) findViewById(R.id.volClearImageView5);
        ImageView pintClear = (ImageView) findViewById(R.id.volClearImageView6);
        ImageView fluidOunceClear = (ImageView) findViewById(R.id.areaClearImageView7);

        presenter.setClearImageView(milliliterClear, milliliterClear1, cubicClear, milliliterClear2, milliliterClear3, pintClear, fluidOunceClear);
        presenter.calculateWeight(UnitConversionPresenter.CALCULATE_TYPE.VOLUME, milliliterEditText, milliliterEditText1, cubicEditText, milliliterEditText2, milliliterEditText3, pintEditText, fluidOunceEditText);
    }

    /**
     * Same pattern with the two temperature fields tagged TEMPERATURE.
     */
    private void setupTemperature() {
        CustomUnitEditText celsiusEditText = (CustomUnitEditText) findViewById(R.id.tool_weight27);
        CustomUnitEditText fahrenheitEditText = (CustomUnitEditText) findViewById(R.id.tool_weight28);

        ImageView celsiusClear = (ImageView) findViewById(R.id.tempClearImageView1);
        ImageView fahrenheitClear = (ImageView) findViewById(R.id.tempClearImageView2);

        presenter.setClearImageView(celsiusClear, fahrenheitClear);
        presenter.calculateWeight(UnitConversionPresenter.CALCULATE_TYPE.TEMPERATURE, celsiusEditText, fahrenheitEditText);
    }

    /**
     * Same pattern with five energy fields tagged HEAT.
     */
    private void setupHeat() {
        CustomUnitEditText joulesEditText = (CustomUnitEditText) findViewById(R.id.tool_energy1);
        CustomUnitEditText globalEditText = (CustomUnitEditText) findViewById(R.id.tool_energy2);
        CustomUnitEditText rzEditText = (CustomUnitEditText) findViewById(R.id.tool_energy3);
        CustomUnitEditText kilowattEditText = (CustomUnitEditText) findViewById(R.id.tool_energy4);
        CustomUnitEditText desKilowattEditText = (CustomUnitEditText) findViewById(R.id.tool_energy5);

        ImageView joulesClear = (ImageView) findViewById(R.id.heatClearImageView1);
        ImageView globalClear = (ImageView) findViewById(R.id.heatClearImageView2);
        ImageView rzClear = (ImageView) findViewById(R.id.heatClearImageView3);
        ImageView kilowattClear = (ImageView) findViewById(R.id.heatClearImageView4);
        ImageView desKilowattClear = (ImageView) findViewById(R.id.heatClearImageView5);

        presenter.setClearImageView(joulesClear, globalClear, rzClear, kilowattClear, desKilowattClear);
        presenter.calculateWeight(UnitConversionPresenter.CALCULATE_TYPE.HEAT, joulesEditText, globalEditText, rzEditText, kilowattEditText, desKilowattEditText);
    }

    /**
     * Same pattern with five shoe-size fields tagged SHOE.
     */
    private void setupShoe() {
        CustomUnitEditText inchesEditText = (CustomUnitEditText) findViewById(R.id.tool_shoe1);
        CustomUnitEditText pulverEditText = (CustomUnitEditText) findViewById(R.id.tool_shoe2);
        CustomUnitEditText belizeEditText = (CustomUnitEditText) findViewById(R.id.tool_shoe3);
        CustomUnitEditText chinaEditText = (CustomUnitEditText) findViewById(R.id.tool_shoe4);
        CustomUnitEditText europeEditText = (CustomUnitEditText) findViewById(R.id.tool_shoe5);

        ImageView inchesClear = (ImageView) findViewById(R.id.shoeClearImageView1);
        ImageView pulverClear = (ImageView) findViewById(R.id.shoeClearImageView2);
        ImageView belizeClear = (ImageView) findViewById(R.id.shoeClearImageView3);
        ImageView chinaClear = (ImageView) findViewById(R.id.shoeClearImageView4);
        ImageView europeClear = (ImageView) findViewById(R.id.shoeClearImageView5);

        presenter.setClearImageView(inchesClear, pulverClear, belizeClear, chinaClear, europeClear);
        presenter.calculateWeight(UnitConversionPresenter.CALCULATE_TYPE.SHOE, inchesEditText, pulverEditText, belizeEditText, chinaEditText, europeEditText);
    }

    /**
     * Eleven currency fields listed in the same order as slots 0 to 10 of exchangeRates, tagged
     * EXCHANGE.
     */
    private void setupExchange() {
        CustomUnitEditText rmbEditText = (CustomUnitEditText) findViewById(R.id.tool_et_rmb);
        CustomUnitEditText hkEditText = (CustomUnitEditText) findViewById(R.id.tool_et_hk);
        CustomUnitEditText taiwanDollarEditText = (CustomUnitEditText) findViewById(R.id.tool_et_taiwan_dollar);
        CustomUnitEditText eurEditText = (CustomUnitEditText) findViewById(R.id.tool_et_eur);
        CustomUnitEditText dollarEditText = (CustomUnitEditText) findViewById(R.id.tool_et_dollar);
        CustomUnitEditText gbpEditText = (CustomUnitEditText) findViewById(R.id.tool_et_gbp);
        CustomUnitEditText jpyEditText = (CustomUnitEditText) findViewById(R.id.tool_et_jpy);
        CustomUnitEditText wonEditText = (CustomUnitEditText) findViewById(R.id.tool_et_won);
        CustomUnitEditText audEditText = (CustomUnitEditText) findViewById(R.id.tool_et_aud);
        CustomUnitEditText singaporeEditText = (CustomUnitEditText) findViewById(R.id.tool_et_singapore);
        CustomUnitEditText thbEditText = (CustomUnitEditText) findViewById(R.id.tool_et_thb);

        // The rates array is passed before the fields are registered; at this point it usually
        // still holds the defaults, because the response arrives later through the callback.
        presenter.setExchanges(exchangeRates);

        ImageView rmbClear = (ImageView) findViewById(R.id.exchangeClearImageView1);
        ImageView hkClear = (ImageView) findViewById(R.id.exchangeClearImageView2);
        ImageView taiwanDollarClear = (ImageView) findViewById(R.id.exchangeClearImageView3);
        ImageView eurClear = (ImageView) findViewById(R.id.exchangeClearImageView4);
        ImageView dollarClear = (ImageView) findViewById(R.id.exchangeClearImageView5);
        ImageView gbpClear = (ImageView) findViewById(R.id.exchangeClearImageView6);
        ImageView jpyClear = (ImageView) findViewById(R.id.exchangeClearImageView7);
        ImageView wonClear = (ImageView) findViewById(R.id.exchangeClearImageView8);
        ImageView audClear = (ImageView) findViewById(R.id.exchangeClearImageView9);
        ImageView singaporeClear = (ImageView) findViewById(R.id.exchangeClearImageView10);
        ImageView thbClear = (ImageView) findViewById(R.id.exchangeClearImageView11);

        presenter.setClearImageView(rmbClear, hkClear, taiwanDollarClear, eurClear, dollarClear, gbpClear, jpyClear, wonClear, audClear, singaporeClear, thbClear);
        presenter.calculateWeight(UnitConversionPresenter.CALCULATE_TYPE.EXCHANGE, rmbEditText, hkEditText, taiwanDollarEditText, eurEditText, dollarEditText, gbpEditText, jpyEditText, wonEditText, audEditText, singaporeEditText, thbEditText);
    }

    /**
     * 为给定的视图设置 unit_conversion_bg_selector 皮肤
     */
    protected void setViewSkin(int... viewIds) {
        // The view object found by id is the key, and every view gets the same selector skin; a
        // call with no ids adds nothing.
        if (viewIds.length > 0) {
            for (int i = 0; i < viewIds.length; i++) {
                mapSkin.put(findViewById(viewIds[i]), "unit_conversion_bg_selector");
            }
        }
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.btn_unit_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.ll6, "unit_conversion_bg_selector");
        mapSkin.put(findViewById(R.id.ll_unitScreen_page), "s2_tile_big_bg_efc");
        setViewSkin(R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll7, R.id.ll8, R.id.ll9, R.id.ll10,
                R.id.ll11, R.id.ll12, R.id.ll27, R.id.ll28);
        setViewSkin(R.id.ll20, R.id.ll21, R.id.ll22, R.id.ll23, R.id.ll24, R.id.ll25, R.id.ll26, R.id.ll13,
                R.id.ll14, R.id.ll15, R.id.ll16, R.id.ll17, R.id.ll18, R.id.ll19);
        setViewSkin(R.id.ll29, R.id.ll30, R.id.ll31, R.id.ll32, R.id.ll33, R.id.ll34, R.id.ll35, R.id.ll36,
                R.id.ll37, R.id.ll38);
        setViewSkin(R.id.rl_underwear, R.id.ll40, R.id.ll41, R.id.rl_custom, R.id.ll39, R.id.cupDisplay, R.id.customDisplay);
        mapSkin.put(findViewById(R.id.tv_update_exchange_rates_unit), "light_gray");
        setViewSkin(R.id.rmb_lay, R.id.hk_lay, R.id.taiwan_lay, R.id.eur_lay, R.id.dollar_lay, R.id.gbp_lay, R.id.jpy_lay,
                R.id.won_lay, R.id.aud_lay, R.id.singapore_lay, R.id.thb_lay);
    }

    @Override
    public void updateSkin() {
        // Rebuilds the map before applying it, so calling it again on a skin change finds the same
        // views.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the height field closes the size picker.
            case R.id.tool_custom1:
                findViewById(R.id.rl_custom).setVisibility(View.GONE);
                break;
            case R.id.customClearImageView1:
                // Clearing the text also runs the height watcher, whose empty branch hides this
                // icon too.
                view.setVisibility(View.GONE);
                shoeSizeEditText.setText("");
                break;
            case R.id.tool_custom1CustomDisplay:
                // Opens the size picker; the wheel keeps its last selection.
                findViewById(R.id.rl_custom).setVisibility(View.VISIBLE);
                break;
            case R.id.memory_type_selector_cancel:
                findViewById(R.id.rl_custom).setVisibility(View.GONE);
                break;
            case R.id.memory_type_selector_ok:
                // Closes the size picker; the branches below act on the last wheel choice.
                findViewById(R.id.rl_custom).setVisibility(View.GONE);
                //dialog中确定后判断条件
                switch (heightIndex) {
                    case 0:
                        if (heightAutoFill) {
                            shoeSizeEditText.setText("145");
                            shoeSizeEditText.setSelection(shoeSizeEditText.getText().length());
                        }
                        break;
                    case 1:
                        if (heightAutoFill) {
                            shoeSizeEditText.setText("155");
                            shoeSizeEditText.setSelection(shoeSizeEditText.getText().length());
                        }
                        break;
                    case 2:
                        if (heightAutoFill) {
                            shoeSizeEditText.setText("160");
                            shoeSizeEditText.setSelection(shoeSizeEditText.getText().length());
                        }
                        break;
                    case 3:
                        if (heightAutoFill) {
                            shoeSizeEditText.setText("165");
                            shoeSizeEditText.setSelection(shoeSizeEditText.getText().length());
                        }
                        break;
                    case 4:
                        if (heightAutoFill) {
                            shoeSizeEditText.setText("170");
                            shoeSizeEditText.setSelection(shoeSizeEditText.getText().length());
                        }
                        break;
                    case 5:
                        if (heightAutoFill) {
                            shoeSizeEditText.setText("175");
                            shoeSizeEditText.setSelection(shoeSizeEditText.getText().length());
                        }
                        break;
                }
                // Reset after every confirmation, so the next OK writes the preset again unless a
                // mismatching height is typed first.
                heightAutoFill = true;
                break;
            case R.id.tool_underwear1:
                // Tapping the bust field swaps the visible clear icon to the bust one and closes
                // the cup picker.
                findViewById(R.id.cupClearImageView1).setVisibility(View.VISIBLE);
                findViewById(R.id.cupClearImageView2).setVisibility(View.GONE);
                findViewById(R.id.rl_underwear).setVisibility(View.GONE);
                break;
            case R.id.cupClearImageView1:
                // Clearing the bust runs its watcher, which hides the icon through its
                // invalid-input branch as well.
                bustEditText.setText("");
                view.setVisibility(View.GONE);
                break;
            case R.id.tool_underwear2:
                // Tapping the underbust field shows its own clear icon, hides the bust one and
                // closes the cup picker.
                findViewById(R.id.cupClearImageView1).setVisibility(View.GONE);
                findViewById(R.id.cupClearImageView2).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_underwear).setVisibility(View.GONE);
                break;
            case R.id.cupClearImageView2:
                view.setVisibility(View.GONE);
                // Clearing the underbust runs its watcher, which hides this icon through its
                // invalid-input branch.
                underbustEditText.setText("");
                break;
            case R.id.cupDisplay:
                // Opens the cup picker; both wheels keep their last selections.
                findViewById(R.id.rl_underwear).setVisibility(View.VISIBLE);
                break;
            case R.id.memory_type_selector_cancel1:
                findViewById(R.id.rl_underwear).setVisibility(View.GONE);
                break;
            case R.id.memory_type_selector_ok1:
                // The bust is written first from the chosen letter and the current underbust,
                // using the same offsets as fillBustByCupIndex. The cursor moves to the end even
                // when nothing was written.
                findViewById(R.id.rl_underwear).setVisibility(View.GONE);
                //dialog中确定后判断条件
                if (alphaCupAutoFill) {
                    cupLetterDisplay.setText(needwheelitems4[alphaCupIndex]);
                    switch (alphaCupIndex) {
                        case 0:
                            if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
                                bustEditText.setText("" + (Float.parseFloat(underbustEditText.getText().toString()) + 7.5f));
                            }
                            bustEditText.setSelection(bustEditText.getText().length());
                            break;
                        case 1:
                            if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
                                bustEditText.setText("" + (Float.parseFloat(underbustEditText.getText().toString()) + 10f));
                            }
                            bustEditText.setSelection(bustEditText.getText().length());
                            break;
                        case 2:
                            if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
                                bustEditText.setText("" + (Float.parseFloat(underbustEditText.getText().toString()) + 12.5f));
                            }
                            bustEditText.setSelection(bustEditText.getText().length());
                            break;
                        case 3:
                            if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
                                bustEditText.setText("" + (Float.parseFloat(underbustEditText.getText().toString()) + 15f));
                            }
                            bustEditText.setSelection(bustEditText.getText().length());
                            break;
                        case 4:
                            if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
                                bustEditText.setText("" + (Float.parseFloat(underbustEditText.getText().toString()) + 17.5f));
                            }
                            bustEditText.setSelection(bustEditText.getText().length());
                            break;
                        case 5:
                            if (!ActivityLib.isEmpty(underbustEditText.getText().toString()) && ActivityLib.isNumerEX(underbustEditText.getText().toString())) {
                                bustEditText.setText("" + (Float.parseFloat(underbustEditText.getText().toString()) + 19f));
                            }
                            bustEditText.setSelection(bustEditText.getText().length());
                            break;
                    }
                }
                // Writing the underbust text here runs its watcher, which turns underbustAutoFill
                // off; fillBustByCupIndex does not depend on it.
                if (underbustAutoFill) {
                    // The underbust is written before fillBustByCupIndex, so the bust follows the
                    // new underbust, and that call runs whatever alphaCupAutoFill is. With
                    // underbustIndex 3 and alphaCupIndex 2 the fields end as "85" and "97.5".
                    cupNumberDisplay.setText(needwheelitems2[underbustIndex]);
                    switch (underbustIndex) {
                        case 0:
                            underbustEditText.setText("70");
                            fillBustByCupIndex();
                            underbustEditText.setSelection(underbustEditText.getText().length());
                            break;
                        case 1:
                            underbustEditText.setText("75");
                            fillBustByCupIndex();
                            underbustEditText.setSelection(underbustEditText.getText().length());
                            break;
                        case 2:
                            underbustEditText.setText("80");
                            fillBustByCupIndex();
                            underbustEditText.setSelection(underbustEditText.getText().length());
                            break;
                        case 3:
                            underbustEditText.setText("85");
                            fillBustByCupIndex();
                            underbustEditText.setSelection(underbustEditText.getText().length());
                            break;
                        case 4:
                            underbustEditText.setText("90");
                            fillBustByCupIndex();
                            underbustEditText.setSelection(underbustEditText.getText().length());
                            break;
                        case 5:
                            underbustEditText.setText("95");
                            fillBustByCupIndex();
                            underbustEditText.setSelection(underbustEditText.getText().length());
                            break;
                    }
                }
                break;
        }
    }

}
