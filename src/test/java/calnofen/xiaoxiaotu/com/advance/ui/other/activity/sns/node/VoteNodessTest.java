/*
 * Checks when two votes count as the same: same option texts, in the same order, with the same
 * duration.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VoteNodessTest {

    /**
     * Builds a vote with its whole node chain filled, one option per text given, in the order
     * given.
     */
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
    public void votesDifferByOptionTextOrderOrDuration() {
        VoteNodess vote = vote(0, "tea", "coffee");
        // A null vote never matches.
        assertFalse(vote.beCompare(null));
        // The same options in swapped order do not match.
        assertFalse(vote.beCompare(vote(0, "coffee", "tea")));
        // Only the duration differs here, 0 against 86400.
        assertFalse(vote.beCompare(vote(86400, "tea", "coffee")));
        // A vote with fewer options does not match.
        assertFalse(vote.beCompare(vote(0, "tea")));
        // A separately built vote with equal texts, order and duration matches, so equality is by
        // content, not identity.
        assertTrue(vote.beCompare(vote(0, "tea", "coffee")));
    }
}
