/*
 * Checks how AnonymousPresenter merges the official cards into the hot list it passes to the view.
 * The test class is the view itself. Each getAnonymousListSuccess call adds the delivered card ids
 * as one space-separated string, and a failure adds "fail", so shown records every callback in
 * order.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.AnonymousContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AnonymousPresenterTest implements AnonymousContract.IView {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> shown = new ArrayList<>();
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
    public void officialCardsOfTheHotListStandAtTheirPositions() throws Exception {
        // showPos gives zero-based indexes in the merged list: the six cards become 1 2 91 3 92 4
        // 5 6, with 91 at index 2 and 92 at index 4.
        server.answer(200, "{\"resultData\":{\"list\":[{\"id\":1},{\"id\":2},{\"id\":3},{\"id\":4},{\"id\":5},{\"id\":6}],"
                + "\"official\":{\"showPos\":\"2,4\",\"list\":[{\"id\":91},{\"id\":92}]}}}");

        new AnonymousPresenter(app, this).getAnonymousList();
        // Either callback ends the wait; the assertion then tells success from failure.
        LocalServer.waitFor(() -> shown.size() == 1);

        // The brackets come from List.toString and the trailing space from the builder loop in
        // getAnonymousListSuccess.
        assertEquals("[1 2 91 3 92 4 5 6 ]", shown.toString());
    }

    @Override
    public void getAnonymousListSuccess(boolean isRefresh, List<AnonymousNode> anonymous) {
        StringBuilder ids = new StringBuilder();
        for (AnonymousNode card : anonymous) ids.append(card.getId()).append(' ');
        shown.add(ids.toString());
    }

    @Override
    public void getAnonymousListFail(boolean isRefresh) {
        shown.add("fail");
    }

    @Override
    public void likeSuccess(int position) {
    }

    @Override
    public void likeFail() {
    }
}
