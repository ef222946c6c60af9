/*
 * Checks that a user node shows no VIP state unless the server sends one.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPeopleNodeTest {

    @Test
    public void vipStateComesOnlyFromWhatTheServerSends() throws Exception {
        // userInfo holds only a uid, so both VIP fields stay 0.
        MyPeopleNode node = new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":7}}"));
        assertEquals(0, node.getIs_vip());
        assertEquals(0, node.getIs_sync_vip());
        assertEquals(0, new MyPeopleNode().getIs_vip());
        // toJson writes is_vip even when it is 0, so the key is always there to read.
        assertEquals(0, node.toJson().getInt("is_vip"));
    }
}
