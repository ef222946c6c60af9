/*
 * Runs the login and register response handlers against a LocalServer. A successful login must
 * store the user, level and token so the app counts as logged in. Registering must store the new
 * uid so a follow-up user-info request can use it. An unreachable server must report failure, show
 * a tip and leave the app logged out. Each test enqueues a request on the shared HttpClient with
 * an anonymous handler subclass that writes its outcome into a one-element array, then polls
 * LocalServer.waitFor until that slot is filled.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.LoginRegistBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;

@RunWith(RobolectricTestRunner.class)
public class LoginResponseHandlerTest {
    private static final String TOKEN = "0123456789abcdef0123456789abcdef";
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Logging off first clears any user and token left by an earlier test, so
        // checkLoginAndToken starts false.
        MyPeopleNode.getPeopleNode().logoff();
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginStoresTheUserAndTheTokenTheServerSends() throws Exception {
        server.answer(200, "{\"resultData\":{\"token\":\"" + TOKEN + "\",\"serverTime\":1700000000,"
                + "\"userInfo\":{\"uid\":42,\"nickname\":\"mo\"},\"userMember\":{\"level\":3}}}");
        // A one-element array lets the anonymous callback hand its result back, since inner
        // classes and lambdas can only capture effectively final locals.
        final HttpResponse[] reply = new HttpResponse[1];
        // This override does not call super.onSuccess, yet the nickname, level and token asserted
        // below are stored, so the handler saves them before onSuccess is reached.
        HttpClient.getInstance().enqueue(LoginRegistBuild.doLogin("mo@mail", "pw", "sn", "phone"), new LoginResponseHandler(app) {
            @Override
            public void onSuccess(HttpResponse response) {
                reply[0] = response;
            }
        });
        LocalServer.waitFor(() -> reply[0] != null);

        // The trailing space makes the check match exactly the userLogin action and not a longer
        // name that starts with it.
        assertTrue(server.request(0).startsWith("/snsApi.php?do=userLogin "));
        assertTrue(server.request(0).contains("\"account\":\"mo@mail\""));
        assertEquals(42, ((MyPeopleNode) reply[0].getObject()).getUid());
        // A fresh MyPeopleNode reads back the stored current user, so this checks what was kept
        // rather than the reply object.
        assertEquals("mo", new MyPeopleNode().getNickname());
        assertEquals(3, new MyPeopleNode().getLevel());
        assertEquals(TOKEN, ApiUtil.getSelfToken());
        assertTrue(FApplication.checkLoginAndToken());
    }

    @Test
    public void registeringKeepsTheNewUserAndTheirInfoIsFetchedNext() throws Exception {
        // Two replies in order: the register reply with uid 77 and a token, then the user-info
        // reply for that uid.
        server.answer(200, "{\"resultData\":{\"uid\":77,\"token\":\"" + TOKEN + "\"}}")
                .answer(200, "{\"serverTime\":1700000000,\"resultData\":{\"userInfo\":{\"uid\":77,\"nickname\":\"new\"}}}");
        final MyPeopleNode[] user = new MyPeopleNode[1];
        // As RegistScreen does: register, then fetch the new user's info.
        HttpClient.getInstance().enqueue(LoginRegistBuild.doRegist("new@mail", "pw", "", "", "dev", 1, "mark", "1234"), new RegistResponseHandler(app) {
            @Override
            public void onSuccess(HttpResponse response) {
                // The uid is read from what the register handler stored, so the info request can
                // only be built inside this success callback.
                int uid = MyPeopleNode.getPeopleNode().getUid();
                HttpClient.getInstance().enqueue(UserBuild.getUserInfo(uid, uid, 2), new GetUserInfoResponseHandler(app) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        user[0] = (MyPeopleNode) response.getObject();
                    }
                });
            }
        });
        LocalServer.waitFor(() -> user[0] != null);

        assertTrue(server.request(0).startsWith("/snsApi.php?do=registerUser "));
        // hostUid of the second request being 77 shows the uid from the register reply reached the
        // info request.
        assertEquals("77", server.field(1, "hostUid"));
        assertEquals("new", user[0].getNickname());
        assertEquals("new", new MyPeopleNode().getNickname());
        assertTrue(FApplication.checkLoginAndToken());
    }

    @Test
    public void loginWithTheServerUnreachableTellsTheUserAndStaysLoggedOut() throws Exception {
        // Stopping the server before enqueueing makes the connection fail.
        server.stop();
        final int[] failure = new int[1];
        HttpClient.getInstance().enqueue(LoginRegistBuild.doLogin("mo@mail", "pw", "sn", "phone"), new LoginResponseHandler(app) {
            @Override
            public void onFailure(int what, ResponseNode node) {
                // Calling super keeps the handler's own failure handling, which shows the tip
                // asserted below.
                super.onFailure(what, node);
                failure[0] = what;
            }
        });
        // 0 marks "no result yet", so the wait ends as soon as any nonzero failure code arrives.
        LocalServer.waitFor(() -> failure[0] != 0);

        // The handler is expected to pass 5096 as the failure code when the server can't be
        // reached.
        assertEquals(5096, failure[0]);
        assertEquals(app.getString(R.string.sq_error), LocalServer.lastTip());
        assertFalse(FApplication.checkLoginAndToken());
    }
}
