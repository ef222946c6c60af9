/*
 * Shows the signed-in user's purchased stationery papers from the server, merged with the list of
 * locally usable papers kept as JSON by PaperUtil. Pull-to-refresh and load-more fetch pages into
 * papers. Expired local entries are pruned once at start. Adapter callbacks for download, use and
 * remove record selectedPaper, and their results arrive in handleMessage. That method rewrites the
 * local list and redraws through setComplete. Any such change sets needRefresh, so finish can
 * broadcast an RxBus event.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view.paper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.model.PaperDetail;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListPaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.LocalUsablePaperNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PaperBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.interf.PaperDownListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.RemoveFileListener;
import calnofen.xiaoxiaotu.com.advance.util.interf.UseFileListener;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.PaperUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.DownPaperManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/**
 * 素材信纸列表
 * 
 */
public class MyPaperScreen extends BaseActivity implements View.OnClickListener, PaperDownListener, RemoveFileListener, UseFileListener, XRecyclerView.LoadingListener {

	/**
	 * The paper most recently passed to downloadFile, useFile or removeFile; handleMessage and
	 * refreshDownloadedPaper read it, so it must be set before its message is handled.
	 */
	private PaperDetail selectedPaper;
	private MyPaperAdapter adapter; // 适配器
	/**
	 * Server pages: replaced by a refresh and appended to by load-more.
	 */
	private List<PaperDetail> papers; // 官方信纸
	/**
	 * Parsed from PaperUtil's stored JSON and reassigned whenever that store is pruned, edited or
	 * re-read.
	 */
	private List<LocalUsablePaperNodes> localPapers; // 本地信纸
	private int userId;
	private String logTag = "MyPaperScreen";

