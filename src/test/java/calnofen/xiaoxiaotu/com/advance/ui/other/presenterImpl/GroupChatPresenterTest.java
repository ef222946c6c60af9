/*
 * Tests GroupChatPresenter with the test class itself as its view: getGroupInfoSuccess adds each
 * node to shown, and the other callbacks ignore their calls. A LocalServer per test answers
 * requests in the order the replies were queued. One test loads group 9's info and members and
 * checks the members map keyed by uid. The other sends two emotion messages back to back, listens
 * on PinkImService for the GROUP_MESSAGE each one produces, and checks that both paths arrive.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.im.model.ImMessage;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatUserNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.GroupChatContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.im.PinkImService;

@RunWith(RobolectricTestRunner.class)
public class GroupChatPresenterTest implements GroupChatContract.IView {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Collects results in arrival order: the group node from getGroupInfoSuccess, then the members
     * map from the getGroupChatUsers callback.
     */
    private final List<Object> shown = new ArrayList<>();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void openingAGroupLoadsItsInfoAndItsMembersByUid() throws Exception {
        // The first reply answers the info request; the second lists three members, one of them
        // with uid 0 and no user.
        server.answer(200, "{\"resultData\":{\"gid\":9,\"name\":\"cats\",\"member_num\":3}}")
                .answer(200, "{\"resultData\":{\"counts\":3,\"users\":[{\"uid\":3,\"remark\":\"boss\",\"user\":{\"uid\":3,\"nickname\":\"owner\"}},"
                        + "{\"uid\":4,\"user\":{\"uid\":4,\"nickname\":\"kit\"}},{\"uid\":0}]}}");
        GroupChatPresenter presenter = new GroupChatPresenter(app, this);
        presenter.initGroupChatPresenter(7, 9, "phone");

        presenter.getGroupInfo();
        LocalServer.waitFor(() -> shown.size() == 1);
        // The callback adds the members map to shown, so a size of 2 shows it has arrived.
        presenter.getGroupChatUsers(7, 9, (ok, members) -> shown.add(members));
        LocalServer.waitFor(() -> shown.size() == 2);

        assertEquals("cats", ((GroupChatNode) shown.get(0)).getName());
        Map<Integer, GroupChatUserNode> members = (Map<Integer, GroupChatUserNode>) shown.get(1);
        // Three entries come back but the map holds two: the entry with uid 0 is left out.
        assertEquals(2, members.size());
        assertEquals("boss", members.get(3).getRemark());
        // kit's entry has no remark, so the assertion expects the remark to come from its
        // nickname.
        assertEquals("kit", members.get(4).getRemark());
        // Takes the digits after "gid": in the second request's param, checking that the member
        // list was asked for group 9.
        assertEquals("9", server.field(1, "param").replaceAll(".*\"gid\":(\\d+).*", "$1"));
    }

    @Test
    public void twoEmotionsSentBeforeTheFirstReplyEachKeepTheirOwnPath() throws Exception {
        List<String> sent = new ArrayList<>();
        // Registers a main-looper handler keyed by this class; it records the content field of
        // each GROUP_MESSAGE's JSON and returns true to mark the message handled.
        PinkImService.getInstance().addHandler(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == PinkImService.GROUP_MESSAGE) {
                sent.add(JSON.parseObject(((ImMessage) msg.obj).getContent()).getString("content"));
            }
            return true;
        }), getClass());
        // One emotion reply per send, queued in order.
        server.answer(200, "{\"resultData\":{\"msgType\":\"emotion\",\"data\":{\"eid\":1}}}")
                .answer(200, "{\"resultData\":{\"msgType\":\"emotion\",\"data\":{\"eid\":2}}}");
        GroupChatNode group = new GroupChatNode();
        group.setGid(9);
        GroupChatPresenter presenter = new GroupChatPresenter(app, this);
        presenter.initGroupChatPresenter(7, 9, "phone");
        // The group node with gid 9 must be set before any message is sent.
        presenter.initGroupChatNode(group);

        presenter.sendEmotionMessage("emotion/smile.gif");
        // The second send goes out before the first reply arrives.
        presenter.sendEmotionMessage("emotion/cry.gif");
        LocalServer.waitFor(() -> sent.size() == 2);
        // Removes the handler by its class key, so it does not collect messages in later tests.
        PinkImService.getInstance().removeHandler(getClass());

        // Compared as sets because the order of arrival is not fixed; each path must appear, so
        // two messages sharing one path would fail.
        assertEquals(new HashSet<>(Arrays.asList("emotion/smile.gif", "emotion/cry.gif")), new HashSet<>(sent));
    }

    /**
     * The only view callback these tests observe.
     */
    @Override
    public void getGroupInfoSuccess(GroupChatNode node) {
        shown.add(node);
    }

    @Override
    public void getMessageListSuccess(ArrayList<GroupChatDetailNode> list, boolean isRefresh) {
    }

    @Override
    public void getMessageListFail() {
    }

    @Override
    public void sendMessageSuccess(Object object) {
    }

    @Override
    public void sendImageSuccess(Object object, int position) {
    }

    @Override
    public void sendImageMessageFail(int position) {
    }

    @Override
    public void sendMessageFail() {
    }

    @Override
    public void uploadFail() {
    }

    @Override
    public void getUserInfoSuccess() {
    }
}
