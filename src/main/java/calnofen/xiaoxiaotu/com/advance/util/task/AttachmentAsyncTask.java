/*
 * Reconciles a set of image attachments with a newly chosen list of image paths on a worker
 * thread, and deletes an audio file that is no longer referenced. Callers configure the task
 * through the constructor, setData, changeAudio, setSinglePath and setHandleAttachmentCallback
 * before executing it. doInBackground runs prepareAttachments and passes the result straight to
 * the callback. Existing attachments whose file name matches a chosen path are kept, and the
 * unmatched ones have their files deleted. New paths are copied into the photo folder by
 * createAttachment, with a watermark only when type is 0.
 */
package calnofen.xiaoxiaotu.com.advance.util.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.MyPeopleNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachments;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachment;
import calnofen.xiaoxiaotu.com.advance.ui.other.model.node.Attachments;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.FileUtil;
import calnofen.xiaoxiaotu.com.advance.util.io.IOLib;
import calnofen.xiaoxiaotu.com.advance.util.media.video.video_editor.WaterMarkUtil;
import calnofen.xiaoxiaotu.com.advance.util.other.ActivityLib;
import calnofen.xiaoxiaotu.com.advance.util.other.LogUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.UrlUtil;

public class AttachmentAsyncTask extends AsyncTask {
	/**
	 * 0 selects the watermarking branch in createAttachment; any other value re-encodes without a
	 * watermark and honours singlePath.
	 */
	private int type = 0;
	private Attachments attachments;
	private ArrayList<String> paths;
	private HandleAttachmentCallback callback;
	private WaterMarkUtil waterMarkUtil;
	private SnsAttachments snsAttachments;//audio

	private String audioPath;
	/**
	 * When non-empty and type is not 0, every non-GIF image is written to this one path instead of
	 * a generated name in the photo folder.
	 */
	private String singlePath="";

    public AttachmentAsyncTask(Context context, int type) {
        this.type = type;
        waterMarkUtil = new WaterMarkUtil(context.getApplicationContext());
    }


	public void setType(int type) {
		this.type = type;
	}

	public void setData(Attachments attachments, ArrayList<String> paths) {
		this.attachments = attachments;
		this.paths = paths;
	}

	/**
	 * audioPath is the previously stored audio file; prepareAttachments deletes it unless the
	 * first entry of audioAttachments still points at it.
	 */
	public void changeAudio(String audioPath, SnsAttachments audioAttachments) {
		this.audioPath = audioPath;
		this.snsAttachments = audioAttachments;
	}

    public void setSinglePath(String singlePath) {
        this.singlePath = singlePath;
    }

    @Override
	protected Object doInBackground(Object... params) {
		// The callback runs here on the AsyncTask worker thread, not in onPostExecute, so it is
		// not on the UI thread; it receives null when there is nothing to keep.
		Attachments attachments = prepareAttachments();
		callback.handleAttachment(attachments);

		return null;
	}

	private Attachments prepareAttachments() {

		// Example: audioPath "/x/a.amr" with a first attachment at "/x/b.amr" deletes a.amr; an
		// empty or null snsAttachments also deletes it.
		if (audioPath != null) {
			if (snsAttachments == null || snsAttachments.getCount() == 0) {
				FileUtil.deleteFile(audioPath);

			} else {
				if (snsAttachments != null && snsAttachments.getCount() > 0) {
					String path = snsAttachments.getSnsAttachments().get(0).getAttachmentPath();
					if (!path.equals(audioPath)) {
						FileUtil.deleteFile(audioPath);
					}
				}
			}
		}


		// Three outcomes: existing attachments with no paths deletes every stored file and returns
		// null; existing attachments with paths merges them; no existing attachments builds a
		// fresh set, which is null when paths is empty.
		if (attachments != null && attachments.getCount() != 0) {
			if (ActivityLib.isEmpty(this.paths)) {
				FileUtil.deleteFile(attachments.getList());
                return null;
			} else {
				ArrayList<Attachment> attaches = new ArrayList<>();
				// Starts as a copy of every existing attachment; each match is removed, so after
				// the loop it holds only the files to delete.
				Attachments oldAttachments = new Attachments();
				oldAttachments.add(attachments.getAttachments());

				for (int i = 0; i < paths.size(); i++) {
					String path = paths.get(i);
					// Determine whether the current path image already exists
					boolean flag = true;
					for (Attachment oldAttachment : attachments.getAttachments()) {

						String name = oldAttachment.getPath();
						// Matching compares file names only, so "/a/x.jpg" and "/b/x.jpg" count as
						// the same image and the stored attachment is reused without copying
						// again.
						if (IOLib.getFileName(path).equals(IOLib.getFileName(name))) {
							flag = false;
							oldAttachments.remove(oldAttachment.getPath());
							attaches.add(oldAttachment);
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
				// Delete the old attachment information that is no longer needed
				FileUtil.deleteFile(oldAttachments.getList());
				// The kept and new attachments follow the order of paths, and the Attachments
				// object passed to setData is updated in place and returned.
				attachments.setAttachments(attaches);
				return attachments;
			}
		} else {
			return createAttachments(this.paths);
		}
	}

	/**
	 * Converts the image paths into attachment information
	 */
	private Attachments createAttachments(List<String> images) {
		// Paths whose copy fails are skipped, so the result can hold fewer entries than images, or
		// none at all.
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
		// GIFs keep their original path and are not copied; other images get a new file in the
		// photo folder named via IOLib.extractUUIdName. A null result means the image is dropped.
		Attachment attachment = null;
		if (ActivityLib.isEmpty(path)) {
			attachment = null;
		} else if (UrlUtil.isGif(path)) {
			attachment = new Attachment();
			attachment.setPath(path);
		} else {
            LogUtil.d("copyAttachment-> type =" + type);
            if (type==0) {

                Bitmap bitmap = XxtBitmapUtil.getRevitionBitmap(path, 1024, true);

                // Only bitmaps wider than 316 and taller than 120 are watermarked; a 300x500 image
                // takes the plain re-encode branch instead.
                if (bitmap != null && bitmap.getWidth() > 316 && bitmap.getHeight() > 120) {
                    Bitmap watermarkBitmap = waterMarkUtil.watermarkBitmap(bitmap, MyPeopleNode.getPeopleNode().getUid());
                    String newPath = SystemUtil.getPhotoFolder() + IOLib.extractUUIdName(path);
                    int state = XxtBitmapUtil.saveToLocal(watermarkBitmap, newPath);
                    // saveToLocal returning 1 is treated as success; any other state drops this
                    // image.
                    if (1 == state) {
                        attachment = new Attachment();

                        attachment.setPath(newPath);
                    } else {
                        return null;
                    }
                } else {
                    String newPath = SystemUtil.getPhotoFolder() + IOLib.extractUUIdName(path);
                    Boolean aBoolean = XxtBitmapUtil.getRevitionBitmap(path, newPath, 1024, 80, true);
                    if (aBoolean) {
                        attachment = new Attachment();
                        attachment.setPath(newPath);
                    }
                }

            }else {
                String newPath = "";
                // An empty singlePath falls back to a generated file name in the photo folder.
                if (TextUtils.isEmpty(singlePath)){
                    newPath = SystemUtil.getPhotoFolder() + IOLib.extractUUIdName(path);
                }else {
                    newPath=singlePath;
                }
			Boolean aBoolean = XxtBitmapUtil.getRevitionBitmap(path, newPath, 1024, 80, true);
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
		void handleAttachment(Attachments attachments);
	}
}
