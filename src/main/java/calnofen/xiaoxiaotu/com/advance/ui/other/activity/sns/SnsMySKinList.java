/*
 * Shows the skins belonging to the user, built from a locally stored skin list plus pages fetched
 * from the server, and lets a skin be bought and then downloaded. initRMethod and onLoadMore send
 * list requests to listHandler, which replaces the list on a head refresh (isHeadFresh) and
 * appends on load-more. A buy goes from the adapter callback to message 18031, then to buyHandler,
 * then to a download through downloadHandler, and ends with message 18027. selectedSkin carries
 * the chosen skin from the 18031 message into the buy callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.model.ListSkinModel;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.skin.model.SkinDetail;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsListSkinAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.SkinBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BuySkinResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 我的皮肤列表
 */
public class SnsMySKinList extends BaseActivity implements View.OnClickListener,
		SnsListSkinAdapter.OnSetSkinStatusListener, SkinManager.ISkinUpdate, XRecyclerView.LoadingListener {

	/**
	 * Adapter in "mine" mode; it reports buy actions back through onSkinStatusListener and is
	 * refreshed from handleMessage.
	 */
	private SnsListSkinAdapter skinAdapter;
	/**
	 * Rows shown by the adapter: local skins first, then server pages; onLoadMore reads its last
	 * item as the paging cursor.
	 */
	private ArrayList<SkinDetail> skinList;
	private ListSkinModel skinModel;
	/*----------------------handler---------------------------------*/
	private BaseResponseHandler listHandler;
	/**
	 * Only starts the skin download when the server reports the buy as successful.
	 */
	private BuySkinResponseHandler buyHandler;
	private DownResponseHandler downloadHandler;
	/*--------------------------params--------------------------------*/
	private SkinDetail selectedSkin;// 选中的皮肤
	/**
	 * Pay type from the most recent adapter callback, read when message 18031 builds the buy
	 * request.
	 */
	private String payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pink_common_list_layout);
		initViewData();
		initView();
	}

	@Override
	public void initViewData() {
		super.initViewData();
		// The adapter is given the activity handler, so the 18026–18030 messages handled below can
		// come from it as well.
		skinAdapter = new SnsListSkinAdapter(this, handler);
		skinAdapter.setOnSkinStatusListener(this);
		skinAdapter.isMine(true);

		listHandler = new BaseResponseHandler<ListSkinModel>(this, ListSkinModel.class) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				ListSkinModel object = (ListSkinModel) response.getObject();
				// With items, a head refresh rebuilds skinList from the local skins before adding
				// the server skins, so refreshing twice does not duplicate rows. A load-more only
				// appends.
				if (null != object && object.counts > 0) {
					if (isHeadFresh) {
						loadLocalSkins();
						List<SkinDetail> skins = object.getSkins();
						skinList.addAll(skins);
					} else {
						List<SkinDetail> skins = object.getSkins();
						if (null != skins && skins.size() > 0) {
							skinList.addAll(skins);
						}
					}
					skinAdapter.setData(skinList);
					skinAdapter.notifyDataSetChanged();
				} else {
					// An empty reply delivered from cache is ignored. A live one on refresh falls
					// back to local skins only when nothing is shown yet. On load-more it tells
					// the user there is no more data.
					if (!response.isCache()) {
						if (isHeadFresh) {
							if (skinList == null || skinList.size() <= 0) {
								loadLocalSkins();
								skinAdapter.setData(skinList);
								skinAdapter.notifyDataSetChanged();
							}
						} else {
							ToastUtil.makeToast(SnsMySKinList.this, getString(R.string.sq_data_nomore));
						}
					}
				}
                
				// Completion waits for the live response, so a cached first delivery does not stop
				// the refresh indicator.
				if (!response.isCache()) {
					setComplete();
				}
			}

			@Override
			public void onFailure(int errorNo, ResponseNode node) {
				super.onFailure(errorNo, node);
				// A failure keeps whatever list is already shown and falls back to local skins
				// only when it is empty.
				if (skinList == null || skinList.size() <= 0) {
					loadLocalSkins();
					skinAdapter.setData(skinList);
					skinAdapter.notifyDataSetChanged();
				}
				setComplete();
			}

		};

		buyHandler = new BuySkinResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// This handler's result object is a Boolean buy flag. A download also needs a
				// non-empty URL and an id that parses to non-zero.
				boolean obj = (boolean) response.getObject();
				if (obj) {
					if (selectedSkin.getDownload_url() != null && selectedSkin.getDownload_url().length() != 0
							&& MathUtil.parseInt(selectedSkin.getId()) != 0) {
						HttpClient.getInstance().download(SkinBuild.downloadFile(selectedSkin.getDownload_url()),
								downloadHandler);
					}
				}
			}
		};

		downloadHandler = new DownResponseHandler(this) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				// Posts to the handler so the adapter update and toast happen in handleMessage
				// (case 18027).
				handler.sendEmptyMessage(18027);
			}
		};
	}

	@Override
	public void initView() {
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.sns_my_skin_title);

		mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(skinAdapter);
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setRefreshing(true);

		findViewById(R.id.ivBack).setOnClickListener(this);
		emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
	}

	@Override
	public void initRMethod() {
		super.initRMethod();
		// Marks this as a first-page load, so listHandler rebuilds the list; isFirst is handled by
		// the base class.
		isHeadFresh = true;
		isFirst = true;
		if (FApplication.checkLoginAndToken()) {
			// 联网获取数据
			HttpClient.getInstance().enqueue(SkinBuild.getMySkinList(0, 0), listHandler);
		} else {
            // Without a login only the local skins are shown, and the refresh is completed at once
            // because no request is made.
            loadLocalSkins();
            skinAdapter.setData(skinList);
            skinAdapter.notifyDataSetChanged();
            setComplete();
		}
	}

	/**
	 * 加载本地皮肤列表
	 */
	private void loadLocalSkins() {
		// This reassigns selectedSkin to a fresh object, used only to read skinJson; it is set
		// again when message 18031 arrives.
		selectedSkin = new SkinDetail();
		// The local JSON is parsed into the same model as server replies, so both sources yield
		// SkinDetail rows.
		skinModel = PinkJSON.parseObject(String.valueOf(selectedSkin.skinJson(this)), ListSkinModel.class);
		skinList = (ArrayList<SkinDetail>) skinModel.getSkins();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 18026:
			ToastUtil.makeToast(this, getString(R.string.buy_skin_fail));
			break;
		case 18027:
			ToastUtil.makeToast(this, getString(R.string.pink_download_success));
			skinAdapter.notifyDataSetChanged();
			skinAdapter.setCanDo();
			// After a successful download, other listeners registered under 20090 are told to
			// refresh.
			ListenerNode.getListenerNode().refreshListener(20090);
			break;
		case 18028:
			ToastUtil.makeToast(this, getString(R.string.pink_download_failed));
			skinAdapter.setCanDo();
			break;
		case 18029:
			skinAdapter.setData(skinList);
			skinAdapter.notifyDataSetChanged();
			ToastUtil.makeToast(this, getString(R.string.load_skin_success));
			break;
		case 18030:
			skinAdapter.setData(skinList);
			skinAdapter.notifyDataSetChanged();
			break;
		case 18031:
			// msg.obj is the skin passed by onSkinStatusListener. The buy flag is true only when
			// payType is "jewel"; the constant-first equals also copes with a null payType.
			selectedSkin = (SkinDetail) msg.obj;
			String dateline = selectedSkin.getDateline();
			HttpClient.getInstance().enqueue(
					SkinBuild.buySkin(MathUtil.parseInt(selectedSkin.getId()), dateline, "jewel".equals(payType), -1),
					buyHandler);
			break;
		}
		// Every message, handled or not, is passed on to the base class.
		return super.handleMessage(msg);
	}

	@Override
	public void setComplete() {
		super.setComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		}
	}

	@Override
	public void call(RxBusEvent event) {
		switch (event.getWhat()) {
		case 20122:
			skinResourceUtil.updateDayNight();
			updateSkin();
			break;
		}
	}

	@Override
	public void onSkinStatusListener(SkinDetail obj, int status, String payType) {
		Message msg = handler.obtainMessage();
		msg.obj = obj;
		this.payType = payType;
		// Only status 1 becomes a buy message. Other statuses are still sent with what left at its
		// default, which matches no case here and reaches only super.handleMessage.
		if (1 == status) {
			msg.what = 18031;
		}
		handler.sendMessage(msg);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event still goes to the base class afterwards.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		isHeadFresh = true;
		initRMethod();
	}

	@Override
	public void onLoadMore() {
		isHeadFresh = false;
		if (FApplication.checkLoginAndToken()) {
			HttpClient.getInstance().enqueue(
					SkinBuild.getMySkinList(MathUtil.parseInt(skinList.get(skinList.size() - 1).getId()), 1),
					listHandler);
		}
	}
	
}
