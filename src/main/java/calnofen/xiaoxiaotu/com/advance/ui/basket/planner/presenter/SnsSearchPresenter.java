/*
 * Loads recommended diaries for the SNS search screen and hands them to SnsSearchContract.IView
 * inside Message objects obtained from the injected Handler. getRecDiary requests the
 * hot-recommend list, drops entries whose list node has no abbreviation, and picks the message
 * code by whether the call loads more.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;

import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.presenter.contract.SnsSearchContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsHotDiaryNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsListNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.HomeBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class SnsSearchPresenter implements SnsSearchContract.IPresenter {

    private Context context;
    private SnsSearchContract.IView view;
    /**
     * Used only as a source of Message objects through obtainMessage. The messages are passed to
     * the view directly, not sent through this Handler.
     */
    private Handler handler;

    public SnsSearchPresenter(Context context, SnsSearchContract.IView view, Handler handler) {
        this.context = context;
        this.view = view;
        this.handler = handler;
    }

    @Override
    public void getRecUser(boolean isMore) {

    }

    @Override
    public void getRecDiary(final boolean isMore) {
        // Each call builds a new response handler, which captures the final isMore flag. The
        // arguments 0, 20 and 1 are passed as they are.
        HttpClient.getInstance().enqueue(HomeBuild.getHotRecommendDiary(0, 20, 1), new BaseResponseHandler<SnsHotDiaryNodes>(context, SnsHotDiaryNodes.class){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                SnsHotDiaryNodes nodes = (SnsHotDiaryNodes) response.getObject();
                if (nodes != null) {
                    ArrayList<SnsNode> snsNodes = nodes.getSnsNode();
                    if (snsNodes != null && snsNodes.size() > 0) {
                        // 去掉没有摘要的日记
                        for (Iterator<SnsNode> it = snsNodes.iterator(); it.hasNext(); ) {
                            SnsListNode snsListNode = it.next().getSnsListNode();
                            if (snsListNode != null && snsListNode.getAbbreviation() == null) {
                                it.remove();
                            }
                        }
                        // A first load sends what 5168 and a load-more sends 5167, each with the
                        // filtered nodes as obj.
                        if (!isMore) {
                            Message msg = handler.obtainMessage();
                            msg.obj = nodes;
                            msg.what = 5168;
                            view.getRecDiarySuccess(msg);
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.obj = nodes;
                            msg.what = 5167;
                            view.getRecDiarySuccess(msg);
                        }
                    } else {
                        // The size check runs before the filter, so 5170 goes out only when the
                        // server list is empty or null. A list emptied by filtering still goes out
                        // as 5168 or 5167.
                        Message msg = handler.obtainMessage();
                        msg.what = 5170;
                        view.getRecDiarySuccess(msg);
                    }
                } else {
                    // A null response object also yields 5170 with no obj attached.
                    Message msg = handler.obtainMessage();
                    msg.what = 5170;
                    view.getRecDiarySuccess(msg);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                // A failed request sends no message to the view.
                super.onFailure(statusCode, responseNode);
            }
        });
    }

    @Override
    public void getRecTopic(boolean isMore) {

    }

    @Override
    public void getRecoGroup(boolean isMore) {

    }

    @Override
    public void getSearchUser(int userId) {

    }

    @Override
    public void getSearchDiary(String keyword) {

    }

    @Override
    public void getSearchTopic(String keyword) {

    }

    @Override
    public void getSearchGroup(int groupId, String keyword) {

    }
}
