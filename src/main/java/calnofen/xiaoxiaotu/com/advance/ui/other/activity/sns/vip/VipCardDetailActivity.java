/*
 * Previews one VIP card background under the user's own avatar, nickname and date, and lets the
 * user pick another card from a "hot" grid below and save it. The card comes from the intent
 * either as a URL (cid 0) or as an id fetched through VipPresenter.getCardDetail. User info loads
 * separately and sets vipLevel. Saving writes the card's file name under a per-user key and posts
 * bus event 36003, so VipCardActivity re-marks its list. Non-VIP users get the open-VIP dialog
 * instead. The set button is disabled whenever the shown card equals the saved one.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.PinkGroupTopicListActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.BannerBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.ShopDetailBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.VipContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.GetUserInfoResponseHandler;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.VipPresenter;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SpaceItemDecoration;
import calnofen.xiaoxiaotu.com.advance.view.other.view.SwitchButton;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.RecyclerViewItemClickListener;
import calnofen.xiaoxiaotu.com.advance.view.xrecycler_view.XRecyclerView;

public class VipCardDetailActivity extends BaseActivity implements View.OnClickListener, VipContract.ICardView, RecyclerViewItemClickListener,XRecyclerView.LoadingListener{

    private VipPresenter presenter;
    private List<ShopBean> shopList;
    private VipCardAdapter adapter;

    /**
     * cardId 0 means no id was passed. vipLevel stays 0 until user info arrives, and setCard
     * treats 0 as not VIP.
     */
    private int cardId,vipLevel;
    /**
     * Current preview URL. The detail response or a grid tap replaces it, and it is used both for
     * display and for the saved-card comparison.
     */
    private String cardUrl;
    /**
     * Null until loadUserInfo succeeds; refreshSetButton does nothing while it is null.
     */
    private MyPeopleNode peopleNode;

    private ImageView portraitView,vipBadgeView,cardImageView;
    private TextView nicknameView,dateView;
    private Button setCardButton;
    private SwitchButton shareSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PinkClickEvent.onEvent(this, "vip_card_detail");
        setContentView(R.layout.vip_card_detail_layout);
        initIntent();
        initRMethod();
        initView();
        // initData runs after initView because its callbacks write into the views found there.
        initData();
        updateSkin();
    }

    @Override
    public void initIntent() {
        cardId = getIntent().getIntExtra("cid",0);
        cardUrl = getIntent().getStringExtra("cardUrl");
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
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(this, 5.0f));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setRefreshing(true);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);

        portraitView = (ImageView) findViewById(R.id.sns_portrait);
        vipBadgeView = (ImageView) findViewById(R.id.vip_iv);
        nicknameView = (TextView) findViewById(R.id.sns_nickname);
        dateView = (TextView) findViewById(R.id.sns_datetime);
        cardImageView = (ImageView) findViewById(R.id.card_iv);
        cardImageView.setVisibility(View.VISIBLE);
        XxtBitmapUtil.setViewLay(cardImageView, DensityUtils.dp2px(this,30),DensityUtils.dp2px(this,110));
        findViewById(R.id.topic_tv).setOnClickListener(this);

        setCardButton = (Button) findViewById(R.id.set_card_btn);
        setCardButton.setOnClickListener(this);

        shareSwitch = (SwitchButton) findViewById(R.id.switchButton);
        // The switch starts on, so saving also shares the card unless the user turns it off.
        shareSwitch.setChecked(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            case R.id.topic_tv:
                Intent intent = new Intent();
                intent.putExtra("gid", Constant.VIP_CARD_TOPIC_ID);
                intent.setClass(this, PinkGroupTopicListActivity.class);
                startActivity(intent);
                break;
            case R.id.set_card_btn:
                setCard();
                break;
        }
    }

    /**
     * 未开通VIP时弹出开通VIP对话框；已开通则在本地保存所选卡背景，通知刷新，并按开关分享
     * */
    private void setCard() {
        // The checks run in order: network first, then fast-click, then VIP level.
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.net_error));
        }else if (!PhoneUtils.isFastClick()){
            // vipLevel 0 covers both a non-VIP user and user info not yet loaded. This means
            // peopleNode is always set whenever the else branch runs.
            if (vipLevel == 0){
                presenter.showOpenVipDialog("card","card");
            }else {
                PinkClickEvent.onEvent(this, "vip_set_card_success");
                // Uses the same key that VipCardActivity.markSelectedCard reads. Only the URL's
                // file part is stored, which is the form refreshSetButton compares.
                SPUtil.put(this,"vip_card_url_"+peopleNode.getUid(), UrlUtil.getUrlFile(cardUrl));
                RxBus.getDefault().send(new RxBusEvent(36003));
                ToastUtil.makeToast(this,getString(R.string.set_card_background_success));
                // With the new value saved, the comparison in refreshSetButton now matches, so the
                // button is disabled.
                refreshSetButton();

                if (shareSwitch.isChecked()){
                    presenter.shareVipCard();
                }
            }
        }
    }

    private void refreshSetButton(){
        if (peopleNode != null){
            // When the stored file name equals the file part of the current cardUrl, the button is
            // disabled with the unusable background; any other stored value enables it again.
            if (SPUtil.getString(this,"vip_card_url_"+peopleNode.getUid()).equals(UrlUtil.getUrlFile(cardUrl))){
                setCardButton.setEnabled(false);
                setCardButton.setBackgroundResource(R.drawable.auth_code_unusable);
            }else {
                setCardButton.setEnabled(true);
                setCardButton.setBackgroundResource(R.drawable.pink_login_btn_selector);
            }
        }
    }

    @Override
    public void initData() {
        loadUserInfo();
        // A card id of 0 means the intent carried a URL to show directly. Otherwise the cover is
        // fetched and arrives in getCardDetailSuccess.
        if (cardId == 0){
            GlideImageLoader.create(cardImageView).loadImage(cardUrl);
        }else {
            presenter.getCardDetail(cardId);
        }
    }

    private void loadUserInfo(){
        // Requests the current user's info, passing the current uid in both id arguments. On
        // success it stores the result and fills the header, which also sets vipLevel.
        HttpClient.getInstance().enqueue(UserBuild.getUserInfo(MyPeopleNode.getPeopleNode().getUid(), MyPeopleNode.getPeopleNode().getUid(), 2), new GetUserInfoResponseHandler(this) {
            @Override
            public void onSuccess(HttpResponse httpResponse) {
                super.onSuccess(httpResponse);
                peopleNode = (MyPeopleNode) httpResponse.getObject();
                updateViewData();
            }
        });
    }

    @Override
    public void updateViewData() {
        if (peopleNode != null){
            vipLevel = peopleNode.getIs_vip();
            GlideImageLoader.create(portraitView).loadCirclePortrait(peopleNode.getAvatar());
            UserUtil.showNickname(this, nicknameView,peopleNode.getNickname(), vipLevel, vipBadgeView,peopleNode.getIs_year_vip());
            // The date line shows the current time, converted from milliseconds to seconds for
            // CalendarUtil.
            dateView.setText(CalendarUtil.getDateFormat(System.currentTimeMillis()/1000));
            refreshSetButton();
        }
    }

    @Override
    public void updateSkin() {
        mapSkin.put(R.id.vip_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.top_lay, "s3_top_banner3");
        mapSkin.put(R.id.user_rl, "rectangle_singel_selector");
        mapSkin.put(R.id.line, "line_color");
        mapSkin.put(R.id.bottom_lay, "line_color");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void onRefresh() {
        presenter.getCardList(true,0,0,"hot");
    }

    @Override
    public void onLoadMore() {
        // Pages by the last loaded card's id, like VipCardActivity, but passes "hot" where that
        // screen passes "new".
        presenter.getCardList(false,shopList.get(shopList.size()-1).getId(),1,"hot");
    }

    /**
     * Flags the card with the given id, clears all the others, and notifies the adapter itself.
     * With cardId 0 from a URL intent, no card is flagged unless one has id 0.
     */
    private void selectCard(int cardId){
        for (ShopBean data:shopList){
            if (data.getId() == cardId){
                data.setSelected(true);
            }else {
                data.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getCardSuccess(List<ShopBean> shopList,boolean isFirst, List<BannerBean> bannerList) {
        this.shopList = shopList;
        adapter.setData(shopList);
        // Each load re-applies the id from the intent, not the last tapped card, because taps pass
        // their id to selectCard without changing the cardId field.
        selectCard(cardId);
        setComplete(isFirst);
    }

    @Override
    public void getCardFail(boolean isFirst) {
        setComplete(isFirst);
    }

    @Override
    public void getCardDetailSuccess(ShopDetailBean shopDetailBean) {
        // cardUrl is updated before refreshSetButton, so the button compares against the fetched
        // cover.
        cardUrl = shopDetailBean.getCover();
        refreshSetButton();
        GlideImageLoader.create(cardImageView).loadImage(cardUrl);
    }

    public void setComplete(boolean isFirst){
        super.setComplete();
        emptyView.setNoNetEmptyView(isFirst, shopList);
    }

    @Override
    public void onRecyclerViewItemClick(View view, int position) {
        // Only a one-row offset applies here, since this screen adds no banner; for example,
        // position 1 is shopList index 0.
        selectCard(shopList.get(position-1).getId());
        cardUrl = shopList.get(position-1).getCover();
        GlideImageLoader.create(cardImageView).loadImage(cardUrl);
        refreshSetButton();
    }

    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()){
            // Re-runs initData, which reloads user info and the preview card.
            case 20131:
                initData();
                break;
        }
    }
}
