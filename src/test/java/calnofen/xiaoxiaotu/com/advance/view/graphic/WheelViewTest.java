package calnofen.xiaoxiaotu.com.advance.view.graphic;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.NumericWheelAdapter;
import calnofen.xiaoxiaotu.com.advance.view.datetimepicker.NumberPickerView;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void changesReachListenersAndOutOfRangeItemsWrapOnlyWhenCyclic() {
        final List<String> changes = new ArrayList<>();
        CustomWheelView wheel = new CustomWheelView(context);
        wheel.setAdapter(new NumericWheelAdapter(1, 12));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add("wheel " + oldValue + ">" + newValue);
            }
        });
        wheel.addChangingListener(new OnPlannerWheelChangedListener() {
            @Override
            public void onChanged(CustomWheelView w, int oldValue, int newValue) {
                changes.add("planner " + oldValue + ">" + newValue);
            }
        });

        wheel.setCurrentItem(4);
        wheel.setCurrentItem(4);
        wheel.setCurrentItem(12);
        wheel.setCyclic(true);
        wheel.setCurrentItem(13);
        assertEquals("[wheel 0>4, planner 0>4, wheel 4>1, planner 4>1]", changes.toString());
    }

    @Test
    public void numberPickerKeepsValuesBetweenMinAndMax() {
        NumberPickerView picker = new NumberPickerView(context);
        picker.setMaxValue(23);
        picker.setMinValue(0);
        picker.setValue(7);
        assertEquals(7, picker.getCurrValue());

        NumberPickerView minutes = new NumberPickerView(context);
        minutes.setMaxValue(59);
        minutes.setMinValue(10);
        assertEquals(10, minutes.getCurrValue());
        minutes.setValue(45);
        assertEquals(45, minutes.getCurrValue());
        // The picker wraps round like a clock face.
        minutes.setValue(60);
        assertEquals(10, minutes.getCurrValue());
    }
}
