/*
 * Loads the font shop list page by page and reports it to the view together with the banners.
 * getFontList records whether the call is a refresh, and the shared fontHandler reads that flag
 * when the reply arrives. It then either replaces or extends fonts before converting the list
 * through CenterShopTool.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.FontListBeans;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.FontShopContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FontBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class FontShopPresenter implements FontShopContract.IPresenter {
    private FontShopContract.IView view;
    private Context context;
    private BaseResponseHandler fontHandler;
    /**
     * Accumulated fonts across pages. It starts empty so the first load-more can append to it.
     */
    private List<PaperDetail> fonts = new ArrayList<>();
    private List<BannerBean> banners;
    /**
     * Set on every getFontList call and read by the handler, so each reply is treated by the most
     * recent call's mode.
     */
    private Boolean refresh = true;

    public FontShopPresenter(Context context, FontShopContract.IView view) {
        this.context = context;
        this.view = view;
        initHandler();
    }

    private void initHandler() {
        fontHandler = new BaseResponseHandler<FontListBeans>(context, FontListBeans.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                FontListBeans listBeans = (FontListBeans) response.getObject();
                // When the count is zero or the reply is null, the list is left as it was, but the
                // view is still called with the current fonts.
                if (listBeans != null && listBeans.getCounts() > 0) {
                    List<PaperDetail> detailList = listBeans.getFonts();
                    // A refresh replaces both banners and fonts and accepts cached replies too. A
                    // load-more keeps the old banners.
                    if (refresh) {
                        banners = listBeans.getBanner();
                        fonts = detailList;
                    } else if (response != null && !response.isCache() && detailList != null && detailList.size() != 0) {
                        fonts.addAll(detailList);
                    }
                }
                view.getListSuccess(CenterShopTool.getMaterailModel(3, fonts), refresh, banners);
            }

            @Override
            public void onFailure(int code, ResponseNode errorNode) {
                super.onFailure(code, errorNode);
                view.getListFail(refresh);
            }
        };
    }

    @Override
    public void getFontList(boolean b, int page) {
        this.refresh = b;
        // A refresh sends model 0 and a load-more sends 1, and the sort is always new.
        int model = b ? 0 : 1;
        HttpClient.getInstance().enqueue(FontBuild.getFontList("new", page, model), fontHandler);
    }
}
