/*
 * Shows a single text editor for one profile field, set up entirely from Intent extras, and
 * returns what was typed. onCreate builds the response handler and binds the views first, because
 * readIntentExtras writes into inputView and titleView. The save button trims the input and then
 * does one of several things: it closes on an unchanged value, stops on a disallowed empty value,
 * sends an email update to the server when type is "email", or otherwise returns the text to the
 * caller. Skin resources are applied last, after the views exist.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.UserBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.UniversalResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.math.RegularUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * Sns输入框
 */
public class SnsInputActivity extends BaseActivity implements SkinManager.ISkinUpdate
{

    private String TAG = "SnsInputActivity";
    private EditText inputView;
    private String title;
    private TextView titleView;
    private int hintResId;
    private boolean allowEmpty;
    private int maxLength;
    /**
     * Starts at 0, since maxLength is still 0 when field initializers run; readIntentExtras sets
     * the real value only when default text is present, otherwise the text watcher sets it on the
     * first edit.
     */
    private int remainingCount = maxLength;
    private String type;// 单独处理邮箱
    private String defaultText;// 默认填入的编辑内容
    /**
     * Built once in onCreate and reused for every email save.
     */
    private UniversalResponseHandler responseHandler;
    private String inputText; // 输入的数据
    private MyPeopleNode peopleNode;
    private int maxLines; // 多行显示

