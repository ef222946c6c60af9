/*
 * Requests the recommended mall material lists for a gender flag through HttpClient.enqueue. Each
 * category list in the response is converted with CenterShopTool.getMaterailModel, using a numeric
 * type code per category. The model is then passed to the view, and failures are forwarded with
 * their status code and response node.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl;

import android.content.Context;

import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MallOptimumModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.ShopDisguiseContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.MallOptimumBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class ShopDisguisePresenter implements ShopDisguiseContract.IPresenter {
	private Context mContext;
	private ShopDisguiseContract.IView view;
	private String logTag = "ShopDisguisePresenter";
	
	public ShopDisguisePresenter(Context mContext, ShopDisguiseContract.IView view) {
		this.view = view;
		this.mContext = mContext;
	}
	
	/**
	 * 获取分类下的推荐列表
	 */
	@Override
	public void getShopDisguise(final int isMale) {
		// isMale is passed unchanged to the request builder. The result arrives later through the
		// handler's callbacks, not as a return value.
		HttpClient
				.getInstance()
				.enqueue(MallOptimumBuild.getCategoriesRecommandList(isMale),
						new BaseResponseHandler<MallOptimumModel>(mContext, MallOptimumModel.class) {
							@Override
							public void onSuccess(HttpResponse httpResponse) {
								// The base handler's own success processing runs before the model
								// is read.
								super.onSuccess(httpResponse);
								MallOptimumModel mallOptimumModel = (MallOptimumModel) httpResponse.getObject();
								// The conversions are skipped for a null model, but the view still
								// receives that null below and must handle it.
								if (mallOptimumModel != null) {
									// Each raw list is kept, and its converted form is stored in
									// the matching "Std" setter. The first argument is the type
									// code for that category, as labelled in the trailing comment.
									mallOptimumModel.setFontListStd(CenterShopTool.getMaterailModel(3, mallOptimumModel.getFontList()));//字体
									mallOptimumModel.setTempletListStd(CenterShopTool.getMaterailModel(20, mallOptimumModel.getTempletList()));//主页模板
									mallOptimumModel.setClockListStd(CenterShopTool.getMaterailModel(21, mallOptimumModel.getClockList()));//打卡模板
									mallOptimumModel.setEmotionListStd(CenterShopTool.getMaterailModel(1, mallOptimumModel.getEmotionList()));//表情库
									mallOptimumModel.setSkinListStd(CenterShopTool.getMaterailModel(4, mallOptimumModel.getSkinList()));//3D皮肤
									mallOptimumModel.setDressListStd(CenterShopTool.getMaterailModel(22, mallOptimumModel.getDressList()));//美化模板
									mallOptimumModel.setPaperListStd(CenterShopTool.getMaterailModel(2, mallOptimumModel.getPaperList()));//信纸
								}
								view.getShopDisguiseSuccess(mallOptimumModel);
							}
							
							@Override
							public void onFailure(int statusCode, ResponseNode responseNode) {
								// The base handler's failure handling runs first, and then the
								// view gets the same status code and response node.
								super.onFailure(statusCode, responseNode);
								view.getShopDisguiseFailure(statusCode, responseNode);
							}
						});
	}
	
}
