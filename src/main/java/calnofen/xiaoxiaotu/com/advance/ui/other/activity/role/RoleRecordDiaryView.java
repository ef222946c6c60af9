/*
 * A home-screen card that opens the diary editor on a tap and can be dismissed through
 * RoleManager. A long press shakes the card and reveals an ignore icon. While the icon shows, a
 * tap on the card only hides it again. Tapping the icon passes the role, the setting whose card is
 * "diary" and the callback from setCallback to RoleManager.ignoreType. setRoleNode or
 * setRoleSettingNodes must run first so that setting is known.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.role;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.db.sqlite.common.DaoRequestResultCallback;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity.KeepDiaryActivity;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.AnimationManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;

public class RoleRecordDiaryView extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private Context context;
    private ImageView ignoreIv;

    private ArrayList<RoleSettingNode> settingNodes;
    private RoleSettingNode diarySetting;
    private RoleNode roleNode;
    private DaoRequestResultCallback callback;

    public RoleRecordDiaryView(Context context) {
        this(context, null);
    }

    public RoleRecordDiaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is kept before initView runs because inflating the layout and starting
     * activities both use it.
     */
    public RoleRecordDiaryView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {

        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.role_record_diary_view, this);
        rootView.findViewById(R.id.roleRecordDiaryLay).setOnClickListener(this);

        ignoreIv = (ImageView) rootView.findViewById(R.id.roleDiaryIgnoreIv);
        ignoreIv.setOnClickListener(this);

        // The same layout gets both a click and a long-click listener; the long press reveals the
        // ignore icon and the click either hides it or opens the editor.
        rootView.findViewById(R.id.roleRecordDiaryLay).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Only starts the shake when the icon is hidden; the icon becomes visible once the
                // animation ends.
                if (ignoreIv.getVisibility() == View.GONE) {
                    AnimationManager manager = AnimationManager.getInstance(context);
                    manager.shake(rootView, new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ignoreIv.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });
                }
                // Consumes the long press so the layout's click listener does not also fire.
                return true;
            }
        });
    }

    public void setRoleNode(RoleNode roleNode) {
        this.roleNode = roleNode;
        if (this.roleNode != null) {
            setRoleSettingNodes(this.roleNode.getSettings());
        }
    }

    /**
     * Picks the first non-null setting whose card is "diary"; a list without one leaves
     * diarySetting unchanged.
     */
    public void setRoleSettingNodes(ArrayList<RoleSettingNode> settingNodes) {
        this.settingNodes = settingNodes;
        if (this.settingNodes != null && this.settingNodes.size() > 0) {
            for (RoleSettingNode roleSettingNode : this.settingNodes) {
                if (roleSettingNode != null) {
                    String card = roleSettingNode.getCard();
                    if (card.equals("diary")) {
                        diarySetting = roleSettingNode;
                        break;
                    }
                }
            }
        }
    }

    public void setCallback(DaoRequestResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roleDiaryIgnoreIv:
                RoleManager manager = RoleManager.getRoleManager(context);
                // The callback is passed on as set, including when setCallback was never called.
                manager.ignoreType(roleNode, diarySetting, callback);
                break;

            case R.id.roleRecordDiaryLay:
                // A visible ignore icon means the card is in ignore mode, so the tap leaves that
                // mode instead of opening KeepDiaryActivity.
                if (ignoreIv.getVisibility() == View.VISIBLE) {
                    ignoreIv.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(context, KeepDiaryActivity.class);
                    context.startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

}
