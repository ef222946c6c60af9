/*
 * Fills a material list item from a MatStdModel. It sets the cover, the name and its width, then
 * either a free or unlock action text or a price row filled from the lowest price model. A badge
 * shows for vip-free items. Its showLimit needs the list's matType, which decides whether a free
 * item shows the good-review unlock label. Activity hosting and PaperDetail conversion are also
 * provided here.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.tool;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.other.MatPriceStdModel;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialUtils;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

public class CenterShopTool {
	public static View activityToView(Intent intent, LocalActivityManager localActivityManager, Class<?> cls) {
		Window w = localActivityManager.startActivity(cls.getSimpleName(), intent);
		View view = null;
		if(w != null) {
			view = w.getDecorView();
		}
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setFocusableInTouchMode(true);
			((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		return view;
	}

	/**
	 * The name width, a third of the screen less margins, is set on both image paths. showLimit
	 * always runs for a non-null model.
	 */
	public static void setListItemViewUIData(BaseViewHolder helper, MatStdModel model, Context context, int matType) {
		//获取宽
		int totalW = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16);
		// 减去两边共20dp的空白区域
		int contentW = totalW / 3 - DensityUtils.dp2px(context, 20);
		if(model != null) {
			if(matType == 6 || matType == 7) {
				helper.setImageRoundWithUrl(R.id.specific_dress_imgs,
						model.getMatCoverS(),8);
				helper.setViewLay(R.id.specific_dress_tv, contentW, ViewGroup.LayoutParams.WRAP_CONTENT);
			}else{
				if(matType != 1){
					helper.setImageRoundWithUrl(R.id.specific_dress_img,
							model.getMatCoverS(),8);
				}
				helper.setViewLay(R.id.specific_dress_tv, contentW, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// 设置物料名
			helper.setText(R.id.specific_dress_tv,  model.getMatName());
			
			showLimit(helper,model, context, matType);
		}
	}

	/**
	 * 素材限制内容设置
	 * 
	 * @param helper ViewHolder 设置文字方法类
	 * @param model 物料Model类
	 * @param con 上下文
	 */
	public static void showLimit(BaseViewHolder helper, MatStdModel model, Context con,int matType) {
		if (model != null) {
			// isUnlock becomes true only when matType is 3, the good-review unlock has not
			// happened and the id is 4 or more. Example: matType 3 with id 6 and no unlock shows
			// the unlock label, and matType 1 always shows free.
			if((model.getMatLimit() == 0) ) { // 0不限制免费
					boolean isUnlock=false;
					if(matType == 1 || matType == 3){
					if(MaterialUtils.hasUnlockByFavourableComment()){
						isUnlock=false;
					}else if(matType != 3 || model.getId() < 4){
						isUnlock=false;
					}else {
						isUnlock=true;
					}
					}else{
						isUnlock=false;
					}
					// With limit 0 the price row is hidden and only the action text shows; the
					// badge is also hidden.
					helper.setGone(R.id.rlPrice, false);
					helper.setGone(R.id.tvAction, true);
					if(isUnlock){
						helper.setText(R.id.tvAction, con.getResources().getString(R.string.well_received_the_unlock));
					}else{
						helper.setText(R.id.tvAction, con.getResources().getString(R.string.pink_free));
					}
					helper.setVisible(R.id.ivSvip, false);

			}else{

				// With no lowest price model, the model's own prices are used.
				MatPriceStdModel materialPrice=model.getLowestPriceModel();
				if(null==materialPrice){
					materialPrice=model;
				}
				// The coin price goes to tag_tv and the jewel price to tag_iv, before the branches
				// below decide whether the price row is seen.
				helper.setText(R.id.tag_tv, materialPrice.getCoinUserFinalPrice());
				helper.setText(R.id.tag_iv, materialPrice.getJewelUserFinalPrice());

				// The badge shows for a vip free_type or limit 4.
				if(isSvipFreeMat( model.getFree_type(), model.getMatLimit())){
					helper.setGone(R.id.ivSvip, true);
				}else{
					helper.setVisible(R.id.ivSvip, false);
				}
				if (model.getMatLimit() == 1) { // 等级
					helper.setGone(R.id.rlPrice, false);
					helper.setGone(R.id.tvAction, true);
					helper.setText(R.id.tvAction, " LV" + model.getMaterialGrade());
				} else if (model.getMatLimit() == 2) { // 能力
					helper.setGone(R.id.rlPrice, false);
					helper.setGone(R.id.tvAction, true);
					helper.setText(R.id.tvAction, con.getString(R.string.sns_ability_use));
				} else if (model.getMatLimit() == 3) { // 粉笔
					// Limits 3 and 5 show the price row only when the item is not free at its
					// price; otherwise the action shows free.
					if(model.isFreePrice()){
						helper.setGone(R.id.rlPrice, false);
						helper.setGone(R.id.tvAction, true);
						helper.setText(R.id.tvAction, con.getString(R.string.pink_free));
					}else{
						helper.setGone(R.id.rlPrice, true);
						helper.setGone(R.id.tvAction, false);
						helper.setText(R.id.tvAction,"");
					}
                } else if (model.getMatLimit() == 4) { // vip
					helper.setGone(R.id.rlPrice, false);
					helper.setGone(R.id.tvAction, true);
					helper.setText(R.id.tvAction, con.getString(R.string.sns_vip_use));
				} else if (model.getMatLimit() == 5) { // 粉钻
					if(model.isFreePrice()) {
						helper.setGone(R.id.rlPrice, false);
						helper.setGone(R.id.tvAction, true);
						helper.setText(R.id.tvAction, con.getString(R.string.pink_free));
					}else{
						helper.setGone(R.id.rlPrice, true);
						helper.setGone(R.id.tvAction, false);
						helper.setText(R.id.tvAction,"");
					}
				}else {
					// Any limit outside 1 to 5 shows free.
					helper.setGone(R.id.rlPrice, false);
					helper.setGone(R.id.tvAction, true);
					helper.setText(R.id.tvAction, con.getString(R.string.pink_free));

				}
			}
		}
	}

    /**
     * True when free_type is "vip" whatever the limit, or when the limit is 4 whatever free_type
     * is; a null free_type is allowed.
     */
    public static boolean isSvipFreeMat(String free_type,int matLimit){
       if("vip".equals(free_type)||matLimit ==4 ){
           return true;
       }else{
           return false;
       }
    }


	/**
     * 将list转为指定素材类型的 MatStdModel 列表
     * 
     * @param type 指定列表类型
     * @param list 商城素材点
     * @return List<MatStdModel>
     */
    public static List<MatStdModel> getMaterailModel(int type, List<PaperDetail> list) {
        // One converted item per input entry in order, and an empty list for null or empty input.
        List<MatStdModel> tempList = new ArrayList<MatStdModel>();
        if(list != null && list.size() != 0) {
            for(PaperDetail item : list) {
                tempList.add(item.createStdModel(type));
            }
        }
        return tempList;
    }
}
