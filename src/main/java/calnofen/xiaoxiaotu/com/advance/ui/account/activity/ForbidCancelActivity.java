/*
 * Shows the notice that the account cannot be cancelled by reusing the layout of the cancellation
 * guide screen. initView hides the how-to text, the note, the reminder, the agree line and the
 * return row. It shows the alert icon, the not-cancel text, the cannot-forbid text and the forbid
 * panel under a permanently-cancel-account title. The back arrow, which finishes the activity, is
 * the only interaction.
 */
package calnofen.xiaoxiaotu.com.advance.ui.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;

/**
 * 禁止注销
 */
public class ForbidCancelActivity extends BaseActivity {

    private TextView howCancelText;
    private TextView cancelNoteText;
    private TextView notCancelText;
    private TextView importantReminderText;
    private TextView clickAgreeText;
    private LinearLayout returnLayout;
    private TextView topTitleText;
    private TextView connotForbidText;
    private LinearLayout accountProblemLayout;
    private LinearLayout forbidCancelLayout;
    private ImageView cancelAlertIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_account_problem);
        initView();
        updateSkin();
    }

    /**
     * Each toggled view is set explicitly in both directions, so the screen does not rely on the
     * shared layout's default visibilities.
     */
    @Override
    public void initView() {
        howCancelText =findViewById(R.id.tvHowCancel);
        cancelNoteText=findViewById(R.id.tvCancelNote);
        cancelNoteText.setVisibility(View.GONE);
        howCancelText.setVisibility(View.GONE);
        cancelAlertIcon=findViewById(R.id.ivCancelAlert);
        cancelAlertIcon.setVisibility(View.VISIBLE);
        notCancelText=findViewById(R.id.tvNotCancel);
        notCancelText.setVisibility(View.VISIBLE);

        importantReminderText=findViewById(R.id.tvImportantReminder);
        clickAgreeText=findViewById(R.id.tvClickAgree);
        importantReminderText.setVisibility(View.GONE);
        clickAgreeText.setVisibility(View.GONE);

        returnLayout=findViewById(R.id.llReturn);
        returnLayout.setVisibility(View.GONE);

        topTitleText=findViewById(R.id.tvTopTitle);
        topTitleText.setText(getString(R.string.permanently_cancel_account));

        connotForbidText=findViewById(R.id.tvConnotForbid);
        connotForbidText.setVisibility(View.VISIBLE);

        forbidCancelLayout =findViewById(R.id.llFobidCancle);
        forbidCancelLayout.setVisibility(View.VISIBLE);

        accountProblemLayout=findViewById(R.id.llAccountProblem);
        // onCreate runs updateSkin after initView, so any background the skin sets for
        // llAccountProblem is applied after this white one.
        accountProblemLayout.setBackgroundColor(getResources().getColor(R.color.white));

        findViewById(R.id.ivTopBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * Adds this screen's view-id-to-skin-key pairs on top of the base entries; llFobidCancle keeps
     * the layout's id spelling.
     */
    @Override
    public void initSkin() {
        super.initSkin();
        mapSkin.put(R.id.rlContent,"s2_tile_big_bg_efc");
        mapSkin.put(R.id.llAccountProblem,"home_bg_selector");
        mapSkin.put(R.id.llFobidCancle,"home_bg_selector");
        mapSkin.put(R.id.rlTitle,"s3_top_banner3");

    }
}
