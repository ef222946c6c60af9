/*
 * Edits the options of a vote attached to a topic. There are up to six option fields: four extra
 * rows can be revealed one at a time, and the first two rows are never toggled here. An optional
 * end time is counted in days and kept in seconds. The vote arrives as the serializable "object"
 * extra; without it the screen starts a new vote. Submitting validates the options and returns the
 * container as "action_parm" with RESULT_OK, and deleting returns null under the same key. Going
 * back compares the fields and duration with the loaded values and asks before leaving on any
 * change. onCreate must find the views before reading the intent and filling them.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodes;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.VoteNodess;
import calnofen.xiaoxiaotu.com.advance.util.common.StringUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomClearEditText;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomNumberDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;

public class SnsTopicAddVoteActivity extends BaseActivity implements
        View.OnClickListener, SkinManager.ISkinUpdate {

    private String logTag = "SnsTopicAddVoteActivity";

    /**
     * voteEditLayouts holds rows three to six, so voteEditLayouts[i] wraps voteEdits[i + 2].
     */
    private RelativeLayout addVoteLayout, voteEditLayout3, voteEditLayout4, voteEditLayout5, voteEditLayout6;
    private RelativeLayout[] voteEditLayouts;

    private RelativeLayout finishTimeLayout;

    private CustomClearEditText voteEdit1, voteEdit2, voteEdit3, voteEdit4, voteEdit5, voteEdit6;
    private EditText[] voteEdits;

    private Button finishTimeSwitch, deleteButton;
    private TextView finishTimeText;

    private ArrayList<VoteNode> voteItems;
    /**
     * Starts empty so handleBack can compare counts even when no existing options were loaded.
     */
    private ArrayList<VoteNode> originalItems = new ArrayList<>();

    private VoteNodes voteList;
    private VoteNodess voteContainer;

    private boolean isNewVote = false;
    private boolean finishTimeEnabled;

    /**
     * Both durations are in seconds: one day is 86400.
     */
    private long originalDuration;
    private long finishDuration;

    /**
     * Number of extra rows shown beyond the first two, kept within 0 to 4 by the add button.
     */
    private int visibleVoteCount;
    private int durationDays;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_topic_add_vote);
        initView();
        initIntent();
        updateViewData();
        initData();
        updateSkin();
    }

    @Override
    public void initView() {
        findViewById(R.id.sns_btn_back).setOnClickListener(this);
        findViewById(R.id.sns_topic_vote_post).setOnClickListener(this);
        voteEdit1 = (CustomClearEditText) findViewById(R.id.vote_edit_1);
        voteEdit2 = (CustomClearEditText) findViewById(R.id.vote_edit_2);
        voteEdit3 = (CustomClearEditText) findViewById(R.id.vote_edit_3);
        voteEdit4 = (CustomClearEditText) findViewById(R.id.vote_edit_4);
        voteEdit5 = (CustomClearEditText) findViewById(R.id.vote_edit_5);
        voteEdit6 = (CustomClearEditText) findViewById(R.id.vote_edit_6);
        voteEdits = new CustomClearEditText[]{voteEdit1, voteEdit2, voteEdit3, voteEdit4, voteEdit5, voteEdit6};
        addVoteLayout = (RelativeLayout) findViewById(R.id.add_vote_lay);
        addVoteLayout.setOnClickListener(this);
        voteEditLayout3 = (RelativeLayout) findViewById(R.id.vote_edit_lay_3);
        voteEditLayout4 = (RelativeLayout) findViewById(R.id.vote_edit_lay_4);
        voteEditLayout5 = (RelativeLayout) findViewById(R.id.vote_edit_lay_5);
        voteEditLayout6 = (RelativeLayout) findViewById(R.id.vote_edit_lay_6);
        voteEditLayouts = new RelativeLayout[]{voteEditLayout3, voteEditLayout4, voteEditLayout5, voteEditLayout6};
        findViewById(R.id.set_finish_lay).setOnClickListener(this);
        finishTimeSwitch = (Button) findViewById(R.id.set_finish_btn);
        finishTimeSwitch.setOnClickListener(this);
        finishTimeText = (TextView) findViewById(R.id.set_finish_time);
        finishTimeText.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.vote_delete_btn);
        deleteButton.setOnClickListener(this);
        finishTimeLayout = (RelativeLayout) findViewById(R.id.finish_time_lay);
    }

    @Override
    public void initIntent() {
        voteList = new VoteNodes();
        voteItems = new ArrayList<>();
        voteContainer = (VoteNodess) getIntent().getSerializableExtra("object");
    }

    @Override
    public void updateViewData() {
        durationDays = 1;
        // With no container passed in, this is a new vote and there is nothing to delete.
        if (voteContainer == null) {
            isNewVote = true;
            voteContainer = new VoteNodess();
            deleteButton.setVisibility(View.GONE);
        } else {
            isNewVote = false;
            voteList = voteContainer.voteNodes;
            if (voteList == null) {
                voteList = new VoteNodes();
                deleteButton.setVisibility(View.GONE);
            } else {
                voteItems = voteList.voteNodes;
                if (voteItems != null && voteItems.size() >= 0) {
                    // The first two options sit in the fixed rows, so only the rest need extra
                    // rows. For example, 5 options give 3 extra rows and fill fields 0 to 4; 1
                    // option gives -1, which is clamped to 0.
                    visibleVoteCount = voteItems.size() - 2;
                    visibleVoteCount = visibleVoteCount < 0 ? 0 : visibleVoteCount;
                    showVisibleRows();
                    for (int i = 0; i < voteItems.size(); i++) {
                        voteEdits[i].setText(voteItems.get(i).content);
                    }
                    deleteButton.setVisibility(View.VISIBLE);
                    loadVoteData(voteContainer);
                    refreshFinishTime();
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }
        }
    }

    private void loadVoteData(VoteNodess voteContainer) {
        // Snapshots the loaded options and duration; handleBack compares against these to detect
        // changes.
        if (voteContainer != null && voteContainer.voteNodes != null
                && voteContainer.voteNodes.voteNodes != null) {
            originalItems = voteContainer.getVoteNodes().getVoteNodes();
            originalDuration = voteContainer.duration;
        }
    }

    private void refreshFinishTime() {
        finishDuration = voteContainer.duration;
        // Converts seconds to whole days, e.g. 172800 becomes 2. A positive duration switches the
        // end-time row on.
        durationDays = (int) (finishDuration / (60 * 60 * 24));
        if (finishDuration > 0) {
            finishTimeEnabled = true;
            finishTimeLayout.setVisibility(View.VISIBLE);
            finishTimeSwitch.setBackgroundResource(R.drawable.v1_switch_on);
            finishTimeText.setText(getString(R.string.vote_duration, (int) (finishDuration / (60 * 60 * 24))));
        } else {
            finishTimeEnabled = false;
            finishTimeSwitch.setBackgroundResource(R.drawable.v1_switch_off);
            finishTimeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sns_btn_back:
                handleBack();
                break;

            case R.id.sns_topic_vote_post:
                submitVote();
                break;

            case R.id.add_vote_lay:
                // Reveals one more row per tap, up to four extra rows, which gives six in total.
                if (visibleVoteCount < 4) {
                    visibleVoteCount++;
                    showVisibleRows();
                }
                break;

            case R.id.set_finish_lay:
            case R.id.set_finish_btn:
                // Switching off writes 0 to the container's duration. Switching on only shows the
                // row; a duration is written only when a day count is confirmed in the number
                // dialog.
                if (finishTimeEnabled) {
                    finishTimeEnabled = false;
                    finishTimeSwitch.setBackgroundResource(R.drawable.v1_switch_off);
                    finishTimeLayout.setVisibility(View.GONE);
                    voteContainer.duration = 0L;
                } else {
                    finishTimeEnabled = true;
                    finishTimeSwitch.setBackgroundResource(R.drawable.v1_switch_on);
                    finishTimeLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.set_finish_time:
                new CustomNumberDialog(this, 1, 30)
                        .setTitles(R.string.vote_finish_time)
                        .setDialogInterfaceDateListener(durationListener)
                        .setDefaultDate(durationDays > 0 ? durationDays : 1)
                        .show();
                break;

            case R.id.vote_delete_btn:
                NewCustomDialog.showDeleteDialog(this, R.string.sns_ask_delete_vote, NewCustomDialog.DIALOG_TYPE.DELETE, deleteConfirmListener);
                break;

            default:
                break;
        }
    }

    private void handleBack() {
        // A new vote closes without asking only when the first field is blank and the duration has
        // not changed.
        if (isNewVote && voteEdits.length > 0) {//新建
            if (ActivityLib.isEmpty(voteEdits[0].getText().toString().trim()) && originalDuration == finishDuration){
                finish();
            } else {
                showSaveDialog();
            }
        } else {//编辑
            // Edit: counts the non-empty rows, then compares contents row by row with the
            // originals. originalItems stays empty unless the passed vote had items.
            int editCount = 0;
            for (int i = 0; i < voteEdits.length; i++) {
                if (!ActivityLib.isEmpty(voteEdits[i].getText().toString().trim())) {
                    editCount += 1;
                }
            }
            // For example, originals ["a","b"] with fields "a","b" and the same duration close at
            // once. Changing the second field to "c", or filling a third field, opens the save
            // question instead.
            if (editCount == originalItems.size()) {
                for (int i = 0; i < originalItems.size(); i++) {
                    if (!originalItems.get(i).content.equals(voteEdits[i].getText().toString().trim())) {
                        showSaveDialog();
                        return;
                    }
                }
                if(originalDuration != finishDuration){
                    showSaveDialog();
                    return;
                }
                finish();
            } else {
                showSaveDialog();
            }
        }
    }

    private void showSaveDialog() {
        // In this dialog the negative button leaves without returning a result, and the positive
        // button keeps the screen open.
        NewCustomDialog.showDeleteDialog(this, R.string.ui_save_ask, NewCustomDialog.DIALOG_TYPE.DELETE, exitConfirmListener);
    }

    private void submitVote() {
        // Gathers the trimmed non-blank fields in order, so blank rows in between are skipped. A
        // value that fails the character-limit check stops the whole submit with a toast.
        voteItems = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < voteEdits.length; i++) {
            if (!ActivityLib.isEmpty(voteEdits[i].getText().toString().trim())) {
                String content = voteEdits[i].getText().toString().trim();
                if (StringUtil.getLimitChar(content, 0, 12)) {
                    ToastUtil.makeToast(this, R.string.sns_diary_content_hint);
                    return;
                }
                VoteNode voteNode = new VoteNode();
                voteNode.content = content;
                voteItems.add(voteNode);
                count++;
            }
        }
        // Zero and one option get different messages; at least two distinct options are needed to
        // save.
        if (count < 2) {
            if (count <= 0) {
                ToastUtil.makeToast(this, getString(R.string.vote_item_is_null));
            } else {
                ToastUtil.makeToast(this, getString(R.string.vote_item_too_less));
            }
        } else if (hasDuplicateItems(voteItems)) {
            ToastUtil.makeToast(this, getString(R.string.vote_item_is_repeat));
        } else {//保存并退出
            saveVote();
        }
    }

    private boolean hasDuplicateItems(ArrayList<VoteNode> voteItems) {
        // Compares every pair of trimmed contents, so "a" and " a " count as duplicates. Six
        // fields mean at most fifteen comparisons.
        for (int i = 0; i < voteItems.size(); i++) {
            for (int j = i + 1; j < voteItems.size(); j++) {
                if (voteItems.get(i).content.equals(voteItems.get(j).content)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void discardVote() {
        // Returning a null container under "action_parm" tells the caller the vote was deleted.
        voteContainer = null;
        Intent intent = new Intent();
        intent.putExtra("action_parm", voteContainer);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void saveVote() {
        LogUtil.d(logTag, "ss=" + voteContainer.duration);
        // Only the option list is replaced here; the duration was already written to the container
        // by the toggle or the day dialog.
        voteList.voteNodes = voteItems;
        voteContainer.voteNodes = voteList;
        Intent intent = new Intent();
        intent.putExtra("action_parm", voteContainer);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showVisibleRows() {
        if (visibleVoteCount == 4) {
            addVoteLayout.setVisibility(View.GONE);
        }
        for (int i = 0; i < visibleVoteCount; i++) {
            voteEditLayouts[i].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initSkin() {
        super.initSkin();
        // Maps layout ids or view objects to skin resource names; updateSkin rebuilds this map and
        // applies it, so the row views must already be found.
        mapSkin.put(R.id.sns_topic_add_vote_lay, "s2_tile_big_bg_efc");
        mapSkin.put(R.id.sns_toplayout, "s3_top_banner3");
        mapSkin.put(R.id.vote_edit_lay_1, "rectangle_top_selector");
        mapSkin.put(R.id.vote_edit_lay_2, "rectangle_center_selector");
        mapSkin.put(voteEditLayout3, "rectangle_center_selector");
        mapSkin.put(voteEditLayout4, "rectangle_center_selector");
        mapSkin.put(voteEditLayout5, "rectangle_center_selector");
        mapSkin.put(voteEditLayout6, "rectangle_center_selector");
        mapSkin.put(addVoteLayout, "rectangle_bottom_selector");
        mapSkin.put(R.id.set_finish_lay, "rectangle_singel_selector");
        mapSkin.put(R.id.finish_time_lay, "rectangle_bottom_selector");
    }

    @Override
    public void updateSkin() {
        initSkin();
        skinResourceUtil.changeSkin(mapSkin);
    }

    private DialogListener.DialogInterfaceListener deleteConfirmListener = new DialogListener.DialogInterfaceListener() {
        @Override
        public void onPositiveListener() {
            discardVote();
        }

        @Override
        public void onNegativeListener() {

        }
    };
    private DialogListener.DialogNumberListener durationListener = new DialogListener.DialogNumberListener() {
        @Override
        public void onPositiveListener(int day) {
            // A day count of 0 is ignored. The value is stored in seconds, e.g. 3 days become
            // 259200, and written straight into the container.
            if (day != 0) {
                finishDuration = day * 60 * 60 * 24L;
                durationDays = day;
                Log.d(logTag, "onPositiveListener: " + voteContainer.toString());
                voteContainer.duration = finishDuration;
                finishTimeText.setText(getString(R.string.vote_duration, day));
            }
        }

        @Override
        public void onNegativeListener() {

        }
    };
    private DialogListener.DialogInterfaceListener exitConfirmListener = new DialogListener.DialogInterfaceListener() {

        @Override
        public void onPositiveListener() {
        }

        @Override
        public void onNegativeListener() {
            finish();
        }
    };
}
