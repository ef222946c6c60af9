/*
 * Shows the user's purchased fonts in a paged XRecyclerView and lets each row buy and download a
 * font, apply it, or switch back to the system font. A refresh asks for the list from cursor 0 and
 * load-more pages from the last font's id, with listHandler either replacing or appending the
 * list. Adapter callbacks become handler messages: a buy is followed by a download request when
 * the server answers true, and the downloaded result goes to DownFontManagerAsyncTask, which
 * reports back through the handler. The chosen font and the row's progress bar and status view are
 * kept in fields between these steps, and closing the screen after any row action posts an RxBus
 * event.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontDetailNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ListFontNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.adapter.snsadapter.SnsMyFontAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FontBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.FontBuyResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.DownFontManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class SnsMyFontListActivity extends BaseActivity implements View.OnClickListener, SnsMyFontAdapter.OnSetFontStatusListener, XRecyclerView.LoadingListener {

    private BaseResponseHandler<ListFontNodes> listHandler;
    private SnsMyFontAdapter fontAdapter;

    private List<FontDetailNode> fonts;
    private FontDetailNode selectedFont;

    private FontBuyResponseHandler buyHandler;
    private ProgressBar progressBar;
    private TextView statusView;
    private DownResponseHandler downloadHandler;
    private int fontId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pink_common_list_layout);

        // Handlers and the adapter must exist before initView, which attaches the adapter and sets
        // this activity as the loading listener whose onRefresh enqueues with listHandler.
        initResponseHandler();
        initViewData();
        initView();
        initRMethod();
    }

    @Override
    public void initViewData() {
        fontAdapter = new SnsMyFontAdapter(this);
        fontAdapter.setOnFontStatusListener(this);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tvTitle)).setText(getResources().getString(R.string.material_type_font) + getResources().getString(R.string.material_buy_record));

        mRecyclerView = (XRecyclerView) findViewById(R.id.xRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(fontAdapter);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);

        findViewById(R.id.ivBack).setOnClickListener(this);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    @Override
    public void initResponseHandler() {
        listHandler = new BaseResponseHandler<ListFontNodes>(this, ListFontNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                ListFontNodes nodes = (ListFontNodes) response.getObject();
                // On a refresh the server's list replaces fonts; on load-more the new page is
                // appended only when fonts already has items, and is otherwise dropped.
                if (nodes != null && nodes.getCounts() > 0) {
                    if (isHeadFresh) {
                        fonts = nodes.getFonts();
                    } else {
                        List<FontDetailNode> list = nodes.getFonts();
                        if (fonts != null && fonts.size() > 0) {
                            fonts.addAll(list);
                        }
                    }

                    // The adapter gets the same list reference, then notifyData redraws it.
                    fontAdapter.setData(fonts);
                    fontAdapter.notifyData();
                } else {
                    //当前请求不是缓存
                    if (!response.isCache()) {
                        // The toast differs by mode: no new data on a refresh, no more data on
                        // load-more.
                        if (isHeadFresh) {
                            ToastUtil.makeToast(SnsMyFontListActivity.this, getString(R.string.sq_data_norefresh));
                        } else {
                            ToastUtil.makeToast(SnsMyFontListActivity.this, getString(R.string.sq_data_nomore));
                        }
                    }
                }

                //当前请求不是缓存，设置完成
                if (!response.isCache()) {
                    setComplete(true);
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode errorResponse) {
                super.onFailure(errorCode, errorResponse);
                // A failed request still ends loading, passing false on to the empty view.
                setComplete(false);
            }
        };

        //下载字体
        downloadHandler = new DownResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The response object is turned into a string and handed to the async task, which
                // posts its result to this activity's handler.
                new DownFontManagerAsyncTask(SnsMyFontListActivity.this, handler).execute(response.getObject().toString());
            }
        };

        //购买字体后调用下载字体
        buyHandler = new FontBuyResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The response object is cast to a boolean and only true goes on to the download;
                // a blank download URL or an id that parses to 0 stops it without notice.
                boolean isDown = (boolean) response.getObject();
                if (isDown) {
                    if (selectedFont.getDownload_url() == null || selectedFont.getDownload_url().length() == 0)
                        return;
                    if (MathUtil.parseInt(selectedFont.getId()) == 0) return;

                    HttpClient.getInstance().download(FontBuild.downloadFile(selectedFont.getDownload_url(),
                            MathUtil.parseInt(selectedFont.getId())), downloadHandler);
                }
            }
        };
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5137://下载好字体
                ToastUtil.makeToast(this, this.getString(R.string.pink_download_success));
                // Uses fontId, recorded when the buy was sent, because selectedFont is replaced by
                // every later row action.
                FontUtil.addSingerFont(this, fontId);
                fontAdapter.setRequesting(false);
                fontAdapter.notifyData();
                break;
            case 18023:
                selectedFont = (FontDetailNode) msg.obj;
                // buyFont toggles the progress bar and status view saved by onFontStatusListener,
                // so that callback must run first; fontId is kept for use once the download
                // completes.
                buyFont(MathUtil.parseInt(selectedFont.getId()), String.valueOf(selectedFont.getDateline()));
                fontId = MathUtil.parseInt(selectedFont.getId());
                break;
            case 18024:
                selectedFont = (FontDetailNode) msg.obj;
                // Applying an already downloaded font makes no network call, so the adapter's
                // requesting flag is cleared at once.
                loadFont(MathUtil.parseInt(selectedFont.getId()));
                fontAdapter.setRequesting(false);
                fontAdapter.notifyData();
                break;
            case 18025:
                Typeface tf = Typeface.DEFAULT;
                // Stores an empty font string in place of a font id, then redraws the list.
                FontUtil.saveFontString(this, "");
                fontAdapter.setRequesting(false);
                fontAdapter.notifyData();
                break;
        }
        // After handling, the base class's result is returned.
        return super.handleMessage(msg);
    }

    public void setComplete(boolean isSuccess) {
        super.setComplete();
        emptyView.setEmptyView(isHeadFresh, fonts, isSuccess, 55);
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
    public void onRefresh() {
        isHeadFresh = true;
        // hasLoadMore is always 0 here and always 1 in onLoadMore, because isHeadFresh is set on
        // the line before.
        int hasLoadMore = isHeadFresh ? 0 : 1;
        HttpClient.getInstance().enqueue(FontBuild.getMyFontList(0, hasLoadMore), listHandler);
    }

    @Override
    public void onLoadMore() {
        isHeadFresh = false;
        int hasLoadMore = isHeadFresh ? 0 : 1;
        // The id of the last loaded font is used as the paging cursor. With no fonts loaded there
        // is nothing to page from, so loading just completes.
        if (fonts == null || fonts.isEmpty()) {
            setComplete(true);
            return;
        }
        // Example: with the last loaded font having id "42", the next page is requested with
        // cursor 42 and load-more flag 1.
        HttpClient.getInstance().enqueue(FontBuild.getMyFontList(MathUtil.parseInt(fonts.get(fonts.size() - 1).getId()), hasLoadMore), listHandler);
    }

    @Override
    public void finish() {
        // needRefresh is set by any row action in onFontStatusListener, so event 20049 is sent
        // only when the user acted on a row here.
        if (needRefresh) {
            RxBus.getDefault().send(new RxBusEvent(20049));
        }
        super.finish();
    }

    private void buyFont(int fontId, String dateline) {
        // Shows the spinner in place of the status text on the tapped row until the list is
        // redrawn.
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);

        HttpClient.getInstance().enqueue(FontBuild.buyFont(fontId, dateline, false, null, -1), buyHandler);
    }

    private void loadFont(int fontId) {
        // The font is read by its id as a string, so id 7 becomes "7".
        FontUtil.readFontJson(this, "" + fontId);
    }

    @Override
    public void onFontStatusListener(FontDetailNode node, int flag, ProgressBar progressBar, TextView statusView) {
        // Flags 1, 2 and 3 map to buy-and-download, apply and system font; any other flag sends a
        // message with what left at 0, which no case handles.
        Message message = handler.obtainMessage();
        message.obj = node;
        // The tapped row's views are kept here for buyFont to toggle.
        this.progressBar = progressBar;
        this.statusView = statusView;
        needRefresh = true;

        if (1 == flag) { //购买即下载
            message.what = 18023;
        } else if (2 == flag) { //加载使用
            message.what = 18024;
        } else if (3 == flag) { //使用系统字体
            message.what = 18025;
        }
        handler.sendMessage(message);
    }
}
