/*
 * Collects a group's name, introduction, category, cover and avatar, and passes them to
 * CreateGroupPresenter, which reports back through the CreateGroupContract.IView callbacks. The
 * category comes from ChooseGroupCategory and each image from the multi-image selector; both
 * return as activity results keyed by request code. A successful create posts an RxBus event
 * before closing, and a successful edit returns a result instead.
 */
package calnofen.xiaoxiaotu.com.advance.ui.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.GroupCategoryBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.model.PinkGroupBean;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.CreateGroupPresenter;
import calnofen.xiaoxiaotu.com.advance.ui.group.presenter.contract.CreateGroupContract;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

/**
 * 创建小组；带 "object"（PinkGroupBean）打开时为编辑该小组，保存成功后返回 RESULT_OK。
 * 小组要有名称、分类、封面和头像，图片先上传再提交。
 */
public class CreatePinkGroupActivity extends BaseActivity implements View.OnClickListener, CreateGroupContract.IView {

    /**
     * Request codes that tell onActivityResult which picker is returning.
     */
    private static final int CHOOSE_COVER = 38400;
    private static final int CHOOSE_AVATAR = 38401;
    private static final int CHOOSE_GROUP_CATEGORY = 38402;
    /**
     * Code of the RxBus event sent after a successful create.
     */
    private static final int CREATE_GROUP_SUCCESS = 38422;

    private CreateGroupPresenter presenter;
    private PinkGroupBean group;

    private EditText nameEdit;
    private EditText introEdit;
    private TextView categoryText;
    private ImageView coverImage;
    private ImageView avatarImage;

    /**
     * 0 means no category has been chosen, and submit rejects any value <= 0. The two paths hold
     * either what the edited group carried or a local file path picked on this screen.
     */
    private int categoryId;
    private String coverPath;
    private String avatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pink_group);
        // The order matters: initIntent reads the group and creates the presenter, initView binds
        // the widgets, and initViewData needs both.
        initIntent();
        initView();
        initViewData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        group = (PinkGroupBean) getIntent().getSerializableExtra("object");
        presenter = new CreateGroupPresenter(this, this);
    }

    @Override
    public void initView() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        findViewById(R.id.rlCategory).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.etGroupName);
        introEdit = (EditText) findViewById(R.id.etGroupIntro);
        categoryText = (TextView) findViewById(R.id.tvCategory);
        coverImage = (ImageView) findViewById(R.id.ivCover);
        avatarImage = (ImageView) findViewById(R.id.ivAvatar);
        coverImage.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        if (group == null) {
            return;
        }
        nameEdit.setText(group.getName());
        introEdit.setText(group.getIntroduction());
        categoryId = group.getCategory();
        coverPath = group.getCover();
        avatarPath = group.getAvatar();
        GlideImageLoader.create(coverImage).loadImage(coverPath);
        GlideImageLoader.create(avatarImage).loadImage(avatarPath);
        if (TextUtils.isEmpty(group.getCategoryName())) {
            // 只有分类id时取分类列表找名称
            presenter.getGroupCategory();
        } else {
            categoryText.setText(group.getCategoryName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlCategory:
                Intent intent = new Intent(this, ChooseGroupCategory.class);
                // Sends the current id, which is 0 when none is chosen, and expects "cid" and
                // "cname" back in the result.
                intent.putExtra("cid", categoryId);
                startActivityForResult(intent, CHOOSE_GROUP_CATEGORY);
                break;
            case R.id.ivCover:
                selectImage(CHOOSE_COVER);
                break;
            case R.id.ivAvatar:
                selectImage(CHOOSE_AVATAR);
                break;
            case R.id.tvSubmit:
                submit();
                break;
            default:
                break;
        }
    }

    private void selectImage(int requestCode) {
        // maxNum(1) limits each pick to one image, which matches onActivityResult using only the
        // first path.
        MultiSelectorUtils.selectImage(this, new ImageSelector.Builder()
                .selectedMode(0)
                .maxNum(1)
                .build(), requestCode);
    }

    private void submit() {
        // The checks run in order and stop at the first failure: name, then category, then both
        // images. The introduction may be empty. An edit also passes the group's gid.
        String name = nameEdit.getText().toString().trim();
        String intro = introEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.makeToast(this, getString(R.string.create_group_name_empty));
        } else if (categoryId <= 0) {
            ToastUtil.makeToast(this, getString(R.string.create_group_category_empty));
        } else if (TextUtils.isEmpty(coverPath) || TextUtils.isEmpty(avatarPath)) {
            ToastUtil.makeToast(this, getString(R.string.create_group_image_empty));
        } else if (group == null) {
            presenter.createGroup(name, intro, categoryId, coverPath, avatarPath);
        } else {
            presenter.editGroup(name, intro, categoryId, coverPath, avatarPath, group.getGid());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that returns no data, leaves the form unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_GROUP_CATEGORY:
                // If "cid" is missing, this sets 0, which submit then rejects.
                categoryId = data.getIntExtra("cid", 0);
                categoryText.setText(data.getStringExtra("cname"));
                break;
            case CHOOSE_COVER:
            case CHOOSE_AVATAR:
                SelectedImages images = (SelectedImages) data.getExtras().get("select_result");
                if (images != null && images.getCount() != 0) {
                    // Only the first selected path is used. The preview loads it as a local file,
                    // and the path replaces whatever cover or avatar was there before.
                    String path = images.getGestureList().get(0);
                    if (requestCode == CHOOSE_COVER) {
                        coverPath = path;
                        GlideImageLoader.create(coverImage).loadLocalImage(path);
                    } else {
                        avatarPath = path;
                        GlideImageLoader.create(avatarImage).loadLocalImage(path);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void createGroupSuccess() {
        ToastUtil.makeToast(this, getString(R.string.create_group_success));
        // A create reports success only through this event; setResult is not called here, unlike
        // editGroupSuccess.
        RxBus.getDefault().send(new RxBusEvent(CREATE_GROUP_SUCCESS));
        finish();
    }

    @Override
    public void createGroupFail() {
        ToastUtil.makeToast(this, getString(R.string.create_group_fail));
    }

    @Override
    public void editGroupFail() {
        ToastUtil.makeToast(this, getString(R.string.edit_group_fail));
    }

    @Override
    public void editGroupSuccess() {
        ToastUtil.makeToast(this, getString(R.string.edit_group_success));
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void upLoadImageFail() {
        ToastUtil.makeToast(this, getString(R.string.upload_fail));
    }

    @Override
    public void getGroupCategorySuccess(List<GroupCategoryBean> categories) {
        // Looks up the prefilled category id in the fetched list by linear search; if no entry
        // matches, the label stays unchanged.
        for (GroupCategoryBean category : categories) {
            if (category.getCid() == categoryId) {
                categoryText.setText(category.getCname());
                break;
            }
        }
    }

    @Override
    public void getGroupCategoryFail() {
        // The label is cleared, but categoryId keeps its prefilled value, so submit still accepts
        // the category.
        categoryText.setText("");
    }
}
