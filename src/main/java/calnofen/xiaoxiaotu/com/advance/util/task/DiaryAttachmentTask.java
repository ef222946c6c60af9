/*
 * Prepares a LocalDiaryNode for saving on a worker thread. It copies the diary's audio into the
 * audio folder and deletes a replaced old audio file. It then reconciles the stored image
 * attachments with the diary's current image list, re-copying a same-named image when its source
 * file is newer. setAttachments must be called before execution. The diary node is changed in
 * place and passed to the callback on the UI thread in onPostExecute.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.LocalDiaryNode;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor.WaterMarkUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;

public class DiaryAttachmentTask extends AsyncTask {
	private WaterMarkUtil waterMarkUtil;
    private HandleAttachmentCallback callback;

	private int type;
	/**
	 * result holds the same diary node that doInBackground returns.
	 */
	private LocalDiaryNode diaryNode, result;
	private Attachments attachments,audioAttachments;
	private ArrayList<String> imagePaths;
	private Attachment oldAudio;

	public DiaryAttachmentTask(Context context, int type) {
		this.type = type;
		waterMarkUtil = new WaterMarkUtil(context.getApplicationContext());
	}


	public void setType(int type) {
		this.type = type;
	}

	public void setAttachments(LocalDiaryNode diaryNode,Attachment oldAudio) {
		this.diaryNode = diaryNode;
		this.attachments = diaryNode.getAttachments();
        this.imagePaths = diaryNode.getListImages();
		this.audioAttachments=diaryNode.getAudioAttachments();
		this.oldAudio = oldAudio;
	}

	@Override
	protected Object doInBackground(Object... objects) {
		LogUtil.d("61="+System.currentTimeMillis());
		result = prepareDiary();
		LogUtil.d("63="+System.currentTimeMillis());
		return result;
	}


	@Override
	protected void onPostExecute(Object o) {
		super.onPostExecute(o);
		if (o!=null){
			LogUtil.d("71="+System.currentTimeMillis());
			// The callback must be set before execution, because it is called without a null check
			// whenever the result is non-null.
			callback.handleAttachment((LocalDiaryNode) o);
			LogUtil.d("73="+System.currentTimeMillis());
		}
	}

	/**
	 * Prepare day record&Attachment copy
	 */
	private LocalDiaryNode prepareDiary(){
		// With an old audio file: no current audio deletes it; exactly one audio deletes it if the
		// path changed and then copies the new one. Without an old audio file, only a single
		// attachment whose type is 2 is copied. When there are two or more audio attachments, no
		// audio work is done.
		if (oldAudio!=null){
			if (audioAttachments == null || audioAttachments.getCount() == 0) {
				FileUtil.deleteFile(this.oldAudio.getPath());

			}else{
				// new attachment add
					if (audioAttachments.getCount() == 1) {
						Attachment audioAttachment = audioAttachments.getAttachments().get(0);
						String newAudioPath = audioAttachment.getPath();
						if (!newAudioPath.equals(oldAudio.getPath())) {
							FileUtil.deleteFile(this.oldAudio.getPath());
						}

						copyAudio(audioAttachment);
					}
				}

		}else if (audioAttachments!=null&& audioAttachments.getCount()==1){
			Attachment audioAttachment = audioAttachments.getAttachments().get(0);
			if (audioAttachment.getAttachTyp()==2){
				copyAudio(audioAttachment);
			}

		}


		if (attachments != null && attachments.getCount() != 0) {
			// An empty image list deletes every stored image file and clears the diary's
			// attachments.
			if (ActivityLib.isEmpty(imagePaths)) {
				FileUtil.deleteFile(attachments.getList());
				this.diaryNode.setAttachments(null);
			} else {
                ArrayList<Attachment> attaches = new ArrayList<>();
                Attachments oldAttachments = new Attachments();
                oldAttachments.add(attachments.getAttachments());

				for (int i = 0; i < imagePaths.size(); i++) {
					String path = imagePaths.get(i);
					// 判断当前路径图片是都已经存在
                    boolean flag = true;
					for (Attachment oldAttachment : attachments.getAttachments()) {

						String name = oldAttachment.getPath();
						if (IOLib.getFileName(path).equals(IOLib.getFileName(name))) {

							// 现在的时间大于前面的时间
							if (FileUtil.getLastModified(path) > FileUtil.getLastModified(oldAttachment.getPath())) {
								FileUtil.deleteFile(oldAttachment.getPath());
								flag=true;
							}else {
								flag = false;
								oldAttachments.remove(oldAttachment.getPath());
								attaches.add(oldAttachment);
							}

							break;
						}
					}

					if (flag) {
						Attachment attachment = createAttachment(path);
						if (attachment != null) {
							attaches.add(attachment);
						}
					}
				}
				// 删除不需要的旧的附件
				FileUtil.deleteFile(oldAttachments.getList());
				attachments.setAttachments(attaches);
				this.diaryNode.setAttachments(attachments);
			}
		} else {
            // With no stored attachments the diary gets a fresh set, or null when there are no
            // image paths.
            this.diaryNode.setAttachments(createAttachments(imagePaths));
		}
		return this.diaryNode;
	}

	// Copies the audio file into the audio folder
	private void copyAudio(Attachment audioAttachment) {
		// Audio already inside the audio folder, or with an empty path, is left as is.
		String audioPath = audioAttachment.getPath();
		if (TextUtils.isEmpty(audioPath))return;
		if (audioPath.contains(SystemUtil.getAudioFolder()))
			return;

		File f = new File(audioPath);
		String newPath;
		if (f.exists()) {
			// On success the diary's audio list is replaced by this single attachment with its new
			// path. On a copy failure the list is cleared, and a missing source file also clears
			// it and marks the attachment type as -2.
			newPath = SystemUtil.getAudioFolder() + IOLib.extractUUIdName(audioPath);
			try {
				IOLib.copyFile(audioPath, newPath);
				audioAttachment.setPath(newPath);
				ArrayList<Attachment> audios=new ArrayList<>(1);
				audios.add(audioAttachment);
				diaryNode.getAudioAttachments().setAttachments(audios);
			} catch (IOException e) {
				e.printStackTrace();
				diaryNode.getAudioAttachments().setAttachments(null);
			}

		}else {
			diaryNode.getAudioAttachments().setAttachments(null);
			audioAttachment.setAttachTyp(-2);
		}

	}

	/**
	 * Converts the image paths into attachment information
	 */
	private Attachments createAttachments(List<String> images) {
		// Paths whose copy fails are skipped, so the result can be empty but not null when images
		// is non-empty.
		Attachments attachments;
		if (ActivityLib.isEmpty(images))
			attachments = null;
		else {
			attachments = new Attachments();
			for (int i = 0; i < images.size(); i++) {
				Attachment attachment = createAttachment(images.get(i));
				if (attachment != null)
					attachments.add(attachment);
			}
		}
		return attachments;
	}

	/**
	 * Copies the image at {@code path} into the photo folder (watermarked for type 0) and wraps it in an attachment
	 */
	private Attachment createAttachment(String path) {
		// Same rules as the other attachment task, but the target is always a generated name in
		// the photo folder; a null return drops the image.
		Attachment attachment = null;
		if (ActivityLib.isEmpty(path)) {
			attachment = null;
		} else if (UrlUtil.isGif(path)) {
			attachment = new Attachment();
			attachment.setPath(path);
		} else {
			if (type==0) {

				Bitmap bitmap = XxtBitmapUtil.getRevitionBitmap(path, 1024,true);

				// Images of 316 pixels wide or less, or 120 pixels tall or less, are re-encoded
				// without a watermark.
				if (bitmap != null && bitmap.getWidth() > 316 && bitmap.getHeight() > 120) {
					Bitmap watermarkBitmap = waterMarkUtil.watermarkBitmap(bitmap, MyPeopleNode.getPeopleNode().getUid());
					String newPath = SystemUtil.getPhotoFolder() + IOLib.extractUUIdName(path);
					int state = XxtBitmapUtil.saveToLocal(watermarkBitmap, newPath);
					if (1 == state) {
						attachment = new Attachment();

						attachment.setPath(newPath);
					} else {
						return null;
					}
				} else {
					String newPath = SystemUtil.getPhotoFolder() + IOLib.extractUUIdName(path);
					Boolean aBoolean = XxtBitmapUtil.getRevitionBitmap(path, newPath, 1024, 80,true);
					if (aBoolean) {
						attachment = new Attachment();
						attachment.setPath(newPath);
					}
				}

			}else {
				String newPath = SystemUtil.getPhotoFolder() + IOLib.extractUUIdName(path);
				Boolean aBoolean = XxtBitmapUtil.getRevitionBitmap(path, newPath, 1024, 80,true);
				if (aBoolean) {
					attachment = new Attachment();
					attachment.setPath(newPath);
				}
			}
		}
		return attachment;
	}

	public void setHandleAttachmentCallback(HandleAttachmentCallback callback) {
		this.callback = callback;
	}

	public interface HandleAttachmentCallback {
		void handleAttachment(LocalDiaryNode localDiaryNode);
	}
}
