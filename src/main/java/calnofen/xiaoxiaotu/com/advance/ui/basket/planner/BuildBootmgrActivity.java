/*
 * Admin screen that reads a planner model string from the intent, wraps its PlannerNode JSON under
 * "data", and posts it with an id in the range 120001 to 120999 to create a bootmgr. A cover
 * upload first sends the preview image to a per-id server path on a background thread, then
 * reports back through a handler message. That message fills quickCoverPathView, and the post
 * reads its text along with an upload mode built from two toggle buttons. initView must run before
 * initIntent, since initIntent writes into modelText.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.planner;

import android.os.Bundle;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.thirdtool.upyun.UpYunModel;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.node.PlannerNode;
import calnofen.xiaoxiaotu.com.advance.ui.basket.planner.util.ModelUpLoadCover;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.PlannerBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.AdminResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class BuildBootmgrActivity extends BaseActivity implements View.OnClickListener{
	private String tag="BuildBootmgrActivity";
	private RadioButton recordRadio;
	private RadioButton pictureRadio;
	private TextView updateAttachmentView;
	private TextView coverPathView;
	private TextView quickCoverPathView;
	private Button postButton;
	private Button uploadCoverButton;
	private TextView modelText;
	private EditText modelIdEdit;
	private PlannerNode plannerNode;
	private JSONObject bootmgrJson;
	private String buildModel;
	private String quickCoverPath;
	private String previewPath;
	/**
	 * Holds the single preview attachment built by uploadCover; its list is replaced on every
	 * cover upload.
	 */
	private Attachments attachments = new Attachments();
	/**
	 * Written by the upload thread in uploadCover and read on the handler thread in handleMessage;
	 * the first entry's server path becomes the quick cover URL.
	 */
	private ArrayList<Attachment> coverAttachments = new ArrayList<Attachment>();
	private int counter;
	private TextView titleView;
	private int photoNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.build_model_layout);
		initView();
		initIntent();
	}

	@Override
	public void initIntent() {
		this.buildModel = getIntent().getStringExtra("build_model");
		this.quickCoverPath = getIntent().getStringExtra("plannerQuickCover");
		// The preview file sits in the planner preview folder under the UUID-based name taken from
		// the quick cover; uploadCover uploads this file, not quickCoverPath itself.
		this.previewPath = SystemUtil.getPlannerPreviewFolder()+IOLib.extractUUIdName(quickCoverPath);
		XxtBitmapUtil.getRevitionBitmap(quickCoverPath, previewPath, 600, 80, true);
		this.photoNum = getIntent().getIntExtra("photoNum",0);
		modelText.setText(buildModel);
		try {
			// bootmgrJson is created before parsing, so if PlannerNode or the parse fails it stays
			// an empty object, which a post would then send, and modelText keeps the raw model
			// string.
			bootmgrJson = new JSONObject();
			this.plannerNode = new PlannerNode(buildModel);
			JSONObject dataJson = new JSONObject(this.plannerNode.getPlannerNode());
			bootmgrJson.put("data", dataJson);
			modelText.setText(bootmgrJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Uploads each attachment in turn and returns those that got a server URL, each with
	 * setServerPath filled in. Null or empty input returns null; otherwise the returned list may
	 * be empty if every upload was skipped.
	 */
	private ArrayList<Attachment> uploadAttachments(ArrayList<Attachment> attachments,String coverPath) throws Exception{
		ArrayList<Attachment> attachments2 = null;
		LogUtil.d(tag, "size=="+attachments.size());
		UpYunModel upYunModel=new UpYunModel();
		ModelUpLoadCover modelUpLoadCover=new ModelUpLoadCover();
		if (attachments!=null&&attachments.size()!=0){
			attachments2 = new ArrayList<Attachment>();//保存文件路径
			for(Attachment attachment:attachments){
				String attUrl = null;
				try {
					String path = attachment.getPath();
					String fileName=IOLib.ExtractFileName(path);
					// File names longer than 52 characters are replaced by a UUID-style name, and
					// the attachment's path is updated before uploading.
					if(fileName.length()>52){
						String oldFilePath = path;
						String newFilePath=IOLib.extractUUIdName(fileName);
						path=IOLib.renameFile(oldFilePath, newFilePath);
						attachment.setPath(path);
					}
					// An empty coverPath sends the file through the general UpYun upload;
					// otherwise it goes to that fixed server path.
					if(ActivityLib.isEmpty(coverPath)){
						attUrl= upYunModel.upAttachment(attachment, MyPeopleNode.getPeopleNode().getUid());
					}else{
						attUrl= modelUpLoadCover.upLoadModelCover(attachment, MyPeopleNode.getPeopleNode().getUid(), coverPath);
					}
					LogUtil.d(tag, "upAttachment=="+attUrl);
					// A "timeerror" reply aborts the whole batch by throwing, while a null URL or
					// a missing file only skips this attachment.
					if("timeerror".equals(attUrl)){
						throw new Exception("timeerror");
					}
					if(attUrl ==null)
						continue;
				} catch (FileNotFoundException e) {
					continue;
				}
				attachment.setServerPath(attUrl);
				LogUtil.d(tag, "attUrl=="+attUrl);
				attachments2.add(attachment);
			}
		} else{
			return null;
		}
		return attachments2;
	}
	
	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		this.postButton = (Button)findViewById(R.id.post);
		postButton.setOnClickListener(this);
		postButton.setText("生成引导器");
		this.modelIdEdit = (EditText)findViewById(R.id.model_id_edt);
		this.modelText = (TextView)findViewById(R.id.model_tv);
		modelText.setMovementMethod(ScrollingMovementMethod.getInstance());
		this.updateAttachmentView = (TextView)findViewById(R.id.update_attachment);
		updateAttachmentView.setOnClickListener(this);
		this.coverPathView = (TextView)findViewById(R.id.cover_path);
		uploadCoverButton = (Button)findViewById(R.id.upload_cover);
		uploadCoverButton.setOnClickListener(this);
		quickCoverPathView = (TextView)findViewById(R.id.quick_cover_path);
		recordRadio = (RadioButton)findViewById(R.id.record_rb);
		pictureRadio = (RadioButton)findViewById(R.id.picture_rb);
		recordRadio.setOnClickListener(this);
		pictureRadio.setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText("生成引导器");
		modelIdEdit.setHint("输入引导器id(120001~121000)");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.record_rb:
			setRecordSelected(recordState);
			break;
		case R.id.picture_rb:
			setPictureSelected(pictureState);
			break;
		case R.id.upload_cover:
			if(ActivityLib.isEmpty(modelIdEdit.getText().toString())){
				ToastUtil.makeToast(BuildBootmgrActivity.this, "请正确输入id!");
				return;
			}
			int id1 = Integer.parseInt(modelIdEdit.getText().toString());
			// The check is exclusive on both bounds, so only 120001 through 120999 pass.
			if (id1 > 120000&&id1<121000) {
				uploadCover(id1);
			}else{
				ToastUtil.makeToast(BuildBootmgrActivity.this, "请正确输入id!");
			}
			break;
		case R.id.post:
			if(ActivityLib.isEmpty(modelIdEdit.getText().toString())){
				ToastUtil.makeToast(BuildBootmgrActivity.this, "请正确输入id!");
				return;
			}
			int id = Integer.parseInt(modelIdEdit.getText().toString());
			if (id > 120000&&id<121000) {
				LogUtil.d(tag, "id=="+getUploadMode());
				// Sends the id, the wrapped model JSON, the current text of quickCoverPathView
				// (empty until a cover upload succeeds), the mode from getUploadMode and photoNum.
				// AdminResponseHandler receives the reply.
				HttpClient.getInstance().enqueue(PlannerBuild.promoteBuildBootmgr(id, bootmgrJson.toString(),quickCoverPathView.getText().toString(),getUploadMode(),photoNum), new AdminResponseHandler(this));
			}else{
				ToastUtil.makeToast(BuildBootmgrActivity.this, "请正确输入id!");
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Both toggles start at 1. Each click passes the current value to its setter, which flips it.
	 */
	private int recordState = 1; //0表示未点击状态 1表示点击后状态
	private int pictureState = 1;
	/**
	 * A value of 0 becomes 1 with the pressed drawable, and any other value becomes 0 with the
	 * normal drawable.
	 */
	private void setRecordSelected(int mode) {
		if(mode == 0){
			recordState = 1;
			recordRadio.setButtonDrawable(getResources().getDrawable(R.drawable.plugin_item_pressed));
		}else{
			recordState = 0;
			recordRadio.setButtonDrawable(getResources().getDrawable(R.drawable.plugin_item_normal));
		}
		LogUtil.d(tag, "id=="+getUploadMode());
	}
	private void setPictureSelected(int mode) {
		if(mode == 0){
			pictureState = 1;
			pictureRadio.setButtonDrawable(getResources().getDrawable(R.drawable.plugin_item_pressed));
		}else{
			pictureState = 0;
			pictureRadio.setButtonDrawable(getResources().getDrawable(R.drawable.plugin_item_normal));
		}
	}
	/**
	 * 获取上传模式
	 */
	private int getUploadMode(){
		// Both states 1 give 0, record 0 with picture 1 gives 2, record 1 with picture 0 gives 1,
		// and both 0 give 0. From the start, one click on record gives mode 2.
		int mode = 0;
		if(recordState==0){
			if(pictureState==0){
			}else{
				mode = 2;
			}
		}else{
			if(pictureState==0){
				mode = 1;
			}else{
			}
		}
		return mode;
	}
	/**
	 * 上传封面模板
	 */
	private void uploadCover(final int id){
		// The upload runs on a new thread, and its result reaches the views only through the
		// handler message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<Attachment> arrayList = new ArrayList<Attachment>();
				Attachment attachment = new Attachment();
				attachment.setAid(1);
				attachment.setPath(previewPath);
				arrayList.add(0, attachment);
				attachments.setAttachments(arrayList);
				try {
					if(attachments != null && attachments.getAttachments()!=null && attachments.getAttachments().size()>0){
						// The server target is built from the id, so id 120005 uploads to
						// /diary/planner/bootmgrs/120005/priview/cover.png.
						String path = "/diary/planner/bootmgrs/"+id+"/priview/cover.png";
						coverAttachments = uploadAttachments(attachments.getAttachments(),path);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Message 32082 is sent only when coverAttachments is non-empty after the attempt;
				// otherwise quickCoverPathView is left as it was.
				if(coverAttachments != null&&coverAttachments.size()>0){
					handler.sendEmptyMessage(32082);
				}
			}
		}).start();
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 32082:
			if(coverAttachments != null&&coverAttachments.size()>0){
				// Prefixes the first server path with the CDN host; the post later reads this text
				// as the quick cover URL.
				quickCoverPathView.setText("http://cdn.example"+coverAttachments.get(0).getServerPath());
			}
			break;
		case 5107:
			ToastUtil.makeToast(this, "成功");
			break;
		case 5108:
			ToastUtil.makeToast(this, "失败");
			break;

		default:
			break;
		}
		// Every message code, handled above or not, is still passed on to the base class.
		return super.handleMessage(msg);
	}
}
