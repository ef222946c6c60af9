/*
 * Shows the sign-in prize cards passed in the launching intent, sorted by type, with a footer
 * button that leads to the gift-certificate screen. onCreate sets the layout through the override
 * below, which also applies the skin. It then sorts the list in initIntent before initView builds
 * the adapter from it, so the adapter only ever sees the sorted order. The list is read once and
 * never reloaded, because pull-to-refresh and load-more are both switched off.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.adapter.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.adapter.AwardAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.util.common.Util;
import calnofen.xiaoxiaotu.com.advance.util.resource.skin.SkinResourceUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

/*
* 签到页面  奖品详情
* */

public class AwardDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Awards from the intent extra "cardAwards". It stays null when the intent lacks that extra,
     * and initView then hands that null to the adapter.
     */
    private ArrayList<CardAward> cardAwards;
    private XRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_detail);
        initIntent();
        initView();
    }
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Created here rather than in onCreate so it already exists when updateSkin uses it.
        // updateSkin works on the inherited mapSkin and skinResourceUtil fields.
        skinResourceUtil = new SkinResourceUtil(this);
        updateSkin();
    }
    @Override
    public void updateSkin() {
        mapSkin.put(R.id.layoutHeader, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }
    @Override
    public void initIntent() {
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("cardAwards")){
            cardAwards = (ArrayList<CardAward>) intent.getSerializableExtra("cardAwards");
            // Sorted only when Util.listIsValid accepts the list; otherwise it is kept exactly as
            // read.
            if(Util.listIsValid(cardAwards)){
                // Orders by type in descending order: it returns 1 when the second award's type is
                // larger, which places the first award after it. Types 1, 3, 2 come out as 3, 2,
                // 1. Equal types return 0, and Collections.sort is stable, so awards of the same
                // type keep their intent order.
                Comparator comparator = new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        int type1 = ((CardAward) o1).getType();
                        int type2 = ((CardAward) o2).getType();
                        if(type2 > type1){
                            return 1;
                        }else if(type2 == type1){
                            return 0;
                        }
                        return -1;
                    }
                };
                Collections.sort(cardAwards, comparator);
            }
        }
    }
    @Override
    public void initView(){
        ImageView ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        // Both gestures are off because the whole list arrived with the intent and nothing here
        // fetches more.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // This must run after initIntent, because the adapter is built from the already sorted
        // list.
        recyclerView.setAdapter(new AwardAdapter(this, cardAwards));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(this, false, true, LinearLayoutManager.VERTICAL, 15, 15, 0, 10);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        // The footer's R.id.textView is the only view routed to this activity's onClick.
        View footView = LayoutInflater.from(this).inflate(R.layout.layout_footer_button, null);
        TextView tvBtn = (TextView) footView.findViewById(R.id.textView);
        tvBtn.setOnClickListener(this);
        recyclerView.addFootView(footView);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.textView://前往兑换
                //跳转到我的礼品券
                String weexDir = "pinkwx://giftCertificates/app.weex.js";
                // Opens the gift-certificate page through ActionUtil using a custom-scheme route.
                // This activity does not finish, so back returns here.
                ActionUtil.stepToWhere(this, weexDir, "");
                break;
        }
    }

}
