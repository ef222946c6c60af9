/*
 * Loads pages of the user's own dresses and keeps them in one list that grows across pages. Each
 * successful response hands the view that list together with the total count from the server, and
 * a failure only notifies the view.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressListDetil;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.contract.MyDressShopContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.TableBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class MyDressShopPresenter implements MyDressShopContract.IPresenter {
    private Context mContext;
    /**
     * Replaced with a new list on each head refresh and appended to on other loads, so between
     * refreshes the view receives the same list instance.
     */
    private List<DressDetilBean> dress;
    private MyDressShopContract.IView mView;

    public MyDressShopPresenter(Context mContext, MyDressShopContract.IView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    //获取我的换装列表
    @Override
    public void getMyDressList(boolean isHeadFresh, int page, int limit) {
        // The handler is created per request and reads isHeadFresh when the response arrives,
        // which is after this method has returned.
        HttpClient.getInstance().enqueue(TableBuild.getMyDressList(page, limit), new BaseResponseHandler<DressListDetil>(mContext, DressListDetil.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                DressListDetil dressListDetil = (DressListDetil) httpResponse.getObject();
                // An empty or missing page is not treated as failure. For example, if page 3
                // returns no items, the view gets the earlier items unchanged and a count of 0.
                if (dressListDetil != null && dressListDetil.getDress() != null && dressListDetil.getDress().size() > 0) {
                    if (isHeadFresh) {
                        dress = new ArrayList<>();
                        dress.addAll(dressListDetil.getDress());
                    } else {
                        dress.addAll(dressListDetil.getDress());
                    }
                    // The count comes from the response, not from the list size, so after two
                    // pages of 10 the list holds 20 items while the count may be larger.
                    mView.getMyDressListSucceed(dress, dressListDetil.getCounts());
                } else {
                    mView.getMyDressListSucceed(dress,0);
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // A failed request leaves the accumulated list as it was.
                mView.getMyDressListFailure();
            }
        });
    }
}
