/*
 * Container for one image block in the diary editor. It holds that block's DiaryDataModel and can
 * download an image file, reporting the result through a callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.diarynote.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import calnofen.xiaoxiaotu.com.advance.ui.diarynote.model.DiaryDataModel;
import calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns.node.ResponseNode;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.HttpResponse;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.build.CommonBuild;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.client.HttpClient;
import calnofen.xiaoxiaotu.com.advance.ui.other.net.response_handler.DownResponseHandler;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;
import calnofen.xiaoxiaotu.com.advance.util.web.NetCallbacks;

public class RichImageRelativeLayout extends RelativeLayout {

    private Context context;

    private DiaryDataModel imageData;

    public RichImageRelativeLayout(Context context) {
        this(context, null);
    }

    public RichImageRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RichImageRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    public DiaryDataModel getImageData() {
        return imageData;
    }

    public void setImageData(DiaryDataModel imageData) {
        this.imageData = imageData;
    }

    /**
     * Downloads asynchronously and reports true on success or false on failure, always with a null
     * second argument, so the callback must be non-null. On failure, the callback runs before the
     * toast is shown.
     */
    public void downloadImage(String serverPath, final String localPath, final NetCallbacks.LoadResultCallback<Boolean> callback) {

        HttpClient.getInstance().download(CommonBuild.getImageRequest(serverPath, localPath), new DownResponseHandler(context) {
            @Override
            public void onSuccess(HttpResponse response) {
                super.onSuccess(response);
                callback.report(true, null);
            }

            @Override
            public void onFailure(int statusCode, ResponseNode responseNode) {
                super.onFailure(statusCode, responseNode);
                callback.report(false, null);
                ToastUtil.makeToast(context, "图片下载失败");
            }
        });
    }

}
