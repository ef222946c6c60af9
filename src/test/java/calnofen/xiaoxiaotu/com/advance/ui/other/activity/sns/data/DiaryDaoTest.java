/*
 * Stores diary drafts through the DAO and reads them back through the drafts screen. Each DAO call
 * reports on the handler it was given, and the test waits on those reports before moving on. The
 * drafts list must show only the current user's drafts, newest first, and a saved vote must come
 * back whole. The starting user is uid 42; the third draft belongs to uid 7.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.data;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.newfragment.SnsDraftsFragmentActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DiaryDaoTest {

    /**
     * Sets only the fields the drafts list is checked on: id, owner uid, title and time.
     */
    private static DiaryNode draft(int id, int uid, String title, long time) {
        DiaryNode diary = new DiaryNode();
        diary.setId(id);
        diary.setUid(uid);
        diary.setTitle(title);
        diary.setTime(time);
        return diary;
    }

    @Test
    public void savedDraftsAreListedForTheirAuthorNewestFirstWithTheirVote() throws Exception {
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":42}}"));
        final List<Integer> saved = new ArrayList<>();
        // The handler runs on the main looper and records each message's what, so the order of DAO
        // results can be checked at the end.
        DiaryDao dao = new DiaryDao(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper(), msg -> saved.add(msg.what)));
        DiaryNode withVote = draft(2, 42, "new", 2000);
        // The vote needs every level, from VoteNodess down to the option list, to hold the option
        // "tea" that is checked after reload.
        withVote.setVoteNodess(new VoteNodess());
        withVote.getVoteNodess().voteNodes = new VoteNodes();
        withVote.getVoteNodess().voteNodes.voteNodes = new ArrayList<>();
        VoteNode option = new VoteNode();
        option.content = "tea";
        withVote.getVoteNodess().voteNodes.voteNodes.add(option);
        // The helper is a process singleton: start from an empty drafts box, as "delete all" leaves it.
        dao.deleteAll();
        // The clean-up must finish before the inserts, or a late delete could remove them.
        LocalServer.waitFor(() -> saved.size() == 1);
        // As the diary editor keeps a draft.
        dao.insert(draft(1, 42, "old", 1000));
        dao.insert(withVote);
        dao.insert(draft(3, 7, "someone else's", 3000));
        // One report for the delete plus one per insert makes four.
        LocalServer.waitFor(() -> saved.size() == 4);

        // As the "drafts" entry of the mine page opens it.
        SnsDraftsFragmentActivity drafts = Robolectric.buildActivity(SnsDraftsFragmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsDraftsFragmentActivity.class)).setup().get();
        final ListView list = (ListView) drafts.findViewById(R.id.snslist_drafts_contlistview);
        // The list fills on another thread, so its adapter is polled before it is read.
        LocalServer.waitFor(() -> list.getAdapter().getCount() > 0);

        // The delete reports 7003 and each of the three inserts reports 7001, in the order they
        // were called.
        assertEquals("[7003, 7001, 7001, 7001]", saved.toString());
        // Three drafts were saved but uid 7's is left out, so only uid 42's two are listed.
        assertEquals(2, list.getAdapter().getCount());
        // Time 2000 sorts above time 1000, so "new" is first.
        DiaryNode first = (DiaryNode) list.getAdapter().getItem(0);
        assertEquals("new", first.getTitle());
        assertEquals("tea", first.getVoteNodess().getVoteNodes().getVoteNodes().get(0).content);
        assertEquals("old", ((DiaryNode) list.getAdapter().getItem(1)).getTitle());
    }
}
