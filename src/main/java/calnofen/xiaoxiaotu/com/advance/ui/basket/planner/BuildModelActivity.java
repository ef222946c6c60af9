/*
 * Turns a planner model string from the launching intent into a JSON model, uploads its photo
 * attachments and two cover images, and posts the result to the server. onCreate reads the intent,
 * starts compressing the covers into preview files, and runs uploadRunnable on a worker thread.
 * That runnable compares the unfilled photo stickers with the uploaded attachments and posts a
 * message code through handler; handleMessage then calls buildModelJson to put server paths into
 * the stickers and rebuild modelJson. Cover uploads run on their own threads, share
 * attachmentsHolder and the cover lists, and report back the same way. Posting sends whatever
 * modelJson and the cover path views hold at that moment, so it relies on those steps having
 * finished.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.upyun.UpYunModel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.StickerNodes;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.ModelUpLoadCover;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AdminResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.json.PinkJSON;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.luban.LubanUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.luban.OnCompressListener;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.view.other.widget.CustomProgressDialog;

public class BuildModelActivity extends BaseActivity implements View.OnClickListener {

    private String logTag = "BuildModelActivity";

    private TextView modelText;
    /**
     * Starts as an empty object in initView and is replaced by buildModelJson with a single "data"
     * key; post and the demo save both send its current text.
     */
    private JSONObject modelJson;
    private Attachments modelAttachments;
    /**
     * Attachments that uploadRunnable uploaded, in the order of modelAttachments; buildModelJson
     * hands them out to photo stickers by position. It starts empty, and a failed upload run
     * leaves the previous list in place.
     */
    private ArrayList<Attachment> uploadedAttachments = new ArrayList<>();
    private PlannerNode plannerNode;
    private String buildModel;
    /**
     * Position in uploadedAttachments of the next attachment to give out; buildModelJson resets it
     * on every rebuild.
     */
    private int photoIndex;
    private EditText modelIdEdit;
    private CustomProgressDialog progressDialog;
    private TextView updateAttachmentText;
    /**
     * Shared by the cover, quick-cover and demo upload threads; each one overwrites its list
     * before checking it.
     */
    private Attachments attachmentsHolder = new Attachments();
    /**
     * Result of the cover or demo upload; handleMessage reads its first entry to fill
     * coverPathText.
     */
    private ArrayList<Attachment> coverAttachments = new ArrayList<>();
    private ArrayList<Attachment> quickCoverAttachments = new ArrayList<>();

    private TextView coverPathText;
    private Button uploadCoverButton;
    /**
     * Local cover image from the intent; its compressed copy is written to coverPreviewPath.
     */
    private String coverPath;
    private String quickCoverPath;
    private String coverPreviewPath;
    private String quickCoverPreviewPath;
    private TextView quickCoverPathText;
    /**
     * Taken from the intent and used only in the success toast and the post request.
     */
    private int photoNum = 0;
    /**
     * Taken from the intent, defaulting to 2 when the extra is missing, and sent as-is on post.
     */
    private int modelType;

    private RadioButton recordRadio;
    private RadioButton pictureRadio;
    /**
     * Toggle state for the record radio, flipped by setRecordChecked; 1 at start.
     */
    private int recordSelected = 1;
    private int pictureSelected = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.build_model_layout);
        // initView must run first: initIntent writes to modelText, and the dialog shown next is
        // created in initView.
        initView();
        initIntent();
        progressDialog.show();
        // The dialog stays up until handleMessage receives 32042 or 32043 from this thread.
        new Thread(uploadRunnable).start();
    }

    @Override
    public void initIntent() {
        buildModel = getIntent().getStringExtra("build_model");
        modelAttachments = (Attachments) getIntent().getSerializableExtra("model_attachment");
        coverPath = getIntent().getStringExtra("plannerFileName");
        quickCoverPath = getIntent().getStringExtra("plannerQuickCover");
        modelType = getIntent().getIntExtra("modelType", 2);

        LogUtil.d(logTag, "coverPath==" + coverPath);
        // Each preview path is the planner preview folder plus the UUID part of the source file
        // name; the compressed covers are saved there and uploaded by uploadCover and
        // uploadQuickCover.
        coverPreviewPath = SystemUtil.getPlannerPreviewFolder() + IOLib.extractUUIdName(coverPath);
        quickCoverPreviewPath = SystemUtil.getPlannerPreviewFolder() + IOLib.extractUUIdName(quickCoverPath);
        // Compression runs asynchronously and in sequence: the quick cover is compressed only
        // after the main cover succeeds.
        compressCover();
        photoNum = getIntent().getIntExtra("photoNum", 0);

        modelText.setText(buildModel);
        // The same string shown in modelText is parsed into the node tree that uploadRunnable
        // counts and buildModelJson fills.
        plannerNode = new PlannerNode(buildModel);
    }

    /**
     * Compresses the cover image and saves the result to coverPreviewPath. On error nothing is
     * saved, and the quick-cover step never runs.
     */
    private void compressCover() {
        LubanUtil.compressFile(this, new File(coverPath), 3, new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                FileUtil.saveFile(file, coverPreviewPath);
                LogUtil.d(logTag, "p = " + coverPreviewPath);

                compressQuickCover();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Compresses the quick cover into quickCoverPreviewPath; it is only reached from
     * compressCover's success callback.
     */
    private void compressQuickCover() {
        LubanUtil.compressFile(this, new File(quickCoverPath), 3, new OnCompressListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                FileUtil.saveFile(file, quickCoverPreviewPath);
                LogUtil.d(logTag, "p2 = " + quickCoverPreviewPath);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Background job that uploads the model's attachments and reports through handler whether
     * every unfilled photo sticker now has an attachment. Both onCreate and the retry text start
     * it.
     */
    Runnable uploadRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // An interrupted sleep is only logged, and the upload goes ahead anyway.
                Thread.sleep(800);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            try {
                // Uploads only when the intent carried at least one attachment, so
                // uploadAttachments's null return for empty input never reaches
                // uploadedAttachments here. Any exception, including "timeerror", keeps the
                // earlier list.
                if (modelAttachments != null && modelAttachments.getAttachments() != null && modelAttachments.getAttachments().size() > 0) {
                    uploadedAttachments = uploadAttachments(modelAttachments.getAttachments(), "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Counts photo stickers not yet named "blank". For example, three photo stickers with
            // one already "blank" give 2; two uploaded attachments then post 32042, one posts
            // 32043. After a successful build, the filled stickers are "blank", so a retry counts
            // fewer.
            int count = 0;

            StickerNodes stickerNodes = plannerNode.getStickerNodes();

            if (stickerNodes != null && stickerNodes.getStickerNodes() != null && stickerNodes.getStickerNodes().size() > 0) {
                for (int i = 0; i < stickerNodes.getStickerNodes().size(); i++) {
                    if (stickerNodes.getStickerNodes().get(i).getType().equals("photos") && !("blank".equals(stickerNodes.getStickerNodes().get(i).getName()))) {
                        count++;
                    }
                }
            }
            if (count == uploadedAttachments.size()) {
                handler.sendEmptyMessage(32042);
            } else {
                handler.sendEmptyMessage(32043);
            }
        }
    };

    /**
     * Uploads each attachment and returns those that got a server URL, with setServerPath already
     * applied. An empty coverFileName uses UpYunModel; otherwise ModelUpLoadCover writes to that
     * remote path. Empty input returns null.
     */
    private ArrayList<Attachment> uploadAttachments(ArrayList<Attachment> attachments, String coverFileName) throws Exception {
        LogUtil.d(logTag, "size==" + attachments.size());

        UpYunModel upYunModel = new UpYunModel();
        ModelUpLoadCover modelUpLoadCover = new ModelUpLoadCover();

        if (attachments == null || attachments.size() == 0) {
            return null;
        }

        ArrayList<Attachment> array = new ArrayList<Attachment>();

        for (Attachment attachment : attachments) {
            String attUrl;
            try {
                String name = attachment.getPath();
                String tempName = IOLib.ExtractFileName(name);

                // A file-name part longer than 52 characters is renamed on disk to its UUID part,
                // and the attachment's path is updated so the upload reads the renamed file.
                if (tempName.length() > 52) {
                    name = IOLib.renameFile(name, IOLib.extractUUIdName(tempName));
                    attachment.setPath(name);
                }

                if (ActivityLib.isEmpty(coverFileName))
                    attUrl = upYunModel.upAttachment(attachment, MyPeopleNode.getPeopleNode().getUid());
                else
                    attUrl = modelUpLoadCover.upLoadModelCover(attachment, MyPeopleNode.getPeopleNode().getUid(), coverFileName);
                LogUtil.d(logTag, "upAttachment==" + attUrl);
                // "timeerror" escapes the loop, because only FileNotFoundException is caught per
                // item, and the whole call fails with the attachments already collected lost.
                // Callers catch it and keep their previous lists.
                if ("timeerror".equals(attUrl)) {
                    throw new Exception("timeerror");
                }

                // A null URL drops that attachment silently, and a missing file is skipped by the
                // catch below; both make the returned list shorter than the input.
                if (attUrl != null) {
                    attachment.setServerPath(attUrl);
                    LogUtil.d(logTag, "attUrl==" + attUrl);
                    array.add(attachment);
                }
            } catch (FileNotFoundException ignored) {
            }
        }
        return array;
    }

    @Override
    public void initView() {
        // Starting with an empty object means a post before buildModelJson sends "{}".
        modelJson = new JSONObject();
        progressDialog = new CustomProgressDialog(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.post).setOnClickListener(this);
        modelIdEdit = (EditText) findViewById(R.id.model_id_edt);
        modelText = (TextView) findViewById(R.id.model_tv);
        // Lets the long model JSON scroll inside the text view.
        modelText.setMovementMethod(ScrollingMovementMethod.getInstance());
        updateAttachmentText = (TextView) findViewById(R.id.update_attachment);
        updateAttachmentText.setOnClickListener(this);
        findViewById(R.id.demo_planner).setOnClickListener(this);

        coverPathText = (TextView) findViewById(R.id.cover_path);

        uploadCoverButton = (Button) findViewById(R.id.upload_cover);
        uploadCoverButton.setOnClickListener(this);

        quickCoverPathText = (TextView) findViewById(R.id.quick_cover_path);

        recordRadio = (RadioButton) findViewById(R.id.record_rb);
        pictureRadio = (RadioButton) findViewById(R.id.picture_rb);

        recordRadio.setOnClickListener(this);
        pictureRadio.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update_attachment:
                progressDialog.show();
                // Retry path: re-runs the full attachment upload and rebuilds the JSON whatever
                // the result.
                new Thread(uploadRunnable).start();
                break;
            case R.id.record_rb:
                setRecordChecked(recordSelected);
                break;
            case R.id.picture_rb:
                setPictureChecked(pictureSelected);
                break;
            case R.id.demo_planner:
                saveAndUploadDemo();
                break;
            case R.id.upload_cover:
                if (ActivityLib.isEmpty(modelIdEdit.getText().toString())) {
                    ToastUtil.makeToast(this, "请正确输入id!");
                    return;
                }

                {
                    int id = Integer.parseInt(modelIdEdit.getText().toString());
                    // Only ids strictly between 90000 and 91000, that is 90001 to 90999, pass; the
                    // same check guards post.
                    if (id <= 90000 || id >= 91000) {
                        ToastUtil.makeToast(this, "请正确输入id!");
                        return;
                    }
                    // The two uploads run on separate threads at the same time, both writing
                    // attachmentsHolder and both posting 32082 on success.
                    uploadCover(id);
                    uploadQuickCover(id);
                }

                break;
            case R.id.post:


                if (ActivityLib.isEmpty(modelIdEdit.getText().toString())) {
                    ToastUtil.makeToast(this, "请正确输入id!");
                    return;
                }

                {
                    int id = Integer.parseInt(modelIdEdit.getText().toString());
                    if (id <= 90000 || id >= 91000) {
                        ToastUtil.makeToast(this, "请正确输入id!");
                        return;
                    }

                    LogUtil.d(logTag, "id==" + modelType);
                    // The cover URLs come from the text views, so they are empty unless the cover
                    // uploads have already reported back through 32082 or 32059.
                    HttpClient.getInstance().enqueue(PlannerBuild.promoteBuildModel(id, modelJson.toString(), coverPathText.getText().toString()
                            , quickCoverPathText.getText().toString(), photoNum, modelType), new AdminResponseHandler(this));
                }

                break;
            default:
                break;
        }

    }

    /**
     * Flips recordSelected and the radio's drawable, based on the state passed in. With the start
     * value 1, the first click sets 0 and the normal drawable; the next sets 1 and the pressed
     * drawable.
     */
    private void setRecordChecked(int record) {
        Drawable drawable;
        if (record == 0) {
            recordSelected = 1;
            drawable = getResources().getDrawable(R.drawable.plugin_item_pressed);
            recordRadio.setButtonDrawable(drawable);
        } else {
            recordSelected = 0;
            drawable = getResources().getDrawable(R.drawable.plugin_item_normal);
            recordRadio.setButtonDrawable(drawable);
        }

    }

    /**
     * Same toggle as setRecordChecked, applied to pictureSelected and pictureRadio.
     */
    private void setPictureChecked(int picture) {
        Drawable drawable;
        if (picture == 0) {
            pictureSelected = 1;
            drawable = getResources().getDrawable(R.drawable.plugin_item_pressed);
            pictureRadio.setButtonDrawable(drawable);
        } else {
            pictureSelected = 0;
            drawable = getResources().getDrawable(R.drawable.plugin_item_normal);
            pictureRadio.setButtonDrawable(drawable);
        }
    }

    /**
     * Maps the two toggles to a type: record 0 with picture 1 gives 2, record 1 with picture 0
     * gives 1, and equal states give 0.
     */
    private int getModelType() {
        int type = 0;
        if (recordSelected == 0) {
            if (pictureSelected != 0) {
                type = 2;
            }
        } else {
            if (pictureSelected == 0) {
                type = 1;
            }
        }
        return type;
    }

    /**
     * Uploads the compressed cover to the id's profile folder as cover.png on a worker thread,
     * then posts 32082 if the upload returned anything.
     */
    private void uploadCover(final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Attachment> attachments = new ArrayList<>();
                Attachment attachment = new Attachment();
                attachment.setAid(1);
                attachment.setPath(coverPreviewPath);
                attachments.add(0, attachment);
                attachmentsHolder.setAttachments(attachments);
                try {
                    if (attachmentsHolder != null && attachmentsHolder.getAttachments() != null && attachmentsHolder.getAttachments().size() > 0) {
                        // With a non-empty remote path, uploadAttachments uses ModelUpLoadCover
                        // rather than UpYunModel.
                        String uploadPath = "/diary/planner/templets/" + id + "/profile/cover.png";
                        coverAttachments = uploadAttachments(attachments, uploadPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (coverAttachments != null && coverAttachments.size() > 0) {
                    handler.sendEmptyMessage(32082);
                }
            }
        }).start();

    }

    /**
     * Same as uploadCover, but uploads the compressed quick cover to the id's preview folder as
     * quick_cover.png and fills quickCoverAttachments.
     */
    private void uploadQuickCover(final int id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Attachment> attachments = new ArrayList<>();
                Attachment attachment = new Attachment();
                attachment.setAid(1);
                attachment.setPath(quickCoverPreviewPath);
                attachments.add(0, attachment);
                attachmentsHolder.setAttachments(attachments);
                try {
                    if (attachmentsHolder != null && attachmentsHolder.getAttachments() != null && attachmentsHolder.getAttachments().size() > 0) {
                        String uploadPath = "/diary/planner/templets/" + id + "/priview/quick_cover.png";
                        quickCoverAttachments = uploadAttachments(attachments, uploadPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (quickCoverAttachments != null && quickCoverAttachments.size() > 0) {
                    handler.sendEmptyMessage(32082);
                }
            }
        }).start();

    }

    /**
     * Saves the current modelJson to a preview-folder file named by the current millisecond time.
     * It then uploads the original, uncompressed cover through UpYunModel and posts 32059.
     */
    private void saveAndUploadDemo() {
        File file = new File(SystemUtil.getPlannerPreviewFolder() + System.currentTimeMillis());
        FileUtil.saveFileValue(file, modelJson.toString());

        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Attachment> attachments = new ArrayList<>();
                Attachment attachment = new Attachment();
                attachment.setAid(1);
                attachment.setPath(coverPath);
                attachments.add(0, attachment);
                attachmentsHolder.setAttachments(attachments);
                try {
                    if (attachmentsHolder != null && attachmentsHolder.getAttachments() != null && attachmentsHolder.getAttachments().size() > 0) {
                        // An empty remote name sends the file through UpYunModel to its default
                        // location, not a templet path.
                        coverAttachments = uploadAttachments(attachments, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (coverAttachments != null && coverAttachments.size() > 0) {
                    handler.sendEmptyMessage(32059);
                }
            }
        }).start();
    }

    /**
     * Rebuilds modelJson from plannerNode. Photo stickers get server paths, sticker-type nodes get
     * preview URLs, and the result is shown in modelText.
     */
    private void buildModelJson() {
        photoIndex = 0;
        modelJson = new JSONObject();
        StickerNodes stickerNodes = plannerNode.getStickerNodes();
        if (stickerNodes != null) {
            for (StickerNode st : stickerNodes.getStickerNodes()) {
                // Each photo sticker takes the next uploaded attachment in order, counted by
                // photoIndex. Without an uploaded attachment, it keeps its own server path and
                // stays unfilled. Renaming it to "blank" marks it as filled.
                if (st.getType().equals("photos") && !"blank".equals(st.getName())) {
                    // Fallback when the uploads ran out. For example, with three unfilled photo
                    // stickers and two uploads, the first two get attachments 0 and 1 and become
                    // "blank". The third keeps its own server path, and photoIndex still advances
                    // to 3.
                    if (uploadedAttachments == null || photoIndex >= uploadedAttachments.size()) {
                        LogUtil.d("planner", PinkJSON.toJSONString(st));
                        st.setPhoto_path(st.getServerPath());
                        photoIndex++;
                    } else {
                        st.setPhoto_path(uploadedAttachments.get(photoIndex).getServerPath());
                        st.setName("blank");
                        photoIndex++;
                    }
                }
                if (st.getType().equals("stickers")) {
                    // The preview URL is built from the id divided by 100 and the name's part
                    // before the first underscore. For example, id 1234 named "cat_05" gives
                    // folder 12, prefix "cat" and file "cat_05.png".
                    int pre = st.getId() / 100;
                    String prefix = st.getName();
                    prefix = prefix.split("_")[0];
                    String url = "http://d.assets.example/diary/planner/stickers/" + pre + "/" + prefix + "/" + st.getName() + ".png";
                    st.setPreviewUrl(url);
                }
            }
        }

        try {
            // A JSONException is swallowed, leaving modelJson as the empty object created above,
            // which is what modelText then shows.
            modelJson.put("data", new JSONObject(plannerNode.getPlannerNode()));
        } catch (JSONException e) {

        }
        modelText.setText(modelJson.toString());

        LogUtil.d(logTag, "buildModel==" + modelJson.toString());
        return;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 5107:
                ToastUtil.makeToast(this, "成功");
                break;
            case 5108:
                ToastUtil.makeToast(this, "失败");
                break;
            // Success: the retry text is hidden, and the model is built with every photo sticker
            // filled from the uploads.
            case 32042:
                ToastUtil.makeToast(this, "附件上传成功（" + photoNum + "张图片）");
                updateAttachmentText.setVisibility(View.GONE);

                buildModelJson();
                progressDialog.dismiss();
                break;
            // Failure still builds the model, so stickers without an upload keep their server
            // paths and the retry text stays visible.
            case 32043:
                ToastUtil.makeToast(this, "附件上传失败");
                updateAttachmentText.setVisibility(View.VISIBLE);

                buildModelJson();
                progressDialog.dismiss();
                break;
            case 32059:
                // The demo upload shows the raw server path, without the host prefix that 32082
                // adds.
                coverPathText.setText(coverAttachments.get(0).getServerPath());
                break;
            // Both cover threads post this code, so each arrival refreshes whichever of the two
            // paths is already uploaded.
            case 32082:
                if (coverAttachments != null && coverAttachments.size() > 0) {
                    coverPathText.setText("http://d.assets.example" + coverAttachments.get(0).getServerPath());
                }
                if (quickCoverAttachments != null && quickCoverAttachments.size() > 0) {
                    quickCoverPathText.setText("http://d.assets.example" + quickCoverAttachments.get(0).getServerPath());
                }
                break;
        }
        // Every message, handled here or not, is also passed on to the base class.
        return super.handleMessage(msg);
    }
}
