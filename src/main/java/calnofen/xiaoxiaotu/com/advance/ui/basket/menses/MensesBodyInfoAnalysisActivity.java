/*
 * Shows a body-info analysis screen with a back button and a title button. The title button opens
 * a fixed group link directly when FApplication reports a logged-in user with a token; otherwise
 * it opens the login screen and passes the link as the "action" extra. initData starts a storage
 * query, but both of its callbacks are empty, so the query result does not change this screen.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.menses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.other.storage.MensesStorage;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class MensesBodyInfoAnalysisActivity extends BaseActivity implements View.OnClickListener,
        SkinManager.ISkinUpdate {
    private MensesStorage storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menses_body_info_analysis);
        initData();
        initView();
        updateSkin();
    }

    public void initData() {
        super.initData();
        storage = new MensesStorage(this);
        // Neither the success result nor the failure changes any state or view here.
        storage.selectByData(new DaoRequestResultCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFail() {

            }
        });
    }

    public void initView() {
        super.initView();
        this.findViewById(R.id.menses_analysis_back).setOnClickListener(this);
        this.findViewById(R.id.menses_body_info_title_analysis).setOnClickListener(this);

    }

    @Override
    public void initSkin() {
        // Unlike its sibling screens, this screen applies the skin inside initSkin itself, which
        // is why updateSkin only calls initSkin.
        super.initSkin();
        mapSkin.put(findViewById(R.id.menses_body_info_analysis_bg), "s2_tile_big_bg_efc");
        mapSkin.put(findViewById(R.id.header_container), "s3_top_banner3");
        mapSkin.put(findViewById(R.id.analysis_thirty), "new_color1");
        skinResourceUtil.changeSkin(mapSkin);
    }

    @Override
    public void updateSkin() {
        initSkin();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.menses_body_info_title_analysis:
                // Both branches target the same link: it is opened at once when logged in, and
                // otherwise handed to the login screen as the "action" extra.
                if (FApplication.checkLoginAndToken()) {
                    ActionUtil.goActivity("pinksns://group/info?gid=8", this);
                } else {
                    Intent intent = new Intent(this, LoginSreen.class);
                    intent.putExtra("action", "pinksns://group/info?gid=8");
                    startActivity(intent);
                }
                break;
            case R.id.menses_analysis_back:
                this.finish();
                break;
        }
    }
}
