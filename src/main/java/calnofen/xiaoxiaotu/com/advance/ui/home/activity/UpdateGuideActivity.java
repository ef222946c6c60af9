/*
 * Both the start button and the back key end in finishGuide, so leaving the guide either way
 * records it as seen and returns RESULT_OK.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.AppUtils;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;

/**
 * 版本更新引导。看过后按当前版本名记下，LogoScreen 不再打开它，并返回 LogoScreen 进入主页
 */
public class UpdateGuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_guide);
        findViewById(R.id.btnStartUse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStartUse:
                finishGuide();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming back here stops the default handler from closing the activity without
        // recording the version or setting the result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishGuide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Value 1 marks the current version name as seen. The result is set before finish so that the
     * caller receives RESULT_OK.
     */
    private void finishGuide() {
        // LogoScreen 读取 upgradeVersionGuide 中当前版本名对应的值，0 表示还没看过
        SPUtil.put(this, "upgradeVersionGuide", AppUtils.getVersionName(this), 1);
        setResult(RESULT_OK);
        finish();
    }
}
