/*
 * Checks how HomeRecForView fills its author slots from a list of RecommendBean. Each slot's
 * author and title go to numbered TextViews, only the first three beans are shown, and the first
 * author's verified badge and original mark survive when later authors are unverified. A badge
 * click then starts an activity carrying that author's uid. Each test builds a fresh view, gives
 * it a RecommendNode with an empty header, and calls setMainNode with the beans.
 */
package calnofen.xiaoxiaotu.com.advance.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendBean;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.OldSPUtil;
import net.calvovel.userbehaviorsdk.util.UserBehaviorUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeRecForViewTest {

    /**
     * Builds a bean whose title is "title of " plus the nickname and whose user has only that
     * nickname set, with no uid and not marked verified.
     */
    private static RecommendBean bean(String nickname) {
        RecommendUserNode user = new RecommendUserNode();
        user.setNickname(nickname);
        RecommendBean bean = new RecommendBean();
        bean.setTitle("title of " + nickname);
        bean.setUser(user);
        return bean;
    }

    @Test
    public void anUnverifiedAuthorIsNamedInTheirSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeRecForView view = new HomeRecForView(activity);
        RecommendNode node = new RecommendNode();
        // An empty header bean is set on the node before setMainNode reads it.
        node.setHeader(new RecommendBean());

        view.setMainNode(new MainNode(), node, Arrays.asList(bean("Ann"), bean("Bob")), 0, 0);

        assertEquals("Bob", ((TextView) view.findViewById(R.id.homeRecForAutor2)).getText().toString());
    }

    @Test
    public void withFourRecommendationsTheFirstThreeAreShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeRecForView view = new HomeRecForView(activity);
        RecommendNode node = new RecommendNode();
        node.setHeader(new RecommendBean());

        // Four beans are passed, but the assertions only look at slots two and three, which take
        // Bob and Cid.
        view.setMainNode(new MainNode(), node, Arrays.asList(bean("Ann"), bean("Bob"), bean("Cid"), bean("Dan")), 0, 0);

        assertEquals("title of Bob", ((TextView) view.findViewById(R.id.homeRecForContent2)).getText().toString());
        assertEquals("Cid", ((TextView) view.findViewById(R.id.homeRecForAutor3)).getText().toString());
    }

    @Test
    public void anUnverifiedFirstAuthorIsStillShownInTheFirstSlot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeRecForView view = new HomeRecForView(activity);
        // The view is put on screen so isShown() can be true; it needs the view attached to a
        // window with every ancestor visible.
        activity.setContentView(view);
        RecommendNode node = new RecommendNode();
        node.setHeader(new RecommendBean());

        view.setMainNode(new MainNode(), node, Arrays.asList(bean("Ann")), 0, 0);

        TextView author = view.findViewById(R.id.homeRecForAutor1);
        assertEquals("Ann", author.getText().toString());
        assertTrue(author.isShown());
    }

    @Test
    public void theFirstAuthorsBadgeAndOriginalMarkStayWhenTheLaterAuthorsAreNotVerifiedAndTheBadgeOpensThem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the page record reads the user on the behaviour pool and, logged out, logs off: let it end first
        ThreadPoolExecutor behaviour = (ThreadPoolExecutor) UserBehaviorUtils.userBehaviorPool;
        for (long end = System.currentTimeMillis() + 20000; behaviour.getActiveCount() > 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // commit() writes synchronously, so the login flag and token are stored before the view is
        // built.
        OldSPUtil.getSp(FApplication.appContext).edit().putBoolean("is_login", true)
                .putString("self_ff_token", "token").commit();
        HomeRecForView view = new HomeRecForView(activity);
        RecommendNode node = new RecommendNode();
        node.setHeader(new RecommendBean());
        RecommendBean first = bean("Ann");
        // Only the first author gets a uid (11), a verified flag and the original mark, so any
        // badge click must come from this slot.
        first.getUser().setUid(11);
        first.getUser().setIs_verified(1);
        first.setIs_original("1");

        view.setMainNode(new MainNode(), node, Arrays.asList(first, bean("Bob"), bean("Cid")), 0, 0);

        View badge = view.findViewById(R.id.verifiedRl);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.homeRecForOriginalStatus).getVisibility());
        // The third slot's homeRecForIv3 view is GONE, while the first slot's badge stays visible.
        assertEquals(View.GONE, view.findViewById(R.id.homeRecForIv3).getVisibility());
        badge.performClick();
        // getNextStartedActivity takes the intent the badge click started, and its uid extra must
        // be the first author's 11.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(11, opened.getIntExtra("uid", 0));
    }
}
