/*
 * Shows a four-column grid of GIF stickers loaded page by page, either trending ones or the
 * results for a search tag. The fields page, refreshing and searchTag decide which request
 * loadGifs sends and how GifResponseHandler merges the reply. Refreshes and searches go back to
 * page 1 and replace the list, while load-more moves to the next page and appends to it. After a
 * trending refresh, a delayed Handler message hides the hot hint image. A tap passes the chosen
 * EmojisBean to the registered GifEmojiCallBack, and a long press opens a preview popup.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.GifEmojisAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.domain.EmojisBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GifBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GifResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.view.home.ShowEmotionPopup;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class GifStickerView extends LinearLayout implements Handler.Callback,
		RecyclerItemClickListener.OnItemClickListener, XRecyclerView.LoadingListener {

	public GifStickerView(Context context) {
		super(context);
		this.context = context;
		// The response handler must exist before loadGifs enqueues the first request. Its
		// callbacks touch views that initViews creates, and both are in place before the request
		// goes out.
		initResponseHandler();
		initViews();
		loadGifs();
	}

	public GifStickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initResponseHandler();
		initViews();
		loadGifs();
	}

	private XRecyclerView recyclerView;
	private LinearLayout emptyLayout;
	private ImageView hotImage;
	private GifEmojisAdapter adapter;
	private Context context;
	private ShowEmotionPopup emotionPopup;
	private List<EmojisBean> emojis;

	private String searchTag;
	/**
	 * Page 1 with refreshing set to true makes the first load from the constructor behave like a
	 * pull-to-refresh, so its reply replaces the list.
	 */
	private int page = 1;
	private boolean refreshing = true;
	private static String logTag = "GifStickerView";
	private static final int hideHintMessage = 1;
	private Handler handler;
	private GifResponseHandler responseHandler;
	private GifEmojiCallBack callback;

	@SuppressLint("UseSparseArrays")
	private void initViews() {
		// The Handler is bound to the looper of the thread that builds the view, and handleMessage
		// below runs on that thread.
		handler = new Handler(this);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout to this LinearLayout, which is why
		// findViewById on this finds empty_lay and hot_iv.
		View view = inflater.inflate(R.layout.gif_sticker_view, this);
		emotionPopup = new ShowEmotionPopup();
		adapter = new GifEmojisAdapter(context, this);
		recyclerView = (XRecyclerView) view.findViewById(R.id.gif_recycler_view);
		recyclerView.addItemDecoration(new SpaceItemDecoration(context));
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
		recyclerView.setAdapter(adapter);
		recyclerView.setLoadingListener(this);
		recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(context, true, true));
		emptyLayout = (LinearLayout) findViewById(R.id.empty_lay);
		hotImage = (ImageView) findViewById(R.id.hot_iv);
	}

	private void initResponseHandler() {
		responseHandler = new GifResponseHandler(context) {
			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				emptyLayout.setVisibility(View.GONE);
				if (refreshing) {
					emojis = (List<EmojisBean>) response.getObject();
					if (emojis == null || emojis.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					}
					// hide the hot hint a few seconds after trending gifs are shown
					if (ActivityLib.isEmpty(searchTag)) {
						handler.sendEmptyMessageDelayed(hideHintMessage, 5000);
					}
					recyclerView.refreshComplete();
				} else {
					emojis.addAll((List<EmojisBean>) response.getObject());
					recyclerView.loadMoreComplete();
				}
				adapter.setParams(emojis);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(int errorCode, ResponseNode responseNode) {
				super.onFailure(errorCode, responseNode);
				if (!refreshing) {
					// This undoes the increment from onLoadMore so that the next load-more asks
					// for the same page again; for example, a failed page 3 sets page back to 2,
					// and the retry requests 3.
					page--;
					recyclerView.loadMoreComplete();
				} else {
					// A failed refresh keeps any list already shown and reveals the empty layout
					// only when nothing was loaded before.
					if (emojis == null || emojis.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
					}
					if (ActivityLib.isEmpty(searchTag)) {
						handler.sendEmptyMessageDelayed(hideHintMessage, 5000);
					}
					recyclerView.refreshComplete();
				}
			}
		};
	}

	public void setGifEmojiCallBack(GifEmojiCallBack callback) {
		this.callback = callback;
	}

	private void loadGifs() {
		// When ActivityLib.isEmpty reports no tag, the trending feed is requested; otherwise the
		// tagged search is requested, both for the current page.
		if (ActivityLib.isEmpty(searchTag)) {
			HttpClient.getInstance().enqueue(GifBuild.getGifTrending(page), responseHandler);
		} else {
			HttpClient.getInstance().enqueue(GifBuild.getSearchGif(page, searchTag), responseHandler);
		}
	}

	public void searchGif(String searchTag) {
		this.searchTag = searchTag;
		LogUtil.d(logTag, "标签搜索内容==" + searchTag);
		if (ActivityLib.isEmpty(searchTag)) {
			// The hint is shown again for trending results, and the delayed message sent after the
			// reply hides it five seconds later.
			hotImage.setVisibility(View.VISIBLE);
		}
		onRefresh();
	}

	@Override
	public void onItemClick(View view, int position) {
		// Quick repeat taps that PhoneUtils.isFastClick reports are dropped, so the callback is
		// not run twice for one gesture.
		if (!PhoneUtils.isFastClick()) {
			callback.gifEmojiCallBack(emojis.get(position));
		}
	}

	@Override
	public void onLongClick(View view, int position) {
		emotionPopup.getEmotionImage(view, context, view, emojis.get(position).getMain(), emojis.size(), 1, 0);
	}

	@Override
	public void onRefresh() {
		page = 1;
		refreshing = true;
		loadGifs();
	}

	@Override
	public void onLoadMore() {
		page++;
		refreshing = false;
		loadGifs();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case hideHintMessage:
			hotImage.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		// Returning false lets the Handler run its own handleMessage after this one.
		return false;
	}

	public interface GifEmojiCallBack {
		public void gifEmojiCallBack(EmojisBean emojiBean);
	}

}
