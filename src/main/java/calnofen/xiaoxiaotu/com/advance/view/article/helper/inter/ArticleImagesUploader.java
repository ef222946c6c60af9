/*
 * Holds only the upload callback: success and uploading report attachments, while failure reports
 * none.
 */
package calnofen.xiaoxiaotu.com.advance.view.article.helper.inter;

import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.SnsAttachment;

public class ArticleImagesUploader {

    public interface ImageUploadCallBack {
        void onSuccess(SnsAttachment... attachments);
        void onFail();
        void onUploading(SnsAttachment... attachments);
    }
}
