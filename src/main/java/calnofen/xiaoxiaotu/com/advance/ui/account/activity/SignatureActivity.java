/*
 * Asks the user to type a fixed confirmation phrase in Chinese before the cancellation survey. An
 * input filter accepts only CJK ideographs, CJK and general punctuation, and half/full-width
 * forms. A text watcher checks the text once it reaches four characters and, after one second,
 * posts 1002 on a match with R.string.signature_true and 1003 otherwise. handleMessage opens
 * CancellationInvestigationActivity on 1002; on 1003 it shows an error toast and clears the box.
 * When phoneAccount is passed in, a masked form of it appears in a special note.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class SignatureActivity extends BaseActivity implements Handler.Callback,View.OnClickListener{

    private EditText signatureEdit;
    private TextView specialNoteContent,specialNoteLabel;
    /**
     * Optional extra; when present it must be at least six characters long for the masking in
     * initView.
     */
    private String phoneAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        initIntent();
        initView();
        updateSkin();
    }

    @Override
    public void initIntent() {
        Intent intent=getIntent();
        if(intent.hasExtra("phoneAccount")){
            phoneAccount=intent.getStringExtra("phoneAccount");
        }
    }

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
    }

    @Override
    public void initView() {
        findViewById(R.id.ivTopBack).setOnClickListener(this);
        signatureEdit=findViewById(R.id.edtSignatrue);
        specialNoteContent=findViewById(R.id.tvSpecialNoteContent);
        specialNoteLabel=findViewById(R.id.tvSpecialNote);
        if(!TextUtils.isEmpty(phoneAccount)){
            specialNoteContent.setVisibility(View.VISIBLE);
            specialNoteLabel.setVisibility(View.VISIBLE);
            // Masks the account with the characters at indexes 3 to 5, six asterisks, then the
            // last two characters; an 11-character value keeps indexes 3, 4, 5, 9 and 10.
            String preContent=phoneAccount.substring(3,6);
            String endContent=phoneAccount.substring(phoneAccount.length()-2,phoneAccount.length());
            String formatContent=preContent+"******"+endContent;
            specialNoteContent.setText(getString(R.string.special_note_content,formatContent));
        }else{
            specialNoteContent.setVisibility(View.GONE);
            specialNoteLabel.setVisibility(View.GONE);
        }

        // Rejects a whole insertion if any character in it fails isChinese: returning "" drops the
        // inserted range and null keeps it. Pasting two ideographs plus one Latin letter therefore
        // inserts nothing.
        InputFilter inputFilter = new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
            {
                for (int i=start;i<end;i++)
                {
                    if(!isChinese(source.charAt(i)))
                    {
                        return  "";

                    }
                }
                return  null;
            }
        };
        signatureEdit.setFilters(new InputFilter[]{inputFilter});
        signatureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Under four characters nothing is posted; over four posts 1003; exactly four
                // compares the trimmed text with the expected phrase and posts 1002 or 1003. Each
                // message is delayed by 1000 ms, so a match only takes effect one second later.
                if(TextUtils.isEmpty(s)||s.length()!=4){
                    if(s.length()>4){
                        handler.sendEmptyMessageDelayed(1003,1000);
                    }
                }else if(s.length()==4){
                    if((getString(R.string.signature_true)).equals(signatureEdit.getText().toString().trim())){
                        handler.sendEmptyMessageDelayed(1002,1000);
                    }else{
                        handler.sendEmptyMessageDelayed(1003,1000);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        KeyBoardUtils.openKeyboard(this,signatureEdit);
    }

    /**
     * Clearing the box on 1003 calls onTextChanged again with empty text, which posts nothing, so
     * the reset does not repeat itself.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case 1002:
                startActivity(new Intent(this,CancellationInvestigationActivity.class));
                break;

            case 1003:
                ToastUtil.makeToast(this,"输入有误");
                signatureEdit.setText("");
                break;

            default:break;
        }

        return super.handleMessage(msg);
    }

    @Override
     public void onClick(View v) {
         switch (v.getId()){
             case R.id.ivTopBack:
                 finish();
                 break;
             default:break;
         }
    }

    /**
     * Clears any text left from an earlier visit, e.g. when coming back from the survey, so the
     * phrase has to be typed again; the empty text posts no message.
     */
    @Override
    protected void onResume() {
        super.onResume();
        signatureEdit.setText("");
    }

    /**
     * Character test used by the filter. Besides ideographs it admits general and CJK punctuation
     * and the half- and full-width forms block, so full-width Latin letters pass but plain ASCII
     * does not.
     */
    public static boolean isChinese(char a)
    {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(a);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * Hides the keyboard that initView opened for signatureEdit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyBoardUtils.closeKeyboard(this,signatureEdit);
    }
}
