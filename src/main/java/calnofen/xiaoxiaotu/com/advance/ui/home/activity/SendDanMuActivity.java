/*
 * Shows a full-screen input for typing and sending a barrage message. onCreate reads the requested
 * style from the intent, starts an asynchronous load of the style list, restores the draft text
 * and saved location from shared preferences, and sets the hint. Picking a style in the popup runs
 * applyTypeUI, which chooses the effective danmuType from the entry's bid, its remaining count and
 * UserUtil.isVip(). handleBuy may then pass the entry to the static buy callback and close.
 * Sending is limited to one message per 6 s through a static timestamp, and a successful post goes
 * to StaticValues.sendCallback and refreshes the remaining counts. Back, cancel, a tap on the
 * blank area and the keyboard hiding all end in closeDanmuInput, which saves the draft and the
 * type and then finishes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.constant.StaticValues;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.adapter.DanmuTypeAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.EarlySignInTool;
import calnofen.xiaoxiaotu.com.advance.ui.home.helper.SoftKeyBoardListener;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.DanMuUIType;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.SendDanMuNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.presenter.EarlySignInPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.home.view.popup.QMUIListPopup;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.GeoNode;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.sp.SpUtils;
import calnofen.xiaoxiaotu.com.advance.util.userinfo.UserUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.other.view.smiley.SmileyInputEditText;

/**
 * 描述:发送弹幕界面
 */
