/*
 * Shows a scrollable list of fonts: the system default, fonts already on the device, and a fixed
 * set of fonts that can be downloaded. Tapping a downloadable font sends a buy request. If that
 * succeeds, the font file is downloaded and handed to DownFontManagerAsyncTask, and message 5137
 * on the shared Handler then reloads the list and applies the new font. Tapping a font that is
 * ready calls useFontListener, which moves the selection mark and reports the font id through
 * PlannerTextFontCallback. RxBus events trigger a reload that keeps the current selection, and the
 * subscription is dropped when the view is detached.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxSubscriptions;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.adapter.PlannerTextFontAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.callback.PlannerTextFontCallback;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.FontNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.FontBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.FontBuyResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.manager.FontManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.resource.FontUtil;
import calnofen.xiaoxiaotu.com.advance.util.task.DownFontManagerAsyncTask;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 可滚动的字体列表 View
 */
public class PlannerTextFontsView extends LinearLayout implements Handler.Callback,
        PlannerTextFontAdapter.TextFontListener, Action1<RxBusEvent> {
    private Context context;
    private PlannerTextFontAdapter fontAdapter;
    /**
     * Rebuilt by each getFonts call. The system font always sits at index 0, followed by the local
     * fonts and then any preset fonts not yet downloaded.
     */
    private ArrayList<FontNode> fontList = new ArrayList<>();
    /**
     * Starts at 0, the id that getFonts gives the system font, so the first state matches the node
     * getFonts marks as selected.
     */
    private int selectedFontId = 0;
    private Handler handler;

    public PlannerTextFontsView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PlannerTextFontsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PlannerTextFontsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * The Handler and the network handlers are created first because the adapter listener can
     * start a purchase. initView must run before initFonts because getFonts passes its data to
     * fontAdapter.
     */
    private void init() {
        initHandlers();
        initView();
        initFonts();
    }

    private void initHandlers() {
        // Passing this view as the Callback sends every message on this Handler to handleMessage.
        this.handler = new Handler(PlannerTextFontsView.this);
        // 购买字体处理
        buyHandler = new FontBuyResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The purchase counts only when the response object is Boolean true; any other
                // result leaves the download button blocked.
                if ((Boolean) response.getObject()) {
                    if (pendingFont.getDownload_url() == null ||
                            pendingFont.getDownload_url().length() == 0 || pendingFont.getId() == 0) {
                        return;
                    }
                    // If a folder named after the font id already exists, the download is skipped
                    // and 5137 is sent, going straight to the finish step.
                    if (FileUtil.doesExisted(SystemUtil.getFontFolder() + pendingFontId)) {
                        PlannerTextFontsView.this.handler.sendEmptyMessage(5137);
                    } else {
                        HttpClient.getInstance().download(FontBuild.downloadFile(pendingFont.getDownload_url(), pendingFontId), downloadHandler);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorNode) {
                super.onFailure(statusCode, errorNode);
                allowDownload();
            }
        };

        // 字体下载处理
        downloadHandler = new DownResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                // The downloaded result is passed on as a string to DownFontManagerAsyncTask,
                // which gets this view's Handler.
                new DownFontManagerAsyncTask(context, PlannerTextFontsView.this.handler).execute(response.getObject().toString());
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorNode) {
                super.onFailure(statusCode, errorNode);
                // Both failure paths re-enable the adapter's download action so the user can try
                // again.
                allowDownload();
            }
        };
    }

    private void initFonts() {
        getFonts();
    }

    private PlannerTextFontCallback callback;

    public void setCallBack(PlannerTextFontCallback callback) {
        this.callback = callback;
    }

    private void initView() {
        LayoutInflater inflate = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View fontView = inflate.inflate(R.layout.planner_text_font_view, this);

        // 添加字体列表
        RecyclerView rv_textFontList = fontView.findViewById(R.id.text_font_rv);
        rv_textFontList.setLayoutManager(new LinearLayoutManager(context));
        fontAdapter = new PlannerTextFontAdapter(context);
        fontAdapter.setListener(this);
        rv_textFontList.setAdapter(fontAdapter);

        // The subscription is stored so onDetachedFromWindow can remove it. It is created once,
        // when the view is constructed.
        rxSubscription = RxBus.initRxBus(rxSubscription, this);
    }

    /**
     * fontList must hold the local fonts before getDownloadList runs, because that method reads
     * fontList to decide which preset fonts are already installed. The system font is added last
     * at index 0 and always marked selected, so callers that want another selection call
     * selectFont afterwards.
     */
    private void getFonts() {
        // 已下载的本地字体
        fontList = FontUtil.getFontsDown(context);
        if (fontList == null) {
            fontList = new ArrayList<>();
        }
        fontList.addAll(getDownloadList());
        FontNode systemFont = new FontNode();
        systemFont.setId(0);
        systemFont.setSelect(true);
        systemFont.setTf(Typeface.DEFAULT);
        fontList.add(0, systemFont);
        fontAdapter.setData(fontList);
    }

    private ArrayList<FontNode> getDownloadList() {
        // This holds the local fonts loaded by getFonts, not the final list; the downloadable
        // entries have not been added yet.
        ArrayList<FontNode> fontItems = fontList;
        downloadFontList = new ArrayList<>();

        // 天真体
        FontNode simaClo = new FontNode();
        simaClo.setId(30020);
        simaClo.setFont_title("天真体");
        simaClo.setDownload_url("http://d.fontcdn.example/diary/font/30020/font.zip");
        simaClo.setPreview_url("http://d.fontcdn.example/diary/font/30020/profile/cover.png");
        downloadFontList.add(simaClo);

        // 方萌
        FontNode fangMengFont = new FontNode();
        fangMengFont.setId(30011);
        fangMengFont.setFont_title("方萌");
        fangMengFont.setDownload_url("http://d.fontcdn.example/diary/font/30011/font.zip");
        fangMengFont.setPreview_url("http://d.fontcdn.example/diary/font/30011/profile/cover.png");
        downloadFontList.add(fangMengFont);

        // 奇思楷体
        FontNode qisiJiaoFont = new FontNode();
        qisiJiaoFont.setId(30004);
        qisiJiaoFont.setFont_title("奇思楷体");
        qisiJiaoFont.setDownload_url("http://d.fontcdn.example/diary/font/30004/5a8976.zip");
        qisiJiaoFont.setPreview_url("http://d.fontcdn.example/diary/font/30004/profile/cover.png");
        downloadFontList.add(qisiJiaoFont);

        // With no local fonts, all three preset entries stay downloadable.
        if (fontItems == null || fontItems.size() == 0) {
            return downloadFontList;
        }

        for (FontNode font : fontItems) {
            if (!ActivityLib.isEmpty(font.getFile_name())) {
                // Only fonts with a file name get a Typeface loaded for their id.
                Typeface tf = FontManager.getFontManager(context).getTypeface(font.getId(), font.getFile_name());
                font.setTf(tf);

                // Only the three preset ids are checked. Other local fonts were never in
                // downloadFontList.
                if (font.getId() == 30020 || font.getId() == 30011 || font.getId() == 30004) {
                    removeDownloadFont(font.getId());//已下载的字体不再出现在下载列表中
                }
            }
        }

        return downloadFontList;
    }

    /**
     * Removes the first entry with the given id. The break right after the removal ends the
     * for-each loop, so the iterator is not advanced over the changed list, which would throw
     * ConcurrentModificationException.
     */
    private void removeDownloadFont(int fontId) {
        for (FontNode font : downloadFontList) {
            if (fontId == font.getId()) {
                downloadFontList.remove(font);
                break;
            }
        }
    }

    /**
     * Set on each download tap and read later by the buy handler and the 5137 step. If a second
     * tap comes before the first finishes, it overwrites the earlier pending font.
     */
    private FontNode pendingFont;//等待下载的字体
    private int pendingFontId;//等待下载的字体ID
    private ArrayList<FontNode> downloadFontList;//可下载的字体列表
    private FontBuyResponseHandler buyHandler;//购买字体结果处理
    private DownResponseHandler downloadHandler;//下载字体结果处理
    public Subscription rxSubscription;

    /**
     * 购买并下载字体
     *
     * @param font 字体
     */
    @Override
    public void downFontListener(FontNode font) {
        // The font id is copied out because later steps, such as the folder check and the reload,
        // use only the id.
        pendingFont = font;
        pendingFontId = font.getId();
        HttpClient.getInstance().enqueue(FontBuild.buyFont(pendingFontId, "0", false, null, -1), buyHandler);
    }

    /**
     * 使用字体
     *
     * @param fontId 字体 Id
     */
    @Override
    public void useFontListener(int fontId) {
        // Tapping the font that is already selected does nothing and fires no callback. refresh
        // keeps selectedFontId in step with the highlight for this reason.
        if (fontId == selectedFontId) {
            return;
        }

        selectedFontId = fontId;
        selectFont(fontId);
        callback.textTypefaceCallback(selectedFontId);
    }

    /**
     * Marks every node whose id equals the given id and clears the rest. If the id is not in the
     * list, no font shows as selected.
     */
    private void selectFont(int selectedFontId) {
        for (int menu = 0; menu < fontList.size(); menu++) {
            FontNode fontNode = fontList.get(menu);
            if (selectedFontId == fontNode.getId()) {
                fontNode.setSelect(true);
            } else {
                fontNode.setSelect(false);
            }
            fontList.set(menu, fontNode);
        }
        fontAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Order matters. getFonts rebuilds the list with the new font in it, and
            // useFontListener then selects it and reports it. Because getFonts resets the
            // highlight to the system font, a pendingFontId equal to selectedFontId would leave
            // that highlight in place.
            case 5137:// 字体下载完成
                fontAdapter.setCanDown();
                ToastUtil.makeToast(context,
                        context.getString(R.string.pink_download_success));
                FontUtil.addSingerFont(context, pendingFontId);
                getFonts();
                useFontListener(pendingFontId);
                break;
            case 5138:
                allowDownload();
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this one.
        return false;
    }

    private void allowDownload() {
        fontAdapter.setCanDown();
    }

    @Override
    public void call(RxBusEvent pinkEvent) {
        switch (pinkEvent.getWhat()) {
            case 20049:
            case 20117:
            case 20118:
                getFonts();
                // Reapplies the selection kept in the field, because getFonts has just marked the
                // system font as selected.
                selectFont(selectedFontId);
                break;

            default:
                break;
        }
    }


    public void refresh(StickerNode selectedNode) {
        // Updates the highlight and selectedFontId together, so a later use of another font
        // triggers the callback.
        selectedFontId = selectedNode.getFont_type();
        selectFont(selectedFontId);
    }

    /*
     * This method is called when detaching from Window
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the subscription stops RxBus events from reaching this view after it leaves the
        // window.
        if (rxSubscription != null) {
            RxSubscriptions.remove(rxSubscription);
        }
    }
}
