/*
 * A home-screen card that opens the quick-note screen on a tap and can be dismissed through
 * RoleManager. A long press shakes the card and then shows an ignore icon. While the icon shows, a
 * tap on the card only hides it. Tapping the icon sends the role and the setting whose card is
 * "quickNote" to RoleManager.ignoreType, but only once a callback has been set.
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
import calnofen.xiaoxiaotu.com.advance.ui.basket.note.AddNoteScreen;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleNode;
import calnofen.xiaoxiaotu.com.advance.ui.home.model.RoleSettingNode;
import calnofen.xiaoxiaotu.com.advance.util.manager.AnimationManager;
import calnofen.xiaoxiaotu.com.advance.util.manager.RoleManager;

public class RoleRecordNoteVidew extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    private Context context;
    private ImageView ignoreIv;

    private ArrayList<RoleSettingNode> settingNodes;
    private RoleSettingNode noteSetting;
    private RoleNode roleNode;
    private DaoRequestResultCallback callback;

    public RoleRecordNoteVidew(Context context) {
        this(context, null);
    }

    public RoleRecordNoteVidew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoleRecordNoteVidew(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void setCallback(DaoRequestResultCallback callback) {
        this.callback = callback;
    }

    public void setRoleNode(RoleNode roleNode) {
        this.roleNode = roleNode;
        if (this.roleNode != null) {
            setRoleSettingNodes(this.roleNode.getSettings());
        }
    }

    /**
     * Stops at the first non-null setting whose card is "quickNote"; without one, noteSetting
     * keeps its previous value.
     */
    public void setRoleSettingNodes(ArrayList<RoleSettingNode> settingNodes) {
        this.settingNodes = settingNodes;
        if (this.settingNodes != null && this.settingNodes.size() > 0) {
            for (RoleSettingNode roleSettingNode : this.settingNodes) {
                if (roleSettingNode != null) {
                    String card = roleSettingNode.getCard();
                    if (card.equals("quickNote")) {
                        noteSetting = roleSettingNode;
                        break;
                    }
                }
            }
        }
    }

    private void initView() {

        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.role_record_note_view, this);

        ignoreIv = (ImageView) rootView.findViewById(R.id.roleNoteIgnoreIv);
        ignoreIv.setOnClickListener(this);
        // Registered before the click listener on the same layout; returning true below keeps a
        // long press from also counting as a tap.
        rootView.findViewById(R.id.roleRecordNoteLay).setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The shake runs only while the icon is hidden, and the icon is shown in
                // onAnimationEnd, so a cancelled shake leaves it hidden.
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
                return true;
            }
        });

        // The same layout handles plain taps through onClick below.
        rootView.findViewById(R.id.roleRecordNoteLay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.roleNoteIgnoreIv:
                // Without a callback from setCallback the ignore tap does nothing.
                if (callback != null) {
                    RoleManager manager = RoleManager.getRoleManager(context);
                    manager.ignoreType(roleNode, noteSetting, callback);
                }
                break;

            case R.id.roleRecordNoteLay:
                // While the ignore icon shows, a tap only hides it; otherwise it starts
                // AddNoteScreen.
                if (ignoreIv.getVisibility() == View.VISIBLE) {
                    ignoreIv.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(context, AddNoteScreen.class);
                    context.startActivity(intent);
                }
                break;

        }
    }
}
