/*
 * Shows the photo whose file path arrives as the "PHOTO_FILE" intent extra, sized to the screen,
 * and tapping the surrounding layout closes the activity. Without that extra, only the empty
 * layout is shown and no tap handler is set.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.common.SystemUtil;
import calnofen.xiaoxiaotu.com.advance.util.image.XxtBitmapUtil;
import calnofen.xiaoxiaotu.com.advance.util.view.ToastUtil;

public class PhotoViewFullScreen extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contview_photo_fullscreen);
		String strPhoto = getIntent().getStringExtra("PHOTO_FILE");
		
		if (strPhoto != null) {
			int[] screenSize = SystemUtil.getScreenSize(this);

			LinearLayout layoutPhoto = (LinearLayout) findViewById(R.id.view_photo_full_layout);
			// The listener sits on the enclosing layout, so a tap anywhere on it ends the
			// activity.
			layoutPhoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PhotoViewFullScreen.this.finish();

                }
            });
			
			ImageView contPhoto = (ImageView) findViewById(R.id.viewphoto_fullscreen);
			// The two screen dimensions are passed so the loaded image matches the display.
			Bitmap bitmapImg = XxtBitmapUtil.zoomImg(strPhoto, screenSize[0],
					screenSize[1]);
			// With no bitmap, the hint toast is skipped and the view stays empty, though tapping
			// still closes.
			if (bitmapImg != null) {
				contPhoto.setImageBitmap(bitmapImg);
				ToastUtil.makeToast(this, R.string.ui_tap_back_view);
			}
		}
	}
}
