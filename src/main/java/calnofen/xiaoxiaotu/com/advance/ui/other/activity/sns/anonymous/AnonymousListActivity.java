/*
 * Shows the anonymous card list screen. onCreate inflates the layout, wires three header buttons,
 * and on a fresh start puts an AnonymousNewFragment into the list container. The back button
 * closes the screen. The message and add buttons both check FApplication.checkLoginAndToken first,
 * then either open the login flow or start their own activity.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 小秘密（匿名卡片）列表：最新的匿名卡片，顶部可进入匿名消息和发布匿名
 */
public class AnonymousListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anonymous_list_layout);
        // initView must run after setContentView, because findViewById searches the inflated
        // layout and finds nothing before it exists.
        initView();
        // 页面重建时 FragmentManager 会恢复已有的列表，不再重复添加
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flAnonymousList, new AnonymousNewFragment())
                    .commit();
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.ivMessage).setOnClickListener(this);
        findViewById(R.id.ivAdd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivMessage:
                // If the check fails, goLogin is called with an empty string instead of opening
                // the screen; the add button below uses the same gate.
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", this);
                } else {
                    startActivity(new Intent(this, AnonymousMessageActivity.class));
                }
                break;
            case R.id.ivAdd:
                if (!FApplication.checkLoginAndToken()) {
                    ActionUtil.goLogin("", this);
                } else {
                    startActivity(new Intent(this, AddAnonymousActivity.class));
                }
                break;
            default:
                break;
        }
    }
}
