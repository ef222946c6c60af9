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

@RunWith(RobolectricTestRunner.class)
public class UnitConversionTest {

    @Test
    public void celsiusTypedInTheTemperatureConverterShowsFahrenheit() {
        UnitConversionScreen tools = Robolectric.buildActivity(UnitConversionScreen.class).setup().get();
        // The temperature button must start ShowUnitScreen, which is built next from that same
        // intent.
        tools.findViewById(R.id.unit_temp_btn).performClick();
        Intent open = shadowOf(tools).getNextStartedActivity();
        assertEquals(ShowUnitScreen.class.getName(), open.getComponent().getClassName());

        ShowUnitScreen converter = Robolectric.buildActivity(ShowUnitScreen.class, open).setup().get();
        ((EditText) converter.findViewById(R.id.tool_weight27)).setText("100");
        // Setting the Celsius field converts at once, with no looper idling. 100 °C is 212 °F.
        String fahrenheit = ((EditText) converter.findViewById(R.id.tool_weight28)).getText().toString();
        // A prefix match accepts "212" whatever decimals the screen appends.
        assertTrue(fahrenheit, fahrenheit.startsWith("212"));
    }
}
