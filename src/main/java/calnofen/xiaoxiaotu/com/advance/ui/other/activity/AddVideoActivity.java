/*
 * Lets the user attach a single video, either picked from the system gallery or freshly recorded,
 * and hands the choice back to the calling screen. readArguments seeds selectedVideos and
 * totalSize from the intent, or the lists from saved state, and bindViews wires the buttons and
 * the five preview/close slots. onActivityResult turns the returned Uri into a file path.
 * AttachmentCopyTask then copies that file into the video folder on a background thread, and
 * showAttachment, on the UI thread, rechecks the size limit and fills preview slot 0. returnResult
 * sends the kept videos and the removed attachments back with RESULT_OK.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UriUtils;

/**
 * 选择视频Activity
 *
 */
public class AddVideoActivity extends BaseActivity implements SkinManager.ISkinUpdate {

	/**
	 * Request codes that onActivityResult switches on to tell a gallery pick from a recording.
	 */
	private static final int REQUEST_SELECT_VIDEO = 0;
	private static final int REQUEST_RECORD_VIDEO = 1;

	/**
	 * Bytes already counted against the limit, read from the intent; each new file's length is
	 * added to it before comparing with FileUtil.getMaxFileSize. It is not written in
	 * onSaveInstanceState, so after recreation it is read from the intent again.
	 */
	private long totalSize;
	/**
	 * Attachments the user removed with a close button; returned under "object" and kept across
	 * recreation.
	 */
	private ArrayList<Attachment> savedAttachments;
	/**
	 * The current selection. New picks are refused while it is non-empty, and showAttachment
	 * replaces it with a one-element list. It can be null when the intent lacks the extra, which
	 * is why the click handlers test for null.
	 */
	private ArrayList<Attachment> selectedVideos;
	/**
	 * Five preview thumbnails paired by index with closeButtons; only slot 0 is ever given a new
	 * thumbnail bitmap.
	 */
	private ImageView[] previewViews;
	private Button[] closeButtons;
	private String TAG = "AddVideoActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_attach_video);
		// readArguments must run before bindViews, which reads selectedVideos to decide which
		// preview slots start visible.
		readArguments(savedInstanceState);
		bindViews();
		updateSkin();
	}

	@SuppressWarnings("unchecked")
	private void readArguments(Bundle savedInstanceState) {
		selectedVideos = new ArrayList<>();
		totalSize = 0L;

		Intent intent = getIntent();
		if (intent != null)
		{// 已经添加的视频
			// Overwrites the empty list created above; if the extra is missing, the result is
			// null, not an empty list.
			selectedVideos = (ArrayList<Attachment>) intent.getSerializableExtra("action_order");
			// Defaults to 0 when the extra is absent.
			totalSize = intent.getLongExtra("action_parm", 0);
		}

		if (savedInstanceState != null) // 如果savedInstanceState不为空则优先从savedInstanceState中获取(即不管传进来多少,savedInstanceState里面存的是什么就是什么)
		{
			savedAttachments = (ArrayList<Attachment>) savedInstanceState.getSerializable("object");
			selectedVideos = (ArrayList<Attachment>) savedInstanceState.getSerializable("object2");
			// A bundle without "object" still leaves savedAttachments non-null, so the close
			// buttons can always addAll into it.
			if (savedAttachments == null)
			{
				savedAttachments = new ArrayList<>();
			}
		} else {
			savedAttachments = new ArrayList<>();
		}
	}

	private void bindViews() {
		findViewById(R.id.add_nat_video_btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Button buttonSelect = (Button) findViewById(R.id.nat_btn_video_select);
		Button buttonRecord = (Button) findViewById(R.id.nat_btn_video_record);

		buttonSelect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedVideos != null && selectedVideos.size() > 0)
				{// 限制只能添加一个
					ToastUtil.makeToast(AddVideoActivity.this, getString(R.string.ui_attach_audio_hint3));
				} else {
					// The picked video comes back through onActivityResult under
					// REQUEST_SELECT_VIDEO; a recording arrives under REQUEST_RECORD_VIDEO.
					ActivityLib.SelectSystemVideo(AddVideoActivity.this, REQUEST_SELECT_VIDEO);
				}
			}
		});

		buttonRecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (selectedVideos != null && selectedVideos.size() > 0)
				{// 限制只能添加一个
					ToastUtil.makeToast(AddVideoActivity.this, getString(R.string.ui_attach_audio_hint3));
					return;
				}
				ActivityLib.RequestRecordVideo(AddVideoActivity.this, REQUEST_RECORD_VIDEO);
			}
		});

		findViewById(R.id.select_video_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnResult();
			}
		});

		previewViews = new ImageView[5];
		previewViews[0] = (ImageView) findViewById(R.id.nat_preview_video_img1);
		previewViews[1] = (ImageView) findViewById(R.id.nat_preview_video_img2);
		previewViews[2] = (ImageView) findViewById(R.id.nat_preview_video_img3);
		previewViews[3] = (ImageView) findViewById(R.id.nat_preview_video_img4);
		previewViews[4] = (ImageView) findViewById(R.id.nat_preview_video_img5);

		closeButtons = new Button[5];
		closeButtons[0] = (Button) findViewById(R.id.nat_btn_video_close1);
		closeButtons[1] = (Button) findViewById(R.id.nat_btn_video_close2);
		closeButtons[2] = (Button) findViewById(R.id.nat_btn_video_close3);
		closeButtons[3] = (Button) findViewById(R.id.nat_btn_video_close4);
		closeButtons[4] = (Button) findViewById(R.id.nat_btn_video_close5);

		for (int index = 0; index < 5; index++)
		{
			// Copied into a final local so each listener keeps its own slot index; the loop
			// variable itself cannot be captured.
			final int currentIndex = index;
			previewViews[index].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tapping a slot opens the video at the same index; a slot beyond the list
					// size does nothing.
					if (currentIndex >= 0 && selectedVideos.size() > currentIndex)
					{
						ActivityLib.OpenVideo(AddVideoActivity.this, selectedVideos.get(currentIndex).getPath());
					}
				}
			});
			closeButtons[index].setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (selectedVideos == null)
					{
						return;
					}
					// Removal clears the whole selection, not just this slot: every selected video
					// moves into savedAttachments and totalSize drops to 0, while only this slot's
					// views are hidden.
					savedAttachments.addAll(selectedVideos);
					selectedVideos.clear();
					totalSize = 0;
					previewViews[currentIndex].setVisibility(View.GONE);
					closeButtons[currentIndex].setVisibility(View.GONE);
				}
			});
		}

		// Shows one preview/close pair per selected video; the arrays have five slots, so this
		// expects at most five entries.
		if (selectedVideos != null && selectedVideos.size() > 0)
		{
			int size = selectedVideos.size();
			for (int i = 0; i < size; i++) {
				previewViews[i].setVisibility(View.VISIBLE);
				closeButtons[i].setVisibility(View.VISIBLE);
			}
		} else {
			// 没有视频时隐藏全部预览
			for (int index = 0; index < 5; index++)
			{
				previewViews[index].setVisibility(View.GONE);
				closeButtons[index].setVisibility(View.GONE);
			}
		}
	}

	private void returnResult() {
		// 传值回去,有视频和需要被删除的本地文件
		Intent intent = new Intent();
		// selectedVideos is passed as it stands and may be null if neither the intent nor a pick
		// ever set it.
		intent.putExtra("video_files", selectedVideos);
		intent.putExtra("object", savedAttachments);
		setResult(RESULT_OK, intent);
		finish();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) // 如果返回信息不是 result_ok
		{
			return;
		}
		switch (requestCode) {
			case REQUEST_SELECT_VIDEO: // 选择视频
			{
				Uri uri = data.getData();
				String path = null;
				if (uri != null)
				{
					if (uri.toString().indexOf("file") == 0)
					{
						path = uri.getPath();
					} else {
						Cursor cursor = getContentResolver().query(uri, new String[]{ "_data" }, null, null, null);
						if (cursor != null)
						{
							if (cursor.moveToFirst())
							{
								// The cursor only confirms that a row exists; the path itself
								// comes from UriUtils.getPath.
								path = UriUtils.getPath(this, uri);

								LogUtil.d(TAG, "selectVideo=" + path);

								if (!cursor.isClosed())
								{
									cursor.close();
								}
							}
						}

					}

					LogUtil.d(TAG, "selectVideo->=" + path);
					// A null path means neither route produced a file, so the failure toast takes
					// the place of the copy task.
					if (path != null)
					{
						Attachment attachment = new Attachment(path, 1);
						AttachmentCopyTask copyTask = new AttachmentCopyTask();
						copyTask.execute(attachment);
					} else {
						ToastUtil.makeToast(AddVideoActivity.this, getString(R.string.ui_add_attfail));
					}
				}
			}
			break;
			case REQUEST_RECORD_VIDEO: // 录像
			{
				Uri uri = data.getData();
				String path = null;
				if (uri != null)
				{
					// With a null projection, the path is read from the "_data" column by name.
					Cursor cursor = getContentResolver().query(uri, null, null, null, null);
					if (cursor != null)
					{
						if (cursor.moveToFirst())
						{
							// getColumnIndex returns -1 when the row has no "_data" column, which
							// leaves path null and leads to the failure toast below.
							int pathColumn = cursor.getColumnIndex("_data");
							if (pathColumn >= 0)
							{
								path = cursor.getString(pathColumn);
							}
							if (!cursor.isClosed())
							{
								cursor.close();
							}
						}
					}
					if (path != null)
					{
						Attachment attachment = new Attachment(path, 1);
						AttachmentCopyTask copyTask = new AttachmentCopyTask();
						copyTask.execute(attachment);
					} else {
						ToastUtil.makeToast(AddVideoActivity.this, getString(R.string.ui_add_attfail));
					}
				}
			}
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match readArguments: "object" holds the removed attachments and "object2"
		// holds the selection.
		outState.putSerializable("object", savedAttachments);
		outState.putSerializable("object2", selectedVideos);
	}

	@Override
	public void initSkin() {
		super.initSkin();
		// Maps each view id to a skin resource name; the map is applied only when updateSkin calls
		// changeSkin.
		mapSkin.put(R.id.attach_video_lay, "s2_tile_big_bg_efc");
		mapSkin.put(R.id.add_nat_video_top_lay, "s3_top_banner3");
	}

	/*
	 * (non-Javadoc)
	 * @see calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager.ISkinUpdate#updateSkin()
	 */
	@Override
	public void updateSkin() {
		// initSkin runs first so mapSkin already holds its entries when changeSkin applies them.
		initSkin();
		skinResourceUtil.changeSkin(mapSkin);
	}

	/**
	 * doInBackground copies the file on a worker thread, and onPostExecute updates the views on
	 * the UI thread. Each instance is executed with exactly one attachment.
	 */
	class AttachmentCopyTask extends AsyncTask<Attachment, Void, Attachment> {

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Attachment doInBackground(Attachment... params) {
			return prepareAttachment(params);
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Attachment attachment) {
			showAttachment(attachment);
		}

		/**
		 * 将视频复制到视频目录，超出大小限制时标记为错误类型
		 */
		protected Attachment prepareAttachment(Attachment... attachment) {

			// Only the first argument is processed; any further arguments are ignored.
			Attachment resultAttachment = attachment[0];
			// Only an attachment with aid 0 and type 1 is copied or checked; any other is returned
			// unchanged.
			if (resultAttachment.getAid() == 0 && resultAttachment.getAttachTyp() == 1)
			{
				String sourcePath = resultAttachment.getPath(); // 原始视频路径

				// The target is the video folder path with the name produced by
				// IOLib.extractUUIdName from the source path appended.
				String targetPath = SystemUtil.getVideoFolder() + IOLib.extractUUIdName(sourcePath);// 复制后视频存放路径

				File file = new File(sourcePath);
				// Checked before copying: with totalSize at 3 MB and a 5 MB file, nowSize is 8 MB
				// and must be strictly below the limit. File.length() gives 0 for a missing file,
				// but the exists() test in the same condition sends that case to the else branch.
				long nowSize = totalSize + file.length();
				if (file.exists() && nowSize < FileUtil.getMaxFileSize(AddVideoActivity.this)) {
					try {
						IOLib.copyFile(sourcePath, targetPath);
						resultAttachment.setPath(targetPath);
					} catch (IOException e) {
						e.printStackTrace();
						// A failed copy yields null, which showAttachment reports as a failed add.
						resultAttachment = null;
					}
				} else {
					// Type -1 marks a missing or oversize source, and the path stays the source
					// path. showAttachment then shows the size toast if that file exists, or the
					// failure toast if it does not.
					resultAttachment.setAttachTyp(-1);
				}

			}
			return resultAttachment;
		}

		/**
		 * 显示处理后的视频
		 */
		protected void showAttachment(Attachment attachment) {
			if (attachment == null)
			{
				ToastUtil.makeToast(AddVideoActivity.this, R.string.ui_add_attfail);
				return;
			}
			// For a copied attachment this is the target path; for one marked -1 it is still the
			// source path.
			File file = new File(attachment.getPath());
			if (file.exists())
			{
				long nowfileLength = totalSize;
				long fileLength = file.length();
				// The size is checked again, this time on the file now at attachment.getPath(),
				// added to the current totalSize.
				long filesSize = nowfileLength + fileLength;
				LogUtil.d(TAG, "filesSize==" + filesSize);
				// 检查文件总大小
				if (filesSize > FileUtil.getMaxFileSize(AddVideoActivity.this))
				{
					ToastUtil.makeToast(AddVideoActivity.this, getString(R.string.ui_attach_size,
							FileUtil.getFileSize(AddVideoActivity.this)));
				} else if (attachment.getAttachTyp() == 1) {

					if (attachment.getPath() != null)
					{
						// The thumbnail is made from the path the attachment now holds, which
						// after a copy is the file in the video folder.
						Bitmap bitmap = ActivityLib.GetVideoThumbBitmap(AddVideoActivity.this, attachment.getPath());
						// 清除已有列表
						selectedVideos = new ArrayList<>();
						selectedVideos.clear();
						selectedVideos.add(attachment);
						// The new video is always shown in slot 0, whichever slot was closed
						// before.
						previewViews[0].setVisibility(View.VISIBLE);
						closeButtons[0].setVisibility(View.VISIBLE);
						if (bitmap != null)
						{
							previewViews[0].setImageBitmap(bitmap); // 默认拿第一个位置
						} else {
							XxtBitmapUtil.readBitMap(AddVideoActivity.this, R.drawable.v2_play_big);
						}
					}

				} else {
					// Reached for type -1, meaning prepareAttachment found the total size at or
					// over the limit while the file exists.
					ToastUtil.makeToast(AddVideoActivity.this, getString(R.string.ui_attach_size,
							FileUtil.getFileSize(AddVideoActivity.this)));
				}
			} else {
				ToastUtil.makeToast(AddVideoActivity.this, R.string.ui_add_attfail);
			}
		}

	}

}
