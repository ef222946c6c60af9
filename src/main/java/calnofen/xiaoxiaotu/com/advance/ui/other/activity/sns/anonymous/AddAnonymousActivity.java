/*
 * Lets the user compose a short anonymous post over a gradient or a picked image, then sends the
 * text, background kind and value, avatar and nickname ids and category id to the presenter.
 * onCreate runs initIntent, initRMethod, initView and initData in that order. The intent may
 * preset the category, and a random gradient is picked before initView draws it. initData asks the
 * presenter for the anonymous identity, whose callback fills the ids read at submit time.
 * backgroundType and backgroundValue are shared state: the color panel callback and the picker
 * result write them, and submitPost reads them. A first-visit guide stays until its button fades
 * it out and stores a preference flag. Category changes arrive as a bus event.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.anonymous;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.multi_img_selector.bean.SelectedImages;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.bean.AnonymousCategoryBean;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.AnonymousNameNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.contract.AnonymousContract;
import calnofen.xiaoxiaotu.com.advance.ui.other.presenterImpl.AnonymousPresenter;
import calnofen.xiaoxiaotu.com.advance.util.common.KeyBoardUtils;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.ColorUtil;
import calnofen.xiaoxiaotu.com.advance.util.device.DensityUtils;
import calnofen.xiaoxiaotu.com.advance.util.event.PinkClickEvent;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ImgResArray;
import calnofen.xiaoxiaotu.com.advance.util.sp.SPUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class AddAnonymousActivity extends BaseActivity implements View.OnClickListener, AnonymousColorPanel.ColorPanelCallback, AnonymousContract.IPostView {
    /**
     * The limit applies to the weighted length from countTextLength, not to the raw character
     * count. Going past it turns the counter red and blocks publishing.
     */
    private static final int MAX_CONTENT_LENGTH = 80;
    private ImageView backgroundView, colorView, backgroundMask;
    private EditText contentEdit;
    private TextView editTip;
    /**
     * backgroundType is "color" or "image". backgroundValue is then either a comma-separated
     * colour pair from ImgResArray or a local image path, and it is sent unchanged to the
     * presenter.
     */
    private String backgroundType, backgroundValue;
    private AnonymousBottomToolsView bottomTools;
    private CustomProgressDialog progressDialog;
    private AnonymousPresenter presenter;
    private ImageView portraitView;
    private TextView nameView;
    /**
     * Both ids are set only by getNameAndAvatarSuccess. If publishing happens before that callback
     * arrives, they are still 0.
     */
    private int nicknameId = 0;
    private int avatarId = 0;
    private boolean fromOtherPage = false;

    // 开始引导
    private RelativeLayout enterLayout;
    private TextView noticeView;

    private int defaultColorIndex = 0;

    private TextView categoryView;
    private AnonymousCategoryBean category;

    /**
     * The category id sent with the post. It stays 0 unless the intent extras or a category event
     * supply one.
     */
    private int planetType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 首次进入时隐藏软键盘并调整布局
        if (!SPUtil.getBoolean(this, "enter_add_anonymous_500"))
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_anonymous_layout);
        // The order matters: initRMethod must run before initView, which splits backgroundValue
        // and passes defaultColorIndex. initIntent must also come first so that initView can show
        // the preset category name.
        initIntent();
        initRMethod();
        initView();
        initData();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        // 发布成功后是否跳转到列表
        fromOtherPage = getIntent().getBooleanExtra("from", false);

        int type = getIntent().getIntExtra(ActivityLib.PLANET_TYPE, -1);
        String planetName = getIntent().getStringExtra(ActivityLib.PLANET_NAME);

        // A category is preset only when the type is not -1 and the name is non-empty. Otherwise
        // category stays null and planetType stays 0.
        if (type != -1 && planetName != null && !planetName.isEmpty()) {
            planetType = type;
            category = new AnonymousCategoryBean();
            category.setCid(type);
            category.setName(planetName);
        }
    }

    @Override
    public void initRMethod() {
        backgroundType = "color";
        progressDialog = new CustomProgressDialog(this);
        // 生成随机颜色下标
        String[] colors = ImgResArray.getAnonymousColor();
        // Truncating Math.random() * (length - 1) gives an index from 0 to length - 2. For
        // example, 10 colours give an index from 0 to 8.
        int index = (int) (Math.random() * (colors.length - 1));
        defaultColorIndex = index;
        backgroundValue = colors[index];

        presenter = new AnonymousPresenter(this, this);
    }

    @Override
    public void initView() {
        int[] size = SystemUtil.getScreenSize(this);
        // The banner height is size[0] at a 16:9 ratio: 1080 / 1.777… = 607.5, which truncates to
        // 607. size[0] is also used below as the edit field's width base.
        int height = (int) (size[0] / (16f / 9f));

        findViewById(R.id.anonymous_back).setOnClickListener(this);
        findViewById(R.id.ivPublish).setOnClickListener(this);
        RelativeLayout editLayout = (RelativeLayout) findViewById(R.id.anonymous_edit_rl);
        backgroundView = (ImageView) findViewById(R.id.anonymous_background_iv);
        colorView = (ImageView) findViewById(R.id.anonymous_color_iv);
        backgroundMask = (ImageView) findViewById(R.id.background_mask_iv);
        contentEdit = (EditText) findViewById(R.id.anonymous_et);
        editTip = (TextView) findViewById(R.id.edit_tip);
        portraitView = (ImageView) findViewById(R.id.portrait_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        editTip.setText("0/80");

        // 调整背景色大小
        XxtBitmapUtil.setViewHeight(editLayout, height);
        XxtBitmapUtil.setViewHeight(backgroundView, height);
        XxtBitmapUtil.setViewHeight(colorView, height);
        XxtBitmapUtil.setViewHeight(backgroundMask, height);
        // Passes half the banner height plus 26dp, and size[0] minus 30dp.
        XxtBitmapUtil.setViewLay(contentEdit, height / 2
                + DensityUtils.dp2px(this, 26), size[0]
                - DensityUtils.dp2px(this, 30));
        // backgroundValue must hold at least two comma-separated colours here, or colors[1] is out
        // of range. The gradient runs from top-left to bottom-right.
        String[] colors = backgroundValue.split(",");
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{ColorUtil.parseColor(colors[0]), ColorUtil.parseColor(colors[1])});
        colorView.setBackgroundDrawable(gradientDrawable);

        // These params replace the counter's XML layout params and pin it to the bottom-right
        // corner with 15dp and 18dp margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtils.dp2px(this, 15), DensityUtils.dp2px(this, 18));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        editTip.setLayoutParams(params);

        categoryView = (TextView) findViewById(R.id.tvCategory);
        findViewById(R.id.rlCategory).setOnClickListener(this);

        // 设置分类
        if (category != null) {
            categoryView.setText(category.getName());
        }

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String htmlHeader = "";
                if (countTextLength() > MAX_CONTENT_LENGTH) {
                    htmlHeader = "<font color='#FF0000'>" + countTextLength() + "</font>";
                } else {
                    htmlHeader = "<font color='#FFFFFF'>" + countTextLength() + "</font>";
                }
                htmlHeader += "<font color='#FFFFFF'>/" + MAX_CONTENT_LENGTH + "</font>";
                editTip.setText(Html.fromHtml(htmlHeader));
            }
        });

        bottomTools = (AnonymousBottomToolsView) findViewById(R.id.bottom_tools_view);
        bottomTools.setEditText(contentEdit);
        bottomTools.setIgnoreHeight(this);
        bottomTools.setCallback(this);
        // Passes the random index so the colour panel starts on the gradient already drawn.
        bottomTools.setDefeatColor(defaultColorIndex);

        enterLayout = (RelativeLayout) findViewById(R.id.enter_anonymous_rl);
        noticeView = (TextView) findViewById(R.id.anonymous_notice);
        findViewById(R.id.get_iv).setOnClickListener(this);
        findViewById(R.id.enter_anonymous_iv).setOnClickListener(this);
    }

    @Override
    public void initData() {
        presenter.getNameAndAvatar();

        // On a first visit (flag unset), the guide and notice are shown and the keyboard stays
        // closed. Otherwise the keyboard opens at once.
        if (!SPUtil.getBoolean(this, "enter_add_anonymous_500")) {
            enterLayout.setVisibility(View.VISIBLE);
            noticeView.setVisibility(View.VISIBLE);
        } else {
            KeyBoardUtils.openKeyboard(this, contentEdit);
        }
    }

    // 每个换行按 14 个字计算
    private int countTextLength() {
        String content = contentEdit.getText().toString();
        int emptyLineNumber = 0;
        for (int i = 0; i < content.length(); i++) {
            if ((String.valueOf(content.charAt(i))).equals("\n")) {
                emptyLineNumber++;
            }
        }
        // A newline is already counted once in length, so adding 14 makes it weigh 15. For
        // example, 70 letters plus one newline give 71 + 14 = 85, which is over the limit.
        int wordNumber = content.length() + 14 * emptyLineNumber;
        return wordNumber;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anonymous_back:
                this.finish();
                break;
            case R.id.ivPublish:
                // Publishing re-checks the same weighted limit as the counter. Overlong text only
                // triggers a toast and leaves the screen open.
                if (countTextLength() > MAX_CONTENT_LENGTH) {
                    ToastUtil.makeToast(this, getString(R.string.word_number_longer));
                    return;
                }

                PinkClickEvent.onEvent(this, getResources().getString(R.string.anonymous_write_btn));
                submitPost();
                break;

            case R.id.rlCategory:
                // The picker does not return a result to this activity. Its choice comes back as
                // bus event 35016, which call() handles.
                Intent intent = new Intent(this, SelectAnonymousCategory.class);

                // 将选中状态带上
                if (category != null)
                    intent.putExtra("cid", category.getCid());

                startActivity(intent);
                break;
            case R.id.get_iv:
                // Even with a zero delay the message is queued, so handleMessage runs after
                // onClick returns.
                handler.sendEmptyMessageDelayed(35005, 0);
                break;

            default:
                break;
        }
    }

    /**
     * 提交匿名帖
     */
    private void submitPost() {
        // The dialog stays up until postAnonymousSuccess or postAnonymousFail dismisses it.
        progressDialog.show();
        progressDialog.setVisible();
        KeyBoardUtils.closeKeyboard(this, contentEdit);
        // backgroundValue is a colour pair or an image path, depending on backgroundType at this
        // moment.
        presenter.postAnonymous(contentEdit.getText().toString(), backgroundType,
                backgroundValue, avatarId, nicknameId, planetType);
    }

    @Override
    public void updateBackground(String resource) {
        backgroundValue = resource;
        backgroundType = "color";
        String[] colors = backgroundValue.split(",");
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{ColorUtil.parseColor(colors[0]), ColorUtil.parseColor(colors[1])});

        colorView.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.GONE);
        backgroundMask.setVisibility(View.GONE);
        colorView.setBackgroundDrawable(gradientDrawable);
    }

    @Override
    public void postAnonymousSuccess() {
        progressDialog.dismiss();

        ToastUtil.makeToast(this, getString(R.string.add_anonymous_success));

        RxBusEvent event = new RxBusEvent(35004);
        RxBus.getDefault().send(event);

        // When the screen was opened with "from" set to true, the list screen is started with type
        // 1 before this one finishes. Otherwise it just finishes.
        if (fromOtherPage) {
            Intent intent = new Intent(this, AnonymousListActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean handleMessage(Message msg) {
        AlphaAnimation animation;
        switch (msg.what) {
            // Fades the guide over one second. When the fade ends, the guide is hidden, the
            // keyboard opens and message 35006 is queued two seconds later.
            case 35005:
                animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(1000);
                enterLayout.startAnimation(animation);
                // The flag is saved as the fade starts rather than when it ends, so later launches
                // skip the guide even if this screen closes mid-animation.
                SPUtil.put(this, "enter_add_anonymous_500", true);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        enterLayout.setVisibility(View.GONE);
                        handler.sendEmptyMessageDelayed(35006, 2000);
                        KeyBoardUtils.openKeyboard(AddAnonymousActivity.this, contentEdit);
                    }
                });
                break;
            case 35006:
                // Fades the notice the same way once the guide is gone, then hides it.
                animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(1000);
                noticeView.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        noticeView.setVisibility(View.GONE);
                    }
                });
                break;
        }
        // Every message, handled here or not, is still passed to the base handler.
        return super.handleMessage(msg);
    }

    @Override
    public void postAnonymousFail() {
        progressDialog.dismiss();
    }

    @Override
    public void getNameAndAvatarSuccess(AnonymousNameNode node) {
        // Only the numeric ids are kept for submitPost; the avatar string and nickname string are
        // just displayed.
        nicknameId = node.getNickname();
        avatarId = node.getAvatar();

        GlideImageLoader.create(portraitView).loadCirclePortrait(node.getAvatarStr());

        nameView.setText(node.getNicknameStr());
    }

    /**
     * 回调响应图像选取等操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only the first selected path is used. An empty or null selection leaves the
                // current background unchanged.
                case 5148:
                    SelectedImages selectedImages = (SelectedImages) data.getExtras().get("select_result");
                    if (selectedImages != null && selectedImages.getCount() != 0) {
                        String imagePath = selectedImages.getGestureList().get(0);
                        // Switching to an image shows the picture and its mask over the hidden
                        // gradient, then reopens the keyboard for typing.
                        backgroundType = "image";
                        backgroundValue = imagePath;

                        colorView.setVisibility(View.GONE);
                        backgroundView.setVisibility(View.VISIBLE);
                        backgroundMask.setVisibility(View.VISIBLE);
                        GlideImageLoader.create(backgroundView).loadImage(imagePath);

                        KeyBoardUtils.openKeyboard(this, contentEdit);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void call(RxBusEvent rxBusEvent) {
        switch (rxBusEvent.getWhat()) {
            case 35016:
                // 分类选择回调
                category = (AnonymousCategoryBean) rxBusEvent.getObject();
                planetType = category.getCid();

                categoryView.setText(category.getName());
                break;
            default:
                break;
        }
    }
}
