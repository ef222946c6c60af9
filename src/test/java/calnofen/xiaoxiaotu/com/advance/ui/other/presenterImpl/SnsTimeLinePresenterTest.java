/*
 * Drives SnsTimeLinePresenter's diary like and unlike against a LocalServer, with the test acting
 * as the view and recording "like pos" and "unlike pos" strings. setUp makes uid 42 the current
 * user through MyPeopleNode, so liking a diary written by uid 42 only shows the like-myself tip.
 * The tests cover the body sent for a like and a refused unlike restoring the button icon. They
 * also cover a like asked for while an unlike is still running, and the square adapter counting
 * one like for a diary it lists twice.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryWidgetNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsTimeLineAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.SnsTimeLineContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.view.likeview.LikeButtonView;

@RunWith(RobolectricTestRunner.class)
public class SnsTimeLinePresenterTest implements SnsTimeLineContract.IView {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> shown = new ArrayList<>();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Every diary gets post id 5, body id 77 and the title "rain"; only the author uid varies,
     * which picks between the user's own diary and someone else's.
     */
    private static SnsNode diary(int uid) {
        SnsListNode post = new SnsListNode();
        post.setId(5);
        post.setUid(uid);
        post.setBodyId(77);
        post.setType(1);
        post.setTitle("rain");
        return new SnsNode(post, null);
    }

    @Test
    public void likingADiaryTellsTheListAndNobodyLikesTheirOwn() throws Exception {
        // The first answer accepts the like and the second refuses the unlike (resultData false);
        // the like of one's own diary uses neither.
        server.answer(200, "{\"resultData\":true}").answer(200, "{\"resultData\":false}");
        SnsTimeLinePresenter presenter = new SnsTimeLinePresenter(this, app);
        LikeButtonView button = new LikeButtonView(app);

        presenter.diaryLike(diary(42), 0, button);
        // Checked straight after the call with no wait, so the own-diary refusal happens
        // synchronously and sends no request; request 0 below is the like of uid 3's diary.
        assertEquals(app.getString(R.string.sq_ui_like_myself), LocalServer.lastTip());
        presenter.diaryLike(diary(3), 0, button);
        LocalServer.waitFor(() -> shown.size() == 1);
        assertEquals(app.getString(R.string.sq_ui_like_ok), LocalServer.lastTip());
        // The server refuses taking the like back: the button shows the like again, the list is not told.
        presenter.diaryRemoveLike(diary(3), 0, button);
        // The button's drawable is the only visible sign of the refused unlike, so the wait polls
        // which resource it was created from.
        LocalServer.waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.mipmap.timeline_is_like_icon);

        // The view received 77, the diary's body id, not the list position 0 passed to diaryLike;
        // the refused unlike added no "unlike" entry.
        assertEquals("[like 77]", shown.toString());
        JSONObject like = new JSONObject(server.field(0, "param"));
        // uid is the liker (42) and lUid the diary's author (3); bodyId and id come from the post,
        // and content carries its title.
        assertEquals("42 3 77 rain 5", like.getInt("uid") + " " + like.getInt("lUid") + " " + like.getString("bodyId")
                + " " + like.getString("content") + " " + like.getInt("id"));
    }

    @Test
    public void takingALikeBackAnsweredWithoutAResultLetsTheNextLikeGoOut() throws Exception {
        // A null resultData answers the unlike with no verdict; the second answer serves the like
        // that follows.
        server.answer(200, "{\"resultData\":null}").answer(200, "{\"resultData\":true}");
        SnsTimeLinePresenter presenter = new SnsTimeLinePresenter(this, app);
        LikeButtonView button = new LikeButtonView(app);

        presenter.diaryRemoveLike(diary(3), 0, button);
        // A like asked for while the first request runs is ignored; once its answer is in, it goes out.
        LocalServer.waitFor(() -> {
            // diaryLike is called again on every poll, so the like is retried until one goes out;
            // the assertion below still expects exactly one like to reach the view.
            if (shown.isEmpty()) presenter.diaryLike(diary(3), 0, button);
            return !shown.isEmpty();
        });

        assertEquals("[like 77]", shown.toString());
    }

    @Test
    public void aDiaryShownAgainAsTheSquaresPickGetsOneLike() throws Exception {
        server.answer(200, "{\"resultData\":true}");
        // The adapter needs a real activity, so one is built and brought through setup.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SnsTimeLineAdapter square = new SnsTimeLineAdapter(activity);
        SnsHotDiaryNodes hot = new SnsHotDiaryNodes();
        hot.setDiaryWidgetNode(new SnsHotDiaryWidgetNode());
        square.setData(hot);
        square.setRecTopicPosition(5);
        List<SnsNode> diaries = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            diaries.add(diary(3));
            // Distinct body ids keep the eight diaries apart, so the repeated row is the third
            // diary itself.
            diaries.get(i).getSnsListNode().setBodyId(100 + i);
        }
        // More than seven diaries with a diary widget: the third is listed again at the pick's row.
        square.setList(diaries);
        SnsListNode third = diaries.get(2).getSnsListNode();

        // The adapter is the presenter's view here, so the like reaches the square's own rows
        // rather than this test's shown list.
        new SnsTimeLinePresenter(square, activity).diaryLike(diaries.get(2), 2, new LikeButtonView(activity));
        LocalServer.waitFor(() -> third.getIs_favor() == 1);
        // The count must be 1 even though the third diary appears in two rows of the adapter.
        assertEquals(1, third.getLikeTimes());
    }

    @Override
    public void voteSuccess(Integer[] voteCount) {
    }

    @Override
    public void diaryLikeSuccess(int pos) {
        shown.add("like " + pos);
    }

    @Override
    public void diaryRemoveLikeSuccess(int pos) {
        shown.add("unlike " + pos);
    }
}
