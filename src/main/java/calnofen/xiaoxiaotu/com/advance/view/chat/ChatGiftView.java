/*
 * Bottom panel for sending gifts in chat: a four-column grid of gifts loaded from the server, plus
 * the user's jewel balance and the other party's portrait and name. Both constructors run
 * initHandler, initViews and loadData in that order, so the list handler exists before loadData
 * enqueues the gift-list request with it. loadData fetches the gift list and the balance.
 * Pull-to-refresh calls it again, and either outcome of the list request ends the refresh
 * indicator. The balance lives in mineJewel and is pushed to both the adapter and the label; after
 * a gift is sent it is reduced locally, then fetched again.
 */
package calnofen.xiaoxiaotu.com.advance.view.chat;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.api.ApiUtil;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerViewPauseOnScrollListener;
import calnofen.xiaoxiaotu.com.advance.ui.gift.adapter.ChatGiftAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.GiftNode;
import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.GiftNodes;
import calnofen.xiaoxiaotu.com.advance.ui.gift.bean.JewelBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GiftBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class ChatGiftView extends LinearLayout implements View.OnClickListener, XRecyclerView.LoadingListener {
    private static String tag = "ChatGiftView";
    private ChatGiftAdapter adapter;
    private XRecyclerView recyclerView;
    private List<GiftNode> gifts;
    private BaseResponseHandler giftListHandler;
    /**
     * Balance parsed from the server's string value; kept as a float, but shown, and passed on
     * after a gift, truncated to int.
     */
    private float mineJewel;
    private Context context;
    private TextView mineJewelView;
    /**
     * Maps each view to be skinned to the name of its skin resource, for
     * SkinResourceUtil.changeSkin.
     */
    private Map<Object, String> skinViews = new HashMap<>();
    private ImageView portraitView;
    private TextView nameView;

    public ChatGiftView(Context context) {
        super(context);
        this.context = context;
        initHandler();
        initViews();
        loadData();
    }

    public ChatGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHandler();
        initViews();
        loadData();
    }

    private void initViews() {
        SkinResourceUtil skinResourceUtil = new SkinResourceUtil(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this as parent, so the layout's views become children of this LinearLayout
        // and can be found through either view or this.
        View view = inflater.inflate(R.layout.chat_gift_view, this);

        adapter = new ChatGiftAdapter(context);
        recyclerView = (XRecyclerView) view.findViewById(R.id.mXRecyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // Only pull-to-refresh is active; onLoadMore stays empty because loading more is switched
        // off here.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(context, true, true));
        mineJewelView = (TextView) view.findViewById(R.id.tvMineJewel);

        View topView = view.findViewById(R.id.rlBottom);
        skinViews.put(topView, "rectangle_top_selector");
        skinResourceUtil.changeSkin(skinViews);
        view.findViewById(R.id.rlJewel).setOnClickListener(this);

        portraitView = (ImageView) findViewById(R.id.ivPortrait);
        nameView = (TextView) findViewById(R.id.tvName);
    }

    private void initHandler() {
        giftListHandler = new BaseResponseHandler<GiftNodes>(context, GiftNodes.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                GiftNodes object = (GiftNodes) response.getObject();
                // The whole list is replaced each time, so a refresh shows only the newest server
                // result.
                gifts = object.getGifts();
                adapter.setParams(gifts);
                adapter.notifyDataSetChanged();
                // Runs on success and, below, on failure, so the refresh spinner stops whichever
                // way the request ends.
                setComplete();
            }

            @Override
            public void onFailure(int statusCode, ResponseNode errorResponse) {
                super.onFailure(statusCode, errorResponse);
                setComplete();
            }
        };
    }

    public void setComplete() {
        recyclerView.refreshComplete();
    }

    private void loadData() {
        HttpClient.getInstance().enqueue(GiftBuild.getGiftList(), giftListHandler);
        initMineJewel();
    }

    public void initMineJewel() {
        HttpClient.getInstance().enqueue(GiftBuild.getMineJewel(),
                new BaseResponseHandler<JewelBean>(context, JewelBean.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        JewelBean object = (JewelBean) response.getObject();
                        // A non-numeric jewel string makes parseFloat throw here.
                        mineJewel = Float.parseFloat(object.getJewel());
                        adapter.setMineJewel(mineJewel);
                        // Shown truncated: a balance of 12.9 appears as 12.
                        mineJewelView.setText("" + (int) mineJewel);
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode errorResponse) {
                        super.onFailure(statusCode, errorResponse);
                    }
                });
    }

    public void giveGiftSuccess(int jewel) {
        // Updates the shown balance at once from the gift's cost, e.g. 125 minus 30 shows 95;
        // initMineJewel then replaces it with the server's value when that reply arrives.
        mineJewel = mineJewel - jewel;
        adapter.setMineJewel((int) mineJewel);
        mineJewelView.setText("" + (int) mineJewel);
        initMineJewel();
    }

    public void setHerInfo(int uid, String portrait, String name) {
        // The uid goes only to the adapter; portrait and name only fill the header views.
        adapter.setHerUid(uid);
        GlideImageLoader.create(portraitView).loadCirclePortrait(portrait);
        nameView.setText(name);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlJewel:
                ActionUtil.stepToWhere(context, ApiUtil.PAY_JEWEL_URL, "");
                break;
        }
    }
}
