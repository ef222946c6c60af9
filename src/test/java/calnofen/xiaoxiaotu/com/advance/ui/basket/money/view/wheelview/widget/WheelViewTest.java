package calnofen.xiaoxiaotu.com.advance.ui.basket.money.view.wheelview.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.basket.memory.adapter.MemoryTypeAdapter;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void selectionIsReportedWithItsItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView<String> wheel = new WheelView<>(activity);
        wheel.setWheelAdapter(new MemoryTypeAdapter(activity));
        wheel.setWheelData(new ArrayList<>(Arrays.asList("XS", "S", "M", "L", "XL", "XXL")));
        final List<String> selected = new ArrayList<>();
        wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                selected.add(position + ":" + item);
            }
        });

        wheel.setSelection(2);
        assertEquals(2, wheel.getSelection());
        assertEquals("M", wheel.getSelectionItem());
        assertEquals(Arrays.asList("2:M"), selected);

        // 同一项不重复通知；超出范围的取最后一项
        wheel.setSelection(2);
        wheel.setSelection(9);
        assertEquals("XXL", wheel.getSelectionItem());
        assertEquals(Arrays.asList("2:M", "5:XXL"), selected);

        // 换数据后从第一项开始
        wheel.setWheelData(new ArrayList<>(Arrays.asList("70", "75")));
        assertEquals("70", wheel.getSelectionItem());
    }
}
