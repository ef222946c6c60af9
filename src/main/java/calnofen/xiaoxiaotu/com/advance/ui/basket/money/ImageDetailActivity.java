/*
 * Shows one image full screen from the URL in the intent extra "object" and can offer a delete
 * button. initView must run before initIntent, because initIntent hides the button unless the
 * boolean extra "start_type" is true. Pressing delete deletes nothing here: it finishes with
 * RESULT_OK so that the caller that started this screen for a result can remove the image.
 */
package calnofen.xiaoxiaotu.com.advance.ui.basket.money;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.image.GlideImageLoader;
import calnofen.xiaoxiaotu.com.advance.view.other.view.PhotoView;

public class ImageDetailActivity extends BaseActivity implements View.OnClickListener
{
	private PhotoView photoView;
	private Button deleteButton;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cnt_account_image_detail);
		
		initView();
		initIntent();
		initViewData();
	}

	@Override
	public void initView() {
		super.initView();
		
		photoView = (PhotoView) findViewById(R.id.photo_view);
		deleteButton = (Button) findViewById(R.id.delete_btn);
		deleteButton.setOnClickListener(this);
	}
	@Override
	public void initIntent() {
		super.initIntent();
		// The URL read here is loaded without a placeholder in initViewData, which runs
		// afterwards.
		imageUrl = getIntent().getStringExtra("object");
		boolean state = getIntent().getBooleanExtra("start_type", false);
		if (!state) {
			deleteButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void initViewData() {
		super.initViewData();
		GlideImageLoader.create(photoView)
				.loadImageNoPlaceholder(imageUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the delete button reports back; the result carries no data, just RESULT_OK.
		case R.id.delete_btn:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
