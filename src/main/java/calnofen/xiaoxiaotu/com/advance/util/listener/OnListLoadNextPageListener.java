/*
 * Callback for a list that has reached its end and should load its next page.
 */
package calnofen.xiaoxiaotu.com.advance.util.listener;

import android.view.View;

public interface OnListLoadNextPageListener {
	
	void onLoadNextPage(View view);
	
}
