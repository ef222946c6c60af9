/*
 * Lets the user compose an article (a cover image, a title, a summary and a rich-text body), keep
 * it as a local draft, and publish it. onCreate wires the views, fills group fields from the
 * Intent, and restores any saved draft into the editor. Publishing runs validateAndPublish, then
 * uploadAttachments on a worker thread, then publishArticle. publishArticle either posts the
 * request for the known group or hands it to SelectGroupActivity. publishProcess is shared by
 * these steps, the interrupt dialog and the bus callback, so a cancelled or finished publish is
 * not carried on. The Back key opens a dialog to save the draft, clear it or cancel.
 */
package calnofen.xiaoxiaotu.com.advance.ui.article.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.enumconst.ArticleEnumConst;
import calnofen.xiaoxiaotu.com.advance.constant.view.LinearLayoutParameters;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.ArticleCreateRequest;
import calnofen.xiaoxiaotu.com.advance.ui.article.model.TextStyle;
import calnofen.xiaoxiaotu.com.advance.ui.article.net.ArticleBuild;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.group.activity.SelectGroupActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.edit.ImageSdkCommonCropActivity;
import calnofen.xiaoxiaotu.com.advance.ui.imagesdk.view.cropper.CropImageParameter;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.MultiImageSelectorActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImage;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.ImageSelector;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.utils.MultiSelectorUtils;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.BaseResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.device.ScreenUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.interf.DialogListener;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.AsyncUpLoadAttachmentRunnable;
import calnofen.xiaoxiaotu.com.advance.util.sync.snscontrol.SnsControlCallBack;
import calnofen.xiaoxiaotu.com.advance.util.thread.DefaultThreadPool;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ViewParamsHelper;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;
import calnofen.xiaoxiaotu.com.advance.view.article.ArticleKeyboardView;
import calnofen.xiaoxiaotu.com.advance.view.article.ArticleTextStyleView;
import calnofen.xiaoxiaotu.com.advance.view.article.RichTextEditor;
import calnofen.xiaoxiaotu.com.advance.view.article.dialog.ArticleGuideDialog;
import calnofen.xiaoxiaotu.com.advance.view.article.element.ArticleItemDividingView;
import calnofen.xiaoxiaotu.com.advance.view.article.element.ArticleItemEditText;
import calnofen.xiaoxiaotu.com.advance.view.article.element.ArticleItemImageView;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleDraft;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleItemDivider;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleItemImage;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleItemModel;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.model.ArticleItemText;
import calnofen.xiaoxiaotu.com.advance.view.article.helper.util.ArticleViewUtils;
import calnofen.xiaoxiaotu.com.advance.view.common.PinkProgressDialog;
import calnofen.xiaoxiaotu.com.advance.view.kpswitch.util.KeyboardUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.NewCustomDialog;
import calnofen.xiaoxiaotu.com.databinding.ArticleEditBinding;

/**
 * 发布文章，处理草稿箱、上传附件、模型转出数据
 */
