/*
 * Shows a preview of an alarm voice, plays it, and lets the user buy it, download it and apply it
 * to a new alarm. The clock id from the "cid" extra picks the path. Ids above 2 load their detail
 * over the network into clockBean, while ids of 2 or less use a local AlarmResourceBean passed in
 * "preview_local". The MatDetailPaymentView drives the flow through the callbacks buy, download,
 * use and loadDetail. These share clockBean, clockId and the sweepstakesDrawn flag that a purchase
 * sets.
 */
package calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.ormlite.material.model.MatStdModel;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.activity.AddAlarmActivity;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.model.bean.AlarmResourceBean;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.net.AlarmClockBuild;
import calnofen.xiaoxiaotu.com.advance.ui.alarm.presenter.AlarmVoiceListAdapterPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.tool.MallProductsDetialTool;
import calnofen.xiaoxiaotu.com.advance.ui.centermall.view.MatDetailPaymentView;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.auto_checkin.CardAward;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.model.RecommendClockBaen;
import calnofen.xiaoxiaotu.com.advance.ui.material.seiyu.tool.MatSeiyuUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.datetime.CalendarUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.math.MathUtil;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentChoice;
import calnofen.xiaoxiaotu.com.advance.view.dialog.MatPaymentDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.view.EmptyRemindView;

/**
 * 声优预览
 */

public class PreviewAndBuyActivity extends BaseActivity implements View.OnClickListener, MatDetailPaymentView.MatDetailActionCallback {

