/*
 * Declares an Activity whose onCreate only calls the superclass, setting no content view or state.
 */
package calnofen.xiaoxiaotu.com.advance.ui.other.activity;

import android.app.Activity;
import android.os.Bundle;

public class DataProviderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
