/*
 * Binds every list row except position 0, turning the row's position into a material category and
 * filling the row's inner RecyclerView with that category's items. Positions 1 to 7 map to paper,
 * desktop, skin, emotion, clock, template and font. Each branch pulls its list from the row's
 * MallOptimumModel, wraps it in an OptimumChildAdapter tagged with the same number, and installs a
 * child-click listener. That listener logs a tracking event first. It then opens a detail screen
 * by Intent, hands an action string to ActionUtil.goActivity, or sends the user to login when the
 * category requires it.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.OptimumChildAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MallOptimumListMode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.MallOptimumModel;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.ItemView;
import calnofen.xiaoxiaotu.com.advance.ui.material.emotion.activity.SnsEmotionDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.activity.PaperDetailScreen;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.activity.PreviewAndBuyActivity;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkCenterMallEvent;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class OptCommonHolder implements ItemView<MallOptimumListMode> {
	private Context context;
	/**
	 * Prefix for the per-paper preference key; joined with an id such as 42 it becomes
	 * paper_flag42.
	 */
	private String paperFlagKey = "paper_flag";

	public OptCommonHolder(Context context) {
		this.context = context;
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.list_center_mall_common;
	}

	@Override
	public boolean isForViewType(MallOptimumListMode item, int position) {
		// Complements OptimumHolder's position == 0 test, so the two tests together cover every
		// position without overlap.
		return (position != 0);
	}

	@Override
	public void convert(BaseViewHolder holder, MallOptimumListMode item, int position) {
		MallOptimumModel optimumNode = item.getOptimumNode();
		// A row whose item has no node binds nothing and leaves its inner RecyclerView as it was.
		if (optimumNode == null)
			return;
		// The position alone selects the category; positions above 7 match no branch and bind
		// nothing.
		if (1 == position) {
			//信纸
			final List<MatStdModel> paperListStd = optimumNode.getPaperListStd();
			// A null or empty list skips both the adapter and the listener.
			if (paperListStd != null && paperListStd.size() != 0) {
				// The third argument is the category tag passed to OptimumChildAdapter; each
				// branch passes its own position number.
				OptimumChildAdapter adapter = new OptimumChildAdapter(context, paperListStd, 1);
				// Every category uses the same recycle_common view from list_center_mall_common,
				// so only the adapter and the layout-manager call differ between branches.
				RecyclerView recyclerView = holder.getView(R.id.recycle_common);
				// Paper, emotion, clock, template and font rows pass 1 and 3 to setRecycleManager;
				// desktop and skin use the shorter overload.
				BaseViewHolder.setRecycleManager(context, recyclerView,1,3);
				recyclerView.setAdapter(adapter);
				// The listener captures the final list, so each click indexes the list that this
				// bind used.
				adapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
					@Override
					public void onItemChildClick(BaseAdapter adapter, View view, int childPosition) {
						if (paperListStd != null && childPosition <= paperListStd.size() && childPosition >= 0) {

							//埋点
							PinkCenterMallEvent.shopRecommendMaterialDetailEvent(context,"paper",""+paperListStd.get(childPosition).getId());


							// The tracking event has already fired at this point, so the tap is
							// recorded even when the user is sent to login.
							if (FApplication.checkLoginAndToken()) {
								// Stores false under paper_flag plus the id, e.g. paper_flag42,
								// before the detail screen opens.
								SPUtil.put(context, paperFlagKey + paperListStd.get(childPosition).getId(),false);
								Intent intent = new Intent(context, PaperDetailScreen.class);
								intent.putExtra("pid", paperListStd.get(childPosition).getId());
								// isVipActivity is sent as the string false, not as a boolean
								// extra.
								intent.putExtra("isVipActivity",String.valueOf(false));
								context.startActivity(intent);
							} else {
								// A tap without login opens the login flow with an empty first
								// argument and does not open the paper.
								ActionUtil.goLogin("", context);
							}
						}
					}
				});
			}
		} else if (2 == position) {
			//桌面
			final List<MatStdModel> dressListStd = optimumNode.getDressListStd();
			if (dressListStd != null && dressListStd.size() != 0) {
				OptimumChildAdapter adapter = new OptimumChildAdapter(context, dressListStd, 2);
				RecyclerView recyclerView = holder.getView(R.id.recycle_common);
				BaseViewHolder.setRecycleManager(context, recyclerView);
				recyclerView.setAdapter(adapter);
				adapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
					@Override
					public void onItemChildClick(BaseAdapter adapter, View view, int childPosition) {
						if (dressListStd != null && childPosition <= dressListStd.size() && childPosition >= 0) {
							//埋点
							PinkCenterMallEvent.shopRecommendMaterialDetailEvent(context,"desktop",""+dressListStd.get(childPosition).getId());

							// Desktop needs no login check here; the action string carries
							// cat_id=1 plus the item id and is resolved by ActionUtil.goActivity.
							String action = "pinksns://mall/dress/list?cat_id=1&id=" + dressListStd.get(childPosition).getId();
							ActionUtil.goActivity(action, context);
						}
					}
				});
			}
		} else if (3 == position) {
			//皮肤
			final List<MatStdModel> skinListStd = optimumNode.getSkinListStd();
			if (skinListStd != null && skinListStd.size() != 0) {
				OptimumChildAdapter adapter = new OptimumChildAdapter(context, skinListStd, 3);
				RecyclerView recyclerView = holder.getView(R.id.recycle_common);
				BaseViewHolder.setRecycleManager(context, recyclerView);
				recyclerView.setAdapter(adapter);
				adapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
					@Override
					public void onItemChildClick(BaseAdapter adapter, View view, int childPosition) {
						if (skinListStd != null && childPosition <= skinListStd.size() && childPosition >= 0) {

							//埋点
							PinkCenterMallEvent.shopRecommendMaterialDetailEvent(context,"skin",""+skinListStd.get(childPosition).getId());

							// Skin also skips the login check; sid and isVipActivity=false are
							// appended as query parameters.
							String action = "pinksns://mall/skin/detail?sid=" + skinListStd.get(childPosition).getId() + "&isVipActivity=" + String.valueOf(false);
							ActionUtil.goActivity(action, context);
						}
					}
				});
			}
		} else if (4 == position) {
			//表情
			final List<MatStdModel> emotionListStd = optimumNode.getEmotionListStd();
			if (emotionListStd != null && emotionListStd.size() != 0) {
				OptimumChildAdapter adapter = new OptimumChildAdapter(context, emotionListStd, 4);
				RecyclerView recyclerView = holder.getView(R.id.recycle_common);
				BaseViewHolder.setRecycleManager(context, recyclerView,1,3);
				recyclerView.setAdapter(adapter);
				adapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
					@Override
					public void onItemChildClick(BaseAdapter adapter, View view, int childPosition) {
						if (emotionListStd != null && childPosition <= emotionListStd.size() && childPosition >= 0) {
							//埋点
							PinkCenterMallEvent.shopRecommendMaterialDetailEvent(context,"emotion",""+emotionListStd.get(childPosition).getId());

							// Emotion detail opens only after login and passes the id as the eid
							// extra.
							if (FApplication.checkLoginAndToken()) {
								Intent intent = new Intent(context, SnsEmotionDetailScreen.class);
								intent.putExtra("eid", emotionListStd.get(childPosition).getId());
								intent.putExtra("isVipActivity", String.valueOf(false));
								context.startActivity(intent);
							} else {
								ActionUtil.goLogin("", context);
							}
						}
					}
				});
			}
		} else if (5 == position) {
			//闹钟
			final List<MatStdModel> clockListStd = optimumNode.getClockListStd();
			if (clockListStd != null && clockListStd.size() != 0) {
				OptimumChildAdapter adapter = new OptimumChildAdapter(context, clockListStd, 5);
				RecyclerView recyclerView = holder.getView(R.id.recycle_common);
				BaseViewHolder.setRecycleManager(context, recyclerView,1,3);
				recyclerView.setAdapter(adapter);
				adapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
					@Override
					public void onItemChildClick(BaseAdapter adapter, View view, int childPosition) {
						if (clockListStd != null && childPosition <= clockListStd.size() && childPosition >= 0) {
							//埋点
							PinkCenterMallEvent.shopRecommendMaterialDetailEvent(context,"clock",""+clockListStd.get(childPosition).getId());

							// Clock opens PreviewAndBuyActivity directly with no login check; cid
							// is sent as a string and object3 as shop.
							Intent intent = new Intent(context, PreviewAndBuyActivity.class);
							intent.putExtra("cid", "" + clockListStd.get(childPosition).getId());
							intent.putExtra("object3", "shop");
							context.startActivity(intent);
						}
					}
				});
			}
		} else if (6 == position) {
			//模板
			final List<MatStdModel> templetListStd = optimumNode.getTempletListStd();
			if (templetListStd != null && templetListStd.size() != 0) {
				OptimumChildAdapter adapter = new OptimumChildAdapter(context, templetListStd, 6);
				RecyclerView recyclerView = holder.getView(R.id.recycle_common);
				BaseViewHolder.setRecycleManager(context, recyclerView,1,3);
				recyclerView.setAdapter(adapter);
				adapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
					@Override
					public void onItemChildClick(BaseAdapter adapter, View view, int childPosition) {
						if (templetListStd != null && childPosition <= templetListStd.size() && childPosition >= 0) {
							//埋点
							PinkCenterMallEvent.shopRecommendMaterialDetailEvent(context,"planner",""+templetListStd.get(childPosition).getId());

							// Template items are logged under planner and open through a tid
							// action string, with no login check.
							String action = "pinksns://planner/recommend/template?tid=" + templetListStd.get(childPosition).getId();
							ActionUtil.goActivity(action, context);
						}
					}
				});
			}
		} else if (7 == position) {
			//字体
			final List<MatStdModel> fontListStd = optimumNode.getFontListStd();
			if (fontListStd != null && fontListStd.size() != 0) {
				OptimumChildAdapter adapter = new OptimumChildAdapter(context, fontListStd, 7);
				RecyclerView recyclerView = holder.getView(R.id.recycle_common);
				BaseViewHolder.setRecycleManager(context, recyclerView,1,3);
				recyclerView.setAdapter(adapter);
				adapter.setOnItemChildClickListener(new BaseAdapter.OnItemChildClickListener() {
					@Override
					public void onItemChildClick(BaseAdapter adapter, View view, int childPosition) {
						if (fontListStd != null && childPosition <= fontListStd.size() && childPosition >= 0) {
							//埋点
							PinkCenterMallEvent.shopRecommendMaterialDetailEvent(context,"font",""+fontListStd.get(childPosition).getId());

							// Font, like paper and emotion, opens only when
							// FApplication.checkLoginAndToken returns true; otherwise login opens.
							if (FApplication.checkLoginAndToken()) {
								// Stores false with the common argument under a key made of the id
								// followed by font, e.g. 42font.
								SPUtil.put(context, "common", fontListStd.get(childPosition).getId() + "font", false);
								// Same isVipActivity=false query parameter as the skin branch.
								String action = "pinksns://mall/font/detail?fid=" + fontListStd.get(childPosition).getId() + "&isVipActivity=" + 
								 String.valueOf(false);
								ActionUtil.goActivity(action, context);
							} else {
								ActionUtil.goLogin("", context);
							}
						}
					}
				});
			}
		}
	}
}
