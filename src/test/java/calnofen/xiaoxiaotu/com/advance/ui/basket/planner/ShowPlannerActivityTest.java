package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DBOpenHelper;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class ShowPlannerActivityTest {

    @Before
    @After
    public void closeDatabase() {
        DBOpenHelper.destroyInstance();
    }

    @Test
    public void createOpensTheTemplateChoice() {
        // 示例手帐已删光（首次打开时从 assets 的 demo_planner.json 存进来）
        SPUtil.put(RuntimeEnvironment.getApplication(), "has_demo_planner", true);
        SPUtil.put(RuntimeEnvironment.getApplication(), "get_demo_planner", "[]");
        ActivityController<ShowPlannerActivity> controller = Robolectric.buildActivity(ShowPlannerActivity.class).setup();
        controller.get().findViewById(R.id.ivCreate).performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("pinksns://planner/recommend/template", next.getDataString());
        controller.pause().stop().destroy();
    }
}
