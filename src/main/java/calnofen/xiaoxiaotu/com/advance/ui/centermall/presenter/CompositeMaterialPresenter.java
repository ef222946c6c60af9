/*
 * Loads one page of mall materials for a category and hands it to the view. A call whose nonzero
 * type matches the type already requested skips the network and only signals success. Otherwise
 * the request is built from the material type, timestamp and type. The response's banner and goods
 * lists are turned into MatStdModel lists through CenterShopTool.getMaterailModel, using code 2
 * for "paper", 1 for "emotion" and 3 for "font". Goods build up in materialList across calls: a
 * refresh starts a new list and later pages append to it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.contract.CompositeMaterialContact;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.CompositeMaterialModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.CenterShopTool;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.MallOptimumBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;

public class CompositeMaterialPresenter implements CompositeMaterialContact.IPresenter {
	private CompositeMaterialContact.IView view = null;
	/**
	 * Goods gathered across page loads; it stays null until the first refresh response that
	 * carries a model.
	 */
	private List<MatStdModel> materialList = null;
	/**
	 * Last type sent to the server; 0 means none, so a type of 0 never takes the shortcut below.
	 */
	private int requestedType = 0;
	/**
	 * Passed to each response handler.
	 */
	private Context context=null;

	public CompositeMaterialPresenter(CompositeMaterialContact.IView view,Context context) {
		this.view = view;
		this.context=context;
	}

	@Override
	public void getCompositeMaterial(final String materialType,String timestamp,final boolean isRefresh, int type) {
		// Example: a first call with type 5 sets requestedType to 5, so a second call with type 5
		// comes here and gets the no-argument success callback without a request.
		if(requestedType != 0 && type == requestedType){
			view.getCompositeMaterialSuccess();
		}else{
			// With a null or empty timestamp nothing is sent and the view gets no callback.
			if(!TextUtils.isEmpty(timestamp)){
				// The type is recorded before the response arrives; a failed request clears it
				// so the next call with this type fetches again.
				requestedType = type;
				HttpClient.getInstance().enqueue(MallOptimumBuild.getCategoriesTypeList(materialType, timestamp,type),
						new BaseResponseHandler<CompositeMaterialModel>(context,CompositeMaterialModel.class){

							@Override
							public void onSuccess(HttpResponse response) {
								// The base handler runs first, before this method reads the parsed
								// object.
								super.onSuccess(response);
								CompositeMaterialModel model = (CompositeMaterialModel) response.getObject();
								if(model != null) {
									// 组合数据源
									if(isRefresh) {
										// A refresh throws away goods from earlier pages.
										materialList = new ArrayList<MatStdModel>();
										// On a refresh served from cache the new list stays empty,
										// so the check below sends no callback to the view.
										if(!response.isCache()) {
											// materialType must be non-null, since equals is
											// called on it.
											if(materialType.equals("paper")) { // 若果是纸张
												model.setBannerModelList(CenterShopTool.getMaterailModel(2, model.getBannerList()));
												// 将josn 转对象存放到  materialList 以便数据适配刷新
												materialList.addAll(CenterShopTool.getMaterailModel(2, model.getGoodsList()));
											}else if(materialType.equals("emotion")) { // 若果是表情
												model.setBannerModelList(CenterShopTool.getMaterailModel(1, model.getBannerList()));
												materialList.addAll(CenterShopTool.getMaterailModel(1, model.getGoodsList()));
											}else if (materialType.equals("font")) {//若果是字体
												model.setBannerModelList(CenterShopTool.getMaterailModel(3, model.getBannerList()));
												materialList.addAll(CenterShopTool.getMaterailModel(3, model.getGoodsList()));
											}
										}
									}else{
										// Paging appends to the list built by earlier calls;
										// banners are not converted on this path.
										if(!response.isCache()) {
											if(materialType.equals("paper")) { // 若果是纸张
												if((model.getGoodsList()) != null && (model.getGoodsList().size() != 0)) {
													materialList.addAll(CenterShopTool.getMaterailModel(2, model.getGoodsList()));
												}
											}else if(materialType.equals("emotion")) { // 若果是表情
												if((model.getGoodsList()) != null && (model.getGoodsList().size() != 0)) {
													materialList.addAll(CenterShopTool.getMaterailModel(1, model.getGoodsList()));
												}
											}else if (materialType.equals("font")) {//若果是字体
												if((model.getGoodsList()) != null && (model.getGoodsList().size() != 0)) {
													materialList.addAll(CenterShopTool.getMaterailModel(3, model.getGoodsList()));
												}
											}
										}
									}
									// An empty result, such as a page with no goods, sends no
									// callback at all.
									if(materialList != null && materialList.size() != 0) {
										// The model carries the whole gathered list, not only this
										// page.
										model.setGoodsModelList(materialList);
										view.getCompositeMaterialSuccess(model);
									}
								}
							}
							@Override
							public void onFailure(int statusCode, ResponseNode responseNode) {
								super.onFailure(statusCode, responseNode);
								requestedType = 0;
								view.getCompositeMaterialFailure(statusCode, responseNode);
							}
						});
			}
		}
	}
}
