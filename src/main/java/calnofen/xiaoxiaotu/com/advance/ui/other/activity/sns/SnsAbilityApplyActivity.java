/*
 * Shows the current user's application conditions from an AbilityNode and enables the apply button
 * only when they allow it. A node may arrive in the abilityNod extra and is drawn at once, then it
 * is replaced by the node fetched for the user's uid; updateViewData redraws everything from
 * whichever node is current. Clicking apply hands that node to SnsAbilitySubmitActivity and closes
 * this page.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AbilityNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.AbilityBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AbilityResponseHandler;

/**
 * 达人申请：列出申请条件及是否达成。条件全部达成且还没申请过时，可进入提交申请页；
 * 已申请的显示提交的申请内容。
 */
public class SnsAbilityApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the extra or the response supplies it; updateViewData needs it non-null, and the
     * apply click checks it.
     */
    private AbilityNode abilityNode;
    private LinearLayout conditionLayout;
    private TextView appliedText;
    private Button applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_ability_apply);
        initView();
        // 从提交申请页回来时带着原来的条件，先显示，再取最新的
        abilityNode = (AbilityNode) getIntent().getSerializableExtra("abilityNod");
        // Without the extra, nothing is drawn until the response arrives.
        if (abilityNode != null) {
            updateViewData();
        }
        // On success the response object is cast to AbilityNode and replaces any node from the
        // extra before the page is redrawn.
        HttpClient.getInstance().enqueue(AbilityBuild.getAbilityInfo(MyPeopleNode.getPeopleNode().getUid()),
                new AbilityResponseHandler(this) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        abilityNode = (AbilityNode) response.getObject();
                        updateViewData();
                    }
                });
    }

    @Override
    public void initView() {
        findViewById(R.id.ability_apply_back).setOnClickListener(this);
        findViewById(R.id.ability_apply_detail).setOnClickListener(this);
        conditionLayout = (LinearLayout) findViewById(R.id.ability_condition_lay);
        appliedText = (TextView) findViewById(R.id.ability_applied_tv);
        applyButton = (Button) findViewById(R.id.ability_apply_btn);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void updateViewData() {
        // Old rows are cleared first so repeated calls, from the extra and then from the response,
        // do not duplicate conditions.
        conditionLayout.removeAllViews();
        boolean allReached = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (AbilityNode.AbilityCondition condition : abilityNode.getAbilityTjs()) {
            // Inflated with the parent but not attached, so the row gets layout params for this
            // parent and is added explicitly below.
            View item = inflater.inflate(R.layout.sns_ability_condition_item, conditionLayout, false);
            ((TextView) item.findViewById(R.id.tvConditionName)).setText(condition.getTitle());
            // result 为 1 表示已达成
            boolean reached = condition.getResult() == 1;
            ((ImageView) item.findViewById(R.id.ivConditionResult)).setImageResource(reached
                    ? R.drawable.plugin_finished_icon : R.drawable.plugin_unfinished_icon);
            conditionLayout.addView(item);
            // One unmet condition makes allReached false for good, and an empty condition list
            // leaves it true.
            allReached &= reached;
        }

        AbilityNode.AbilityProgress progress = abilityNode.getAbilityJd();
        // A progress entry means an application already exists: its content is shown and the
        // button is disabled whatever the conditions say.
        if (progress != null) {
            appliedText.setVisibility(View.VISIBLE);
            appliedText.setText(progress.getContent());
            applyButton.setEnabled(false);
            applyButton.setText(R.string.sns_ability_applied);
        } else {
            appliedText.setVisibility(View.GONE);
            // Example: condition results 1, 1, 0 give allReached false and a disabled button; all
            // 1 enables it.
            applyButton.setEnabled(allReached);
            applyButton.setText(R.string.sns_ability_apply);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ability_apply_back:
                finish();
                break;
            case R.id.ability_apply_detail:
                startActivity(new Intent(this, SnsAbilityDetailActivity.class));
                break;
            case R.id.ability_apply_btn:
                // Covers clicks made before any node has been loaded.
                if (abilityNode != null) {
                    Intent intent = new Intent(this, SnsAbilitySubmitActivity.class);
                    // The node is passed as a Serializable extra under the same abilityNod key
                    // this page reads in onCreate.
                    intent.putExtra("abilityNod", abilityNode);
                    startActivity(intent);
                    // 提交成功后会重新打开本页
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
