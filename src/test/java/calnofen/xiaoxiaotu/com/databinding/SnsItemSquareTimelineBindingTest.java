/*
 * Checks that in the generated SnsItemSquareTimelineBinding, hiding the user's brief-info layout
 * leaves the diary item visible, and that the portrait view is still reachable inside the hidden
 * layout.
 */
package calnofen.xiaoxiaotu.com.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import calnofen.xiaoxiaotu.com.R;

@RunWith(RobolectricTestRunner.class)
public class SnsItemSquareTimelineBindingTest {

    @Test
    public void hidingTheBriefInfoLeavesTheDiaryItemShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflates with a throwaway FrameLayout as parent for layout params only; attachToParent
        // is false.
        SnsItemSquareTimelineBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.sns_item_square_timeline, new FrameLayout(activity), false);

        binding.snsUserBriefInfoLay.setVisibility(View.GONE);

        assertEquals(View.VISIBLE, binding.diaryItemLay.getVisibility());
        // A GONE view stays in the hierarchy, so findViewById still finds sns_portrait inside it.
        assertNotNull(binding.snsUserBriefInfoLay.findViewById(R.id.sns_portrait));
    }
}
