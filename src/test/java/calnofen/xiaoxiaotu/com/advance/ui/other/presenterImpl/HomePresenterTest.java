/*
 * Tests two HomePresenter paths against a LocalServer, with the test class itself as the
 * HomeContract view. bindMyGroup must fetch the user's groups and store them so that
 * GroupChatMessageHelper reads every field back. getWeatherByIp must first ask for a city id, then
 * request that city's weather, pass the result to getWeatherSuccess and keep it in shared
 * preferences. Only getWeatherSuccess records anything. The other view callbacks stay empty
 * because these tests don't check them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.amap.api.location.AMapLocation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.helper.GroupChatMessageHelper;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GroupChatNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.HomeContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.MainNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;
import calnofen.xiaoxiaotu.com.advance.ui.weather.model.WeatherNode;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest implements HomeContract.IView {
    private final Context app = RuntimeEnvironment.getApplication();
    private LocalServer server;
    /**
     * Set by getWeatherSuccess; it stays null until the presenter delivers, which is what the
     * weather test polls for.
     */
    private WeatherNode weather;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void myGroupsAreKeptOnTheCardAsTheServerListsThem() throws Exception {
        // From here on Robolectric reports external storage as mounted for the group test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Uid 7 and a token make the request go out as a logged-in user.
        new MyPeopleNode(new JSONObject("{\"userInfo\":{\"uid\":7}}"));
        ApiUtil.setSelfToken("0123456789abcdef0123456789abcdef");
        // A single group whose cover list, counters, lastTime and nested user are all read back
        // below.
        server.answer(200, "{\"resultData\":{\"counts\":1,\"groups\":[{\"gid\":9,\"uid\":3,\"name\":\"cats\","
                + "\"cover\":[\"c1.jpg\",\"c2.jpg\"],\"attribute\":2,\"member_num\":4,\"max_member_num\":50,"
                + "\"user_role\":1,\"lastTime\":1500000000,\"unRead\":6,\"user\":{\"uid\":3,\"nickname\":\"owner\",\"is_vip\":1}}]}}");
        final GroupChatMessageHelper helper = new GroupChatMessageHelper(app);

        new HomePresenter(app, this).bindMyGroup();
        // findGroupChatNodes returns null until stored groups exist, so it also serves as the
        // completion signal.
        LocalServer.waitFor(() -> helper.findGroupChatNodes() != null);

        GroupChatNode group = helper.findGroupChatNodes().get(0);
        assertEquals(9, group.getGid());
        assertEquals("c2.jpg", group.getCover().get(1));
        assertEquals(2, group.getAttribute());
        assertEquals(50, group.getMax_member_num());
        assertEquals(1, group.getUser_role());
        assertEquals(1500000000L, group.getLastTime());
        assertEquals(6, group.getUnRead());
        assertEquals("owner", group.getUser().getNickname());
        assertEquals(1, group.getUser().getIs_vip());
    }

    @Test
    public void weatherByIpAsksForTheCityThenShowsAndKeepsItsWeather() throws Exception {
        // WEATHER_URL is a static field, so pointing it at the local server also holds for
        // anything that runs later in this process.
        ApiUtil.WEATHER_URL = server.url() + "v3/";
        // First reply is the city id for the IP lookup; second is that city's weather with two
        // forecast entries.
        server.answer(200, "{\"resultData\":\"101010100\"}")
                .answer(200, "{\"resultData\":{\"cityid\":\"101010100\",\"city\":\"Beijing\",\"forcast\":[{},{}]}}");

        new HomePresenter(app, this).getWeatherByIp();
        LocalServer.waitFor(() -> weather != null);

        // The second request must carry the city id from the first reply as its cityid query; the
        // request text is the failure message.
        assertTrue(server.request(1), server.request(1).startsWith("/v3/weather/detail?cityid=101010100 "));
        assertEquals("Beijing", weather.getCity());
        assertEquals(2, weather.getForcast().size());
        // The delivered weather must also be kept under this preferences key, checked by finding
        // the city name in the stored text.
        assertTrue(SPUtil.getString(app, "common", "weather_detail_510", "").contains("Beijing"));
    }

    /**
     * Records the node so the test's wait can end.
     */
    @Override
    public void getWeatherSuccess(WeatherNode node) {
        weather = node;
    }

    @Override
    public void notifyQuickLocationVisibility() {
    }

    @Override
    public void getLocationSuccess(AMapLocation location) {
    }

    @Override
    public void loadRoleNodeSuccess(RoleNode roleNode) {
    }

    @Override
    public void loadRoleNodeFail() {
    }

    @Override
    public void loadRoleRecordSuccess(List<MainNode> recordes) {
    }
}
