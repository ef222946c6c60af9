/*
 * Lists the gifts that can go with one product and hands the user's choice back to the caller.
 * initIntent reads the ids and keys from the "object" to "object5" extras. initData sends the
 * product type, key, category and page index to MallProductsDetialTool.getMatchGift and shows the
 * result in MatchGiftAdapter. When the adapter reports a successful pick, the chosen CardAward
 * goes back as result code 5 and the screen closes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.centermall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.MatchGiftAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.paper.activity.PaperDetailScreen;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class MatchingGiftActivity extends BaseActivity implements View.OnClickListener,EmptyRemindView.RemindRefresh {



    /**
     * Backing list handed to the adapter; initData replaces it with a new empty list before each
     * fetch, so a retry never doubles the entries.
     */
    private List<CardAward> cardAwards;
    private PinkProgressDialog progressDialog;
    private MatchGiftAdapter giftAdapter;
    /**
     * Passed to the adapter with each data set; stays 0 when the "object" extra is absent.
     */
    private int usingId;
    private int categoryId;
    private String productKey;
    private int pageIndex;
    private String productType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_gift);
        progressDialog = new PinkProgressDialog(this);
        initIntent();
        initView();
        initData();
        updateSkin();
    }

    @Override
    public void updateSkin() {
        super.updateSkin();
        mapSkin.put(R.id.rlContent, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_top_rl, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }


    @Override
    public void initIntent() {
        if (getIntent().hasExtra("object")) {
            usingId = getIntent().getIntExtra("object", -1);
        }

        if (getIntent().hasExtra("object2")) {
            // Category arrives as a string extra and is converted with MathUtil.parseInt.
            categoryId = MathUtil.parseInt(getIntent().getStringExtra("object2"));
        }

        if (getIntent().hasExtra("object3")) {
            productKey = getIntent().getStringExtra("object3");
        }

        if (getIntent().hasExtra("object4")) {
            pageIndex = getIntent().getIntExtra("object4", -1);
        }

        if (getIntent().hasExtra("object5")) {
            productType = getIntent().getStringExtra("object5");
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        mRecyclerView =(XRecyclerView) findViewById(R.id.xRecyclerView);
        // Pull-to-refresh and load-more are off, so the list is filled only by initData, either on
        // create or on retry from the empty view.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this,false,true, 1, 15, 15, 0, 10);
        mRecyclerView.addItemDecoration(itemDecoration);
        giftAdapter = new MatchGiftAdapter(this, null);
        giftAdapter.setCallback(new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean result, Object object) {
                // The adapter reports a boolean and an untyped object, which is cast to CardAward
                // here.
                handleAward(result, (CardAward) object);
            }

            public void handleAward(boolean result, CardAward object) {
                // On a successful pick the award goes into the "object" extra and is returned to
                // the caller with result code 5. The intent only carries data back and does not
                // start PaperDetailScreen.
                if (result) {
                    Intent intent = new Intent(MatchingGiftActivity.this, PaperDetailScreen.class);
                    intent.putExtra("object", object);
                    MatchingGiftActivity.this.setResult(5, intent);
                    MatchingGiftActivity.this.finish();
                }
            }
        });
        mRecyclerView.setAdapter(giftAdapter);
        emptyView =(EmptyRemindView) findViewById(R.id.emptyView);
        emptyView.setRemindRefresh(this);
    }


    @Override
    public void initData() {
        progressDialog.show();
        cardAwards = new ArrayList<>();
        MallProductsDetialTool.getMatchGift(new NetCallbacks.LoadResultCallback() {
            @Override
            public void report(boolean result, Object object) {
                handleGifts(result, (List<CardAward>) object);
            }

            public void handleGifts(boolean result, List<CardAward> models) {
                if (result) {
                   showGifts(models);
                } else {
                    // A failed request shows the no-network view, whose refresh action calls
                    // initData again.
                    progressDialog.dismiss();
                    emptyView.setNoNetEmptyView(true,new ArrayList<>());
                }
            }
        }, this, productType, productKey, categoryId, pageIndex);
    }

    private void showGifts(List<CardAward> models) {
        progressDialog.dismiss();
        // An empty or null gift list shows the no-data view instead of an empty list.
        if (models != null && models.size() != 0) {
            cardAwards.addAll(models);
            giftAdapter.setUsingId(usingId);
            // The adapter receives cardAwards, the same list instance each time.
            giftAdapter.setData(cardAwards);
            giftAdapter.notifyDataSetChanged();
        } else {
            emptyView.setNoDataEmptyView1(true,new ArrayList<>());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back :
                finish();
                break;
        }
    }

    @Override
    public void refreshView() {
        initData();
    }
}