    @Override
    public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_input_all);
        initResponseHandler();
        bindViews();
        readIntentExtras();
        updateSkin();
    }

    @Override
    public void initResponseHandler ()
    {
        responseHandler = new UniversalResponseHandler(SnsInputActivity.this)
        {
            @Override
            public void onSuccess (HttpResponse httpResponse)
            {
                super.onSuccess(httpResponse);
                // The server answers with a Boolean; only true stores the new email on the shared
                // MyPeopleNode, closes the screen and posts event 20014 on RxBus, while false
                // leaves the screen open with nothing changed locally.
                boolean success = (Boolean)httpResponse.getObject();
                if(success)
                {
                    // inputText is the trimmed value captured in submit, so the stored email
                    // matches what was sent.
                    peopleNode.setEmail(inputText);
                    finish();
                    RxBus.getDefault().send(new RxBusEvent(20014));
                }
            }
        };
    }

    private void bindViews ()
    {
        ImageView backButton = (ImageView)findViewById(R.id.sns_edit_input__btn_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View v)
            {
                // Leaves without calling setResult, so the caller gets the default canceled result
                // and no "inputed" extra.
                KeyBoardUtils.closeKeyboard(SnsInputActivity.this, getCurrentFocus());
                finish();
            }
        });

        ImageView saveButton = (ImageView)findViewById(R.id.sns_edit_input_btn_ok);
        saveButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick (View v)
            {
                // The keyboard is closed before submit runs its checks, so it is gone even when a
                // check keeps the screen open.
                KeyBoardUtils.closeKeyboard(SnsInputActivity.this, getCurrentFocus());
                submit();
            }
        });
        titleView = (TextView)findViewById(R.id.sns_edit_input_title);
        inputView = (EditText)findViewById(R.id.sns_edit_input_save);
    }

    private void readIntentExtras ()
    {
        // Extras read here are lines (default 1), default, title, hint (a string resource id),
        // empty (default false), length (default 0) and type; a missing length leaves maxLength at
        // 0, and the LengthFilter below then accepts no typed characters.
        maxLines = getIntent().getIntExtra("lines", 1);
        defaultText = getIntent().getStringExtra("default");
        title = getIntent().getStringExtra("title");
        hintResId = getIntent().getIntExtra("hint", 0);
        allowEmpty = getIntent().getBooleanExtra("empty", false);
        maxLength = getIntent().getIntExtra("length", 0);
        type = getIntent().getStringExtra("type");
        // 多行输入框
        if(maxLines > 1)
        {
            inputView.setLines(maxLines);
        }
        else
        {
            // 是否单行输入
            inputView.setSingleLine();
        }
        String sTitleSign = this.getString(R.string.sq_tit_sign);
        // The signature field is recognised by comparing the title with a string resource; it then
        // gets a taller, top-aligned, wrapping editor whatever the lines extra said.
        if(title.equals(sTitleSign))
        {
            // 个性签名输入框多行显示
            inputView.getLayoutParams().height = 150;
            inputView.setGravity(Gravity.TOP);
            inputView.setSingleLine(false);
            inputView.setPadding(0, 15, 0, 0);
            inputView.setHorizontallyScrolling(false);
        }

        // 设置默认值
        if(!ActivityLib.isEmpty(defaultText))
        {
            inputView.setText(defaultText);
            // Places the cursor at the end of the default text but never past index 36: a
            // 10-character default puts it at 10, a 50-character one at 36.
            inputView.setSelection(defaultText.length() <= 36 ? defaultText.length() : 36);
        }

        // 设置标题
        titleView.setText(title);
        // 输入最大字数限制
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        inputView.setFilters(filters);

        final TextView hintView = (TextView)findViewById(R.id.sns_comm_hintmsg_txt);
        // 字数提示
        if(inputView.getText().length() > 0)
        {
            // The hint string is formatted with the characters left, e.g. length 30 and a
            // 5-character default gives 25.
            remainingCount = maxLength - inputView.getText().length();
            hintView.setText(getString(hintResId, remainingCount));
        }
        else
        {
            hintView.setText(getString(hintResId, maxLength));
        }
        // 编辑框的监听事件
        if(maxLength != 64)
        {
            // The counter watcher is attached only when maxLength is not 64, so for that length
            // the hint keeps its initial value.
            inputView.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged (CharSequence charSequence, int i, int i2, int i3)
                {
                }

                @Override
                public void beforeTextChanged (CharSequence charSequence, int i, int i2, int i3)
                {
                }

                @Override
                public void afterTextChanged (Editable editable)
                {
                    // 提示文本显示
                    if(remainingCount >= 0)
                    {
                        String showText = "";
                        // Recomputed from the whole current text after each edit, e.g. a maximum
                        // of 30 with 12 characters typed shows 18.
                        remainingCount = maxLength - inputView.getText().length();
                        showText = getString(hintResId, remainingCount);
                        hintView.setText(showText);
                    }
                }
            });
        }
    }

    private void submit ()
    {
        // The shared profile node is fetched on each save; the email response handler later reads
        // it through this field.
        peopleNode = MyPeopleNode.getPeopleNode();
        inputText = inputView.getText().toString().trim();
        // Trimmed input that equals the untrimmed default counts as no change: a toast is shown
        // and the screen closes without a result. A default of "abc " with unchanged input trims
        // to "abc", does not match, and goes on to the checks below.
        if(inputText.equals(defaultText))
        {
            ToastUtil.makeToast(SnsInputActivity.this, getString(R.string.sq_ui_profile_nothing));
            finish();
            return;
        }
        // The empty check applies only when the empty extra was false; failing it shows a toast
        // and keeps the screen open for another try.
        if(!allowEmpty && ActivityLib.isEmpty(inputView.getText().toString().trim()))
        {
            // 不允许输入为空
            ToastUtil.makeToast(SnsInputActivity.this, getString(R.string.ui_sns_reg_empty));
            return;
        }
        else if("email".equals(type))
        {
            // 邮箱格式判断
            if(isValidEmail(inputText))
            {
                // Only the email argument carries data; the other fields are passed as null, "" or
                // -1. An address that fails isValidEmail has already shown a toast there, and the
                // screen stays open.
                HttpClient.getInstance().enqueue(UserBuild.editUserInfo(peopleNode.getUid(), null, null, inputText, -1, null, "", -1, -1, -1), responseHandler);
            }
        }
        else
        {
            // Any type other than email hands the trimmed text back under the "inputed" key with
            // RESULT_OK.
            Intent inputRosultIntent = new Intent();
            Bundle inputBundle = new Bundle();
            inputBundle.putString("inputed", inputText);
            inputRosultIntent.putExtras(inputBundle);
            setResult(RESULT_OK, inputRosultIntent);
            finish();
        }
    }

    /**
     * 验证邮箱，格式不对时提示
     */
    private boolean isValidEmail (String email)
    {
        boolean isvalid = true;
        String pattern = "^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$";
        if(!RegularUtil.getIsMatched(pattern, email))
        {
            isvalid = false;
            ToastUtil.makeToast(SnsInputActivity.this, R.string.sq_email_null);
        }
        return isvalid;
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        // Back finishes at once, without the explicit keyboard close the back button does and
        // without a result.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initSkin ()
    {
        super.initSkin();
        // Each entry maps a view id to a skin resource name for skinResourceUtil to apply.
        mapSkin.put(R.id.sns_input_all_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_edit_input_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.sns_input_all_edit_text_lay, "rectangle_singel_selector");
    }

    @Override
    public void updateSkin ()
    {
        // initSkin refills mapSkin before changeSkin reads it, so the map is rebuilt on every skin
        // update.
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
