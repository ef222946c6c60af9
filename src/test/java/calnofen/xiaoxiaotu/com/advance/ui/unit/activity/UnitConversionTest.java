/*
 * Opens the unit conversion tools the way a user would: it clicks a tool button on
 * UnitConversionScreen, takes the intent started from the shadow and builds ShowUnitScreen from
 * it. The temperature tests type into one field and read the converted value from the other
 * straight away, in both directions. The underwear test picks a cup and a band on two wheels and
 * confirms.
 */
package calnofen.xiaoxiaotu.com.advance.ui.unit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.wheelview.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

    @Test
    public void celsiusTypedInTheTemperatureConverterShowsFahrenheit() {
        UnitConversionScreen tools = Robolectric.buildActivity(UnitConversionScreen.class).setup().get();
        tools.findViewById(R.id.unit_temp_btn).performClick();
        Intent open = shadowOf(tools).getNextStartedActivity();
        // The tool button must start ShowUnitScreen; the later tests build the converter from this
        // same intent.
        assertEquals(ShowUnitScreen.class.getName(), open.getComponent().getClassName());

        ShowUnitScreen converter = Robolectric.buildActivity(ShowUnitScreen.class, open).setup().get();
        ((EditText) converter.findViewById(R.id.tool_weight27)).setText("100");
        // Read right after setText with no looper idle, so the conversion happens during the text
        // change itself.
        String fahrenheit = ((EditText) converter.findViewById(R.id.tool_weight28)).getText().toString();
        // Only the prefix is compared, so trailing decimals are allowed: 100 × 9/5 + 32 = 212.
        assertTrue(fahrenheit, fahrenheit.startsWith("212"));
    }

    @Test
    public void fahrenheitTypedAfterMovingFocusThereShowsCelsius() {
        UnitConversionScreen tools = Robolectric.buildActivity(UnitConversionScreen.class).setup().get();
        tools.findViewById(R.id.unit_temp_btn).performClick();
        ShowUnitScreen converter = Robolectric.buildActivity(ShowUnitScreen.class, shadowOf(tools).getNextStartedActivity()).setup().get();

        EditText fahrenheit = (EditText) converter.findViewById(R.id.tool_weight28);
        fahrenheit.requestFocus();   // the keyboard's next key moves focus without a touch
        fahrenheit.setText("212");
        String celsius = ((EditText) converter.findViewById(R.id.tool_weight27)).getText().toString();
        // The reverse conversion: (212 − 32) × 5/9 = 100.
        assertTrue(celsius, celsius.startsWith("100"));
    }

    @Test
    public void cupDOnAChosenBandGivesTheBust() {
        UnitConversionScreen tools = Robolectric.buildActivity(UnitConversionScreen.class).setup().get();
        tools.findViewById(R.id.unit_underwear_btn).performClick();
        ShowUnitScreen converter = Robolectric.buildActivity(ShowUnitScreen.class, shadowOf(tools).getNextStartedActivity()).setup().get();

        // Opens the cup picker holding the two wheels set below.
        converter.findViewById(R.id.cupDisplay).performClick();
        ((WheelView) converter.findViewById(R.id.underwear_alf_cup)).setSelection(4);    // D
        ((WheelView) converter.findViewById(R.id.underwear_down_cup)).setSelection(3);   // 85
        converter.findViewById(R.id.memory_type_selector_ok1).performClick();
        // Cup D on band 85 gives a bust of 102.5, that is 17.5 above the band.
        assertEquals("102.5", ((EditText) converter.findViewById(R.id.tool_underwear1)).getText().toString());
    }
}