public class ArticleEditActivity extends BaseActivity implements
        View.OnClickListener,
        View.OnFocusChangeListener,
        ArticleKeyboardView.OnKeyboardClickListener,
        ArticleTextStyleView.OnItemTextStyleListener,
        RichTextEditor.OnTextStyleChanged {

    /**
     * The cover is shown at a 750:420 ratio; initView scales this to the screen width.
     */
    public final static int coverWidth = 750;
    public final static int coverHeight = 420;

    /**
     * Set in onCreate by setContentView; initIntent and the other steps read it, so nothing may
     * touch it before that call.
     */
    private ArticleEditBinding binding;
    /**
     * Not cancelable. While it is showing, its own key listener sends the Back key to
     * confirmInterruptPublish.
     */
    private PinkProgressDialog progressDialog;
    private LayoutInflater layoutInflater = null;
    /**
     * Built fresh by each validateAndPublish. The upload callback then fills in the cover URL and
     * HTML content before passing it to publishArticle.
     */
    private ArticleCreateRequest createRequest;//待发布请求对象
    /**
     * Kept so that confirmInterruptPublish can flag the running upload as interrupted.
     */
    private AsyncUpLoadAttachmentRunnable uploadRunnable;//上传线程
    /**
     * Publish state. validateAndPublish sets ORIGINAL, uploadAttachments sets PUBLISHING, the
     * interrupt dialog sets INTERRUPTED, and a success or event 20156 sets COMPLETED.
     * publishArticle does nothing once it is INTERRUPTED.
     */
    private ArticleEnumConst.ArticlePublishProcess publishProcess = ArticleEnumConst.ArticlePublishProcess.ORIGINAL;
    /**
     * Stays 0 until ViewParamsHelper reports the editor's size. It is the width given to images
     * inserted from the picker.
     */
    private int editorWidth;//编辑区域宽度
    /**
     * Zero or less means no group is known. Then the Next button keeps its default text, and
     * publishArticle opens the group picker instead of posting.
     */
    private int groupId;//所属组id
    /**
     * Key for the cover in attachmentViews. Every other key is used as a child index of the
     * rich-text editor, so -1 cannot clash with a real index.
     */
    private final int emptyId = -1;//封面附件使用的ID
    private String groupName = "";
    /**
     * Maps an attachment id to its view. The map is cleared and refilled on each publish attempt;
     * the cover goes under emptyId and checkContent adds the rest.
     */
    private Map<Integer, View> attachmentViews = new HashMap<>();//待上传的附件控件
    /**
     * Created when the activity is constructed, so posts through it run on the UI thread. The
     * upload callbacks use it to update views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because registerClipboardListener is the only call before initIntent,
        // and initIntent and everything after it write to binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_article_edit);

        //监听系统剪贴板变化
        registerClipboardListener();
        //解析从上一页面传入的内容
        initIntent();

        binding.richTextEditor.setOnTextStyleChanged(this);
        // Attaches the tool panel to the keyboard helper. The recommended height is then ignored,
        // so the panel keeps its own height instead of matching the keyboard's.
        KeyboardUtil.attach(this, binding.layoutTools, null);
        binding.layoutTools.setIgnoreRecommendHeight(true);
        layoutInflater = LayoutInflater.from(this);
        progressDialog = new PinkProgressDialog(this);
        progressDialog.setCancelable(false);
        // A showing dialog takes key events, so dispatchKeyEvent below never sees Back while
        // uploading. This listener catches ACTION_DOWN of Back and asks whether to interrupt. It
        // returns true so the dialog does not handle the key itself.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean flag = false;
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    confirmInterruptPublish();
                    flag = true;
                }
                return flag;
            }
        });

        initView();
        initData();
        updateSkin();//更新皮肤
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("title")) {
                binding.tvTitle.setText(getIntent().getStringExtra("title"));
            }
            if (intent.hasExtra("gid")) {
                groupId = intent.getIntExtra("gid", 0);
            }
            if (intent.hasExtra("gname")) {
                groupName = intent.getStringExtra("gname");
            }
        }
        if (groupId != 0 && !TextUtils.isEmpty(groupName)) {
            binding.tvT.setText("发布到" + groupName + "圈");
        }
    }

    @Override
    public void updateSkin() {
        mapSkin.put(findViewById(R.id.layoutTopTitle), "pink_top_indicator_bg");
        skinResourceUtil.changeSkin(mapSkin);
    }

    /**
     * Does nothing unless an upload is running. The positive handler checks the state again,
     * because the upload may finish while the dialog is open. In that case only a toast says
     * stopping failed. Otherwise the upload runnable is flagged, the state becomes INTERRUPTED,
     * the draft is saved and the activity closes.
     */
    private void confirmInterruptPublish() {
        if (publishProcess == ArticleEnumConst.ArticlePublishProcess.PUBLISHING) {
            NewCustomDialog.showDialog(this, R.string.articles_publish_interrupt, R.string.dialog_confirm, R.string.articles_publish_continue,
                    NewCustomDialog.DIALOG_TYPE.TIP, new DialogListener.DialogInterfaceListener() {
                        @Override
                        public void onPositiveListener() {
                            if (publishProcess == ArticleEnumConst.ArticlePublishProcess.PUBLISHING) {
                                progressDialog.dismiss();
                                if (uploadRunnable != null) {
                                    uploadRunnable.setInterrupt(true);
                                }
                                publishProcess = ArticleEnumConst.ArticlePublishProcess.INTERRUPTED;
                                saveDraft();
                                finish();
                            } else {
                                ToastUtil.makeToast(ArticleEditActivity.this, "已发布，中止失败");
                            }
                        }

                        @Override
                        public void onNegativeListener() {
                        }
                    });
        }
    }

    @Override
    public void initData() {
        super.initData();
        ArticleDraft draft = ArticleDraft.getDraftFromSP(this);
        if (draft != null) {
            if (FileUtil.doesExisted(draft.getCover())) {
                binding.setCoverPath(draft.getCover());
                binding.ivCover.setImageURI(FileUtil.getUriForFile(context, new File(draft.getCover())));
            }
            binding.tvTitle.setText(draft.getTitle());
            binding.setGuideContent(draft.getSummary());
        }
        // With no draft body, the editor starts with a single empty text field showing the
        // resource hint. A draft whose JSON gives no models gets one field with the fixed hint
        // instead.
        if (draft != null && draft.getJsons() != null && draft.getJsons().size() > 0) {
            List<ArticleItemModel> contents = draft.createModels();
            if (contents != null && contents.size() != 0) {
                for (ArticleItemModel model : contents) {
                    if (model != null) {
                        if (model instanceof ArticleItemDivider) {
                            ArticleItemDividingView dddLineView = new ArticleItemDividingView(this);
                            binding.richTextEditor.addView(dddLineView);
                        } else if (model instanceof ArticleItemImage) {
                            ArticleItemImage image = (ArticleItemImage) model;
                            if (FileUtil.doesExisted(image.getImagePath())) {
                                ArticleItemImageView imgView = new ArticleItemImageView(this);
                                binding.richTextEditor.addView(imgView, LinearLayoutParameters.FILL_WRAP_PARAMS);
                                imgView.loadImage(image.getImagePath(), image.getViewWidth());
                            }
                        } else if (model instanceof ArticleItemText) {
                            ArticleItemText itemText = (ArticleItemText) model;
                            ArticleItemEditText editText = (ArticleItemEditText) layoutInflater
                                    .inflate(R.layout.view_article_rich_edittext, null);
                            editText.setText(itemText.getText());
                            // The hint is cleared on restored paragraphs, so a placeholder does
                            // not show up in the middle of restored text.
                            editText.setHint("");
                            editText.setLinkUrl(itemText.getLinkUrl());
                            editText.setLinkable(itemText.isLinkable());
                            editText.setOnKeyListener(binding.richTextEditor);
                            editText.setTextStyle(itemText.getTextStyle());
                            // Registered so that focusing a restored paragraph updates the
                            // text-style panel through onFocusChange.
                            editText.setOnFocusChangeListener(this);
                            binding.richTextEditor.addView(editText);
                            binding.richTextEditor.initEditTextProperties(editText, editText.getTextStyle());
                        }
                    }
                }
            } else {
                binding.richTextEditor.addEditTextAtIndex(0, "", "正文", null, false);
            }
        } else {
            binding.richTextEditor.addEditTextAtIndex(0, "", getResources().getString(R.string.articles_text_hint), null, false);
        }
    }

    @Override
    public void initView() {
        super.initView();
        binding.ivPhotoTool.setOnClickListener(this);
        binding.checkboxAudio.setOnClickListener(this);
        binding.checkboxVideo.setOnClickListener(this);
        binding.checkboxTextStyle.setOnClickListener(this);
        binding.checkboxKeyboard.setOnClickListener(this);
        binding.layoutAddCover.setOnClickListener(this);
        binding.tvChangeCover.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)binding.ivCover.getLayoutParams();
        int width = ScreenUtils.getScreenWidth(this);
        // Scales the cover height to the screen width by 420/750, using integer division. For a
        // 1080-pixel-wide screen that is 1080 * 420 / 750 = 604.
        XxtBitmapUtil.setViewLay(binding.ivCover, (width * coverHeight) / coverWidth, width);

        binding.ivCancel.setOnClickListener(this);
        binding.tvNext.setOnClickListener(this);
        // With a known group, the Next button reads "publish" because publishing posts directly;
        // without one it keeps its default label.
        if (groupId > 0) {
            binding.tvNext.setText(getString(R.string.sns_diary_publish));
        }

        binding.textStyleView.setOnItemTextStyleListener(this);

        binding.keyboardView.setOnKeyboardClickListener(this);

        binding.tvGuide.setOnClickListener(this);

        // Hides the bottom tool bar while the title has focus, since styling tools apply only to
        // the body.
        binding.tvTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                binding.rgBottom.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
            }
        });

        //获取内容区域宽度到成员变量中
        new ViewParamsHelper(binding.richTextEditor).addOnViewParamsCallback(new ViewParamsHelper.OnViewParamsCallback() {
            @Override
            public void report(View target, int width, int height, int x, int y) {
                // Subtracts horizontal padding from the reported width. For example, a width of
                // 1080 with 24 pixels of padding on each side gives 1032.
                editorWidth = width - target.getPaddingLeft() - target.getPaddingRight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivCancel://退出
                showExitDialog();
                break;
            case R.id.tvNext://发布
                // Publishing is refused with a toast when there is no network, before any
                // validation or upload begins.
                if (NetUtils.isConnected(this)) {
                    validateAndPublish();
                } else {
                    ToastUtil.makeToast(this, getResources().getString(R.string.no_network));
                }
                break;
            case R.id.tvChangeCover:
            case R.id.layoutAddCover://选择封面
                // Single-image selection for the cover. The result comes back to onActivityResult
                // with code 38300, which opens the cropper.
                MultiSelectorUtils.selectImage(this, new ImageSelector.Builder()
                        .selectedMode(0)
                        .editMode(2)
                        .maxNum(60)
                        .selectedImages(null).build(), 38300);
                break;
            case R.id.tvGuide:
                String[] str = {getResources().getString(R.string.articles_dialog_guide_re_edit),
                        getResources().getString(R.string.dialog_delete),
                        getResources().getString(R.string.dialog_cancel)};
                // Items 0 and 1 re-open the summary editor or clear the summary. Item 2, cancel,
                // has no case and only closes the dialog.
                new AlertDialog.Builder(this, 3).setItems(
                        str,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        onClickGuide();
                                        break;
                                    case 1:
                                        binding.setGuideContent("");
                                        break;
                                }
                            }
                        }).create().show();
                break;
            case R.id.ivPhotoTool:
                //插图
                binding.layoutTools.setVisibility(View.GONE);
                binding.setArtilceToolType(ArticleEnumConst.ArtilceToolType.PHOTO);
                KeyBoardUtils.closeKeyboard(this, binding.ivPhotoTool);
                Intent photoIntent = new Intent(this, MultiImageSelectorActivity.class);
                photoIntent.putExtra("select_count_mode", 1);
                photoIntent.putExtra("edit_mode", 7);
                photoIntent.putExtra("max_select_count", 60);
                // Multi-select of up to 60 images. Code 38301 inserts them straight into the body.
                this.startActivityForResult(photoIntent, 38301);
                break;
            case R.id.checkboxAudio:
                KeyBoardUtils.closeKeyboard(this, binding.checkboxAudio);
                if (binding.getArtilceToolType() == ArticleEnumConst.ArtilceToolType.AUDIO) {
                    binding.setArtilceToolType(null);
                } else {
                    binding.setArtilceToolType(ArticleEnumConst.ArtilceToolType.AUDIO);
                }
                binding.layoutTools.setVisibility(
                        binding.getArtilceToolType() == ArticleEnumConst.ArtilceToolType.AUDIO ? View.VISIBLE : View.GONE);
                break;
            case R.id.checkboxVideo:
                KeyBoardUtils.closeKeyboard(this, binding.checkboxVideo);
                if (binding.getArtilceToolType() == ArticleEnumConst.ArtilceToolType.VIDEO) {
                    binding.setArtilceToolType(null);
                } else {
                    binding.setArtilceToolType(ArticleEnumConst.ArtilceToolType.VIDEO);
                }
                binding.layoutTools.setVisibility(
                        binding.getArtilceToolType() == ArticleEnumConst.ArtilceToolType.VIDEO ? View.VISIBLE : View.GONE);
                break;
            case R.id.checkboxTextStyle:
                KeyBoardUtils.closeKeyboard(this, binding.checkboxTextStyle);
                if (binding.getArtilceToolType() == ArticleEnumConst.ArtilceToolType.TEXTSTYLE) {
                    binding.setArtilceToolType(null);
                } else {
                    binding.setArtilceToolType(ArticleEnumConst.ArtilceToolType.TEXTSTYLE);
                    binding.layoutTools.setVisibility(View.VISIBLE);
                }
                binding.layoutTools.setVisibility(
                        binding.getArtilceToolType() == ArticleEnumConst.ArtilceToolType.TEXTSTYLE ? View.VISIBLE : View.GONE);
                break;
            case R.id.checkboxKeyboard:
                // Unlike the other tools, clearing the keyboard tool opens the soft keyboard
                // again. Selecting it closes the soft keyboard so the custom keyboard panel can
                // take its place.
                if (binding.getArtilceToolType() == ArticleEnumConst.ArtilceToolType.KEYBOARD) {
                    binding.setArtilceToolType(null);
                    KeyBoardUtils.openKeyboard(this, binding.checkboxKeyboard);
                } else {
                    binding.setArtilceToolType(ArticleEnumConst.ArtilceToolType.KEYBOARD);
                    KeyBoardUtils.closeKeyboard(this, binding.checkboxKeyboard);
                }
                binding.layoutTools.setVisibility(
                        binding.getArtilceToolType() == ArticleEnumConst.ArtilceToolType.KEYBOARD ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * If the editor is empty the activity just finishes. Otherwise item 0 saves the draft, and
     * saveDraft finishes. Item 1 deletes the stored draft and finishes. Item 2 only closes the
     * dialog.
     */
    private void showExitDialog() {
        if (hasUnsavedContent()) {
            String[] str = {getResources().getString(R.string.articles_dialog_save),
                    getResources().getString(R.string.articles_dialog_clear),
                    getResources().getString(R.string.dialog_cancel)};
            new AlertDialog.Builder(this, 3).setItems(
                    str,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    saveDraft();
                                    break;
                                case 1:
                                    ArticleDraft.clearDraftFromSP(ArticleEditActivity.this);
                                    finish();
                                    break;
                            }
                        }
                    }).create().show();
        } else {
            finish();
        }
    }

    /**
     * True when any one of these has content: the cover path, the trimmed title, the trimmed
     * summary, or the body as reported by the editor's checkContent with no map and false.
     */
    private boolean hasUnsavedContent() {
        return !TextUtils.isEmpty(binding.getCoverPath())
                || !TextUtils.isEmpty(binding.tvTitle.getText().toString().trim())
                || !TextUtils.isEmpty(binding.tvGuide.getText().toString().trim())
                || binding.richTextEditor.checkContent(null, false);
    }

    /**
     * Overwrites the one stored draft with the current cover, untrimmed title, summary and body
     * JSON. When nothing has content it finishes without writing, so an earlier draft stays as it
     * was.
     */
    private void saveDraft() {
        if (!hasUnsavedContent()) {
            finish();
        } else {
            //保存到本地草稿箱，SP方式
            ArticleDraft draft = new ArticleDraft();
            draft.setCover(binding.getCoverPath());
            draft.setTitle(binding.tvTitle.getText().toString());
            draft.setSummary(binding.tvGuide.getText().toString());
            draft.setJsons(binding.richTextEditor.createArticleJsons());
            ArticleDraft.saveDraftToSP(this, draft);
            ToastUtil.makeToast(this, getResources().getString(R.string.articles_save_draft_success));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled picker or cropper leaves the editor
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5148://裁切封面返回
                    if (resultCode == RESULT_OK) {
                        // The cropper's output path is read from getFilter_path. The cover changes
                        // only if that file exists, so a failed crop keeps the previous cover.
                        SelectedImage image = (SelectedImage) data.getSerializableExtra("selectedImage");
                        if (image != null && FileUtil.doesExisted(image.getFilter_path())) {
                            binding.setCoverPath(image.getFilter_path());
                            binding.ivCover.setImageBitmap(XxtBitmapUtil.getBitmapFromSD(image.getFilter_path()));
                        }
                    }
                    break;
                case 38300: {//选择封面，进入裁切
                    // Only the first picked image is used. It is passed to the cropper with
                    // parameters built for an article cover, and the crop result comes back with
                    // code 5148.
                    SelectedImages images = (SelectedImages) data.getExtras().get("select_result");
                    if (images != null && images.getCount() != 0) {
                        SelectedImage image = images.getSelectedImage(0);
                        if (image != null) {
                            Intent cropIntent = new Intent(this, ImageSdkCommonCropActivity.class);
                            cropIntent.putExtra("selectedImage", image);
                            cropIntent.putExtra("crop_image_parameter", CropImageParameter.createParameterForArticleCover(image));
                            startActivityForResult(cropIntent, 5148);
                        }
                    }
                    break;
                }
                case 38301://选择图片，直接插入
                    if (data != null && data.hasExtra("select_result")) {
                        SelectedImages selectedImages = (SelectedImages) data.getSerializableExtra("select_result");
                        if (selectedImages != null) {
                            ArrayList<SelectedImage> images = selectedImages.getListSelectedImage();
                            if (images != null) {
                                for (SelectedImage image : images) {
                                    if (image != null) {
                                        // Prefers the edited (filter) file, then the original
                                        // path. An image whose files are both missing is skipped
                                        // without notice.
                                        if (FileUtil.doesExisted(image.getFilter_path())) {
                                            ArticleViewUtils.addImageView(binding.richTextEditor, image.getFilter_path(), editorWidth);
                                        } else if (FileUtil.doesExisted(image.getPath())) {
                                            ArticleViewUtils.addImageView(binding.richTextEditor, image.getPath(), editorWidth);
                                        }
                                    }
                                }
                                // Called once after the whole batch, not per image, to refresh the
                                // placeholder hints of the text fields.
                                binding.richTextEditor.changeHint();
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position, TextStyle style) {
        binding.richTextEditor.updateCurrEditText(style);
    }

    @Override
    public void onClickDividingLine() {
        // Inserts a divider in the editor, then refreshes the hints, since the new element may
        // change which field shows a placeholder.
        ArticleViewUtils.addDividingLine(binding.richTextEditor);
        binding.richTextEditor.changeHint();
    }

    @Override
    public void onClickLink() {
        ArticleViewUtils.gotoDddLinkView(binding.richTextEditor);
        binding.richTextEditor.changeHint();
    }

    @Override
    public void onClickGuide() {
        new ArticleGuideDialog(this, new ArticleGuideDialog.ArticleGuideCallback() {
            @Override
            public void report(String content) {
                binding.setGuideContent(content);
            }
        }, binding.getGuideContent()).show();
    }

    /**
     * Does nothing if the upload was interrupted. With a group id it posts the request for that
     * topic, and success requires a non-empty result string. On success it clears the draft, sends
     * bus event 20156 and finishes. On failure it toasts and stays, so the user can retry. With no
     * group it passes the request as "object" to SelectGroupActivity and leaves this activity
     * open.
     */
    private void publishArticle(ArticleCreateRequest request) {
        if (publishProcess != ArticleEnumConst.ArticlePublishProcess.INTERRUPTED) {
            if (groupId > 0) {
                progressDialog.setMessage("发布中...");
                progressDialog.show();
                request.setTopic_id(groupId + "");
                HttpClient.getInstance().enqueue(ArticleBuild.createArticle(request), new BaseResponseHandler<String>(this, String.class) {
                    @Override
                    public void onSuccess(HttpResponse response) {
                        super.onSuccess(response);
                        progressDialog.dismiss();
                        if (TextUtils.isEmpty(response.getResult())) {
                            ToastUtil.makeToast(ArticleEditActivity.this, "发布失败");
                        } else {
                            progressDialog.dismiss();
                            publishProcess = ArticleEnumConst.ArticlePublishProcess.COMPLETED;
                            ToastUtil.makeToast(ArticleEditActivity.this, "发布成功");
                            ArticleDraft.clearDraftFromSP(ArticleEditActivity.this);
                            RxBus.getDefault().send(new RxBusEvent(20156));
                            ArticleEditActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ResponseNode responseNode) {
                        super.onFailure(statusCode, responseNode);
                        progressDialog.dismiss();
                        ToastUtil.makeToast(ArticleEditActivity.this, "发布失败");
                    }
                });
            } else {
                progressDialog.dismiss();
                //转到选择群页面
                Intent intent = new Intent(this, SelectGroupActivity.class);
                intent.putExtra("object", request);
                startActivity(intent);
            }
        }
    }

    private void validateAndPublish() {
        MyPeopleNode loginInfo = null;
        // Both the login-and-token check and a stored user node are needed. If either is missing,
        // the login screen opens and nothing is validated or published.
        if (FApplication.checkLoginAndToken()) {
            loginInfo = MyPeopleNode.getPeopleNode();
        }
        if (loginInfo == null) {
            ActionUtil.goLogin("", this);
        } else {
            // Resets the state from any earlier attempt, so an INTERRUPTED or COMPLETED value
            // cannot block this one. The cover is left null until its upload returns a server URL.
            publishProcess = ArticleEnumConst.ArticlePublishProcess.ORIGINAL;
            createRequest = new ArticleCreateRequest();
            createRequest.setAction("createArticle");
            createRequest.setCover(null);
            createRequest.setSummary(binding.tvGuide.getText().toString());
            createRequest.setTitle(binding.tvTitle.getText().toString().trim());
            createRequest.setUid(loginInfo.getUid());

            // Checks run in this order: trimmed title present, title at most 32 characters, cover
            // chosen. Only the first failing rule is shown as a toast.
            if (TextUtils.isEmpty(createRequest.getTitle())) {
                ToastUtil.makeToast(this, getResources().getString(R.string.articles_create_title_required));
            } else if (createRequest.getTitle().length() > 32) {
                ToastUtil.makeToast(this, getResources().getString(R.string.articles_create_title_count_required));
            } else if (TextUtils.isEmpty(binding.getCoverPath())) {
                ToastUtil.makeToast(this, getResources().getString(R.string.articles_create_cover_required));
            } else {
                attachmentViews.clear();
                attachmentViews.put(emptyId, binding.ivCover);
                // The editor adds the ids of its image views to the map and reports whether the
                // body is acceptable. Uploading starts only when it returns true.
                if (binding.richTextEditor.checkContent(attachmentViews, true)) {
                    uploadAttachments();
                }
            }
        }
    }

    private void uploadAttachments() {
        // From here on the progress dialog's Back handling can interrupt the publish.
        publishProcess = ArticleEnumConst.ArticlePublishProcess.PUBLISHING;
        Set<Integer> ids = attachmentViews.keySet();
        progressDialog.setMessage("上传图片中...");
        progressDialog.show();

        ArrayList<SnsAttachment> snsAttachments = new ArrayList<>();
        // Child count at the moment of upload. Ids outside 0..size-1 that are not the cover are
        // dropped, so a stale index cannot reach getChildAt.
        int size = binding.richTextEditor.getChildCount();
        for (Integer id : ids) {
            // The cover and body images become type-1 attachments. Each one's id is its map key,
            // which lets the result be matched back to the cover or to an editor child.
            if (id == emptyId) {
                SnsAttachment attachment = new SnsAttachment();
                attachment.setSourcePath(binding.getCoverPath());
                attachment.setAttachmentPath(binding.getCoverPath());
                attachment.setAttachmentType(1);
                attachment.setId(id);
                snsAttachments.add(attachment);
            } else if (id >= 0 && id < size) {
                View view = binding.richTextEditor.getChildAt(id);
                if (view instanceof ArticleItemImageView) {
                    ArticleItemImageView iView = (ArticleItemImageView) view;
                    SnsAttachment attachment = new SnsAttachment();
                    attachment.setSourcePath(iView.getImagePath());
                    attachment.setAttachmentPath(iView.getImagePath());
                    attachment.setAttachmentType(1);
                    attachment.setId(id);
                    snsAttachments.add(attachment);
                }
            }
        }
        // Runs on DefaultThreadPool. The callbacks post to handler, so views are only touched on
        // the UI thread. A null result and onFail both end with the same upload-failed toast and
        // leave the state at PUBLISHING.
        uploadRunnable = new AsyncUpLoadAttachmentRunnable(ArticleEditActivity.this, new SnsControlCallBack() {
            @Override
            public void onSuccess(final Object result) {
                if (result != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            ArrayList<SnsAttachment> attachments = (ArrayList<SnsAttachment>) result;
                            // Ids are checked against the child count again, because the body can
                            // change while the upload runs.
                            int snsSize = binding.richTextEditor.getChildCount();
                            for (SnsAttachment attachment : attachments) {
                                if (TextUtils.isEmpty(attachment.getServerPath()) || attachment == null) {
                                    continue;
                                }
                                // The cover's server path goes into the request. Attachments with
                                // an empty server path are skipped.
                                if (attachment.getId() == emptyId) {
                                    createRequest.setCover(attachment.getServerPath());
                                } else if (attachment.getId() < snsSize) {
                                    View view = binding.richTextEditor.getChildAt(attachment.getId());
                                    if (view instanceof ArticleItemImageView) {
                                        ArticleItemImageView iView = (ArticleItemImageView) view;
                                        String info = attachment.getInfo();
                                        // Info is read as "width,height". For example,
                                        // "640.4,480.6" becomes 640 and 481 after rounding.
                                        if (!TextUtils.isEmpty(info) && info.contains(",")) {
                                            String[] sizes = info.split(",");
                                            if (sizes != null && sizes.length == 2) {
                                                iView.setImgWidth(Math.round(Float.parseFloat(sizes[0])));
                                                iView.setImgHeight(Math.round(Float.parseFloat(sizes[1])));
                                            }
                                            iView.setUploadedUrl(attachment.getServerPath());
                                        }
                                    }
                                }
                            }
                            // The HTML is built only after image sizes and URLs are set on the
                            // views, so it can include their uploaded values.
                            createRequest.setContent(binding.richTextEditor.createHtml());
                            // The state is checked again here because the user may have confirmed
                            // an interrupt while the upload was running.
                            if (publishProcess != ArticleEnumConst.ArticlePublishProcess.INTERRUPTED) {
                                publishArticle(createRequest);
                            } else {
                                publishProcess = ArticleEnumConst.ArticlePublishProcess.COMPLETED;
                                progressDialog.dismiss();
                            }
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            ToastUtil.makeToast(ArticleEditActivity.this,
                                    getResources().getString(R.string.articles_upload_fail_desc));
                        }
                    });
                }
            }

            @Override
            public void onFail(int i) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        ToastUtil.makeToast(ArticleEditActivity.this,
                                getResources().getString(R.string.articles_upload_fail_desc));
                    }
                });
            }
        }, snsAttachments);
        DefaultThreadPool.getInstance().execute(uploadRunnable);
    }

    @Override
    public void onChange(ArticleEnumConst.ArtilceTextStyle style) {
        binding.textStyleView.setCurrArticleTextStyle(style);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && view instanceof ArticleItemEditText) {
            ArticleItemEditText et = (ArticleItemEditText) view;
            if (et != null && et.getTextStyle() != null) {
                binding.textStyleView.setCurrArticleTextStyle(et.getTextStyle().getStyle());
            }
        }
    }

    /**************************************监听系统剪贴板开始**********************************/
    private ClipboardManager.OnPrimaryClipChangedListener clipChangedListener;

    /**
     * The listener only logs the length of the first text item when the primary clip changes. It
     * keeps a reference to the ClipboardManager, so it must be removed in onDestroy.
     */
    private void registerClipboardListener() {
        final ClipboardManager clipboardManager  = (ClipboardManager)this.getSystemService(this.CLIPBOARD_SERVICE);
        clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                if (clipboardManager.hasPrimaryClip()) {
                    ClipData data = clipboardManager.getPrimaryClip();
                    if (data.getItemCount() > 0) {
                        CharSequence text = data.getItemAt(0).getText();
                        if (text != null) {
                            Log.d("ClipboardManager", "copied text length: " + text.length());
                        }
                    }
                }
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);
    }

    @Override
    protected void onDestroy() {
        ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
        if (clipboardManager != null && clipChangedListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        }
        super.onDestroy();
    }
    /**************************************监听系统剪贴板结束**********************************/

    @Override
    public void call(RxBusEvent event) {
        switch (event.getWhat()) {
            case 20156:
                progressDialog.dismiss();
                publishProcess = ArticleEnumConst.ArticlePublishProcess.COMPLETED;
                finish();
                break;
            case 20158:
                progressDialog.dismiss();
                break;
        }
    }

}
