/*
 * Shows a non-cancelable dialog with one notice's image and a close icon, building its content
 * view in the constructor and loading the image through GlideImageLoader. Taps on the image go to
 * the callback's click, and taps on the close icon dismiss the dialog first and then call close.
 * What happens after a tap is therefore decided by whoever supplies the callback.
 */
package calnofen.xiaoxiaotu.com.advance.ui.ad.helper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.ad.model.NoticeNode;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;

public class AdBoardDialog extends Dialog implements View.OnClickListener {

    private AdBoardCallback callback;
    private NoticeNode notice;

    /**
     * The back key and outside taps cannot close this dialog, so it leaves only through the close
     * icon or an explicit dismiss.
     */
    public AdBoardDialog(Context context, NoticeNode notice, AdBoardCallback callback) {
        super(context, R.style.sns_custom_dialog);
        this.callback = callback;
        this.notice = notice;
        this.setContentView(initContainerView());
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @SuppressLint("InflateParams")
    public View initContainerView() {
        View inflate = LayoutInflater.from(super.getContext()).inflate(R.layout.dialog_ad_board, null);
        ImageView ivContent = (ImageView) inflate.findViewById(R.id.ivContent);
        ivContent.setOnClickListener(this);
        GlideImageLoader.create(ivContent).loadImage(notice.getImage());
        ImageView ivClose = (ImageView) inflate.findViewById(R.id.ivCancel);
        ivClose.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCancel: {
                this.dismiss();
                callback.close(notice);
                break;
            }
            case R.id.ivContent: {
                callback.click(notice);
                break;
            }
        }
    }

    public interface AdBoardCallback {
        public void click(NoticeNode notice);

        public void close(NoticeNode notice);
    }
}
