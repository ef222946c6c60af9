package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPeopleNodeTest {

    @Test
    public void serverUserInfoFillsThePeopleNodeAndIsReadBackFromPreferences() throws Exception {
        JSONObject json = new JSONObject("{\"userInfo\":{\"uid\":42,\"nickname\":\"mo\",\"is_vip\":1,"
                + "\"vip_expire\":\"2030-01-01\",\"photos\":[\"a.jpg\",\"b.jpg\"],\"signature\":\"hi\"},"
                + "\"userStatistics\":{\"meFollowTimes\":3,\"coin\":7},\"userMember\":{\"level\":5}}");
        MyPeopleNode node = new MyPeopleNode(json);

        assertSame(node, MyPeopleNode.getPeopleNode());
        assertEquals(42, node.getUid());
        assertEquals(2, node.getPhotos().size());
        assertEquals(7, node.getCoins());
        assertEquals("hi", node.getSignature());
        assertEquals(1, node.toJson().getInt("is_vip"));

        MyPeopleNode saved = new MyPeopleNode();
        assertEquals(42, saved.getUid());
        assertEquals("mo", saved.getNickname());
        assertEquals(5, saved.getLevel());
        assertEquals(3, saved.getMeFollowTimes());
        assertEquals(1, saved.getIs_vip());
        assertEquals("2030-01-01", saved.vip_expire);
    }

    @Test
    public void vipStateComesOnlyFromWhatTheServerSends() throws Exception {
        MyPeopleNode node = new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":7}}"));
        assertEquals(0, node.getIs_vip());
        assertEquals(0, node.getIs_sync_vip());
        assertEquals(0, new MyPeopleNode().getIs_vip());
        assertEquals(0, node.toJson().getInt("is_vip"));
    }
}
