/*
 * Checks when the scroll helper says its current container is at the top. With a scrollable view
 * it follows that view's scroll position. Without one, it falls back to the flag the helper was
 * built with.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.fragment.scrollable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScrollableHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void isTopFollowsTheCurrentContainersScrollableView() {
        // Content 1000 px tall inside a 100 px window leaves room to scroll, and measure and
        // layout give the scroll view a real size so scrolling takes effect.
        final ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.addView(new View(context), new LinearLayout.LayoutParams(100, 1000));
        scrollView.addView(content);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 100);

        // The flag is false here, so the true result below can only come from the scroll view.
        ScrollableHelper helper = new ScrollableHelper(false);
        helper.setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return scrollView;
            }
        });
        // Scroll position 0 counts as the top.
        assertTrue(helper.isTop());
        // 300 px down is inside the 900 px the view can scroll, so the position moves and the top
        // is lost.
        scrollView.scrollTo(0, 300);
        assertFalse(helper.isTop());
    }

    @Test
    public void withoutScrollableContentTheHeadFlagDecides() {
        // A container whose view is null has nothing to scroll.
        ScrollableHelper.ScrollableContainer empty = new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return null;
            }
        };
        ScrollableHelper enabled = new ScrollableHelper(true);
        enabled.setCurrentScrollableContainer(empty);
        // With no view to ask, the true flag makes the helper report the top.
        assertTrue(enabled.isTop());
        ScrollableHelper disabled = new ScrollableHelper(false);
        // This helper has no container set at all, and its false flag gives false.
        assertFalse(disabled.isTop());
    }
}
