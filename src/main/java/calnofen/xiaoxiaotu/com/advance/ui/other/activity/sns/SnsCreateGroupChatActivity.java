/*
 * Shows whether the current user may create a group chat and lets them go on to create one.
 * onCreate wires the views, reads the user id from MyPeopleNode, then requests the creation
 * conditions. The reply fills the ability, VIP and count texts and sets the create button's look
 * and enabled state. The button logs a click event and opens the group-tag selection screen
 * through an action string. The screen registers itself as finish listener 24005 so another part
 * of the app can close it, and it unregisters in onDestroy.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.CreateGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.GroupChatBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.listener.ListenerNode;
import calnofen.xiaoxiaotu.com.advance.util.listener.OnListener;
import calnofen.xiaoxiaotu.com.advance.util.listener.RefreshNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class SnsCreateGroupChatActivity extends BaseActivity implements View.OnClickListener, OnListener, SkinManager.ISkinUpdate {
    /**
     * Set by initViewData and passed to loadCreateCondition, which is why onCreate calls them in
     * that order.
     */
    private int userId;
    private TextView abilityText;
    private TextView createText;
    private TextView vipText;
    private Button createButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_create_groupchat);
        initView();
        initViewData();
        loadCreateCondition(userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SnsCreateGroupChatActivity");
    }

    @Override
    public void initView() {
        // Pairs with finishListener, which closes this screen on key 24005, and with the
        // unregister call in onDestroy.
        ListenerNode.getListenerNode().registerFinishListener(24005, this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        ImageView bannerImg = (ImageView) findViewById(R.id.ivBanner);
        createButton = (Button) findViewById(R.id.btnCreate);
        createButton.setOnClickListener(this);

        int[] wh = XxtBitmapUtil.getWH(this, R.mipmap.create_group_banner);
        // Keeps the banner's aspect ratio at the screen width. For example, a 750x300 image on a
        // 1080-wide screen gives 1080*300/750 = 432.
        XxtBitmapUtil.setViewHeight(bannerImg, ScreenUtils.getScreenWidth(this) * wh[1] / wh[0]);
        abilityText = (TextView) findViewById(R.id.tvAbility);
        createText = (TextView) findViewById(R.id.tvCreate);
        vipText = (TextView) findViewById(R.id.tvVip);
    }

    @Override
    public void initViewData() {
        userId = MyPeopleNode.getPeopleNode().getUid();
    }
    private void loadCreateCondition(int user){

        HttpClient.getInstance().enqueue(GroupChatBuild.applyCreateCondition(user), new BaseResponseHandler<CreateGroupBean>(this, CreateGroupBean.class) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                CreateGroupBean createGroupBean = (CreateGroupBean) response.getObject();
                // A null bean leaves the texts and the button as the layout defined them.
                if (createGroupBean != null){
                    if (!TextUtils.isEmpty(createGroupBean.getAbility_content())){
                        abilityText.setText(createGroupBean.getAbility_content());
                    }
                    if (!TextUtils.isEmpty(createGroupBean.getVip_content())){
                        vipText.setText(createGroupBean.getVip_content());
                    }
                    if (createGroupBean.getCreate_content() != null){
                        // Builds HTML with the used and remaining counts in pink; Html.fromHtml
                        // turns the font tags into colored spans.
                        String createCondition = "当前已创建群组 <font color='#FF6EA4'>"+createGroupBean.getCreate_content().getUsedNum() + "</font> 个，还可创建 <font color='#FF6EA4'>"+ createGroupBean.getCreate_content().getUsableNum()+ "</font> 个";
                        createText.setText(Html.fromHtml(createCondition));
                    }
                    // Status 0 greys out and disables the button; any other status enables it with
                    // the confirm style.
                    if (createGroupBean.getStatus() == 0){
                        createButton.setBackgroundResource(R.drawable.pink_cancel_button);
                        createButton.setTextColor(ContextCompat.getColor(SnsCreateGroupChatActivity.this, R.color.new_color4));
                        createButton.setText(getString(R.string.sq_hasno_condition));
                        createButton.setEnabled(false);
                    }else {
                        createButton.setBackgroundResource(R.drawable.pink_rectangle_ok_button);
                        createButton.setTextColor(ContextCompat.getColor(SnsCreateGroupChatActivity.this, R.color.white));
                        createButton.setText(getString(R.string.sq_crete_groupchat_rightaway));
                        createButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseNode errorNode) {
                super.onFailure(errorCode, errorNode);

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:{
                finish();
                break;
            }
            case R.id.btnCreate:{
                PinkClickEvent.onEvent(this, getResources().getString(R.string.groupchat_create_btn));
                // Opens the group-tag selection screen by action name; this screen stays open
                // until key 24005 closes it.
                ActionUtil.goActivityAction("android.intent.action.SNSSElCETGROUPTAGACTIVITY", this);
            }
        }

    }

    /**
     * Required by OnListener; this screen does no refresh work.
     */
    @Override
    public void refresh(int key) {

    }

    @Override
    public void finishListener(int key) {
        // Other keys are ignored.
        if(key == 24005){
            finish();
        }
    }

    @Override
    public void refresh(RefreshNode node) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView.
        ListenerNode.getListenerNode().unRegisterListener(24005);
    }
}
