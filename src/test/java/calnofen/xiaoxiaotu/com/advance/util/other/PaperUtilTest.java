/*
 * Checks two things about paper groups that are unpacked into the paper folder and registered
 * through PaperUtil. First, ids never collide after a group is deleted. Second, a random paper can
 * still be drawn once deleting a group has emptied the history. Each test builds groups on disk
 * with download and removes one with deleteDir. It then calls getPaperList before the next step,
 * because that call is what prunes the stored list and history.
 */
package calnofen.xiaoxiaotu.com.advance.util.other;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.HashSet;
import java.util.Set;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;

/** Downloaded paper groups join the stored list with their own ids; a diary keeps the id of its paper. */
@RunWith(RobolectricTestRunner.class)
public class PaperUtilTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** As PaperDetailScreen does once a group's zip is unpacked: data.json and the m/ and s/ pictures. */
    private void download(String pid) throws Exception {
        // The group id is appended to the paper folder path as plain text. No separator is added
        // here.
        File folder = new File(SystemUtil.getPaperFolder() + pid);
        // mkdirs returns false for a folder that already exists, so a group id used twice in one
        // run fails here.
        assertTrue(new File(folder, "m").mkdirs() && new File(folder, "s").mkdirs());
        try (FileWriter data = new FileWriter(new File(folder, "data.json"))) {
            // Each entry names one picture by n and e, and the loop below creates the files for
            // both entries in m/ and s/.
            data.write("[{\"n\":\"1\",\"e\":\"jpg\"},{\"n\":\"2\",\"e\":\"jpg\"}]");
        }
        for (String name : new String[]{"m/1.jpg", "m/2.jpg", "s/1.png", "s/2.png"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        // Registers the unpacked group under the name "group <pid>", with the remaining arguments
        // passed as zero or empty.
        PaperUtil.readPaperJson(app, "group " + pid, pid, 0, "", 0, 0, "");
    }

    @Test
    public void aGroupDownloadedAfterADeletedOneTakesNoIdThatIsInUse() throws Exception {
        download("100");
        download("101");
        PaperUtil.deleteDir("100");
        PaperUtil.getPaperList(app);   // the paper panel drops the deleted group
        // Group 102 is registered after the list was pruned. Its ids are therefore handed out with
        // 100 gone and 101 still present, which is the case where a reused id would collide.
        download("102");

        Set<Integer> ids = new HashSet<>();
        for (LocalUsablePaperNodes group : PaperUtil.getPaperList(app)) {
            if (group.getPapers() != null) {
                for (LocalUsablePaperNode paper : group.getPapers()) {
                    // Set.add returns false on a repeat, so an id shared by any two papers across
                    // all groups fails, and the message names that id.
                    assertTrue("paper id " + paper.getId() + " twice", ids.add(paper.getId()));
                }
            }
        }
        // Guards against a pass with no papers at all, which would check nothing.
        assertFalse(ids.isEmpty());
    }

    @Test
    public void aRandomPaperIsPickedAfterTheHistoryWasEmptiedByCleaning() throws Exception {
        download("100");
        // Marks the first paper of the first downloaded group as used, so the history holds a
        // paper of group 100.
        PaperUtil.saveHistoryPaper(app, PaperUtil.getNetPaperList(app).get(0).getPapers().get(0).getId());
        PaperUtil.deleteDir("100");
        PaperUtil.getPaperList(app);   // the history loses the deleted group's paper and is empty

        for (int i = 0; i < 100; i++) {   // the history is one group of five, so it is drawn too
            // The test passes if none of the hundred draws throws; what they return is not
            // checked.
            PaperUtil.getRandomPager(app);
        }
    }
}
