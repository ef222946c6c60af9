/*
 * Backs the table shop screen with two list loaders and a purchase call. getDressList and
 * getJumpDressList send the same request except for the third argument to TableBuild.getDressList,
 * which is 0 or 1. Both write into the one dress field and report through the same view callbacks.
 * A head refresh replaces that list and any other load appends to it. buyDress tells the view only
 * whether the request succeeded.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressListDetil;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.contract.TableShopContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.TableBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class TableShopPresenter implements TableShopContract.IPresenter {
    private Context mContext;
    /**
     * Shared by both loaders, so pages from the two requests end up in the same list unless a head
     * refresh starts it over.
     */
    private List<DressDetilBean> dress;
    private TableShopContract.IView mView;

    public TableShopPresenter(Context mContext, TableShopContract.IView mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void getDressList(boolean isHeadFresh, int page, int limit) {
        // The 0 here is the only difference from getJumpDressList, which passes 1.
        HttpClient.getInstance().enqueue(TableBuild.getDressList(page, limit, 0), new BaseResponseHandler<DressListDetil>(mContext, DressListDetil.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                DressListDetil dressListDetil = (DressListDetil) httpResponse.getObject();
                // Unlike the owned-dress presenter, this path passes no count to the view, so an
                // empty page cannot be told apart from a non-empty one.
                if (dressListDetil != null && dressListDetil.getDress() != null && dressListDetil.getDress().size() > 0) {
                    if (isHeadFresh) {
                        dress = new ArrayList<>();
                        dress.addAll(dressListDetil.getDress());
                    } else {
                        dress.addAll(dressListDetil.getDress());
                    }
                }
                // Called on every success, including an empty or missing page, in which case the
                // view gets the list as it was before the request.
                mView.getDressListSucceed(dress);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // A failure leaves the list untouched and only notifies the view.
                mView.getDressListFailure();
            }
        });
    }

    @Override
    public void buyDress(int dressId, int PriceType, boolean usqYellowDiamond, int buyType) {
        // The response is parsed as a dress list, but the body is never read; only the success or
        // failure path matters to the view.
        HttpClient.getInstance().enqueue(TableBuild.buyDress(dressId, PriceType, usqYellowDiamond, buyType), new BaseResponseHandler<DressListDetil>(mContext, DressListDetil.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                mView.buyDressSucceed();
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                mView.buyDressFailure();
            }
        });
    }

    @Override
    public void getJumpDressList(boolean isHeadFresh, int page, int limit) {
        // The 1 selects the alternate listing. Apart from that, the body matches getDressList line
        // for line.
        HttpClient.getInstance().enqueue(TableBuild.getDressList(page, limit, 1), new BaseResponseHandler<DressListDetil>(mContext, DressListDetil.class) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                DressListDetil dressListDetil = (DressListDetil) httpResponse.getObject();
                if (dressListDetil != null && dressListDetil.getDress() != null && dressListDetil.getDress().size() > 0) {
                    if (isHeadFresh) {
                        dress = new ArrayList<>();
                        dress.addAll(dressListDetil.getDress());
                    } else {
                        dress.addAll(dressListDetil.getDress());
                    }
                }
                // Uses the same callback as getDressList, so the view cannot tell which loader
                // answered.
                mView.getDressListSucceed(dress);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                // As in getDressList, the shared list is left as it was.
                mView.getDressListFailure();
            }
        });
    }
}
