/*
 * Activity that lists the user's planner papers from the server in an XRecyclerView, with
 * pull-to-refresh and load-more paging. listHandler turns each response into two lists, shop nodes
 * and paper node sets, swapping in locally stored paper sets whose ids match, and hands both to
 * the adapter. When the adapter reports an action, buyCallback requests the paper file and
 * downloadHandler passes the result to a background task. handleMessage then reads the saved paper
 * data, updates the matching entry and sends bus events. Choosing a paper posts it on the bus and
 * closes the activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.paper;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.SnsMineScrapListAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.bean.ScrapShopNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerPaperCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.PlannerPaperUtil;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.callback.BuyCallback;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerPaperBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMyPlannerPaperList extends BaseActivity implements View.OnClickListener, PlannerPaperCallback,
		BuyCallback, XRecyclerView.LoadingListener
{
	private String logTag = "SnsMyPlannerPaperList";

	// ************************** 控件 *************************//
	// 标题
	private TextView titleView;

	// *************************** 数据处理 **********************//
	// 我的纸张列表
	private List<ScrapShopNode> shopNodes;

	// 开始下载的纸张详情
	private ScrapShopNode selectedNode;

	private TextView tipText;
	private ImageView tipImage;
	private LinearLayout emptyLayout;
	private SnsMineScrapListAdapter adapter;

	// 我的纸张列表
	private ScrapShopNodes shopNodesResponse;
	private List<ScrapShopNode> shopNodeList;

	/**
	 * Kept index-aligned with shopNodeList, so entry i of each describes the same paper.
	 */
	private ArrayList<PlannerPaperNodes> paperNodesList;
	// 下载请求handler
	private DownResponseHandler downloadHandler;

	// 本地首页纸张
	private ArrayList<PlannerPaperNodes> localPapers = new ArrayList<>();

	/**
	 * Shared by refresh and load-more; isHeadFresh, set before each request, tells onSuccess
	 * whether to replace the list or append to it.
	 */
	private BaseResponseHandler listHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_my_planner_sticker_layout);
		initViewData();
		initView();
	}

	@Override
	public void initViewData()
	{
		super.initViewData();
		listHandler = new BaseResponseHandler<ScrapShopNodes>(SnsMyPlannerPaperList.this, ScrapShopNodes.class)
		{

			@Override
			public void onSuccess(HttpResponse response)
			{
				super.onSuccess(response);
				// Read again on every response from the static list on the shop fragment, so local
				// matches follow its current contents.
				localPapers = PlannerPaperShopFragment.localPlannerPaperNodess;
				shopNodesResponse = (ScrapShopNodes) response.getObject();
				if (shopNodesResponse != null && shopNodesResponse.getData() != null
						&& shopNodesResponse.getData().size() > 0)
				{
					// Appending needs shopNodes to exist already; onLoadMore only sends a request
					// once it is non-empty.
					if (isHeadFresh)
						shopNodes = shopNodesResponse.getData();
					else
						shopNodes.addAll(shopNodesResponse.getData());
					// Both lists are rebuilt from the whole of shopNodes each time, not only from
					// the newly received page.
					paperNodesList = new ArrayList<PlannerPaperNodes>();
					shopNodeList = new ArrayList<ScrapShopNode>();
					for (ScrapShopNode shopNode : shopNodes)
					{
						PlannerPaperNodes paperNodes = shopNode.toPlannerPaperNodes();
						if (localPapers != null)
						{
							// A local set with the same id replaces the set built from the server
							// data and marks the node as existing; if several match, the last one
							// wins.
							for (PlannerPaperNodes localpaper : localPapers)
							{
								if (localpaper.getId() == shopNode.getId())
								{
									paperNodes = localpaper;
									shopNode.setExist(true);
								}
							}
						}
						paperNodesList.add(paperNodes);
						shopNodeList.add(shopNode);
					}
					adapter.setPaperData(paperNodesList, shopNodeList);
					adapter.notifyDataSetChanged();
					hideEmptyView();
				}
				else
				{
					// An empty load-more page leaves the current list alone; only an empty refresh
					// shows the empty view.
					if (isHeadFresh)
					{
						showEmptyView();
					}
				}
				setComplete();
			}

			@Override
			public void onFailure(int errorId, ResponseNode errorNode)
			{
				super.onFailure(errorId, errorNode);
				LogUtil.d(logTag, "onFailure");
				// Any failure, on refresh or on load-more, shows the empty view.
				showEmptyView();
				setComplete();
			}
		};
		downloadHandler = new DownResponseHandler(this)
		{
			@Override
			public void onSuccess(HttpResponse response)
			{
				super.onSuccess(response);
				// The response object's string form goes to the async task, which is given this
				// activity's handler to report back through.
				String result = response.getObject().toString();
				DownPlannerPaperManagerAsyncTask task =
						new DownPlannerPaperManagerAsyncTask(SnsMyPlannerPaperList.this, handler);
				task.execute(result);
			}

			@Override
			public void onFailure(int errorId, ResponseNode errorNode)
			{
				super.onFailure(errorId, errorNode);
				// Re-enables the adapter's download action so the user can try again.
				adapter.setCanDown();
			}
		};
	}

	@Override
	public void initView()
	{
		super.initView();
		adapter = new SnsMineScrapListAdapter(this,"papers");
		adapter.setCallBack(this, this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);
		mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setRefreshing(true);
		titleView = (TextView) findViewById(R.id.sns_top_title_tv);
		titleView.setText(getString(R.string.my_download_planner_paper));
		tipText = (TextView) findViewById(R.id.planner_tip_tv);
		tipImage = (ImageView) findViewById(R.id.planner_tip_image);

		mRecyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(this, true, true));
	}

	private void showEmptyView()
	{
		emptyLayout.setVisibility(View.VISIBLE);
		// The icon and text depend on connectivity at the moment the empty view is shown.
		if (NetUtils.isConnected(this))
		{
			tipImage.setImageResource(R.drawable.no_data_empty_icon);
			tipText.setText(R.string.not_down_planner_paper);
		}
		else
		{
			tipImage.setImageResource(R.drawable.no_network_icon);
			tipText.setText(R.string.no_network);
		}
	}

	private void hideEmptyView()
	{
		emptyLayout.setVisibility(View.GONE);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 下载成功
			case 5137:
				ToastUtil.makeToast(this, getString(R.string.pink_download_success));

				// A task type of "4" marks the paper as VIP; the flag chooses how the saved JSON
				// is read and is then stored on the result.
				boolean vip = false;
				if (selectedNode.getTask() != null && !TextUtils.isEmpty(selectedNode.getTask().getType()))
				{
					if ("4".equals(selectedNode.getTask().getType()))
					{
						vip = true;
					}
				}
				PlannerPaperNodes plannerPaperNodes =
						PlannerPaperUtil.readPlannerPaperJson(SnsMyPlannerPaperList.this,
								selectedNode.getId(), vip);
				if (plannerPaperNodes != null)
				{
					plannerPaperNodes.setVip(vip);
					// Replaces each matching entry in paperNodesList with the freshly read set,
					// marks its shop node as existing, and posts the set on the bus; nothing
					// changes when no id matches.
					for (int i = 0; i < paperNodesList.size(); i++)
					{
						if (paperNodesList.get(i).getId() == plannerPaperNodes.getId())
						{
							shopNodeList.get(i).setExist(true);
							shopNodeList.set(i, shopNodeList.get(i));
							paperNodesList.set(i, plannerPaperNodes);
							RxBus.getDefault().send(new RxBusEvent(32051, plannerPaperNodes));
						}
					}
				}
				// Runs whether or not the saved data could be read, so the download action is
				// re-enabled either way.
				adapter.setCanDown();
				RxBus.getDefault().send(new RxBusEvent(32027));
				RxBus.getDefault().send(new RxBusEvent(32030));
				break;
			// 下载失败
			case 5138:
				ToastUtil.makeToast(this, getString(R.string.pink_download_failed));
				adapter.setCanDown();
				break;
		}
		// Both cases also pass the message on to the base handler.
		return super.handleMessage(msg);
	}

	@Override
	public void setComplete()
	{
		super.setComplete();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back:
			{
				finish();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// finish is called before the key is passed on to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void hideViewCallback()
	{

	}

	@Override
	public void setPlannerPaperCallback(Object object)
	{
		// A null selection is ignored; a chosen paper is posted on the bus and this screen closes.
		if (object != null)
		{
			RxBus.getDefault().send(new RxBusEvent(32031, object));
			finish();
		}
	}

	@Override
	public void onRefresh()
	{
		isHeadFresh = true;
		// The arguments (0, 0) request the first page.
		HttpClient.getInstance().enqueue(PlannerPaperBuild.getMyPaperList(0, 0), listHandler);
	}

	@Override
	public void onLoadMore()
	{
		isHeadFresh = false;
		if (shopNodes == null || shopNodes.isEmpty())
		{
			setComplete();
			return;
		}
		// Sends the id of the last loaded node with 1 to ask for the page that follows it.
		HttpClient.getInstance().enqueue(
				PlannerPaperBuild.getMyPaperList(shopNodes.get(shopNodes.size() - 1).getId(), 1), listHandler);
	}

	@Override
	public void buyCallback(Object itemNode, String action)
	{
		if (itemNode != null)
		{
			selectedNode = (ScrapShopNode) itemNode;
			// A download only starts for a node with a non-empty download URL and a non-zero id;
			// otherwise nothing is sent and the adapter is not reset.
			if (selectedNode.getDownload_url() != null && selectedNode.getDownload_url().length() != 0
					&& selectedNode.getId() != 0)
			{
				HttpClient.getInstance().download(
						PlannerPaperBuild.downloadPaperFile(selectedNode.getDownload_url(), selectedNode.getId()),
						downloadHandler);
			}
		}
	}
}