    private RelativeLayout previewLayout;
    private TextView voiceNameText, noticeTimeText, weekTimeText;
    private MatDetailPaymentView paymentView;
    private PinkProgressDialog progressDialog;
    private MatPaymentDialog paymentDialog;
    private ImageView backgroundImage;
    private RelativeLayout contentLayout;
    private EmptyRemindView emptyView;
    private AlarmVoiceListAdapterPresenter voicePresenter;
    /**
     * Parsed from the "cid" extra and left at 0 when the extra is missing or can't be parsed.
     * Values of 2 or less select the local preview path throughout this class, and values above 2
     * select the network path.
     */
    private int clockId = 0;
    /**
     * Set only when loadDetail succeeds. buy, purchase and download on the network path read it,
     * so they rely on the detail having loaded first.
     */
    private RecommendClockBaen clockBean;
    /**
     * Local preview from the "preview_local" extra, read only when clockId is 2 or less and null
     * otherwise.
     */
    private AlarmResourceBean previewResource;
    /**
     * Forwarded to AddAlarmActivity by use. When it is non-empty, this activity also stays open
     * after starting that screen.
     */
    private String object3Extra;
    // 抽中了抽奖
    private boolean sweepstakesDrawn;
    private boolean purchased;
    private boolean enabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_and_buy);
        // Created before initIntent because initIntent may already call playVoice for a local
        // preview.
        voicePresenter = new AlarmVoiceListAdapterPresenter(this);
        progressDialog = new PinkProgressDialog(this);
        // initIntent fills clockId and previewResource, which initView and initViewData then read,
        // so these three calls must stay in this order.
        initIntent();
        initView();
        initViewData();
    }

    @Override
    public void initViewData() {
        // Only network ids fetch details. The payment view is revealed and the progress dialog
        // dismissed once the request returns, whether or not it succeeded.
        if (clockId > 2) {
            progressDialog.show();
            loadDetail(new NetCallbacks.LoadResultCallback() {
                @Override
                public void report(boolean op, Object result) {
                    onDetailLoaded(op, (MatStdModel) result);
                }

                public void onDetailLoaded(boolean success, MatStdModel data) {
                    paymentView.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            });
        } else {
            // Local previews have nothing to load, so the payment view is shown at once.
            paymentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initIntent() {
        Intent intent = getIntent();
        String idTemp = "";
        if (intent.hasExtra("cid")) {
            idTemp = intent.getStringExtra("cid");
        }
        // An empty or missing "cid" leaves clockId at 0, and a parse that throws also falls back
        // to 0. For example, "15" gives 15 and takes the network path.
        if (!TextUtils.isEmpty(idTemp)) {
            try {
                clockId = MathUtil.parseInt(idTemp);
            } catch (Exception e) {
                clockId = 0;
            }
        }
        // Playback of the local preview starts here, before any view has been bound.
        if (clockId <= 2) {
            if (intent.hasExtra("preview_local")) {
                previewResource = (AlarmResourceBean) intent.getSerializableExtra("preview_local");
                voicePresenter.playVoice(previewResource);
            }
        }
        if (intent.hasExtra("object3")) {
            object3Extra = getIntent().getStringExtra("object3");
        }
    }

    @Override
    public void initView() {
        previewLayout = (RelativeLayout) findViewById(R.id.rlPreview);
        backgroundImage = (ImageView) findViewById(R.id.ivPreviewBackground);
        voiceNameText = (TextView) findViewById(R.id.tvVoiceName);
        noticeTimeText = (TextView) findViewById(R.id.alarmClockNoticeTime);
        weekTimeText = (TextView) findViewById(R.id.alarmWeekTime);
        String minute;
        // Shows the current time as a sample alarm. Minutes below 10 get a leading zero, so 7
        // hours and 9 minutes prints "7:09", while the hour is printed as returned.
        if (CalendarUtil.getMinute() < 10) {
            minute = "0" + CalendarUtil.getMinute();
        } else {
            minute = CalendarUtil.getMinute() + "";
        }
        noticeTimeText.setText(CalendarUtil.getHour() + ":" + minute);
        weekTimeText.setText(CalendarUtil.getAlarmDetailDate());
        findViewById(R.id.alarmBack).setOnClickListener(this);
        // Only the local path has data at this point; network ids fill these views later in
        // bindClock.
        if (previewResource != null) {
            GlideImageLoader.create(backgroundImage).loadRoundImage(
                    previewResource.getMyCover(), 10);
            voiceNameText.setText(previewResource.getData().getName());
        }
        paymentView = (MatDetailPaymentView) findViewById(R.id.customPayView);
        paymentView.setIsSeiyu(true);
        paymentView.setActionCallBack(this);
        emptyView = (EmptyRemindView) findViewById(R.id.emptyView);
        // Retrying from the empty view repeats the whole detail load through initViewData.
        emptyView.setRemindRefresh(new EmptyRemindView.RemindRefresh() {
            @Override
            public void refreshView() {
                initViewData();
            }
        });
        contentLayout = (RelativeLayout) findViewById(R.id.rlContent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarmBack:
                finish();
                break;
        }
    }

    /**
     * Fills the views from the loaded detail and gives the payment view a model from
     * createStdModel(21) along with the task. It then starts playing the voice. A null bean only
     * switches the screen to the empty view.
     */
    private void bindClock(RecommendClockBaen data) {
        updateEmptyState(data != null);
        if (data != null) {
            GlideImageLoader.create(backgroundImage).loadImageNoPlaceholder(data.getKind());
            voiceNameText.setText(data.getName());
            AlarmResourceBean resource = data.toAlarmResource();
            // Overrides the resource's audio with download_url before playback, so the preview
            // plays that file.
            resource.setAudio(data.getDownload_url());
            paymentView.setStdModel(data.createStdModel(21), data.getTask());
            voicePresenter.playVoice(resource);
        }
    }

    /**
     * Toggles between the empty view, shown in its no-network form with an empty list, and the
     * content layout. Exactly one of the two is visible after each call.
     */
    private void updateEmptyState(boolean have) {
        if (!have) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setNoNetEmptyView(isHeadFresh, new ArrayList<>());
            contentLayout.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground, and again in onDestroy.
        if (voicePresenter != null)
            voicePresenter.stopPlayVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        voicePresenter.stopPlayVoice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5 carries a CardAward in the "object" extra. It only reaches a payment
        // dialog that is still open and is dropped otherwise.
        if (resultCode == 5) {//回来的卡片数据
            CardAward matchedCardAward = (CardAward) data.getSerializableExtra("object");
            if (paymentDialog != null) {
                paymentDialog.setMatchCardAward(matchedCardAward);
            }
        }
    }

    /**
     * Runs one purchase at a time: while a request is in flight, isRequsting makes a further call
     * report false at once. A null choice only shows a toast and never calls the callback. On
     * success the buy is marked and, unless the item is free to this user, a sweepstakes draw runs
     * and its outcome is kept for download.
     */
    private void purchase(MatPaymentChoice choice, final NetCallbacks.LoadCallback callback) {
        if (choice != null) {//可购买
            if (!isRequsting) {
                isRequsting = true;
                paymentView.setProgressShow(true);
                MatSeiyuUtils.buy(this, clockId, choice.getUserTimeIfExist(), choice.isUseJewel(),
                        choice.getCardAward(), new NetCallbacks.LoadResultCallback() {

                            @Override
                            public void report(boolean op, Object result) {
                                onPurchaseResult(op, (String) result);
                            }

                            public void onPurchaseResult(boolean success, String error) {
                                paymentView.setProgressShow(false);
                                isRequsting = false;
                                if (success) {
                                    purchased = true;
                                    //非vip购买后抽奖
                                    if (!("vip".equals(clockBean.getFree_type()) && UserUtil.isVip()) && !("ability".equals(clockBean.getFree_type()) && (MyPeopleNode.getPeopleNode().is_ability == 1))) {
                                        sweepstakesDrawn = MallProductsDetialTool.sweepstakes(PreviewAndBuyActivity.this, clockBean.getTask(), clockBean.getOwn(), MathUtil.parseInt(clockBean.getDateline()), choice.getPrice(), choice.getCardAward(), choice.isUseJewel());
                                    }
                                } else {
                                    ToastUtil.makeToast(PreviewAndBuyActivity.this, "购买失败~");
                                }
                                // The caller hears the same success flag only after the progress
                                // indicator and the request flag have been reset.
                                if (callback != null) {
                                    callback.report(success);
                                }
                            }
                        });
            } else {
                if (callback != null) {
                    callback.report(false);
                }
            }
        } else {
            ToastUtil.makeToast(this, "购买中，请勿重复点击哦~");
        }
    }

    @Override
    public void buy(boolean buy, final NetCallbacks.LoadCallback callback) {
        // Any open payment dialog is closed first, so at most one exists at a time.
        if (paymentDialog != null) {
            paymentDialog.dismiss();
            paymentDialog = null;
        }
        if (buy) {
            purchase(paymentView.getCurrMatPaymentChoice(), callback);
        } else {
            // With buy false, a dialog offers the use-time prices and preselects the index the
            // payment view already has.
            Integer indexOfUseTimeIfSelected = paymentView.getIndexOfUseTimePricesIfExist();
            paymentDialog = new MatPaymentDialog(this, "clock",
                    MathUtil.parseInt(clockBean.getId()), clockBean.getName(),
                    clockBean.getCover_s(), clockBean, clockBean.getUse_time_price(),
                    indexOfUseTimeIfSelected, new MatPaymentDialog.MatPayCallback() {
                        @Override
                        public void matPay(MatPaymentChoice choiceThis) {
                            if (choiceThis == null) {
                                if (callback != null) {
                                    callback.report(false);
                                }
                            } else {
                                // A day option picked in the dialog is copied back to the payment
                                // view before buying, so both show the same price tier.
                                if (choiceThis.getIndexOfUseTimePrices() != null) {
                                    paymentView.clickDays(choiceThis.getIndexOfUseTimePrices());
                                }
                                purchase(choiceThis, callback);
                            }
                        }
                    });
            paymentDialog.show();
        }
    }

    @Override
    public void download(NetCallbacks.LoadCallback callback) {
        // Local previews can't be downloaded and report false at once.
        if (clockId <= 2) {
            if (callback != null) {
                callback.report(false);
            }
            return;
        }
        paymentView.setProgressShow(true);
        // Starts two independent downloads. The voice goes through MatSeiyuUtils, and its result
        // drives the progress, toasts and callback. The covers go through HttpClient, and that
        // result is only logged.
        MatSeiyuUtils.download(this, clockId, clockBean.getDownload_url(), clockBean,
                new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report(boolean op, Object result) {
                        onDownloadResult(op, (String) result);
                    }

                    public void onDownloadResult(boolean success, String error) {
                        paymentView.setProgressShow(false);
                        // 下载成功/失败都提示一下
                        if (!success) {
                            ToastUtil.makeToast(PreviewAndBuyActivity.this, getString(R.string.pink_download_failed));
                        } else if (!sweepstakesDrawn) {
                            ToastUtil.makeToast(PreviewAndBuyActivity.this,
                                    getString(R.string.pink_download_success));
                        }
                        if (callback != null) {
                            callback.report(success);
                        }
                    }
                });
        HttpClient.getInstance().download(
                AlarmClockBuild.downloadCovers(clockBean.getCover_s(), clockId, clockBean.toAlarmResource()),
                new DownResponseHandler(this) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        Log.e(TAG, "onSuccess: 下载成功");
                    }
                });
    }

    /**
     * Hands the chosen voice to the alarm editor: it posts event 37001 on RxBus with the resource,
     * then opens AddAlarmActivity. A clockId of 0 reports false and does nothing else.
     */
    @Override
    public void use(NetCallbacks.LoadCallback callback) {
        if (clockId != 0) {
            if (clockId > 2) {
                RxBus.getDefault().send(new RxBusEvent(37001, clockBean.toAlarmResource()));
            } else {
                RxBus.getDefault().send(new RxBusEvent(37001, previewResource));
            }
            Intent intent = new Intent(this, AddAlarmActivity.class);
            if (clockId > 2) {
                // select_position is an int id for network voices but the voice name as a String
                // for local previews. It is left out when the local name is empty.
                intent.putExtra("select_position", clockId);
            } else if (previewResource != null && previewResource.getData() != null && !TextUtils.isEmpty(previewResource.getData().getName())) {
                intent.putExtra("select_position", previewResource.getData().getName());
            }
            if (!TextUtils.isEmpty(object3Extra)) {
                intent.putExtra("object3", object3Extra);
            }
            startActivity(intent);
            // Without object3 this screen closes behind the alarm editor; with it, the screen
            // stays on the back stack.
            if (TextUtils.isEmpty(object3Extra)) {
                finish();
            }
            // Reports true as soon as the editor has been started.
            if (callback != null) {
                callback.report(true);
            }
        } else if (callback != null) {
            callback.report(false);
        }
    }


    @Override
    public void loadDetail(final NetCallbacks.LoadResultCallback<MatStdModel> callback) {
        // On success the bean is stored and bound; on failure the empty view is set up and the
        // content hidden. The callback's flag is data != null rather than the request's success,
        // and it receives createStdModel(21) or null.
        MatSeiyuUtils.getDetail(this, clockId, new NetCallbacks.LoadResultCallback() {

            @Override
            public void report(boolean op, Object result) {
                onClockLoaded(op, (RecommendClockBaen) result);
            }

            public void onClockLoaded(boolean success, RecommendClockBaen data) {
                if (success) {
                    clockBean = data;
                    // A successful request that returns null data still reaches bindClock, which
                    // then switches to the empty view.
                    bindClock(data);
                } else {
                    emptyView.setNoNetEmptyView(isHeadFresh, new ArrayList<>());
                    contentLayout.setVisibility(View.GONE);
                }
                if (callback != null) {
                    callback.report(data != null, data != null ? data.createStdModel(21) : null);
                }
            }
        });
    }
}
