/*
 * Renders one discovery card as a row with a title, an image and a "new" badge, and navigates to
 * the card's action on click. setParams must be called before the row is shown or tapped, since
 * the badge and the click both read the card. The badge appears when the card's update time is
 * later than the time last stored for that action, and a logged-in click stores that time so the
 * badge stays hidden afterwards. Users who are not logged in are sent to the login screen.
 */
package calnofen.xiaoxiaotu.com.advance.view.other.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.LoginSreen;
import calnofen.xiaoxiaotu.com.advance.ui.userinfo.model.MineCard;
import calnofen.xiaoxiaotu.com.advance.util.device.PhoneUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

public class MineLinearView extends LinearLayout implements android.view.View.OnClickListener {
    private RelativeLayout timeMachineLayout;
    private ImageView timeMachineImage,newMarkImage;
    private TextView timeMachineText;
    private View divider;
    private Context context;
    private MineCard card;
    private boolean skinNight;


    public MineLinearView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MineLinearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The whole row is the click target; child views have no listeners of their own.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.mine_linear, this);
        timeMachineLayout = (RelativeLayout) view.findViewById(R.id.time_machine_lay);
        timeMachineImage = (ImageView) view.findViewById(R.id.time_machine_imgview);
        timeMachineText = (TextView) view.findViewById(R.id.time_machine_txtview);
        newMarkImage = (ImageView) view.findViewById(R.id.time_machine_new_imgview);
        divider = view.findViewById(R.id.line);
        setOnClickListener(this);
    }

    /**
     * Fills title, skin background and image, then decides the badge from the stored timestamp.
     */
    public void setParams(MineCard card, boolean skinNight){
        this.card = card;
        this.skinNight = skinNight;
        timeMachineText.setText(card.getTitle());
        changeSkin(skinNight);
        GlideImageLoader.create(timeMachineImage).loadImageNoPlaceholder(card.getImage());
        updateNewMark();
    }

    /**
     * The background comes from the stored "switch_day_night_skin" setting in the "setting" store,
     * default false.
     */
    public void changeSkin(boolean mylove) {
        //皮肤
        if (SPUtil.getBoolean(context, "setting", "switch_day_night_skin", false
        )) {
            timeMachineLayout.setBackgroundResource(R.drawable.rectangle_center_night_selector);
        } else {
            timeMachineLayout.setBackgroundResource(R.drawable.rectangle_center_selector);
        }
    }

    /**
     * Example: update time 0 or negative hides the badge; update time 200 against a stored 150 for
     * the same action shows it; a stored 200 hides it. Keys are per action, so cards with the same
     * action share one timestamp.
     */
    private void updateNewMark(){
        if (card.getUpdateTime() <= 0){
            newMarkImage.setVisibility(GONE);
        } else {
            long localUpdate = SPUtil.getLong(context, "disvocer_list_update"
                    + card.getAction());
            if (card.getUpdateTime() > localUpdate) {
                newMarkImage.setVisibility(VISIBLE);
            } else {
                newMarkImage.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are filtered out; the badge is hidden before navigating, and a zero
        // update time is never stored.
        if (FApplication.checkLoginAndToken()) {
            if (!PhoneUtils.isFastClick()){
                newMarkImage.setVisibility(GONE);
                ActionUtil.stepToWhere(context, card.getAction(), "");
                if (card.getUpdateTime() != 0) {
                    SPUtil.put(context, "disvocer_list_update" + card.getAction(),
                            card.getUpdateTime());
                }
            }
        } else {
            PinkClickEvent.onEvent(context, "time_machine_notlogin");
            goToLogin();
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(context, LoginSreen.class);
        context.startActivity(intent);
    }

    /**
     * Reapplies the background when the window regains focus, so a skin setting changed elsewhere
     * shows on return.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.changeSkin(skinNight);
        }
    }
}
