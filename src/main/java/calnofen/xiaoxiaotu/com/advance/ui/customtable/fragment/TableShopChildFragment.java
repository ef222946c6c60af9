/*
 * Shows one shop category of desktop decoration goods as a paged grid and lets the user preview,
 * download and buy them. The presenter loads pages into the dress list, and the adapter draws each
 * row through setDataAdapter. A row click picks one of four preview paths, depending on whether
 * the item is owned (or is the type's default) and whether its data.json is already on disk.
 * Downloads go through downLoadUnZipShopGoods, which fetches the file and hands it to
 * DesktopShopAsyncTask. Preview and purchase results are passed to the hosting
 * CustomTableActivity, and previewGoodsId, goodsId and buyGoodsId are shared between click
 * handlers and async callbacks so a late result can tell whether the user has since moved on.
 */
package calnofen.xiaoxiaotu.com.advance.ui.customtable.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.AdNode;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.TaskSubNode;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.common.fragment.BaseFragment;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.activity.CustomTableActivity;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.BaseViewHolder;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.base.adapter.CommonAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.DressDetilBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.RxTableBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.model.TableDataBean;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.BuyTableResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.TableShopPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.presenter.contract.TableShopContract;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.DesktopShopAsyncTask;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableDataTool;
import calnofen.xiaoxiaotu.com.advance.ui.customtable.tool.TableShopData;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.SnsAbilityApplyActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.Task;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.TableBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.ResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.PinkNightThemeTool;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentChoice;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * Acts as the presenter's view for list and purchase results, and also receives refresh requests
 * from the empty view and the recycler.
 */
public class TableShopChildFragment extends BaseFragment implements TableShopContract.IView, EmptyRemindView.RemindRefresh, XRecyclerView.LoadingListener
{

	/**
	 * Inflated once and kept, so later onCreateView calls return the same view and adapter instead
	 * of building new ones.
	 */
	private View root;
	private int shopId; //商店分类id
	private boolean jumpFlag;
	/**
	 * Resolved from shopId in initData; item files live under desktopFolder + shopType + "/" + id,
	 * so every path built below depends on it.
	 */
	private String shopType;
	/**
	 * Starts at 0, meaning no item is selected, and is set back to 0 when that item's preview
	 * download fails.
	 */
	private int previewGoodsId; //当前预览商品id
	/**
	 * The type's default item is treated as owned throughout this class, even when the server's
	 * own flag is not "1".
	 */
	private int tableDataDefultId; //默认商品Id
	/**
	 * Set only after a successful purchase; it is compared with goodsId so a finished download
	 * re-previews only when the bought item is still the last one clicked.
	 */
	private int buyGoodsId; //购买商品Id
	private int goodsId; //当前点击的商品id
	private int jumpId; //需要跳转的商品id
	private int dressGoodsId; //当前穿戴商品id
	/**
	 * The list most recently delivered by the presenter; onLoadMore reads its last id as the
	 * paging cursor, and onRefreshBuyGoodsId and buyTypeForVip change its beans in place.
	 */
	private List<DressDetilBean> dress;
	private TableShopPresenter mPresenter;
	/**
	 * Null when the host is another activity; the preview calls into it check for null first.
	 */
	private CustomTableActivity parentActivity;

	private CommonAdapter<DressDetilBean> commonAdapter;
	/**
	 * At most one payment dialog is held; opening a new one dismisses the old one, and
	 * refreMatchGift updates whichever one is held here.
	 */
	private MatPaymentDialog matPaymentDialog;

	/**
	 * Read once in initView; every row picks its background from this cached value.
	 */
	private boolean isNight;
	private TaskSubNode taskSubNode;

