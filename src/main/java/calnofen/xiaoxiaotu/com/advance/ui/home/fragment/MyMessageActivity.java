/*
 * Hosts the private-letter conversation list. onCreate inflates the layout and calls initView,
 * which wires the back button and puts a new SnsListPrivateLetterFragment into the message
 * container. Results from screens opened from the list come back to this activity and are
 * forwarded to that same fragment instance.
 */
package calnofen.xiaoxiaotu.com.advance.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.snsmessage.fragment.SnsListPrivateLetterFragment;

/**
 * 小纸条：我的私信会话列表
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept so that onActivityResult can reach the fragment that initView added; it is null until
     * initView runs.
     */
    private SnsListPrivateLetterFragment letterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        letterFragment = new SnsListPrivateLetterFragment();
        // commitAllowingStateLoss lets the transaction go through even after state has been saved,
        // at the cost that this change may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.messageContainer, letterFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 会话页返回后交给列表刷新
        if (letterFragment != null) {
            letterFragment.onTabActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
