/*
 * Tests VipPresenter's device and card loading against a LocalServer, with uid 42 as the current
 * user. The device test checks three things: the callback gets the devices in server order, the
 * device flagged defaults is saved as the source id under a per-user key, and the request is
 * signed. The signature is built from the action, uid, param, time and characters picked from the
 * token. The card test loads three pages in turn and checks that later pages are appended to
 * earlier ones and that the first page's banner is kept. It also checks that an error reply
 * reaches getCardFail with the refresh flag.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.DeviceNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopDetailBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.VipContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.util.security.SecurityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class VipPresenterTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each callback appends one entry, so the size tells waitFor how many replies have been
     * handled.
     */
    private final List<String> calls = new ArrayList<>();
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

    @Test
    public void devicesComeSignedWithTheUsersTokenAndTheDefaultBecomesTheSource() throws Exception {
        // Token chars 2..4 are 0x234: 564 % 8 = 4 picks the chars at 18, 19, 21, 25, 1, 17.
        ApiUtil.setSelfToken("0123456789abcdef0123456789abcdef");
        // Device 6 is the one flagged defaults, so its id must become the saved source.
        server.answer(200, "{\"resultData\":{\"devices\":[{\"id\":5,\"name\":\"pad\"},{\"id\":6,\"name\":\"phone\",\"defaults\":1}]}}");

        new VipPresenter(app, new VipContract.IDeviceView() {
            public void getDeviceSuccess(List<DeviceNode> nodes) {
                calls.add(nodes.get(0).getName() + "," + nodes.get(1).getName());
            }
            public void getDeviceFail() { calls.add("fail"); }
            public void submitDeviceSuccess() { }
            public void submitDeviceFail() { }
        }).getDeviceInfo();
        LocalServer.waitFor(() -> calls.size() == 1);

        assertEquals("[pad,phone]", calls.toString());
        // The key includes uid 42; "-2" is only the fallback returned when nothing was saved.
        assertEquals("6", SPUtil.getString(app, "vip_source_id_42", "-2"));
        assertEquals("42", server.field(0, "hostUid"));
        // MD5 over action name, uid, the request's own param and time fields, then the token
        // characters the comment above picks, concatenated in that order.
        assertEquals(SecurityLib.EncryptToMD5("deviceInfo42" + server.field(0, "param") + server.field(0, "time") + "235911"),
                server.field(0, "signature"));
    }

    @Test
    public void cardPagesAppendUnderTheFirstPagesBannerAndAFailureSaysWhichLoadFailed() throws Exception {
        // Three replies in order: a first page with two cards and a banner, a second page with one
        // card and an empty banner list, then an error reply.
        server.answer(200, "{\"resultData\":{\"counts\":2,\"cards\":[{\"id\":11,\"name\":\"a\"},{\"id\":10,\"name\":\"b\"}],"
                + "\"banner\":[{\"id\":1,\"image\":\"b.png\"}]}}")
                .answer(200, "{\"resultData\":{\"counts\":1,\"cards\":[{\"id\":9,\"name\":\"c\"}],\"banner\":[]}}")
                .answer(200, "{\"errorNo\":\"SH001\",\"errorMsg\":\"busy\"}");
        VipPresenter presenter = new VipPresenter(app, new VipContract.ICardView() {
            public void getCardSuccess(List<ShopBean> data, boolean refresh, List<BannerBean> banners) {
                StringBuilder names = new StringBuilder(refresh + ":");
                for (ShopBean card : data) names.append(card.getName());
                // On the second page banners.get(0) only works if the presenter still passes the
                // first page's banner, since that reply's banner list is empty.
                calls.add(names + ":" + banners.get(0).getImage());
            }
            public void getCardFail(boolean refresh) { calls.add("fail:" + refresh); }
            public void getCardDetailSuccess(ShopDetailBean node) { }
        });

        // refresh true with id 0 loads the first page.
        presenter.getCardList(true, 0, 0, "new");
        LocalServer.waitFor(() -> calls.size() == 1);
        // The next page passes 10, the id of the last card shown; the assertion on request(1)
        // checks it was sent.
        presenter.getCardList(false, 10, 1, "new");
        LocalServer.waitFor(() -> calls.size() == 2);
        presenter.getCardList(false, 9, 1, "new");
        // Each call waits for its reply before the next, so the three queued replies line up with
        // the three calls.
        LocalServer.waitFor(() -> calls.size() == 3);

        // e.g. the second entry: refresh false, names a and b from page one then c, and banner
        // b.png from page one.
        assertEquals("[true:ab:b.png, false:abc:b.png, fail:false]", calls.toString());
        assertTrue(server.request(1).contains("\"id\":10"));
    }
}
