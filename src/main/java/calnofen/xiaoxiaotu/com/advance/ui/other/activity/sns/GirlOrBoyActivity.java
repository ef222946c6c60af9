/*
 * Activity that only inflates activity_girl_or_boy; it sets no listeners, and its empty updateSkin
 * leaves the layout unchanged when the skin changes.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity.sns;

import android.os.Bundle;

import calnofen.xiaoxiaotu.com.R;
import calnofen.xiaoxiaotu.com.advance.ui.common.activity.BaseActivity;
import calnofen.xiaoxiaotu.com.advance.util.manager.SkinManager;

public class GirlOrBoyActivity extends BaseActivity implements SkinManager.ISkinUpdate{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_girl_or_boy);
	}

	@Override
	public void updateSkin() {
		
	}
}
