/*
 * Lets the user edit a group chat nickname, prefilled from the "nick" intent extra, with a counter
 * of characters left out of twelve. The confirm button returns the trimmed text as "newNick" with
 * RESULT_OK. Back finishes without setting a result. Unlike the name screen, there is no minimum
 * length and nothing disables confirm.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;

public class SnsGroupChatNickActivity extends BaseActivity implements View.OnClickListener, SkinManager.ISkinUpdate {
    private EditText nickEt;
    private TextView leftCountTv;

    private String nick = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_input_gcnick);

        // initIntent runs before initView, which reads nick to prefill the field.
        initIntent();
        initView();
        updateSkin();
    }

    @Override
    public void initView() {
        findViewById(R.id.gc_nick_back).setOnClickListener(this);
        findViewById(R.id.gc_nick_sure_btn).setOnClickListener(this);

        nickEt = (EditText) findViewById(R.id.gc_nickname_et);
        leftCountTv = (TextView) findViewById(R.id.left_count);

        if (!ActivityLib.isEmpty(nick)) {
            nickEt.setText(nick);
            nickEt.setSelection(nick.length());
        }

        // Counts untrimmed characters: a five-character nick shows 7 left.
        int leftCount = 12 - nickEt.getText().toString().length();
        leftCountTv.setText(getString(R.string.sq_ui_profile_nick_hint, "" + leftCount));

        addNickWatcher();
    }

    @Override
    public void initIntent() {
        nick = getIntent().getStringExtra("nick");
    }

    private void addNickWatcher() {
        nickEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter current on every edit with the same formula as initView.
                int leftCount = 12 - nickEt.getText().toString().length();
                leftCountTv.setText(getString(R.string.sq_ui_profile_nick_hint, "" + leftCount));
            }
        });
    }

    private void finishWithNick() {
        // Trimmed before returning, so surrounding spaces never reach the caller; an all-space
        // entry returns an empty string.
        String newNick = nickEt.getText().toString().trim();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putString("newNick", newNick);

        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gc_nick_back:
                finish();
                break;
            case R.id.gc_nick_sure_btn:
                finishWithNick();
                break;
        }
    }

    @Override
    public void initSkin() {
        // Base entries come first; the three ids below are added on top and applied in updateSkin.
        super.initSkin();

        mapSkin.put(R.id.sns_input_gcnick_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.gc_nick_top_lay, "s3_top_banner3");
        mapSkin.put(R.id.gc_nickname_lay, "rectangle_singel");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }
}
