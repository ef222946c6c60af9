/*
 * Screen for creating a diary notebook, or for editing or deleting one passed in under
 * KEY_DIARY_NOTE. With no note passed in, it runs in create mode and preselects the first cover.
 * With a note, the cover matching the note's icon is checked and the name is filled in. Save and
 * delete both check the network and the login first. Save then checks that a cover is chosen and
 * that the trimmed name is not empty, and sends a create or edit request through DiaryNoteManager.
 * On success the screen returns RESULT_OK with the note plus an editing or delete flag, then
 * finishes; on failure it only closes the progress dialog and stays open.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.thirdtool.glide.RecyclerItemClickListener;
import calnofen.xiaoxiaotu.com.advance.ui.basket.diary.ShowDiaryScreenActivity;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.adapter.DiaryNoteCoverAdapter;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.contract.DiaryNoteManager;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNote;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteCover;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteDeleteRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryNoteEditRequest;
import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.request.DiaryNoteCreateRequest;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.databinding.ActivityDiaryNoteCreateBinding;

/**
 * 创建日记本页面
 */
public class DiaryNoteCreateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used both ways: as the incoming note to edit, and as the outgoing note in the result Intent.
     */
    public static final String KEY_DIARY_NOTE = "key_diary_note";
    /**
     * Result flag: true after an edit, false after a create.
     */
    public static final String KEY_DIARY_EDITING = "key_diary_editing";
    /**
     * Result flag: set to true only after a successful delete.
     */
    public static final String KEY_DIARY_DELETE = "key_diary_delete";
    private String TAG = DiaryNoteCreateActivity.class.getSimpleName();

    private ActivityDiaryNoteCreateBinding binding;

    private DiaryNoteCoverAdapter coverAdapter;

    //当前处于编辑状态的日记本
    private DiaryNote diaryNote;

    private DiaryNoteManager diaryNoteManager;

    private PinkProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding has to exist before initIntent runs, because initIntent calls
        // binding.setIsEditing.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_diary_note_create);

        // The manager and progress dialog must be ready before any save or delete click, because
        // the network callbacks use both.
        diaryNoteManager = new DiaryNoteManager(this);
        progressDialog = new PinkProgressDialog(this);
        // initIntent has to come before initView, because initView reads diaryNote to choose
        // between edit and create setup.
        initIntent();
        initView();
        // Runs after initView, so the view ids used in the skin map are already in the inflated
        // layout.
        updateSkin();
    }


    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        // When there is no Intent or no note extra, diaryNote stays null, which means create mode
        // for the rest of the screen.
        if (intent != null) {
            if (intent.hasExtra(KEY_DIARY_NOTE)) {
                diaryNote = (DiaryNote) intent.getSerializableExtra(KEY_DIARY_NOTE);
            }
        }
        //判断是否处于编辑状态
        binding.setIsEditing(diaryNote != null);
    }

    @Override
    public void initView() {
        super.initView();
        binding.ivCancel.setOnClickListener(this);
        binding.ivSave.setOnClickListener(this);
        binding.tvDeleteNote.setOnClickListener(this);
        // textWatcher is a field with an initializer, so it is already set when initView runs
        // here.
        binding.etName.addTextChangedListener(textWatcher);

        // The adapter is given the full cover list; the list position is used later to read the
        // chosen cover back.
        coverAdapter = new DiaryNoteCoverAdapter(this, binding.recyclerViewCovers, DiaryNoteCover.getAllDiaryNoteCovers());
        binding.recyclerViewCovers.setAdapter(coverAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        binding.recyclerViewCovers.setLayoutManager(linearLayoutManager);

        // Tapping a cover marks it as checked, then redraws the whole list so every row shows the
        // current checked state.
        binding.recyclerViewCovers.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                coverAdapter.setChecked(position);
                coverAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        //判断是否处于编辑状态
        if (diaryNote != null) {
            //填充使用的图像和名称
            coverAdapter.setCheckedByIconId(diaryNote.getIcon());
            // A negative position means no cover matched the note's icon. In that case the name is
            // not filled in, and saveNote will stop with the choose-cover toast until the user
            // taps a cover.
            int checkedPos = coverAdapter.getCheckedPos();
            if (checkedPos >= 0) {
                DiaryNoteCover diaryNoteCover = coverAdapter.getItem(checkedPos);
                if (diaryNoteCover != null) {
                    binding.etName.setText(diaryNote.getName());
                }
            }
        } else {
            //默认选中第一个
            coverAdapter.setChecked(0);
        }
        // A single redraw covers the initial selection in both the edit and create branches.
        coverAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancel:
                finish();
                break;
            case R.id.ivSave:
                saveNote();
                break;
            case R.id.tvDeleteNote:
                // Deleting needs confirmation; the negative button does nothing and the screen
                // stays open.
                NewCustomDialog.showDeleteDialog(this,
                        R.string.diary_img_delete_alert,
                        NewCustomDialog.DIALOG_TYPE.DELETE,
                        new DialogListener.DialogInterfaceListener() {

                            @Override
                            public void onPositiveListener() {
                                deleteNote();
                            }

                            @Override
                            public void onNegativeListener() {

                            }
                        });
                break;
        }
    }

    private void deleteNote() {
        // With no network connection, the method returns without any message.
        if (NetUtils.isNetConnected(this)) {
            if (!FApplication.checkLoginAndToken()) {
                ToastUtil.makeToast(this, "你未登录哦~");
                return;
            }

            // The logged-in user's uid is sent with the request, so the note is deleted for that
            // user.
            int uid = MyPeopleNode.getPeopleNode().getUid();
            if (diaryNote != null) {
                progressDialog.setMessage("删除日记本中...");
                progressDialog.show();
                DiaryNoteDeleteRequest diaryNoteDeleteRequest = new DiaryNoteDeleteRequest();
                diaryNoteDeleteRequest.setId(diaryNote.getId());
                diaryNoteDeleteRequest.setUid(uid);
                diaryNoteManager.deleteDiaryNote(diaryNoteDeleteRequest, new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report(boolean success, Object msg) {
                        // msg is cast to Boolean, but only the success flag decides whether the
                        // screen returns a result.
                        deleteResult(success, (Boolean) msg);
                    }

                    public void deleteResult(boolean success, Boolean aBoolean) {
                        progressDialog.dismiss();
                        if(success) {
                            // The result carries the old note together with KEY_DIARY_DELETE, so
                            // the caller can find and remove it.
                            Intent intent = new Intent(DiaryNoteCreateActivity.this, ShowDiaryScreenActivity.class);
                            intent.putExtra(KEY_DIARY_NOTE, diaryNote);
                            intent.putExtra(KEY_DIARY_DELETE, true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            } else {
                ToastUtil.makeToast(this, "删除失败，请返回重试哦~");
            }
        }
    }

    private void saveNote() {
        // The checks run in this order: network, login, chosen cover, non-empty name. The first
        // check that fails shows its toast (or nothing, when offline) and stops the method.
        if (NetUtils.isNetConnected(this)) {
            if (!FApplication.checkLoginAndToken()) {
                ToastUtil.makeToast(this, "你未登录哦~");
                return;
            }

            int uid = MyPeopleNode.getPeopleNode().getUid();
            int checkedPos = coverAdapter.getCheckedPos();
            if (checkedPos < 0) {
                ToastUtil.makeToast(this, "请选择封面哦~");
                return;

            }
            // The name is trimmed, so input such as "   " becomes empty and is rejected by the
            // next check.
            String name = binding.etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.makeToast(this, "请输入日记本名称哦~");
                return;
            }
            // The cover is read from the position checked in the adapter, which the earlier check
            // has shown to be 0 or more.
            DiaryNoteCover diaryNoteCover = coverAdapter.getItem(checkedPos);
            //处于编辑状态
            if (diaryNote != null) {
                progressDialog.setMessage("编辑日记本中...");
                progressDialog.show();
                DiaryNoteEditRequest diaryNoteEditRequest = new DiaryNoteEditRequest();
                diaryNoteEditRequest.setId(diaryNote.getId());
                // The note's existing cover value is kept, while the icon comes from the newly
                // chosen cover, so a cover change here only changes the icon.
                diaryNoteEditRequest.setCover(diaryNote.getCover());
                diaryNoteEditRequest.setIcon(diaryNoteCover.getIcon());
                diaryNoteEditRequest.setName(name);
                diaryNoteEditRequest.setUid(uid);
                diaryNoteManager.editDiaryNote(diaryNoteEditRequest, new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report(boolean success, Object msg) {
                        // msg is cast to DiaryNote; the note the server returns, not the local
                        // diaryNote, is passed back to the caller.
                        editResult(success, (DiaryNote) msg);
                    }

                    public void editResult(boolean success, DiaryNote diaryNoteEditResult) {
                        progressDialog.dismiss();
                        if (success) {
                            Intent intent = new Intent(DiaryNoteCreateActivity.this, ShowDiaryScreenActivity.class);
                            intent.putExtra(KEY_DIARY_NOTE, diaryNoteEditResult);
                            intent.putExtra(KEY_DIARY_EDITING, true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            } else {
                // A create request needs no id, only the chosen icon, the trimmed name and the
                // uid.
                DiaryNoteCreateRequest diaryNoteCreateRequest = new DiaryNoteCreateRequest();
                diaryNoteCreateRequest.setIcon(diaryNoteCover.getIcon());
                diaryNoteCreateRequest.setName(name);
                diaryNoteCreateRequest.setUid(uid);
                diaryNoteManager.createDiaryNote(diaryNoteCreateRequest, new NetCallbacks.LoadResultCallback() {
                    @Override
                    public void report(boolean success, Object msg) {
                        createResult(success, (DiaryNote) msg);
                    }

                    public void createResult(boolean success, DiaryNote diaryNoteCreateResult) {
                        progressDialog.dismiss();
                        if (success) {
                            // Only the extras matter to the caller here, so the result Intent has
                            // no target.
                            Intent intent = new Intent();
                            intent.putExtra(KEY_DIARY_NOTE, diaryNoteCreateResult);
                            // false tells the caller the note is new and should be added, not
                            // replaced.
                            intent.putExtra(KEY_DIARY_EDITING, false);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // s is null-guarded, so the counter shows "(0/5)" in that case. Every character
            // counts, including spaces: typing "ab c" shows "(4/5)", although saveNote trims the
            // name before sending it.
            int len = s == null ? 0 : s.length();
            binding.tvTextNumber.setText("(" + len + "/5)");
        }
    };

    @Override
    public void updateSkin() {
        // mapSkin and skinResourceUtil are inherited; each entry maps a view id to a skin resource
        // name, and changeSkin applies them all.
        mapSkin.put(R.id.layoutTopTitle, "pink_top_indicator_bg");
        mapSkin.put(R.id.layoutBottom, "white");

        skinResourceUtil.changeSkin(mapSkin);
    }
}
