package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VoteNodessTest {

    private static VoteNodess vote(long duration, String... options) {
        VoteNodess vote = new VoteNodess();
        vote.duration = duration;
        vote.voteNodes = new VoteNodes();
        vote.voteNodes.voteNodes = new ArrayList<>();
        for (String option : options) {
            VoteNode node = new VoteNode();
            node.content = option;
            vote.voteNodes.voteNodes.add(node);
        }
        return vote;
    }

    @Test
    public void aVoteStoredInTheDatabaseIsReadBackWithItsState() throws Exception {
        VoteNodess vote = vote(172800, "tea", "coffee");
        vote.isvoted = 1;
        vote.totalVoteNum = 9;
        vote.voteNodes.voteNodes.get(1).voteNum = 9;

        VoteNodess read = new VoteNodess(new JSONObject(vote.toJSONObject().toString()));
        assertEquals(1, read.isvoted);
        assertEquals(9, read.totalVoteNum);
        assertEquals("coffee", read.getVoteNodes().getVoteNodes().get(1).content);
        assertEquals(9, read.getVoteNodes().getVoteNodes().get(1).voteNum);
        assertTrue(vote.beCompare(read));

        JSONObject server = vote.toServerJSONObject();
        assertEquals(172800, server.getLong("duration"));
        assertEquals("tea", server.getJSONArray("voteList").getJSONObject(0).getString("content"));
    }

    @Test
    public void votesDifferByOptionTextOrderOrDuration() {
        VoteNodess vote = vote(0, "tea", "coffee");
        assertFalse(vote.beCompare(null));
        assertFalse(vote.beCompare(vote(0, "coffee", "tea")));
        assertFalse(vote.beCompare(vote(86400, "tea", "coffee")));
        assertFalse(vote.beCompare(vote(0, "tea")));
        assertTrue(vote.beCompare(vote(0, "tea", "coffee")));
    }
}
