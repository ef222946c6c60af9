/*
 * Checks the empty test, the copy and the compare of a place node.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeoNodeTest {

    @Test
    public void copyCompareAndEmptyFollowNameAddressAndPlace() {
        GeoNode geo = new GeoNode();
        // A new node has no name, address or place.
        assertTrue(geo.isEmpty());
        // A city alone is enough to make the node non-empty.
        geo.setCity("Hangzhou");
        assertFalse(geo.isEmpty());

        geo.setName("West Lake");
        GeoNode copy = geo.copy();
        // Changing the copy leaves the source unchanged, so the copy does not share its name with
        // it.
        copy.setName("Hangzhou");
        assertEquals("West Lake", geo.getName());
        // Nodes that differ only in name do not compare equal, and null never does.
        assertFalse(geo.compare(copy));
        assertFalse(geo.compare(null));

        // Empty strings count as empty, the same as values never set.
        geo.setName("");
        geo.setCity("");
        assertTrue(geo.isEmpty());
    }
}
