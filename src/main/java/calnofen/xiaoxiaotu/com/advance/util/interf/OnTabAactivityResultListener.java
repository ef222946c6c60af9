/*
 * Forwards an activity result's request code, result code and Intent data.
 */
package calnofen.xiaoxiaotu.com.advance.util.interf;

import android.content.Intent;

public interface OnTabAactivityResultListener {

	void onTabActivityResult(int requestCode, int resultCode, Intent data);
	
}
