package calnofen.xiaoxiaotu.com.advance.view.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendBean;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RecommendUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;

@RunWith(RobolectricTestRunner.class)
public class HomeRecForViewTest {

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
        node.setHeader(new RecommendBean());

        view.setMainNode(new MainNode(), node, Arrays.asList(bean("Ann"), bean("Bob")), 0, 0);

        assertEquals("Bob", ((TextView) view.findViewById(R.id.homeRecForAutor2)).getText().toString());
    }
}
