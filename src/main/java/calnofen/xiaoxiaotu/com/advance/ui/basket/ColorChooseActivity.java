/*
 * Shows a color picker linked to a saturation bar and an SV bar, starting from the color passed in
 * the "color" extra. The confirm view returns the picker's current color in a "color" extra with
 * RESULT_OK. The back view closes without setting a result.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.view.other.view.holocolorpicker.ColorPicker;
import calnofen.xiaoxiaotu.com.advance.view.other.view.holocolorpicker.SVBar;
import calnofen.xiaoxiaotu.com.advance.view.other.view.holocolorpicker.SaturationBar;

public class ColorChooseActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    /**
     * Holds the incoming color until confirm, when it is replaced by the picker's color.
     */
    private int selectedColor;
    private ColorPicker colorPicker;
    private SaturationBar saturationBar;
    private SVBar svBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_choose_layout);

        // initIntent must run before initView, which hands selectedColor to the picker.
        initIntent();
        initView();
        initIntent();
        initViewData();
        updateSkin();

    }

    @Override
    public void initIntent() {
        // If the extra is missing, the default is fully opaque green in ARGB form.
        selectedColor = getIntent().getIntExtra("color", 0xFF00FF00);
    }

    @Override
    public void initView() {
        this.findViewById(R.id.color_choose_back).setOnClickListener(this);
        this.findViewById(R.id.color_choose_post).setOnClickListener(this);
        colorPicker = (ColorPicker) findViewById(R.id.color_picker);
        saturationBar = (SaturationBar) findViewById(R.id.saturation_bar);
        svBar = (SVBar) findViewById(R.id.sv_bar);

        // Attaches both bars, then sets the old and new centre colors to the same value, so they
        // start identical until the user changes the color.
        colorPicker.addSaturationBar(saturationBar);
        colorPicker.addSVBar(svBar);
        colorPicker.setColor(selectedColor);
        colorPicker.setOldCenterColor(selectedColor);
        colorPicker.setNewCenterColor(selectedColor);
        colorPicker.changeSaturationBarColor(selectedColor);
    }

    @Override
    public void initViewData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.color_choose_back:
                finish();
                break;
            case R.id.color_choose_post:
                // The color is read from the picker only at confirm time, so back discards any
                // change.
                selectedColor = colorPicker.getColor();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("color", selectedColor);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void initSkin() {
        // Keeps the base class's skin entries and adds the top bar.
        super.initSkin();
        mapSkin.put(R.id.color_choose_top_lay, "s3_top_banner3");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
