/*
 * Keeps a row of unit fields in step: the field the user edits drives a conversion whose results
 * are written into the other fields. calculateWeight binds the fields, records the conversion kind
 * and puts a touch listener and a text listener on each field. onTouch and the text listener both
 * set selectedIndex from the field, and the text listener calls convertAndDisplay only when the
 * changed field is the selected one. convertAndDisplay blanks the other fields, picks an
 * XxtConvert routine by kind and writes the results back, except for shoe sizes, which a
 * main-thread message handles two seconds later. setClearImageView must be called before any text
 * changes, since convertAndDisplay indexes clearImageViews alongside the fields, and setExchanges
 * must come before EXCHANGE conversions.
 */
package calnofen.xiaoxiaotu.com.advance.ui.unit.activity.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.unit.activity.contract.UnitConversionContract;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.XxtConvert;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomUnitEditText;

public class UnitConversionPresenter implements View.OnClickListener, View.OnTouchListener, UnitConversionContract.IPresenter {

    /**
     * Clear buttons matched to the fields by position: clearImageViews[i] is shown or hidden for
     * editTexts[i], so there must be at least as many buttons as fields.
     */
    private ImageView[] clearImageViews;
    /**
     * Fields bound by the latest calculateWeight call; onClick and convertAndDisplay work on this
     * set, so calculateWeight must run before any clear button is clicked.
     */
    private CustomUnitEditText[] editTexts;

    boolean updating = false;
    /**
     * Position of the field the user last touched or typed in while it had focus, set in onTouch
     * and onTextChanged; it decides which field drives the conversion and which field is kept as
     * typed.
     */
    int selectedIndex = 0;

    /**
     * Conversion kind from calculateWeight; convertAndDisplay switches on it to choose the
     * XxtConvert routine.
     */
    private CALCULATE_TYPE calculateType;
    /**
     * Message code that marks a delayed shoe-size conversion for the handler.
     */
    private final int shoeMessageWhat = 10000009;
    private Handler handler;
    private Context context;
    /**
     * Rates handed to XxtConvert.calculateExchange for EXCHANGE conversions; set by setExchanges.
     */
    private Float[] exchanges;

    public enum CALCULATE_TYPE {
        WEIGHT, LENGTH, TEMPERATURE, AREA, VOLUME, HEAT, SHOE, CLOTHE, UNDERWEAR, EXCHANGE
    }