	/**
	 * initViewData must run first, because initView attaches the adapter it creates.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pink_common_list_layout);
		initViewData();
		initView();
	}

	public void initView() {
		String title = getResources().getString(R.string.material_type_paper) + getResources().getString(R.string.material_buy_record);
		((TextView) findViewById(R.id.tvTitle)).setText(title);
		mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLoadingListener(this);
		mRecyclerView.setRefreshing(true);
		findViewById(R.id.ivBack).setOnClickListener(this);
		emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
	}

	public void initViewData() {
		// This uid is sent with every page request.
		userId = MyPeopleNode.getPeopleNode().getUid();
		adapter = new MyPaperAdapter(this);
		adapter.setPaperDownListener(this);
		adapter.setUseFileListener(this);
		adapter.setRemoveFileListener(this);

		// Prunes the store before the list is first shown, so localPapers starts without expired
		// entries.
		removeExpiredPapers();
	}

	/**
	 * 获取购买信纸列表
	 * 
	 */
	private void loadPapers(int uid, int afterId) {

		// 0 asks for the first page and 1 for the page after afterId, the id of the last paper
		// already loaded.
		int pageType = isHeadFresh ? 0 : 1;

		HttpClient.getInstance().enqueue(PaperBuild.getMyPaperList(uid, afterId, pageType), new BaseResponseHandler<ListPaperNodes>(MyPaperScreen.this, ListPaperNodes.class) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				ListPaperNodes listPaperNodes = (ListPaperNodes) response.getObject();
				// A null result or a count of zero skips the list update and can only lead to a
				// toast.
				if (listPaperNodes != null && listPaperNodes.getCounts() > 0) {
					if (isHeadFresh) {
						papers = listPaperNodes.getPapers();
					} else {
						List<PaperDetail> paper = listPaperNodes.getPapers();
						if (paper != null && paper.size() > 0) {
							papers.addAll(paper);
						}
					}

				} else {
					// 不是缓存
					if (!response.isCache()) {
						// The toast depends on direction, and cached responses show none, so the
						// message reflects a real network result.
						if (isHeadFresh) {
							ToastUtil.makeToast(MyPaperScreen.this, getString(R.string.sq_data_norefresh));
						} else {
							ToastUtil.makeToast(MyPaperScreen.this, getString(R.string.sq_data_nomore));
						}
					}
				}
				// Runs in every success branch, including an empty one, so the adapter and empty
				// view are always redrawn.
				setComplete(true);
			}

			@Override
			public void onFailure(int errorCode, ResponseNode errObj) {
				super.onFailure(errorCode, errObj);
				// false is passed on to the empty view's show argument.
				setComplete(false);
			}
		});
	}

	public void onStop() {
		super.onStop();
	}

	public void finish() {
		// needRefresh is set by any handled download, use or remove message, and only then is
		// event 20023 posted to RxBus subscribers.
		if (needRefresh) {
			RxBus.getDefault().send(new RxBusEvent(20023));
		}
		super.finish();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			finish();
			break;
		}
	}

	public void onRefresh() {
		// A refresh always restarts from afterId 0.
		isHeadFresh = true;
		loadPapers(userId, 0);
	}

	public void onLoadMore() {
		isHeadFresh = false;

		// The last loaded id is the cursor: if papers ends with id "37", this calls
		// loadPapers(userId, 37); with no papers it falls back to 0.
		if (papers != null && papers.size() > 0) {
			loadPapers(userId, MathUtil.parseInt(papers.get(papers.size() - 1).getId()));
		} else {
			loadPapers(userId, 0);
		}
	}

	/**
	 * 18008 and 18007 are posted by useFile and removeFile; 5137 is not posted in this class, but
	 * downloadFile gives this handler to the download task.
	 */
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 5137:
			// 下载成功
			ToastUtil.makeToast(MyPaperScreen.this, getString(R.string.pink_download_success));
			needRefresh = true;
			refreshDownloadedPaper();
			setComplete(true);
			break;
		case 18008:
			// 使用信纸
			refreshDownloadedPaper();
			setComplete(true);
			needRefresh = true;
			break;
		case 18007:
			// 删除信纸
			removePaper(MathUtil.parseInt(selectedPaper.getId()));
			setComplete(true);
			needRefresh = true;
			break;
		}
		// These flags are reset after every message, including unmatched codes, before the base
		// class handles it.
		isRequsting = false;
		isFirst = false;
		return super.handleMessage(msg);
	}

	/**
	 * Re-reads the stored list rather than trusting localPapers, drops the entry whose pid
	 * matches, then stores and keeps what remains.
	 */
	private void removePaper(int pid) {
		String str = PaperUtil.getPaperString(this);
		List<LocalUsablePaperNodes> oldList = PinkJSON.parseArray(str, LocalUsablePaperNodes.class);

		LocalUsablePaperNodes node = null;

		if (oldList != null && oldList.size() > 0) {
			for (int i = 0; i < oldList.size(); i++) {
				LocalUsablePaperNodes paper = oldList.get(i);
				// The loop does not break, so if several entries share the pid, only the last one
				// is removed.
				if (paper.getPid() == pid) {
					node = paper;
				}
			}
		}
		oldList.remove(node);
		this.localPapers = oldList;

		// These logs bracket the save to time it.
		Log.e(logTag, "readPaperJson: 3 "+System.currentTimeMillis());
		PaperUtil.savePaperString(this, PinkJSON.toJSONString(oldList));
		Log.e(logTag, "readPaperJson: 4 "+System.currentTimeMillis());
	}

	/**
	 * 从本地获取使用信纸并移除过期信纸
	 */
	private void removeExpiredPapers() {
		String str = PaperUtil.getPaperString(this);
		List<LocalUsablePaperNodes> oldList = PinkJSON.parseArray(str, LocalUsablePaperNodes.class);
		List<LocalUsablePaperNodes> preparedList = new ArrayList<LocalUsablePaperNodes>();
		if (oldList != null && oldList.size() > 0) {
			for (LocalUsablePaperNodes paper : oldList) {
				// A dateline of 0 never expires; otherwise it is compared in seconds, so dateline
				// 1000 is removed once the clock passes 1000 s.
				if (paper.getDateline() != 0 && (System.currentTimeMillis() / 1000) > paper.getDateline()) {
					preparedList.add(paper);
				}
			}
		}
		// Expired entries are collected first and removed afterwards, because removing inside the
		// for-each loop would throw ConcurrentModificationException.
		oldList.removeAll(preparedList);
		this.localPapers = oldList;

		// 本地信纸移除过期信纸
		PaperUtil.savePaperString(this, PinkJSON.toJSONString(oldList));
	}

	/**
	 * 更新官方信纸状态<br/>
	 * 如果正在使用，更新使用时间<br/>
	 * 已下载完成，更新状态<br/>
	 * 更新本地列表
	 * 
	 */
	private void refreshDownloadedPaper() {

		for (int i = 0; i < papers.size(); i++) {
			PaperDetail paper = papers.get(i);

			int task = 0;

			// task becomes 1 only for task type "4"; any other or missing type leaves it 0.
			if (paper.getTask() != null && !TextUtils.isEmpty(paper.getTask().getType())
					&& "4".equals(paper.getTask().getType())) {
				task = 1;
			}
			// Matches by numeric id. Name and id come from selectedPaper; dateline, cover, expiry
			// and free type come from the list entry. The returned list replaces localPapers, and
			// the loop stops at the first match.
			if (paper != null && MathUtil.parseInt(selectedPaper.getId()) == MathUtil.parseInt(paper.getId())) {
				List<LocalUsablePaperNodes> list = PaperUtil.readPaperJson(this, selectedPaper.getName(), selectedPaper.getId(), MathUtil.parseInt(paper.getDateline()), paper.getCover_s(), task, MathUtil.parseInt(paper.getExpire_time()), paper.getFree_type());
				localPapers = list;
				break;
			}
		}
	}

	/**
	 * Pushes both lists into the adapter, clears its requesting flag and redraws. isHeadFresh,
	 * papers and show decide what the empty view displays.
	 */
	public void setComplete(boolean show) {
		super.setComplete();
		adapter.setData(papers, localPapers);
		adapter.setRequesting(false);
		adapter.notifyDataSetChanged();
		emptyView.setEmptyView(isHeadFresh, papers, show, 55);
	}

	/**
	 * 从详情页信纸详情返回的结果内
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on resultCode, not requestCode; 1010 re-reads the whole local store.
		switch (resultCode) {
		case 1010:
			localPapers = PinkJSON.parseArray(PaperUtil.getPaperString(this), LocalUsablePaperNodes.class);

			if(adapter != null){
				PaperDetail paper = adapter.getListPaperNode();

				// Both int extras must be present. They are written as strings, so object 120
				// becomes dateline "120", into the paper the adapter reports.
				if (data != null && data.hasExtra("object") && data.hasExtra("object2")) {
					paper.setDateline("" + data.getIntExtra("object", 0));
					paper.setExpire_time("" + data.getIntExtra("object2", 0));

					adapter.setData(papers, localPapers);
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/**
	 * 下载官方信纸
	 */
	@Override
	public void downloadFile(PaperDetail object) {
		// Recorded before the request so the later download-success branch refreshes the matching
		// entry.
		selectedPaper = object;
		HttpClient.getInstance().download(PaperBuild.downloadFile(object.getDownload_url(), MathUtil.parseInt(object.getId())), new DownResponseHandler(MyPaperScreen.this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The downloaded response's string form goes to DownPaperManagerAsyncTask together
                // with this activity's handler.
                new DownPaperManagerAsyncTask(MyPaperScreen.this, MyPaperScreen.this.handler).execute(response.getObject().toString());
            }

            @Override
            public void onFailure(int code, ResponseNode rspnEntity) {
                super.onFailure(code, rspnEntity);
                setComplete(false);
            }
        });
	}

	/**
	 * 使用当前信纸
	 */
	@Override
	public void useFile(Object object) {
		selectedPaper = (PaperDetail) object;
		// The action is posted through the handler rather than done here, so it runs in
		// handleMessage with the shared redraw and flag resets.
		Message message = handler.obtainMessage();
		message.what = 18008;
		handler.sendMessage(message);
	}

	/**
	 * 删除信纸
	 */
	public void removeFile(Object object) {
		selectedPaper = (PaperDetail) object;
		// Posted like useFile; the removal happens in handleMessage, keyed by the id of
		// selectedPaper.
		Message message = handler.obtainMessage();
		message.what = 18007;
		handler.sendMessage(message);
	}

	@Override
	public void call(RxBusEvent event) {
		// Event 20131 triggers a full refresh from the first page; every other event is ignored.
		switch (event.getWhat()) {
		case 20131:
			onRefresh();
			break;

		default:
			break;
		}
	}

}
