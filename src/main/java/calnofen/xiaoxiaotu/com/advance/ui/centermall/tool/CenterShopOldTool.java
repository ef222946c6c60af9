/*
 * Fills a material list item from a MatStdModel: the cover image, a name width of one third of the
 * screen, the free and price labels, and a tag chosen from the material type and matLimit. It also
 * starts an activity inside a LocalActivityManager and returns its decor view. It also turns
 * PaperDetail lists into MatStdModel lists. showFreeAndPriceTag runs before the tag logic, so the
 * ability and vip cases of showLimit can then override tvFreeType.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.tool;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.tool.material.help.MaterialUtils;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;

public class CenterShopOldTool {
	/**
	 * The class's simple name is the activity id, so two classes with the same simple name get the
	 * same id. Returns null when no window is returned.
	 */
	public static View activityToView(Intent intent, LocalActivityManager localActivityManager, Class<?> cls) {
		Window w = localActivityManager.startActivity(cls.getSimpleName(), intent);
		View view = null;
		if(w != null) {
			view = w.getDecorView();
		}
		// The cast assumes the decor view is a ViewGroup; FOCUS_AFTER_DESCENDANTS gives child
		// views focus before the decor view itself.
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setFocusableInTouchMode(true);
			((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		return view;
	}

	/**
	 * Example width, screen 1080px at density 3: totalW is 1080 - 48 = 1032, and contentW is 1032
	 * / 3 - 60 = 284px, using integer division.
	 */
	public static void setListItemViewUIData(BaseViewHolder helper, MatStdModel model, Context context, int matType) {
		//获取宽
		int totalW = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16);
		// 减去两边共20dp的空白区域
		int contentW = totalW / 3 - DensityUtils.dp2px(context, 20);
		//首先隐藏标签显示控件
		helper.setGone(R.id.tag_iv, false);
		// With a null model only the tag icon is hidden; no other field changes.
		if(model != null) {
			// Types 6 and 7 use the specific_dress_imgs image view, type 1 gets no cover, and
			// every other type uses specific_dress_img.
			if(matType == 6 || matType == 7) {
				helper.setImageRoundWithUrl(R.id.specific_dress_imgs,
						model.getMatCoverS(),8);
			}else{
				if(matType != 1){
					helper.setImageRoundWithUrl(R.id.specific_dress_img,
							model.getMatCoverS(),8);
				}
			}
			// 设置物料名
			helper.setText(R.id.specific_dress_tv,  model.getMatName());
			helper.setViewLay(R.id.specific_dress_tv, contentW, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			//设置限制标志
			showFreeAndPriceTag(helper,model, context);
			// For materilType 2 or 4 with limit 0, matType 1 or 3 may show the good-review unlock
			// label instead of free. Example: matType 3 without that unlock shows free for id 2
			// and the unlock label for id 5.
			if((model.getMaterilType() == 2) || (model.getMaterilType() == 4)) {
				if(model.getMatLimit() == 0) { // 0不限制免费
					if(matType == 1 || matType == 3){
						if(MaterialUtils.hasUnlockByFavourableComment()){
							helper.setText(R.id.tag_tv,  context.getResources().getString(R.string.pink_free));
						}else if(matType == 3 && model.getId() < 4){
							helper.setText(R.id.tag_tv,  context.getResources().getString(R.string.pink_free));
						}else {
							helper.setText(R.id.tag_tv,  context.getResources().getString(R.string.well_received_the_unlock));
						}
					}else{
						helper.setText(R.id.tag_tv,  context.getResources().getString(R.string.pink_free));
					}
				}else { // 其他 先要确定素材是否有限制，再设置限制内容
					showLimit(helper,model, context);
				}
			}else{
				// For other material types, limit 0 keeps the icon hidden and shows the free text.
				if(model.getMatLimit() == 0) { // 0不限制免费
					helper.setGone(R.id.tag_iv, false);
					helper.setText(R.id.tag_tv,  context.getString(R.string.pink_free));
				}else { // 其他 先要确定素材是否有限制
					showLimit(helper,model, context);
				}
			}
		}
	}

	/**
	 * 素材限制内容设置
	 * 
	 * @param helper ViewHolder 设置文字方法类
	 * @param model 物料Model类
	 * @param con 上下文
	 */
	public static void showLimit(BaseViewHolder helper, MatStdModel model, Context con) {
		// matLimit picks the tag: 1 shows " LV" plus the grade, 2 ability, 3 and 5 show an icon
		// with the final price, 4 vip, and any other value free.
		if (model != null) {
			if (model.getMatLimit() == 1) { // 等级
				setFreeAndPriceVisibility(helper, model);
				helper.setText(R.id.tag_tv, " LV" + model.getMaterialGrade());
			} else if (model.getMatLimit() == 2) { // 能力
				helper.setText(R.id.tag_tv, con.getString(R.string.sns_ability_use));

				// Ability and vip force tvFreeType to show with their own label, whatever
				// free_type holds.
				helper.setGone(R.id.tvFreeType, true);
				helper.setText(R.id.tvFreeType, con.getString(R.string.sns_ability_use));

			} else if (model.getMatLimit() == 3) { // 粉笔
				setFreeAndPriceVisibility(helper, model);

                // Limits 3 and 5 show the icon with its currency drawable; an empty final price
                // falls back to the free text.
                helper.setGone(R.id.tag_iv, true);
                helper.setBackgroundRes(R.id.tag_iv, R.drawable.pink_fenbi_icon);
                if (TextUtils.isEmpty(model.getPrice_final()))
                    helper.setText(R.id.tag_tv, con.getString(R.string.pink_free));
                else
                    helper.setText(R.id.tag_tv, model.getPrice_final());
			} else if (model.getMatLimit() == 4) { // vip
				// The vip case hides the icon, which the 3 and 5 cases show.
				helper.setGone(R.id.tag_iv, false);
				helper.setText(R.id.tag_tv, con.getString(R.string.sns_vip_use));
				helper.setGone(R.id.tvFreeType, true);
				helper.setText(R.id.tvFreeType, con.getString(R.string.sns_vip_use));
			} else if (model.getMatLimit() == 5) { // 粉钻
				setFreeAndPriceVisibility(helper, model);
				helper.setGone(R.id.tag_iv, true);
				helper.setBackgroundRes(R.id.tag_iv, R.drawable.pink_fenzuan_icon);
				if (TextUtils.isEmpty(model.getPrice_final()))
					helper.setText(R.id.tag_tv, con.getString(R.string.pink_free));
				else
					helper.setText(R.id.tag_tv, model.getPrice_final());

			}else {
				helper.setText(R.id.tag_tv, con.getString(R.string.pink_free));
			}
		}
	}

	/**
	 * Sets only the visibility of the two labels, from whether free_type and price_source are
	 * empty; their text comes from showFreeAndPriceTag.
	 */
	private static void setFreeAndPriceVisibility(BaseViewHolder helper, MatStdModel model) {
		if (TextUtils.isEmpty(model.getFree_type())) {
			helper.setGone(R.id.tvFreeType, false);
		} else {
			helper.setGone(R.id.tvFreeType, true);
		}
		if (TextUtils.isEmpty(model.getPrice_source())) {
			helper.setGone(R.id.tvPriceTag, false);
		} else {
			helper.setGone(R.id.tvPriceTag, true);
		}
	}

	/**
	 * Known free_type values are "vip" and "ability", and known price_source values are "vip",
	 * "ability" and "activity". Any other non-empty value is hidden through setVisible rather than
	 * setGone. The model must not be null.
	 */
	public static void showFreeAndPriceTag(BaseViewHolder helper, MatStdModel model, Context con) {
		if (TextUtils.isEmpty(model.getFree_type())) {
			helper.setGone(R.id.tvFreeType, false);
		} else {
			helper.setGone(R.id.tvFreeType, true);
			if ("vip".equals(model.getFree_type())) {
				helper.setText(R.id.tvFreeType, con.getString(R.string.sns_vip_use));
			} else if ("ability".equals(model.getFree_type())) {
				helper.setText(R.id.tvFreeType, con.getString(R.string.sns_ability_use));
			} else
				helper.setVisible(R.id.tvFreeType, false);

		}
		if (TextUtils.isEmpty(model.getPrice_source())) {
			helper.setGone(R.id.tvPriceTag, false);
		} else {
			helper.setGone(R.id.tvPriceTag, true);
			if ("vip".equals(model.getPrice_source())) {
				helper.setText(R.id.tvPriceTag, con.getString(R.string.sns_vip_price));
			} else if ("ability".equals(model.getPrice_source())) {
				helper.setText(R.id.tvPriceTag, con.getString(R.string.sns_ability_price));
			} else if ("activity".equals(model.getPrice_source())) {
				helper.setText(R.id.tvPriceTag, con.getString(R.string.sns_activity_price));
			} else
				helper.setVisible(R.id.tvPriceTag, false);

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
        // The result is never null: it is empty for a null or empty input, and otherwise holds one
        // converted item per entry, in order.
        List<MatStdModel> tempList = new ArrayList<MatStdModel>();
        if(list != null && list.size() != 0) {
            for(PaperDetail item : list) {
                tempList.add(item.createStdModel(type));
            }
        }
        return tempList;
    }
}
