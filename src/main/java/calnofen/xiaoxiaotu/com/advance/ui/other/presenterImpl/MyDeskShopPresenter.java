/*
 * Runs the desk-skin shop screen: a paged desk list and a buy-then-download flow, with each step's
 * reply handler starting the next. Refresh and load-more share listHandler, and the refreshing
 * flag tells it whether to replace or extend data; built-in local desks are put at the front on
 * every refresh. A purchase starts in onDeskStatusListener, which posts message 18040.
 * handleMessage stores selectBean and sends the buy request, buyHandler starts the download when
 * the purchase returns true, and downHandler posts message 18035. handleMessage then saves the
 * file for selectBean and marks it owned.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.manager.SaveDeskShopSkinManager;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListDeskNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.MyDeskShopContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.DeskBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuyDeskSkinResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class MyDeskShopPresenter implements
        Handler.Callback,MyDeskShopContract.IPresenter {

    private MyDeskShopContract.IMyDeskView view;
    /**
     * Set by onRefresh and onLoadMore and read only when a list reply arrives, so the reply is
     * handled by whichever call set the flag last.
     */
    private Boolean refreshing = true;
    private Context context;
    private ShopBean selectBean;
    private List<ShopBean> data = new ArrayList<ShopBean>();

    private Handler mHandler;
    private BaseResponseHandler listHandler;
    private BuyDeskSkinResponseHandler buyHandler;
    private DownResponseHandler downHandler;


    public MyDeskShopPresenter(Context context,MyDeskShopContract.IMyDeskView view) {
    	this.view = view;
        this.context = context;
    	// The presenter is its own Handler.Callback, so purchase and save steps run in
    	// handleMessage on the looper of the thread that built it.
    	this.mHandler = new Handler(this);
    	initHandlers();
    }

    /**
     * 初始化handler
     */
    private void initHandlers(){
        listHandler = new BaseResponseHandler<ListDeskNodes>(context, ListDeskNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ListDeskNodes object = (ListDeskNodes) response.getObject();
                // A null or empty page on refresh leaves only the local desks. On load-more, data
                // stays unchanged but is still passed to the view.
                if (object == null || object.getCounts() <= 0) { // 加载更多的时候，服务器没数据了
                    if (refreshing) {// 下拉刷新没有数据
                        data = new ArrayList<ShopBean>();
                        data.addAll(0, ListDeskNodes.getLocalDesks()); // 加入本地的内置桌面

                    }
                } else {
                    List<ShopBean> list = object.getDesks();
                    if (refreshing) {//下拉刷新的时候
                        // On refresh the server's list object becomes data itself, with the local
                        // desks inserted at index 0.
                        data = list;
                        data.addAll(0, ListDeskNodes.getLocalDesks()); // 加入本地的内置桌面
                    } else {
                        data.addAll(list);
                    }
                }
                view.getResponseData(data,refreshing);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                view.getResponseDataFail(refreshing);

            }
        };

        buyHandler = new BuyDeskSkinResponseHandler(context){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                Boolean object = (Boolean) response.getObject();
                // The download starts only for a true result, a non-empty download URL and a
                // non-zero id; otherwise the flow stops silently.
                if(object){
                    if (selectBean.getDownload_url() != null &&
                            selectBean.getDownload_url().length() != 0
                            && selectBean.getId() != 0) {
                        HttpClient.getInstance().download(DeskBuild.downloadFile(selectBean.getDownload_url()), downHandler);
                    }
                }
            }
        };

        downHandler = new DownResponseHandler(context){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // Saving is passed to handleMessage through message 18035 rather than done in this
                // callback.
                mHandler.sendEmptyMessage(18035);

            }
        };
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Arguments 0 and 0 ask for the first page.
        HttpClient.getInstance().enqueue(DeskBuild.getMyDeskList(0, 0), listHandler);

    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        if (data.isEmpty()) {
            view.getResponseDataFail(refreshing);
            return;
        }
        // Pages by the id of the last item; with no items yet the load-more ends as failed, and
        // the local desks count toward that position.
        HttpClient.getInstance().enqueue(DeskBuild.getMyDeskList(data.get(data.size() - 1).getId(),1), listHandler);// 获取更多
    }

    /**
     * 获取文件路径，名称。
     */
    private String getDeskSkinPath(String url) {
        // Keeps the text after the last '/', so ".../skins/a.zip" becomes "a.zip" inside the desk
        // skin folder. A URL with no '/' is used whole, because lastIndexOf returns -1.
        String fileName = url.substring(url.lastIndexOf("/") + 1,
                url.length());
        return SystemUtil.getDeskSkinFolder() + fileName;
    }

    public void onDeskStatusListener(ShopBean bean, int uid) {
        Message message = mHandler.obtainMessage();
        message.obj = bean;
        // Only uid 1 sets code 18040 and starts a purchase. Any other value leaves what at 0,
        // which handleMessage ignores.
        if (uid == 1) {
            message.what = 18040;
        }
        mHandler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 18035: {

                // The local path is derived from the same download URL the download used.
                String filePath = getDeskSkinPath(selectBean.getDownload_url());
                // On a successful save the bean is marked owned, a success toast is shown and
                // event 18035 is posted on RxBus. On failure only the adapter refresh and a
                // failure toast happen.
                if (SaveDeskShopSkinManager.getSavaDeskShopSkinManager(context)
                        .saveTagStickerPaper(filePath)) {
                    selectBean.setOwn(1);
                    view.refreshAdapter();
                    ToastUtil.makeToast(context, context
                            .getString(R.string.pink_download_success));
                    RxBus.getDefault().send(new RxBusEvent(18035));

                } else {
                    view.refreshAdapter();

                    ToastUtil.makeToast(context, context
                            .getString(R.string.pink_download_failed));
                }
            }
            break;
            case 18040: {
            	// selectBean is stored here and read later by buyHandler and by the 18035 save
            	// step, so a newer purchase replaces it before an earlier one finishes.
            	selectBean = (ShopBean) message.obj;
                HttpClient.getInstance().enqueue(DeskBuild.buyDeskSkin(selectBean.getId()), buyHandler);
            }
            break;
            default:
                break;
        }
        return false;
    }
}