	@Override public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Keeps a typed reference only when the host really is CustomTableActivity.
		if (activity instanceof CustomTableActivity)
		{
			parentActivity = (CustomTableActivity) activity;
		}
	}

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// Arguments are read and initView/initData run only on the first pass, so the presenter
		// and list state survive view recreation; getArguments() must not be null here.
		if (root == null)
		{
			root = inflater.inflate(R.layout.table_shop_child_fragment, container, false);
			if (getArguments().containsKey("shopid"))
			{
				shopId = getArguments().getInt("shopid");
			}
			if (getArguments().containsKey("JUMPID"))
			{
				jumpId = getArguments().getInt("JUMPID", 0);
			}
			if (getArguments().containsKey("JUMPFLAG"))
			{
				jumpFlag = getArguments().getBoolean("JUMPFLAG", false);
			}

			initView();
			initData();
		}
		// The cached view may still be inside the previous container, and a View can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) root.getParent();
		if (parent != null)
		{
			parent.removeView(root);
		}
		return root;
	}

	@Override public void initView()
	{
		mPresenter = new TableShopPresenter(getActivity(), this);
		isNight = PinkNightThemeTool.isNight(getContext());
	}

	@Override public void initData()
	{
		// The ad node is parsed first; its failure only leaves taskSubNode null and does not stop
		// the rest of the setup.
		initAdNode();
		// shopType has to be resolved before the two lookups below, because both are keyed by it.
		shopType = TableShopData.getGoodsType(getContext(), shopId);
		dressGoodsId = TableDataTool.getTableDataGoodsId(getContext(), shopType);
		tableDataDefultId = TableDataTool.getTableDataDefultId(getContext(), shopType);

		// The adapter starts without data; rows appear once getDressListSucceed hands it a list.
		commonAdapter = new CommonAdapter<DressDetilBean>(getContext(), R.layout.table_goods_item, null)
		{
			@Override protected void convert(BaseViewHolder holder, DressDetilBean dressDetilBean, int position)
			{
				setDataAdapter(holder, dressDetilBean, position);
			}
		};

		mRecyclerView = (XRecyclerView) root.findViewById(R.id.reyTableShop);
		BaseViewHolder.setRecycleManager(getContext(), mRecyclerView, 1, 3);
		mRecyclerView.addItemDecoration(new SpaceItemDecoration(getActivity(), true, 3, 4, 4, 8, 8));
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setAdapter(commonAdapter);
		mRecyclerView.setRefreshing(true);
		// The empty view stays hidden until a load fails or delivers a null list.
		emptyView = (EmptyRemindView) root.findViewById(R.id.emptyView);
		emptyView.setRemindRefresh(this);
		emptyView.setVisibility(View.GONE);
	}

	private void initAdNode()
	{
		// An empty stored value or malformed JSON leaves taskSubNode unset; parse errors are only
		// printed.
		String json = SPUtil.getString(getActivity(), "ad_json");
		if (!ActivityLib.isEmpty(json))
		{
			try
			{
				JSONObject obj = new JSONObject(json);
				AdNode adNode = new AdNode(obj);
				taskSubNode = adNode.getMallNode();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void setDataAdapter(final BaseViewHolder holder, final DressDetilBean dressDetilBean, int position)
	{
		// Rows are recycled, so every badge, price block and colour is first reset to its default
		// and then switched on by the checks below. Without the reset, marks from the item that
		// used this holder before would remain.
		holder.setViewLay(R.id.rlConvertView, DensityUtils.dpRatio2px(getContext(), 110), DensityUtils.dpRatio2px(getContext(), 142));

		holder.setImageWithUrl(R.id.ivGoodsCoverBg, dressDetilBean.getCover());
		holder.setText(R.id.tvGoodsMoney, R.string.pink_download);

		holder.setVisible(R.id.tvGoodsMoney, true);
		holder.setVisible(R.id.ivGoodsCoverType, false);
		holder.setVisible(R.id.btnGoodsTask, false);
		holder.setVisible(R.id.ivGoodsGet, false);
		holder.setVisible(R.id.ivGoodsDressUp, false);
		holder.setVisible(R.id.rlGoodsMoneyCurr, false);
		holder.setVisible(R.id.rlGoodsMoney, true);

		if (isNight)
		{
			holder.setBackgroundRes(R.id.rlGoods, R.drawable.shape_table_shop_item_night);
		}
		else
		{
			holder.setBackgroundRes(R.id.rlGoods, R.drawable.shape_table_shop_item);
		}

		// Only the previewed item gets the selection mark and white price text; all others use the
		// normal price colour.
		if (MathUtil.parseInt(dressDetilBean.getId()) == previewGoodsId)
		{
			holder.setVisible(R.id.ivGoodsMoneyBg, true);
			holder.setVisible(R.id.ivGoodsSelect, true);
			holder.setTextColor(R.id.tvGoodsMoney, getResources().getColor(R.color.white));
			holder.setTextColor(R.id.tvGoodsMoneyCurr, getResources().getColor(R.color.white));
			holder.setTextColor(R.id.tvGoodsMoneyCurrJewel, getResources().getColor(R.color.white));
		}
		else
		{
			holder.setVisible(R.id.ivGoodsMoneyBg, false);
			holder.setVisible(R.id.ivGoodsSelect, false);
			holder.setTextColor(R.id.tvGoodsMoney, getResources().getColor(R.color.table_goods_item_money));
			holder.setTextColor(R.id.tvGoodsMoneyCurr, getResources().getColor(R.color.table_goods_item_money));
			holder.setTextColor(R.id.tvGoodsMoneyCurrJewel, getResources().getColor(R.color.table_goods_item_money));
		}

		// The task type picks the price area: "1" shows an LV badge with the task number, "2" and
		// "4" show a cover badge, and "3" or any other value swaps tvGoodsMoney for the coin and
		// jewel prices. With no task, tvGoodsMoney reads pink_free.
		if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null)
		{
			if ("1".equals(dressDetilBean.getTask().getType()))
			{
				holder.setVisible(R.id.btnGoodsTask, true);
				holder.setButtonText(R.id.btnGoodsTask, " LV" + dressDetilBean.getTask().getNum());
			}
			else if ("2".equals(dressDetilBean.getTask().getType()))
			{
				holder.setVisible(R.id.ivGoodsCoverType, true);
				holder.setBackgroundRes(R.id.ivGoodsCoverType, R.drawable.big_gun_image);
			}
			else if ("3".equals(dressDetilBean.getTask().getType()))
			{
				holder.setVisible(R.id.rlGoodsMoneyCurr, true);
				holder.setVisible(R.id.tvGoodsMoney, false);
				holder.setText(R.id.tvGoodsMoneyCurr, dressDetilBean.getCoinUserFinalPrice());
				holder.setText(R.id.tvGoodsMoneyCurrJewel, dressDetilBean.getJewelUserFinalPrice());
			}
			else if ("4".equals(dressDetilBean.getTask().getType()))
			{
				holder.setVisible(R.id.ivGoodsCoverType, true);
				holder.setBackgroundRes(R.id.ivGoodsCoverType, R.drawable.info_svip);
			}
			else
			{
				holder.setVisible(R.id.rlGoodsMoneyCurr, true);
				holder.setVisible(R.id.tvGoodsMoney, false);
				holder.setText(R.id.tvGoodsMoneyCurr, dressDetilBean.getCoinUserFinalPrice());
				holder.setText(R.id.tvGoodsMoneyCurrJewel, dressDetilBean.getJewelUserFinalPrice());
			}
		}
		else
		{
			holder.setText(R.id.tvGoodsMoney, getResources().getString(R.string.pink_free));
		}

		// Owned or default items show the got mark in place of the price. Example: own "1", id
		// "12", not the worn item, a type other than "4": ivGoodsGet is shown and rlGoodsMoney is
		// hidden.
		if ("1".equals(dressDetilBean.getOwn()) || tableDataDefultId == MathUtil.parseInt(dressDetilBean.getId()))
		{
			holder.setVisible(R.id.ivGoodsGet, true);
			holder.setVisible(R.id.rlGoodsMoney, false);
			holder.setVisible(R.id.ivGoodsDressUp, false);

			// A type "4" item keeps its price visible for a non-VIP user even when it is owned.
			if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null && "4".equals(dressDetilBean.getTask().getType()) && !UserUtil.isVip())
			{
				holder.setVisible(R.id.ivGoodsGet, false);
				holder.setVisible(R.id.rlGoodsMoney, true);
				holder.setVisible(R.id.ivGoodsDressUp, false);
			}

			boolean isExit = FileUtil.doesExisted(SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId()) + "/" + "data.json");

			// The dressed-up mark requires that the item is the one currently worn (dressGoodsId)
			// and that its data.json exists, except for the default item, which needs no file.
			// Example: id 12, dressGoodsId 12, file present: only ivGoodsDressUp is visible.
			if ((isExit || tableDataDefultId == MathUtil.parseInt(dressDetilBean.getId())) && MathUtil.parseInt(dressDetilBean.getId()) == dressGoodsId)
			{
				holder.setVisible(R.id.ivGoodsGet, false);
				holder.setVisible(R.id.rlGoodsMoney, false);
				holder.setVisible(R.id.ivGoodsDressUp, true);
			}
		}

		// Both price areas share one flow: check the network, passing net_error as the message,
		// then check login, then go either to buyDressClick or to the login screen.
		holder.setOnClickListener(R.id.rlGoodsMoneyCurr, new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				if (NetUtils.isNetConnected(getContext(), R.string.net_error))
				{
					if (FApplication.checkLoginAndToken())
					{
						buyDressClick(holder, dressDetilBean);
					}
					else
					{
						toLoginScreen();
					}
				}
			}
		});

		holder.setOnClickListener(R.id.tvGoodsMoney, new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				if (NetUtils.isNetConnected(getContext(), R.string.net_error))
				{
					if (FApplication.checkLoginAndToken())
					{
						buyDressClick(holder, dressDetilBean);
					}
					else
					{
						toLoginScreen();
					}
				}
			}
		});

		// Tapping the card starts a preview; tapping the item already previewed does nothing.
		// goodsId and previewGoodsId are set before branching so that async results can compare
		// against them.
		holder.setOnClickListener(R.id.rlGoods, new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				if (NetUtils.isNetConnected(getContext(), R.string.table_shop_preview_offline))
				{
					if (previewGoodsId != MathUtil.parseInt(dressDetilBean.getId()))
					{

						holder.setVisible(R.id.pgbLoading, true);
						goodsId = MathUtil.parseInt(dressDetilBean.getId());
						previewDressSelected(dressDetilBean);

						// Four paths: not owned or owned (the default counts as owned), each split
						// by whether data.json is already present. The paths without local files
						// download first.
						if (!"1".equals(dressDetilBean.getOwn()) && tableDataDefultId != MathUtil.parseInt(dressDetilBean.getId()))
						{
							boolean isExit = FileUtil.doesExisted(SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId()) + "/" + "data.json");
							if (isExit)
							{
								previewDressNoOwnedDown(holder, dressDetilBean);
							}
							else
							{
								previewDressNoOwnedNoDown(holder, dressDetilBean);
							}
						}
						else
						{
							boolean isExit = FileUtil.doesExisted(SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId()) + "/" + "data.json");
							if (isExit)
							{
								previewDressOwned(holder, dressDetilBean);
							}
							else
							{
								previewDressOwnedNoDown(holder, dressDetilBean);
							}
						}
					}
				}
			}
		});
	}

	private void previewDressSelected(DressDetilBean dressDetilBean)
	{
		previewGoodsId = MathUtil.parseInt(dressDetilBean.getId());
	}

	//拥有下载
	private void previewDressOwned(final BaseViewHolder holder, final DressDetilBean dressDetilBean)
	{
		// Owned with files on disk: the preview is sent at once with own 1 and type 2.
		String desktopPath = SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId());
		final RxTableBean bean = new RxTableBean();
		bean.setPath(desktopPath);
		bean.setOwn(1);
		bean.setType(2);

		// A type "4" item for a non-VIP user who is not wearing it is previewed as not owned (own
		// 0, type 1).
		if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null && "4".equals(dressDetilBean.getTask().getType()) && !UserUtil.isVip()&&dressGoodsId != MathUtil.parseInt(dressDetilBean.getId()))
		{
			bean.setOwn(0);
			bean.setType(1);
		}

		if (parentActivity != null)
		{
			parentActivity.dressPreview(bean);
		}

		// After 300 ms the spinner is hidden, the grid is redrawn for the new selection, and the
		// parent learns the current previewGoodsId. Every preview path ends with this same step.
		new Handler().postDelayed(new Runnable()
		{
			@Override public void run()
			{
				holder.setVisible(R.id.pgbLoading, false);
				onRefreshPreviewSelect();
				if (parentActivity != null)
				{
					parentActivity.updatePreviewGoodsId(false, shopId, previewGoodsId);
				}
			}
		}, 300);
	}

	//拥有没下载
	private void previewDressOwnedNoDown(final BaseViewHolder holder, final DressDetilBean dressDetilBean)
	{
		// Uses the same bean rules as previewDressOwned, but the files are downloaded before
		// anything is previewed.
		String desktopPath = SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId());
		RxTableBean bean = new RxTableBean();
		bean.setPath(desktopPath);
		bean.setOwn(1);
		bean.setType(2);

		if (dressDetilBean.getTask() != null && dressDetilBean.getTask().getType() != null && "4".equals(dressDetilBean.getTask().getType()) && !UserUtil.isVip()&&dressGoodsId != MathUtil.parseInt(dressDetilBean.getId()))
		{
			bean.setOwn(0);
			bean.setType(1);
		}

		previewDressNoDown(holder, bean, dressDetilBean);
	}

	//没拥有下载
	private void previewDressNoOwnedDown(final BaseViewHolder holder, final DressDetilBean dressDetilBean)
	{
		// Not owned but already downloaded: the preview is sent straight away with own 0 and type
		// 1.
		String desktopPath = SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId());
		final RxTableBean bean = new RxTableBean();
		bean.setPath(desktopPath);
		bean.setOwn(0);
		bean.setType(1);

		if (parentActivity != null)
		{
			parentActivity.dressPreview(bean);
		}

		new Handler().postDelayed(new Runnable()
		{
			@Override public void run()
			{
				holder.setVisible(R.id.pgbLoading, false);
				onRefreshPreviewSelect();
				if (parentActivity != null)
				{
					parentActivity.updatePreviewGoodsId(false, shopId, previewGoodsId);
				}
			}
		}, 300);
	}

	//没拥有没下载
	private void previewDressNoOwnedNoDown(final BaseViewHolder holder, final DressDetilBean dressDetilBean)
	{
		// Not owned and not downloaded: the own 0, type 1 bean waits until the download finishes.
		String desktopPath = SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId());
		RxTableBean bean = new RxTableBean();
		bean.setPath(desktopPath);
		bean.setOwn(0);
		bean.setType(1);

		previewDressNoDown(holder, bean, dressDetilBean);
	}

	private void previewDressNoDown(final BaseViewHolder holder, final RxTableBean bean, final DressDetilBean dressDetilBean)
	{
		downLoadUnZipShopGoods(dressDetilBean, new NetCallbacks.LoadResultCallback<Boolean>()
		{
			// The second report argument is the outcome. Success hands the prepared bean to the
			// parent; failure shows pink_download_failed.
			@Override public void report(boolean is, Boolean isIntentToken)
			{
				if (isIntentToken)
				{
					previewDressDownSucceed(holder, bean, dressDetilBean);
				}
				else
				{
					// The selection is cleared only if it still points at this item, so a failure
					// does not erase a newer selection made while the download was running.
					if (previewGoodsId == MathUtil.parseInt(dressDetilBean.getId()))
					{
						previewGoodsId = 0;
					}
					// The fragment may already be detached when the download ends, so the toast is
					// skipped without a context.
					if (getContext() != null)
					{
						ToastUtil.makeToast(getContext(), getContext().getString(R.string.pink_download_failed));
					}
				}

				// Runs for success and failure alike, so the spinner is always hidden and the
				// parent always gets the resulting previewGoodsId.
				new Handler().postDelayed(new Runnable()
				{
					@Override public void run()
					{
						holder.setVisible(R.id.pgbLoading, false);
						onRefreshPreviewSelect();
						if (parentActivity != null)
						{
							parentActivity.updatePreviewGoodsId(false, shopId, previewGoodsId);
						}
					}
				}, 300);
			}
		});
	}

	private void buyDressNoDown(final RxTableBean bean, final DressDetilBean dressBean, final String taskType)
	{
		downLoadUnZipShopGoods(dressBean, new NetCallbacks.LoadResultCallback<Boolean>()
		{
			@Override public void report(boolean is, Boolean isIntentToken)
			{
				if (isIntentToken)
				{
					// Types "5" and "3" count as purchases: they show table_buy_success and have
					// the parent reload its profile data. Other types only report the download.
					if ("5".equals(taskType) || "3".equals(taskType))
					{
						ToastUtil.makeToast(getContext(), getContext().getString(R.string.table_buy_success));
						if (parentActivity != null)
						{
							parentActivity.getProfileData();
						}
					}
					else
					{
						ToastUtil.makeToast(getContext(), getContext().getString(R.string.pink_download_success));
					}

					onRefreshPreviewSelect();
					if (parentActivity != null)
					{
						// Example: the user taps item 7 (goodsId 7), then buys item 9 from its
						// price button; buyGoodsId 9 differs from 7, so item 7's preview is left
						// in place.
						if (buyGoodsId == goodsId)
						{
							parentActivity.dressPreview(bean);
						}
					}
				}
				else
				{
					if ("5".equals(taskType) || "3".equals(taskType))
					{
						ToastUtil.makeToast(getContext(), getContext().getString(R.string.table_buy_failed));
					}
					else
					{
						ToastUtil.makeToast(getContext(), getContext().getString(R.string.pink_download_failed));
					}
				}
			}
		});
	}

	private void previewDressDownSucceed(final BaseViewHolder holder, final RxTableBean bean, final DressDetilBean dressDetilBean)
	{
		// Only forwards the bean; the spinner and the redraw are handled by the caller's delayed
		// step.
		if (parentActivity != null)
		{
			parentActivity.dressPreview(bean);
		}
	}

	public void downLoadUnZipShopGoods(final DressDetilBean dressDetilBean, final NetCallbacks.LoadResultCallback<Boolean> callback)
	{
		// The first report argument is always true here. The second is false on HTTP failure and
		// otherwise the result of DesktopShopAsyncTask, which receives the download response
		// object as a string.
		HttpClient.getInstance().download(TableBuild.downloadDesktopFile(dressDetilBean.getDownload_url(), MathUtil.parseInt(dressDetilBean.getId())), new DownResponseHandler(getContext())
		{
			@Override public void onFailure(int statusCode, ResponseNode responseNode)
			{
				super.onFailure(statusCode, responseNode);
				callback.report(true, false);
			}

			@Override public void onSuccess(HttpResponse httpResponse)
			{
				super.onSuccess(httpResponse);
				DesktopShopAsyncTask task = new DesktopShopAsyncTask(parentActivity, new NetCallbacks.LoadResultCallback<Boolean>()
				{
					@Override public void report(boolean is, Boolean isIntentToken)
					{
						callback.report(true, isIntentToken);
					}
				});
				task.execute(httpResponse.getObject().toString());
			}
		});
	}

	private void buyDressClick(BaseViewHolder holder, final DressDetilBean dressDetilBean)
	{
		// A null task means a direct purchase. Types "1", "2" and "4" are bought only when
		// MallProductsDetialTool.checkDownload allows it; otherwise they show the level notice,
		// the apply dialog or the VIP dialog instead.
		if (dressDetilBean.getTask() != null)
		{
			boolean isDownload = MallProductsDetialTool.checkDownload(dressDetilBean.getTask());
			if ("1".equals(dressDetilBean.getTask().getType()))
			{
				if (isDownload)
				{
					buyDress(dressDetilBean, false, -1);
				}
				else
				{
					NewCustomDialog.showSingleDialog(getActivity(), getString(R.string.dialog_notice), getString(R.string.buy_emotion_levels_desc, dressDetilBean.getTask().getNum()), getResources().getString(R.string.ok), false, NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogSingleListener()
					{
						@Override public void onPositiveListener()
						{
						}
					});
				}
			}
			else if ("2".equals(dressDetilBean.getTask().getType()))
			{
				if (isDownload)
				{
					buyDress(dressDetilBean, false, -1);
				}
				else
				{
					NewCustomDialog.showDialog(getActivity(), getString(R.string.big_gun_msg_title), getString(R.string.big_gun_seiyu_desc), getString(R.string.sq_become_hipster), NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener()
					{

						@Override public void onPositiveListener()
						{
							Intent intent = new Intent(getActivity(), SnsAbilityApplyActivity.class);
							startActivity(intent);
						}

						@Override public void onNegativeListener()
						{
						}
					});
				}
			}
			else if ("4".equals(dressDetilBean.getTask().getType()))
			{
				if (isDownload)
				{
					buyDress(dressDetilBean, false, -1);
				}
				else
				{
					ResourceUtil.showOpenVipDialog(getContext(), "desk", R.string.vip_resource_tip);
				}
			}
			else
			{
				// For other types the displayed tvGoodsMoney text decides. If it reads pink_free,
				// the item is bought directly, with the jewel flag true only for type "5";
				// otherwise a payment dialog collects the choice.
				TextView tv = (TextView) holder.getView(R.id.tvGoodsMoney);
				if (tv != null && tv.getText().toString().equals(getResources().getString(R.string.pink_free)))
				{
					buyDress(dressDetilBean, "5".equals(dressDetilBean.getTask().getType()), -1);
				}
				else
				{
					if (matPaymentDialog != null)
					{
						matPaymentDialog.dismiss();
						matPaymentDialog = null;
					}
					matPaymentDialog =
							new MatPaymentDialog(parentActivity, "desk", MathUtil.parseInt(dressDetilBean.getId()), dressDetilBean.getName(), dressDetilBean.getCover(), dressDetilBean, dressDetilBean.getUse_time_price(), 0,
									new MatPaymentDialog.MatPayCallback()
									{
										@Override public void matPay(MatPaymentChoice choice)
										{
											// When no card award is chosen, the award id is sent
											// as -1.
											buyDress(dressDetilBean, choice.isUseJewel(), choice.getCardAward() == null ? -1 : choice.getCardAward().getId());
										}
									});
					matPaymentDialog.show();
				}
			}
		}
		else
		{
			buyDress(dressDetilBean, false, -1);
		}
	}

	private void buyDress(final DressDetilBean dressDetilBean, boolean usJewel, int cardAwardId)
	{
		if (NetUtils.isConnected(parentActivity))
		{
			HttpClient.getInstance().enqueue(TableBuild.buyDress(MathUtil.parseInt(dressDetilBean.getId()), shopId, usJewel, cardAwardId), new BuyTableResponseHandler(getContext())
			{
				@Override public void onSuccess(HttpResponse httpResponse)
				{
					super.onSuccess(httpResponse);
					// The response object is cast to Boolean, and only true counts as a completed
					// purchase.
					Boolean isBuy = (Boolean) httpResponse.getObject();
					if (isBuy)
					{
						// The bean is marked owned locally so that the redraw after the download
						// shows the got mark without reloading the page.
						dressDetilBean.setOwn("1");
						buyGoodsId = MathUtil.parseInt(dressDetilBean.getId());

						String desktopPath = SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId());
						RxTableBean bean = new RxTableBean();
						bean.setPath(desktopPath);
						bean.setType(2);
						bean.setOwn(1);

						// A missing task passes a null type, which buyDressNoDown treats as a
						// plain download when it chooses the toast.
						buyDressNoDown(bean, dressDetilBean, dressDetilBean.getTask() == null ? null : dressDetilBean.getTask().getType());
					}
					else
					{
						ToastUtil.makeToast(parentActivity, "支付失败");
					}
				}

				@Override public void onFailure(int statusCode, ResponseNode responseNode)
				{
					super.onFailure(statusCode, responseNode);
					ToastUtil.makeToast(parentActivity, "支付失败");
				}
			});
		}
		else
		{
			ToastUtil.makeToast(parentActivity, "网络已断开，请检查");
		}
	}

	//会员：将首个会员商品标记为可下载，并刷新其预览
	public void buyTypeForVip()
	{
		// Runs only for a VIP user, with a loaded list and a CustomTableActivity host; the
		// parent's current preview item is fetched once for the comparison below.
		if (dress != null && dress.size() > 0 && UserUtil.isVip() && parentActivity != null)
		{
			TableDataBean bean = parentActivity.getPreviewItemData();
			for (DressDetilBean dressDetilBean : dress)
			{
				Task task = dressDetilBean.getTask();
				if (task != null && task.getType() != null)
				{
					if ("4".equals(task.getType()))
					{
						task.setDown("1");
						onRefreshPreviewSelect();
						// The preview is sent again only when this item is owned and is the
						// parent's current preview item.
						if (bean != null && "1".equals(dressDetilBean.getOwn()) && MathUtil.parseInt(dressDetilBean.getId()) == bean.getId())
						{
							String desktopPath = SystemUtil.getDesktopFolder() + shopType + "/" + MathUtil.parseInt(dressDetilBean.getId());
							RxTableBean dp = new RxTableBean();
							dp.setPath(desktopPath);
							dp.setType(2);
							dp.setOwn(1);

							parentActivity.dressPreview(dp);
						}
						// The loop stops after the first type "4" item, so any later ones are left
						// unchanged.
						break;
					}
				}
			}
		}
	}

	public void onPreviewDressSelect(int previewGoodsId)
	{
		// Lets the parent push its selection in; the grid is redrawn so the selection mark moves.
		this.previewGoodsId = previewGoodsId;
		onRefreshPreviewSelect();
	}

	public void onRefreshPreviewSelect()
	{
		if (commonAdapter != null)
		{
			commonAdapter.notifyDataSetChanged();
		}
	}

	public void onRefreshBuyGoodsId(int goodsId)
	{
		if (dress != null)
		{
			// Every entry with a matching id is marked owned; nothing happens if no page has
			// loaded yet.
			for (DressDetilBean bean : dress)
			{
				if (MathUtil.parseInt(bean.getId()) == goodsId)
				{
					bean.setOwn("1");
				}
			}
			onRefreshPreviewSelect();
		}
	}

	@Override public void refreshView()
	{
		mRecyclerView.setRefreshing(true);
	}

	@Override public void onRefresh()
	{
		// isHeadFresh tells the empty view whether the load that produced its state was a refresh
		// or a page append.
		isHeadFresh = true;
		mPresenter.getDressList(true, 0, shopId);
	}

	@Override public void onLoadMore()
	{
		isHeadFresh = false;
		// The last loaded item's id is the cursor. Example: a list ending with id "58" requests
		// getDressList(false, 58, shopId).
		mPresenter.getDressList(false, MathUtil.parseInt(dress.get(dress.size() - 1).getId()), shopId);
	}

	@Override public void getDressListSucceed(List<DressDetilBean> dress)
	{
		super.setComplete();
		// The field takes whatever arrived, including null, so onLoadMore and buyTypeForVip always
		// see the latest delivery.
		this.dress = dress;
		if (dress != null)
		{
			commonAdapter.setNewData(dress);
			emptyView.setVisibility(View.GONE);
		}
		else
		{
			// A null delivery shows the empty view instead of the list.
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setEmptyView(isHeadFresh, dress, true, 67);

		}
	}

	@Override public void getDressListFailure()
	{
		super.setComplete();

		// A failure leaves dress as it was, so the empty view receives the last delivered list.
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setEmptyView(isHeadFresh, dress, false, 67);
	}

	@Override public void buyDressSucceed()
	{

	}

	@Override public void buyDressFailure()
	{

	}

	private void toLoginScreen()
	{
		startActivity(new Intent(getActivity(), LoginSreen.class));
	}

	public void refreMatchGift(CardAward cardAward)
	{
		// A matched card award reaches only the dialog currently held; it is ignored when no
		// payment dialog has been opened.
		if (matPaymentDialog != null)
		{
			matPaymentDialog.setMatchCardAward(cardAward);
		}
	}
}
