/*
 * First screen of the cancellation flow. On create it reads an optional phoneAccount extra and
 * asks CheckCancleConditionPersenter for the cancellation condition, which comes back as a string
 * through checkConditionSucess. Tapping the permanent-cancel text routes on that string to the
 * signature, account-id, mobile verification or forbid screen, and passes phoneAccount to the
 * signature and mobile screens. Until the condition arrives, or for any other value, that tap does
 * nothing. Other taps go back, return home or open the help page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.account.contract.CheckCancleConditionContract;
import calnofen.xiaoxiaotu.com.advance.ui.account.model.CancelBean;
import calnofen.xiaoxiaotu.com.advance.ui.account.presenter.CheckCancleConditionPersenter;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.activity.MainActivity;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class OtherAccountProblemActivity extends BaseActivity  implements View.OnClickListener,CheckCancleConditionContract.IVew{
    private CheckCancleConditionPersenter presenter;
    private String cancelCondition;//获取条件
    private String conditionMessage;//校验结果文字提示
    private String phoneAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_account_problem);
        // initIntent runs before anything that forwards phoneAccount, and the condition request
        // starts only after the click listeners are wired.
        initIntent();
        initView();
        initRMethod();
        updateSkin();
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initSkin() {
        super.initSkin();
       mapSkin.put(R.id.rlContent,"s2_tile_big_bg_efc");
       mapSkin.put(R.id.rlTitle,"s3_top_banner3");
    }

    @Override
    public void initIntent() {
          Intent intent=getIntent();
          // Without the extra, phoneAccount stays null and is forwarded to the next screen as
          // null.
          if(intent.hasExtra("phoneAccount")){
              phoneAccount=intent.getStringExtra("phoneAccount");
          }
    }

    @Override
    public void initRMethod() {
        presenter=new CheckCancleConditionPersenter(this,this);
        presenter.getCheckCancleResult();
    }

    @Override
    public void initView() {
        findViewById(R.id.tvPermanentlyCanceAccount).setOnClickListener(this);
        findViewById(R.id.tvReturnHome).setOnClickListener(this);
        findViewById(R.id.tvImportantReminder).setOnClickListener(this);
        findViewById(R.id.ivTopBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivTopBack:
                finish();
                break;

            case R.id.tvReturnHome:
                // Broadcasts event code 40007 on the default RxBus before opening MainActivity.
                RxBusEvent event=new RxBusEvent(40007);
                RxBus.getDefault().send(event);
                startActivity(new Intent(this, MainActivity.class));
                break;

            case R.id.tvImportantReminder:
                   ActionUtil.goActivity("http://help.diary.example/web/act/t/closeAccount.html",this);
                 break;

            case R.id.tvPermanentlyCanceAccount:
                 // A null or empty condition, or a value outside the four handled ones, opens
                 // nothing.
                 if(!TextUtils.isEmpty(cancelCondition)){
                   if(cancelCondition.equals("signature")){
                       Intent intent=new Intent(this,SignatureActivity.class);
                       intent.putExtra("phoneAccount",phoneAccount);
                       startActivity(intent);
                   }else if(cancelCondition.equals("fenfenid")){
                       startActivity(new Intent(this,VerifyUserAccountActivity.class));
                   }else if(cancelCondition.equals("mobile")){
                       Intent intent=new Intent(this, VerifyUserMobileActivity.class);
                       intent.putExtra("phoneAccount",phoneAccount);
                       startActivity(intent);
                   }else if(cancelCondition.equals("forbid")){
                       startActivity(new Intent(this,ForbidCancelActivity.class));
                   }
                 }
                break;

            default:break;
        }
    }

    /**
     * Stores the condition that the permanent-cancel tap routes on, together with the result's
     * message text.
     */
    @Override
    public void checkConditionSucess(CancelBean result) {
        cancelCondition=result.getCancelCondition();
        conditionMessage=result.getMsg();
    }

    /**
     * On failure cancelCondition stays as it was, so before any success the permanent-cancel tap
     * keeps doing nothing.
     */
    @Override
    public void checkConditionFail() {

    }
}
