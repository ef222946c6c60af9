package calnofen.xiaoxiaotu.com.advance.ui.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.SelectGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;

@RunWith(RobolectricTestRunner.class)
public class SnsKeepDiaryActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
    }

    @After
    public void tearDown() {
        MyPeopleNode.getPeopleNode().logoff();
    }

    @Test
    public void aDraftPublishedWithoutANewFixKeepsItsSavedLocation() {
        GeoNode place = new GeoNode();
        place.setName("West Lake");
        place.setCity("Hangzhou");
        DiaryNode draft = new DiaryNode();
        draft.setId(5);
        draft.setContent("a walk by the lake");
        draft.setGeo(place);
        Intent intent = new Intent(app, SnsKeepDiaryActivity.class).putExtra("action_parm", draft).putExtra("isDrafts", true);
        SnsKeepDiaryActivity screen = Robolectric.buildActivity(SnsKeepDiaryActivity.class, intent).setup().get();

        screen.findViewById(R.id.tvNext).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        while (!SelectGroupActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        DiaryNode sent = (DiaryNode) next.getSerializableExtra("from");
        assertEquals("West Lake", sent.getGeo().getName());
        assertEquals("Hangzhou", sent.getGeo().getCity());
    }
}
