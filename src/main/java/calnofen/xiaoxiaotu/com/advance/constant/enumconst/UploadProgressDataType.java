/*
 * Tags upload progress data as a diary video upload or a sync size update.
 */
package calnofen.xiaoxiaotu.com.advance.constant.enumconst;

public enum UploadProgressDataType {
    /**
     * 社区日记视频上传dialog
     */
    SNS_DIARY_VIDEO_UPLOAD,
    /**
     * 同步更新下载大小
     */
    SYNC_UPDATE_SIZE
}
