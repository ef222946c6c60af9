/*
 * Shows a two-column grid of VIP card backgrounds, fetched page by page through
 * VipPresenter.getCardList, with an optional banner header. Each successful load replaces shopList
 * and hands it to VipCardAdapter. It then flags the card whose cover file name matches the one
 * saved for the current user, and adds the banner header on the first page. A tap opens
 * VipCardDetailActivity with the card id. When that screen saves a card it posts bus event 36003,
 * which makes this list re-mark its selection.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopDetailBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.VipContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.VipPresenter;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.CustomViewPager;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class VipCardActivity extends BaseActivity implements View.OnClickListener, VipContract.ICardView, RecyclerViewItemClickListener,XRecyclerView.LoadingListener{

    private VipPresenter presenter;

    /**
     * Holds the last list given by getCardSuccess. onLoadMore, markSelectedCard and the click
     * handler all index it directly, so a successful load must set it before they run.
     */
    private List<ShopBean> shopList;

    private VipCardAdapter adapter;

    private CustomViewPager bannerViewPager;
    /**
     * Set once the banner header is in the list. It keeps the header from being added twice and
     * shifts click positions by one extra row.
     */
    private boolean hasHeaderBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinkClickEvent.onEvent(this, "vip_card_list");
        setContentView(R.layout.vip_card_layout);
        initRMethod();
        initView();
        updateSkin();
    }

    @Override
    public void initRMethod() {
        presenter = new VipPresenter(this,this);
        adapter = new VipCardAdapter(this,this);
    }

    @Override
    public void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        mRecyclerView = (XRecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 5.0f,false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshing(true);

        bannerViewPager = new CustomViewPager(this);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
    }

    @Override
    public void initData() {
        presenter.getCardList(true,0,0,"new");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.vip_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_lay, "s3_top_banner3");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onRefresh() {
        presenter.getCardList(true,0,0,"new");
    }

    @Override
    public void onLoadMore() {
        // The id of the last loaded card is the paging cursor, with 1 instead of 0 in the third
        // argument. For example, if the last card has id 812, the call is getCardList(false, 812,
        // 1, "new").
        presenter.getCardList(false,shopList.get(shopList.size()-1).getId(),1,"new");
    }

    /**
     * Reads the saved file name stored under "vip_card_url_" plus the user's uid, the same key
     * VipCardDetailActivity.setCard writes. Flags are rewritten only for a VIP user with a saved
     * value; otherwise the existing flags stay as they are. The caller notifies the adapter for
     * the changes to show.
     */
    private void markSelectedCard(){
        String cardUrl = SPUtil.getString(FApplication.appContext,"vip_card_url_"+MyPeopleNode.getPeopleNode().getUid());
        if (MyPeopleNode.getPeopleNode().is_vip != 0  && !ActivityLib.isEmpty(cardUrl)){
            for (ShopBean data:shopList){
                if (UrlUtil.getUrlFile(data.getCover()).equals(cardUrl)){
                    data.setSelected(true);
                }else {
                    data.setSelected(false);
                }
            }
        }
    }

    @Override
    public void getCardSuccess(List<ShopBean> shopList,boolean isFirst, List<BannerBean> bannerList) {
        this.shopList = shopList;
        adapter.setData(shopList);
        markSelectedCard();
        updateBanner(isFirst,bannerList);
        // A single notify after both the marking and the banner update redraws both.
        adapter.notifyDataSetChanged();
        setComplete(isFirst);
    }

    private void updateBanner(boolean isFirst,List<BannerBean> bannerList){
        // Banners are handled only for the first page and a non-empty list; later pages leave the
        // header as it is.
        if (isFirst && bannerList.size() != 0){
            if (!hasHeaderBanner){
                hasHeaderBanner = true;
                mRecyclerView.addHeaderView(bannerViewPager);
                // The wider spacing decoration is added together with the header, once.
                mRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 5.0f,true));
            }
            bannerViewPager.showBanners(bannerList);
        }
    }

    @Override
    public void getCardFail(boolean isFirst) {
        setComplete(isFirst);
    }

    @Override
    public void getCardDetailSuccess(ShopDetailBean shopDetailBean) {

    }

    public void setComplete(boolean isFirst){
        super.setComplete();
        emptyView.setNoNetEmptyView(isFirst, shopList);
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()){
            // VipCardDetailActivity sends this after a card is saved; the flags are re-read from
            // the saved value.
            case 36003:
                markSelectedCard();
                break;
            case 5246:
                mRecyclerView.setRefreshing(true);
                break;
        }
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        Intent intent = new Intent(this, VipCardDetailActivity.class);
        // The layout position counts one row ahead of shopList, or two once the banner header is
        // in. For example, with the banner, position 3 maps to shopList index 1.
        if (hasHeaderBanner){
            intent.putExtra("cid",shopList.get(position-2).getId());
        }else {
            intent.putExtra("cid",shopList.get(position-1).getId());
        }
        startActivity(intent);
    }
}