    public UnitConversionPresenter(Context context) {
        this.context = context;
        // Bound to the main looper, so the delayed shoe results are written to the fields on the
        // UI thread, where views may be changed.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case shoeMessageWhat:
                        // The message carries the field array and the inputs captured when it was
                        // posted, but selectedIndex is read when it runs, so a field selected
                        // during the delay keeps what the user typed.
                        EditText[] editTexts = (EditText[]) msg.obj;
                        String[] strInput = msg.getData().getStringArray("strInput");
                        String[] result = XxtConvert.calculateShoeSize(strInput);
                        for (int i = 0; i < result.length; i++) {
                            if (selectedIndex != i)
                                editTexts[i].setText(result[i]);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onClick(View v) {   // 清空EditText框的内容
        // Emptying a field also fires its text listener; when the focused field is emptied,
        // convertAndDisplay blanks the rest, finds every field empty, hides the clear buttons and
        // runs no conversion.
        for (int i = 0; i < editTexts.length; i++) {
            editTexts[i].setText("");
        }
    }

    /**
     * Makes this presenter the click handler of every clear button, so tapping any of them runs
     * onClick and empties all fields, not only the matching one.
     */
    public void setClearImageView(ImageView... imageViews) {
        this.clearImageViews = imageViews;
        for (int i = 0; i < imageViews.length; i++) {
            clearImageViews[i].setOnClickListener(this);
        }
    }

    public void setExchanges(Float[] exchanges) {
        this.exchanges = exchanges;
    }

    @Override
    public void calculateWeight(final CALCULATE_TYPE calculateType, @NotNull CustomUnitEditText... editTexts) {
        // Holds the trimmed text of each field; all listeners share this array, and
        // convertAndDisplay refills it before every conversion.
        final String[] strInput = new String[editTexts.length];
        this.editTexts = editTexts;
        editTexts[0].requestFocus();    // 初始化获取焦点
        this.calculateType = calculateType;
        for (int i = 0; i < editTexts.length; i++) {
            final EditText[] texts = editTexts;
            final int index = i;
            // The presenter shows and hides its own clear buttons, so each field's clear icon is
            // turned off.
            editTexts[i].setClearIconVisible(false);
            strInput[i] = editTexts[i].getText().toString().trim();
            editTexts[i].setOnTouchListener(this);
            // Each listener captures its field's position as index, so a change in a focused field
            // marks it selected even without a touch, as with the first field after its initial
            // focus.
            editTexts[i].setOnTextChanged(new CustomUnitEditText.OnTextChanged() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count, CustomUnitEditText editText) {
                    if (editText.hasFocus()) {
                        selectedIndex = index;
                    }
                    // The id groups map each layout's fields to positions 0 to 10; a field
                    // converts only when its own position is the selected one, so text a
                    // conversion writes into the other fields starts no further conversion. Fields
                    // must be passed in the order of these positions.
                    switch (editText.getId()) {
                        case R.id.tool_weight1:
                        case R.id.tool_weight6:
                        case R.id.tool_weight13:
                        case R.id.toolVolume:
                        case R.id.tool_weight27:
                        case R.id.tool_energy1:
                        case R.id.tool_shoe1:
                        case R.id.tool_et_rmb:
                            if (selectedIndex == 0) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;

                        case R.id.tool_weight2:
                        case R.id.tool_weight7:
                        case R.id.tool_weight14:
                        case R.id.toolVolume1:
                        case R.id.tool_weight28:
                        case R.id.tool_energy2:
                        case R.id.tool_shoe2:
                        case R.id.tool_et_hk:
                            if (selectedIndex == 1) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;

                        case R.id.tool_weight3:
                        case R.id.tool_weight8:
                        case R.id.tool_weight15:
                        case R.id.toolVolume2:
                        case R.id.tool_energy3:
                        case R.id.tool_shoe3:
                        case R.id.tool_et_taiwan_dollar:
                            if (selectedIndex == 2) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;

                        case R.id.tool_weight4:
                        case R.id.tool_weight9:
                        case R.id.tool_weight16:
                        case R.id.toolVolume3:
                        case R.id.tool_energy4:
                        case R.id.tool_shoe4:
                        case R.id.tool_et_eur:
                            if (selectedIndex == 3) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;
                        case R.id.tool_weight5:
                        case R.id.tool_weight10:
                        case R.id.tool_weight17:
                        case R.id.toolVolume4:
                        case R.id.tool_energy5:
                        case R.id.tool_shoe5:
                        case R.id.tool_et_dollar:
                            if (selectedIndex == 4) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;
                        case R.id.tool_weight11:
                        case R.id.tool_weight18:
                        case R.id.toolVolume5:
                        case R.id.tool_et_gbp:
                            if (selectedIndex == 5) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;

                        case R.id.tool_weight12:
                        case R.id.tool_weight19:
                        case R.id.toolVolume6:
                        case R.id.tool_et_jpy:
                            if (selectedIndex == 6) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;
                        case R.id.tool_et_won:
                            if (selectedIndex == 7) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;
                        case R.id.tool_et_aud:
                            if (selectedIndex == 8) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;
                        case R.id.tool_et_singapore:
                            if (selectedIndex == 9) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;
                        case R.id.tool_et_thb:
                            if (selectedIndex == 10) {
                                convertAndDisplay(strInput, texts);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Example: with three fields and 5 typed into field 1, fields 0 and 2 are blanked first,
     * strInput becomes ["", "5", ""], num is 2, which differs from 3, so the converter runs and
     * fills fields 0 and 2.
     */
    private void convertAndDisplay(String[] strInput, @NotNull EditText[] editTexts) {
        String[] result;
        int num = 0;
        for (int i = 0; i < editTexts.length; i++) {
            // Blanking the other fields first means the converter sees text only at the selected
            // position; the selected field's clear button shows only while that field holds text.
            if (selectedIndex != i) {
                editTexts[i].setText("");
                clearImageViews[i].setVisibility(View.INVISIBLE);
            } else {
                if ("".equals(editTexts[i].getText().toString().trim()))
                    clearImageViews[i].setVisibility(View.INVISIBLE);
                else
                    clearImageViews[i].setVisibility(View.VISIBLE);
            }
        }
        for (int i = 0; i < editTexts.length; i++) {
            strInput[i] = editTexts[i].getText().toString().trim();
            if ("".equals(strInput[i])) {
                num++;
            }
        }
        // When every field is empty, as after a clear, no converter runs and all fields stay
        // blank.
        if (num != editTexts.length) {
            // SHOE, and the kinds with no case below (CLOTHE and UNDERWEAR), keep this fresh
            // array, whose entries are all null.
            result = new String[editTexts.length];
            switch (calculateType) {
                case WEIGHT:
                    result = XxtConvert.calculateFiveWeight(strInput);
                    break;
                case LENGTH:
                    result = XxtConvert.calculateSevenLength(strInput);
                    break;
                case TEMPERATURE:
                    result = XxtConvert.calculateTwoTemperature(strInput);
                    break;
                case AREA:
                    result = XxtConvert.calculateSevenArea(strInput);
                    break;
                case VOLUME:
                    result = XxtConvert.calculateSevenVolume(strInput);
                    break;
                case HEAT:
                    result = XxtConvert.calculateEnergy(strInput);
                    break;
                case SHOE:
                    // Shoe sizes are not written here: the fields and inputs go into a message
                    // that the main-thread handler processes after 2000 ms, and each conversion
                    // posts its own message.
                    Message msg = handler.obtainMessage();
                    msg.obj = editTexts;

                    Bundle data = new Bundle();
                    data.putStringArray("strInput", strInput);

                    msg.what = shoeMessageWhat;
                    msg.setData(data);
                    handler.sendMessageDelayed(msg, 2 * 1000);

                    break;
                case EXCHANGE:
                    result = XxtConvert.calculateExchange(exchanges, strInput);
                    break;
            }

            // Writes results everywhere except the selected field, so the text being typed is not
            // replaced.
            for (int i = 0; i < editTexts.length; i++) {
                if (selectedIndex != i) {
                    editTexts[i].setText(result[i]);
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Logs the touched view's id, then maps it to the same positions as the text listener, so
        // the touched field is selected before any text is typed in it.
        LogUtil.d("onTouch", "v->=" + v.getId());
        switch (v.getId()) {
            case R.id.tool_weight1:
            case R.id.tool_weight6:
            case R.id.tool_weight13:
            case R.id.toolVolume:
            case R.id.tool_weight27:
            case R.id.tool_energy1:
            case R.id.tool_shoe1:
            case R.id.tool_et_rmb:
                selectedIndex = 0;
                break;
            case R.id.tool_weight2:
            case R.id.tool_weight7:
            case R.id.tool_weight14:
            case R.id.toolVolume1:
            case R.id.tool_weight28:
            case R.id.tool_energy2:
            case R.id.tool_shoe2:
            case R.id.tool_et_hk:
                selectedIndex = 1;
                break;
            case R.id.tool_weight3:
            case R.id.tool_weight8:
            case R.id.tool_weight15:
            case R.id.toolVolume2:
            case R.id.tool_energy3:
            case R.id.tool_shoe3:
            case R.id.tool_et_taiwan_dollar:
                selectedIndex = 2;
                break;
            case R.id.tool_weight4:
            case R.id.tool_weight9:
            case R.id.tool_weight16:
            case R.id.toolVolume3:
            case R.id.tool_energy4:
            case R.id.tool_shoe4:
            case R.id.tool_et_eur:
                selectedIndex = 3;
                break;
            case R.id.tool_weight5:
            case R.id.tool_weight10:
            case R.id.tool_weight17:
            case R.id.toolVolume4:
            case R.id.tool_energy5:
            case R.id.tool_shoe5:
            case R.id.tool_et_dollar:
                selectedIndex = 4;
                break;
            case R.id.tool_weight11:
            case R.id.tool_weight18:
            case R.id.toolVolume5:
            case R.id.tool_et_gbp:
                selectedIndex = 5;
                break;
            case R.id.tool_weight12:
            case R.id.tool_weight19:
            case R.id.toolVolume6:
            case R.id.tool_et_jpy:
                selectedIndex = 6;
                break;
            case R.id.tool_et_won:
                selectedIndex = 7;
                break;
            case R.id.tool_et_aud:
                selectedIndex = 8;
                break;
            case R.id.tool_et_singapore:
                selectedIndex = 9;
                break;
            case R.id.tool_et_thb:
                selectedIndex = 10;
                break;
        }
        // Returning false leaves the touch unconsumed, so the field still handles it and can take
        // focus.
        return false;
    }

    @Override
    public void calculateExchange(@NotNull CustomUnitEditText... editTexts) {

    }
}