public class SendDanMuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Style id sent with the message and saved on close. It starts at 1, may be replaced by the
     * intent extra, and applyTypeUI can then lower it to 2 or 1 when the requested style is not
     * available.
     */
    private int                    danmuType   = 1;
    private RelativeLayout         inputLayout;
    private ImageView              typeIcon;
    private TextView               moneyNum;
    private SmileyInputEditText inputEditText;
    private SoftKeyBoardListener   keyBoardListener;
    /**
     * Server style list. It is null until loaded and again after a failed load; the popup adapter
     * is given this same list, so count updates made in updateBarrageNumbers also change the rows
     * the adapter shows.
     */
    private List<DanMuUIType.ListBean> danmuList;
    private QMUIListPopup          danmuPopup;
    private DanmuTypeAdapter       typeAdapter;
    /**
     * Stays null when no location was saved or the saved JSON fails to parse; it is passed
     * unchanged to postBarrage.
     */
    private GeoNode                location = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_danmu);
        // initIntent runs before the style load so that selectDefaultType compares against the
        // requested type, and initView runs before every step that touches inputEditText, typeIcon
        // or moneyNum.
        initIntent();
        setupKeyBoardListener();
        initView();
        loadBarrageStyles();
        loadSavedState();
        updateHint(EarlySignInTool.getIsChager());
        KeyBoardUtils.openKeyboard(this, getCurrentFocus());
    }

    /**
     * The charging flag takes priority; otherwise getNowMode() == 1 selects the night hint and any
     * other value selects the day hint.
     */
    private void updateHint(boolean isCharging) {
        if (isCharging) {
            inputEditText.setHint(R.string.early_danmu_input_hint);
        } else {
            if (EarlySignInTool.getNowMode() == 1) {
                inputEditText.setHint(getResources().getString(R.string.send_danmu_hint_night));
            } else {
                inputEditText.setHint(getResources().getString(R.string.send_danmu_hint_day));
            }
        }
    }

    /**
     * Hiding the soft keyboard closes the whole screen, so dismissing the keyboard also saves the
     * draft and finishes; showing it does nothing.
     */
    private void setupKeyBoardListener() {
        keyBoardListener = new SoftKeyBoardListener(this);
        keyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                closeDanmuInput();
            }
        });
    }

    @Override
    public void initIntent() {
        // Without an "object" extra the default of 1 is kept.
        Intent intent = getIntent();
        if (intent.hasExtra("object")) {
            danmuType = intent.getIntExtra("object", 1);
        }
    }

    /**
     * Restores the draft that closeDanmuInput stored under the same key. A parse failure only
     * prints the stack trace and leaves location null.
     */
    private void loadSavedState() {
        String sendContent = SpUtils.getFromSP("content_form", "danmu_keyboard_history", "");
        if (!TextUtils.isEmpty(sendContent)) {
            inputEditText.setText(sendContent);
        }
        String savedLocation = SpUtils.getFromSP("content_form", "home_location_json", "");
        if (!TextUtils.isEmpty(savedLocation)) {
            try {
                location = JSON.parseObject(savedLocation, GeoNode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.comment_blank_lay).setOnClickListener(this);
        inputLayout = (RelativeLayout) findViewById(R.id.rlInputSendDanmu);
        // onClick has no case for the input layout, so taps there are consumed without any action
        // and do not reach the blank-area handler.
        inputLayout.setOnClickListener(this);
        typeIcon = (ImageView) findViewById(R.id.ivDanmuTypeIcon);
        typeIcon.setOnClickListener(this);
        moneyNum = (TextView) findViewById(R.id.tvMoneyNum);
        findViewById(R.id.cacelSend).setOnClickListener(this);
        findViewById(R.id.sendDanmu).setOnClickListener(this);
        inputEditText = (SmileyInputEditText) findViewById(R.id.etContent);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for IME_ACTION_DONE swallows the Done key, so it neither sends
                // nor closes; other actions keep their default handling.
                return actionId == EditorInfo.IME_ACTION_DONE;
            }
        });
    }

    private void loadBarrageStyles() {
        EarlySignInPresenter.getBarrageStyleList(this, new NetCallbacks.LoadResultCallback<DanMuUIType>() {
            @Override
            public void report(boolean isSuccess, DanMuUIType result) {
                // A success with a null result changes nothing. A failure clears danmuList but
                // leaves any popup that was already built.
                if (isSuccess) {
                    if (result != null) {
                        danmuList = result.getList();
                        // The adapter exists only after a previous successful load; on the first
                        // load setupTypePopup creates it.
                        if (typeAdapter != null) {
                            typeAdapter.setDataList(danmuList);
                            typeAdapter.notifyDataSetChanged();
                        }
                        setupTypePopup();
                        selectDefaultType();
                    }
                } else {
                    danmuList = null;
                    ToastUtil.makeToast(SendDanMuActivity.this, "弹幕样式请求失败！");
                }
            }
        });
    }

    /**
     * Applies the UI for each entry whose bid equals danmuType. applyTypeUI can change danmuType
     * during the loop: with danmuType 3, a bid-3 entry whose count is 0 and isVip() false sets it
     * to 1, and a later bid-1 entry in the list then also matches. If nothing matches, the type
     * and the icon stay as they were.
     */
    private void selectDefaultType() {
        if (danmuList == null || danmuList.size() == 0) {
            return;
        }
        for (DanMuUIType.ListBean listBean : danmuList) {
            if (listBean.getBid() == danmuType){
                applyTypeUI(listBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_blank_lay:
                closeDanmuInput();
                break;
            case R.id.cacelSend:
                closeDanmuInput();
                break;
            case R.id.sendDanmu:
                if (inputEditText != null) {
                    // The raw text is passed on; the empty check happens in sendBarrage.
                    String inputStr = inputEditText.getText().toString();
                    sendBarrage(inputStr);
                }
                break;
            case R.id.ivDanmuTypeIcon:
                if (danmuPopup != null) {
                    danmuPopup.setAnimStyle(2);
                    danmuPopup.setPreferredDirection(0);
                    danmuPopup.show(v);
                }
                break;
        }
    }

    private void sendBarrage(final String message) {
        // The interval check comes before the empty check, so a quick second tap shows the
        // interval toast even when the text is empty.
        if (!checkSendInterval()) {
            return;
        }
        if (ActivityLib.isEmpty(message)) {
            ToastUtil.makeToast(this, "发送内容不能为空!");
            return;
        }
        EarlySignInPresenter.postBarrage(this, danmuType, message, location, new NetCallbacks.LoadResultCallback<SendDanMuNode>() {
            @Override
            public void report(boolean isSuccess, SendDanMuNode resultNode) {
                if (isSuccess) {
                    // The timestamp is set only on success, so failed posts do not start the 6 s
                    // wait.
                    StaticValues.LAST_SEND_DANMU_TIME = System.currentTimeMillis();
                    // Without a registered sendCallback a successful post does nothing further:
                    // the text stays and the screen stays open.
                    if (StaticValues.sendCallback != null) {
                        if (resultNode != null) {
                            // amount_next > 0 both sets the hint now and is persisted through
                            // saveInputHint.
                            EarlySignInTool.saveInputHint(resultNode.getAmount_next() > 0);
                            updateHint(resultNode.getAmount_next() > 0);
                            if (resultNode.getComment() != null) {
                                // Copies the result's amount onto the comment before it is
                                // reported.
                                resultNode.getComment().setAmount(resultNode.getAmount());
                            }
                            StaticValues.sendCallback.report(resultNode.getComment());
                            // Clearing the text means a later close saves an empty draft instead
                            // of resending the sent message.
                            inputEditText.setText("");
                            updateBarrageNumbers(resultNode);
                        } else {
                            // A null result node is treated as charging, reports null and closes
                            // the screen.
                            EarlySignInTool.saveInputHint(true);
                            updateHint(true);
                            StaticValues.sendCallback.report(null);
                            closeDanmuInput();
                        }
                    }
                } else {
                    ToastUtil.makeToast(SendDanMuActivity.this, getResources().getString(R.string.error_morning_signin_copy));
                }
            }
        });
    }

    /**
     * A value of 0 means nothing has been sent in this process, since the timestamp lives in a
     * static field. Example: last send at t and now t+5000 gives 5000, which is not > 6000, so the
     * send is blocked; exactly 6000 is blocked too.
     */
    private boolean checkSendInterval() {
        boolean isValid = true;
        if (StaticValues.LAST_SEND_DANMU_TIME > 0) {
            long interval = System.currentTimeMillis() - StaticValues.LAST_SEND_DANMU_TIME;
            isValid = interval > 6000L;
        }
        if (!isValid) {
            ToastUtil.makeToast(this, "弹幕输入间隔要超过6秒哦~");
        }
        return isValid;
    }

    /**
     * The popup is built only once; later loads just refresh the adapter. It is sized 139×169 dp.
     */
    private void setupTypePopup() {
        if (danmuPopup != null) {
            return;
        }
        if (danmuList == null || danmuList.size() == 0) {
            return;
        }
        typeAdapter = new DanmuTypeAdapter(this);
        typeAdapter.setDataList(danmuList);
        danmuPopup = new QMUIListPopup(this, 2, typeAdapter);
        danmuPopup.create(DensityUtils.dp2px(this, 139.0F), DensityUtils.dp2px(this, 169.0F), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes danmuList directly, so the rows must stay in the same order as
                // the adapter's data.
                DanMuUIType.ListBean listBean = danmuList.get(position);
                applyTypeUI(listBean);
                // applyTypeUI runs first, so when handleBuy closes the screen, the saved type is
                // the lowered one.
                handleBuy(listBean);
                danmuPopup.dismiss();
            }
        });
        danmuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * A bid-3 entry with a count of 0, or a bid-2 entry when isVip() is false, is passed to
     * buyCallback if one is set, and the screen closes; any other entry does nothing.
     */
    private void handleBuy(DanMuUIType.ListBean listBean) {
        if (listBean.getBid() == 3) {
            if (listBean.getBarrage_number() == 0) {
                if (StaticValues.buyCallback != null) {
                    StaticValues.buyCallback.report(listBean);
                }
                closeDanmuInput();
            }
        } else if (listBean.getBid() == 2) {
            if (!UserUtil.isVip()) {
                if (StaticValues.buyCallback != null) {
                    StaticValues.buyCallback.report(listBean);
                }
                closeDanmuInput();
            }
        }
    }

    /**
     * Mapping: bid 3 with count > 0 gives type 3 and shows a counter such as "x4" for a count of
     * 4; bid 3 with count 0, and bid 2, give 2 if isVip() is true, else 1; any other bid gives 1.
     * The counter is visible only in the first case.
     */
    private void applyTypeUI(DanMuUIType.ListBean listBean) {
        if (listBean.getBid() == 3) {
            if (listBean.getBarrage_number() > 0) {
                danmuType = 3;
                moneyNum.setVisibility(View.VISIBLE);
                moneyNum.setText("x" + listBean.getBarrage_number());
                EarlySignInTool.setSendImageViewBg(typeIcon, listBean.getBid());
            } else {
                if (UserUtil.isVip()) {
                    danmuType = 2;
                } else {
                    danmuType = 1;
                }
                EarlySignInTool.setSendImageViewBg(typeIcon, danmuType);
                moneyNum.setVisibility(View.GONE);
            }
        } else if (listBean.getBid() == 2) {
            if (UserUtil.isVip()) {
                danmuType = 2;
                EarlySignInTool.setSendImageViewBg(typeIcon, listBean.getBid());
            } else {
                danmuType = 1;
                EarlySignInTool.setSendImageViewBg(typeIcon, danmuType);
            }
            moneyNum.setVisibility(View.GONE);
        } else {
            danmuType = 1;
            EarlySignInTool.setSendImageViewBg(typeIcon, danmuType);
            moneyNum.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the server's new count into the matching entry and reapplies it. Example: sending the
     * last bid-3 barrage returns count 0, so applyTypeUI lowers the type to 2 or 1 and hides the
     * counter.
     */
    private void updateBarrageNumbers(SendDanMuNode resultNode) {
        if (resultNode == null) {
            return;
        }
        if (danmuList == null || danmuList.size() == 0) {
            return;
        }
        for (DanMuUIType.ListBean listBean : danmuList) {
            if (listBean.getBid() == resultNode.getBid()) {
                listBean.setBarrage_number(resultNode.getBarrage_number());
                applyTypeUI(listBean);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through closeDanmuInput so the draft and the type are saved.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeDanmuInput();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyBoardListener != null) {
            // Releases the keyboard listener registered in setupKeyBoardListener.
            keyBoardListener.destroy();
        }
    }

    /**
     * Order: dismiss the popup, hide the input, save the draft (an empty draft overwrites the
     * older one), save danmuType, close the keyboard, and finish.
     */
    private void closeDanmuInput() {
        if (danmuPopup != null) {
            danmuPopup.dismiss();
        }
        if (inputLayout != null) {
            inputLayout.setVisibility(View.GONE);
        }
        if (inputEditText != null) {
            String content = inputEditText.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                SpUtils.saveToSP("content_form", "danmu_keyboard_history", content);
            } else {
                SpUtils.saveToSP("content_form", "danmu_keyboard_history", "");
            }
        }
        SpUtils.saveToSP("content_form", "danmu_type_setting", danmuType);
        KeyBoardUtils.closeKeyboard(this, inputEditText);
        finish();
    }
}
