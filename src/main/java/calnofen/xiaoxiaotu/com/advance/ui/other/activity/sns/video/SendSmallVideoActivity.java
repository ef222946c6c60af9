/*
 * Screen where the user adds text and a cover to a recorded video before publishing it. initIntent
 * settles the DiaryNode, topic id and cover path, and initView then shows them. A cover picked on
 * VideoCoverActivity comes back as RxBus event 5258 and replaces the cover path. send checks login
 * and network, copies text and cover into the node, starts VideoService with it and closes the
 * screen at once.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.backstage.app.FApplication;
import calnofen.xiaoxiaotu.com.advance.constant.Constant;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBus;
import calnofen.xiaoxiaotu.com.advance.thirdtool.rxbus.RxBusEvent;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.DiaryNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.service.VideoService;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.video.util.StringUtils;
import calnofen.xiaoxiaotu.com.advance.ui.video.activity.VideoCoverActivity;
import calnofen.xiaoxiaotu.com.advance.util.device.NetUtils;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.util.view.ProgressTipShowUtils;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.ActionUtil;

/**
 * 发布小视频：写一段话、可换封面，然后交给 VideoService 在后台上传封面、视频并发日记。
 * 视频来自录制/剪辑（"native_video"），或来自草稿（"action_parm"，"isDrafts" 为 true）。
 * 上传结果由 VideoService 广播，失败时主界面存为草稿。
 */
public class SendSmallVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The node carried through the screen and handed to VideoService; initIntent guarantees it is
     * non-null afterwards.
     */
    private DiaryNode diaryNode;
    /**
     * Current cover path: taken from the node, derived from the video, or set by a 5258 event, and
     * written back into the node on send.
     */
    private String videoThumbPath;
    /**
     * Topic sent with the upload; a positive "gid" extra wins, otherwise the default small-video
     * topic is used.
     */
    private int topicId;
    private ImageView coverView;
    private EditText contentEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_small_video);
        // Must run before initView, which reads diaryNode and videoThumbPath.
        initIntent();
        initView();
    }

    @Override
    public void initIntent() {
        if (getIntent().getBooleanExtra("isDrafts", false)) {
            diaryNode = (DiaryNode) getIntent().getSerializableExtra("action_parm");
        }
        // A draft flag whose node is missing or null falls through to this branch and gets a fresh
        // node built from the video path.
        if (diaryNode == null) {
            diaryNode = new DiaryNode();
            diaryNode.setVideoPath(getIntent().getStringExtra("native_video"));
        }
        int gid = getIntent().getIntExtra("gid", 0);
        // For example, gid 0 or a missing extra selects Constant.SAMLL_VIDEO_ID, while gid 57
        // keeps 57.
        topicId = gid > 0 ? gid : Constant.SAMLL_VIDEO_ID;
        videoThumbPath = diaryNode.getVideoThumbPath();
        // A draft with a saved cover keeps it; otherwise the cover path is derived from the video
        // path by StringUtils.getPicture.
        if (TextUtils.isEmpty(videoThumbPath)) {
            videoThumbPath = StringUtils.getPicture(diaryNode.getVideoPath());
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.send_video_back).setOnClickListener(this);
        findViewById(R.id.send_video_btn).setOnClickListener(this);
        coverView = (ImageView) findViewById(R.id.send_video_cover);
        coverView.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.send_video_content);
        // Restores a draft's text into the editor.
        contentEdit.setText(diaryNode.getContent());
        String topicName = getIntent().getStringExtra("topicName");
        TextView topicView = (TextView) findViewById(R.id.send_video_topic);
        topicView.setText(topicName);
        // The topic label is hidden when the "topicName" extra is missing or empty.
        topicView.setVisibility(TextUtils.isEmpty(topicName) ? View.GONE : View.VISIBLE);
        showCover();
    }

    private void showCover() {
        // With no cover path nothing is loaded, and the ImageView keeps its layout default.
        if (!TextUtils.isEmpty(videoThumbPath)) {
            GlideImageLoader.create(coverView).loadLocalImage(videoThumbPath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_video_back:
                finish();
                break;
            case R.id.send_video_cover:
                Intent coverIntent = new Intent(this, VideoCoverActivity.class);
                // The cover screen receives only the video path; its choice comes back through
                // call, not through an activity result.
                coverIntent.putExtra("videoPath", diaryNode.getVideoPath());
                startActivity(coverIntent);
                break;
            case R.id.send_video_btn:
                send();
                break;
            default:
                break;
        }
    }

    private void send() {
        // If not logged in, the user is sent to login, and this screen stays open with its input.
        if (!FApplication.checkLoginAndToken()) {
            ActionUtil.goLogin("", this);
            return;
        }
        if (!NetUtils.isConnected(this)) {
            ToastUtil.makeToast(this, getString(R.string.sns_offline));
            return;
        }
        // Text is trimmed and the cover copied into the node only here, so earlier edits live only
        // on screen.
        diaryNode.setContent(contentEdit.getText().toString().trim());
        diaryNode.setVideoThumbPath(videoThumbPath);
        Intent intent = new Intent(this, VideoService.class);
        intent.putExtra("DiaryNode", diaryNode);
        intent.putExtra("topic_id", topicId);
        // The cover path travels both inside the node and as its own extra.
        intent.putExtra("videoThumbPath", videoThumbPath);
        startService(intent);
        // The uploading notice is posted and the screen closes immediately; the upload outcome is
        // reported later by the service, not here.
        ProgressTipShowUtils.sendVideoUploadingRxbus();
        finish();
    }

    @Override
    public void call(RxBusEvent event) {
        // The base class handles the event first.
        super.call(event);
        // 封面页选好的封面
        if (event.getWhat() == 5258 && event.getObject() != null) {
            // The event object's toString becomes the new cover path; other event codes and null
            // objects are ignored.
            videoThumbPath = event.getObject().toString();
            showCover();
        }
    }
}
