/*
 * Collects why the user wants to close the account. Five tappable rows toggle reason codes 1 to 5
 * into a comma-joined string, and two text boxes take a free-form other reason and a suggestion,
 * each with a live character counter. The step button sends the uid, the reason string and both
 * texts through HttpClient with responseHandler. A Boolean true reply posts message 1002 on the
 * inherited handler and false posts 1003; handleMessage opens CancelUserAccountActivity for 1002.
 * The other-reason box shows only while reason 5 is selected, focus is moved by hand between the
 * two boxes, and onTouch lets a box scroll its own text inside the surrounding scroll container.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.account.utils.CancelAccountBuild;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 为什么要注销账号
 */
public class CancellationInvestigationActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    private ImageView hasSecurityRisksIcon,loadTooSlowIcon,extraAccountIcon,badExperienceIcon,othersReasonIcon;
    private EditText otherReasonEdit,suggestEdit;
    private TextView suggestLabel;
    private TextView countNumText,suggestCountNumText;
    private RelativeLayout othersReasonLayout;
    /**
     * Selected reason codes, each stored as a leading comma plus a digit in tap order, e.g.
     * tapping rows 1 then 3 gives ",1,3". Deselecting every reason strips each ",N" again and
     * leaves "", which is exactly what the step button checks.
     */
    private String selectedReasons = "";
    /**
     * Created in initResponseHandler, which onCreate calls last, so it exists before any tap on
     * the step button can send a request.
     */
    private BaseResponseHandler responseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancellation_investigation);
        initView();
        updateSkin();
        initResponseHandler();
    }

    @Override
    public void initResponseHandler() {
        // Parses the reply as a Boolean; a null response or null object posts no message, so the
        // screen simply stays open.
        responseHandler = new BaseResponseHandler<Boolean>(this,Boolean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                if(response!=null&&response.getObject()!=null){
                    boolean result= (boolean) response.getObject();
                    Log.e(TAG, "onSuccess: "+String.valueOf(result) );
                   // True leads on to the final cancellation screen through message 1002;
                   // handleMessage here does nothing for 1003 and leaves it to the base class.
                   if(result){
                       handler.sendEmptyMessage(1002);
                   }else {
                       handler.sendEmptyMessage(1003);
                   }
                }
            }
        };
    }

    /**
     * Rebuilds the view-id-to-skin-key map and applies it; initSkin has to run first so mapSkin
     * holds this screen's entries.
     */
    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.scContent,"s2_tile_big_bg_efc");
        mapSkin.put(R.id.rlTitle,"s3_top_banner3");
        mapSkin.put(R.id.rlOthersReason,"home_bg_selector");
        mapSkin.put(R.id.rlSuggest,"home_bg_selector");
    }

    /**
     * Wires every reason row, the back arrow, the step button and both text boxes to onClick. The
     * cached check icons' selected state doubles as the on/off flag for each reason code.
     */
    @Override
    public void initView() {
        findViewById(R.id.llHasSecurityRisks).setOnClickListener(this);
        hasSecurityRisksIcon=findViewById(R.id.ivHasSecurityRisks);
        findViewById(R.id.llLoadTooSlow).setOnClickListener(this);
        loadTooSlowIcon=findViewById(R.id.ivLoadTooSlow);
        findViewById(R.id.llExtraAccount).setOnClickListener(this);
        extraAccountIcon=findViewById(R.id.ivExtraAccount);
        findViewById(R.id.llBadExperience).setOnClickListener(this);
        badExperienceIcon=findViewById(R.id.ivBadExperience);
        findViewById(R.id.llOthersReason).setOnClickListener(this);
        othersReasonIcon=findViewById(R.id.ivOthersReason);
        findViewById(R.id.ivTopBack).setOnClickListener(this);
        findViewById(R.id.btnStep).setOnClickListener(this);
        suggestLabel=findViewById(R.id.tvSuggest);
        suggestEdit=findViewById(R.id.edtSuggest);
        suggestEdit.setOnClickListener(this);
        otherReasonEdit=findViewById(R.id.edtOtherReason);
        otherReasonEdit.setOnClickListener(this);
        countNumText=findViewById(R.id.tvCountNum);
        suggestCountNumText=findViewById(R.id.tvSuggestCountNum);
        othersReasonLayout=findViewById(R.id.rlOthersReason);

        // Typing in the suggestion box updates countNumText as length/140; past 140 characters
        // neither branch runs, so the counter keeps its previous value, e.g. 140/140.
        suggestEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    countNumText.setText("0/140");
                }else if(s.length()<=140){
                    countNumText.setText(s.length()+"/140");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The other-reason box drives suggestCountNumText with the same 0 to 140 rule.
        otherReasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(TextUtils.isEmpty(s)){
                    suggestCountNumText.setText("0/140");
                }else if(s.length()<=140){
                    suggestCountNumText.setText(s.length()+"/140");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.ivTopBack:
                finish();
               break;

           // Rows 1 to 4 share one toggle pattern: a selected icon means the code is in
           // selectedReasons, so a tap strips ",N" (",1,3" minus reason 1 becomes ",3"); an
           // unselected icon appends ",N" (",3" plus reason 1 becomes ",3,1").
           case R.id.llHasSecurityRisks:
               if(hasSecurityRisksIcon.isSelected()){
                   if(selectedReasons.contains(",1")){
                       selectedReasons=selectedReasons.replace(",1","");
                   }else if(selectedReasons.contains("1,")){
                       selectedReasons=selectedReasons.replace("1,","");
                   }
                   hasSecurityRisksIcon.setSelected(false);
               }else{
                   selectedReasons=selectedReasons+",1";
                   hasSecurityRisksIcon.setSelected(true);
               }
               break;

           case R.id.llLoadTooSlow:
               if(loadTooSlowIcon.isSelected()){
                   if(selectedReasons.contains(",2")){
                       selectedReasons=selectedReasons.replace(",2","");
                   }else if(selectedReasons.contains("2,")){
                       selectedReasons=selectedReasons.replace("2,","");
                   }
                   loadTooSlowIcon.setSelected(false);
               }else{
                   selectedReasons=selectedReasons+",2";
                   loadTooSlowIcon.setSelected(true);
               }
               break;

           case R.id.llExtraAccount:
               if(extraAccountIcon.isSelected()){
                   if(selectedReasons.contains(",3")){
                       selectedReasons=selectedReasons.replace(",3","");
                   }else if(selectedReasons.contains("3,")){
                       selectedReasons=selectedReasons.replace("3,","");
                   }
                   extraAccountIcon.setSelected(false);
               }else{
                   selectedReasons=selectedReasons+",3";
                   extraAccountIcon.setSelected(true);
               }
               break;

           case R.id.llBadExperience:
               if(badExperienceIcon.isSelected()){
                   if(selectedReasons.contains(",4")){
                       selectedReasons=selectedReasons.replace(",4","");
                   }else if(selectedReasons.contains("4,")){
                       selectedReasons=selectedReasons.replace("4,","");
                   }
                   badExperienceIcon.setSelected(false);
               }else{
                   selectedReasons=selectedReasons+",4";
                   badExperienceIcon.setSelected(true);
               }
               break;

           // Reason 5 also shows the other-reason box and hands focus and the keyboard to it;
           // deselecting hides the box, returns focus to the suggestion box and closes the
           // keyboard. Only ",5" is stripped, matching how it is appended.
           case R.id.llOthersReason:
               if(othersReasonIcon.isSelected()){
                   if(selectedReasons.contains(",5")){
                       selectedReasons=selectedReasons.replace(",5","");
                   }
                   othersReasonIcon.setSelected(false);
                   othersReasonLayout.setVisibility(View.GONE);
                   // Making the box being left unfocusable keeps the two EditTexts from competing,
                   // so requestFocus lands on the intended one.
                   otherReasonEdit.setFocusable(false);
                   suggestEdit.setFocusable(true);
                   suggestEdit.setFocusableInTouchMode(true);
                   suggestEdit.requestFocus();
                   KeyBoardUtils.closeKeyboard(this,otherReasonEdit);
               }else{
                   selectedReasons=selectedReasons+",5";
                   othersReasonIcon.setSelected(true);
                   othersReasonLayout.setVisibility(View.VISIBLE);
                   otherReasonEdit.setFocusable(true);
                   otherReasonEdit.setFocusableInTouchMode(true);
                   otherReasonEdit.requestFocus();
                   suggestEdit.setFocusable(false);
                   KeyBoardUtils.openKeyboard(this,otherReasonEdit);
               }
               break;

           // Tapping a text box makes it the only focusable one, attaches onTouch so its own text
           // can scroll, and opens the keyboard. The onTouch listener exists only after this first
           // tap.
           case R.id.edtOtherReason:
               suggestEdit.setFocusable(false);
               otherReasonEdit.setFocusable(true);
               otherReasonEdit.setFocusableInTouchMode(true);
               otherReasonEdit.requestFocus();
               otherReasonEdit.setOnTouchListener(this);
               // The other-reason tap also makes its counter visible.
               suggestCountNumText.setVisibility(View.VISIBLE);
               KeyBoardUtils.openKeyboard(this,otherReasonEdit);
               break;

           case R.id.edtSuggest:
               otherReasonEdit.setFocusable(false);
               suggestEdit.setFocusable(true);
               suggestEdit.setFocusableInTouchMode(true);
               suggestEdit.requestFocus();
               suggestEdit.setOnTouchListener(this);
               KeyBoardUtils.openKeyboard(this,suggestEdit);
               break;

           case R.id.btnStep:
               // At least one reason is required. Both texts are sent as typed, even when empty,
               // and the other-reason text is sent even if its box is hidden.
               if(TextUtils.isEmpty(selectedReasons)){
                   ToastUtil.makeToast(this,getString(R.string.select_verify_reason));
                   return;
               }else{
                  HttpClient.getInstance().enqueue(CancelAccountBuild.cancelUserAccount(MyPeopleNode.getPeopleNode().uid,selectedReasons,otherReasonEdit.getText().toString(),suggestEdit.getText().toString()),responseHandler);
               }
               break;

           default:break;
       }
    }

    //解决在ScrollView中EditText无法滚动的问题
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the touched box can still scroll, the parent is told not to intercept, so a drag
        // scrolls the text instead of the page; the block is lifted on ACTION_UP. Returning false
        // leaves the normal EditText touch handling in place.
        if ((v.getId() == R.id.edtOtherReason && isTextScrollable(otherReasonEdit)) || (v.getId()==R.id.edtSuggest&&isTextScrollable(suggestEdit))) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        return false;
    }

    /**
     * Scroll range is layout height minus the visible text area: a 500 px layout in a 300 px view
     * with 20 px top and bottom padding gives 500-260=240. A zero range means no scrolling.
     * Otherwise it returns true when scrolled down at all or not yet within 1 px of the bottom, so
     * scrollY 0 gives 0<239, true. A negative range (text shorter than the box) gives false at
     * scrollY 0. getLayout() requires the view to be laid out.
     */
    private boolean isTextScrollable(EditText textView) {
        int innerDiff = textView.getScrollY();
        int outerDiff = textView.getLayout().getHeight() - (textView.getHeight() - textView.getCompoundPaddingTop() - textView.getCompoundPaddingBottom());
        if (outerDiff == 0)
            return false;
        return innerDiff > 0 || innerDiff < outerDiff-1;
    }

    /**
     * Acts only on 1002, which follows a true server reply; every message, including 1003, is
     * still passed on to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1002:
                startActivity(new Intent(this,CancelUserAccountActivity.class));
                break;
            default:break;
        }
        return super.handleMessage(msg);
    }
}
