/*
 * Lets the current user pick one ability category and write a declaration, then sends both to the
 * server as an ability application. onCreate builds the response handler first, reads the user id
 * and the passed AbilityNode, binds the views and applies the skin. A category click stores that
 * category's server code in selectedClass; the submit button checks connectivity, then
 * validateAndSubmit checks the category and text and queues the request with submitHandler. On
 * success the handler opens SnsAbilityApplyActivity with the same AbilityNode and closes this
 * screen, while a 5096 message shows a failure toast.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AbilityNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AbilityBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class SnsAbilitySubmitActivity  extends  BaseActivity
                                             implements View.OnClickListener, SkinManager.ISkinUpdate {

    //申请能力编写咨询的输入框
    private EditText declareInput;
    //提交和返回按钮
    private Button submitButton;
    private ImageView backButton;
    //当前用户的id
    private int userId;
    //用户选定的能力分类
    private int selectedClass;
    //能力专区的选择框
    private RadioButton classRadio1;
    private RadioButton classRadio2;
    private RadioButton classRadio3;
    private RadioButton classRadio4;
    private RadioButton classRadio5;
    private RadioButton classRadio6;
    private RadioButton [] classRadios;
    private int [] classCodes;
    //用户请求提交申请返回的结果处理的句柄
    private UniversalResponseHandler submitHandler;
    //能力专区的节点
    private AbilityNode abilityNode;

    private String tag = SnsAbilitySubmitActivity.class.getSimpleName();
    /**
     * Limit used by the text watcher's warning; validateAndSubmit and its toast use a literal 140
     * for the same limit, so the two have to be changed together.
     */
    private final int maxLength = 140;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_ability_regist_submit);

        initResponseHandler();
        loadArguments();
        initViews();
        updateSkin();
    }

    private void loadArguments() {
        userId = MyPeopleNode.getPeopleNode().getUid();
        // The extra is read under the key "abilityNod", and the success handler forwards it under
        // that same key; the screen expects to be started with extras, since getExtras() is
        // dereferenced directly.
        abilityNode = (AbilityNode) getIntent().getExtras().get("abilityNod");
    }

    private void initViews() {
        declareInput = (EditText) findViewById(R.id.sns_ability_input);
        //对文本框内容长度的检测，当最大长度时提示
        declareInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The watcher only warns and does not trim or block input. With 140 characters
                // typed, result is 0, which is below 1, so the toast appears; at 139 characters
                // result is 1 and nothing is shown; every further edit at or past the limit shows
                // the toast again.
                int result = maxLength - declareInput.getText().toString().length();
                if (result < 1) {
                    ToastUtil.makeToast(SnsAbilitySubmitActivity.this, getString(R.string.sq_ui_keep_max,maxLength));
                }
            }
        });

        // 0 marks "no category chosen"; no entry of classCodes is 0, so validateAndSubmit can
        // treat it as unset.
        selectedClass = 0;
        backButton = (ImageView) findViewById(R.id.ability_reg_submit_back);
        backButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.ability_submit_btn);
        submitButton.setOnClickListener(this);

        classRadio1 = (RadioButton) findViewById(R.id.sns_ability_class_radio1);
        classRadio2 = (RadioButton) findViewById(R.id.sns_ability_class_radio2);
        classRadio3 = (RadioButton) findViewById(R.id.sns_ability_class_radio3);
        classRadio4 = (RadioButton) findViewById(R.id.sns_ability_class_radio4);
        classRadio5 = (RadioButton) findViewById(R.id.sns_ability_class_radio5);
        classRadio6 = (RadioButton) findViewById(R.id.sns_ability_class_radio6);

        // classRadios and classCodes are parallel arrays: the radio at index i sends the code at
        // index i, so the fourth radio (index 3) maps to code 9, and reordering one array without
        // the other sends the wrong category.
        classRadios = new RadioButton[]{classRadio1,classRadio2,classRadio3,
                classRadio4,classRadio5,classRadio6};
        //每个选项对应的能力分类编号
        classCodes = new int[]{1, 7, 10, 9, 6, 5};

        // Each radio passes its array index, not its code, to selectClass, which sets every
        // radio's checked state itself, so the single-choice behavior comes from that method.
        classRadio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClass(0);
            }
        });
        classRadio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClass(1);
            }
        });
        classRadio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClass(2);
            }
        });
        classRadio4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClass(3);
            }
        });
        classRadio5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClass(4);
            }
        });
        classRadio6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectClass(5);
            }
        });
    }

    //选中指定选项
    private void selectClass(int n) {
        // Walks all six radios so the chosen one gets the selected drawable and white text while
        // every other one is reset to the unselected skin drawable and color; the index is then
        // turned into a server code, e.g. n = 2 gives classCodes[2] = 10.
        int size = classRadios.length;
        for (int i=0; i<size; i++){
            if (n == i) {
                classRadios[i].setChecked(true);
                classRadios[i].setBackgroundDrawable(skinResourceUtil.getResApkDrawable("tag_back_select",R.drawable.tag_back_select));
                classRadios[i].setTextColor(getResources().getColor(R.color.white));
            }else{
                classRadios[i].setChecked(false);
                classRadios[i].setBackgroundDrawable(skinResourceUtil.getResApkDrawable("tag_back",R.drawable.tag_back));
                classRadios[i].setTextColor(skinResourceUtil.getNewColor6());
            }
        }
        selectedClass = classCodes[n];
    }

    private void validateAndSubmit(){
        // The category is checked before the text, so a user who has filled in neither sees only
        // the category prompt.
        if (selectedClass == 0){
            ToastUtil.makeToast(SnsAbilitySubmitActivity.this, getString(R.string.sq_ui_profile_ability_class));
            return;
        }
        // The trimmed text is both validated and sent, so surrounding whitespace never reaches the
        // server and whitespace-only input becomes an empty string before the emptiness check.
        String declare = declareInput.getText().toString().trim();
        if (ActivityLib.isEmpty(declare)){
            ToastUtil.makeToast(SnsAbilitySubmitActivity.this, getString(R.string.sq_ui_profile_ability_declare));
        }else if (StringUtil.getMaxLimitChar(declare,140)) {
            ToastUtil.makeToast(SnsAbilitySubmitActivity.this, getString(R.string.sq_ui_keep_max,140));
        }else {
            // The category code is sent as a decimal string, e.g. 10 becomes "10".
            sendAddRequest(userId,selectedClass+"",declare);
        }
    }

    /**
     *  请求提交,成功后跳转到能力申请页面
     */
    @Override
    public void initResponseHandler() {
        // Built in onCreate before any click can send a request, so sendAddRequest always has a
        // handler. On success it forwards the AbilityNode received at start to the apply screen
        // and finishes, which removes this form from the back stack.
        submitHandler = new UniversalResponseHandler(this){
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                Intent intent = new Intent();
                intent.putExtra("abilityNod",abilityNode);
                intent.setClass(SnsAbilitySubmitActivity.this,SnsAbilityApplyActivity.class);
                startActivity(intent);
                finish();
            }
        };
    }

    private void sendAddRequest(int userId,String classCode,String declare) {
        // The request is queued and its outcome arrives later through submitHandler rather than as
        // a return value.
        HttpClient.getInstance().enqueue(AbilityBuild.getAbilityAddResult(userId,classCode,declare),submitHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 5096 signals a failed submission; every message, including that one, is still passed on
        // to the base class afterwards.
        switch (msg.what) {
            //提交能力申请失败
            case 5096:
                ToastUtil.makeToast(SnsAbilitySubmitActivity.this, getString(R.string.sq_ui_profile_ability_submit_fail));
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ability_reg_submit_back:
                finish();
                break;
            case R.id.ability_submit_btn:
                // Connectivity is checked before validation, so an offline user sees only the
                // offline toast, even with an empty form.
                if (NetUtils.isConnected(this)) {
                    validateAndSubmit();
                }
                else {
                    ToastUtil.makeToast(this, getString(R.string.sns_offline));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initSkin() {
        // Most keys are layout ids, but the radios and the input are mapped as view objects, so
        // initViews must already have run before this method.
        mapSkin.put(R.id.ability_recruit_lay,"s2_tile_big_bg_efc");
        mapSkin.put(R.id.ability_submit_title_lay,"s3_top_banner3");
        mapSkin.put(R.id.ability_class_txt,"new_color1");
        mapSkin.put(R.id.ability_declare_txt,"new_color1");
        mapSkin.put(R.id.choose_ability_rly2,"rectangle_singel_selector");
        mapSkin.put(R.id.choose_ability_rly3,"rectangle_singel_selector");
        mapSkin.put(classRadio1,"sns_tag_back_efcAnew_color6");
        mapSkin.put(classRadio2,"sns_tag_back_efcAnew_color6");
        mapSkin.put(classRadio3,"sns_tag_back_efcAnew_color6");
        mapSkin.put(classRadio4,"sns_tag_back_efcAnew_color6");
        mapSkin.put(classRadio5,"sns_tag_back_efcAnew_color6");
        mapSkin.put(classRadio6,"sns_tag_back_efcAnew_color6");
        mapSkin.put(declareInput,"black");
    }

    @Override
    public void updateSkin() {
        // The map is rebuilt through initSkin before being applied, so this can run again whenever
        // the skin changes.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
